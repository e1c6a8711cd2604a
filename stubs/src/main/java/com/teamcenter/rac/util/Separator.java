// Stand-in of the host client's Separator: a horizontal line.
package com.teamcenter.rac.util;

import javax.swing.JSeparator;

public class Separator extends JSeparator {

	private static final long serialVersionUID = 1L;

	public Separator() {
		super( HORIZONTAL );
	}
}
