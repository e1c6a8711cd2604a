// Stand-in of the host client's PropertyLayout: label / field rows, the constraint ("1.1.left…", row.column) giving
// the row and the column; the components keep their preferred sizes, but where a row is wider than the panel its
// columns give up room in proportion to what their components can spare (preferred less minimum width).
package com.teamcenter.rac.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayoutInfo;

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
	public void layoutContainer( Container parent ) {
		boolean narrow = parent.getWidth() < preferredLayoutSize( parent ).width;
		for ( Component component : parent.getComponents() ) {
			GridBagConstraints c = getConstraints( component );
			c.weightx = narrow ? component.getPreferredSize().width - component.getMinimumSize().width : c.fill == GridBagConstraints.HORIZONTAL ? 1 : 0;
			setConstraints( component, c );
		}
		super.layoutContainer( parent );
	}

	@Override
	protected GridBagLayoutInfo getLayoutInfo( Container parent, int sizeflag ) {
		return super.getLayoutInfo( parent, PREFERREDSIZE );
	}

	@Override
	public void addLayoutComponent( String name, Component component ) {
		addLayoutComponent( component, name );
	}
}
