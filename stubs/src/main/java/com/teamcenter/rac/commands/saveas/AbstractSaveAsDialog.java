// Stand-in of the host client's save-as dialog: asks a new name and copies the object (other kinds of object).
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractSaveAsDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;
	/** Stand-in only: the object saved as another. */
	protected final TCComponent source;
	/** Stand-in only: the field of the copy's name, and the buttons. */
	protected final JTextField copyName = new JTextField( 20 );
	protected final JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );

	protected AbstractSaveAsDialog( Frame frame, InterfaceAIFComponent component ) {
		super( frame, true );
		source = ( TCComponent ) component;
		setTitle( "另存为" );
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( buttons, BorderLayout.SOUTH );
	}

	/** Stand-in only: the plain form, a name and OK / Cancel. */
	protected void buildNameForm() {
		JPanel form = new JPanel();
		form.add( new JLabel( "名称:" ) );
		copyName.setText( source.toString() );
		form.add( copyName );
		getContentPane().add( form, BorderLayout.CENTER );
		JButton ok = new JButton( "确定" );
		ok.addActionListener( e -> {
			saveComponentAs();
			dispose();
		} );
		JButton cancel = new JButton( "取消" );
		cancel.addActionListener( e -> dispose() );
		buttons.add( ok );
		buttons.add( cancel );
		pack();
	}

	/** A copy of the object under the new name, in the user's Newstuff folder. */
	public void saveComponentAs() {
		try {
			TCComponent copy = source.getSession().create( source.getType(), null );
			source.getSession().copyValues( source, copy );
			copy.setValue( "object_name", copyName.getText() );
			source.getSession().getUser().getNewStuffFolder().add( "contents", copy );
		} catch ( Exception e ) {
			MessageBox.post( e, true );
		}
	}
}
