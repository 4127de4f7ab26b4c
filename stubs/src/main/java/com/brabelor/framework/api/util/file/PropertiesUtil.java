// Stand-in for the maker's class com.brabelor.framework.api.util.file.PropertiesUtil: reads properties files, and the node's global/runtime.properties.
package com.brabelor.framework.api.util.file;

import com.brabelor.framework.api.util.FileStorePathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertiesUtil {
    /** The properties the last Properties(fileName) call read. */
    private Properties loaded = new Properties();

    /** The properties of a file (UTF-8); empty if the file is missing. */
    public Properties Properties(String fileName) throws IOException {
        Properties p = new Properties();
        File f = new File(fileName);
        if (!f.isFile()) {
            loaded = p;
            return p;
        }
        InputStream in = new FileInputStream(f);
        try {
            p.load(new InputStreamReader(in, "UTF-8"));
        } finally {
            in.close();
        }
        loaded = p;
        return p;
    }

    /** YSS_APP/global/runtime.properties. */
    public Properties getRuntimeProperties() throws IOException {
        return Properties(new FileStorePathUtil("global").getFilePath(false) + "runtime.properties");
    }

    /** A value of runtime.properties; the default when the key is absent or the file can't be read. */
    public String getRuntimeProperty(String key, String defaultValue) {
        try {
            return getRuntimeProperties().getProperty(key, defaultValue);
        } catch (IOException e) {
            return defaultValue;
        }
    }

    /** A value of the file the last Properties(fileName) call read; the default when the key is absent. */
    public String getValue(String key, String defaultValue) {
        return loaded.getProperty(key, defaultValue);
    }
}
