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

	@Override
	public String toString() {
		for ( String name : new String[] { "object_string", "object_name", "user_name", "name", "role_name", "lov_name" } ) {
			if ( !getText( name ).isEmpty() ) {
				return getText( name );
			}
		}
		return uid;
	}
}
