// Stand-in of the host client's FileUtility: copies a file.
package com.teamcenter.rac.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtility {

	public static void copyFile( File from, File to ) throws IOException {
		Files.copy( from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING );
	}
}
