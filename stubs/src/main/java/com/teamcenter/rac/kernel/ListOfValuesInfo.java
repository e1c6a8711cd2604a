// Stand-in of the host client's ListOfValuesInfo: the values of a list of values with their display values.
package com.teamcenter.rac.kernel;

import com.teamcenter.soa.client.model.LovValue;

import java.util.ArrayList;
import java.util.List;

public class ListOfValuesInfo {

	private final String[] values;
	private final String[] displayValues;
	private final TCComponent[] tags;

	ListOfValuesInfo( String[] values, String[] displayValues, TCComponent[] tags ) {
		this.values = values;
		this.displayValues = displayValues;
		this.tags = tags;
	}

	/** The objects of a list of objects (lov_tags), in the order of the values. */
	public TCComponent[] getTagListOfValues() {
		return tags.clone();
	}

	public List<LovValue> getValues() {
		List<LovValue> list = new ArrayList<LovValue>();
		for ( int i = 0; i < values.length; i++ ) {
			list.add( new LovValue( values[ i ], displayValues[ i ] ) );
		}
		return list;
	}

	public String[] getStringListOfValues() {
		return values.clone();
	}

	public String[] getLOVDisplayValues() {
		return displayValues.clone();
	}

	public String getDisplayableValue( String value ) {
		for ( int i = 0; i < values.length; i++ ) {
			if ( values[ i ].equals( value ) ) {
				return displayValues[ i ];
			}
		}
		return value;
	}
}
