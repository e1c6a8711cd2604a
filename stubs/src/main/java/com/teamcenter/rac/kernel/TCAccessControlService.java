// Stand-in of the host client's TCAccessControlService: an accessor may write an object it owns (owning_user,
// owning_group), or one that has no owner.
package com.teamcenter.rac.kernel;

public class TCAccessControlService {

	public boolean[] checkAccessorsPrivileges( TCComponent[] accessors, TCComponent target, String[] privileges ) throws TCException {
		Object user = target.getValue( "owning_user" );
		Object group = target.getValue( "owning_group" );
		boolean granted = user == null && group == null;
		for ( TCComponent accessor : accessors ) {
			granted |= accessor != null && ( accessor == user || accessor == group );
		}
		boolean[] result = new boolean[ privileges.length ];
		java.util.Arrays.fill( result, granted );
		return result;
	}
}
