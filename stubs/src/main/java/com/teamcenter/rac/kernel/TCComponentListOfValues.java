// Stand-in of the host client's TCComponentListOfValues: an object of type ListOfValues with lov_name,
// lov_values[], lov_display_values[] (defaults to the values), lov_tags[] (the objects of a list of objects) and, per value, a filter list: filter_values[]
// with the matching filter_lovs[].
package com.teamcenter.rac.kernel;

public class TCComponentListOfValues extends TCComponent {

	private String[] list( String name ) {
		Object value = getValue( name );
		return value instanceof String[] ? ( String[] ) value : new String[ 0 ];
	}

	public ListOfValuesInfo getListOfValues() throws TCException {
		String[] values = list( "lov_values" );
		String[] displayValues = list( "lov_display_values" );
		return new ListOfValuesInfo( values, displayValues.length == values.length ? displayValues : values, getReferenceListProperty( "lov_tags" ) );
	}

	public TCComponentListOfValues getListOfFilterOfValue( String value ) throws TCException {
		String[] filterValues = list( "filter_values" );
		Object lovs = getValue( "filter_lovs" );
		for ( int i = 0; i < filterValues.length; i++ ) {
			if ( filterValues[ i ].equals( value ) ) {
				return ( TCComponentListOfValues ) ( lovs instanceof TCComponent[] ? ( ( TCComponent[] ) lovs )[ i ] : lovs );
			}
		}
		return null;
	}
}
