/*
 * Command handler whose execute does nothing and returns null. On each call, isEnabled reads the
 * origin_handlerTest preference from the current session and returns false when TCPreferenceUitl
 * reports it true, and true otherwise.
 */
package cn.com.lansarix.autocode.handlers;

import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Handler that is disabled when the handler test preference is true.
 * 
 */
public class HandlerControlTest extends AbstractHandler {
	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException {
		return null;
	}

	@Override
	public boolean isEnabled() {
		String origin_handlerTest = "origin_handlerTest";
		TCSession session = ( TCSession ) AIFUtility.getCurrentApplication().getSession();
		if ( TCPreferenceUitl.isTrueTCPreferenceValue( session, origin_handlerTest ) ) {
			return false;
		}
		return true;
	}
}
