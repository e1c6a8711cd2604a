// Stand-in of the host client's TCSession: the session of one user on the stand-in server, whose state is
// an object store in memory loaded from the site data (stubs/site): preferences.txt, types.txt and the
// object files (every other *.txt).
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TCSession extends AbstractAIFSession {

	private final File siteDir;
	private final Map<String, TCComponent> objects = new LinkedHashMap<String, TCComponent>();
	/** type name → { parent type, display name, icon file, declared properties (comma-separated) } */
	private final Map<String, String[]> types = new LinkedHashMap<String, String[]>();
	private final Map<String, TCComponentType> typeComponents = new LinkedHashMap<String, TCComponentType>();
	private final TCPreferenceService preferenceService = new TCPreferenceService();
	private final TCUserService userService = new TCUserService( this );
	private TCComponentUser user;
	private TCComponentGroup group;
	private TCComponentRole role;
	private int nextUid;
	private int nextSystemId;
	private final TCAccessControlService accessControlService = new TCAccessControlService();
	private final TCClassificationService classificationService = new TCClassificationService();
	private final TCTextService textService = new TCTextService();

	private TCSession( File siteDir ) {
		this.siteDir = siteDir;
	}

	/**
	 * Stand-in only: loads the site data and logs the user in with the group and role of the user's first
	 * GroupMember; the session becomes the one of the current application.
	 */
	public static TCSession login( File siteDir, String userId ) throws IOException {
		TCSession session = new TCSession( siteDir );
		File[] files = siteDir.listFiles( ( dir, name ) -> name.endsWith( ".txt" ) );
		Arrays.sort( files );
		for ( String line : read( new File( siteDir, "types.txt" ) ) ) {
			String[] parts = ( line + "| | | | " ).split( "\\|" );
			session.types.put( parts[ 0 ].trim(), new String[] { parts[ 1 ].trim(), parts[ 2 ].trim(), parts[ 3 ].trim(), parts[ 4 ].trim() } );
		}
		for ( String line : read( new File( siteDir, "preferences.txt" ) ) ) {
			int eq = line.indexOf( '=' );
			session.preferenceService.add( line.substring( 0, eq ).trim(), line.substring( eq + 1 ).trim() );
		}
		for ( File file : files ) {
			if ( !file.getName().equals( "types.txt" ) && !file.getName().equals( "preferences.txt" ) ) {
				session.loadObjects( read( file ) );
			}
		}
		session.resolveReferences();
		for ( TCComponent member : session.find( "GroupMember" ) ) {
			TCComponentUser memberUser = ( TCComponentUser ) member.getValue( "user" );
			if ( session.user == null && memberUser.getText( "user_id" ).equals( userId ) ) {
				session.user = memberUser;
				session.group = ( TCComponentGroup ) member.getValue( "group" );
				session.role = ( TCComponentRole ) member.getValue( "role" );
			}
		}
		if ( session.user == null ) {
			throw new IOException( "No group member for user " + userId );
		}
		AIFUtility.setCurrentApplication( new AbstractAIFUIApplication( session ) );
		StandInWebService.start( session );
		return session;
	}

	private static List<String> read( File file ) throws IOException {
		List<String> lines = new ArrayList<String>();
		for ( String line : Files.readAllLines( file.toPath(), StandardCharsets.UTF_8 ) ) {
			if ( !line.trim().isEmpty() && !line.trim().startsWith( "#" ) ) {
				lines.add( line );
			}
		}
		return lines;
	}

	/** Object files: "[uid] Type" starts an object, "name = value" sets a property, "name[] = value" appends to a list; "@uid" refers to an object. */
	private void loadObjects( List<String> lines ) {
		TCComponent component = null;
		for ( String line : lines ) {
			line = line.trim();
			if ( line.startsWith( "[" ) ) {
				int end = line.indexOf( ']' );
				component = create( line.substring( end + 1 ).trim(), line.substring( 1, end ).trim() );
				continue;
			}
			int eq = line.indexOf( '=' );
			String name = line.substring( 0, eq ).trim();
			String value = line.substring( eq + 1 ).trim();
			if ( name.endsWith( "[]" ) ) {
				name = name.substring( 0, name.length() - 2 );
				Object old = component.getValue( name );
				String[] list = old == null ? new String[ 0 ] : ( String[] ) old;
				list = Arrays.copyOf( list, list.length + 1 );
				list[ list.length - 1 ] = value;
				component.setValue( name, list );
			} else {
				component.setValue( name, value );
			}
		}
	}

	private void resolveReferences() {
		for ( TCComponent component : objects.values() ) {
			for ( Map.Entry<String, Object> entry : component.values.entrySet() ) {
				Object value = entry.getValue();
				if ( value instanceof String && ( ( String ) value ).startsWith( "@" ) ) {
					entry.setValue( objects.get( ( ( String ) value ).substring( 1 ) ) );
				} else if ( value instanceof String[] && ( ( String[] ) value ).length > 0 && ( ( String[] ) value )[ 0 ].startsWith( "@" ) ) {
					String[] refs = ( String[] ) value;
					TCComponent[] components = new TCComponent[ refs.length ];
					for ( int i = 0; i < refs.length; i++ ) {
						components[ i ] = objects.get( refs[ i ].substring( 1 ) );
					}
					entry.setValue( components );
				}
			}
		}
	}

	/** Stand-in only: a new object of the type, of the TCComponent subclass of the type or its nearest ancestor, in the store. */
	public TCComponent create( String type, String uid ) {
		TCComponent component = new TCComponent();
		for ( String t = type; t != null && !t.isEmpty(); t = types.containsKey( t ) ? types.get( t )[ 0 ] : null ) {
			try {
				String className = "com.teamcenter.rac.kernel.TCComponent" + t;
				component = ( TCComponent ) Class.forName( className ).getDeclaredConstructor().newInstance();
				break;
			} catch ( ReflectiveOperationException e ) {
				// no class of that name: try the parent type
			}
		}
		component.session = this;
		component.type = type;
		component.uid = uid != null ? uid : "N" + ( ++nextUid ) + "_" + System.nanoTime() % 100000;
		objects.put( component.uid, component );
		return component;
	}

	/** Stand-in only: removes the object from the store. */
	void remove( TCComponent component ) {
		objects.remove( component.uid );
	}

	/** Stand-in only: whether the type or an ancestor declares the property in types.txt. */
	boolean typeDeclares( String type, String property ) {
		for ( String t = type; t != null && !t.isEmpty(); t = types.containsKey( t ) ? types.get( t )[ 0 ] : null ) {
			if ( types.containsKey( t ) && java.util.Arrays.asList( types.get( t )[ 3 ].split( "\\s*,\\s*" ) ).contains( property ) ) {
				return true;
			}
		}
		return false;
	}

	/** Stand-in only: the type's root ancestor. */
	String rootType( String type ) {
		String root = type;
		while ( types.containsKey( root ) && !types.get( root )[ 0 ].isEmpty() ) {
			root = types.get( root )[ 0 ];
		}
		return root;
	}

	/** Stand-in only: the display name of the type. */
	String getTypeDisplayName( String type ) {
		return types.containsKey( type ) && !types.get( type )[ 1 ].isEmpty() ? types.get( type )[ 1 ] : type;
	}

	/** The type of types.txt, of the TCComponent…Type class of the type or its nearest ancestor; null for an unknown type. */
	public TCComponentType getTypeComponent( String typeName ) throws TCException {
		if ( !types.containsKey( typeName ) ) {
			return null;
		}
		TCComponentType component = typeComponents.get( typeName );
		for ( String t = typeName; component == null && t != null && !t.isEmpty(); t = types.containsKey( t ) ? types.get( t )[ 0 ] : null ) {
			try {
				component = ( TCComponentType ) Class.forName( "com.teamcenter.rac.kernel.TCComponent" + t + "Type" ).getDeclaredConstructor().newInstance();
			} catch ( ReflectiveOperationException e ) {
				// no class of that name: try the parent type
			}
		}
		if ( component == null ) {
			component = new TCComponentType();
		}
		component.session = this;
		component.type = typeName;
		component.uid = "type:" + typeName;
		component.setValue( "icon", types.get( typeName )[ 2 ] );
		typeComponents.put( typeName, component );
		return component;
	}

	/** Stand-in only: a new item of the type with its first revision and their master forms, owned by the user. */
	public TCComponentItem createItem( String type, String itemId, String revId, String name, String desc ) {
		TCComponentItem item = ( TCComponentItem ) create( type, null );
		TCComponent revision = create( types.containsKey( type + "Revision" ) ? type + "Revision" : "ItemRevision", null );
		TCComponent form = create( "Form", null );
		TCComponent revisionForm = create( "Form", null );
		for ( TCComponent component : new TCComponent[] { item, revision, form, revisionForm } ) {
			component.setValue( "item_id", itemId ).setValue( "object_name", name ).setValue( "object_desc", desc == null ? "" : desc ).setValue( "owning_user", user );
		}
		revision.setValue( "item_revision_id", revId ).setValue( "items_tag", item ).setValue( "IMAN_master_form_rev", new TCComponent[] { revisionForm } );
		item.setValue( "revision_list", new TCComponent[] { revision } ).setValue( "IMAN_master_form", new TCComponent[] { form } );
		return item;
	}

	/** Stand-in only: copies the properties of one object to another, but the named ones. */
	public void copyValues( TCComponent from, TCComponent to, String... excluded ) {
		for ( Map.Entry<String, Object> entry : from.values.entrySet() ) {
			if ( !Arrays.asList( excluded ).contains( entry.getKey() ) ) {
				to.values.put( entry.getKey(), entry.getValue() );
			}
		}
	}

	/** Stand-in only: the objects of the type or of its sub-types, in load order. */
	public List<TCComponent> find( String type ) {
		List<TCComponent> found = new ArrayList<TCComponent>();
		for ( TCComponent component : objects.values() ) {
			if ( isTypeOf( component.type, type ) ) {
				found.add( component );
			}
		}
		return found;
	}

	/** Stand-in only: whether the type is the given one or a sub-type of it. */
	public boolean isTypeOf( String type, String ancestor ) {
		for ( String t = type; t != null && !t.isEmpty(); t = types.containsKey( t ) ? types.get( t )[ 0 ] : null ) {
			if ( t.equals( ancestor ) ) {
				return true;
			}
		}
		return false;
	}

	/** Stand-in only: the folder of the site data. */
	public File getSiteDir() {
		return siteDir;
	}

	public TCComponent stringToComponent( String uid ) throws TCException {
		return objects.get( uid );
	}

	/** Stand-in only: the object of the UID, without the checked exception. */
	TCComponent stringToComponentQuietly( String uid ) {
		return objects.get( uid );
	}

	public TCComponentUser getUser() {
		return user;
	}

	public TCComponentGroup getCurrentGroup() {
		return group;
	}

	public TCComponentRole getCurrentRole() {
		return role;
	}

	public TCPreferenceService getPreferenceService() {
		return preferenceService;
	}

	/** Stand-in only: the server's counter of system IDs. */
	int nextSystemId() {
		return ++nextSystemId;
	}

	public TCAccessControlService getTCAccessControlService() {
		return accessControlService;
	}

	public TCClassificationService getClassificationService() {
		return classificationService;
	}

	public TCTextService getTextService() {
		return textService;
	}

	public TCUserService getUserService() {
		return userService;
	}
}
