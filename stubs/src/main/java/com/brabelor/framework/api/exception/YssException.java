// Stand-in for the maker's class com.brabelor.framework.api.exception.YssException: the platform's general application exception.
package com.brabelor.framework.api.exception;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;

public class YssException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public YssException() { super(); }
    public YssException(String msg) { super(msg); }
    public YssException(Throwable cause) { super(cause); }
    public YssException(String msg, Throwable cause) { super(msg, cause); }

    /** Unwraps the layers reflection and proxies put around the exception a service method threw. */
    public static Exception getUnReflectException(Throwable ex) {
        Throwable t = ex;
        while (true) {
            if (t instanceof InvocationTargetException && ((InvocationTargetException) t).getTargetException() != null) {
                t = ((InvocationTargetException) t).getTargetException();
            } else if (t instanceof UndeclaredThrowableException && ((UndeclaredThrowableException) t).getUndeclaredThrowable() != null) {
                t = ((UndeclaredThrowableException) t).getUndeclaredThrowable();
            } else {
                break;
            }
        }
        return t instanceof Exception ? (Exception) t : new YssException(t);
    }
}
