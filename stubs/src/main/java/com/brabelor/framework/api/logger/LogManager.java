// Stand-in for the maker's class com.brabelor.framework.api.logger.LogManager: hands out one Logger per class or name.
package com.brabelor.framework.api.logger;

import java.util.concurrent.ConcurrentHashMap;

public class LogManager {
    private static final ConcurrentHashMap<String, Logger> LOGGERS = new ConcurrentHashMap<String, Logger>();

    public static Logger getLogger(Class<?> clazz) {
        return getLogger(clazz == null ? "root" : clazz.getName());
    }

    public static Logger getLogger(String name) {
        Logger l = LOGGERS.get(name);
        if (l == null) {
            LOGGERS.putIfAbsent(name, new Logger(name));
            l = LOGGERS.get(name);
        }
        return l;
    }
}
