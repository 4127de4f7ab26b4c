// Stand-in for the maker's class com.brabelor.framework.msg.cluster.ClusterTopicSubscriber: hands the deploy operations announced by other nodes (JSON of DeployInfo) to the listener registered for the operation's type.
package com.brabelor.framework.msg.cluster;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabelor.framework.msg.TopicBus;
import com.brabelor.framework.msg.mq.TopicListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClusterTopicSubscriber implements TopicListener {
    private static final Map<String, ClusterTopicSubscriber> INSTANCES = new ConcurrentHashMap<String, ClusterTopicSubscriber>();

    private final Map<String, TopicListener> listeners = new ConcurrentHashMap<String, TopicListener>();

    private ClusterTopicSubscriber(String topic) {
        TopicBus.subscribe(topic, this);
    }

    public static synchronized ClusterTopicSubscriber getInstance(String topic) {
        ClusterTopicSubscriber s = INSTANCES.get(topic);
        if (s == null) {
            s = new ClusterTopicSubscriber(topic);
            INSTANCES.put(topic, s);
        }
        return s;
    }

    /** The listener gets the messages whose type equals the key. */
    public void addListener(String type, TopicListener listener) {
        listeners.put(type, listener);
    }

    public void removeListener(String type) {
        listeners.remove(type);
    }

    public void doMessage(String msg) {
        JSONObject json = JSON.parseObject(msg);
        String uuid = json.getString("uuid");
        if (uuid != null && ClusterTopicPublisher.OWN_MESSAGES.remove(uuid)) return;
        TopicListener l = listeners.get(String.valueOf(json.getString("type")));
        if (l != null) l.doMessage(msg);
    }
}
