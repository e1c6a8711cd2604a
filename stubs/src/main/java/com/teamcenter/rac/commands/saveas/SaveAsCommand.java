// Stand-in of the host client's SaveAsCommand.
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponent;

public class SaveAsCommand extends AbstractAIFCommand {

	public SaveAsCommand() {
	}

	/** The class of the object's type (its root type). */
	protected String getClassTypeName( TCComponent component ) {
		return component.getClassType();
	}
}
