// Stand-in of the host client's new-item wizard: the steps type, item information and finish; Finish validates
// the information and runs the dialog's create operation.
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JSplitPane;

public class NewItemPanel extends AbstractNewItemPanel {

	private static final long serialVersionUID = 1L;
	protected ItemTypePanel itemTypePanel;
	public JSplitPane splitPane;
	/** Stand-in only: the information step. */
	public ItemInfoPanel infoPanel;
	private final Frame parent;
	private final TCSession session;
	private final boolean includeExisting;
	private boolean closeOnFinish = true;

	public NewItemPanel( Frame parent, TCSession session, NewItemDialog dialog ) {
		this( parent, session, dialog, Boolean.FALSE );
	}

	public NewItemPanel( Frame parent, TCSession session, NewItemDialog dialog, Boolean includeExisting ) {
		this.parent = parent;
		this.session = session;
		this.dialog = dialog;
		this.includeExisting = includeExisting;
		splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, controlPanel, stepArea );
		splitPane.setDividerLocation( 0.2 );
		splitPane.setResizeWeight( 0.2 );
		add( splitPane, BorderLayout.CENTER );
	}

	@Override
	protected void loadPanels() {
		itemTypePanel = new ItemTypePanel( session, this );
		infoPanel = createInfoPanel( parent, session, includeExisting );
		stepPanels.add( itemTypePanel );
		stepPanels.add( infoPanel );
	}

	public ItemInfoPanel createInfoPanel( Frame parent, TCSession session, boolean includeExisting ) {
		return new ItemInfoPanel( parent, session, this, includeExisting );
	}

	/** A type must be chosen before the information step. */
	@Override
	protected boolean beforeSetPanel( int index ) {
		return index == 0 || !selectedItemType.isEmpty();
	}

	@Override
	protected void finish() {
		if ( !selectedItemType.isEmpty() && infoPanel.validateId() ) {
			dialog.startCommandOperation();
		}
	}

	/** Stand-in only: the entered ID, revision and name. */
	String[] values() {
		return infoPanel.values();
	}

	public void setCloseOnFinish( boolean closeOnFinish ) {
		this.closeOnFinish = closeOnFinish;
	}

	/** After the create operation: the dialog closes when it should. */
	public void endOperation() {
		if ( closeOnFinish && dialog.operation.getNewComponent() != null ) {
			dialog.dispose();
		}
	}
}
