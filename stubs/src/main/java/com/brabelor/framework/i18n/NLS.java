// Stand-in for the maker's class com.brabelor.framework.i18n.NLS: fills a message class's public static String fields from <bundle>.properties (UTF-8).
package com.brabelor.framework.i18n;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class NLS {

	private NLS() {
	}

	public static void initializeMessages(String bundleName, Class<?> clazz) {
		Properties props = new Properties();
		String resource = bundleName.replace('.', '/') + ".properties";
		ClassLoader loader = clazz.getClassLoader();
		try (InputStream in = loader == null ? ClassLoader.getSystemResourceAsStream(resource) : loader.getResourceAsStream(resource)) {
			if (in != null) {
				props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			// a bundle that can't be read leaves every field with its missing-message text
		}
		for (Field field : clazz.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (!Modifier.isStatic(mod) || !Modifier.isPublic(mod) || Modifier.isFinal(mod) || field.getType() != String.class) {
				continue;
			}
			String value = props.getProperty(field.getName());
			try {
				field.set(null, value != null ? value : "NLS missing message: " + field.getName() + " in: " + bundleName);
			} catch (IllegalAccessException e) {
				// public fields are always accessible
			}
		}
	}
}
