// Stand-in of the host client's TCComponentItemRevisionType: its revision naming rule starts at "A".
package com.teamcenter.rac.kernel;

public class TCComponentItemRevisionType extends TCComponentType {

	public TCComponentRevisionNamingRule getRevisionNamingRule() throws TCException {
		return new TCComponentRevisionNamingRule();
	}
}
