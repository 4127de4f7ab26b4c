package com.brabelor.uco.transfer.support.task.support.service;

import com.brabelor.uco.transfer.support.task.support.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.List;

/**
 * Keeps database task records in step with the task items configured in the setting panel.
 */
public interface ITaskAdminSerivce {

	
	/**
	 * 注册数据库任务记录
	 * @param tm
	 * @throws Exception
	 */
	public void addTaskMeta(TaskMeta tm)throws Exception;
	/**
	 * 修改数据库任务记录
	 * @param tm
	 * @throws Exception
	 */
	public void editMeta(TaskMeta tm)throws Exception;
	/**
	 * 删除数据库任务记录
	 * @param tm
	 * @throws Exception
	 */
	public void delMeta(TaskMeta tm)throws Exception;
	/**
	 * load task item from setting panic xml
	 * @param taskItems
	 * @return
	 * @throws Exception
	 */
	public List<TaskItem> loadTaskItemsIncludeTaskMeta(List<TaskItem> taskItems)throws Exception;
	
}
