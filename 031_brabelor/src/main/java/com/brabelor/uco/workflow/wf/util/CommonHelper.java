package com.brabelor.uco.workflow.wf.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

import org.apache.commons.io.IOUtils;

/**
 * Reads large-object columns whole into text.
 */
public class CommonHelper {

	private CommonHelper() {
	}

	/**
	 * The BLOB's bytes as UTF-8 text; null for a null BLOB.
	 */
	public static String readBlob(Blob blob) throws SQLException, IOException {
		if (blob == null) {
			return null;
		}
		InputStream in = blob.getBinaryStream();
		try {
			// The bytes are always decoded as UTF-8, whatever charset wrote them, so the text is
			// only right for UTF-8 content.
			return new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8);
		} finally {
			// Closing quietly keeps a failed close from replacing the result or the read's own
			// exception.
			IOUtils.closeQuietly(in);
		}
	}

	/**
	 * The CLOB's characters; null for a null CLOB.
	 */
	public static String readClob(Clob clob) throws SQLException, IOException {
		if (clob == null) {
			return null;
		}
		Reader reader = clob.getCharacterStream();
		try {
			// The whole CLOB is read into memory. There is no size limit, so a very large value
			// costs a string of the same length.
			return IOUtils.toString(reader);
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}
}
