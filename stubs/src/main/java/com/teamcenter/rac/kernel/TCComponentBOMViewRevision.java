// Stand-in of the host client's TCComponentBOMViewRevision.
package com.teamcenter.rac.kernel;

public class TCComponentBOMViewRevision extends TCComponent {
}
