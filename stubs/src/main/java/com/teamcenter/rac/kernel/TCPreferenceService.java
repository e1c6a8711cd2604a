// Stand-in of the host client's TCPreferenceService: the site preferences (stubs/site/preferences.txt), one
// list of values per name; the scope is not told apart.
package com.teamcenter.rac.kernel;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class TCPreferenceService {

	private final Map<String, String[]> values = new LinkedHashMap<String, String[]>();

	/** Stand-in only: appends a value to the preference. */
	void add( String name, String value ) {
		String[] old = values.getOrDefault( name, new String[ 0 ] );
		String[] list = Arrays.copyOf( old, old.length + 1 );
		list[ old.length ] = value;
		values.put( name, list );
	}

	/** Stand-in only: replaces the values of the preference; none removes it. */
	public void setStringValues( String name, String... list ) {
		if ( list.length == 0 ) {
			values.remove( name );
		} else {
			values.put( name, list.clone() );
		}
	}

	public String getString( int scope, String name ) {
		return getStringValue( name );
	}

	public String getStringValue( String name ) {
		String[] list = values.get( name );
		return list == null ? null : list[ 0 ];
	}

	public String[] getStringValues( String name ) {
		String[] list = values.get( name );
		return list == null ? null : list.clone();
	}

	public String[] getStringArray( int scope, String name ) {
		return getStringValues( name );
	}
}
