// Stand-in of the host client's TCComponentItem: item_id, object_name, its revisions (revision_list) and master form.
package com.teamcenter.rac.kernel;

public class TCComponentItem extends TCComponent {

	public TCComponentItemRevision getLatestItemRevision() throws TCException {
		TCComponent[] revisions = getReferenceListProperty( "revision_list" );
		return revisions.length == 0 ? null : ( TCComponentItemRevision ) revisions[ revisions.length - 1 ];
	}

	public String getNewID() throws TCException {
		return ( ( TCComponentItemType ) getTypeComponent() ).getNewID();
	}
}
