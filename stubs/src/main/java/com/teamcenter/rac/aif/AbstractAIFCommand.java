// Stand-in of the host client's AbstractAIFCommand: a command runs its runnable.
package com.teamcenter.rac.aif;

public abstract class AbstractAIFCommand implements Runnable {

	private Runnable runnable;

	protected void setRunnable( Runnable runnable ) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		if ( runnable != null ) {
			runnable.run();
		}
	}

	public void executeModal() throws Exception {
		run();
	}
}
