// Stand-in of the host client's TCExceptionPartial: the partial errors of a service call.
package com.teamcenter.rac.kernel;

public class TCExceptionPartial extends TCException {

	private static final long serialVersionUID = 1L;

	public TCExceptionPartial( String message ) {
		super( message );
	}
}
