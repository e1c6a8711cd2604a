// Stand-in of the host client's RevisionNamingRuleHelper: no revision or date rule is configured (0, 0).
package com.teamcenter.rac.commands.revise;

public class RevisionNamingRuleHelper {

	private static final RevisionNamingRuleHelper INSTANCE = new RevisionNamingRuleHelper();

	public static RevisionNamingRuleHelper getInstance() {
		return INSTANCE;
	}

	public int[] getRevisionNamingRuleFormats() {
		return new int[] { 0, 0 };
	}
}
