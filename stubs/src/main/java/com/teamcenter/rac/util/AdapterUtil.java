// Stand-in of the host client's AdapterUtil: an object adapts to the types it is; a selection adapts as its first element.
package com.teamcenter.rac.util;

public class AdapterUtil {

	public static Object getAdapter( Object object, Class<?> type ) {
		if ( object instanceof org.eclipse.jface.viewers.IStructuredSelection ) {
			object = ( ( org.eclipse.jface.viewers.IStructuredSelection ) object ).getFirstElement();
		}
		return type.isInstance( object ) ? object : null;
	}
}
