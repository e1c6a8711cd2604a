// Stand-in of the host client's AbstractAIFUIApplication: the application of the stand-in desktop.
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class AbstractAIFUIApplication extends AbstractAIFApplication {

	public AbstractAIFUIApplication( AbstractAIFSession session ) {
		super( session );
	}
}
