// Stand-in of the host client's TCComponentFolder: its contents are the relation "contents".
package com.teamcenter.rac.kernel;

public class TCComponentFolder extends TCComponent {

	public TCComponentFolder() {
	}
}
