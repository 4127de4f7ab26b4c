// Stand-in for the maker's class com.brabelor.framework.msg.mq.MessageQueueException: failure of the topic bus.
package com.brabelor.framework.msg.mq;

public class MessageQueueException extends Exception {
	private static final long serialVersionUID = 1L;

	public MessageQueueException(String message) {
		super(message);
	}

	public MessageQueueException(String message, Throwable cause) {
		super(message, cause);
	}
}
