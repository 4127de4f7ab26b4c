/*
 * Consumes fast-deploy sync messages from other cluster nodes. It parses the first message body as
 * DeployInfo and drops any message whose uuid this node registered when publishing it. Next it
 * filters by product line, then runs install or uninstall through a new FastDeployAdmin. Skipped
 * and handled messages return CONSUME_SUCCESS, and only an exception during the operation returns
 * RECONSUME_LATER.
 */
package com.brabelor.uco.deploy.sync;

import com.brabelor.fast.mq.common.message.MessageExt;
import com.brabelor.fast.mq.support.api.YssMsgListener;
import com.brabelor.fast.mq.support.consumer.listener.ConsumeConcurrentlyContext;
import com.brabelor.fast.mq.support.consumer.listener.ConsumeConcurrentlyStatus;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.cluster.DeployInfo;
import com.brabelor.uco.deploy.FastDeployAdmin;

import java.util.Arrays;
import java.util.List;

public class FastDeploySyncListener implements YssMsgListener {

	private Logger logger = LogManager.getLogger(FastDeploySyncListener.class);

	public ConsumeConcurrentlyStatus consumeMessage(List<MessageExt> msgs,ConsumeConcurrentlyContext context) {

		// Only the first message of the batch is read, and its bytes are decoded with the platform
		// default charset.
		String body = new String(msgs.get(0).getBody());
		DeployInfo info = (DeployInfo) JsonUtil.toBean(body, DeployInfo.class);

		//自己发的,不处理。
		String uuidInfo = info.getUuid();
		// FastDeploySyncPublisher registers the uuid before sending, so this recognises this
		// node's own echo.
		if( YssContextFactory.getInstance().getMsgIds().contains(uuidInfo)){
			if(logger.isDebugEnabled()){
				logger.debug("统一部署文件同步消费者忽略该消息，该消息为本机自己发送..");
			}
			// The id is removed once its echo is seen, so each registered uuid suppresses at most
			// one delivery.
			YssContextFactory.getInstance().getMsgIds().remove(info.getUuid());
			return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
		}

		//产品线过滤
		boolean needExe = true;
		List<ProductLine> lines = AppContext.getInstance().getCurrentNode().getProductLines();
		// The filter applies only when RPC is started, the node has product lines and the message
		// names some. Example: with node lines [X], a message for [Y, Z] is skipped, while one for
		// [Z, X] runs.
		if( RpcConstants.RPC_CONFIG.isStartRpc() && lines != null && lines.size() > 0 && info.getProductLines() != null){
			needExe = false;
			for( ProductLine line : info.getProductLines()){
				if( lines.contains(line)){
					needExe = true;
					break;
				}
			}
		}
		if( !needExe ){
			logger.debug("消息对应产品线{}不是当当前对应产品线{},跳过执行",info.getProductLines(),lines);
			return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
		}

		String oper = info.getOper();
		String type = info.getType();
		// A failure is logged and the message is handed back for later redelivery.
		try{
			// An oper other than install or uninstall does nothing, yet it still logs success and
			// returns CONSUME_SUCCESS.
			if( "install".equals(oper)){
				FastDeployAdmin fastDeployAdmin = new FastDeployAdmin();
				fastDeployAdmin.syncInstall(type,info);
			}else if( "uninstall".equals(oper)){
				FastDeployAdmin fastDeployAdmin = new FastDeployAdmin();
				fastDeployAdmin.syncUnInstall(type,Arrays.asList(info.getCodes()));
			}
			logger.debug("统一部署文件同步消费者"+type+"执行"+oper+"操作成功");
		}catch(Exception e){
			logger.error("统一部署文件同步消费者"+type+"执行"+oper+"操作失败",e);
			return ConsumeConcurrentlyStatus.RECONSUME_LATER;
		}
		return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
	}


}
