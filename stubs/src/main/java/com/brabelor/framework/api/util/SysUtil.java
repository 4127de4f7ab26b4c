// Stand-in for the maker's class com.brabelor.framework.api.util.SysUtil: type checks and request reading.
package com.brabelor.framework.api.util;

import javax.servlet.http.HttpServletRequest;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;

public class SysUtil {

    /** Whether values of the type are stored in one column: primitives, wrappers, strings, numbers, dates. */
    public static boolean isBaseType(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) && (type.getName().startsWith("java.lang.") || type == BigDecimal.class || type == BigInteger.class)
                || type == Boolean.class || type == Character.class || java.util.Date.class.isAssignableFrom(type) || type == byte[].class;
    }

    /** The body the client posted, as text in the request's encoding (UTF-8 if none). */
    public static String getBytesStringFromClient(HttpServletRequest request) throws IOException {
        InputStream in = request.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        String enc = request.getCharacterEncoding();
        return new String(out.toByteArray(), enc == null ? "UTF-8" : enc);
    }
}
