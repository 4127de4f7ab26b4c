/*
 * Request body for addCandidateUsers, pairing one task id with a collection of user ids.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Collection;

public class AddCandidateUsersVo {
	private String taskId;
	private Collection<String> candidateUsers;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Collection<String> getCandidateUsers() {
		return candidateUsers;
	}

	/**
	 * Stores the given collection reference without copying it.
	 */
	public void setCandidateUsers(Collection<String> candidateUsers) {
		this.candidateUsers = candidateUsers;
	}

}
