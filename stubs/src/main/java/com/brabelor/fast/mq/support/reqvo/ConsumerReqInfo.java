// Stand-in for the maker's class com.brabelor.fast.mq.support.reqvo.ConsumerReqInfo: a subscription request (topic and listener).
package com.brabelor.fast.mq.support.reqvo;

import com.brabelor.fast.mq.support.api.YssMsgListener;

public class ConsumerReqInfo {

	private String topic;
	private YssMsgListener listener;

	public ConsumerReqInfo(String topic, YssMsgListener listener) {
		this.topic = topic;
		this.listener = listener;
	}

	public String getTopic() {
		return topic;
	}

	public YssMsgListener getListener() {
		return listener;
	}

	private int maxConsumerThread = 1;
	private int minConsumerThread = 1;

	/** Threads the subscription may use (the in-process bus delivers on the sender's thread). */
	public int getMaxConsumerThread() {
		return maxConsumerThread;
	}

	public void setMaxConsumerThread(int maxConsumerThread) {
		this.maxConsumerThread = maxConsumerThread;
	}

	public int getMinConsumerThread() {
		return minConsumerThread;
	}

	public void setMinConsumerThread(int minConsumerThread) {
		this.minConsumerThread = minConsumerThread;
	}
}
