// Stand-in of the host client's SaveItemAsDialog: saves an item (or item revision) as a new item with the ID,
// revision and name of its fields; 指派 assigns an ID (assignID), 确定 saves and closes, 应用 saves.
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.core._2008_06.DataManagement.GetRevNRAttachResponse;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SaveItemAsDialog extends AbstractSaveAsDialog {

	private static final long serialVersionUID = 1L;
	protected TCSession session;
	protected TCComponent currentComponent;
	protected JTextField id = new JTextField( 16 );
	protected JTextField rev = new JTextField( 4 );
	protected JTextField nameField = new JTextField( 20 );
	protected JButton okButton = new JButton( "确定" );
	protected JButton applyButton = new JButton( "应用" );
	protected Frame parentFrame;
	protected GetRevNRAttachResponse revResponse;
	/** Stand-in only: the last item saved. */
	public TCComponentItem savedItem;

	public SaveItemAsDialog( Frame frame, InterfaceAIFComponent component ) {
		super( frame, component );
		parentFrame = frame;
		currentComponent = ( TCComponent ) component;
		session = currentComponent.getSession();
		JPanel form = new JPanel( new GridLayout( 3, 2 ) );
		JPanel idRow = new JPanel( new BorderLayout() );
		JButton assign = new JButton( "指派" );
		idRow.add( id, BorderLayout.CENTER );
		idRow.add( assign, BorderLayout.EAST );
		form.add( new JLabel( "ID:" ) );
		form.add( idRow );
		form.add( new JLabel( "版本:" ) );
		form.add( rev );
		form.add( new JLabel( "名称:" ) );
		form.add( nameField );
		getContentPane().add( form, BorderLayout.CENTER );
		assign.addActionListener( e -> assignID() );
		okButton.addActionListener( e -> {
			if ( save() ) {
				dispose();
			}
		} );
		applyButton.addActionListener( e -> save() );
		JButton cancel = new JButton( "取消" );
		cancel.addActionListener( e -> dispose() );
		buttons.add( okButton );
		buttons.add( applyButton );
		buttons.add( cancel );
		addAssignToProjectTab();
		pack();
	}

	public void addAssignToProjectTab() {
	}

	/** A new ID and first revision from the server. */
	protected void assignID() {
		try {
			com.teamcenter.rac.kernel.TCComponentItemType type = ( com.teamcenter.rac.kernel.TCComponentItemType ) session.getTypeComponent( currentComponent.getType() );
			id.setText( type.getNewID() );
			rev.setText( type.getNewRev( null ) );
		} catch ( TCException e ) {
			MessageBox.post( parentFrame, e );
		}
	}

	protected void assignRevIdWithRevisionRule() {
		rev.setText( "A" );
	}

	public void postSaveComponentAs( TCComponentItem item ) {
	}

	private boolean save() {
		savedItem = null;
		saveComponentAs();
		return savedItem != null;
	}

	/** The copy under the fields' ID, revision and name, in the user's Newstuff folder; then postSaveComponentAs. */
	@Override
	public void saveComponentAs() {
		try {
			TCComponentItemRevision revision = currentComponent instanceof TCComponentItem ? ( ( TCComponentItem ) currentComponent ).getLatestItemRevision() : ( TCComponentItemRevision ) currentComponent;
			if ( id.getText().trim().isEmpty() || rev.getText().trim().isEmpty() || nameField.getText().trim().isEmpty() ) {
				MessageBox.post( parentFrame, "ID、版本和名称不能为空", "另存为", 1 );
				return;
			}
			savedItem = revision.saveAsItem( id.getText().trim(), rev.getText().trim(), nameField.getText().trim(), "", true, null );
			session.getUser().getNewStuffFolder().add( "contents", savedItem );
			postSaveComponentAs( savedItem );
		} catch ( TCException e ) {
			MessageBox.post( parentFrame, e );
		}
	}
}
