// Stand-in of the host client's TCComponentICO: the classification of an object (its PICM0 row in the store).
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.StandInDb;

import java.util.List;
import java.util.Map;

/**
 * of builds one ICO for each PICM0 row whose rerefu is the object's UID, and every such ICO gets
 * the same uid; descriptors and attributes are read back from the store.
 */
public class TCComponentICO extends TCComponent {

	private TCComponent classified;

	static TCComponentICO[] of( TCComponent component ) throws TCException {
		List<String[]> rows = StandInDb.query( "select pcid from PICM0 where rerefu = ?", component.getUid() );
		TCComponentICO[] icos = new TCComponentICO[ rows.size() ];
		for ( int i = 0; i < icos.length; i++ ) {
			icos[ i ] = new TCComponentICO();
			icos[ i ].session = component.session;
			icos[ i ].type = "ICO";
			icos[ i ].uid = "ico_" + component.getUid();
			icos[ i ].classified = component;
			icos[ i ].setValue( "class_id", rows.get( i )[ 0 ] );
		}
		return icos;
	}

	public ICSPropertyDescription[] getICSPropertyDescriptors() throws TCException {
		ICSApplicationObject application = new ICSApplicationObject();
		application.setView( getText( "class_id" ) );
		return application.getView().getPropertyDescriptions();
	}

	/** Stand-in only: attribute name → value. */
	Map<String, String> getAttributes() throws TCException {
		return StandInDb.classifiedValues( classified.getUid() );
	}
}
