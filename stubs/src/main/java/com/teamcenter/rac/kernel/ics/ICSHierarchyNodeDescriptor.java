// Stand-in of the host client's ICSHierarchyNodeDescriptor: a node of the classification hierarchy.
package com.teamcenter.rac.kernel.ics;

public class ICSHierarchyNodeDescriptor {

	private final String id;
	private final String name;
	private final String type;

	ICSHierarchyNodeDescriptor( String id, String name, String type ) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** group, abstract or storage. */
	public String getType() {
		return type;
	}

	public boolean isStorageClass() {
		return "storage".equals( type );
	}
}
