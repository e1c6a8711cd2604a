// Stand-in of the host client's PropertyLayout: label / field rows, the constraint ("1.1.left…", row.column) giving
// the row and the column.
package com.teamcenter.rac.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Component;

public class PropertyLayout extends GridBagLayout {

	private static final long serialVersionUID = 1L;

	@Override
	public void addLayoutComponent( Component component, Object constraints ) {
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets( 2, 2, 2, 2 );
		c.anchor = GridBagConstraints.WEST;
		if ( constraints instanceof String ) {
			String[] parts = ( ( String ) constraints ).split( "\\." );
			try {
				c.gridy = Integer.parseInt( parts[ 0 ] );
				c.gridx = Integer.parseInt( parts[ 1 ] );
			} catch ( NumberFormatException | ArrayIndexOutOfBoundsException e ) {
				c.gridx = GridBagConstraints.RELATIVE;
			}
			c.fill = ( ( String ) constraints ).contains( "bind" ) && !( ( String ) constraints ).contains( "nobind" ) ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
			c.weightx = c.fill == GridBagConstraints.HORIZONTAL ? 1 : 0;
		}
		super.addLayoutComponent( component, c );
	}

	@Override
	public void addLayoutComponent( String name, Component component ) {
		addLayoutComponent( component, name );
	}
}
