package com.brabelor.uco.manage.bean;

/**
 * Result of a bundle operation as the manage servlets return it: type is "fail" or empty, message the text shown.
 */
public class MessageInfo {

	/**
	 * Test against "fail"; the only other value the servlets return is empty.
	 */
	private String type;
	private String message;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
