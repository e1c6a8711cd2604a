// Stand-in of the host client's DisplayTypeInfo: a business type's name and display name, ordered by display name.
package com.teamcenter.rac.common.create;

import com.teamcenter.rac.kernel.TCComponentType;

public class DisplayTypeInfo implements Comparable<DisplayTypeInfo> {

	private final String typeName;
	private final String displayTypeName;

	public DisplayTypeInfo( TCComponentType type ) {
		this.typeName = type.getTypeName();
		this.displayTypeName = type.getDisplayType();
	}

	public String getTypeName() {
		return typeName;
	}

	public String getDisplayTypeName() {
		return displayTypeName;
	}

	@Override
	public int compareTo( DisplayTypeInfo other ) {
		return displayTypeName.compareTo( other.displayTypeName );
	}

	@Override
	public String toString() {
		return displayTypeName;
	}
}
