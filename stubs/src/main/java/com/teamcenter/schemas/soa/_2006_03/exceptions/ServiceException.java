// Stand-in of the host server's SOA ServiceException (the host cannot be had here).
package com.teamcenter.schemas.soa._2006_03.exceptions;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException( String message ) {
		super( message );
	}
}
