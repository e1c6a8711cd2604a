// Stand-in of the host client's AdapterUtil: an object adapts to the types it is.
package com.teamcenter.rac.util;

public class AdapterUtil {

	public static Object getAdapter( Object object, Class<?> type ) {
		return type.isInstance( object ) ? object : null;
	}
}
