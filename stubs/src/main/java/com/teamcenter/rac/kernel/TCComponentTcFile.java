// Stand-in of the host client's TCComponentTcFile: a file of the site data (property file_path, relative to the site folder).
package com.teamcenter.rac.kernel;

import java.io.File;

public class TCComponentTcFile extends TCComponent {

	/**
	 * Gives the file inside the site folder itself, so writing to it changes the site data; the
	 * host client instead fetches a copy through FMS into a local cache.
	 */
	public File getFmsFile() throws TCException {
		File file = new File( session.getSiteDir(), getText( "file_path" ) );
		if ( !file.isFile() ) {
			throw new TCException( "文件不存在: " + file );
		}
		return file;
	}
}
