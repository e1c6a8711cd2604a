// Stand-in of the host client's ICSPropertyDescription: an attribute of a class's view.
package com.teamcenter.rac.kernel.ics;

public class ICSPropertyDescription {

	private final int id;
	private final String name;
	private final boolean mandatory;
	private final String unit;
	private final ICSFormat format;

	ICSPropertyDescription( int id, String name, boolean mandatory, String unit, ICSFormat format ) {
		this.id = id;
		this.name = name;
		this.mandatory = mandatory;
		this.unit = unit == null ? "" : unit;
		this.format = format;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public String getUnit() {
		return unit;
	}

	public ICSFormat getFormat() {
		return format;
	}

	/** No attribute refers to another class here. */
	public String getExt1() {
		return "";
	}

	public boolean isAttributeNumericAndHasUnit() {
		return !format.isList() && format.getType() != ICSFormat.STRING && !unit.isEmpty();
	}

	public int getAltUnit() {
		return 0;
	}
}
