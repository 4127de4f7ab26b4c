// Stand-in for the maker's class com.brabelor.ams.license.loader.LicenseClassLoaderWithoutAnyDepend: a class loader over the jars of a lib folder.
package com.brabelor.ams.license.loader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads classes from the *.jar files directly in libPath, asking the parent first. A null or
 * missing libPath leaves only the parent.
 */
public class LicenseClassLoaderWithoutAnyDepend extends URLClassLoader {

	public LicenseClassLoaderWithoutAnyDepend(ClassLoader parent, String libPath) {
		super(jarUrls(libPath), parent);
	}

	private static URL[] jarUrls(String libPath) {
		List<URL> urls = new ArrayList<URL>();
		File[] files = libPath == null ? null : new File(libPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".jar")) {
					try {
						urls.add(file.toURI().toURL());
					} catch (MalformedURLException e) {
						throw new IllegalArgumentException(e);
					}
				}
			}
		}
		return urls.toArray(new URL[urls.size()]);
	}
}
