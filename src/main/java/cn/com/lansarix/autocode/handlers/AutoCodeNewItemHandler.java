/*
 * Eclipse command handler that opens an item-creation interface chosen by the
 * origin_newItemDialogType preference. The value 2 runs ORNewItemCommand modally on a background
 * thread. Any other value opens NewCodeItemDialog with only the active desktop's shell, unlike the
 * by-type handlers.
 */
package cn.com.lansarix.autocode.handlers;

import cn.com.lansarix.autocode.newitem.generatcode.NewCodeItemDialog;
import cn.com.lansarix.autocode.newitem.system.ORNewItemCommand;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * 物料创建
 * 
 */
public class AutoCodeNewItemHandler extends AbstractHandler {

	private String origin_newItemDialogType = "origin_newItemDialogType";

	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException {
		String value = TCPreferenceUitl.getTCPreferenceValue( ( TCSession ) AIFUtility.getCurrentApplication().getSession(), origin_newItemDialogType );
		// The match is exact, so "2" is the only value that selects the command; anything else
		// opens the dialog.
		if ( value.equals( "2" ) ) {
			// The thread keeps execute from waiting on the modal command, and exceptions from it
			// are only printed.
			new Thread() {

				@Override
				public void run() {
					ORNewItemCommand itemCommand = new ORNewItemCommand( AIFDesktop.getActiveDesktop().getFrame(), AIFUtility.getCurrentApplication() );
					try {
						itemCommand.executeModal();
					} catch ( Exception e ) {
						e.printStackTrace();
					}

				}
			}.start();

		} else {
			NewCodeItemDialog dialog = new NewCodeItemDialog( AIFDesktop.getActiveDesktop().getShell() );
			dialog.open();
		}
		return null;
	}

}
