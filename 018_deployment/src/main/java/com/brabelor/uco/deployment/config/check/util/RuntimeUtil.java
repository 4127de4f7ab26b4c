/*
 * Lazily creates one shared holder of the runtime.properties values from the global store path,
 * which the private constructor reads once. getInstance uses double-checked locking on a volatile
 * field so only one instance is built, and later edits to the file are not picked up by it.
 */
package com.brabelor.uco.deployment.config.check.util;

import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * 生成的runtime.properties文件使用工具类
 */
public class RuntimeUtil {

    private static volatile RuntimeUtil util = null;
    private Properties properties = new Properties();

    private RuntimeUtil() {
        FileInputStream fis = null;
        try {
            StorePathUtil pathUtil = new StorePathUtil("global");
            String pathStr = pathUtil.getFilePath(false) + "runtime.properties";
            pathStr = PreventInjectionUtility.pathManipulation(pathStr);
			File path = new File(pathStr);
            // A missing file or any load error leaves the properties empty instead of making
            // getInstance fail.
            if (path.exists() && path.isFile()) {
				fis = new FileInputStream(path);
                properties.load(fis);
            }
        } catch (Exception e) {
            PrintUtil.printErrorMsg(e);
        } finally {
            if (fis != null) {
                try {
					fis.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static RuntimeUtil getInstance() {
        if (util == null) {
            synchronized (RuntimeUtil.class) {
                if (util == null) {
                    util = new RuntimeUtil();
                }
            }
        }
        return util;
    }

    public Properties getProperties() {
        // Returns the live object, so a change made by one caller is visible to every other
        // caller.
        return properties;
    }


}
