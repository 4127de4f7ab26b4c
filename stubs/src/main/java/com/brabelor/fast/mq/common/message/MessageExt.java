// Stand-in for the maker's class com.brabelor.fast.mq.common.message.MessageExt: a delivered message (topic, id, body).
package com.brabelor.fast.mq.common.message;

public class MessageExt {

	private String topic;
	private String msgId;
	private byte[] body;

	public MessageExt(String topic, String msgId, byte[] body) {
		this.topic = topic;
		this.msgId = msgId;
		this.body = body;
	}

	public String getTopic() {
		return topic;
	}

	public String getMsgId() {
		return msgId;
	}

	public byte[] getBody() {
		return body;
	}
}
