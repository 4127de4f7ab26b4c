/*
 * Opens a TopicSubscriber on the MSGCENTER topic and attaches the given listener to it. A failure
 * in either step is rethrown as a YssException that carries the cause.
 */
package com.brabelor.uco.transfer.unifypay.message.subscriber;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.msg.TopicSubscriber;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;

/**
 * :平台用于消息监听，可以通过实现该类，来消费指定的Topic
 *
 */
public class OrderMsgSubscriber {

    private TopicSubscriber topicSubscriber = null;

    /**
     * 构造订单消息监听器
     *
     * @param listener
     * @throws YssException
     */
    public OrderMsgSubscriber(TopicListener listener) throws YssException {
        try {
            topicSubscriber = new TopicSubscriber(TopicNames.MSGCENTER);
            topicSubscriber.setListener(listener);
        } catch (Exception ex) {
            throw new YssException("实例化消息中心主题监听器出错。", ex);
        }
    }
}
