// Stand-in of the host client's TCPropertyDescriptor: the name and display name of a property.
package com.teamcenter.rac.kernel;

public class TCPropertyDescriptor {

	private final String name;
	private final String displayName;

	TCPropertyDescriptor( String name, String displayName ) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}
}
