/*
 * Sends a completion notice when a check-process execution ends. doNotify filters on the
 * processType variable and the "end" event. It then copies process variables into a
 * CheckProcessCompleteMsg and starts a new thread to publish it. That thread serializes the
 * message to JSON and produces it on the workflow-complete topic with tag CHECK_COMPLETE.
 */
package com.brabelor.uco.workflow.wf.bpm.service.listener;

import com.brabelor.fast.mq.common.exception.MQClientException;
import com.brabelor.fast.mq.support.api.IProducer;
import com.brabelor.fast.mq.support.constants.TopicConstants;
import com.brabelor.fast.mq.support.reqvo.ProducerReqInfo;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.uco.workflow.wf.bpm.mq.CheckProcessCompleteMsg;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.DelegateTask;

/**
 * @classname: WorkflowExecutionListenerHook
 * @description: 工作流实例监听钩子类（检查流程执行完成后，发起业务模块流程审批结束通知）
 */
public class WorkflowExecutionListenerHook extends AbstractCustomListener {

    private static final long serialVersionUID = 1L;

    @Override
    public void doNotify(DelegateExecution delegateExecution) {
        // Read as Object so the equals check works whatever type the variable holds; a missing
        // variable yields null and skips the hook.
        Object procType = delegateExecution.getVariable("processType");
        // 该监听器只监听的是复核流程定义的节点
        if(procType != null && "checkProcess".equals(procType) && delegateExecution.getEventName().equals("end")){
            logger.log("复核流程实例执行完成，实例ID:{}",delegateExecution.getProcessInstanceId());
            // The String casts below throw ClassCastException if a variable holds another type,
            // failing inside the engine's listener call.
            Object funCode = delegateExecution.getVariable("funCode");
            Object ids = delegateExecution.getVariable("businessKeys");
            String implClass = (String) delegateExecution.getVariable("serviceImplClassName");
            String operation = (String) delegateExecution.getVariable("operation");
            CheckProcessCompleteMsg msg = new CheckProcessCompleteMsg();
            msg.setC_Fun_Code((String)funCode);
            msg.setIds((String)ids);
            msg.setProcInstId(delegateExecution.getProcessInstanceId());
            msg.setServiceImplClassName(implClass);
            msg.setOperation(operation);
            //异步发送消息
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    doSendTaskExecuteMessage(msg);
                }
            });
            // doNotify returns without waiting, so a send failure shows up only on this thread and
            // does not affect the process instance.
            thread.start();
        }

    }


    private void doSendTaskExecuteMessage(CheckProcessCompleteMsg checkProcessCompleteMsg){
        logger.log("复核流程审核完成，准备发送流程复核完成消息主题");

        // A producer is obtained from the factory for each message rather than kept on the
        // listener.
        IProducer producer = YssServiceFactory.getInstance().createService(IProducer.class);
        ProducerReqInfo producerReqInfo = new ProducerReqInfo(TopicConstants.WORKFLOW_COMPLETE);
        String message = JsonUtil.toString(checkProcessCompleteMsg);
        List<String> msgList = new ArrayList<>();
        msgList.add(message);
        // Each request carries a single message: the JSON of this one completion.
        producerReqInfo.setMsgs(msgList);
        //流程审批完成消息
        producerReqInfo.setTag("CHECK_COMPLETE");
        try {
            producer.produceMsg(producerReqInfo);
            logger.log("复核流程审核完成，发送流程复核完成消息主题成功");
        } catch (MQClientException e) {
            logger.log("复核流程审核完成，发送流程复核完成消息主题失败");
            // Rethrown unchecked; when called from the thread above it ends only that thread.
            throw new RuntimeException(e);
        }

    }

    @Override
    public void doNotify(DelegateTask delegateTask) {
        // Rejects task events because this hook works only on executions.
        throw new UnsupportedOperationException("this is execution listener,but invoke a userTask listener's method");
    }


}
