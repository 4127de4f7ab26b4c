// Stand-in for the maker's class com.brabelor.mvc.pojo.PojoLoader: finds a pojo class by its name (full, or simple: the bundle's own or one of a package it imports, else another bundle's).
package com.brabelor.mvc.pojo;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import org.osgi.framework.Bundle;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PojoLoader {
    private static final Map<String, Class<?>> CACHE = new ConcurrentHashMap<String, Class<?>>();

    public static Class<?> getPojoClassById(String id, BundleContextWrapper bundleContext) throws ClassNotFoundException {
        if (id == null || id.trim().length() == 0) throw new ClassNotFoundException("no pojo id");
        String key = (bundleContext == null ? "" : bundleContext.getAppCode()) + "#" + id;
        Class<?> c = CACHE.get(key);
        if (c != null) return c;
        if (id.indexOf('.') > 0) {
            c = bundleContext != null && bundleContext.getBundleContext() != null ? bundleContext.loadClass(id)
                    : Class.forName(id, true, loader());
        } else {
            Bundle own = bundleContext == null ? null : bundleContext.getBundle();
            // the service's own bundle first, then the others (a pojo of the application's support bundle)
            List<Bundle> bundles = new ArrayList<Bundle>();
            if (own != null) {
                bundles.add(own);
                if (own.getBundleContext() != null) bundles.addAll(Arrays.asList(own.getBundleContext().getBundles()));
            }
            boolean seen = false;
            for (Bundle b : bundles) {
                Enumeration<URL> e = seen ? null : b.findEntries("/", id + ".class", true);
                while (!seen && e != null && e.hasMoreElements()) {
                    String path = e.nextElement().getPath();
                    String name = path.substring(path.startsWith("/") ? 1 : 0, path.length() - ".class".length()).replace('/', '.');
                    try {
                        Class<?> k = b.loadClass(name);
                        // the bundle's own class, or one of a package it imports, is the one its code sees; else the first found
                        seen = b == own || imports(own, name.substring(0, name.lastIndexOf('.')));
                        if (c == null || seen) c = k;
                    } catch (ClassNotFoundException ex) {
                        // not this one
                    }
                }
            }
            if (c == null) throw new ClassNotFoundException(id);
        }
        CACHE.put(key, c);
        return c;
    }

    private static boolean imports(Bundle own, String pkg) {
        for (String p : String.valueOf(own == null ? null : own.getHeaders().get("Import-Package")).split(",")) {
            if (p.split(";")[0].trim().equals(pkg)) return true;
        }
        return false;
    }

    private static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : PojoLoader.class.getClassLoader();
    }
}
