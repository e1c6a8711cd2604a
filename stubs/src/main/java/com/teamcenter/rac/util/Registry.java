// Stand-in of the host client's Registry: the texts of a plug-in package, from <package>/<last part>.properties
// (UTF-8) beside its classes.
package com.teamcenter.rac.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.ImageIcon;

public class Registry {

	private final String packageName;
	private final Properties texts = new Properties();

	private Registry( String packageName ) {
		this.packageName = packageName;
		String path = packageName.replace( '.', '/' ) + "/" + packageName.substring( packageName.lastIndexOf( '.' ) + 1 ) + ".properties";
		try ( InputStream in = Registry.class.getClassLoader().getResourceAsStream( path ) ) {
			if ( in != null ) {
				texts.load( new InputStreamReader( in, StandardCharsets.UTF_8 ) );
			}
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}

	public static Registry getRegistry( Object object ) {
		return new Registry( object.getClass().getPackage().getName() );
	}

	public static Registry getRegistry( String name ) {
		return new Registry( name );
	}

	public String getString( String key ) {
		return texts.getProperty( key, key );
	}

	public String getString( String key, String defaultValue ) {
		return texts.getProperty( key, defaultValue );
	}

	public ImageIcon getImageIcon( String key ) {
		URL url = Registry.class.getClassLoader().getResource( packageName.replace( '.', '/' ) + "/" + getString( key ) );
		return url == null ? null : new ImageIcon( url );
	}

	/** An instance of the class the key names, made with the arguments; null when the key names none. */
	public Object newInstanceFor( String key, Object[] args ) {
		String className = texts.getProperty( key );
		try {
			return className == null ? null : Instancer.newInstance( className, args );
		} catch ( Exception e ) {
			e.printStackTrace();
			return null;
		}
	}
}
