// Stand-in of the host client's TCComponentPseudoFolder: a relation (property_name) of its owning object shown as a folder.
package com.teamcenter.rac.kernel;

public class TCComponentPseudoFolder extends TCComponent {

	public TCComponent getOwningComponent() throws TCException {
		return getReferenceProperty( "owning_object" );
	}
}
