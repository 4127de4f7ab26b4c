/*
 * Attaches a listener to a GZ_TASK_STATE topic subscriber. A failure in creating the subscriber or
 * in setting the listener is rethrown as a YssException, which makes TaskListener's constructor
 * fail.
 */
package com.brabelor.uco.workflow.task.job;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.msg.TopicSubscriber;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;

public class TaskSubscriber {
	private TopicSubscriber topicSubscriber = null;

	public TaskSubscriber(TopicListener listener) throws YssException {
		try {
			this.topicSubscriber = new TopicSubscriber(TopicNames.GZ_TASK_STATE);
			this.topicSubscriber.setListener(listener);
		} catch (Exception ex) {
			throw new YssException("实例化任务主题监听器出错。", ex);
		}
	}
}
