// Stand-in of the host client's TCComponentListOfValuesType: finds a list of values of the current session by name.
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aifrcp.AIFUtility;

public class TCComponentListOfValuesType extends TCComponentType {

	public static TCComponentListOfValues findLOVByName( String lovName ) throws TCException {
		TCSession session = ( TCSession ) AIFUtility.getCurrentApplication().getSession();
		for ( TCComponent lov : session.find( "ListOfValues" ) ) {
			if ( lov.getText( "lov_name" ).equals( lovName ) ) {
				return ( TCComponentListOfValues ) lov;
			}
		}
		return null;
	}
}
