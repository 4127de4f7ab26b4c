/*
 * Owns the BEN_RECORD for one execute id and routes begin, end and section-title calls into it;
 * getRecord creates the record on first use, so calling newBEN_RECORD first is optional.
 */
package com.brabelor.uco.clear.api.log;

import com.brabelor.framework.api.common.co.BEN_RECORD;

import java.util.Date;

/**
 * 清算项目日志：一个执行编号、一个业务日期下的一条运行记录（BEN_RECORD）
 */
public class ClearExecuteLog {
	private final Object sender;
	private final String executeId;
	/**
	 * Set it before the record is created: newBEN_RECORD copies it as the trade date, and a later
	 * setAccDate does not touch an existing record.
	 */
	private Date accDate;
	private BEN_RECORD record;

	public ClearExecuteLog(Object sender, String executeId) {
		this.sender = sender;
		this.executeId = executeId;
	}

	public Object getSender() {
		return sender;
	}

	public String getExecuteId() {
		return executeId;
	}

	public Date getAccDate() {
		return accDate;
	}

	public void setAccDate(Date accDate) {
		this.accDate = accDate;
	}

	/**
	 * 新建本项目的运行记录
	 */
	public BEN_RECORD newBEN_RECORD(String dispatchId, String funCode, String funRelaId) {
		// Replaces any earlier record, which this log then no longer reaches.
		record = new BEN_RECORD();
		record.setC_Dispatch_ID(dispatchId);
		record.setC_Fun_Code(funCode);
		record.setC_FunRela_Id(funRelaId);
		record.setD_Trade(accDate);
		return record;
	}

	public BEN_RECORD getRecord() {
		if (record == null) {
			// Default record: execute id as dispatch id, empty function code, single-space
			// relation id.
			newBEN_RECORD(executeId, "", " ");
		}
		return record;
	}

	/**
	 * 新起一段明细日志，标题写入运行记录
	 */
	public ClearExecuteDetailLog createFirstTitle(String title) {
		getRecord().addDetailParent(title);
		return new ClearExecuteDetailLog(this, title);
	}

	public void createBeginLogMsg(String msg) {
		getRecord().BeginLog();
		getRecord().setC_Mes_Text(msg);
	}

	public void createEndLogSuccessMsg(String msg) {
		getRecord().EndLog_Success(msg);
	}

	public void createEndLogWarnMsg(String msg) {
		getRecord().EndLog_Warn(msg);
	}

	public void createEndLogFailMsg(String msg) {
		getRecord().EndLog_Fail(msg);
	}
}
