/*
 * Locates files relative to a base directory taken from the osgi.install.area property or, when
 * that is not set, from the jar that holds the OSGi framework classes.
 */
package com.brabelor.uco.deployment.util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.osgi.framework.Bundle;

/**
 * 资源定位：相对路径以OSGi安装目录（osgi.install.area）下的plugins/为基准，未设置时取框架jar所在目录
 */
public class ResourceLoader {

	/**
	 * 安装目录下的plugins/，即框架jar所在目录
	 */
	static URL getBase() {
		try {
			String installArea = System.getProperty("osgi.install.area");
			if (installArea != null && installArea.length() > 0) {
				// Adds a missing trailing slash so plugins/ resolves inside the install area:
				// "file:/opt/app" becomes "file:/opt/app/plugins/".
				return new URL(new URL(installArea.endsWith("/") ? installArea : installArea + "/"), "plugins/");
			}
			URL location = Bundle.class.getProtectionDomain().getCodeSource().getLocation();
			// Resolving "." against the jar URL gives the directory that contains the jar.
			return new URL(location, ".");
		} catch (MalformedURLException e) {
			// An unusable install area throws IllegalStateException, which getResource does not
			// catch.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 取相对基准目录的资源，不存在时返回null
	 */
	public static URL getResource(String path) {
		try {
			URL url = new URL(getBase(), path);
			// Only file URLs are checked for existence, after decoding escapes such as %20; URLs
			// with other protocols are returned unchecked.
			if ("file".equals(url.getProtocol()) && !new java.io.File(URLDecoder.decode(url.getPath(), "UTF-8")).exists()) {
				return null;
			}
			return url;
		} catch (MalformedURLException e) {
			PrintUtil.printErrorMsg(e);
		} catch (UnsupportedEncodingException e) {
			PrintUtil.printErrorMsg(e);
		}
		return null;
	}

	/**
	 * 取相对基准目录的路径
	 */
	public static String getResourcePath(String path) {
		URL url = getResource(path);
		if (url == null) {
			return null;
		}
		try {
			// Returns the decoded file-system form of the URL path, or the raw path if decoding
			// fails.
			return URLDecoder.decode(url.getPath(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return url.getPath();
		}
	}
}
