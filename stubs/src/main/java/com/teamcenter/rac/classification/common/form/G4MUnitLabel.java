// Stand-in of the host client's unit label of a classification form.
package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinitions;

import javax.swing.JLabel;

public class G4MUnitLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public void setUnit( ICSUnitDefinitions definitions, int unitId ) {
		ICSUnitDefinition unit = definitions.getUnitDefinition( unitId );
		setText( unit == null ? "" : unit.getLabel() );
	}
}
