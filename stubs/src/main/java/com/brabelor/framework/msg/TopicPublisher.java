// Stand-in for the maker's class com.brabelor.framework.msg.TopicPublisher: publishes messages on a topic of the in-process bus.
package com.brabelor.framework.msg;

import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.mq.MessageQueueException;

public class TopicPublisher {
	private final String topic;

	public TopicPublisher(String topic) throws MessageQueueException {
		if (topic == null || topic.length() == 0) {
			throw new MessageQueueException("topic missing");
		}
		this.topic = topic;
	}

	public String getTopic() {
		return topic;
	}

	/** Sends the message (text as it is, other objects as JSON); answers how many listeners got it. */
	public int send(Object msg) throws MessageQueueException {
		String text = msg instanceof String ? (String) msg : JsonUtil.toString(msg);
		return TopicBus.publish(topic, text);
	}
}
