// Stand-in of the host client's TCComponentItemRevision: item_revision_id, its item (items_tag), master form.
package com.teamcenter.rac.kernel;

public class TCComponentItemRevision extends TCComponent {

	public TCComponentItem getItem() throws TCException {
		return ( TCComponentItem ) getReferenceProperty( "items_tag" );
	}

	/** A new item of this revision's item type: a copy of the revision's item, revision and master forms. */
	public TCComponentItem saveAsItem( String itemId, String revId, String name, String desc, boolean deepCopy, TCComponent[] extra ) throws TCException {
		TCComponentItem item = getItem();
		if ( ( ( TCComponentItemType ) item.getTypeComponent() ).find( itemId ) != null ) {
			throw new TCException( "ID已存在: " + itemId );
		}
		TCComponentItem newItem = session.createItem( item.getType(), itemId, revId, name, desc );
		session.copyValues( item, newItem, "item_id", "object_name", "object_desc", "revision_list", "IMAN_master_form" );
		session.copyValues( this, newItem.getLatestItemRevision(), "item_id", "item_revision_id", "object_name", "object_desc", "items_tag", "IMAN_master_form_rev" );
		return newItem;
	}
}
