// Stand-in of the host client's TCComponentBOMLine: a line of a structure, showing an item revision.
package com.teamcenter.rac.kernel;

public class TCComponentBOMLine extends TCComponent {

	public TCComponentItemRevision getItemRevision() throws TCException {
		return ( TCComponentItemRevision ) getReferenceProperty( "bl_revision" );
	}

	public TCComponentBOMWindow window() throws TCException {
		return ( TCComponentBOMWindow ) getReferenceProperty( "bl_window" );
	}
}
