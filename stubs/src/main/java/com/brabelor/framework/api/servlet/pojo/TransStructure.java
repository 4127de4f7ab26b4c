// Stand-in for the maker's class com.brabelor.framework.api.servlet.pojo.TransStructure: a service call sent by a client: interface, method, argument types and JSON values.
package com.brabelor.framework.api.servlet.pojo;

import java.util.List;

public class TransStructure {

	private String className;
	private String methodName;
	private List<String> paraTypes;
	private List<String> paraValues;
	private String isFromServer;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public List<String> getParaTypes() {
		return paraTypes;
	}

	public void setParaTypes(List<String> paraTypes) {
		this.paraTypes = paraTypes;
	}

	public List<String> getParaValues() {
		return paraValues;
	}

	public void setParaValues(List<String> paraValues) {
		this.paraValues = paraValues;
	}

	public String getIsFromServer() {
		return isFromServer;
	}

	public void setIsFromServer(String isFromServer) {
		this.isFromServer = isFromServer;
	}

}
