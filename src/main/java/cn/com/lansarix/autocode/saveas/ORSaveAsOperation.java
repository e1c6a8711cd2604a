/*
 * Runs a save-as dialog's save with a session status message around it: it shows the saving
 * status, calls saveComponentAs on the dialog and then restores the ready status.
 */
package cn.com.lansarix.autocode.saveas;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.commands.saveas.AbstractSaveAsDialog;
import com.teamcenter.rac.commands.saveas.SaveAsOperation;
import com.teamcenter.rac.util.Registry;

/**
 * SaveAs操作
 * 
 * 
 */
public class ORSaveAsOperation extends SaveAsOperation
{
	private AbstractSaveAsDialog saveAsDlg;

	/**
	 * 构造函数
	 * 
	 * @param ad
	 *            ad
	 * @param abstractaifsession
	 *            abstractaifsession
	 */
	public ORSaveAsOperation(AbstractSaveAsDialog ad, AbstractAIFSession abstractaifsession)
	{
		super(ad, abstractaifsession);
		this.saveAsDlg = ad;
	}

	/**
	 * Execute Operation
	 */
	public void executeOperation()
	{
		Registry registry = Registry.getRegistry(this);
		getSession().setStatus(registry.getString("saveAsStatus.MSG"));
		saveAsDlg.saveComponentAs();
		// If saveComponentAs throws an unchecked exception, this line is skipped and the saving
		// status stays shown.
		getSession().setReadyStatus();
	}

}
