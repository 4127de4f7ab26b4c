// Stand-in for the maker's class com.brabelor.framework.api.exception.InvalidParametersException: unchecked exception for invalid arguments.
package com.brabelor.framework.api.exception;

public class InvalidParametersException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidParametersException() { super(); }
    public InvalidParametersException(String msg) { super(msg); }
    public InvalidParametersException(Throwable cause) { super(cause); }
    public InvalidParametersException(String msg, Throwable cause) { super(msg, cause); }
}
