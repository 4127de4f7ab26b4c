/*
 * Listens on the MSGCENTER topic and handles a message only when it parses into a UserMessageImpl
 * whose id is exactly BAMI_TO_UNIFYPAY and which has a non-empty data id. That data id is passed
 * to IDVPMgrService.bankDataToDvp. newInstance creates and keeps one instance on first use. Its
 * constructor builds an OrderMsgSubscriber, which attaches this listener to the topic. A message
 * that fails any check is dropped without a trace. Any exception while handling is logged together
 * with the raw message and is not rethrown.
 */
package com.brabelor.uco.transfer.unifypay.message.subscriber;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.msgcenter.UserMessageImpl;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.uco.transfer.unifypay.support.service.IDVPMgrService;

/**
 * :平台用于消息监听，可以通过实现该类，来消费指定的Topic
 *
 */
public class OrderMsgListener implements TopicListener {

    private static OrderMsgListener msgListener = null;

    private OrderMsgSubscriber orderMsgSubscriber = null;

    private static Logger logger = LogManager.getLogger(OrderMsgListener.class);

    /**
     * Returns null if construction failed; the field stays null, so the next call tries again.
     */
    public static OrderMsgListener newInstance() {
        if (msgListener == null) {
            try {
                msgListener = new OrderMsgListener();

            } catch (Exception e) {
                logger.log("创建MsgListener出错:" + e.getMessage(), e);
            }
        }
        return msgListener;
    }

    /**
     * 构造Listener，并启动监听器
     *
     * @throws Exception
     */
    OrderMsgListener() throws Exception {
        orderMsgSubscriber = new OrderMsgSubscriber(this);
    }


    @Override
    public void doMessage(String msg) {
        try {
            if (msg == null || msg.trim().length() == 0) {
                return;
            }
            UserMessageImpl userMessageImpl = (UserMessageImpl) JsonUtil.toBean(msg, UserMessageImpl.class);
            String idInfo = userMessageImpl.getId();

            if (idInfo == null || idInfo.length() == 0) {
                return;
            }

            if (!"BAMI_TO_UNIFYPAY".equals(idInfo)) {
                return;
            }

            String dataId = userMessageImpl.getDataId();
            if (dataId == null || dataId.length() == 0) {
                return;
            }
            // The service comes from the factory on each accepted message and is not kept in a
            // field.
            IDVPMgrService service = YssServiceFactory.getInstance().createService(IDVPMgrService.class);
            service.bankDataToDvp(dataId);
        } catch (Exception e) {
            logger.log("银行间交易数据写入dvp业务表错误：" + msg, e);
        }
    }
}
