// Stand-in of the host client's TCUserService: calls the stand-in server's user services by name.
package com.teamcenter.rac.kernel;

public class TCUserService {

	private final TCSession session;

	TCUserService( TCSession session ) {
		this.session = session;
	}

	public Object call( String name, Object[] params ) throws TCException {
		return StandInServer.call( session, name, params );
	}
}
