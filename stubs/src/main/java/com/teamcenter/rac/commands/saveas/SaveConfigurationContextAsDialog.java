// Stand-in of the host client's SaveConfigurationContextAsDialog: the plain save-as of that kind of object.
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.awt.Frame;

public class SaveConfigurationContextAsDialog extends AbstractSaveAsDialog {

	private static final long serialVersionUID = 1L;

	public SaveConfigurationContextAsDialog( Frame frame, InterfaceAIFComponent component ) {
		super( frame, component );
		buildNameForm();
	}
}
