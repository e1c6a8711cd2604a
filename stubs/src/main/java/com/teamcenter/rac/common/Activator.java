// Stand-in of the host client's common plug-in activator.
package com.teamcenter.rac.common;

public class Activator {

	private static final Activator DEFAULT = new Activator();

	public static Activator getDefault() {
		return DEFAULT;
	}
}
