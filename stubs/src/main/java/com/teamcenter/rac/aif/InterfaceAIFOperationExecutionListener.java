// Stand-in of the host client's operation execution listener.
package com.teamcenter.rac.aif;

public interface InterfaceAIFOperationExecutionListener extends InterfaceAIFOperationListener {

	void exceptionThrown( Exception e );
}
