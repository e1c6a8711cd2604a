// Stand-in of the host client's DialogForBOMLine: a dialog opened on a structure line.
package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

public class DialogForBOMLine {

	private final TCComponentBOMLine line;

	public DialogForBOMLine( TCComponentBOMLine line ) {
		this.line = line;
	}

	public TCComponentBOMLine getBOMLine() {
		return line;
	}
}
