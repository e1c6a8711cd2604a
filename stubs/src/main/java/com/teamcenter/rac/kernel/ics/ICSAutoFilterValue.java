// Stand-in of the host client's ICSAutoFilterValue: a value stored for an attribute.
package com.teamcenter.rac.kernel.ics;

public class ICSAutoFilterValue {

	private final String value;
	private final ICSFormat format;

	ICSAutoFilterValue( String value, ICSFormat format ) {
		this.value = value;
		this.format = format;
	}

	public String getValue() {
		return value;
	}

	public String getDisplayValue() {
		return value;
	}

	public String getNativeValue() {
		return value;
	}

	public ICSFormat getFormat() {
		return format;
	}

	public boolean isDeprecated() {
		return false;
	}

	public boolean isNative() {
		return true;
	}

	public boolean isMetric() {
		return true;
	}

	@Override
	public String toString() {
		return value;
	}
}
