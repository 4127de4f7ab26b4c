// Stand-in for the maker's class com.brabelor.framework.api.msgcenter.UserInfoProducer: sends user messages on the message-centre topic of the in-process bus.
package com.brabelor.framework.api.msgcenter;

import com.alibaba.fastjson.JSON;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.msg.TopicBus;
import com.brabelor.framework.msg.mq.TopicNames;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class UserInfoProducer {
    private static final UserInfoProducer INSTANCE = new UserInfoProducer();

    public static UserInfoProducer getInstance() { return INSTANCE; }

    /** A message with its content, the application (or user) it comes from, a parameter and a type. */
    public static UserMessage createMessage(String content, Object source, Object param, String type) {
        UserMessage m = new UserMessage();
        m.setContent(content);
        if (source instanceof Application) m.setSource(((Application) source).getAppCode());
        else if (source instanceof IApplication) m.setSource(((IApplication) source).getAppCode());
        else if (source instanceof User) m.setSource(((User) source).getC_USER_CODE());
        else if (source != null) m.setSource(source.toString());
        m.setParam(param);
        m.setType(type);
        return m;
    }

    private static String code(Object o) {
        if (o instanceof User) return ((User) o).getC_USER_CODE();
        if (o instanceof Post) return ((Post) o).getC_POST_CODE();
        return o == null ? null : o.toString();
    }

    /** Publishes the message (as JSON) on the message-centre topic. */
    private void publish(UserMessage msg, String kind, List<String> to) {
        msg.setSendTime(new Date());
        msg.setReceiverType(kind);
        msg.setReceivers(to);
        TopicBus.publish(TopicNames.MSGCENTER, JSON.toJSONString(msg));
    }

    public void send(UserMessage msg, User user) {
        List<String> to = new ArrayList<String>();
        to.add(code(user));
        publish(msg, "user", to);
    }

    public void sendtoUsers(UserMessage msg, Collection<?> users) {
        List<String> to = new ArrayList<String>();
        if (users != null) for (Object u : users) to.add(code(u));
        publish(msg, "user", to);
    }

    /** A message-centre message to users; the queue may refuse it. */
    public void sendtoUsers(UserMessageImpl msg, Collection<?> users) throws com.brabelor.framework.msg.mq.MessageQueueException {
        sendtoUsers((UserMessage) msg, users);
    }

    public void send2UserByPosts(UserMessage msg, Collection<?> posts) throws com.brabelor.framework.msg.mq.MessageQueueException {
        List<String> to = new ArrayList<String>();
        if (posts != null) for (Object p : posts) to.add(code(p));
        publish(msg, "post", to);
    }

}
