// Stand-in for the maker's class com.brabelor.platform.support.comm.pojo.RemindPolicy: a reminder policy chosen by the user.
package com.brabelor.platform.support.comm.pojo;

public class RemindPolicy {

	private String code;
	private String type;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
