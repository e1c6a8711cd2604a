// Stand-in of the host client's item-type step: a list of the item types (Connor_load_only_item_types, else Item).
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class ItemTypePanel extends AbstractControlWizardStepPanel {

	private static final long serialVersionUID = 1L;
	private final List<String> typeNames = new ArrayList<String>();
	/** Stand-in only: the list of type display names. */
	public final JList<String> typeList;

	ItemTypePanel( TCSession session, AbstractNewItemPanel panel ) {
		super( "选择类型" );
		setLayout( new BorderLayout() );
		DefaultListModel<String> model = new DefaultListModel<String>();
		String[] names = session.getPreferenceService().getStringValues( "Connor_load_only_item_types" );
		for ( String name : names == null ? new String[] { "Item" } : names ) {
			try {
				if ( session.getTypeComponent( name ) != null ) {
					typeNames.add( name );
					model.addElement( session.getTypeComponent( name ).getDisplayType() );
				}
			} catch ( TCException e ) {
				e.printStackTrace();
			}
		}
		typeList = new JList<String>( model );
		typeList.addListSelectionListener( e -> panel.selectedItemType = typeList.getSelectedIndex() < 0 ? "" : typeNames.get( typeList.getSelectedIndex() ) );
		add( new JLabel( "类型:" ), BorderLayout.NORTH );
		add( new JScrollPane( typeList ), BorderLayout.CENTER );
	}

	public void setSelectedItemType( String type ) {
		typeList.setSelectedIndex( typeNames.indexOf( type ) );
	}
}
