package dzdz.test;

import dzdz.common.BaoWenTool;

import java.io.IOException;

/**
 * Zips or unzips a whole file's text with BaoWenTool.
 */
public class zipTool {

	/**
	 * Returns the zipped text of the file, or null when the file can't be read.
	 */
	public String zipFile(String fileName) {
		try {
			// With no packet, the charset comes from the file's XML declaration, else GBK.
			return BaoWenTool.zip(null, FileUtil.readFileByLines(fileName));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String unZipFile(String fileName) throws IOException {
		return BaoWenTool.unZip(FileUtil.readFileByLines(fileName));
	}
}
