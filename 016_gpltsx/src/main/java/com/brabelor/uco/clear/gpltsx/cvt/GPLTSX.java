/*
 * Drives the conversion stage of restricted-circulation clearing. SelPortData first copies the
 * day's source rows into R_D_OD_GPLTSX. A configuration-driven executor loaded with ConvertMap.xml
 * then processes them. Finally, security codes missing from the Shanghai security master are
 * reported as a warning. If either stage yields zero rows, the run log is marked Warn with no-data
 * text and 0 is returned, which the caller treats as nothing to clear.
 */
package com.brabelor.uco.clear.gpltsx.cvt;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.BundleServiceUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.control.execute.BaseConvertModel;
import com.brabelor.uco.clear.api.control.execute.impl.CvtProcessExecutor;
import com.brabelor.uco.clear.api.cvt.execute.service.ICvtCfgExecutorFactory;
import com.brabelor.uco.clear.api.cvt.execute.service.ICvtCfgExecutorService;
import com.brabelor.uco.clear.gpltsx.activator.GpltsxActivator;
import com.brabelor.uco.clear.gpltsx.cvt.config.GPLTSXTabEnum;
import com.brabelor.uco.clear.gpltsx.cvt.process.SelPortData;

import executlog.LogInfoBuilder;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 流通受限业务清算
 * 
 *
 */
public class GPLTSX extends BaseConvertModel {
	@Override
	public int doConvert() throws Exception {
		int rowCount = 0;
		// 生成GPLTSX报文的解析数据到关系表中
		rowCount = CvtProcessExecutor.execute(SelPortData.class, this, getLogWraper());
		
		// If the copy inserted nothing, the mapping stage is skipped entirely.
		if(rowCount == 0){
			runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			runLog.getRecord().setC_Mes_Text("无清算数据");
			return 0;
		}
		
		// 读取数据
		IBaseServiceFactory serviceFactory = (ICvtCfgExecutorFactory) BundleServiceUtil.getService(
				ICvtCfgExecutorFactory.class, GpltsxActivator.class);
		ICvtCfgExecutorService executor = (ICvtCfgExecutorService) serviceFactory.getNewInstance();
		executor.setCvtCfgExecutor(this);
		// The executor must be bound to this model and given the mapping before executor() runs.
		executor.loadCvtMapping(getConvertMap());
		
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		loginBuilder.setBusiItemName("科创板限售进流通受限业务打标识");
		executor.executor(getLogWraper(), loginBuilder);
		rowCount = executor.getRowCount();
		// From here on the returned count is the executor's count, not the copy count.
		if (rowCount == 0) {
			runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			runLog.getRecord().setC_Mes_Text("无清算数据");
			return 0;
		}
		// Leaving the status as Doing makes GpltsxExecutor append its success text instead of
		// ending the log.
		runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Doing);

		// Runs only after rows were mapped; any SQL failure is logged and rethrown, aborting the
		// conversion.
		checkSecExsit();
		return rowCount;
	}

	/**
	 * 检查证券代码是否在证券信息中存在
	 * 
	 * @throws Exception
	 */
	private void checkSecExsit() throws Exception {
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buf = new StringBuffer();
		String sql = "";
		String secCode = "";
		try {
			// 查询证券信息表中不存在的上交所证券代码
			buf.append(" select distinct secCode from R_D_OD_GPLTSX x where x.secCode || ' SH' not in ");
			// Staged codes get ' SH' appended before comparison, so only XSHG master entries with
			// check state 1 count as existing.
			buf.append(" ( select c_sec_code from t_p_sv_sec_base t where t.n_check_state = '1' and t.c_mkt_code  ='XSHG' ) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			while (rs.next()) {
				secCode = secCode + rs.getString("SECCODE") + ",";
			}
			if (secCode.length() > 0) {
				// For example, codes 600001 and 600002 build '600001,600002,', and this cut drops
				// the trailing comma before warning.
				secCode = secCode.substring(0, secCode.length() - 1);
				runLog.Warn("证券信息表中没有" + secCode + "的信息；");
			}
		} catch (Exception ex) {
			logger.log("股票流通受限业务清算错误", ex);
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			DbFun.closeResultSetFinal(rs);
			StringUtil.clearStringBuffer(buf);
		}
	}

	private String getConvertMap() throws Exception {
		// The mapping XML is fetched through getSource, with GPLTSXTabEnum as the anchoring class.
		return getSource(GPLTSXTabEnum.class, "ConvertMap.xml");
	}
}
