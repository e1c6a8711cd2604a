// Stand-in of the host client's OSGIUtil: no OSGi services run outside the host.
package com.teamcenter.rac.util;

public class OSGIUtil {

	public static Object getService( Object plugin, Class<?> type ) {
		return null;
	}
}
