// Stand-in for the maker's class com.brabelor.framework.msg.mq.TopicListener: receives the messages of a topic.
package com.brabelor.framework.msg.mq;

public interface TopicListener {
    void doMessage(String msg);
}
