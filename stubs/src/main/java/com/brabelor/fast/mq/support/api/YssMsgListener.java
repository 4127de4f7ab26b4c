// Stand-in for the maker's interface com.brabelor.fast.mq.support.api.YssMsgListener: receives the messages of a subscribed topic.
package com.brabelor.fast.mq.support.api;

import com.brabelor.fast.mq.common.message.MessageExt;
import com.brabelor.fast.mq.support.consumer.listener.ConsumeConcurrentlyContext;
import com.brabelor.fast.mq.support.consumer.listener.ConsumeConcurrentlyStatus;

import java.util.List;

public interface YssMsgListener {

	ConsumeConcurrentlyStatus consumeMessage(List<MessageExt> msgs, ConsumeConcurrentlyContext context);
}
