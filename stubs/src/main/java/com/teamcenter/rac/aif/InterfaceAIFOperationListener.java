// Stand-in of the host client's operation listener.
package com.teamcenter.rac.aif;

public interface InterfaceAIFOperationListener {

	void startOperation( String name );

	void endOperation();
}
