// Stand-in for the maker's class com.brabelor.framework.api.mvc.biz.BusinessException: unchecked exception of a business service.
package com.brabelor.framework.api.mvc.biz;

public class BusinessException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public BusinessException() { super(); }
    public BusinessException(String msg) { super(msg); }
    public BusinessException(Throwable cause) { super(cause); }
    public BusinessException(String msg, Throwable cause) { super(msg, cause); }
}
