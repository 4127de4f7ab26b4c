// Stand-in for the maker's class com.brabelor.framework.msg.cluster.ClusterTopicPublisher: announces a deploy operation to the other nodes of the cluster over the in-process topic bus; the node does not receive its own announcements.
package com.brabelor.framework.msg.cluster;

import com.alibaba.fastjson.JSON;
import com.brabelor.framework.msg.TopicBus;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ClusterTopicPublisher {
    private static final Map<String, ClusterTopicPublisher> INSTANCES = new ConcurrentHashMap<String, ClusterTopicPublisher>();
    /** Ids of the messages this node sent; their listeners on this node skip them. */
    static final Set<String> OWN_MESSAGES = ConcurrentHashMap.newKeySet();

    private final String topic;

    private ClusterTopicPublisher(String topic) {
        this.topic = topic;
    }

    public static ClusterTopicPublisher getInstance(String topic) {
        ClusterTopicPublisher p = INSTANCES.get(topic);
        if (p == null) {
            INSTANCES.putIfAbsent(topic, new ClusterTopicPublisher(topic));
            p = INSTANCES.get(topic);
        }
        return p;
    }

    public void send(DeployInfo info) {
        if (info.getUuid() == null || info.getUuid().length() == 0) info.setUuid(UUID.randomUUID().toString());
        OWN_MESSAGES.add(info.getUuid());
        TopicBus.publish(topic, JSON.toJSONString(info));
    }
}
