// Stand-in for the maker's interface com.brabelor.fast.mq.support.api.IConsumer: subscribes listeners to topics.
package com.brabelor.fast.mq.support.api;

import com.brabelor.fast.mq.common.exception.MQClientException;
import com.brabelor.fast.mq.support.consumer.DefaultMQPushConsumer;
import com.brabelor.fast.mq.support.reqvo.ConsumerReqInfo;

public interface IConsumer {

	/** Every subscriber of the topic receives every message, the sender's own node included. */
	DefaultMQPushConsumer consumeBroadCastMsg(ConsumerReqInfo req) throws MQClientException;
}
