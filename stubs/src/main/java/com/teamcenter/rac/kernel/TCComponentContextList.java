// Stand-in of the host client's TCComponentContextList: the results of a query.
package com.teamcenter.rac.kernel;

public class TCComponentContextList {

	private final TCComponent[] components;

	TCComponentContextList( TCComponent[] components ) {
		this.components = components;
	}

	public TCComponent[] toTCComponentArray() throws TCException {
		return components.clone();
	}
}
