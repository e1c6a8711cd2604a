// Stand-in of the host client's TCComponentUser (type User of the object store).
package com.teamcenter.rac.kernel;

public class TCComponentUser extends TCComponent {

	public String getUserId() throws TCException {
		return getText( "user_id" );
	}
}
