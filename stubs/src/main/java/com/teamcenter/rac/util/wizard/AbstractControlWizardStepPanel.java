// Stand-in of the host client's wizard step panel.
package com.teamcenter.rac.util.wizard;

import javax.swing.JPanel;

public class AbstractControlWizardStepPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	public AbstractControlWizardPanel controlWizardPanel;
	private final String controlName;

	/** Stand-in only. */
	public AbstractControlWizardStepPanel( String controlName ) {
		this.controlName = controlName;
	}

	public String getControlName() {
		return controlName;
	}

	public String getToolTip() {
		return controlName;
	}

	public boolean isRequired() {
		return true;
	}
}
