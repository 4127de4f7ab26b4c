/*
 * Receives topic messages, parses each JSON body into an ActionPojo and routes it by action code
 * to the IMessageProcess given through setMp. Blank messages are ignored, and any failure,
 * including no processor having been set, is printed rather than thrown.
 */
package dzdz.msg;

import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.mq.TopicListener;

import dzdz.common.IMessageProcess;
import dzdz.common.pojo.ActionPojo;

public class DzdzListener implements TopicListener {

	private static DzdzListener instance = null;

	private DzdzSubscriber dzdzSub = null;

	private IMessageProcess mp = null;

	/**
	 * Lazily creates one shared listener on the first call and returns that same object
	 * afterwards.
	 */
	public static DzdzListener newInstance() {

		if (instance == null) {
			try {
				instance = new DzdzListener();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	@Override
	public void doMessage(String msg) {

		try {

			if (msg == null || msg.trim().length() == 0) {
				return;
			}

			ActionPojo pojo = (ActionPojo) JsonUtil.toBean(msg, ActionPojo.class);
			// 操作，12接收报文，10 已经启动发送启动
			switch (pojo.getAction()) {
			case 12:
				// 收到报文包
				mp.receive(pojo.getSender(), pojo.getDataList());
				break;
			case 10:
				// 已经启动，
				mp.start(pojo.getSender());
				break;
			case 11:
				// 初始化
				mp.init(pojo.getSender(), pojo.getDataList());

				break;
			case 13:

				mp.stop(pojo.getSender());
				break;
			// Any action code other than 10 to 13 is handled as a connect request.
			default:
				mp.connect(pojo.getSender());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setMp(IMessageProcess mp) {
		this.mp = mp;
	}

}
