/*
 * Resolves a path against the base directory from ResourceLoader without checking that it exists;
 * an unusable path throws IllegalArgumentException carrying that path.
 */
package com.brabelor.uco.deployment.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 启动时的文件定位：相对OSGi框架jar所在目录取路径（目录可以尚不存在）
 */
public class BundleStartFileUtil {

	public static URL getResource(String path) {
		try {
			return new URL(ResourceLoader.getBase(), path);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(path, e);
		}
	}
}
