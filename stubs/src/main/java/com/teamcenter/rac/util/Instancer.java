// Stand-in of the host client's Instancer: makes an instance of a class through the constructor that takes the arguments.
package com.teamcenter.rac.util;

import java.lang.reflect.Constructor;

public class Instancer {

	public static Object newInstance( String className, Object[] args ) throws Exception {
		for ( Constructor<?> constructor : Class.forName( className ).getConstructors() ) {
			Class<?>[] types = constructor.getParameterTypes();
			boolean fits = types.length == args.length;
			for ( int i = 0; fits && i < types.length; i++ ) {
				fits = args[ i ] == null ? !types[ i ].isPrimitive() : wrap( types[ i ] ).isInstance( args[ i ] );
			}
			if ( fits ) {
				return constructor.newInstance( args );
			}
		}
		throw new NoSuchMethodException( className );
	}

	public static Object newInstanceEx( String className, Object[] args ) throws Exception {
		return newInstance( className, args );
	}

	private static Class<?> wrap( Class<?> type ) {
		return type == boolean.class ? Boolean.class : type == int.class ? Integer.class : type;
	}
}
