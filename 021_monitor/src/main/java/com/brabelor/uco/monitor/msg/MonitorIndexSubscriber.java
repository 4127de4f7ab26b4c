/*
 * Opens a TopicSubscriber on the PRODUCT_INFO topic and attaches the given listener at
 * construction. Any failure is rethrown as YssException.
 */
package com.brabelor.uco.monitor.msg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.msg.TopicSubscriber;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;

public class MonitorIndexSubscriber
{
    /**
     * 消息订阅器的封装。
     */
    private TopicSubscriber topicSubscriber = null;

    /**
     * 设置主题订阅器 。
     */
    public MonitorIndexSubscriber(TopicListener topicListener) throws YssException
    {
        try
        {
            topicSubscriber = new TopicSubscriber(TopicNames.PRODUCT_INFO);
            // The listener receives the topic's messages through this registration; nothing else
            // is done with the subscriber.
            topicSubscriber.setListener(topicListener);
        }
        catch (Exception ex)
        {
            throw new YssException("实例化缓存主题监听器出错。", ex);
        }
    }
}
