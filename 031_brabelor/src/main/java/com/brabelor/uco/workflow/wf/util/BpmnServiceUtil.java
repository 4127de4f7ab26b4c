/*
 * Moves running Activiti process instances between activities by sending custom commands through
 * the runtime service's command executor. The engine's own task transitions are not used for these
 * moves. Each move starts the target activity on an execution first and then deletes the current
 * task entity. The services come from the constructor, and the runtime and repository services
 * must be the engine's implementation classes, because the code casts them to reach the command
 * executor and deployed definitions. The two nested commands run inside the engine's command
 * context, where they read and change entities.
 */
package com.brabelor.uco.workflow.wf.util;

import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.RuntimeServiceImpl;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.runtime.AtomicOperation;

public class BpmnServiceUtil {

  private RuntimeService runtimeService;

  private TaskService taskService;

  private RepositoryService repositoryService;

  private HistoryService historyService;

  public BpmnServiceUtil(RuntimeService runtimeService, TaskService taskService,
      RepositoryService repositoryService, HistoryService historyService) {
    this.runtimeService = runtimeService;
    this.taskService = taskService;
    this.repositoryService = repositoryService;
    this.historyService = historyService;
  }

  /**
   * Finds the active task by process instance and task id, then finds the target activity by its
   * key in that task's deployed definition. It starts that activity on the task's execution and
   * then deletes the task; starting first keeps an activity on the execution while the old task is
   * removed.
   */
  public void moveTo(String procInstId, String curNodeInstId, String targetNodeKey) {
    TaskEntity currentTaskEntity = (TaskEntity) taskService.createTaskQuery().processInstanceId(procInstId)
        .taskId(curNodeInstId).active().singleResult();
    String processDefinitionId = currentTaskEntity.getProcessDefinitionId();
    ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService)
        .getDeployedProcessDefinition(processDefinitionId);
    ActivityImpl targetAct = processDefinition.findActivity(targetNodeKey);
    ((RuntimeServiceImpl) runtimeService).getCommandExecutor()
        .execute(new StartActCommand(currentTaskEntity.getExecutionId(), targetAct));
    ((RuntimeServiceImpl) runtimeService).getCommandExecutor()
        .execute(new DeleteCurActivitiCommand(currentTaskEntity));
  }

  /**
   * Batch form of the move for several current tasks. The target is started once, on the execution
   * of the first listed task that is still active, and every listed task found active is deleted.
   * Ids with no active task are skipped. An empty list starts the target on the given executionId
   * without deleting anything, while a non-empty list ignores executionId.
   */
  public void moveTo(String procInstId, List<String> curNodeInstIdList, String targetNodeKey, String processDefinitionId,
      String executionId) {

    ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService)
        .getDeployedProcessDefinition(processDefinitionId);
    ActivityImpl targetAct = processDefinition.findActivity(targetNodeKey);
    // Stays false until the first active task is found, so later tasks in the list do not start
    // the target a second time.
    boolean isStarttargetAct = false;
    if (curNodeInstIdList.size() > 0) {
      for (String curNodeInstId : curNodeInstIdList) {
        TaskEntity currentTaskEntity = (TaskEntity) taskService.createTaskQuery().processInstanceId(procInstId)
            .taskId(curNodeInstId).active().singleResult();
        if (null != currentTaskEntity) {
          if (!isStarttargetAct) {
            ((RuntimeServiceImpl) runtimeService).getCommandExecutor()
                .execute(new StartActCommand(currentTaskEntity.getExecutionId(), targetAct));
            isStarttargetAct = true;
          }
          ((RuntimeServiceImpl) runtimeService).getCommandExecutor()
              .execute(new DeleteCurActivitiCommand(currentTaskEntity));
        }
      }

    } else {
      ((RuntimeServiceImpl) runtimeService).getCommandExecutor().execute(new StartActCommand(executionId, targetAct));
    }
  }

  /**
   * Deletes the active task without starting any other activity.
   */
  public void deleteCurrentTaskEntity(String procInstId, String curNodeInstId) {
    TaskEntity currentTaskEntity = (TaskEntity) taskService.createTaskQuery().processInstanceId(procInstId)
        .taskId(curNodeInstId).active().singleResult();
    ((RuntimeServiceImpl) runtimeService).getCommandExecutor()
        .execute(new DeleteCurActivitiCommand(currentTaskEntity));
  }

  /**
   * Starts the given activity on an execution directly, without looking up or deleting any task.
   */
  public void startEndActivity(String executionId, ActivityImpl targetAct) {

    ((RuntimeServiceImpl) runtimeService).getCommandExecutor().execute(new StartActCommand(executionId, targetAct));
  }

  /**
   * Command that loads the execution by id inside the command context, points it at the given
   * activity and runs the engine's activity-start operation.
   */
  static class StartActCommand implements Command<Void> {

    private ActivityImpl activityImpl;
    private String executionId;

    public StartActCommand(String executionId, ActivityImpl activityImpl) {
      this.activityImpl = activityImpl;
      this.executionId = executionId;
    }

    @Override
    public Void execute(CommandContext commandContext) {
      ExecutionEntity executionEntity = commandContext.getExecutionEntityManager().findExecutionById(executionId);
      executionEntity.setActivity(activityImpl);
      executionEntity.performOperation(AtomicOperation.ACTIVITY_START);
      return null;

    }

  }

  /**
   * Command that deletes one task entity through the task entity manager with the reason "deleted"
   * and cascade set to false.
   */
  static class DeleteCurActivitiCommand implements Command<Void> {

    private TaskEntity _currentTaskEntity;

    public DeleteCurActivitiCommand(TaskEntity currentTaskEntity) {
      _currentTaskEntity = currentTaskEntity;
    }

    @Override
    public Void execute(CommandContext commandContext) {
      // A null task, as passed when the lookup found no active task, makes this command do
      // nothing.
      if (_currentTaskEntity != null) {
        // 删除当前任务
        commandContext.getTaskEntityManager().deleteTask(_currentTaskEntity, "deleted", false);
      }
      return null;
    }
  }

}
