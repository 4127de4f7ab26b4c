package dzdz.common.pojo;

import java.util.List;

/**
 * One message on the reconciliation topic: the action code, the sending app and the packets.
 */
public class ActionPojo {

	/**
	 * Codes 10 to 13 select start, init, receive and stop; any other code is handled as connect.
	 */
	private int action;

	private String sender;

	private List<TransPojo> dataList;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public List<TransPojo> getDataList() {
		return dataList;
	}

	public void setDataList(List<TransPojo> dataList) {
		this.dataList = dataList;
	}
}
