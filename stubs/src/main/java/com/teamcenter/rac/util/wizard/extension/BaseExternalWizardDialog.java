// Stand-in of the host client's external wizard dialog.
package com.teamcenter.rac.util.wizard.extension;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class BaseExternalWizardDialog extends WizardDialog {

	public BaseExternalWizardDialog( Shell shell, BaseExternalWizard wizard ) {
		super( shell, wizard );
	}
}
