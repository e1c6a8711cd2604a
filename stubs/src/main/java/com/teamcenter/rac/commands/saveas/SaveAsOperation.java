// Stand-in of the host client's SaveAsOperation: runs the dialog's save.
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class SaveAsOperation extends AbstractAIFOperation {

	private final AbstractSaveAsDialog dialog;
	private final AbstractAIFSession session;

	public SaveAsOperation( AbstractSaveAsDialog dialog, AbstractAIFSession session ) {
		this.dialog = dialog;
		this.session = session;
	}

	@Override
	public AbstractAIFSession getSession() {
		return session;
	}

	@Override
	public void executeOperation() throws Exception {
		dialog.saveComponentAs();
	}
}
