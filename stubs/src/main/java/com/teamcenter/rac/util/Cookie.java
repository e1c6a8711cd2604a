// Stand-in of the host client's Cookie: saved numbers of the user (window places), kept in memory.
package com.teamcenter.rac.util;

import java.util.HashMap;
import java.util.Map;

public class Cookie {

	private static final Map<String, Cookie> COOKIES = new HashMap<String, Cookie>();
	private final Map<String, Integer> numbers = new HashMap<String, Integer>();

	public static boolean exists( String name, boolean b ) {
		return COOKIES.containsKey( name );
	}

	public static Cookie getCookie( String name, boolean b ) {
		return COOKIES.computeIfAbsent( name, n -> new Cookie() );
	}

	public int getNumber( String key ) {
		return numbers.getOrDefault( key, 0 );
	}
}
