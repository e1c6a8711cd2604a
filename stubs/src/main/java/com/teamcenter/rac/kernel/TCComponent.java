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

	public TCSession getSession() {
		return session;
	}

	public String getStringProperty( String name ) throws TCException {
		return getText( name );
	}

	public void setStringProperty( String name, String value ) throws TCException {
		values.put( name, value );
	}

	public void setProperty( String name, String value ) throws TCException {
		values.put( name, value );
	}

	/** The property with its display name from the object's type and the list of values named in types.txt, if any. */
	public TCProperty getTCProperty( String name ) throws TCException {
		return new TCProperty( this, name, name, null );
	}

	/**
	 * Does nothing in this stub, since values are stored at once; the host client saves the
	 * object's changes to the server here.
	 */
	public void save() throws TCException {
	}

	/** Adds the object to the relation (a list property) of this object. */
	public void add( String relation, TCComponent component ) throws TCException {
		TCComponent[] related = getReferenceListProperty( relation );
		TCComponent[] list = java.util.Arrays.copyOf( related, related.length + 1 );
		list[ related.length ] = component;
		values.put( relation, list );
	}

	/** The first object of the relation, or null. */
	public TCComponent getRelatedComponent( String relation ) throws TCException {
		TCComponent[] related = getReferenceListProperty( relation );
		return related.length == 0 ? null : related[ 0 ];
	}

	public boolean isTypeOf( String typeName ) {
		return session.isTypeOf( type, typeName );
	}

	/** The root of the object's type (the class every type of that kind derives from). */
	public String getClassType() {
		return session.rootType( type );
	}

	public TCComponentType getTypeComponent() {
		try {
			return session.getTypeComponent( type );
		} catch ( TCException e ) {
			return null;
		}
	}

	/**
	 * Always false in this stub, unlike the host client, where runtime objects such as structure
	 * lines give true.
	 */
	public boolean isRuntimeType() {
		return false;
	}

	public TCComponent getUnderlyingComponent() throws TCException {
		return this;
	}

	public TCClass getTCClass() throws TCException {
		return new TCClass( this );
	}

	/** The classification objects of this object (rows of the classification store that refer to it). */
	public TCComponentICO[] getClassificationObjects() throws TCException {
		return TCComponentICO.of( this );
	}

	/** Attribute display name → value of this object's first classification object. */
	public java.util.Map getClassificationAttributes() throws TCException {
		TCComponentICO[] icos = getClassificationObjects();
		return icos.length == 0 ? new java.util.HashMap<String, String>() : icos[ 0 ].getAttributes();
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
		return getReferenceListPropertyQuietly( name ).clone();
	}

	/** Stand-in only: the list property without the checked exception. */
	TCComponent[] getReferenceListPropertyQuietly( String name ) {
		Object value = values.get( name );
		return value instanceof TCComponent[] ? ( TCComponent[] ) value : value instanceof TCComponent ? new TCComponent[] { ( TCComponent ) value } : new TCComponent[ 0 ];
	}

	public boolean getLogicalProperty( String name ) throws TCException {
		return getText( name ).equalsIgnoreCase( "true" ) || getText( name ).equals( "1" );
	}

	/**
	 * Does nothing in this stub; the host client reloads the object's properties from the server.
	 */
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
