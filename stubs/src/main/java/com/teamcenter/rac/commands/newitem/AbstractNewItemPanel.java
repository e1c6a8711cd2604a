// Stand-in of the host client's new-item wizard panel base.
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

public abstract class AbstractNewItemPanel extends AbstractControlWizardPanel {

	private static final long serialVersionUID = 1L;
	public NewItemDialog dialog;
	public String selectedItemType = "";
	public AbstractControlWizardStepPanel finishPanel = new AbstractControlWizardStepPanel( "完成" );

	protected AbstractNewItemPanel() {
		finishPanel.controlWizardPanel = this;
	}

	public NewItemDialog getDialog() {
		return dialog;
	}

	/** No create definitions outside the host. */
	public Object getCreateDefinition() {
		return null;
	}
}
