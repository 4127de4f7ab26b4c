/*
 * Creates a TaskFlowAssetCheckDao on the pool from DbPoolFactory, passing null for the SQL
 * builder, and makes it the dao inherited from ServiceBus. The task flow asset check service
 * therefore queries only through ServiceBus and this DAO.
 */
package com.brabelor.uco.pool.report.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.report.dao.TaskFlowAssetCheckDao;
import com.brabelor.uco.pool.report.service.ITaskFlowAssetCheckService;

/**
 * <p>Title: TaskFlowAssetCheckService</p>
 */
public class TaskFlowAssetCheckService extends ServiceBus<TaskFlowAssetCheckService> implements ITaskFlowAssetCheckService {
    private TaskFlowAssetCheckDao taskFlowAssetCheckDao = null;
    public TaskFlowAssetCheckService() {
        taskFlowAssetCheckDao = new TaskFlowAssetCheckDao(DbPoolFactory.getInstance().getPool(), null);
        this.dao = taskFlowAssetCheckDao;
    }
}
