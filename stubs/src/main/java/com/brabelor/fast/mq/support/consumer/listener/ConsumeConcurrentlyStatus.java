// Stand-in for the maker's enum com.brabelor.fast.mq.support.consumer.listener.ConsumeConcurrentlyStatus: a listener's answer to a delivery.
package com.brabelor.fast.mq.support.consumer.listener;

public enum ConsumeConcurrentlyStatus {
	CONSUME_SUCCESS, RECONSUME_LATER
}
