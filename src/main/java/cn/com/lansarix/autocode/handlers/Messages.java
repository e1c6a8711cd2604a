/*
 * Gives static access to this package's messages_locale resource bundle and to plugin images. The
 * bundle is loaded once when the class initialises. getString marks a missing key as !key!, and
 * getStringArray builds on getString.
 */
package cn.com.lansarix.autocode.handlers;

import com.teamcenter.rac.ui.commands.RACUICommandsActivator;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class Messages {
	private static final String BUNDLE_NAME = "cn.com.lansarix.autocode.handlers.messages_locale";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle( BUNDLE_NAME );

	/**
	 * @param key
	 * @return String
	 */
	public static String getString( String key ) {
		try {
			return RESOURCE_BUNDLE.getString( key );
		} catch ( MissingResourceException e ) {
			return '!' + key + '!';
		}
	}

	/**
	 * Splits the comma separated value of the key into trimmed parts.
	 * 
	 * @param key
	 * @return String[]
	 */
	public static String[] getStringArray( String key ) {
		try {
			String value = getString( key );
			// getString already handles a missing key, so that case yields the one-element array
			// [!key!]. A value such as "a, b ,c" becomes [a, b, c].
			String[] result = value.split( "," );
			for ( int i = 0; i < result.length; i++ ) {
				result[ i ] = result[ i ].trim();
			}
			return result;
		} catch ( MissingResourceException e ) {
			return new String[] { '!' + key + '!' };
		}
	}

	/**
	 * @param key
	 * @return
	 */
	public static Image getImage( String key ) {
		// The key is used as an image path in RACUICommandsActivator's bundle. A path that is not
		// found gives null, and each call creates a new Image.
		ImageDescriptor imageDesc = AbstractUIPlugin.imageDescriptorFromPlugin( RACUICommandsActivator.getBundleID(), key );

		if ( imageDesc != null ) {
			return imageDesc.createImage();
		} else {
			return null;
		}

	}
}
