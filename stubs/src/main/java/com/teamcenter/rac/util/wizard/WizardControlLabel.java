// Stand-in of the host client's WizardControlLabel: the link of one wizard step.
package com.teamcenter.rac.util.wizard;

import com.teamcenter.rac.util.HyperLink;

import javax.swing.Icon;

public class WizardControlLabel extends HyperLink {

	private static final long serialVersionUID = 1L;

	public WizardControlLabel( String text, Icon icon, boolean underLine ) {
		super( text, icon );
	}

	public void setUnderLine( boolean underLine ) {
	}

	public void setRequired( boolean required ) {
		setText( required ? getText() + " *" : getText() );
	}
}
