// Stand-in for the maker's class com.brabelor.framework.api.util.file.PluginJARUtil: reads manifests and files of plug-in jars and bundles.
package com.brabelor.framework.api.util.file;

import org.osgi.framework.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class PluginJARUtil {

    /** The main attributes of a jar file's manifest. */
    public Attributes readMFFile(String jarPath) throws IOException {
        JarFile jar = new JarFile(jarPath);
        try {
            Manifest m = jar.getManifest();
            return m == null ? new Attributes() : m.getMainAttributes();
        } finally {
            jar.close();
        }
    }

    /** One header of a jar file's manifest. */
    public String readMFFile(String jarPath, String header) throws IOException {
        return readMFFile(jarPath).getValue(header);
    }

    /** The main attributes of a bundle's manifest. */
    public Attributes readMFFile(Bundle bundle) throws IOException {
        InputStream in = getFileInPluginStream(bundle, "META-INF/MANIFEST.MF");
        if (in == null) return new Attributes();
        try {
            return new Manifest(in).getMainAttributes();
        } finally {
            in.close();
        }
    }

    /** The entry's stream, null when the bundle has no such entry or it cannot be read. */
    public InputStream getFileInPluginStream(Bundle bundle, String path) {
        URL url = getFileInPluginURL(bundle, path);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public URL getFileInPluginURL(Bundle bundle, String path) {
        return bundle.getEntry(path);
    }
}
