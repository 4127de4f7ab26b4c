/*
 * Request body for addCandidateGroups: one task id together with the group ids to add to it.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Collection;

public class AddCandidateGroupsVo {
	private String taskId;
	private Collection<String> candidateGroups;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * Returns the stored collection itself, so changes the caller makes reach this object.
	 */
	public Collection<String> getCandidateGroups() {
		return candidateGroups;
	}

	public void setCandidateGroups(Collection<String> candidateGroups) {
		this.candidateGroups = candidateGroups;
	}

}
