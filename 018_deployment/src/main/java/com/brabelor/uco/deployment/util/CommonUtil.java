/*
 * Offers small helpers for blank checks, file copying, and reading a bundle jar's localization
 * properties with a caller-supplied default.
 */
package com.brabelor.uco.deployment.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * 通用工具
 */
public class CommonUtil {

	public static boolean isNullOrEmpty(String str) {
		// Whitespace-only text counts as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 用文件通道复制文件
	 */
	public static void fileChannelCopy(File source, File target) throws IOException {
		FileInputStream fis = new FileInputStream(source);
		// The target is created or truncated before copying.
		FileOutputStream fos = new FileOutputStream(target);
		try {
			FileChannel in = fis.getChannel();
			FileChannel out = fos.getChannel();
			in.transferTo(0, in.size(), out);
		} finally {
			fis.close();
			fos.close();
		}
	}

	/**
	 * 读取bundle jar中的本地化资源（Bundle-Localization，缺省OSGI-INF/l10n/bundle），没有时返回null
	 */
	public static ResourceBundle getResourceBundle(String jarPath, Locale locale) {
		JarFile jar = null;
		try {
			jar = new JarFile(jarPath);
			// Uses the manifest's Bundle-Localization header, falling back to the default base
			// when the manifest or the header is missing or blank.
			String base = jar.getManifest() == null ? null
					: jar.getManifest().getMainAttributes().getValue("Bundle-Localization");
			if (isNullOrEmpty(base)) {
				base = "OSGI-INF/l10n/bundle";
			}
			// Tries the most specific name first: for locale zh_CN and the default base it looks
			// for bundle_zh_CN.properties, then bundle_zh.properties, then bundle.properties, all
			// under OSGI-INF/l10n.
			String[] names = { base + "_" + locale.getLanguage() + "_" + locale.getCountry() + ".properties",
					base + "_" + locale.getLanguage() + ".properties", base + ".properties" };
			for (String name : names) {
				ZipEntry entry = jar.getEntry(name);
				if (entry != null) {
					InputStream is = jar.getInputStream(entry);
					try {
						// The bundle is read completely here, so closing the entry and the jar
						// afterwards leaves it usable.
						return new PropertyResourceBundle(is);
					} finally {
						is.close();
					}
				}
			}
		} catch (IOException e) {
			PrintUtil.printErrorMsg(e);
		} finally {
			if (jar != null) {
				try {
					jar.close();
				} catch (IOException e) {
					PrintUtil.printErrorMsg(e);
				}
			}
		}
		// Reached when no candidate entry exists or the jar could not be read.
		return null;
	}

	/**
	 * Returns defaultValue when there is no bundle or the key is absent.
	 */
	public static String getString(ResourceBundle rb, String key, String defaultValue) {
		if (rb == null) {
			return defaultValue;
		}
		try {
			return rb.getString(key);
		} catch (MissingResourceException e) {
			return defaultValue;
		}
	}
}
