/*
 * Moves the execution that owns a given task to a target activity and then deletes that task,
 * running as an Activiti command inside a CommandContext. execute finds the task's execution by
 * id, sets the target as its activity, starts that activity, and only then removes the old task
 * with the reason "deleted".
 */
package com.brabelor.uco.workflow.wf.bpm.service.command;

import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.runtime.AtomicOperation;

/**
 *
 * 
 *        <code>RollbackTaskCommand</code>
 *
 *         驳回流转命令
 */
public class RollbackTaskCommand implements Command<Void> {
	// 目标节点
	private ActivityImpl targetActivityImpl;

	// 当前任务
	private TaskEntity curTaskEntity;

	/**
	 * 创建一个用于跳转的节点命令
	 * 
	 * @param curTaskEntity
	 *            当前任务
	 * 
	 * @param targetActivityImpl
	 *            目标跳转节点
	 */
	public RollbackTaskCommand(TaskEntity curTaskEntity, ActivityImpl targetActivityImpl) {
		this.targetActivityImpl = targetActivityImpl;
		this.curTaskEntity = curTaskEntity;
	}

	/**
	 * Returns null because the command yields no result; it relies on being run by the engine's
	 * command executor, which supplies the commandContext used for both the lookup and the
	 * deletion.
	 */
	@Override
	public Void execute(CommandContext commandContext) {
		// 当前任务所在的执行实例
		ExecutionEntity executionEntity = commandContext.getExecutionEntityManager()
				.findExecutionById(curTaskEntity.getExecutionId());

		// 设置当前环节的活动
		executionEntity.setActivity(targetActivityImpl);
		// 从目标节点开始执行
		executionEntity.performOperation(AtomicOperation.ACTIVITY_START);
		// 删除当前运行任务
		String deleteReason = "deleted";
		commandContext.getTaskEntityManager().deleteTask(curTaskEntity, deleteReason, false);
		return null;
	}
}
