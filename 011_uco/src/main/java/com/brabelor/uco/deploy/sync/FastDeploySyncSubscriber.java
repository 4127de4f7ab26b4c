/*
 * Registers a FastDeploySyncListener as a broadcast consumer of the cluster fast-deploy topic.
 */
package com.brabelor.uco.deploy.sync;

import com.brabelor.fast.mq.common.exception.MQClientException;
import com.brabelor.fast.mq.support.api.IConsumer;
import com.brabelor.fast.mq.support.constants.TopicConstants;
import com.brabelor.fast.mq.support.reqvo.ConsumerReqInfo;
import com.brabelor.framework.api.service.YssServiceFactory;

public class FastDeploySyncSubscriber {

	/**
	 * 以广播方式订阅统一部署文件同步消息，收到的消息交给 FastDeploySyncListener 处理。
	 *
	 * @throws MQClientException
	 */
	public void subscribe() throws MQClientException {
		FastDeploySyncListener listener = new FastDeploySyncListener();
		ConsumerReqInfo req = new ConsumerReqInfo(TopicConstants.CLUSTER_SYNCFILE_FASTDEPLOY, listener);
		IConsumer ic = (IConsumer) YssServiceFactory.getInstance().createService(IConsumer.class);
		// Broadcast consumption delivers each message to every subscribed node, the sender
		// included, which is why the listener filters its own uuids; each call creates a new
		// listener and subscription.
		ic.consumeBroadCastMsg(req);
	}

}
