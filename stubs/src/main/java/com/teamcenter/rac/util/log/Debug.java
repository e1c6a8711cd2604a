// Stand-in of the host client's Debug: debug flags are off; lines are printed.
package com.teamcenter.rac.util.log;

public class Debug {

	public static boolean isOn( String flag ) {
		return false;
	}

	public static void println( String message ) {
		System.out.println( message );
	}
}
