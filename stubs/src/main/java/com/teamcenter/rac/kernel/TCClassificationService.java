// Stand-in of the host client's TCClassificationService over the classification store (ics.StandInDb).
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinitions;
import com.teamcenter.rac.kernel.ics.StandInDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lookups read the classification store through StandInDb: getChildren gives an empty array on a
 * store error, and findValues takes the class ID from values[0] and ignores the other filters.
 */
public class TCClassificationService {

	public ICSAdminClass newICSAdminClass() {
		return new ICSAdminClass();
	}

	public ICSApplicationObject newICSApplicationObject( String appId ) throws TCException {
		return new ICSApplicationObject();
	}

	/** The child classes and groups of the node, by name. */
	public ICSHierarchyNodeDescriptor[] getChildren( String parentId, boolean b1, boolean b2, int i1, int i2 ) {
		try {
			List<ICSHierarchyNodeDescriptor> children = new ArrayList<ICSHierarchyNodeDescriptor>();
			for ( String[] row : StandInDb.query( "select b0.pcid, b0.pname, b0.ptype from PPARENT pa join PSMLB0 b0 on b0.puid = pa.puid where pa.pval_0 = ? and pa.pseq = '1' order by b0.pname", parentId ) ) {
				children.add( StandInDb.node( row[ 0 ], row[ 1 ], row[ 2 ] ) );
			}
			return children.toArray( new ICSHierarchyNodeDescriptor[ 0 ] );
		} catch ( TCException e ) {
			e.printStackTrace();
			return new ICSHierarchyNodeDescriptor[ 0 ];
		}
	}

	public ICSUnitDefinitions getUnitDefinitions() {
		return StandInDb.units();
	}

	/** The distinct values stored for the attribute (attrId) in the class given with the key -600. */
	public List findValues( int[] attrIds, String[] values, int activeUnitSystem, int unitSystem, int attrId, ICSPropertyDescription description, ICSKeyLov keyLov, HashMap storage ) throws TCException {
		String classId = values[ 0 ];
		return StandInDb.values( classId, attrId, description.getFormat() );
	}
}
