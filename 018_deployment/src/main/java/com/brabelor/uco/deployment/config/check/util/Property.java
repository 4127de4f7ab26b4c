/*
 * Keeps a simple key=value file as its raw lines plus an ordered key-to-value map. load fills
 * both, put and the getters work on the map only, and save rewrites the original lines with
 * current values and appends new keys. No escapes are processed, so a value is everything after
 * the first '=', trimmed.
 */
package com.brabelor.uco.deployment.config.check.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 简单的key=value配置文件（如zoo.cfg）：按指定字符集读写，值不转义，保留注释和顺序
 */
public class Property {
	private final List<String> lines = new ArrayList<String>();
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	/**
	 * Appends to what is already held and leaves the stream open; for "clientPort = 2181" the key
	 * is clientPort and the value is 2181, and a repeated key keeps its last value.
	 */
	public void load(InputStream in, String charset) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(in, charset));
		String line;
		while ((line = br.readLine()) != null) {
			lines.add(line);
			String key = keyOf(line);
			if (key != null) {
				values.put(key, line.substring(line.indexOf('=') + 1).trim());
			}
		}
	}

	/**
	 * Comment, blank and '='-less lines are copied as they are; a key line is rewritten as
	 * key=value without spaces at its first occurrence only, so later duplicates are dropped, and
	 * keys not in the file follow at the end, every line ending in "\n".
	 */
	public void save(File file, String charset) throws IOException {
		Writer w = new OutputStreamWriter(new FileOutputStream(file), charset);
		try {
			Map<String, String> unwritten = new LinkedHashMap<String, String>(values);
			for (String line : lines) {
				String key = keyOf(line);
				if (key == null) {
					w.write(line + "\n");
				} else if (unwritten.containsKey(key)) {
					w.write(key + "=" + unwritten.remove(key) + "\n");
				}
			}
			for (Map.Entry<String, String> e : unwritten.entrySet()) {
				w.write(e.getKey() + "=" + e.getValue() + "\n");
			}
		} finally {
			w.close();
		}
	}

	public String put(String key, String value) {
		return values.put(key, value);
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	public String getProperty(String key) {
		return values.get(key);
	}

	public String getProperty(String key, String defaultValue) {
		String value = values.get(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * A line is a key line only when it is not a '#' comment and has an '=' after at least one
	 * character, so "=x" and blank lines are kept as text.
	 */
	private static String keyOf(String line) {
		String trimmed = line.trim();
		if (trimmed.startsWith("#") || trimmed.indexOf('=') <= 0) {
			return null;
		}
		return trimmed.substring(0, trimmed.indexOf('=')).trim();
	}
}
