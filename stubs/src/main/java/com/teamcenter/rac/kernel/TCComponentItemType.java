// Stand-in of the host client's TCComponentItemType: finds items of the type by ID and gives new IDs and revisions.
package com.teamcenter.rac.kernel;

public class TCComponentItemType extends TCComponentType {

	/** The item of this type (or a sub-type) with the ID, or null. */
	public TCComponentItem find( String itemId ) throws TCException {
		for ( TCComponent item : session.find( type ) ) {
			if ( item.getText( "item_id" ).equals( itemId ) ) {
				return ( TCComponentItem ) item;
			}
		}
		return null;
	}

	/** The server's next free system ID: six digits from the site counter. */
	public String getNewID() throws TCException {
		String id;
		do {
			id = String.format( "%06d", session.nextSystemId() );
		} while ( ( ( TCComponentItemType ) session.getTypeComponent( "Item" ) ).find( id ) != null );
		return id;
	}

	/** The first revision ID of a new item ("A"), or the next letter after the item's latest revision. */
	public String getNewRev( TCComponentItem item ) throws TCException {
		if ( item == null || item.getLatestItemRevision() == null ) {
			return "A";
		}
		String last = item.getLatestItemRevision().getText( "item_revision_id" );
		return last.isEmpty() ? "A" : String.valueOf( ( char ) ( last.charAt( 0 ) + 1 ) );
	}

	public boolean isNewRevModifiable( TCComponentItem item, String revId ) throws TCException {
		return true;
	}
}
