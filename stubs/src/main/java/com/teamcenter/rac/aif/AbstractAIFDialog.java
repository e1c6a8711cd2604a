// Stand-in of the host client's AbstractAIFDialog: a Swing dialog of the desktop that a command runs.
package com.teamcenter.rac.aif;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

public class AbstractAIFDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = 1L;

	public AbstractAIFDialog( boolean modal ) {
		super( AIFDesktop.getActiveDesktop(), modal );
	}

	public AbstractAIFDialog( Frame parent, boolean modal ) {
		super( parent, modal );
	}

	@Override
	public void run() {
		showDialog();
	}

	/** Sizes the dialog to its contents and centres it. */
	public void centerToScreen() {
		pack();
		setLocationRelativeTo( null );
	}

	/**
	 * Sizes the dialog to the given shares of the screen (width, height; a share of 0, none given, is taken as half),
	 * never smaller than its current (packed) size, and centres it.
	 */
	public void centerToScreen( double width, double x, double height, double y ) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setSize( Math.max( getWidth(), share( screen.width, width ) ), Math.max( getHeight(), share( screen.height, height ) ) );
		setLocationRelativeTo( null );
	}

	private static int share( int length, double share ) {
		return ( int ) ( length * ( share > 0 ? Math.min( share, 1 ) : 0.5 ) );
	}

	public void showDialog() {
		setVisible( true );
	}

	public void disposeDialog() {
		dispose();
	}

	public void setPersistentDisplay( boolean b ) {
	}

	public void setOptimalDisplay( boolean b ) {
	}
}
