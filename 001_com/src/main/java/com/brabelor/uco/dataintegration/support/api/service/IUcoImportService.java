/*
 * Declares one hook, doAfterImport, which receives the imported file info, its file configuration,
 * a list of JDBC connections and a BEN_RECORD, and may throw Exception.
 */
package com.brabelor.uco.dataintegration.support.api.service;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.imp.bizoper.pojo.ImpFileInfo;

import java.sql.Connection;
import java.util.List;

public interface IUcoImportService {

	/**
	 * 
	 * 描述：导入完成后要执行的功能
	 *
	 * @param fileInfo
	 * @param impFileDefine
	 * @param connList
	 * @param record
	 * @throws Exception 
	 */
	void doAfterImport(ImpFileInfo fileInfo, FileCfg impFileDefine, List<Connection> connList, BEN_RECORD record) throws Exception;

}
