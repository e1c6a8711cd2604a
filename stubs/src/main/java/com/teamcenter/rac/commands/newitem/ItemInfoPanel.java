// Stand-in of the host client's item information step: ID (with 指派, which assigns one), revision and name.
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ItemInfoPanel extends AbstractControlWizardStepPanel {

	private static final long serialVersionUID = 1L;
	protected TCSession session;
	public AbstractNewItemPanel itemPanel;
	public JPanel itemInfoPanel;
	protected JLabel infoLabel;
	protected JPanel otherPropertyPanel;
	protected JPanel nonPropertiesPanel;
	protected JPanel namingAndNumberingPanel;
	protected JTextField idTextField;
	protected JTextField revTextField;
	protected JTextField nameTextField;

	public ItemInfoPanel( TCSession session, AbstractNewItemPanel itemPanel ) {
		this( null, session, itemPanel, false, false, false );
	}

	public ItemInfoPanel( Frame frame, TCSession session, AbstractNewItemPanel itemPanel ) {
		this( frame, session, itemPanel, false, false, false );
	}

	public ItemInfoPanel( Frame frame, TCSession session, AbstractNewItemPanel itemPanel, boolean includeExisting ) {
		this( frame, session, itemPanel, includeExisting, false, false );
	}

	public ItemInfoPanel( Frame frame, TCSession session, AbstractNewItemPanel itemPanel, boolean includeExisting, boolean showUOM, boolean showQuantity ) {
		super( "零组件信息" );
		this.session = session;
		this.itemPanel = itemPanel;
		initPanel();
	}

	public void initPanel() {
		setLayout( new VerticalLayout( 5, 2, 2, 2, 2 ) );
		buildBaseItemInfoPanel();
		add( "top.bind", itemInfoPanel );
	}

	/** The ID, revision and name fields. */
	public void buildBaseItemInfoPanel() {
		idTextField = new JTextField( 16 );
		revTextField = new JTextField( 4 );
		nameTextField = new JTextField( 24 );
		JButton assign = new JButton( "指派" );
		assign.addActionListener( e -> getAssignedIds() );
		itemInfoPanel = new JPanel( new PropertyLayout() );
		itemInfoPanel.add( "1.1.left.center", new JLabel( "零组件ID:" ) );
		itemInfoPanel.add( "1.2.left.center", idTextField );
		itemInfoPanel.add( "1.3.left.center", assign );
		itemInfoPanel.add( "2.1.left.center", new JLabel( "版本:" ) );
		itemInfoPanel.add( "2.2.left.center", revTextField );
		itemInfoPanel.add( "3.1.left.center", new JLabel( "名称:" ) );
		itemInfoPanel.add( "3.2.left.center", nameTextField );
		namingAndNumberingPanel = new JPanel();
	}

	protected JPanel buildStaticPropertiesPanel() {
		return new JPanel();
	}

	protected JPanel buildNonPropertiesPanel() {
		return new JPanel();
	}

	protected void applyMetaModelSettings( Object createDefinition ) {
	}

	protected void getPreferenceSettings() {
	}

	protected String getPageTitle() {
		return "零组件信息";
	}

	protected Icon getPageIcon() {
		return null;
	}

	protected void setOptions() {
	}

	protected void setFocus() {
		if ( nameTextField != null ) {
			nameTextField.requestFocusInWindow();
		}
	}

	protected void setButtons() {
	}

	/** A new ID and first revision of the selected type from the server. */
	public void getAssignedIds() {
		try {
			TCComponentItemType type = ( TCComponentItemType ) session.getTypeComponent( itemPanel.selectedItemType );
			idTextField.setText( type.getNewID() );
			revTextField.setText( type.getNewRev( null ) );
		} catch ( TCException e ) {
			MessageBox.post( e, true );
		}
	}

	protected void assignRevIdWithRevisionRule() {
		revTextField.setText( "A" );
	}

	/** ID, revision and name are given and no item of the type has the ID. */
	public boolean validateId() {
		try {
			if ( idTextField.getText().trim().isEmpty() || revTextField.getText().trim().isEmpty() || nameTextField.getText().trim().isEmpty() ) {
				MessageBox.post( "零组件ID、版本和名称不能为空!", "INFO", 4 );
				return false;
			}
			if ( ( ( TCComponentItemType ) session.getTypeComponent( "Item" ) ).find( idTextField.getText().trim() ) != null ) {
				MessageBox.post( "零组件ID已存在: " + idTextField.getText().trim(), "INFO", 4 );
				return false;
			}
		} catch ( TCException e ) {
			MessageBox.post( e, true );
			return false;
		}
		return true;
	}

	/** Stand-in only: the entered ID, revision and name. */
	String[] values() {
		return new String[] { idTextField.getText().trim(), revTextField.getText().trim(), nameTextField.getText().trim() };
	}
}
