// Stand-in for the maker's class com.brabelor.framework.util.JcifsUtil: file copies, and SMB shares (smb://user:pwd@host/path) as folders under the runtime's outbox/smb/<host>/<path>.
package com.brabelor.framework.util;

import com.brabelor.framework.api.util.FileStorePathUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class JcifsUtil {
    private JcifsUtil() {}

    /** Copies a file (an smb:// target lands in the share's folder); false when it fails. */
    public static boolean copyFile(String from, String to) {
        try {
            File target = local(to);
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            Files.copy(local(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Puts the local file into the share folder of the URL. */
    public static void smbUploadFile(String remoteUrl, String localFile) {
        File file = new File(localFile);
        File dir = local(remoteUrl);
        dir.mkdirs();
        try {
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException("smb upload of " + localFile + " failed: " + e.getMessage(), e);
        }
    }

    /** Deletes the file or folder the URL names; "true" or "false". */
    public static String deleteSmbFile(String remoteUrl) {
        return String.valueOf(delete(local(remoteUrl)));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        return f.delete();
    }

    /** A local path as it is; smb://[user:pwd@]host/path as <runtime>/YSS_APP/outbox/smb/host/path. */
    static File local(String path) {
        if (path == null || !path.startsWith("smb://")) return new File(path);
        String rest = path.substring("smb://".length());
        int at = rest.lastIndexOf('@');
        if (at >= 0) rest = rest.substring(at + 1);
        return new File(new FileStorePathUtil("outbox/smb").getFilePath(), rest.replace(':', '_'));
    }
}
