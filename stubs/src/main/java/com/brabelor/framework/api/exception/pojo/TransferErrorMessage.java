// Stand-in for the maker's class com.brabelor.framework.api.exception.pojo.TransferErrorMessage: an error as sent back to the client: messages and stack.
package com.brabelor.framework.api.exception.pojo;

import java.util.List;

public class TransferErrorMessage {

	private StackTraceElement[] stacks;
	private List<String> messagesLink;

	public StackTraceElement[] getStacks() {
		return stacks;
	}

	public void setStacks(StackTraceElement[] stacks) {
		this.stacks = stacks;
	}

	public List<String> getMessagesLink() {
		return messagesLink;
	}

	public void setMessagesLink(List<String> messagesLink) {
		this.messagesLink = messagesLink;
	}

}
