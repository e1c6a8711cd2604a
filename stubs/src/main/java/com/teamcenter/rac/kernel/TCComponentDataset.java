// Stand-in of the host client's TCComponentDataset: its files are the TcFile objects of its ref_list.
package com.teamcenter.rac.kernel;

public class TCComponentDataset extends TCComponent {

	public TCComponentTcFile[] getTcFiles() throws TCException {
		Object files = getValue( "ref_list" );
		if ( files instanceof TCComponent ) {
			files = new TCComponent[] { ( TCComponent ) files };
		}
		if ( !( files instanceof TCComponent[] ) ) {
			return new TCComponentTcFile[ 0 ];
		}
		TCComponent[] refs = ( TCComponent[] ) files;
		TCComponentTcFile[] tcFiles = new TCComponentTcFile[ refs.length ];
		for ( int i = 0; i < refs.length; i++ ) {
			tcFiles[ i ] = ( TCComponentTcFile ) refs[ i ];
		}
		return tcFiles;
	}
}
