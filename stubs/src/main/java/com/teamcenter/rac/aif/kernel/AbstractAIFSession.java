// Stand-in of the host client's AbstractAIFSession: runs queued operations at once, keeps a status text.
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aif.AbstractAIFOperation;

public abstract class AbstractAIFSession {

	private String status = "";

	public void queueOperation( AbstractAIFOperation operation ) {
		operation.execute();
	}

	public void setStatus( String status ) {
		this.status = status;
	}

	public void setReadyStatus() {
		status = "";
	}

	/** Stand-in only. */
	public String getStatus() {
		return status;
	}
}
