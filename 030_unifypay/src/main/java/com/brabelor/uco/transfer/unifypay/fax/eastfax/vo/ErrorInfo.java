/*
 * JAXB binding of an error_response element; field access fills code and msg from the children of
 * the same names, and toString shows both.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The fax server's error answer: its code (see Constants.EastFaxError) and message.
 */
@XmlRootElement(name = "error_response")
@XmlAccessorType(XmlAccessType.FIELD)
public class ErrorInfo {

	/**
	 * Kept as text, so codes are compared as strings, not numbers.
	 */
	@XmlElement(name = "code")
	private String code;

	@XmlElement(name = "msg")
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "ErrorInfo[" + " code=" + code + " msg=" + msg + "]";
	}
}
