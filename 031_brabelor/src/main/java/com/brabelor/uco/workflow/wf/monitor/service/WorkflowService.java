/*
 * Gives workflow monitoring operations over three DAOs, each built in the constructor on the
 * shared pool from DbPoolFactory. Query methods pass straight through to one DAO. Both
 * completeTask variants claim each task for the current user through the singleton IBPMService,
 * complete it with doTask, then record it with taskDao.insert, always in that order. The
 * single-task variant can also call before and after hooks on a business service created by type
 * name. getAllProcessNodeOpers joins two DAO results, keeping only operations for nodes the user
 * has rights to.
 */
package com.brabelor.uco.workflow.wf.monitor.service;

import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.wf.monitor.service.IWorkflowService;
import com.brabelor.uco.workflow.wf.designer.dao.NodeDetailDao;
import com.brabelor.uco.workflow.wf.designer.dao.NodeDetailSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.NodeStatusDao;
import com.brabelor.uco.workflow.wf.designer.dao.NodeStatusSqlBuilder;
import com.brabelor.uco.workflow.wf.monitor.dao.TaskInfoDao;
import com.brabelor.uco.workflow.wf.monitor.dao.TaskInfoSqlBuilder;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkflowService extends ServiceBus<WorkflowService> implements IWorkflowService {

    private NodeStatusDao statusDao = null;
    private TaskInfoDao taskDao = null;
    private NodeDetailDao nodeDao = null;

    /**
     * Each DAO gets the pool from DbPoolFactory and its own SQL builder, so all three work against
     * the same pool.
     */
    public WorkflowService() {
        this.statusDao = new NodeStatusDao(DbPoolFactory.getInstance().getPool(), new NodeStatusSqlBuilder());
        this.taskDao = new TaskInfoDao(DbPoolFactory.getInstance().getPool(), new TaskInfoSqlBuilder());
        this.nodeDao = new NodeDetailDao(DbPoolFactory.getInstance().getPool(), new NodeDetailSqlBuilder());
    }

    @Override
    public Map.Entry<String, String> getNodeFunCodeAndOG(String processCode, String nodeCode) {
        return this.taskDao.getNodeFunCodeAndOG(processCode, nodeCode);
    }

    @Override
    public List<NodeStatus> getNodeOperationInfos(String nodeCode, String processCode) {
        return this.statusDao.getNodeOperationInfos(this.bundleContext, nodeCode, processCode);
    }

    @Override
    public String completeTask(List<String> businessKeys, TaskInfo task, String serviceType, String funCode,
            NodeStatus oper) {
        IService busiService = null;
        // The BPM service is fetched as a singleton, while the business service below is created
        // fresh for each call from serviceType.
        IBPMService service = YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
        try {
            // The task is claimed under the current user's code before anything else, so the later
            // doTask runs as a claimed task.
            service.claimTask(task.getC_TASK_CODE(), this.context.getUserCode());
            busiService = YssServiceFactory.getInstance().createService(serviceType);
            busiService.setMenuId(funCode);
            // optional backend hook, looked up by name on the business service, that yields the task status
            if (oper.getC_BACKEND_BEFORE_OPER() != null && !oper.getC_BACKEND_BEFORE_OPER().isEmpty()) {
                // getMethod only finds public methods, so a hook must be public and take exactly
                // (List, int). Its return value's toString is parsed as the new status. For
                // example, a hook that returns 2 makes doTask complete the task with status 2. A
                // non-numeric result throws NumberFormatException, which the catch below wraps.
                Method beforeOper = busiService.getClass().getMethod(oper.getC_BACKEND_BEFORE_OPER(), List.class,
                        int.class);
                task.setN_TASK_STATUS(Integer.parseInt(beforeOper.invoke(busiService, businessKeys, task.getN_TASK_STATUS()).toString()));
            }
            // doTask runs before the insert, so the stored row carries the status the task was
            // completed with.
            service.doTask(task.getC_TASK_CODE(), task.getN_TASK_STATUS(), null);
            task.setModifier(this.context.getUserCode());
            this.taskDao.insert(task);
            // optional backend hook run after the task has been completed
            if (oper.getC_BACKEND_AFTER_OPER() != null && !oper.getC_BACKEND_AFTER_OPER().isEmpty()) {
                Method afterOper = busiService.getClass().getMethod(oper.getC_BACKEND_AFTER_OPER(), List.class,
                        int.class);
                // The after hook gets the possibly hook-changed status, and its return value is
                // ignored.
                afterOper.invoke(busiService, businessKeys, task.getN_TASK_STATUS());
            }
            return "success";
        } catch (Exception ex) {
            this.logger.log(ex.getMessage());
            throw new ErrorMessageException(ex, ex.getMessage());
        }
    }

    @Override
    public String completeTask(List<TaskInfo> tasks) {
        try {
            IBPMService service = YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
            // Keeps only the first exception; later ones are just logged.
            Exception failure = null;
            for (TaskInfo task : tasks) {
                try {
                    service.claimTask(task.getC_TASK_CODE(), this.context.getUserCode());
                    service.doTask(task.getC_TASK_CODE(), task.getN_TASK_STATUS(), null);
                    task.setModifier(this.context.getUserCode());
                    this.taskDao.insert(task);
                } catch (Exception ex) {
                    this.logger.log(ex.getMessage());
                    if (failure == null) {
                        failure = ex;
                    }
                }
            }
            // The other tasks are still completed; the first failure is then reported.
            if (failure != null) {
                throw failure;
            }
            return "success";
        } catch (Exception ex) {
            this.logger.log(ex.getMessage());
            throw new ErrorMessageException(ex, ex.getMessage());
        }
    }

    @Override
    public List<String> getOpinions(String processId) {
        return this.taskDao.getOpinions(processId);
    }

    @Override
    public Map<String, List<NodeStatus>> getAllProcessNodeOpers(String processCode) {
        Map<String, List<NodeStatus>> nodeOpersMap = this.statusDao.getAllProcessNodeOpers(this.bundleContext,
                processCode);
        List<String> nodeList = this.getAllProcessNodesWithRight(processCode);
        Map<String, List<NodeStatus>> result = new HashMap<String, List<NodeStatus>>();
        // The result keeps only the keys also in nodeList. For example, operations for nodes A and
        // B with rights on only A give {A}. List.contains is linear, so the cost grows with
        // entries times nodes.
        for (Map.Entry<String, List<NodeStatus>> entry : nodeOpersMap.entrySet()) {
            if (nodeList.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * Not part of IWorkflowService but public, and it gives the node filter used by
     * getAllProcessNodeOpers.
     */
    public List<String> getAllProcessNodesWithRight(String processCode) {
        return this.nodeDao.getAllProcessNodesWithRight(processCode);
    }

    @Override
    public void deleteByTaskCode(List<String> taskCodes, Connection connection) {
        // Runs on the caller's connection rather than a pooled one, so the caller controls the
        // commit and the close.
        this.taskDao.deleteByTaskCode(taskCodes, connection);
    }
}
