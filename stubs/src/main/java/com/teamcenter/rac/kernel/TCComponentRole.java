// Stand-in of the host client's TCComponentRole (type Role of the object store).
package com.teamcenter.rac.kernel;

public class TCComponentRole extends TCComponent {
}
