// Stand-in for the maker's class com.brabelor.framework.api.util.FileStorePathUtil: folders under the runtime folder (YSS_HOME/YSS_APP/<path>/, YSS_HOME/WEB-INF/<path>).
package com.brabelor.framework.api.util;

import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;

public class FileStorePathUtil {
    private final String path;

    public FileStorePathUtil() {
        this("");
    }

    public FileStorePathUtil(String path) {
        this.path = path == null ? "" : path.replace('\\', '/');
    }

    /** The runtime folder: system property YSS_HOME, else environment YSS_HOME, else the working folder. */
    public static String getHome() {
        String home = System.getProperty("YSS_HOME");
        if (home == null || home.length() == 0) home = System.getenv("YSS_HOME");
        if (home == null || home.length() == 0) home = new File(".").getAbsolutePath();
        return home.replace('\\', '/');
    }

    private static String slash(String s) { return s.endsWith("/") ? s : s + "/"; }

    /** YSS_HOME/YSS_APP/path/ (GLOABL_PATH/path/ for global paths), created if missing. */
    public String getFilePath(boolean createFolder) {
        String global = System.getProperty("GLOABL_PATH");
        String full;
        if (global != null && global.length() > 0 && path.startsWith("global")) {
            full = slash(global.replace('\\', '/')) + path;
        } else {
            full = slash(getHome()) + "YSS_APP/" + path;
        }
        full = PreventInjectionUtility.pathManipulation(full.replace("//", "/"));
        // a path naming an existing file (global/runtime.properties) is that file
        if (new File(full).isFile()) return full;
        full = slash(full);
        if (createFolder) new File(full).mkdirs();
        return full;
    }

    public String getFilePath() { return getFilePath(true); }

    /** Where deployed files of the path are kept: the same folder. */
    public String getDeployPath(boolean createFolder) { return getFilePath(createFolder); }

    /** YSS_HOME/WEB-INF/path: files of the OSGi container. */
    public String getOSGIContrainerFilePath() {
        return PreventInjectionUtility.pathManipulation(slash(getHome()) + "WEB-INF/" + path);
    }

    /** A temporary folder for deploy files, created if missing. */
    public String getFastTempDir() {
        String dir = slash(getHome()) + "YSS_APP/temp/fast/";
        new File(dir).mkdirs();
        return dir;
    }
}
