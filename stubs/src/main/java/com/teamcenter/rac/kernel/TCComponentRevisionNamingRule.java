// Stand-in of the host client's revision naming rule: revisions start at "A".
package com.teamcenter.rac.kernel;

public class TCComponentRevisionNamingRule {

	/**
	 * Always "A" in this stub, unlike the host client, where the configured naming rule decides
	 * the first revision.
	 */
	public String getStartingRevision() throws TCException {
		return "A";
	}
}
