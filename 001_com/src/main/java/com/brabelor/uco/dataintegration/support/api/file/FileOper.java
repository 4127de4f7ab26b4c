package com.brabelor.uco.dataintegration.support.api.file;

import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;

/**
 * Base of every source that is opened, read and closed: it holds the file settings and the
 * path (or data source) of one source.
 */
public abstract class FileOper {

	protected FileCfg fileCfg;
	protected Path path;

	public FileOper(FileCfg fileCfg, Path path) {
		// Kept as given, without checks. Subclasses use both fields directly in open.
		this.fileCfg = fileCfg;
		this.path = path;
	}

	/**
	 * Opens the source.
	 */
	public abstract void open() throws Exception;

	/**
	 * Releases what open() took; does nothing more when called twice.
	 */
	public abstract void close();

	public FileCfg getFileCfg() {
		return fileCfg;
	}

	public Path getPath() {
		return path;
	}
}
