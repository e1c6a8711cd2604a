// Stand-in of the host client's VerticalLayout: components one under the other, the constraint ("top.bind…") ignored.
package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

public class VerticalLayout implements LayoutManager2 {

	private final int gap;
	private final Insets margins;

	public VerticalLayout( int gap ) {
		this( gap, 0, 0, 0, 0 );
	}

	public VerticalLayout( int gap, int left, int right, int top, int bottom ) {
		this.gap = gap;
		this.margins = new Insets( top, left, bottom, right );
	}

	@Override
	public void addLayoutComponent( Component component, Object constraints ) {
	}

	@Override
	public void addLayoutComponent( String name, Component component ) {
	}

	@Override
	public void removeLayoutComponent( Component component ) {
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
		for ( Component component : parent.getComponents() ) {
			if ( component.isVisible() ) {
				int height = component.getPreferredSize().height;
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
