// Stand-in of the host client's TCComponentCfgAttachmentLine: a line showing another object (al_object).
package com.teamcenter.rac.kernel;

public class TCComponentCfgAttachmentLine extends TCComponent {

	@Override
	public TCComponent getUnderlyingComponent() throws TCException {
		return getReferenceProperty( "al_object" );
	}
}
