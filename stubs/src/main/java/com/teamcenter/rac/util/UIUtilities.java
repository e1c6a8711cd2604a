// Stand-in of the host client's UIUtilities: the shell the current modal dialog belongs to.
package com.teamcenter.rac.util;

import com.teamcenter.rac.aif.AIFDesktop;

import org.eclipse.swt.widgets.Shell;

public class UIUtilities {

	private static Shell modalShell;

	public static Shell getCurrentModalShell() {
		return modalShell != null && !modalShell.isDisposed() ? modalShell : AIFDesktop.getActiveDesktop().getShell();
	}

	public static void setCurrentModalShell( Shell shell ) {
		modalShell = shell;
	}
}
