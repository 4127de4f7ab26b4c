// Stand-in for the maker's class com.brabelor.framework.api.common.co.InterceptorRes: the answer of an interceptor that stopped a service call.
package com.brabelor.framework.api.common.co;

public class InterceptorRes {

	private String execMessage;

	public String getExecMessage() {
		return execMessage;
	}

	public void setExecMessage(String execMessage) {
		this.execMessage = execMessage;
	}

}
