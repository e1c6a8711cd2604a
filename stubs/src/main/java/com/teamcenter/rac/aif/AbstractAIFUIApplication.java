// Stand-in of the host client's AbstractAIFUIApplication: the application of the stand-in desktop.
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

public class AbstractAIFUIApplication extends AbstractAIFApplication {

	private InterfaceAIFComponent targetComponent;

	public AbstractAIFUIApplication( AbstractAIFSession session ) {
		super( session );
	}

	/** The object selected in the desktop, or null. */
	public InterfaceAIFComponent getTargetComponent() {
		return targetComponent;
	}

	/** Stand-in only: set by the desktop's object list. */
	public void setTargetComponent( InterfaceAIFComponent targetComponent ) {
		this.targetComponent = targetComponent;
	}
}
