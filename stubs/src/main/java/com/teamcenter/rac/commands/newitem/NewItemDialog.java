// Stand-in of the host client's new-item dialog: holds the wizard (dialogPanel) and runs the create operation.
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.DialogForBOMLine;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class NewItemDialog extends AbstractAIFDialog implements PropertyChangeListener, InterfaceAIFOperationListener {

	private static final long serialVersionUID = 1L;
	protected DialogForBOMLine viDialog;
	protected JLabel dialogIcon;
	protected JPanel parentPanel;
	protected NewItemPanel dialogPanel;
	protected boolean closeOnFinish = true;
	protected NewItemOperation operation;
	public boolean showUOM;
	public boolean showQuantity;
	private NewItemCommand command;
	private Frame parent;

	public NewItemDialog( NewItemCommand command ) {
		this( command.parentFrame, command, null );
	}

	public NewItemDialog( DialogForBOMLine viDialog ) {
		this( null, null, viDialog );
	}

	public NewItemDialog( NewItemCommand command, Boolean includeExisting ) {
		this( command );
	}

	public NewItemDialog( Frame parent, boolean modal ) {
		this( parent, null, null );
	}

	private NewItemDialog( Frame parent, NewItemCommand command, DialogForBOMLine viDialog ) {
		super( parent, false );
		this.parent = parent;
		this.command = command;
		this.viDialog = viDialog;
		initUI();
	}

	public void initUI() {
		setTitle( getDialogTitle( false ) );
		dialogPanel = new NewItemPanel( getParent(), getSession(), this );
		getContentPane().add( dialogPanel );
		pack();
	}

	protected String getDialogTitle( boolean variant ) {
		return variant ? "新建变体零组件" : "新建零组件";
	}

	protected boolean isVariantItemCreation() {
		return viDialog != null;
	}

	public NewItemCommand getCommand() {
		return command;
	}

	public TCSession getSession() {
		return ( TCSession ) com.teamcenter.rac.aifrcp.AIFUtility.getCurrentApplication().getSession();
	}

	@Override
	public Frame getParent() {
		return parent;
	}

	public boolean isAutoExposureForCreateEnabled() {
		return false;
	}

	public String getItemType() {
		return dialogPanel.selectedItemType;
	}

	/** Runs the create operation; this dialog listens to it. */
	public void startCommandOperation() {
		operation = new NewItemOperation( this );
		operation.addOperationListener( this );
		operation.addPropertyChangeListener( this );
		// In this stub the session runs the operation at once on this thread, so endOperation
		// reaches dialogPanel before queueOperation returns. The host's session instead queues the
		// operation and runs it later in the background.
		getSession().queueOperation( operation );
	}

	@Override
	public void startOperation( String name ) {
	}

	@Override
	public void endOperation() {
		dialogPanel.endOperation();
	}

	@Override
	public void propertyChange( PropertyChangeEvent event ) {
	}
}
