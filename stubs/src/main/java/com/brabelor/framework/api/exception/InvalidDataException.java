// Stand-in for the maker's class com.brabelor.framework.api.exception.InvalidDataException: unchecked exception for data that can't be processed.
package com.brabelor.framework.api.exception;

public class InvalidDataException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidDataException(String msg) { super(msg); }
}
