/*
 * Tests how detail entries set the run record's status. A success entry leaves it Doing, an error
 * sets Fail and a later warning keeps Fail, and a warning alone sets Warn. The tests also check
 * that the message detail holds the filled error text and the success count.
 */
package com.brabelor.uco.clear.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.framework.api.common.co.BEN_RECORD.DoingType;
import com.brabelor.uco.clear.api.log.ClearExecuteDetailLog;
import com.brabelor.uco.clear.api.log.ClearExecuteLog;
import com.brabelor.uco.clear.api.log.ClearLogWraper;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.SelfInfoType;

import org.junit.Test;

/**
 * 清算日志：业务项的警示和错误写入运行记录，错误之后的警示不改变失败状态
 */
public class ClearExecuteLogTest {

	/**
	 * Builds an entry of the given type with ${anything} filled for the assetclear function; a
	 * non-null ex adds its message after the template text.
	 */
	private static LogInfoBuilder info(SelfInfoType type, String anything, Exception ex) {
		LogInfoBuilder builder = new LogInfoBuilder();
		InfoPlaceHolder placeHolder = new InfoPlaceHolder();
		placeHolder.setFunCodeId(FunEnum.assetclear);
		placeHolder.setAnything(anything);
		builder.setBusiItemName("业务项检查");
		builder.buildSelfInfo(type, placeHolder, ClearExecuteLogTest.class, ex);
		return builder;
	}

	@Test
	public void errorFailsTheRecordAndLaterWarningKeepsIt() {
		// Sets up a record and a begin message, then hands the log and its first detail title to
		// the wrapper; every entry below is written through that wrapper.
		ClearExecuteLog log = new ClearExecuteLog(null, "E1");
		log.newBEN_RECORD("D1", "assetclear", " ");
		log.createBeginLogMsg("INFI_TEST");
		ClearLogWraper wraper = new ClearLogWraper();
		wraper.setExecuteLog(log);
		ClearExecuteDetailLog detail = log.createFirstTitle("清算");
		wraper.setExecuteDetailLog(detail);

		wraper.getExecuteDetailLog().createSuccessTableLog(3, info(SelfInfoType.W004, "x", null));
		assertEquals(DoingType.Doing, wraper.getRecord().getC_Doing_Type());

		wraper.getExecuteDetailLog().createErrorTableLog(info(SelfInfoType.E006, "参数构造", new Exception("ORA-1")));
		wraper.getExecuteDetailLog().createWarnTableLog(info(SelfInfoType.W004, "无清算数据", null));
		// The warning written after the error leaves the status at Fail.
		assertEquals(DoingType.Fail, wraper.getRecord().getC_Doing_Type());
		assertTrue(wraper.getRecord().getC_Mes_Detail().contains("参数构造执行出错：ORA-1"));
		// The success entry written first is still in the detail, with its count of 3.
		assertTrue(wraper.getRecord().getC_Mes_Detail().contains("成功，条数：3"));
	}

	@Test
	public void warningWithoutErrorMarksWarn() {
		ClearExecuteLog log = new ClearExecuteLog(null, "E2");
		ClearExecuteDetailLog detail = log.createFirstTitle("清算");
		// No record setup or wrapper here: the detail log alone moves the status to Warn.
		detail.createWarnTableLog(info(SelfInfoType.W004, "无清算数据", null));
		assertEquals(DoingType.Warn, log.getRecord().getC_Doing_Type());
		log.createEndLogWarnMsg("完成");
		assertEquals("完成", log.getRecord().getC_Mes_Text());
	}
}
