// Stand-in of the host client's wizard registry: no external wizard is registered outside the host.
package com.teamcenter.rac.util.wizard.extension;

public class WizardExtensionHelper {

	public static BaseExternalWizard getWizard( String wizardClassName ) {
		return null;
	}
}
