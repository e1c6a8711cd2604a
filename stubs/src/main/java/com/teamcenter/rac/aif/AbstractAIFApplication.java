// Stand-in of the host client's AbstractAIFApplication: holds the open session.
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public abstract class AbstractAIFApplication {

	private final AbstractAIFSession session;

	protected AbstractAIFApplication( AbstractAIFSession session ) {
		this.session = session;
	}

	public AbstractAIFSession getSession() {
		return session;
	}
}
