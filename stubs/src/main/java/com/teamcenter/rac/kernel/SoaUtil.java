// Stand-in of the host client's SoaUtil: a service call's partial errors become an exception.
package com.teamcenter.rac.kernel;

import com.teamcenter.soa.client.model.ServiceData;

public class SoaUtil {

	public static void handlePartialErrors( ServiceData serviceData, Object a, Object b, boolean display ) throws TCExceptionPartial {
		if ( serviceData != null && serviceData.sizeOfPartialErrors() > 0 ) {
			throw new TCExceptionPartial( String.join( "\n", serviceData.getPartialError( 0 ).getMessages() ) );
		}
	}
}
