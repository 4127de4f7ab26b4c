// Stand-in for the maker's class com.brabelor.fast.mq.support.reqvo.ProducerReqInfo: a send request (topic and message bodies).
package com.brabelor.fast.mq.support.reqvo;

import java.util.List;

public class ProducerReqInfo {

	private String topic;
	private List<String> msgs;

	public ProducerReqInfo(String topic) {
		this.topic = topic;
	}

	public String getTopic() {
		return topic;
	}

	public List<String> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<String> msgs) {
		this.msgs = msgs;
	}

	private String tag;

	/** The tag of the messages (a sub-kind within the topic). */
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
