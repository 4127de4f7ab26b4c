/*
 * Listens on a broadcast workflow-complete topic and, once a review process instance has finished,
 * calls the business service named in the message to apply the pending operation to the listed
 * record IDs. The single instance is built eagerly when the class loads: its constructor registers
 * the listener and starts a four-thread consumer, and close shuts it down. For each batch the
 * listener reads the first message and polls the instance status. It then scans the handling
 * history for a rejected step, resolves the service by implementation class and runs it under a
 * non-blocking distributed lock. A funCode_ids key in the shared AppContext checkProcMap marks the
 * work and is removed afterwards or on rejection.
 */
package com.brabelor.uco.workflow.wf.bpm.mq;

import com.brabelor.fast.mq.common.exception.MQClientException;
import com.brabelor.fast.mq.common.message.MessageExt;
import com.brabelor.fast.mq.support.api.IConsumer;
import com.brabelor.fast.mq.support.api.YssMsgListener;
import com.brabelor.fast.mq.support.constants.TopicConstants;
import com.brabelor.fast.mq.support.consumer.DefaultMQPushConsumer;
import com.brabelor.fast.mq.support.consumer.listener.ConsumeConcurrentlyContext;
import com.brabelor.fast.mq.support.consumer.listener.ConsumeConcurrentlyStatus;
import com.brabelor.fast.mq.support.reqvo.ConsumerReqInfo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.serviceCenter.DistributedLockService;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.enums.AppLock;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.WFTaskHandleHistory;
import com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CheckProcessCompleteConsumer {

    protected static Logger logger = LogManager.getLogger(CheckProcessCompleteConsumer.class);

    /**
     * Created during class initialisation, so a failed subscription surfaces there as a
     * YssRuntimeException rather than from getInstance later.
     */
    private static CheckProcessCompleteConsumer instance = new CheckProcessCompleteConsumer();

    /**
     * Handle returned by the broadcast subscription; close shuts it down.
     */
    private DefaultMQPushConsumer defaultMQPushConsumer;

    private CheckProcessCompleteConsumer() {
        logger.log("开始启动复核流程消费者");
        IConsumer consumer = YssServiceFactory.getInstance().createService(IConsumer.class);
        ConsumerReqInfo consumerReqInfo = new ConsumerReqInfo(TopicConstants.WORKFLOW_COMPLETE, new YssMsgListener() {
            @Override
            public ConsumeConcurrentlyStatus consumeMessage(List<MessageExt> msgs, ConsumeConcurrentlyContext context) {
                // A null or empty batch is acknowledged with no work; otherwise only the first
                // message of the batch is read.
                if (msgs != null && !msgs.isEmpty()) {
                    logger.log("复核流程消费者接收到流程完成的消息。");
                    try {
                        String taskExecResult = new String(msgs.get(0).getBody(), "UTF-8");
                        CheckProcessCompleteMsg taskMessage = JsonUtil.toBean(taskExecResult, CheckProcessCompleteMsg.class);

                        String funCode = taskMessage.getC_Fun_Code();
                        String ids = taskMessage.getIds();
                        // For example, function code FA01 with ids "7,9" gives the key "FA01_7,9";
                        // the same key is added to and removed from checkProcMap.
                        String key = funCode + "_" + ids;

                        String procInstId = taskMessage.getProcInstId();
                        String operation = taskMessage.getOperation();
                        String implClassName = taskMessage.getServiceImplClassName();
                        logger.log("复核流程消费者接收到流程完成的消息，实例ID：{}。", procInstId);
                        IProcMonitorService monitorService = YssServiceFactory.getInstance().createService(IProcMonitorService.class);
                        // Wait while the instance is still running; from the 30th check on, proceed regardless
                        for (int i = 1; ; i++) {
                            String procInstStatus = monitorService.queryProcInstStatus(procInstId);
                            // While the status is "1", checks 1 through 29 each sleep 2 seconds,
                            // so a listener thread spends at most about 58 seconds sleeping before
                            // check 30 proceeds whatever the status.
                            if ("1".equals(procInstStatus) && i < 30) {
                                TimeUnit.SECONDS.sleep(2);
                                continue;
                            }
                            IProcMonitorService procMonitorService = YssServiceFactory.getInstance().createService(IProcMonitorService.class);
                            QueryRes queryRes = procMonitorService.queryWFTaskHandleHistory(procInstId);
                            List<BasePojo> dataList = queryRes.getDataList();
                            // One history entry with the rejection result marks the whole flow as
                            // not passed; a null data list counts as passed.
                            boolean flowPassed = true;
                            if (dataList != null) {
                                for (BasePojo pojo : dataList) {
                                    WFTaskHandleHistory taskHis = (WFTaskHandleHistory) pojo;
                                    if ("不通过".equals(taskHis.getHandleResult())) {
                                        flowPassed = false;
                                    }
                                }
                            }
                            if (flowPassed) {
                                YssContextFactory contextFactory = YssContextFactory.getInstance();
                                ServiceMap serviceMap = contextFactory.getSpecServiceMapByImplClassName(implClassName);
                                String interfaceName = serviceMap.getInterfaceName();
                                Object serviceBusObj = YssServiceFactory.getInstance().createLocalServiceByImplClass(interfaceName, implClassName);
                                // When no service object comes back, the else branch only logs and
                                // the outer break still ends the loop, leaving the work to another
                                // node that got the same broadcast.
                                if (serviceBusObj != null) {
                                    DistributedLockService distributedLockService = YssServiceFactory.getInstance().createService(DistributedLockService.class);
                                    // The lock name is per process instance, so every node
                                    // receiving the broadcast competes for the same lock; a node
                                    // whose non-blocking attempt fails skips the operation and
                                    // cleanup.
                                    String lockName = "webplus/fast/workflow/completeCheckProcess/" + procInstId;
                                    boolean locked = false;
                                    try {
                                        locked = distributedLockService.lockAndNoBlock(AppLock.FAST, lockName);
                                        if (locked) {
                                            IServiceBus serviceBus = (IServiceBus) serviceBusObj;
                                            // The key is stored with a null value, so containsKey,
                                            // not get, is what shows an operation in progress.
                                            if (!AppContext.getInstance().checkProcMap.containsKey(key)) {
                                                AppContext.getInstance().checkProcMap.put(key, null);
                                            }
                                            String[] checkProcArray = ids.split(",");
                                            logger.log("复核流程审批完成，根据待审核的业务主键IDs：{}查询对象进行操作:{} ", ids, operation);
                                            // Gets the raw comma-separated ids string, not split
                                            // into keys.
                                            serviceBus.doOperationAfterCheckProcess(ids, operation);
                                            logger.log("待进行{}操作的业务数据对应主键IDs：{}操作完成", operation, ids);
                                        }
                                    } catch (Exception e) {
                                        logger.error("处理复核流程完毕之后的业务操作逻辑出错", e);
                                    } finally {
                                        // Cleanup is done only by the node that took the lock, so
                                        // a node that lost the race leaves the key and the lock
                                        // alone.
                                        if (locked) {
                                            AppContext.getInstance().checkProcMap.remove(key);
                                            try {
                                                distributedLockService.release(AppLock.FAST, lockName);
                                            } catch (Exception e) {
                                                logger.log("释放锁出错 :流程实例ID:{}", procInstId);
                                            }
                                        }
                                    }
                                    break;
                                } else {
                                    logger.log("收到了复核流程的消息，但是当前节点没有注册该服务，不进行处理由其他节点处理");
                                }
                            } else {
                                logger.log("任务中出现某个步骤退回，将不进行审核操作");
                                // On rejection the key is cleared without the lock, because no
                                // operation runs.
                                if (AppContext.getInstance().checkProcMap.containsKey(key)) {
                                    AppContext.getInstance().checkProcMap.remove(key);
                                }
                            }
                            // Every path that reaches the history query ends the loop here or
                            // above, so the history is read at most once per message.
                            break;
                        }
                    } catch (Exception e) {
                        // Parse, query and sleep interruption errors all end here and are only
                        // logged.
                        logger.log("处理接收到的复核流程完成消息出错，原因是：{}", e);
                    }
                }
                // Returned on every path, including after the exceptions caught above.
                return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
            }
        });
        try {
            // A fixed pool of four threads, each of which can be held in the polling loop for
            // about a minute.
            consumerReqInfo.setMaxConsumerThread(4);
            consumerReqInfo.setMinConsumerThread(4);
            // With a broadcast subscription each node receives every message, which is why the
            // distributed lock decides which node acts.
            defaultMQPushConsumer = consumer.consumeBroadCastMsg(consumerReqInfo);
            logger.log("复核流程消费者启动完成");
        } catch (MQClientException e) {
            throw new YssRuntimeException(e);
        }
    }

    /**
     * Shutdown errors are logged and not rethrown.
     */
    public void close() {
        try {
            defaultMQPushConsumer.shutdown();
        } catch (Exception ex) {
            logger.log("关闭消费者出错。", ex);
        }
    }

    public static CheckProcessCompleteConsumer getInstance() {
        return instance;
    }
}
