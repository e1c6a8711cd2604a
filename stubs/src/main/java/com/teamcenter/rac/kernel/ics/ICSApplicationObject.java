// Stand-in of the host client's ICSApplicationObject: classifies an object (create), in a class (setView), with
// attribute values (setProperties); save writes it to the classification store.
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.HashMap;
import java.util.Map;

public class ICSApplicationObject {

	private String objectId;
	private String uid;
	private ICSView view;
	private final Map<Integer, String> values = new HashMap<Integer, String>();

	public void create( String objectId, String uid ) throws TCException {
		this.objectId = objectId;
		this.uid = uid;
	}

	public void setView( String classId ) throws TCException {
		view = new ICSView( classId );
	}

	public void setView( String viewType, String classId ) throws TCException {
		view = new ICSView( classId );
	}

	public ICSView getView() {
		return view;
	}

	public void setProperties( ICSProperty[] properties ) throws TCException {
		for ( ICSProperty property : properties ) {
			values.put( property.attributeId, property.value );
		}
	}

	public void save() throws TCException {
		TCSession session = ( TCSession ) AIFUtility.getCurrentApplication().getSession();
		StandInDb.classify( session.stringToComponent( uid ), objectId, view.getClassID(), values );
	}
}
