// Part of the platform stand-in (com.brabelor.framework.msg): the in-process topic bus; a message published on a topic reaches every listener of it.
package com.brabelor.framework.msg;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.msg.mq.TopicListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TopicBus {
    private static final Map<String, List<TopicListener>> LISTENERS = new ConcurrentHashMap<String, List<TopicListener>>();

    private TopicBus() {
    }

    public static void subscribe(String topic, TopicListener listener) {
        List<TopicListener> l = LISTENERS.get(topic);
        if (l == null) {
            LISTENERS.put(topic, new CopyOnWriteArrayList<TopicListener>());
            l = LISTENERS.get(topic);
        }
        if (!l.contains(listener)) l.add(listener);
    }

    public static void unsubscribe(String topic, TopicListener listener) {
        List<TopicListener> l = LISTENERS.get(topic);
        if (l != null) l.remove(listener);
    }

    /** Delivers the message to the topic's listeners in the caller's thread; returns how many got it. */
    public static int publish(String topic, String msg) {
        List<TopicListener> l = LISTENERS.get(topic);
        if (l == null) return 0;
        int n = 0;
        for (TopicListener listener : l) {
            try {
                listener.doMessage(msg);
                n++;
            } catch (RuntimeException e) {
                LogManager.getLogger(TopicBus.class).error("topic " + topic + " listener " + listener + " failed", e);
            }
        }
        return n;
    }
}
