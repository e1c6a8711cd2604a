// Stand-in of the host client's HyperLink: a label that tells its action listeners when clicked.
package com.teamcenter.rac.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

public class HyperLink extends JLabel {

	private static final long serialVersionUID = 1L;
	private final List<ActionListener> listeners = new ArrayList<ActionListener>();

	public HyperLink( String text, Icon icon ) {
		super( text, icon, LEFT );
		addMouseListener( new MouseAdapter() {

			@Override
			public void mouseClicked( MouseEvent e ) {
				for ( ActionListener listener : listeners ) {
					listener.actionPerformed( new ActionEvent( HyperLink.this, ActionEvent.ACTION_PERFORMED, getText() ) );
				}
			}
		} );
	}

	public void addActionListener( ActionListener listener ) {
		listeners.add( listener );
	}
}
