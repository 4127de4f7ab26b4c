package dzdz.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Reads and writes whole text files in GBK, the character set of the messages.
 */
public class FileUtil {

	private static final String CHARSET = "GBK";

	/**
	 * Reads the file line by line and returns the lines joined by line breaks.
	 */
	public static String readFileByLines(String fileName) throws IOException {
		StringBuilder buf = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(fileName), CHARSET));
		try {
			String line;
			// readLine drops line ends, so \r\n becomes \n and a final line break is lost. An
			// empty file gives "".
			while ((line = reader.readLine()) != null) {
				if (buf.length() > 0) {
					buf.append('\n');
				}
				buf.append(line);
			}
		} finally {
			reader.close();
		}
		return buf.toString();
	}

	/**
	 * Writes the content, replacing the file and creating missing folders; an error is printed,
	 * not thrown.
	 */
	public static void writeFile(String fileName, String content) {
		File file = new File(fileName);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Writer writer = null;
		try {
			// FileOutputStream truncates an existing file. A folder that mkdirs failed to create
			// shows up only as the printed IOException.
			writer = new OutputStreamWriter(new FileOutputStream(file), CHARSET);
			writer.write(content == null ? "" : content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
