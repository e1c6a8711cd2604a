// Stand-in of the host client's TCProperty: one property of an object of the store, with its list of values.
package com.teamcenter.rac.kernel;

public class TCProperty {

	private final TCComponent component;
	private final TCPropertyDescriptor descriptor;
	private final TCComponentListOfValues lov;

	/** Stand-in only. */
	public TCProperty( TCComponent component, String name, String displayName, TCComponentListOfValues lov ) {
		this.component = component;
		this.descriptor = new TCPropertyDescriptor( name, displayName );
		this.lov = lov;
	}

	public void setReferenceValue( TCComponent value ) throws TCException {
		component.setValue( descriptor.getName(), value );
	}

	public void setStringValue( String value ) throws TCException {
		component.setValue( descriptor.getName(), value );
	}

	public TCPropertyDescriptor getDescriptor() {
		return descriptor;
	}

	public TCComponentListOfValues getLOV() {
		return lov;
	}

	/** 1 for a reference, 0 otherwise. */
	public int getPropertyType() {
		return component.getValue( descriptor.getName() ) instanceof TCComponent ? 1 : 0;
	}
}
