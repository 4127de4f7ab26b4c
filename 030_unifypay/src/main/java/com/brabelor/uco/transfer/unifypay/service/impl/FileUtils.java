package com.brabelor.uco.transfer.unifypay.service.impl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers of the module.
 */
public class FileUtils {

	/**
	 * Copies the file to the target, replacing it, and keeps its modification time.
	 */
	public static void copyFile(File source, File target) throws IOException {
		// Without REPLACE_EXISTING an existing target makes Files.copy fail. The target's parent
		// directory must already exist.
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.COPY_ATTRIBUTES);
	}
}
