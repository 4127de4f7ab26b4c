// Stand-in for the maker's class com.brabelor.framework.util.validate.PreventInjectionUtility: checks of paths, headers and texts taken from outside.
package com.brabelor.framework.util.validate;

public class PreventInjectionUtility {

    /** The path without NUL characters, which would cut it short (as 018's own PreventInjectionUtility does). */
    public static String pathManipulation(String path) {
        return path == null ? null : path.replace("\0", "");
    }

    /** A header value without line breaks. */
    public static String headerManipulation1(String value) {
        return value == null ? null : value.replace("\r", "").replace("\n", "");
    }

    private static final java.util.regex.Pattern SCRIPT = java.util.regex.Pattern.compile(
            "<script\\b.*?(</script\\s*>|$)|\\bjavascript\\s*:", java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL);

    /** Text without script elements and javascript: links; other markup stays as it is. */
    public static String isCrossSiteScript(String s) {
        if (s == null) return null;
        return SCRIPT.matcher(s).replaceAll("");
    }

    /** Bytes of UTF-8 text without script (the same array when there is none). */
    public static Object isCrossSiteScript(byte[] bytes) {
        if (bytes == null) return null;
        try {
            String text = new String(bytes, "UTF-8");
            String clean = isCrossSiteScript(text);
            return clean.equals(text) ? bytes : clean.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON text that is valid JSON (re-serialised, null members kept), so nothing can break out of it. */
    public static String jsonInjection(String json) {
        if (json == null) return null;
        return com.alibaba.fastjson.JSON.toJSONString(com.alibaba.fastjson.JSON.parse(json), com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
    }
}
