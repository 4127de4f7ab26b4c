package dzdz.msg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.msg.TopicSubscriber;

import dzdz.common.IMessageProcess;

/**
 * Binds the shared DzdzListener, handing to the given processor, to the reconciliation topic; any
 * setup failure is wrapped in YssException.
 */
public class DzdzSubscriber {

	/**
	 * 电子对账主题
	 */
	public static final String TOPIC_NAME = "DZDZ";

	private TopicSubscriber topicSubscriber = null;

	public DzdzSubscriber(IMessageProcess mp) throws YssException {
		try {
			DzdzListener listener = DzdzListener.newInstance();
			listener.setMp(mp);
			// The processor is set on the listener before the subscriber exists, so no message
			// reaches a listener without one.
			this.topicSubscriber = new TopicSubscriber(TOPIC_NAME);
			this.topicSubscriber.setListener(listener);
		} catch (Exception ex) {
			throw new YssException("实例化电子对账主题监听器出错。", ex);
		}
	}

	public TopicSubscriber getTopicSubscriber() {
		return topicSubscriber;
	}
}
