// Stand-in of the host client's TCTextService: localized texts are the keys themselves.
package com.teamcenter.rac.kernel;

public class TCTextService {

	public String getTextValue( String key ) throws TCException {
		return key;
	}
}
