/*
 * Sends a DeployInfo as one JSON message on the cluster fast-deploy topic, first tagging it with a
 * fresh uuid when it has none.
 */
package com.brabelor.uco.deploy.sync;

import com.brabelor.fast.mq.common.exception.MQClientException;
import com.brabelor.fast.mq.support.api.IProducer;
import com.brabelor.fast.mq.support.constants.TopicConstants;
import com.brabelor.fast.mq.support.reqvo.ProducerReqInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.msg.cluster.DeployInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FastDeploySyncPublisher {

	private Logger logger = LogManager.getLogger(FastDeploySyncPublisher.class);

	/**
	 * 统一部署文件同步：通过消息队列发送部署信息，通知集群中的其他节点执行相同的部署操作。
	 * 未带消息标识时生成一个并登记，以便本机收到时忽略自己发送的消息。
	 *
	 * @param info
	 * @throws MQClientException
	 */
	public void publish(DeployInfo info) throws MQClientException {
		// A uuid already set is kept and not registered, so the local listener skips that message
		// only if the id was added to the set earlier.
		if( StringUtil.IsNullOrEmpty(info.getUuid())){
			String uuid = UUID.randomUUID().toString();
			info.setUuid(uuid);
			// The id is registered before sending, so the copy arriving back on this node's
			// subscription is ignored rather than re-applied.
			YssContextFactory.getInstance().getMsgIds().add(uuid);
		}
		// A producer service is obtained on every call.
		IProducer prod = (IProducer) YssServiceFactory.getInstance().createService(IProducer.class);
		ProducerReqInfo req = new ProducerReqInfo(TopicConstants.CLUSTER_SYNCFILE_FASTDEPLOY);
		List<String> msgs = new ArrayList<>();
		// The whole DeployInfo becomes the body of a single message.
		msgs.add(JsonUtil.toString(info));
		req.setMsgs(msgs);
		prod.produceMsg(req);
		logger.debug("统一部署文件同步生产者发送消息,部署类型{},部署操作{}",info.getType(),info.getOper());

	}



}
