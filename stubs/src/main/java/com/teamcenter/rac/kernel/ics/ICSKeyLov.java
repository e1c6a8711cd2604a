// Stand-in of the host client's ICSKeyLov: the keys of a classification key list and their values.
package com.teamcenter.rac.kernel.ics;

public class ICSKeyLov {

	private final String[] keys;
	private final String[] values;

	/** Stand-in only. */
	public ICSKeyLov( String[] keys, String[] values ) {
		this.keys = keys;
		this.values = values;
	}

	public String[] getKeys() {
		return keys.clone();
	}

	public String[] getKeyValues() {
		return keys.clone();
	}

	public String[] getDisplayValues() {
		return values.clone();
	}

	public String getValueOfKey( String key ) {
		for ( int i = 0; i < keys.length; i++ ) {
			if ( keys[ i ].equals( key ) ) {
				return values[ i ];
			}
		}
		return null;
	}
}
