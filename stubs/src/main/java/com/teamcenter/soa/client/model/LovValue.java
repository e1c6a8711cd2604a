// Stand-in of the host's SOA LovValue: one value of a list of values and its display value.
package com.teamcenter.soa.client.model;

public class LovValue {

	private final String value;
	private final String displayValue;

	public LovValue( String value, String displayValue ) {
		this.value = value;
		this.displayValue = displayValue;
	}

	public String getStringValue() {
		return value;
	}

	public String getDisplayValue() {
		return displayValue;
	}
}
