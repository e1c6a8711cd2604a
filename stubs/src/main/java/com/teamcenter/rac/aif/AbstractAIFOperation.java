// Stand-in of the host client's AbstractAIFOperation: an operation the session runs, telling its listeners.
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAIFOperation {

	private final List<InterfaceAIFOperationListener> listeners = new ArrayList<InterfaceAIFOperationListener>();
	protected final PropertyChangeSupport changes = new PropertyChangeSupport( this );

	public abstract void executeOperation() throws Exception;

	public void addOperationListener( InterfaceAIFOperationListener listener ) {
		listeners.add( listener );
	}

	public void addPropertyChangeListener( PropertyChangeListener listener ) {
		changes.addPropertyChangeListener( listener );
	}

	public AbstractAIFSession getSession() {
		return AIFUtility.getCurrentApplication().getSession();
	}

	/** Stand-in only: runs the operation and tells the listeners, as the session's queue does. */
	public void execute() {
		for ( InterfaceAIFOperationListener listener : new ArrayList<InterfaceAIFOperationListener>( listeners ) ) {
			listener.startOperation( getClass().getSimpleName() );
		}
		try {
			executeOperation();
		} catch ( Exception e ) {
			e.printStackTrace();
			for ( InterfaceAIFOperationListener listener : listeners ) {
				if ( listener instanceof InterfaceAIFOperationExecutionListener ) {
					( ( InterfaceAIFOperationExecutionListener ) listener ).exceptionThrown( e );
				}
			}
		}
		for ( InterfaceAIFOperationListener listener : new ArrayList<InterfaceAIFOperationListener>( listeners ) ) {
			listener.endOperation();
		}
	}
}
