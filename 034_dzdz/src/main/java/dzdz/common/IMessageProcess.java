package dzdz.common;

import dzdz.common.pojo.TransPojo;

import java.util.List;

/**
 * Handler of the message router's actions; DzdzListener calls one method per received action.
 */
public interface IMessageProcess {

	/**
	 * 连接 (any action other than 10 to 13)
	 */
	String connect(String sender);

	/**
	 * 已经启动 (action 10)
	 */
	String start(String sender);

	/**
	 * 初始化 (action 11)
	 */
	String init(String sender, List<TransPojo> list);

	/**
	 * 停止 (action 13)
	 */
	String stop(String sender);

	/**
	 * 收到报文包 (action 12)
	 */
	String receive(String sender, List<TransPojo> list);
}
