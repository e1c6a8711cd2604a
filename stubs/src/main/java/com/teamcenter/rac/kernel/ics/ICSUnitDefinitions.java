// Stand-in of the host client's ICSUnitDefinitions: the units the attributes of the store use, numbered from 1.
package com.teamcenter.rac.kernel.ics;

import java.util.List;

public class ICSUnitDefinitions {

	private final List<String> labels;

	ICSUnitDefinitions( List<String> labels ) {
		this.labels = labels;
	}

	public ICSUnitDefinition getUnitByIdOrLabel( String idOrLabel ) {
		for ( int i = 0; i < labels.size(); i++ ) {
			if ( labels.get( i ).equals( idOrLabel ) || String.valueOf( i + 1 ).equals( idOrLabel ) ) {
				return new ICSUnitDefinition( i + 1, labels.get( i ) );
			}
		}
		return null;
	}

	public ICSUnitDefinition getUnitDefinition( int unitId ) {
		return unitId >= 1 && unitId <= labels.size() ? new ICSUnitDefinition( unitId, labels.get( unitId - 1 ) ) : null;
	}
}
