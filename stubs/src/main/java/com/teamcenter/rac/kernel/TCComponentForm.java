// Stand-in of the host client's TCComponentForm (master forms of items and revisions).
package com.teamcenter.rac.kernel;

public class TCComponentForm extends TCComponent {
}
