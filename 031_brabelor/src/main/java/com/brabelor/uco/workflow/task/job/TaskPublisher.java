/*
 * Sends task messages as JSON on the GZ_TASK_STATE topic, which TaskSubscriber also listens to.
 * The publisher is created in the constructor and created again when it is missing or a send
 * fails.
 */
package com.brabelor.uco.workflow.task.job;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.TopicPublisher;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.uco.workflow.support.task.pojo.TaskMessageInfo;

public class TaskPublisher {
	private TopicPublisher publisher = null;

	public TaskPublisher() {
		try {
			this.publisher = new TopicPublisher(TopicNames.GZ_TASK_STATE);
		} catch (MessageQueueException e) {
			e.printStackTrace();
		}
	}

	public void send(TaskMessageInfo info) {
		send(JsonUtil.toString(info));
	}

	/**
	 * If the constructor failed, publisher is null and is created here before sending.
	 */
	public void send(String message) {
		try {
			if (this.publisher == null) {
				this.publisher = new TopicPublisher(TopicNames.GZ_TASK_STATE);
			}
			this.publisher.send(message);
		} catch (MessageQueueException ex) {
			// Retries once with a fresh publisher. If that also fails, both error messages are
			// logged and the message is dropped without an exception to the caller.
			try {
				this.publisher = new TopicPublisher(TopicNames.GZ_TASK_STATE);
				this.publisher.send(message);
			} catch (Exception e) {
				Logger logger = LogManager.getLogger(getClass());
				logger.log("任务主题发送创建失败：" + ex.getMessage() + e.getMessage(), e);
			}
		}
	}
}
