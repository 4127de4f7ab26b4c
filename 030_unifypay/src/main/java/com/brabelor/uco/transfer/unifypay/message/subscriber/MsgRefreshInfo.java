package com.brabelor.uco.transfer.unifypay.message.subscriber;

/**
 * A message-centre notice of the platform: its id (what happened), the id of the data it is
 * about, the function code and the text. OrderMsgListener reads the same fields back.
 */
public class MsgRefreshInfo {

	/**
	 * Plain bean with no defaults or checks: every field not set stays null, and the setters
	 * accept any value, empty strings included.
	 */
	private String id;

	private String dataId;

	private String funCode;

	private String msg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
