// Stand-in of the host client's ICSView: a class's attributes as a form; abstract classes and groups have none.
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

public class ICSView {

	private final String classId;
	private final boolean isAbstract;
	private final ICSPropertyDescription[] descriptions;

	ICSView( String classId ) throws TCException {
		this.classId = classId;
		List<String[]> classes = StandInDb.query( "select ptype from PSMLB0 where pcid = ?", classId );
		if ( classes.isEmpty() ) {
			throw new TCException( "分类不存在: " + classId );
		}
		isAbstract = !"storage".equals( classes.get( 0 )[ 0 ] );
		List<ICSPropertyDescription> list = new ArrayList<ICSPropertyDescription>();
		for ( String[] attribute : StandInDb.attributes( classId ) ) {
			list.add( new ICSPropertyDescription( Integer.parseInt( attribute[ 0 ] ), attribute[ 3 ], "1".equals( attribute[ 2 ] ), attribute[ 7 ], StandInDb.format( attribute ) ) );
		}
		descriptions = list.toArray( new ICSPropertyDescription[ 0 ] );
	}

	public boolean isAbstract() {
		return isAbstract;
	}

	public ICSPropertyDescription[] getPropertyDescriptions() {
		return descriptions;
	}

	public String getClassID() {
		return classId;
	}

	public int getActiveUnitsystem() {
		return 0;
	}

	public int getClassUnitSystem() {
		return 0;
	}
}
