// Stand-in of the host client's TCComponentBOMWindow.
package com.teamcenter.rac.kernel;

public class TCComponentBOMWindow extends TCComponent {
}
