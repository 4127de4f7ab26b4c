// Stand-in for the maker's class com.brabelor.fast.mq.common.exception.MQClientException: a failed produce or subscribe.
package com.brabelor.fast.mq.common.exception;

public class MQClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public MQClientException(String message) {
		super(message);
	}

	public MQClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
