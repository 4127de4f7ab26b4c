/*
 * Checked exception whose message is a JSON string passed unchanged to Exception.
 */
package com.brabelor.uco.clear.admin;

public class MessageException extends Exception {

	private static final long serialVersionUID = -6038565637763199613L;

	/**
	 * 异常构造函数，消息为json数据字符串
	 * 
	 * @param jsonString json数据字符串
	 */
	public MessageException(String jsonString) {
		super(jsonString);
	}
}
