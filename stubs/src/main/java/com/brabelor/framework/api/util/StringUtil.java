// Stand-in for the maker's class com.brabelor.framework.api.util.StringUtil: string helpers (empty checks, buffers, split/join).
package com.brabelor.framework.api.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class StringUtil {

    /** null or "". */
    public static boolean IsNullOrEmpty(String s) { return s == null || s.length() == 0; }

    /** null, or blank after trimming. */
    public static boolean IsNullOrEmptyT(String s) { return s == null || s.trim().length() == 0; }

    /** null, or nothing but white space. */
    public static boolean IsNullOrEmpty2(String s) { return IsNullOrEmptyT(s); }

    public static void clearStringBuffer(StringBuffer buf) {
        if (buf != null) buf.setLength(0);
    }

    public static void clearStringBuffer(StringBuilder buf) {
        if (buf != null) buf.setLength(0);
    }

    /** Removes the mark from the end of the buffer if it ends with it. */
    public static StringBuffer delLastSplitMark(StringBuffer buf, String mark) {
        if (buf != null && mark != null && mark.length() > 0 && buf.length() >= mark.length()
                && buf.substring(buf.length() - mark.length()).equals(mark)) {
            buf.setLength(buf.length() - mark.length());
        }
        return buf;
    }

    public static StringBuilder delLastSplitMark(StringBuilder buf, String mark) {
        if (buf != null && mark != null && mark.length() > 0 && buf.length() >= mark.length()
                && buf.substring(buf.length() - mark.length()).equals(mark)) {
            buf.setLength(buf.length() - mark.length());
        }
        return buf;
    }

    /** The text without the mark at its end. */
    public static String delLastSplitMark(String s, String mark) {
        if (s != null && mark != null && mark.length() > 0 && s.endsWith(mark)) return s.substring(0, s.length() - mark.length());
        return s;
    }

    /** Splits at every occurrence of the separator (taken literally); null gives an empty list. */
    public static List<String> split(String s, String separator) {
        if (s == null) return new ArrayList<String>();
        List<String> parts = new ArrayList<String>();
        int from = 0;
        int at;
        while (separator != null && separator.length() > 0 && (at = s.indexOf(separator, from)) >= 0) {
            parts.add(s.substring(from, at));
            from = at + separator.length();
        }
        parts.add(s.substring(from));
        return parts;
    }

    public static String join(String separator, Collection<?> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object o : items) {
                if (sb.length() > 0) sb.append(separator);
                sb.append(o);
            }
        }
        return sb.toString();
    }

    public static String join(String separator, Object[] items) {
        return join(separator, items == null ? null : java.util.Arrays.asList(items));
    }

    /** The items joined by the separator (items first). */
    public static String join(Collection<?> items, String separator) {
        return join(separator, items);
    }

    public static String join(Object[] items, String separator) {
        return join(separator, items);
    }

    public static String[] strlistToArray(List<String> list) {
        return list == null ? new String[0] : list.toArray(new String[list.size()]);
    }

    public static boolean isInteger(String s) {
        return s != null && s.trim().matches("[-+]?\\d+");
    }

    /** GZIP of the UTF-8 text, as ISO-8859-1 characters. */
    public static String compress(String s) throws IOException { return compress(s, "UTF-8"); }

    /** GZIP of the text in the charset, as ISO-8859-1 characters. */
    public static String compress(String s, String charset) throws IOException {
        if (s == null || s.length() == 0) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(s.getBytes(charset));
        gz.close();
        return out.toString("ISO-8859-1");
    }
}
