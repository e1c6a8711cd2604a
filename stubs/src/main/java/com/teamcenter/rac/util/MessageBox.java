// Stand-in of the host client's MessageBox: shows the message in a window that does not block the caller,
// prints it, and keeps it in a list that tests read.
package com.teamcenter.rac.util;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MessageBox {

	/** Stand-in only: every posted message, as "title: message". */
	public static final List<String> POSTED = Collections.synchronizedList( new ArrayList<String>() );

	public static void post( java.awt.Frame parent, String message, String title, int type ) {
		post( message, title, type );
	}

	public static void post( org.eclipse.swt.widgets.Shell parent, String message, String title, int type ) {
		post( message, title, type );
	}

	public static void post( java.awt.Frame parent, Throwable t ) {
		post( String.valueOf( t.getMessage() ), "错误", 1 );
	}

	public static void post( Throwable t, boolean b ) {
		post( String.valueOf( t.getMessage() ), "错误", 1 );
	}

	public static void post( String message, String title, int type ) {
		POSTED.add( title + ": " + message );
		System.out.println( "MessageBox " + title + ": " + message );
		if ( !GraphicsEnvironment.isHeadless() ) {
			SwingUtilities.invokeLater( () -> {
				JDialog dialog = new JOptionPane( message, type == 1 ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE ).createDialog( title );
				dialog.setModal( false );
				dialog.setVisible( true );
			} );
		}
	}
}
