// Stand-in of the host client's TCComponentType: a business type of the site's types.txt.
package com.teamcenter.rac.kernel;

public class TCComponentType extends TCComponent {
}
