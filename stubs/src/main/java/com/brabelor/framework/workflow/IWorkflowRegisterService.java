// Stand-in for the maker's interface com.brabelor.framework.workflow.IWorkflowRegisterService: a bundle hands its workflowConfig.xml to the workflow bundle.
package com.brabelor.framework.workflow;

import com.brabelor.framework.workflow.register.WorkflowConfig;

public interface IWorkflowRegisterService {
	String registerForWorkflow(WorkflowConfig workflowConfig, String bundleId, String bundleName, String bundleSymblicName);
}
