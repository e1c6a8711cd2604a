// Stand-in of the host client's TCComponentGroup (type Group of the object store).
package com.teamcenter.rac.kernel;

public class TCComponentGroup extends TCComponent {
}
