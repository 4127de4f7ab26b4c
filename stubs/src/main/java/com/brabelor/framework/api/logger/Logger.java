// Stand-in for the maker's class com.brabelor.framework.api.logger.Logger: writes log lines with level and class name to System.out/System.err.
package com.brabelor.framework.api.logger;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
    private final String name;
    private static final boolean DEBUG = Boolean.getBoolean("yss.log.debug");

    Logger(String name) { this.name = name; }

    public String getName() { return name; }

    public boolean isDebugEnabled() { return DEBUG; }

    public boolean isInfoEnabled() { return true; }

    private void write(String level, Object msg, Throwable t) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + level + " ["
                + Thread.currentThread().getName() + "] " + name + " - " + msg;
        java.io.PrintStream out = ("ERROR".equals(level) || "WARN".equals(level)) ? System.err : System.out;
        synchronized (out) {
            out.println(line);
            if (t != null) t.printStackTrace(out);
        }
    }

    private static String format(String pattern, Object... args) {
        if (args == null || args.length == 0 || pattern == null) return pattern;
        try {
            return MessageFormat.format(pattern.replace("'", "''"), args);
        } catch (IllegalArgumentException e) {
            StringBuilder sb = new StringBuilder(pattern);
            for (Object a : args) sb.append(' ').append(a);
            return sb.toString();
        }
    }

    private static Throwable last(Object... args) {
        return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }

    /** The general level: INFO, or ERROR when an exception comes with the message. */
    public void log(Object msg) { write(msg instanceof Throwable ? "ERROR" : "INFO", msg, msg instanceof Throwable ? (Throwable) msg : null); }
    public void log(Object msg, Throwable t) { write(t == null ? "INFO" : "ERROR", msg, t); }
    public void log(String pattern, Object... args) { Throwable t = last(args); write(t == null ? "INFO" : "ERROR", format(pattern, args), t); }

    public void error(Object msg) { write("ERROR", msg, msg instanceof Throwable ? (Throwable) msg : null); }
    public void error(Object msg, Throwable t) { write("ERROR", msg, t); }
    public void error(String pattern, Object... args) { write("ERROR", format(pattern, args), last(args)); }

    public void warn(Object msg) { write("WARN", msg, null); }
    public void warn(Object msg, Throwable t) { write("WARN", msg, t); }
    public void warn(String pattern, Object... args) { write("WARN", format(pattern, args), last(args)); }

    public void info(Object msg) { write("INFO", msg, null); }
    public void info(Object msg, Throwable t) { write("INFO", msg, t); }
    public void info(String pattern, Object... args) { write("INFO", format(pattern, args), last(args)); }

    public void debug(Object msg) { if (DEBUG) write("DEBUG", msg, null); }
    public void debug(Object msg, Throwable t) { if (DEBUG) write("DEBUG", msg, t); }
    public void debug(String pattern, Object... args) { if (DEBUG) write("DEBUG", format(pattern, args), last(args)); }
}
