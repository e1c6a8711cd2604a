// Stand-in of the host client's Painter: marks a required field with a red corner.
package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class Painter {

	public static void paintIsRequired( Component component, Graphics g ) {
		g.setColor( Color.RED );
		g.fillPolygon( new int[] { component.getWidth() - 6, component.getWidth(), component.getWidth() }, new int[] { 0, 0, 6 }, 3 );
	}
}
