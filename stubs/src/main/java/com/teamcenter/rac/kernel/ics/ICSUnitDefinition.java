// Stand-in of the host client's ICSUnitDefinition: a unit of the classification store.
package com.teamcenter.rac.kernel.ics;

public class ICSUnitDefinition {

	private final int id;
	private final String label;

	ICSUnitDefinition( int id, String label ) {
		this.id = id;
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
