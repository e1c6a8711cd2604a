// Stand-in of the host client's SaveSignalAsDialog: the plain save-as of that kind of object.
package com.teamcenter.rac.commands.saveassignal;

import com.teamcenter.rac.commands.saveas.AbstractSaveAsDialog;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.awt.Frame;

public class SaveSignalAsDialog extends AbstractSaveAsDialog {

	private static final long serialVersionUID = 1L;

	public SaveSignalAsDialog( Frame frame, InterfaceAIFComponent component ) {
		super( frame, component );
		buildNameForm();
	}
}
