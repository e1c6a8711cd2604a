// Stand-in of the host client's TCComponent: one object of the in-memory object store of TCSession.
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.LinkedHashMap;
import java.util.Map;

public class TCComponent implements InterfaceAIFComponent {

	TCSession session;
	String uid;
	String type;
	/** Property values: String, String[], TCComponent or TCComponent[]. */
	final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public String getUid() {
		return uid;
	}

	public String getType() {
		return type;
	}

	/** Stand-in only: the stored value of a property, or null. */
	public Object getValue( String name ) {
		return values.get( name );
	}

	/** Stand-in only: stores a property value. */
	public TCComponent setValue( String name, Object value ) {
		values.put( name, value );
		return this;
	}

	/** Stand-in only: the display text of a stored value. */
	public String getText( String name ) {
		Object value = values.get( name );
		if ( value == null ) {
			return "";
		}
		if ( value instanceof Object[] ) {
			StringBuilder text = new StringBuilder();
			for ( Object o : ( Object[] ) value ) {
				text.append( text.length() == 0 ? "" : "," ).append( o );
			}
			return text.toString();
		}
		return value.toString();
	}

	public String getProperty( String name ) throws TCException {
		return getText( name );
	}

	public String[] getProperties( String[] names ) throws TCException {
		String[] texts = new String[ names.length ];
		for ( int i = 0; i < names.length; i++ ) {
			texts[ i ] = getText( names[ i ] );
		}
		return texts;
	}

	public TCComponent getReferenceProperty( String name ) throws TCException {
		Object value = values.get( name );
		return value instanceof TCComponent ? ( TCComponent ) value : null;
	}

	public TCComponent[] getReferenceListProperty( String name ) throws TCException {
		Object value = values.get( name );
		if ( value instanceof TCComponent ) {
			return new TCComponent[] { ( TCComponent ) value };
		}
		return value instanceof TCComponent[] ? ( ( TCComponent[] ) value ).clone() : new TCComponent[ 0 ];
	}

	public boolean getLogicalProperty( String name ) throws TCException {
		return getText( name ).equalsIgnoreCase( "true" ) || getText( name ).equals( "1" );
	}

	public void refresh() throws TCException {
	}

	public void delete() throws TCException {
		session.remove( this );
	}

	public String getDisplayType() {
		return session.getTypeDisplayName( type );
	}

	public String toDisplayString() {
		return toString();
	}

	public String getObjectString() {
		return toString();
	}

	@Override
	public String toString() {
		for ( String name : new String[] { "object_string", "object_name", "user_name", "name", "lov_name" } ) {
			if ( !getText( name ).isEmpty() ) {
				return getText( name );
			}
		}
		return uid;
	}
}
