// Stand-in of the host client's ICSAdminClass: a classification class with its attributes, read from the store.
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

public class ICSAdminClass {

	private ICSAdminClassAttribute[] attributes = new ICSAdminClassAttribute[ 0 ];

	public void load( String classId ) throws TCException {
		if ( StandInDb.query( "select puid from PSMLB0 where pcid = ?", classId ).isEmpty() ) {
			throw new TCException( "分类不存在: " + classId );
		}
		List<ICSAdminClassAttribute> list = new ArrayList<ICSAdminClassAttribute>();
		for ( String[] attribute : StandInDb.attributes( classId ) ) {
			list.add( new ICSAdminClassAttribute( Integer.parseInt( attribute[ 0 ] ), attribute[ 3 ], StandInDb.format( attribute ) ) );
		}
		attributes = list.toArray( new ICSAdminClassAttribute[ 0 ] );
	}

	public ICSAdminClassAttribute[] getAttributes() {
		return attributes;
	}
}
