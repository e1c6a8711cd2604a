// Stand-in of the host client's NewItemOperation: creates the item of the dialog's type with the entered ID,
// revision and name, in the user's Newstuff folder.
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;

public class NewItemOperation extends AbstractAIFOperation {

	protected List newComps = new ArrayList( 0 );
	private NewItemDialog dialog;

	public NewItemOperation() {
	}

	public NewItemOperation( NewItemDialog dialog ) {
		this.dialog = dialog;
	}

	public NewItemOperation( NewItemCommand command ) {
	}

	@Override
	public void executeOperation() throws Exception {
		TCSession session = dialog.getSession();
		String[] values = dialog.dialogPanel.values();
		TCComponentItem item = session.createItem( dialog.getItemType(), values[ 0 ], values[ 1 ], values[ 2 ], "" );
		session.getUser().getNewStuffFolder().add( "contents", item );
		addToCache( item );
	}

	public void addToCache( TCComponent component ) {
		newComps.add( component );
	}

	public TCComponent getNewComponent() {
		return newComps == null || newComps.isEmpty() ? null : ( TCComponent ) newComps.get( 0 );
	}
}
