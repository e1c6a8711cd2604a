// Stand-in of the host client's AIFUtility: the current application of the stand-in desktop.
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;

public class AIFUtility {

	private static AbstractAIFUIApplication current;

	public static AbstractAIFUIApplication getCurrentApplication() {
		return current;
	}

	/** Stand-in only: set by the session's login. */
	public static void setCurrentApplication( AbstractAIFUIApplication application ) {
		current = application;
	}
}
