// Stand-in of the host client's external wizard: a JFace wizard with a context.
package com.teamcenter.rac.util.wizard.extension;

import org.eclipse.jface.wizard.Wizard;

public class BaseExternalWizard extends Wizard {

	private Object context;

	public void setContext( Object context ) {
		this.context = context;
	}

	/** Stand-in only. */
	public Object getContext() {
		return context;
	}

	@Override
	public boolean performFinish() {
		return true;
	}
}
