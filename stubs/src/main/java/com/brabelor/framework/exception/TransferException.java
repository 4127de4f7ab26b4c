// Stand-in for the maker's class com.brabelor.framework.exception.TransferException: an exception carried back from a remote call; collects the messages of its cause chain.
package com.brabelor.framework.exception;

import java.util.List;

public class TransferException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransferException(String message) {
		super(message);
	}

	public TransferException(String message, Throwable cause) {
		super(message, cause);
	}

	public void getNextMessage(List<String> messages) {
		Throwable t = this;
		while (t != null) {
			if (t.getMessage() != null) {
				messages.add(t.getMessage());
			}
			t = t.getCause() == t ? null : t.getCause();
		}
	}
}
