// Stand-in for the maker's class com.brabelor.framework.api.exception.YssRuntimeException: unchecked platform exception.
package com.brabelor.framework.api.exception;

public class YssRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public YssRuntimeException() { super(); }
    public YssRuntimeException(String msg) { super(msg); }
    public YssRuntimeException(Throwable cause) { super(cause); }
    public YssRuntimeException(String msg, Throwable cause) { super(msg, cause); }
    /** The stack of this exception, as sent to a client. */
    public StackTraceElement[] getStackTraces() { return getStackTrace(); }
    /** The messages of this exception and its causes, outermost first. */
    public java.util.List<String> getMessages() {
        java.util.List<String> list = new java.util.ArrayList<String>();
        for (Throwable t = this; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t.getMessage() != null) list.add(t.getMessage());
        }
        return list;
    }
}
