// Stand-in for the maker's class com.brabelor.framework.api.service.ServiceException: unchecked exception of the service layer.
package com.brabelor.framework.api.service;

public class ServiceException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ServiceException() { super(); }
    public ServiceException(String msg) { super(msg); }
    public ServiceException(Throwable cause) { super(cause); }
    public ServiceException(String msg, Throwable cause) { super(msg, cause); }
}
