// Stand-in of the host client's RCP plug-in: its session service gives the current session.
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.services.ISessionService;

public class AifrcpPlugin {

	public static ISessionService getSessionService() {
		return () -> AIFUtility.getCurrentApplication().getSession();
	}
}
