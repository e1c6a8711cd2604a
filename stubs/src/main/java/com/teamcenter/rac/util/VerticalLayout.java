// Stand-in of the host client's VerticalLayout: components one under the other at their preferred heights, cut at the
// container's bottom; of the constraint ("top.bind…") only "unbound" counts: such a component takes the room left.
package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashSet;
import java.util.Set;

public class VerticalLayout implements LayoutManager2 {

	private final int gap;
	private final Insets margins;
	private final Set<Component> unbound = new HashSet<Component>();

	public VerticalLayout( int gap ) {
		this( gap, 0, 0, 0, 0 );
	}

	public VerticalLayout( int gap, int left, int right, int top, int bottom ) {
		this.gap = gap;
		this.margins = new Insets( top, left, bottom, right );
	}

	@Override
	public void addLayoutComponent( Component component, Object constraints ) {
		if ( String.valueOf( constraints ).startsWith( "unbound" ) ) {
			unbound.add( component );
		}
	}

	@Override
	public void addLayoutComponent( String name, Component component ) {
	}

	@Override
	public void removeLayoutComponent( Component component ) {
		unbound.remove( component );
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		Insets insets = parent.getInsets();
		int width = 0;
		int height = 0;
		for ( Component component : parent.getComponents() ) {
			if ( component.isVisible() ) {
				Dimension size = component.getPreferredSize();
				width = Math.max( width, size.width );
				height += size.height + gap;
			}
		}
		return new Dimension( width + insets.left + insets.right + margins.left + margins.right, height + insets.top + insets.bottom + margins.top + margins.bottom );
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return preferredLayoutSize( parent );
	}

	@Override
	public Dimension maximumLayoutSize( Container parent ) {
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}

	@Override
	public void layoutContainer( Container parent ) {
		Insets insets = parent.getInsets();
		int x = insets.left + margins.left;
		int y = insets.top + margins.top;
		int width = parent.getWidth() - x - insets.right - margins.right;
		int room = parent.getHeight() - preferredLayoutSize( parent ).height;
		for ( Component component : parent.getComponents() ) {
			if ( component.isVisible() ) {
				int height = Math.max( 0, Math.min( parent.getHeight() - insets.bottom - margins.bottom - y, component.getPreferredSize().height + ( unbound.contains( component ) ? room : 0 ) ) );
				component.setBounds( x, y, width, height );
				y += height + gap;
			}
		}
	}

	@Override
	public float getLayoutAlignmentX( Container target ) {
		return 0;
	}

	@Override
	public float getLayoutAlignmentY( Container target ) {
		return 0;
	}

	@Override
	public void invalidateLayout( Container target ) {
	}
}
