// Stand-in for the maker's class com.brabelor.framework.api.exception.ErrorMessageException: unchecked exception carrying a message for the user.
package com.brabelor.framework.api.exception;

public class ErrorMessageException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ErrorMessageException() { super(); }
    public ErrorMessageException(String msg) { super(msg); }
    public ErrorMessageException(Throwable cause) { super(cause); }
    public ErrorMessageException(String msg, Throwable cause) { super(msg, cause); }
    public ErrorMessageException(Throwable cause, String msg) { super(msg, cause); }
}
