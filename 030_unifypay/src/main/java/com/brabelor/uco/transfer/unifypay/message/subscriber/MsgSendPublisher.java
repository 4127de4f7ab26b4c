/*
 * Publishes to the MSGCENTER topic, either a raw string or a MsgRefreshInfo turned into JSON
 * first, through one TopicPublisher held in a field. When a send fails, the field is rebuilt and
 * the send is retried once. If the retry also fails, the error is only logged, so the caller never
 * sees an exception.
 */
package com.brabelor.uco.transfer.unifypay.message.subscriber;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.TopicPublisher;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;

public class MsgSendPublisher {
	private TopicPublisher publisher = null;

	public MsgSendPublisher() throws MessageQueueException {
		publisher = new TopicPublisher(TopicNames.MSGCENTER);
	}


	public void send(MsgRefreshInfo info) throws MessageQueueException {
		send(JsonUtil.toString(info));
	}


	public void send(String message) throws MessageQueueException {
		try {
			publisher.send(message);
		} catch (MessageQueueException ex) {
			// 发送失败时重建发布者后重试一次
			try {
				// Because the field is reassigned, later sends reuse the rebuilt publisher.
				publisher = new TopicPublisher(TopicNames.MSGCENTER);
				publisher.send(message);
			} catch (Exception e) {
				Logger logger = LogManager.getLogger(this.getClass());
				logger.log("消息通知创建失败："+ex.getMessage()+e.getMessage(), e);
			}
		}
	}
}
