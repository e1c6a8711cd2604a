// Stand-in of the host client's NewItemCommand: runs the new-item dialog (postDialog) on the targets of the application.
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class NewItemCommand extends AbstractAIFCommand implements PropertyChangeListener {

	protected Frame parentFrame;
	protected AbstractAIFApplication application;
	protected TCSession session;
	protected InterfaceAIFComponent[] targetArray;
	protected PropertyChangeSupport propertySupport;
	private String pasteRelation;

	public NewItemCommand() {
	}

	public NewItemCommand( Frame parent, AbstractAIFApplication application ) {
		this( parent, application, false );
	}

	public NewItemCommand( Frame parent, InterfaceAIFComponent[] targets ) {
		this.parentFrame = parent;
		this.targetArray = targets;
		this.session = ( TCSession ) com.teamcenter.rac.aifrcp.AIFUtility.getCurrentApplication().getSession();
		setRunnable( () -> postDialog( parentFrame ) );
	}

	public NewItemCommand( Frame parent, AbstractAIFApplication application, boolean requiresSeparateRevision ) {
		this.parentFrame = parent;
		this.application = application;
		this.session = ( TCSession ) application.getSession();
		this.targetArray = checkComponents( getTargets() );
		setRunnable( () -> postDialog( parentFrame ) );
	}

	public NewItemCommand( Frame parent, AbstractAIFApplication application, String receivedType, String relationName, boolean requiresSeparateRevision ) {
		this( parent, application, requiresSeparateRevision );
		setPasteRelation( relationName );
	}

	protected void setPasteRelation( String relationName ) {
		this.pasteRelation = relationName;
	}

	protected void setRevisionFlag( boolean b ) {
	}

	/** The application's target component. */
	protected InterfaceAIFComponent[] getTargets() {
		InterfaceAIFComponent target = application instanceof AbstractAIFUIApplication ? ( ( AbstractAIFUIApplication ) application ).getTargetComponent() : null;
		return target == null ? null : new InterfaceAIFComponent[] { target };
	}

	protected InterfaceAIFComponent[] checkComponents( InterfaceAIFComponent[] targets ) {
		return targets;
	}

	protected void postDialog( Frame parent ) {
		NewItemDialog dialog = new NewItemDialog( this );
		dialog.addPropertyChangeListener( this );
		dialog.setVisible( true );
	}

	@Override
	public void propertyChange( PropertyChangeEvent event ) {
	}
}
