package com.brabelor.uco.transfer.unifypay.fax.eastfax.http;

/**
 * The answer of the fax server to one request: the HTTP status code and the body text.
 */
public class HttpRespons {

	/**
	 * The HTTP status. As HttpRequester fills it, content is never null, only empty.
	 */
	private int code;

	private String content;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
