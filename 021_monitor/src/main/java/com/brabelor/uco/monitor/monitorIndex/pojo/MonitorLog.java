/*
 * Holds one monitoring log record: port and index identity, monitor date, result, state, trigger
 * mode, comment, task and function codes. Lombok generates the accessors. Most strings default to
 * empty, while d_MONITOR, the extension fields and the three ids start null.
 */
package com.brabelor.uco.monitor.monitorIndex.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

@Getter
@Setter
public class MonitorLog extends AuditableParamPojo {

	private static final long serialVersionUID = 9111706053679137134L;

	private String c_PORT_CODE = "";
	
	private String c_PORT_CLS_CODE = "";
	
	private String c_INDEX_CODE = "";
	
	private String c_INDEX_NAME = "";
	
	private Date d_MONITOR = null;
	
	private String c_EXE_RESULT = "";
	
	private String c_MONITOR_STATE = "";

	private String c_TRIGGER_MODE = "";
	
	private String c_COMMENT = "";
	
	private String c_OTHER_PARAMETERS = "";
	
	private String c_BIZ_PERIOD = "";

	private String c_TASK_CODE = "";

	private String c_FUN_CODE = "";
	
	private String c_TARGET_CODE = "";
	
	private String c_EXT_STR_1;
	
	private String c_EXT_STR_2;
	
	private String c_EXT_STR_3;
	
	private Date d_EXT_DATE_1;
	
	private String processInstId;

    private String taskInstId;

    private String excuteId;
	
}
