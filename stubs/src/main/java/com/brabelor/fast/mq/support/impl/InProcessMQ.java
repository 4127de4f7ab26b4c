// Stand-in for the maker's message queue client (IProducer/IConsumer): sends and subscribes over the platform stand-in's in-process topic bus; a message sent to a topic reaches every listener subscribed to it on this node.
package com.brabelor.fast.mq.support.impl;

import com.brabelor.fast.mq.common.exception.MQClientException;
import com.brabelor.fast.mq.common.message.MessageExt;
import com.brabelor.fast.mq.support.api.IConsumer;
import com.brabelor.fast.mq.support.api.IProducer;
import com.brabelor.fast.mq.support.api.YssMsgListener;
import com.brabelor.fast.mq.support.consumer.DefaultMQPushConsumer;
import com.brabelor.fast.mq.support.consumer.listener.ConsumeConcurrentlyContext;
import com.brabelor.fast.mq.support.reqvo.ConsumerReqInfo;
import com.brabelor.fast.mq.support.reqvo.ProducerReqInfo;
import com.brabelor.framework.msg.TopicBus;
import com.brabelor.framework.msg.mq.TopicListener;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public class InProcessMQ implements IProducer, IConsumer {

	/** The returned consumer's shutdown() ends the subscription. */
	@Override
	public DefaultMQPushConsumer consumeBroadCastMsg(ConsumerReqInfo req) throws MQClientException {
		if (req == null || req.getTopic() == null || req.getListener() == null) {
			throw new MQClientException("subscription needs a topic and a listener");
		}
		final String topic = req.getTopic();
		final ListenerAdapter adapter = new ListenerAdapter(topic, req.getListener());
		TopicBus.subscribe(topic, adapter);
		return new DefaultMQPushConsumer(new Runnable() {
			public void run() {
				TopicBus.unsubscribe(topic, adapter);
			}
		});
	}

	/** Publishes each body, in order, on the topic; listeners get it in the caller's thread. */
	@Override
	public void produceMsg(ProducerReqInfo req) throws MQClientException {
		if (req == null || req.getTopic() == null) {
			throw new MQClientException("message needs a topic");
		}
		if (req.getMsgs() == null) {
			return;
		}
		for (String body : req.getMsgs()) {
			TopicBus.publish(req.getTopic(), body);
		}
	}

	/** A queue listener on the topic bus: each message becomes a batch of one MessageExt. */
	private static final class ListenerAdapter implements TopicListener {

		private final String topic;
		private final YssMsgListener listener;

		ListenerAdapter(String topic, YssMsgListener listener) {
			this.topic = topic;
			this.listener = listener;
		}

		@Override
		public void doMessage(String msg) {
			MessageExt ext = new MessageExt(topic, UUID.randomUUID().toString(), msg.getBytes(StandardCharsets.UTF_8));
			listener.consumeMessage(Collections.singletonList(ext), new ConsumeConcurrentlyContext(topic));
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof ListenerAdapter && ((ListenerAdapter) o).listener == listener && ((ListenerAdapter) o).topic.equals(topic);
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(listener);
		}
	}
}
