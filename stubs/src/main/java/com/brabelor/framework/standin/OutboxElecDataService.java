// Part of the platform stand-in: the SZT (深证通) gateway client, an outside host; it takes each file by writing a copy to the outbox folder YSS_APP/outbox/szt of the runtime.
package com.brabelor.framework.standin;

import com.brabelor.framework.api.util.FileStorePathUtil;
import dataservice.IElecDataService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class OutboxElecDataService implements IElecDataService {

    /**
     * Each entry is a file of the file store, alone or after its "#"-separated keys (id#account#file); the answer of an
     * entry is the entry and "#Success", or the entry and "#" and why the file was not taken.
     */
    public List<String> send(List<String> fileNames) throws Exception {
        List<String> result = new ArrayList<String>();
        File outbox = new File(new FileStorePathUtil("outbox/szt").getFilePath());
        for (String entry : fileNames) {
            String name = entry.substring(entry.lastIndexOf('#') + 1).trim();
            File file = new File(name);
            if (!file.isAbsolute()) {
                file = new File(new FileStorePathUtil("").getFilePath(false), name);
            }
            if (name.length() == 0 || !file.isFile()) {
                result.add(entry + "#文件不存在");
                continue;
            }
            Files.copy(file.toPath(), new File(outbox, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            result.add(entry + "#Success");
        }
        return result;
    }
}
