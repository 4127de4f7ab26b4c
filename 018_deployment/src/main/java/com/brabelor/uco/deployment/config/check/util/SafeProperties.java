/*
 * Extends Properties so a file can be edited without losing its layout. load keeps the raw lines
 * and fills the table, setProperty records which keys changed, and store writes the old lines
 * back, replacing only changed keys and appending changed keys that never appeared. Lines are read
 * as ISO-8859-1, the encoding Properties uses for streams.
 */
package com.brabelor.uco.deployment.config.check.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * 保留注释和顺序的属性文件：store时原样写回未修改的行，只改写修改过的键，新键追加在末尾
 */
public class SafeProperties extends Properties {
	private static final long serialVersionUID = 1L;

	private final List<String> lines = new ArrayList<String>();
	/**
	 * Holds keys set through setProperty since the last load; put, remove and other Hashtable
	 * calls do not mark a key here.
	 */
	private final Set<String> changed = new LinkedHashSet<String>();

	@Override
	public synchronized void load(InputStream inStream) throws IOException {
		// Buffers the whole stream so the same bytes can be split into lines and then parsed by
		// Properties.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = inStream.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		byte[] data = bos.toByteArray();
		// Resets the lines and changed keys; the table itself is not cleared, so keys from an
		// earlier load stay.
		lines.clear();
		changed.clear();
		BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.ISO_8859_1));
		String line;
		while ((line = br.readLine()) != null) {
			lines.add(line);
		}
		super.load(new ByteArrayInputStream(data));
	}

	@Override
	public synchronized Object setProperty(String key, String value) {
		changed.add(key);
		return super.setProperty(key, value);
	}

	@Override
	public void store(OutputStream out, String comments) throws IOException {
		Writer w = new OutputStreamWriter(out, StandardCharsets.ISO_8859_1);
		Set<String> written = new LinkedHashSet<String>();
		if (comments != null) {
			w.write("#" + comments + "\n");
		}
		boolean continued = false;
		String continuedKey = null;
		for (String line : lines) {
			// A continuation line belongs to the key of the line that started it, so all physical
			// lines of a multi-line entry are handled together.
			String key = continued ? continuedKey : keyOf(line);
			// A line ends open when it finishes with an odd number of backslashes: "a=b\"
			// continues, while "a=b\\" does not.
			boolean endsOpen = line.matches(".*[^\\\\](\\\\\\\\)*\\\\$") || line.equals("\\");
			if (key != null && changed.contains(key)) {
				// A changed key is written once, at its first line, in escaped form; its
				// continuation lines and later duplicates are skipped, and nothing is written if
				// it has no value.
				if (!continued && !written.contains(key) && getProperty(key) != null) {
					w.write(format(key, getProperty(key)));
				}
				written.add(key);
			} else {
				// Unchanged lines, comments and blank lines go out verbatim.
				w.write(line + "\n");
				if (key != null) {
					written.add(key);
				}
			}
			continued = endsOpen;
			continuedKey = endsOpen ? key : null;
		}
		// Changed keys with no line in the file are appended in the order they were first set.
		for (String key : changed) {
			if (!written.contains(key) && getProperty(key) != null) {
				w.write(format(key, getProperty(key)));
			}
		}
		w.flush();
	}

	/**
	 * 取一行的键，注释和空行返回null
	 */
	private static String keyOf(String line) {
		String trimmed = line.trim();
		if (trimmed.length() == 0 || trimmed.startsWith("#") || trimmed.startsWith("!")) {
			return null;
		}
		Properties p = new Properties();
		try {
			p.load(new StringReader(trimmed));
		} catch (IOException e) {
			return null;
		}
		// Parses the trimmed line with Properties itself, so separators ('=', ':' or whitespace)
		// and escapes follow its rules; "a\:b = c" gives the key a:b.
		return p.isEmpty() ? null : (String) p.keys().nextElement();
	}

	private static String format(String key, String value) throws IOException {
		Properties p = new Properties();
		p.setProperty(key, value);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Properties.store escapes the key and value and writes a timestamp comment, which the
		// loop below drops along with empty lines.
		p.store(bos, null);
		String text = new String(bos.toByteArray(), StandardCharsets.ISO_8859_1);
		StringBuilder sb = new StringBuilder();
		for (String l : text.split("\r?\n")) {
			if (!l.startsWith("#") && l.length() > 0) {
				sb.append(l).append('\n');
			}
		}
		return sb.toString();
	}
}
