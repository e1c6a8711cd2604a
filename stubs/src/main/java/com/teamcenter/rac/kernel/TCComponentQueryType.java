// Stand-in of the host client's TCComponentQueryType (type ImanQuery): finds a saved query by name.
package com.teamcenter.rac.kernel;

public class TCComponentQueryType extends TCComponentType {

	public TCComponent find( String queryName ) throws TCException {
		for ( TCComponent query : session.find( "ImanQuery" ) ) {
			if ( query.getText( "query_name" ).equals( queryName ) ) {
				return query;
			}
		}
		return null;
	}
}
