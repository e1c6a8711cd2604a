// Stand-in of the host client's TCException (the host cannot be had here).
package com.teamcenter.rac.kernel;

public class TCException extends Exception {

	private static final long serialVersionUID = 1L;

	public TCException( String message ) {
		super( message );
	}

	/**
	 * The levels and codes are dropped in this stub and only the messages are kept, one per line;
	 * the host's exception keeps all three.
	 */
	public TCException( int[] levels, int[] codes, String[] messages ) {
		super( messages == null ? null : String.join( "\n", messages ) );
	}
}
