// Stand-in for the maker's class com.brabelor.framework.msg.TopicSubscriber: subscribes a listener to a topic of the in-process bus.
package com.brabelor.framework.msg;

import com.brabelor.framework.msg.mq.TopicListener;

public class TopicSubscriber {
    private final String topic;
    private TopicListener listener;

    public TopicSubscriber(String topic) {
        this.topic = topic;
    }

    public String getTopic() { return topic; }

    public void setListener(TopicListener listener) {
        if (this.listener != null) TopicBus.unsubscribe(topic, this.listener);
        this.listener = listener;
        if (listener != null) TopicBus.subscribe(topic, listener);
    }

    public void close() { setListener(null); }
}
