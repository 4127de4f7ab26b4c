/*
 * Runs monitoring indexes when a workflow user task is created and can fail the task on bad
 * results. It reads port codes, index codes and the business date from task variables, then starts
 * an execution under a fresh execute id. It polls that execution's pool in the shared pool map
 * until the pool terminates. Each non-successful result is stored as a node exception. If any
 * result failed and the node is one of four named checks whose interrupt variable is true, it sets
 * isInterrupt and throws. Execution events and task completion do nothing.
 */
package com.brabelor.uco.monitor.flowCustomListener;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.monitor.excuter.service.MonitoringExecuteService;
import com.brabelor.uco.monitor.excuter.thread.MonitoringThreadPool;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.service.IMonitoringExecuteService;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YSSDelegateExecution;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YSSDelegateTask;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YssCustomListener;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeExceptions;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MonitorCustomListener implements YssCustomListener {

    /**
     * 任务创建事件
     */
    private static final String CREATE_EVENT = "create";

    /**
     * 任务执行完毕事件
     */
    private static final String COMPLETE_EVENT = "complete";

    private final static Logger LOGGER = LogManager.getLogger(MonitorCustomListener.class);

    /**
     * Shared map of running thread pools keyed by execute id. The create branch looks up its own
     * pool here after starting execution.
     */
    private Map<String,MonitoringThreadPool> pools = MonitoringExecuteService.getPools();

    /**
     * Execution-level events are ignored; only task events drive monitoring.
     */
    @Override
    public void notify(YSSDelegateExecution execution) throws Exception {}

    /**
     * 监听节点是否监控中
     *
     * @param delegateTask
     */
    @Override
    public void notify(YSSDelegateTask delegateTask) {

        List<String> portCodes = null;
        List<String> indexCodes = null;
        String strBeginDate = "";
        Date startDate = null;

        // 获取指标执行所需参数
        try {
            // businessKeys is split on commas into port codes, and extProps on semicolons into
            // index codes; for example "P1,P2" and "I1;I2" give two ports and two indexes. Any
            // failure here is only logged and leaves the remaining values unset for the check
            // below.
            Map<String, Object> variables = delegateTask.getVariables();

            portCodes = Arrays.asList(variables.get("businessKeys").toString().split(","));
            indexCodes = Arrays.asList(delegateTask.getVariable("extProps").toString().split(";"));
            startDate = (Date) variables.get("bizDate");
            strBeginDate = YssFun.formatDate(startDate);
        } catch (Exception e) {
            LOGGER.error("流程中未执行监控指标-->获取监控指标执行所需参数出错！[组合代码]" + portCodes + "[指标代码]" + indexCodes + "[监控时间]"+strBeginDate, e);
        }

        String executeId = UUID.randomUUID().toString();
        String eventName = delegateTask.getEventName();
        String nodeInstanceId = delegateTask.getId();
        String processInstanceId = delegateTask.getProcessInstanceId();
        // The process code is the definition id up to its first colon; for example
        // "pcfFlow:3:1001" gives "pcfFlow".
        String processCode = delegateTask.getProcessDefinitionId().substring(0, delegateTask.getProcessDefinitionId().indexOf(":"));
        String nodeName = delegateTask.getName();
        String nodeCode = delegateTask.getTaskDefinitionKey();

        // Extra parameters handed to executeNonBiz, carrying the process and task instance ids.
        HashMap<String, String> othersParams = new HashMap<>();
        othersParams.put("ProcessInstanceId", processInstanceId);
        othersParams.put("TaskInstanceId", nodeInstanceId);

        // A missing port list, index list or date ends the listener with an info log, and the task
        // proceeds without monitoring.
        if (portCodes == null || indexCodes == null || strBeginDate.isEmpty()
                || !(portCodes != null && !portCodes.isEmpty())
                || !(indexCodes != null && !indexCodes.isEmpty())) {
            LOGGER.info("流程["+processInstanceId+"],节点["+nodeInstanceId+"]中未执行监控指标-->指标执行所需参数[组合代码]或[指标代码]或[监控日期]不全！");
            return;
        }

        if (CREATE_EVENT.equals(eventName)) {

            boolean resultWaitingFlag = true;

            MonitoringExecuteService monitoringExecuteService = null;

            try {
                if (monitoringExecuteService == null) {
                    monitoringExecuteService = (MonitoringExecuteService) YssServiceFactory
                            .getInstance().createService(IMonitoringExecuteService.class);
                }

                LOGGER.info("开始执行监控指标:流程ID [" + processInstanceId + "], 节点ID [" + nodeInstanceId + "], " +
                        "组合代码 [" + portCodes.toString() + "], 指标代码 [" + indexCodes.toString() + "]");
                // Start and end date are both the business date. The run's pool is looked up by
                // executeId right after, so executeNonBiz must have registered it in the shared
                // map before returning.
                monitoringExecuteService.executeNonBiz(portCodes, indexCodes, strBeginDate, strBeginDate, executeId, othersParams);

                MonitoringThreadPool monitoringThreadPool = pools.get(executeId);
                List<MonitoringResult> monitoringResults = new ArrayList<MonitoringResult>();

                // 轮询结果
                while (resultWaitingFlag) {
                    // Polls every 200 ms with no timeout. Each poll hands over only the results
                    // finished since the last one, so they are gathered across polls, including a
                    // last one after the pool terminates.
                    Thread.sleep(200L);
                    // Termination is read before fetching, so when it is true, the fetch that
                    // follows holds every remaining result. Reading it afterwards could end the
                    // loop with results finished between the two calls never collected.
                    boolean terminated = monitoringThreadPool.isMonitoringThreadPoolTerminate();
                    monitoringResults.addAll(monitoringExecuteService.getResults(executeId, "true"));
                    if (terminated) {
                        resultWaitingFlag = false;
                    }
                }

                // These per-node interrupt switches come from process variables. Each must be set,
                // because a null cannot unbox to boolean and would end in the RuntimeException
                // below.
                boolean isNbjcNodeInterrupt = (Boolean) delegateTask.getVariable("pcfNbjc");
                boolean isStockHdNodeInterrupt = (Boolean) delegateTask.getVariable("pcfStockHd");
                boolean isYghqbjNodeInterrupt = (Boolean) delegateTask.getVariable("pcfYghqbj");
                boolean isXqskjcNodeInterrupt = (Boolean) delegateTask.getVariable("pcfXqskjc");

                boolean isMonitorLogException = false;

                if (monitoringResults != null && monitoringResults.size() > 0) {
                    IProcDefService procDefService = (IProcDefService) YssServiceFactory
                            .getInstance().createService(IProcDefService.class);
                    for (MonitoringResult monitoringResult : monitoringResults) {
                        // Every result that is not exactly "Success" is stored as a userTask node
                        // exception for this process instance and marks the node as failed.
                        if (!"Success".equals(monitoringResult.getState())) {
                            isMonitorLogException = true;
                            NodeExceptions nodeExceptions = new NodeExceptions();
                            nodeExceptions.setC_PROCESS_CODE(processCode);
                            nodeExceptions.setC_NODE_CODE(nodeCode);
                            nodeExceptions.setC_NODE_NAME(nodeName);
                            nodeExceptions.setC_NODE_TYPE("userTask");
                            nodeExceptions.setC_NODE_EXCEPTION_TEXT(monitoringResult.getOperResult());
                            nodeExceptions.setC_PROCESS_INST_CODE(processInstanceId);
                            procDefService.insertNodeException(nodeExceptions);
                        }
                    }

                    // 先将阻断参数置为false
                    delegateTask.setVariable("isInterrupt",false);
                    // isInterrupt has just been reset to false. It becomes true only when a
                    // failure occurred, the node's flag is on and the node name matches exactly.
                    // The thrown exception is caught below and fails the task. With no results at
                    // all, isInterrupt is left untouched.
                    if (isMonitorLogException && isNbjcNodeInterrupt && nodeName.equals("PCF内部检查")) {
                        delegateTask.setVariable("isInterrupt",true);
                        throw new Exception("PCF内部检查:节点执行发生异常！");
                    }

                    if (isMonitorLogException && isStockHdNodeInterrupt && nodeName.equals("PCF成分股核对")) {
                        delegateTask.setVariable("isInterrupt",true);
                        throw new Exception("PCF成分股核对:节点执行发生异常！");
                    }

                    if (isMonitorLogException && isYghqbjNodeInterrupt && nodeName.equals("预估行情比较")) {
                        delegateTask.setVariable("isInterrupt",true);
                        throw new Exception("预估行情比较:节点执行发生异常！");
                    }

                    if (isMonitorLogException && isXqskjcNodeInterrupt && nodeName.equals("现券赎空监控")) {
                        delegateTask.setVariable("isInterrupt",true);
                        throw new Exception("现券赎空监控:节点执行发生异常！");
                    }
                }

            } catch (Exception e) {
                // Every failure in the create branch, including the deliberate interrupts above,
                // is logged with its cause. It is then rethrown as a RuntimeException that carries
                // only the message text.
                LOGGER.error("流程中引用管控监控数据展示指标执行失败！", e);
                throw new RuntimeException("流程中引用管控监控数据展示指标执行失败！" + e.getMessage());
            }
        } else if (COMPLETE_EVENT.equals(eventName)) {

        }
    }


}
