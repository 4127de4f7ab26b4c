// Stand-in for the maker's class com.brabelor.framework.copyfile.util.CopyFileUtil: copies a file into the web folder of an application server (here this node's runtime folder).
package com.brabelor.framework.copyfile.util;

import com.brabelor.framework.api.common.pi.IApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CopyFileUtil {

    /** The folder the served files live in: system property YSS_HOME (the runtime folder), else the working folder. */
    public static File webRoot() {
        String home = System.getProperty("YSS_HOME");
        return new File(home == null || home.length() == 0 ? "." : home);
    }

    /** Copies the file to folder destPath (relative to the server's web root) under its own name. */
    public static void copyFileToDiffAppServer(String sourcePath, String destPath, IApplication app) throws IOException {
        File src = new File(sourcePath);
        File dir = new File(webRoot(), destPath == null ? "" : destPath);
        if (!dir.getCanonicalPath().startsWith(webRoot().getCanonicalPath())) throw new IOException("目标路径不在服务器目录中：" + destPath);
        dir.mkdirs();
        Files.copy(src.toPath(), new File(dir, src.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
