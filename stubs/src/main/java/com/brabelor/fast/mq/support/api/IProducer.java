// Stand-in for the maker's interface com.brabelor.fast.mq.support.api.IProducer: sends messages to a topic.
package com.brabelor.fast.mq.support.api;

import com.brabelor.fast.mq.common.exception.MQClientException;
import com.brabelor.fast.mq.support.reqvo.ProducerReqInfo;

public interface IProducer {

	void produceMsg(ProducerReqInfo req) throws MQClientException;
}
