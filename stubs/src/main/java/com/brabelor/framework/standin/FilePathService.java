// Part of the platform stand-in: the file store is the runtime's YSS_APP folder.
package com.brabelor.framework.standin;

import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.platform.support.eastfax.service.IFilePathService;

public class FilePathService implements IFilePathService {
    public String getAbsolutelyPath(String relativePath) {
        String p = relativePath == null ? "" : relativePath.replace('\\', '/');
        while (p.startsWith("/")) p = p.substring(1);
        return new FileStorePathUtil(p).getFilePath();
    }
}
