/*
 * Writes the messages of one titled section into the BEN_RECORD of its parent ClearExecuteLog,
 * fetching the record on every call, so lines land in whatever record the parent holds at that
 * moment.
 */
package com.brabelor.uco.clear.api.log;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BEN_RECORD.DoingType;

import executlog.LogInfoBuilder;

import java.util.List;

/**
 * 清算明细日志：把每个业务项的成功、警示、错误信息写入所属项目日志的运行记录。
 * 错误把记录置为失败；警示只在记录未失败时把它置为警示。
 */
public class ClearExecuteDetailLog {
	private final ClearExecuteLog executeLog;
	private final String title;
	private String busiItemName = "";

	public ClearExecuteDetailLog(ClearExecuteLog executeLog, String title) {
		this.executeLog = executeLog;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public String getBusiItemName() {
		return busiItemName;
	}

	public void setBusiItemName(String busiItemName) {
		this.busiItemName = busiItemName;
	}

	public void createSuccessTableLog(long count, LogInfoBuilder builder) {
		// Plain line, not red, and the doing type is left unchanged.
		executeLog.getRecord().appendDetailMes(itemName(builder) + "：成功，条数：" + count);
	}

	/**
	 * 成功的业务项，记下处理的业务
	 */
	public void createSuccessTableLog(List<String> items, LogInfoBuilder builder) {
		executeLog.getRecord().appendDetailMes(itemName(builder) + "：成功，业务：" + items);
	}

	public void createWarnTableLog(LogInfoBuilder builder) {
		BEN_RECORD record = executeLog.getRecord();
		record.appendDetailMes_Red(itemName(builder) + "：" + builder.getInfo());
		// A warning never downgrades a failure: after an error, later warnings still add red lines
		// but the type stays Fail.
		if (record.getC_Doing_Type() != DoingType.Fail) {
			record.setC_Doing_Type(DoingType.Warn);
		}
	}

	public void createErrorTableLog(LogInfoBuilder builder) {
		BEN_RECORD record = executeLog.getRecord();
		record.appendDetailMes_Red(itemName(builder) + "：" + builder.getInfo());
		record.setC_Doing_Type(DoingType.Fail);
	}

	/**
	 * A builder name that is null or empty falls back to busiItemName, so with busiItemName set to
	 * X and an empty builder name, messages start with X.
	 */
	private String itemName(LogInfoBuilder builder) {
		String name = builder.getBusiItemName();
		return (name == null || name.length() == 0) ? busiItemName : name;
	}
}
