// Stand-in for the maker's class com.brabelor.framework.util.CloseUtil: closes resources quietly.
package com.brabelor.framework.util;

import java.io.Closeable;

public final class CloseUtil {
    private CloseUtil() {
    }

    /** Closes each non-null resource; a failure to close is ignored. */
    public static void close(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (Exception e) {
                // nothing more can be done with it
            }
        }
    }
}
