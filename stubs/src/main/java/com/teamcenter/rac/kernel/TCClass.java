// Stand-in of the host client's TCClass: the class of an object, whose attributes are the properties it holds
// or its type declares in types.txt.
package com.teamcenter.rac.kernel;

public class TCClass {

	private final TCComponent component;

	TCClass( TCComponent component ) {
		this.component = component;
	}

	public TCAttribute findTCAttribute( String name ) throws TCException {
		return component.getValue( name ) != null || component.session.typeDeclares( component.type, name ) ? new TCAttribute() : null;
	}
}
