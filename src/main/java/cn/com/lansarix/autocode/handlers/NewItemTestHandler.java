/*
 * Command handler that opens NewCodeItemDialog on the active desktop's shell, with ExcelTemplate
 * as the second argument, and returns null without reading any preference.
 */
package cn.com.lansarix.autocode.handlers;

import cn.com.lansarix.autocode.newitem.generatcode.NewCodeItemDialog;

import com.teamcenter.rac.aif.AIFDesktop;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class NewItemTestHandler extends AbstractHandler {

	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException {

		NewCodeItemDialog dialog = new NewCodeItemDialog( AIFDesktop.getActiveDesktop().getShell(), "ExcelTemplate" );
		dialog.open();

		return null;
	}

}
