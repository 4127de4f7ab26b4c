// Stand-in for the maker's class com.brabelor.framework.api.bundle.ClassServiceHandler: the platform-wide map from class name to the class a bundle registered, so other bundles can create instances by name.
package com.brabelor.framework.api.bundle;

import java.util.concurrent.ConcurrentHashMap;

public final class ClassServiceHandler {
	private static final ConcurrentHashMap<String, Class<?>> CLASSES = new ConcurrentHashMap<String, Class<?>>();

	private ClassServiceHandler() {
	}

	public static void addClassServiceMap(String className, Class<?> clazz) {
		CLASSES.put(className, clazz);
	}

	public static void removeClassServiceMap(String className) {
		CLASSES.remove(className);
	}

	/** A new instance of the class registered under the name, or null when none is registered. */
	public static Object getNewInstance(String className) {
		Class<?> clazz = CLASSES.get(className);
		if (clazz == null) {
			return null;
		}
		try {
			return clazz.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalStateException("cannot create " + className, e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("cannot create " + className, e);
		}
	}
}
