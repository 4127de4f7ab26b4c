// Stand-in for the maker's class com.brabelor.framework.api.exception.DataAccessException: unchecked exception of the data access layer.
package com.brabelor.framework.api.exception;

public class DataAccessException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DataAccessException() { super(); }
    public DataAccessException(String msg) { super(msg); }
    public DataAccessException(Throwable cause) { super(cause); }
    public DataAccessException(String msg, Throwable cause) { super(msg, cause); }
}
