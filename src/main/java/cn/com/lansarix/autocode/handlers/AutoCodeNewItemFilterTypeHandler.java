/*
 * Eclipse command handler that chooses an item-creation interface from the
 * origin_newItemDialogType preference. The value 2 starts ORNewItemCommand modally on a separate
 * thread. Any other value opens NewCodeItemDialog on the active desktop's shell with HX3_WL and an
 * extra true argument.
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
 * 物料创建根据类型创建
 * 
 */
public class AutoCodeNewItemFilterTypeHandler extends AbstractHandler {

	private String origin_newItemDialogType = "origin_newItemDialogType";

	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException {
		String value = TCPreferenceUitl.getTCPreferenceValue( ( TCSession ) AIFUtility.getCurrentApplication().getSession(), origin_newItemDialogType );
		// Only the exact string "2" takes the command path; every other value, including an empty
		// one, opens the dialog.
		if ( value.equals( "2" ) ) {
			// Running executeModal on a new thread lets execute return null at once. Exceptions
			// raised there are printed and not passed back.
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
			NewCodeItemDialog dialog = new NewCodeItemDialog( AIFDesktop.getActiveDesktop().getShell(), "HX3_WL", true );
			dialog.open();
		}
		return null;
	}

}
