// Stand-in for the maker's class com.brabelor.fast.mq.support.consumer.listener.ConsumeConcurrentlyContext: the topic a delivery came from.
package com.brabelor.fast.mq.support.consumer.listener;

public class ConsumeConcurrentlyContext {

	private final String topic;

	public ConsumeConcurrentlyContext(String topic) {
		this.topic = topic;
	}

	public String getTopic() {
		return topic;
	}
}
