// Stand-in for the maker's class com.brabelor.framework.api.task.pojo.WSTaskInfo: a task shown in a user's task workspace (system, flow or review task).
package com.brabelor.framework.api.task.pojo;

import java.io.Serializable;
import java.util.Date;

public class WSTaskInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String code;
	private String C_USER_CODE;
	private TaskType type;
	private String C_FUN_CODE;
	private String typeForTree;
	private String C_BELONG_MODULE;
	private String creator;
	private String C_EXECUTE_USER;
	private Date D_CREATE_TIME;
	private Date startDate;
	private String C_END;
	private int N_CYCLE_TASK;
	private int N_PROCESS_DEGREE;
	private String state;
	private String taskStateName;

	public String getId() { return id; }
	public void setId(String v) { this.id = v; }
	public String getName() { return name; }
	public void setName(String v) { this.name = v; }
	public String getCode() { return code; }
	public void setCode(String v) { this.code = v; }
	public String getC_USER_CODE() { return C_USER_CODE; }
	public void setC_USER_CODE(String v) { this.C_USER_CODE = v; }
	public TaskType getType() { return type; }
	public void setType(TaskType v) { this.type = v; }
	public String getC_FUN_CODE() { return C_FUN_CODE; }
	public void setC_FUN_CODE(String v) { this.C_FUN_CODE = v; }
	public String getTypeForTree() { return typeForTree; }
	public void setTypeForTree(String v) { this.typeForTree = v; }
	public String getC_BELONG_MODULE() { return C_BELONG_MODULE; }
	public void setC_BELONG_MODULE(String v) { this.C_BELONG_MODULE = v; }
	public String getCreator() { return creator; }
	public void setCreator(String v) { this.creator = v; }
	public String getC_EXECUTE_USER() { return C_EXECUTE_USER; }
	public void setC_EXECUTE_USER(String v) { this.C_EXECUTE_USER = v; }
	public Date getD_CREATE_TIME() { return D_CREATE_TIME; }
	public void setD_CREATE_TIME(Date v) { this.D_CREATE_TIME = v; }
	public Date getStartDate() { return startDate; }
	public void setStartDate(Date v) { this.startDate = v; }
	public String getC_END() { return C_END; }
	public void setC_END(String v) { this.C_END = v; }
	public int getN_CYCLE_TASK() { return N_CYCLE_TASK; }
	public void setN_CYCLE_TASK(int v) { this.N_CYCLE_TASK = v; }
	public int getN_PROCESS_DEGREE() { return N_PROCESS_DEGREE; }
	public void setN_PROCESS_DEGREE(int v) { this.N_PROCESS_DEGREE = v; }
	public String getState() { return state; }
	public void setState(String v) { this.state = v; }
	public String getTaskStateName() { return taskStateName; }
	public void setTaskStateName(String v) { this.taskStateName = v; }
}
