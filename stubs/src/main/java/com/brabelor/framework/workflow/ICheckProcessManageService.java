// Stand-in for the maker's interface com.brabelor.framework.workflow.ICheckProcessManageService: review (check) flows of business functions, offered by the workflow bundle to the others.
package com.brabelor.framework.workflow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.brabelor.framework.workflow.check.CheckProcessInfo;

public interface ICheckProcessManageService {
	/** The review processes set for the function that the user (or one of the posts) may start. */
	List<CheckProcessInfo> listProcessByFunCode(String funCode, String currentUserCode, String currentUserPostCodes);

	/** Starts the review flow named by processCode for businessKeys; the other entries become variables. */
	String doStartCheckProcess(Map<String, String> paraMap);

	/** Business keys of the function still in a running review flow of the operation. */
	List<String> listRunningAuditByFlowRecords(String funCode, String operation);

	/** Every operation (button) code a review can be set for, with its name. */
	HashMap<String, String> queryAllOperations();
}
