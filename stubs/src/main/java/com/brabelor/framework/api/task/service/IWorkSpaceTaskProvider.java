// Stand-in for the maker's interface com.brabelor.framework.api.task.service.IWorkSpaceTaskProvider: a bundle's tasks for a user's task workspace.
package com.brabelor.framework.api.task.service;

import java.util.List;

import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.task.pojo.WSTaskInfo;

public interface IWorkSpaceTaskProvider {
	List<WSTaskInfo> queryTask(User user, String currentUserPostCodes, String date);

	List<WSTaskInfo> queryPreAndFutureTask(User user, String currentUserPostCodes, String date, String referenceDate, String type);

	List<WSTaskInfo> querTaskByDataAndStatus(User user, String currentUserPostCodes, String date, String status);

	List<WSTaskInfo> querTaskByDataAndPort(User user, String currentUserPostCodes, String date, String status, String portCode);
}
