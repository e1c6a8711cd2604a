// Stand-in of the host client's SaveBOMViewRevisionAsDialog: the plain save-as of a structure view revision.
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;

import java.awt.Frame;

public class SaveBOMViewRevisionAsDialog extends AbstractSaveAsDialog {

	private static final long serialVersionUID = 1L;

	public SaveBOMViewRevisionAsDialog( Frame frame, TCComponentBOMViewRevision revision ) {
		super( frame, revision );
		buildNameForm();
	}
}
