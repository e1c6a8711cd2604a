// Stand-in of the host's SOA ServiceData: the partial errors of a service call.
package com.teamcenter.soa.client.model;

import java.util.ArrayList;
import java.util.List;

public class ServiceData {

	private final List<ErrorStack> errors = new ArrayList<ErrorStack>();

	/** Stand-in only. */
	public void addPartialError( String message ) {
		errors.add( new ErrorStack( message ) );
	}

	public int sizeOfPartialErrors() {
		return errors.size();
	}

	public ErrorStack getPartialError( int index ) {
		return errors.get( index );
	}
}
