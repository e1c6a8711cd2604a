// Stand-in of the host server's classification store (the server cannot be had here): the PostgreSQL tables of
// stubs/db/schema.sql, reached with the connection of the site preference DFL2_SQL_Connect (host:port/db, user,
// password). PSMLB0 holds the classes (pcid, pname, ptype: group, abstract or storage), PPARENT their parent
// (pval_0, pseq 1), PSMLB1 a class's attributes (punct, the storage column pdbindex of PICM0, pmandatory),
// PUNCT_DICT the attributes (name, format, size, decimals, unit, key list "key=value;…"), PICM0 the classified
// objects and PWORKSPACEOBJECT their names.
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StandInDb {

	/** Stand-in only: runs the query with the parameters; one String[] per row. */
	public static List<String[]> query( String sql, Object... params ) throws TCException {
		String[] connect = ( ( TCSession ) AIFUtility.getCurrentApplication().getSession() ).getPreferenceService().getStringValues( "DFL2_SQL_Connect" );
		try ( Connection connection = DriverManager.getConnection( "jdbc:postgresql://" + connect[ 0 ], connect[ 1 ], connect[ 2 ] );
				PreparedStatement statement = connection.prepareStatement( sql ) ) {
			for ( int i = 0; i < params.length; i++ ) {
				statement.setObject( i + 1, params[ i ] );
			}
			List<String[]> rows = new ArrayList<String[]>();
			if ( statement.execute() ) {
				ResultSet rs = statement.getResultSet();
				while ( rs.next() ) {
					String[] row = new String[ rs.getMetaData().getColumnCount() ];
					for ( int i = 0; i < row.length; i++ ) {
						row[ i ] = rs.getString( i + 1 );
					}
					rows.add( row );
				}
			}
			return rows;
		} catch ( SQLException e ) {
			throw new TCException( "分类库: " + e.getMessage() );
		}
	}

	/** The attributes of the class: { punct, pdbindex, pmandatory, pname, pformat, psize, pdecimals, punit, pkeylov }. */
	static List<String[]> attributes( String classId ) throws TCException {
		return query( "select b1.punct, b1.pdbindex, b1.pmandatory, d.pname, d.pformat, d.psize, d.pdecimals, d.punit, d.pkeylov "
				+ "from PSMLB0 b0 join PSMLB1 b1 on b1.rtag_to_headeru = b0.puid left join PUNCT_DICT d on d.punct = b1.punct where b0.pcid = ? order by b1.pdbindex", classId );
	}

	static ICSFormat format( String[] attribute ) {
		ICSKeyLov keyLov = null;
		if ( attribute[ 8 ] != null && !attribute[ 8 ].isEmpty() ) {
			List<String> keys = new ArrayList<String>();
			List<String> values = new ArrayList<String>();
			for ( String pair : attribute[ 8 ].split( ";" ) ) {
				keys.add( pair.substring( 0, pair.indexOf( '=' ) ) );
				values.add( pair.substring( pair.indexOf( '=' ) + 1 ) );
			}
			keyLov = new ICSKeyLov( keys.toArray( new String[ 0 ] ), values.toArray( new String[ 0 ] ) );
		}
		return new ICSFormat( Integer.parseInt( attribute[ 4 ] ), Integer.parseInt( attribute[ 5 ] ), Integer.parseInt( attribute[ 6 ] ), keyLov );
	}

	/** Stand-in only: a node of the class hierarchy. */
	public static ICSHierarchyNodeDescriptor node( String id, String name, String type ) {
		return new ICSHierarchyNodeDescriptor( id, name, type );
	}

	/** Stand-in only: the units the attributes use. */
	public static ICSUnitDefinitions units() {
		List<String> labels = new ArrayList<String>();
		try {
			for ( String[] row : query( "select distinct punit from PUNCT_DICT where punit <> '' order by punit" ) ) {
				labels.add( row[ 0 ] );
			}
		} catch ( TCException e ) {
			e.printStackTrace();
		}
		return new ICSUnitDefinitions( labels );
	}

	/** Stand-in only: the distinct values stored for the attribute in the class. */
	public static List<ICSAutoFilterValue> values( String classId, int attributeId, ICSFormat format ) throws TCException {
		List<ICSAutoFilterValue> values = new ArrayList<ICSAutoFilterValue>();
		for ( String[] attribute : attributes( classId ) ) {
			if ( Integer.parseInt( attribute[ 0 ] ) == attributeId ) {
				String column = String.format( "psm%02d", Integer.parseInt( attribute[ 1 ] ) );
				for ( String[] row : query( "select distinct " + column + " from PICM0 where pcid = ? and " + column + " is not null order by 1", classId ) ) {
					values.add( new ICSAutoFilterValue( row[ 0 ], format ) );
				}
			}
		}
		return values;
	}

	/** Stand-in only: attribute name → value of the object's classification, empty when it has none. */
	public static Map<String, String> classifiedValues( String uid ) throws TCException {
		Map<String, String> values = new java.util.LinkedHashMap<String, String>();
		for ( String[] ico : query( "select pcid from PICM0 where rerefu = ?", uid ) ) {
			for ( String[] attribute : attributes( ico[ 0 ] ) ) {
				String column = String.format( "psm%02d", Integer.parseInt( attribute[ 1 ] ) );
				values.put( attribute[ 3 ], query( "select " + column + " from PICM0 where rerefu = ?", uid ).get( 0 )[ 0 ] );
			}
		}
		return values;
	}

	/** Stand-in only: classifies the object in the class with the attribute values (attribute id → value): its PICM0 row, replacing an earlier one. */
	public static void classify( TCComponent component, String objectId, String classId, Map<Integer, String> values ) throws TCException {
		List<String[]> attributes = attributes( classId );
		if ( attributes.isEmpty() ) {
			throw new TCException( "分类不存在或没有属性: " + classId );
		}
		query( "delete from PICM0 where rerefu = ?", component.getUid() );
		query( "insert into PICM0 (puid, pid, pcid, rerefu) values (?, ?, ?, ?)", "ico_" + component.getUid(), objectId, classId, component.getUid() );
		for ( String[] attribute : attributes ) {
			String value = values.get( Integer.valueOf( attribute[ 0 ] ) );
			if ( value != null ) {
				query( String.format( "update PICM0 set psm%02d = ? where rerefu = ?", Integer.parseInt( attribute[ 1 ] ) ), value, component.getUid() );
			}
		}
		query( "delete from PWORKSPACEOBJECT where puid = ?", component.getUid() );
		query( "insert into PWORKSPACEOBJECT (puid, pobject_name) values (?, ?)", component.getUid(), component.toString() );
	}
}
