// Stand-in for the maker's message queue client (IProducer/IConsumer): an in-process topic bus; a message sent to a topic is handed to every listener subscribed to it on this node.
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
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class InProcessMQ implements IProducer, IConsumer {

	private static final Logger LOG = LogManager.getLogger(InProcessMQ.class);

	/** topic -> subscribed listeners; shared by every instance (the bus of this JVM). */
	private static final Map<String, List<YssMsgListener>> TOPICS = new ConcurrentHashMap<String, List<YssMsgListener>>();

	@Override
	public DefaultMQPushConsumer consumeBroadCastMsg(final ConsumerReqInfo req) throws MQClientException {
		if (req == null || req.getTopic() == null || req.getListener() == null) {
			throw new MQClientException("subscription needs a topic and a listener");
		}
		List<YssMsgListener> listeners = TOPICS.get(req.getTopic());
		if (listeners == null) {
			TOPICS.putIfAbsent(req.getTopic(), new CopyOnWriteArrayList<YssMsgListener>());
			listeners = TOPICS.get(req.getTopic());
		}
		if (!listeners.contains(req.getListener())) {
			listeners.add(req.getListener());
		}
		final List<YssMsgListener> subscribed = listeners;
		return new DefaultMQPushConsumer(new Runnable() {
			public void run() {
				subscribed.remove(req.getListener());
			}
		});
	}

	/** Delivers each body, in order, to every listener of the topic in the caller's thread. */
	@Override
	public void produceMsg(ProducerReqInfo req) throws MQClientException {
		if (req == null || req.getTopic() == null) {
			throw new MQClientException("message needs a topic");
		}
		List<YssMsgListener> listeners = TOPICS.get(req.getTopic());
		if (listeners == null || req.getMsgs() == null) {
			return;
		}
		ConsumeConcurrentlyContext context = new ConsumeConcurrentlyContext(req.getTopic());
		for (String body : req.getMsgs()) {
			MessageExt msg = new MessageExt(req.getTopic(), UUID.randomUUID().toString(), body.getBytes(StandardCharsets.UTF_8));
			List<MessageExt> batch = new ArrayList<MessageExt>(Collections.singletonList(msg));
			for (YssMsgListener listener : listeners) {
				try {
					listener.consumeMessage(batch, context);
				} catch (RuntimeException e) {
					LOG.error("topic " + req.getTopic() + " listener " + listener.getClass().getName() + " failed", e);
				}
			}
		}
	}

}
