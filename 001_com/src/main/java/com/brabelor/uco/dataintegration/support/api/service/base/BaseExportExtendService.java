/*
 * Gives IExportExtendService a do-nothing base. init stores the run's execute id, logger, basic
 * definition, current date and two codes in protected fields for subclasses to read. Every
 * interface method returns null until a subclass overrides it.
 */
package com.brabelor.uco.dataintegration.support.api.service.base;

import com.brabelor.framework.api.busoperservice.ILogger;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.uco.dataintegration.support.api.pojo.ParamOperResult;
import com.brabelor.uco.dataintegration.support.api.pojo.SQLOperResult;
import com.brabelor.uco.dataintegration.support.api.service.IExportExtendService;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefine;

import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BaseExportExtendService implements IExportExtendService {

	protected BasicDefine basicDefine = null;
	protected Date currDate = null;
	protected ILogger bizLogSender = null;
	/**
	 * Defaults to an empty string, not null, so it holds "" if init is never called; the reference
	 * fields above stay null in that case.
	 */
	protected String executeId = "";
	protected String funcode = "";
	protected String idfCode = "";

	public void init(String pExecuteId, ILogger pBizLogSender, BasicDefine pBasicDefine, Date pCurrDate, String pFunCode, String pIdfCode) {
		this.executeId = pExecuteId;
		this.bizLogSender = pBizLogSender;
		this.basicDefine = pBasicDefine;
		this.currDate = pCurrDate;
		this.funcode = pFunCode;
		this.idfCode = pIdfCode;
	}

	@Override
	public String converFileName(String fileName, Port port, Date currDate) {
		return null;
	}

	@Override
	public ParamOperResult doParamOper(Map<String, Object> paraMap, Connection conn) throws Exception {
		return null;
	}

	@Override
	public SQLOperResult doSQLOper(Map<String, Object> paraMap, List<String> sqlParamList) {
		return null;
	}

}
