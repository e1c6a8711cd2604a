// Stand-in of the host server's user services (the server cannot be had here): small functions over the
// session's object store that do what the plug-in's callers expect.
//   Organisation: GroupMember objects tie a user to a group and a role; a Group may have a parent.
//   Classification records (CD9_ClassificationNode): an item type (cd9_node_name), a segment UID
//   (cd9_segment, empty for the type's own record) and the grant lists cd9_grant_groups/roles/users,
//   given as comma-joined UIDs and kept as the granted objects.
//   Coding rule nodes (CD9_CodeNode): cd9_parent_nodes holds the UIDs of the node's ancestors, root first.
//   Counters (CD9_Counter, made at first use): per counter "prefix$length$start$max$step" the last number issued,
//   and the recycle pool of the codes issued and not yet confirmed used (delete_recycleID).
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.ics.StandInDb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StandInServer {

	static final String RECORD = "CD9_ClassificationNode";
	static final String CODE_NODE = "CD9_CodeNode";
	static final String COUNTER = "CD9_Counter";
	private static final List<String> GRANTS = Arrays.asList( "cd9_grant_groups", "cd9_grant_roles", "cd9_grant_users" );

	static Object call( TCSession session, String name, Object[] params ) throws TCException {
		switch ( name ) {
		case "getRootGroups":
			return session.find( "Group" ).stream().filter( g -> g.getValue( "parent" ) == null ).toArray( TCComponent[]::new );
		case "getGroupRoles":
			return members( session, params[ 0 ], null, "role" );
		case "getRoleUsers":
			return members( session, params[ 0 ], params[ 1 ], "user" );
		case "createNewClassificationNode":
			return set( session, session.create( RECORD, null ), params[ 0 ], params[ 1 ] );
		case "updateClassificationNode":
			return set( session, ( TCComponent ) params[ 0 ], params[ 1 ], params[ 2 ] );
		case "searchClassificationNodes":
			return records( session, conditions( params ) ).toArray( new TCComponent[ 0 ] );
		case "searchClassificationSegments":
			return segments( session, records( session, conditions( params ) ) );
		case "searchClassificationUsers":
			return grantees( records( session, conditions( params ) ) );
		case "searchClassificationSegmentByUser":
			return segmentsByUser( session, ( String ) params[ 0 ], ( TCComponent ) params[ 1 ], ( TCComponent ) params[ 2 ], ( TCComponent ) params[ 3 ] );
		case "getCodeNumber":
			return codeNumber( session, ( String ) params[ 0 ], ( Integer ) params[ 1 ], ( Integer ) params[ 2 ], ( Integer ) params[ 3 ], ( Integer ) params[ 4 ] );
		case "delete_recycleID":
			for ( TCComponent counter : session.find( COUNTER ) ) {
				List<String> pool = new ArrayList<String>( Arrays.asList( ( String[] ) counter.getValue( "recycle_pool" ) ) );
				pool.remove( text( params[ 0 ] ) );
				counter.setValue( "recycle_pool", pool.toArray( new String[ 0 ] ) );
			}
			return null;
		case "saveComponentStringValues":
			conditions( new Object[] { params[ 1 ], params[ 2 ] } ).forEach( ( property, value ) -> ( ( TCComponent ) params[ 0 ] ).setValue( property, text( value ) ) );
			return null;
		case "getClassificationID":
			List<String[]> classes = StandInDb.query( "select b0.pcid from PPARENT pa join PSMLB0 b0 on b0.puid = pa.puid where pa.pval_0 = ? and pa.pseq = 1 and b0.pname = ?", params[ 0 ], params[ 1 ] );
			return classes.isEmpty() ? "" : classes.get( 0 )[ 0 ];
		case "sendItemToClassification":
			return sendToClassification( ( TCComponent ) params[ 0 ], ( String ) params[ 1 ], conditions( new Object[] { params[ 2 ], params[ 3 ] } ) );
		case "createNewItem":
			return createNewItem( session, params );
		case "ORIGIN_set_bypass":
		case "ORIGIN_close_bypass":
			session.getUser().setValue( "bypass", String.valueOf( name.equals( "ORIGIN_set_bypass" ) ) );
			return null;
		case "searchTreeORListNodes":
			return childNodes( session, text( conditions( params ).get( "cd9_current_node" ) ) );
		case "searchParentTreeOrListNodes":
			return parentNodes( session, text( conditions( params ).get( "cd9_current_node" ) ) );
		default:
			throw new TCException( "用户服务不存在: " + name );
		}
	}

	private static String text( Object value ) {
		return value == null ? "" : value.toString();
	}

	private static Map<String, Object> conditions( Object[] params ) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		Object[] names = ( Object[] ) params[ 0 ];
		Object[] values = ( Object[] ) params[ 1 ];
		for ( int i = 0; i < names.length; i++ ) {
			map.put( names[ i ].toString(), values[ i ] );
		}
		return map;
	}

	/** The distinct roles (role == null) or users of the group's members, of the role when given. */
	private static TCComponent[] members( TCSession session, Object group, Object role, String property ) {
		Set<TCComponent> found = new LinkedHashSet<TCComponent>();
		for ( TCComponent member : session.find( "GroupMember" ) ) {
			if ( member.getValue( "group" ) == group && ( role == null || member.getValue( "role" ) == role ) ) {
				found.add( ( TCComponent ) member.getValue( property ) );
			}
		}
		return found.toArray( new TCComponent[ 0 ] );
	}

	/** Sets the record's properties; the grant lists from comma-joined UIDs. */
	private static TCComponent set( TCSession session, TCComponent record, Object names, Object values ) throws TCException {
		for ( Map.Entry<String, Object> entry : conditions( new Object[] { names, values } ).entrySet() ) {
			String value = text( entry.getValue() );
			if ( GRANTS.contains( entry.getKey() ) ) {
				List<TCComponent> granted = new ArrayList<TCComponent>();
				for ( String uid : value.split( "," ) ) {
					if ( !uid.trim().isEmpty() ) {
						granted.add( session.stringToComponent( uid.trim() ) );
					}
				}
				record.setValue( entry.getKey(), granted.toArray( new TCComponent[ 0 ] ) );
			} else {
				record.setValue( entry.getKey(), value );
			}
		}
		return record;
	}

	/** The records whose every given property equals the given value; a grant list matches by a granted object's UID or name. */
	private static List<TCComponent> records( TCSession session, Map<String, Object> conditions ) {
		List<TCComponent> found = new ArrayList<TCComponent>();
		for ( TCComponent record : session.find( RECORD ) ) {
			boolean match = true;
			for ( Map.Entry<String, Object> condition : conditions.entrySet() ) {
				String value = text( condition.getValue() );
				Object stored = record.getValue( condition.getKey() );
				if ( stored instanceof TCComponent[] ) {
					match &= Arrays.stream( ( TCComponent[] ) stored ).anyMatch( c -> c.getUid().equals( value ) || c.toString().equals( value ) );
				} else {
					match &= text( stored ).equals( value );
				}
			}
			if ( match ) {
				found.add( record );
			}
		}
		return found;
	}

	private static TCComponent[] segments( TCSession session, List<TCComponent> records ) throws TCException {
		Set<TCComponent> found = new LinkedHashSet<TCComponent>();
		for ( TCComponent record : records ) {
			TCComponent segment = session.stringToComponent( record.getText( "cd9_segment" ) );
			if ( segment != null ) {
				found.add( segment );
			}
		}
		return found.toArray( new TCComponent[ 0 ] );
	}

	/** The groups, roles and users granted by the records, in that order. */
	private static TCComponent[] grantees( List<TCComponent> records ) {
		List<TCComponent> found = new ArrayList<TCComponent>();
		for ( String grant : GRANTS ) {
			for ( TCComponent record : records ) {
				if ( record.getValue( grant ) instanceof TCComponent[] ) {
					found.addAll( Arrays.asList( ( TCComponent[] ) record.getValue( grant ) ) );
				}
			}
		}
		return found.toArray( new TCComponent[ 0 ] );
	}

	/** The segments of the item type (any type when empty) whose records grant the user, the role or the group. */
	private static TCComponent[] segmentsByUser( TCSession session, String itemType, TCComponent user, TCComponent role, TCComponent group ) throws TCException {
		List<TCComponent> found = new ArrayList<TCComponent>();
		for ( TCComponent record : session.find( RECORD ) ) {
			if ( itemType == null || itemType.isEmpty() || record.getText( "cd9_node_name" ).equals( itemType ) ) {
				List<TCComponent> granted = Arrays.asList( grantees( Arrays.asList( record ) ) );
				if ( granted.contains( user ) || granted.contains( role ) || granted.contains( group ) ) {
					found.add( record );
				}
			}
		}
		return segments( session, found );
	}

	/** The prefix with the counter's next number, zero-padded to the length; "" when the maximum is passed. */
	private static String codeNumber( TCSession session, String prefix, int length, int start, int max, int step ) {
		String name = prefix + "$" + length + "$" + start + "$" + max + "$" + step;
		TCComponent counter = session.find( COUNTER ).stream().filter( c -> c.getText( "counter_name" ).equals( name ) ).findFirst().orElse( null );
		if ( counter == null ) {
			counter = session.create( COUNTER, null ).setValue( "counter_name", name ).setValue( "recycle_pool", new String[ 0 ] );
		}
		int next = counter.getValue( "last_value" ) == null ? start : Integer.parseInt( counter.getText( "last_value" ) ) + step;
		if ( next > max ) {
			return "";
		}
		String code = prefix + String.format( "%0" + length + "d", next );
		List<String> pool = new ArrayList<String>( Arrays.asList( ( String[] ) counter.getValue( "recycle_pool" ) ) );
		pool.add( code );
		counter.setValue( "last_value", String.valueOf( next ) ).setValue( "recycle_pool", pool.toArray( new String[ 0 ] ) );
		return code;
	}

	/** Classifies the object in the class with the values of the named attributes; "isAbstract" for a class that holds no objects. */
	private static String sendToClassification( TCComponent component, String classId, Map<String, Object> valuesByName ) throws TCException {
		List<String[]> classes = StandInDb.query( "select ptype from PSMLB0 where pcid = ?", classId );
		if ( classes.isEmpty() || !"storage".equals( classes.get( 0 )[ 0 ] ) ) {
			return "isAbstract";
		}
		Map<Integer, String> values = new LinkedHashMap<Integer, String>();
		for ( String[] attribute : StandInDb.query( "select d.punct, d.pname from PSMLB0 b0 join PSMLB1 b1 on b1.rtag_to_headeru = b0.puid join PUNCT_DICT d on d.punct = b1.punct where b0.pcid = ?", classId ) ) {
			if ( valuesByName.containsKey( attribute[ 1 ] ) ) {
				values.put( Integer.valueOf( attribute[ 0 ] ), text( valuesByName.get( attribute[ 1 ] ) ) );
			}
		}
		StandInDb.classify( component, component.getText( "item_id" ), classId, values );
		return "OK";
	}

	/**
	 * createNewItem(item ID, name, type, revision, folder, template item ID, dataset name): the item, in the user's
	 * Newstuff folder, its revision holding a copy of the template item's dataset of that name.
	 */
	private static TCComponent createNewItem( TCSession session, Object[] params ) throws TCException {
		TCComponentItem item = session.createItem( text( params[ 2 ] ), text( params[ 0 ] ), text( params[ 3 ] ), text( params[ 1 ] ), "" );
		TCComponentItem template = ( ( TCComponentItemType ) session.getTypeComponent( "Item" ) ).find( text( params[ 5 ] ) );
		if ( template != null ) {
			for ( TCComponent dataset : template.getLatestItemRevision().getReferenceListProperty( "IMAN_specification" ) ) {
				if ( dataset.getText( "object_name" ).equals( text( params[ 6 ] ) ) ) {
					TCComponent copy = session.create( dataset.getType(), null );
					session.copyValues( dataset, copy );
					item.getLatestItemRevision().add( "IMAN_specification", copy );
				}
			}
		}
		// the given folder, else the user's Newstuff
		( params[ 4 ] instanceof TCComponentFolder ? ( TCComponent ) params[ 4 ] : session.getUser().getNewStuffFolder() ).add( "contents", item );
		return item;
	}

	/** The rule nodes whose last ancestor is the node (the rule roots for an empty UID). */
	private static TCComponent[] childNodes( TCSession session, String uid ) {
		List<TCComponent> found = new ArrayList<TCComponent>();
		for ( TCComponent node : session.find( CODE_NODE ) ) {
			String path = node.getText( "cd9_parent_nodes" );
			if ( path.substring( path.lastIndexOf( ',' ) + 1 ).trim().equals( uid ) ) {
				found.add( node );
			}
		}
		return found.toArray( new TCComponent[ 0 ] );
	}

	/** The ancestors of the rule node, root first. */
	private static TCComponent[] parentNodes( TCSession session, String uid ) throws TCException {
		TCComponent node = session.stringToComponent( uid );
		List<TCComponent> found = new ArrayList<TCComponent>();
		if ( node != null ) {
			for ( String parent : node.getText( "cd9_parent_nodes" ).split( "," ) ) {
				if ( !parent.trim().isEmpty() ) {
					found.add( session.stringToComponent( parent.trim() ) );
				}
			}
		}
		return found.toArray( new TCComponent[ 0 ] );
	}
}
