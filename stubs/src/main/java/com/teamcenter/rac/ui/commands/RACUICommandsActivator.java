// Stand-in of the host client's RACUICommandsActivator: only its bundle id is asked for.
package com.teamcenter.rac.ui.commands;

public class RACUICommandsActivator {

	public static String getBundleID() {
		return "com.teamcenter.rac.ui.commands";
	}
}
