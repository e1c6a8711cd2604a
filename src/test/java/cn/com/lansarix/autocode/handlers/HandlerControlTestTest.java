/*
 * Checks two settings that depend on the logged-in user. The menu entry bound to a
 * HandlerControlTest starts disabled and is expected to become enabled once "origin_handlerTest"
 * is set to "false" and the menus are refreshed. IsShowAutocodePerspective is expected to report
 * true for one login and false for another.
 */
package cn.com.lansarix.autocode.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.lansarix.autocode.common.IsShowAutocodePerspective;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCSession;

import java.io.File;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.jupiter.api.Test;

class HandlerControlTestTest {

	@Test
	void menuEntryFollowsHandlerTestPreference() throws Exception {
		TCSession session = TCSession.login( new File( "stubs/site" ), "zhangsan" );
		AIFDesktop desktop = new AIFDesktop( Display.getDefault(), new File( "plugin.xml" ) );
		try {
			MenuItem entry = null;
			// Scans every pairing of menu item and handler, and the last entry whose handler is a
			// HandlerControlTest wins.
			for ( java.util.Map.Entry<MenuItem, AbstractHandler> e : desktop.handlers.entrySet() ) {
				if ( e.getValue() instanceof HandlerControlTest ) {
					entry = e.getKey();
				}
			}
			assertEquals( "控制测试", entry.getText() );
			assertFalse( entry.getEnabled() );
			session.getPreferenceService().setStringValues( "origin_handlerTest", "false" );
			desktop.updateMenus();
			assertTrue( entry.getEnabled() );
		} finally {
			// The shell is disposed in finally, so a failed assertion does not leave the desktop
			// window open for later tests.
			desktop.getShell().dispose();
		}
	}

	@Test
	void autocodePerspectiveOnlyForListedUsers() throws Exception {
		TCSession.login( new File( "stubs/site" ), "zhangsan" );
		// A new IsShowAutocodePerspective is built after each login, because its value is expected
		// to follow the most recent login.
		assertTrue( new IsShowAutocodePerspective().getValue() );
		TCSession.login( new File( "stubs/site" ), "lisi" );
		assertFalse( new IsShowAutocodePerspective().getValue() );
	}
}
