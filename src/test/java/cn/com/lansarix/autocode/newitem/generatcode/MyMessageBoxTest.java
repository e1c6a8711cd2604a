/*
 * Checks that MyMessageBox.open returns OK when "是" is pressed and CEL when "否" is pressed. open
 * blocks in its own event loop, so each press is scheduled beforehand on a display timer. The
 * timer then presses the button in whichever child shell of the parent is open.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class MyMessageBoxTest {

	/** Presses the button with the given text in the open dialog, once the dialog's loop runs. */
	private void pressLater( Display display, Shell parent, String text ) {
		// The 200 ms delay lets open create its shell and start its loop before the timer runs on
		// the same display.
		display.timerExec( 200, () -> {
			for ( Shell shell : parent.getShells() ) {
				press( shell, text );
			}
		} );
	}

	private void press( Composite composite, String text ) {
		for ( Control control : composite.getChildren() ) {
			// Button texts are trimmed before comparing, so a label padded with spaces still
			// matches.
			if ( control instanceof Button && ( ( Button ) control ).getText().trim().equals( text ) ) {
				control.notifyListeners( SWT.Selection, null );
				return;
			} else if ( control instanceof Composite ) {
				press( ( Composite ) control, text );
			}
		}
	}

	@Test
	void yesAndNoGiveTheirCodes() {
		Display display = Display.getDefault();
		Shell parent = new Shell( display );
		try {
			String[] items = { "0001 螺栓 M8", "0002 螺栓 M8" };
			pressLater( display, parent, "是" );
			assertEquals( MyMessageBox.OK, new MyMessageBox( parent, SWT.DIALOG_TRIM, "分类属性", items ).open() );
			pressLater( display, parent, "否" );
			assertEquals( MyMessageBox.CEL, new MyMessageBox( parent, SWT.DIALOG_TRIM, "分类属性", items ).open() );
		} finally {
			parent.dispose();
		}
	}
}
