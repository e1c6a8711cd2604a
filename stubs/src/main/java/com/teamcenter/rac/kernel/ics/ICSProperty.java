// Stand-in of the host client's ICSProperty: an attribute value of a classified object.
package com.teamcenter.rac.kernel.ics;

public class ICSProperty {

	final int attributeId;
	final String value;

	public ICSProperty( int attributeId, String value ) {
		this.attributeId = attributeId;
		this.value = value;
	}
}
