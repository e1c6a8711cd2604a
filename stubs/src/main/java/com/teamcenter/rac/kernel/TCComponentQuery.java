// Stand-in of the host client's TCComponentQuery: a saved query of the site data (type ImanQuery): query_name,
// the type it finds (query_type), its entries (entries[]) and the property each entry matches (properties[]; a
// path "reference.reference.property" reaches the property of related objects). An entry's value matches when
// equal, "*" standing for any text; an empty value is no condition.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class TCComponentQuery extends TCComponent {

	public TCComponent[] execute( String[] entryNames, String[] entryValues ) throws TCException {
		List<String> entries = Arrays.asList( ( String[] ) getValue( "entries" ) );
		String[] properties = ( String[] ) getValue( "properties" );
		List<TCComponent> found = new ArrayList<TCComponent>();
		for ( TCComponent component : session.find( getText( "query_type" ) ) ) {
			boolean match = true;
			for ( int i = 0; i < entryNames.length; i++ ) {
				int entry = entries.indexOf( entryNames[ i ] );
				if ( entry < 0 ) {
					throw new TCException( "查询条目不存在: " + entryNames[ i ] );
				}
				String value = entryValues[ i ] == null ? "" : entryValues[ i ];
				String regex = Arrays.stream( value.split( "\\*", -1 ) ).map( Pattern::quote ).reduce( ( a, b ) -> a + ".*" + b ).get();
				match &= value.isEmpty() || texts( component, properties[ entry ] ).stream().anyMatch( t -> t.matches( regex ) );
			}
			if ( match ) {
				found.add( component );
			}
		}
		return found.toArray( new TCComponent[ 0 ] );
	}

	/** The texts of the property at the end of the path, over every related object on the way. */
	private static List<String> texts( TCComponent component, String path ) {
		int dot = path.indexOf( '.' );
		if ( dot < 0 ) {
			return Arrays.asList( component.getText( path ) );
		}
		List<String> texts = new ArrayList<String>();
		for ( TCComponent related : component.getReferenceListPropertyQuietly( path.substring( 0, dot ) ) ) {
			texts.addAll( texts( related, path.substring( dot + 1 ) ) );
		}
		return texts;
	}

	public TCComponentContextList getExecuteResultsList( String[] entryNames, String[] entryValues ) throws TCException {
		return new TCComponentContextList( execute( entryNames, entryValues ) );
	}
}
