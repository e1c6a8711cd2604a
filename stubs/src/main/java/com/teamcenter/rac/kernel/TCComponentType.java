// Stand-in of the host client's TCComponentType: a business type of the site's types.txt (its type is its
// own name; icon: the icon file of types.txt, relative to the site folder).
package com.teamcenter.rac.kernel;

import java.io.File;

import javax.swing.ImageIcon;

public class TCComponentType extends TCComponent {

	/** Stand-in only: the type's name. */
	public String getTypeName() {
		return type;
	}

	/** Stand-in only: the type's icon, null when it has none. */
	public ImageIcon getIcon() {
		File file = new File( session.getSiteDir(), getText( "icon" ) );
		return getText( "icon" ).isEmpty() || !file.isFile() ? null : new ImageIcon( file.getPath() );
	}
}
