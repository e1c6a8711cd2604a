// Stand-in of the host client's ICSAdminClassAttribute: an attribute of a classification class.
package com.teamcenter.rac.kernel.ics;

public class ICSAdminClassAttribute {

	private final int id;
	private final String name;
	private final ICSFormat format;

	/** Stand-in only. */
	public ICSAdminClassAttribute( int id, String name, ICSFormat format ) {
		this.id = id;
		this.name = name;
		this.format = format;
	}

	public int getAttributeId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ICSFormat getFormat1() {
		return format;
	}

	public ICSFormat getFormat2() {
		return format;
	}

	public boolean isReferenceAttribute() {
		return false;
	}

	public boolean isReference() {
		return false;
	}
}
