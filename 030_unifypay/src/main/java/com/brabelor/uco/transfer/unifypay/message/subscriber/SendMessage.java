/*
 * Sends a user message through the UserInfoProducer instance, either to everyone in a list of
 * posts or to a list of users. Both methods build the message the same way: send type 1, the given
 * sender and text, and a function code only when one is given. A null or empty target list returns
 * at once. A MessageQueueException is printed to standard error, so callers never see a failure.
 */
package com.brabelor.uco.transfer.unifypay.message.subscriber;

import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessageImpl;
import com.brabelor.framework.msg.mq.MessageQueueException;

import java.util.List;

/**
 * 英文名：SendMessage
 * 英文缩写：SendMessage
 */
public class SendMessage {

    /**
     * 根据岗位发送消息
     *
     * @param postList 岗位列表
     * @param msgContent 消息内容
     * @param sender 发送者名称
     */
    public void sendMessageByPost(List<Post> postList, String msgContent, String sender, String funCode) {
        if (postList == null || postList.size() == 0) {
            return;
        }
        try {
            UserInfoProducer producer = UserInfoProducer.getInstance();
            UserMessageImpl um = new UserMessageImpl();
            um.setSendType(1);
            um.setSender(sender);
            um.setMsg(msgContent);
            // When funCode is null, the setter is skipped and the message keeps UserMessageImpl's
            // own value for it.
            if (funCode != null) {
                um.setFunCode(funCode);
            }
            //发送消息
            producer.send2UserByPosts(um, postList);
        } catch (MessageQueueException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据人员发送消息
     *
     * @param userList 人员列表
     * @param msgContent 消息内容
     * @param sender 发送者名称
     */
    public void sendMessageByUser(List<User> userList, String msgContent, String sender, String funCode) {

        if (userList == null || userList.size() == 0) {
            return;
        }
        try {
            UserInfoProducer producer = UserInfoProducer.getInstance();
            UserMessageImpl um = new UserMessageImpl();
            um.setSendType(1);
            um.setSender(sender);
            um.setMsg(msgContent);
            if (funCode != null) {
                um.setFunCode(funCode);
            }
            //发送消息
            producer.sendtoUsers(um, userList);
        } catch (MessageQueueException e) {
            e.printStackTrace();
        }
    }

}
