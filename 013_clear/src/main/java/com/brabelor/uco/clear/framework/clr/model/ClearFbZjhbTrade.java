/*
 * Clears the T_D_OD_ZJHB_DATA records for the model's date. First, check fills lstBusiness with
 * the trade types found for that day. If it finds none, the run log is marked Warn and the method
 * stops. Otherwise ParamBuilder prepares parameters, ClearTradeExecutor runs over the collected
 * types with the loaded clear map, and OsTradeSave saves the result. lstBusiness is the state that
 * check writes and the executor reads.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.clr.model.service.IClearFbZjhbTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ClearFbZjhbTrade extends BaseClearTradeModel implements IClearFbZjhbTradeService {

	/*实现清算方法的接口*/
	public String doClearTrade() throws Exception {
		//数据验证
		BaseClrProcess clrProcess = null;
		this.check();
		
		// check always assigns a new list, so in practice this test catches only the empty case.
		// The warning goes to runLog, not to the detail log.
		if(lstBusiness == null || lstBusiness.size() == 0) {
			//无业务数据
			runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			runLog.getRecord().setC_Mes_Text("无清算数据");
			return null;
		}
		
		//参数构造和数据抓取
		clrProcess = new ParamBuilder();
		clrProcess.setModel(this);
		clrProcess.init();
		((ParamBuilder)clrProcess).builder();
		
		/*
		 * 所有的业务数据信息已经搜集完毕，下面开始
		 * 准备转换数据集合
		 * 
		 * 2：开始数据流转处理   
		 */
		ClearTradeExecutor executor = new ClearTradeExecutor();
		// The executor gets the types that check collected, together with the clear map loaded by
		// the base model.
		executor.init(lstBusiness, this.loadClearMapFile());
		executor.setModel(this);
		executor.execute();
		
		/*
		 * 执行完成后
		 * 将清算数据入库
		 */
		clrProcess = new OsTradeSave();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(this.runLog);
		((OsTradeSave)clrProcess).save();
		runLog.appendMes("交易清算结束");
		return null;
	}

	public String getClearMapSource() throws Exception {
		// The map is looked up by file name ClearMap.xml relative to this class.
		return this.getSource(this.getClass(), "ClearMap.xml");
	}
	
	/**
	 * 加载数据验证
	 * @throws Exception
	 */
	@SuppressWarnings("resource")
	public void check() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		int rows = 0;
		//业务数据集合
		try {
			// A new list is created on every call, so repeated checks never keep types from an
			// earlier call.
			lstBusiness = new ArrayList<String>();
			buf.append("SELECT A.YWLX AS C_TD_TYPE FROM ");
			buf.append(" T_D_OD_ZJHB_DATA A ");
			buf.append(" WHERE A.CJRQ = ? ");
			// Rows are limited to these two config codes and to portfolios listed in
			// R_D_CLR_PARAM. There is no DISTINCT, so a type that appears on several rows is added
			// once per row.
			buf.append(" AND A.C_CFG_CODE IN ('INFI_QT_ZJHB_DATA', 'INFI_QT_ZJHB_DATA_GF') ");
			buf.append(" AND ZHMD_O IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");

			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			rs = pst.executeQuery();

			while (rs.next()) {
				// A type that is null, empty or a single space is skipped.
				String tdType = rs.getString("C_TD_TYPE");
				if(tdType != null && !tdType.isEmpty() && !tdType.equals(" ")){
					lstBusiness.add(tdType);
					// rows counts only the kept types. For example, the values 'A', ' ', null, 'A'
					// give rows = 2 and the list [A, A].
					rows ++;
				}
			}
			
			runLog.appendFormartMes("交易流水记录", rows);
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
