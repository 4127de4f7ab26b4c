/*
 * Defines the import step contract: a caller initialises an importer with a record, logger and
 * connection, then runs impData for each file and configuration. Afterwards it can read the
 * inserted row count or delete earlier imported rows.
 */
package com.brabelor.uco.dataintegration.support.imp.bizoper;

import com.brabelor.framework.api.busoperservice.ILogger;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfg;
import com.brabelor.uco.dataintegration.support.imp.bizoper.pojo.ImpFileInfo;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public abstract interface IDataImp
{
	/**
	 * 接口数据导入
	 * @param impFileInfo 导入文件信息
	 * @param impCfg 接口配置
	 */
	public abstract void impData(ImpFileInfo impFileInfo, ImpCfg impCfg) throws Exception;

	/**
	 * The full form also supplies the message sender, execution id, records for operation logs,
	 * start time and function code.
	 */
	public abstract void init(BEN_RECORD record, Logger logger,
			Connection conn, ILogger ilogger,
			String executeId, List<BEN_RECORD> recordList, String pdStartTime,
			String funCode);

	public abstract void init(BEN_RECORD record, Logger logger,
			Connection conn);

	public long getInsertCount();

	public abstract int deleteData(String executeId, String cfgCode,
			Date startDate, Date endDate, String fileName)
			throws ServiceException;
}
