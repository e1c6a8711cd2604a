// Stand-in of the host client's TCComponentProject: project_id and its assigned objects (project_data).
package com.teamcenter.rac.kernel;

public class TCComponentProject extends TCComponent {

	public String getProjectID() throws TCException {
		return getText( "project_id" );
	}

	public void assignToProject( TCComponent[] components ) throws TCException {
		for ( TCComponent component : components ) {
			add( "project_data", component );
		}
	}
}
