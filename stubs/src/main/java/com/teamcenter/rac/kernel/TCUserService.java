// Stand-in of the host client's TCUserService: calls the stand-in server's user services by name.
package com.teamcenter.rac.kernel;

import java.util.HashMap;
import java.util.Map;

public class TCUserService {

	/** Stand-in only: a server method over the session's object store. */
	public interface Method {
		Object call( TCSession session, Object[] params ) throws TCException;
	}

	private static final Map<String, Method> METHODS = new HashMap<String, Method>();
	private final TCSession session;

	TCUserService( TCSession session ) {
		this.session = session;
	}

	/** Stand-in only: registers a server method. */
	public static void register( String name, Method method ) {
		METHODS.put( name, method );
	}

	public Object call( String name, Object[] params ) throws TCException {
		Method method = METHODS.get( name );
		if ( method == null ) {
			throw new TCException( "用户服务不存在: " + name );
		}
		return method.call( session, params );
	}
}
