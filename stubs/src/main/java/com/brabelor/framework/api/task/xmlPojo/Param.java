// Stand-in for the maker's class com.brabelor.framework.api.task.xmlPojo.Param: a parameter of a task item, and the method of the system registrar that lists its values.
package com.brabelor.framework.api.task.xmlPojo;

import java.io.Serializable;

public class Param implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String name;
	private String methodName;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
}
