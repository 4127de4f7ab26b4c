/*
 * Substitutes ${key} placeholders in a fixed set of configuration files with values from the
 * runtime.properties file in the global store path. loadMatchFile caches the parsed properties in
 * the static field and re-reads the file only when checkFileUpdate reports a timestamp change.
 * MatchProperties calls it before rewriting a file line by line and hands back the result as a
 * UTF-8 byte stream. updateMatchFileValue writes edited properties back and reloads them, and all
 * callers share the static state.
 */
package com.brabelor.uco.deployment.config.check.util;

import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 具体匹配配置文件
 *
 */
public class MatchUtil {

	/**
	 * Holds the last loaded runtime properties and stays null until a load finds the file.
	 */
	public static SafeProperties properties = null;

	/**
	 * Keeps a modification time per path, recorded when checkFileUpdate first sees the path.
	 */
	public static Map<String, Long> lastestFileTime = new HashMap<String, Long>();

	private static final String MATCHB = "${";
	private static final String MATCHE = "}";

	/**
	 * These names are compared case-insensitively against the bare file name, without its
	 * directory.
	 */
	private static final String[] NEED_MATCH_FILES = {"dbsetting.xml", "app_config.xml", "mq.xml"};
	private static final String defaultCharacter = "utf-8";

    public static SafeProperties loadMatchFile() throws Exception {
		String fileName = getMatchFilePath();
		// 检查文件是否被更新过
		if (checkFileUpdate(fileName)) {
			// Locks on the interned path string so concurrent loads of the same file run one at a
			// time.
			synchronized (fileName.intern()) {
				fileName = PreventInjectionUtility.pathManipulation(fileName);
				File f = new File(fileName);
				if (f.exists()) {
					properties = new SafeProperties();
					InputStream inStream = new FileInputStream(fileName);
					properties.load(inStream);
					inStream.close();
					return properties;
				}
				// A missing file yields null but leaves any previously loaded properties in the
				// static field.
				return null;
			}
		}
		// When the file is unchanged, this returns the cached properties, which may still be null.
		return properties;
	}

	private static String getMatchFilePath() {
		StorePathUtil fileUtil = new StorePathUtil("global");
		String fileName = fileUtil.getFilePath(false) + "runtime.properties";
		return fileName;
	}

	/**
	 * 检查是否已经更新过
	 *
	 * @param fileName
	 * @return
	 */
	private static boolean checkFileUpdate(String fileName) {
		if (!lastestFileTime.containsKey(fileName)) {
			fileName = PreventInjectionUtility.pathManipulation(fileName);
			lastestFileTime.put(fileName, new File(fileName).lastModified());
			return true;
		} else {
			fileName = PreventInjectionUtility.pathManipulation(fileName);
			// File.lastModified returns 0 for a missing file, so a file that appears or disappears
			// differs from the recorded time and counts as changed.
			if (lastestFileTime.get(fileName).compareTo(
					new File(fileName).lastModified()) == 0) {
				return false;
			}
			return true;
		}
	}

	/**
	 * 替换行中的${key}占位符
	 * 
	 * @param line
	 * @param properties
	 * @return
	 */
	private static String doMatchLine(String line, Properties properties) {
		// Replaces the first placeholder and recurses on the text after it; e.g. "url=${db.url}/x"
		// with db.url=" jdbc " gives begin 4, end 12, key db.url and "url=jdbc/x". An unknown key,
		// or a first "}" before the first "${", stops substitution and the rest of the line is
		// returned as is.
		if (line.contains(MATCHB) && line.contains(MATCHE)) {
			// 获取匹配字符串
			int begin = line.indexOf(MATCHB);
			int end = line.indexOf(MATCHE);

			if (end > begin) {
				String key = line.substring(begin + MATCHB.length(), end);
				// 拿到键值
				if (properties.containsKey(key)
						&& null != properties.getProperty(key)) {
					String value = properties.getProperty(key).trim();
					// 剩余串
					String subLine = line.substring(end + MATCHE.length());
					line = line.substring(0, begin) + value
							+ doMatchLine(subLine, properties);
				}
			}
		}
		return line;
	}

	public static boolean isNeedMatchWildcard(File file) {
		if (null != file) {
			String fileName = file.getName();
			for (String name : NEED_MATCH_FILES) {
				if (name.equalsIgnoreCase(fileName)) {
					return true;
				}
			}
		}
		return false;
	}

	public static InputStream MatchProperties(File file) {

		InputStream inStream = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			loadMatchFile();
			if (null != properties) {
				StringBuffer sb = new StringBuffer("");
				inStream = new FileInputStream(file);
				isr = new InputStreamReader(inStream,
						defaultCharacter);
				br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null) {
					line = doMatchLine(line, properties);
					// Lines are appended without a line separator, so the returned content is the
					// lines joined end to end.
					sb.append(line);
				}
				ByteArrayInputStream stream = new ByteArrayInputStream(sb
						.toString().getBytes(
								Charset.forName(defaultCharacter)));
				return stream;
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if (null != inStream) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			PrintUtil.printErrorMsg(e);
		}
		// This is null only when the file itself cannot be opened.
		return null;
	}

	public static String getMatchKey(String matchStr) {
		if (matchStr == null) {
			return null;
		}
		// 判断是否包含匹配符
		if (matchStr.contains(MATCHB) && matchStr.contains(MATCHE)) {
			// 获取匹配字符串
			int begin = matchStr.indexOf(MATCHB);
			int end = matchStr.indexOf(MATCHE);

			// For example, "a${k}b" gives "k", while "}${k}" gives null because the first "}"
			// comes before "${".
			if (begin > -1 && end > begin) {
				String key = matchStr.substring(begin + MATCHB.length(), end);
				return key;
			}
		}
		return null;
	}

	public static void updateMatchFileValue(SafeProperties safeProperties)
			throws Exception {
		String fileName = getMatchFilePath();
		fileName = PreventInjectionUtility.pathManipulation(fileName);
		FileOutputStream fos = new FileOutputStream(fileName);
		safeProperties.store(fos, null);
		fos.close();
		// Reloads so the static cache reflects the written values once the timestamp check reports
		// a change.
		loadMatchFile();
	}

	public static void main(String[] args) throws FileNotFoundException,
			IOException {
		String fileName = "E:\\runtime.properties";
		SafeProperties safeProperties = new SafeProperties();
		InputStream inStream = new FileInputStream(fileName);
		safeProperties.load(inStream);
		inStream.close();

		FileOutputStream fos = new FileOutputStream(fileName);
		safeProperties.setProperty("dbsetting_password", "4");
		safeProperties.store(fos, null);
		fos.close();

	}
}
