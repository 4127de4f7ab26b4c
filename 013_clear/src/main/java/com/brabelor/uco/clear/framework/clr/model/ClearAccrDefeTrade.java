/*
 * Clears derivative trade details for the model's date. check decides whether there is any work,
 * and ClearTradeExecutor runs with the map from ClearMap.xml only when it finds some. check always
 * rebuilds lstBusiness, so any codes set beforehand are discarded. With no rows, the run record is
 * marked as a warning with a no-data message instead of failing.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.clr.model.service.IClearAccrDefeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * 衍生品交易明细单
 */
public class ClearAccrDefeTrade extends BaseClearTradeModel implements IClearAccrDefeService
{
	/**
	 * 交易数据配置（无需修改此处，直接导出修改你的需求即可）
	 */
	public String getClearMapSource() throws Exception
	{
		return getSource(this.getClass(), "ClearMap.xml");
	}

	public String doClearTrade() throws Exception
	{
		// 判断衍生品交易明细是否有数据
		check();
		// 没有业务数据 不需要往下走
		if (lstBusiness != null && lstBusiness.size() != 0)
		{
		    // 执行交易业务到清算的过程
		    ClearTradeExecutor executor = new ClearTradeExecutor();
		    executor.init(lstBusiness, loadClearMapFile());
		    executor.setModel(this);
		    executor.execute();
		} else
		{
		    // Nothing is cleared in this branch; the record's type and message tell the caller
		    // that no data existed for the date.
		    runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
		    runLog.getRecord().setC_Mes_Text("无清算数据");
		}

		return null;
    }
	
	/**
	 * 检查衍生品交易明细是否有数据
	 * @throws Exception
	 */
	public void check() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try
		{
			// The list is replaced before the query runs and ends with the single code YTDT when
			// at least one R_d_od_defexls row for the date belongs to a portfolio listed in
			// R_D_CLR_PARAM; zero rows leave it empty.
			lstBusiness = new ArrayList<String>();
			buf.append("SELECT 1 FROM ");
			buf.append(" R_d_od_defexls A");
			buf.append(" WHERE A.D_DATE = ? ");
			buf.append(" AND A.C_PORT_CODE IN");
			buf.append("(SELECT B.C_PORT_CODE FROM R_D_CLR_PARAM B) ");
			pst = this.conn.prepareStatement(buf.toString());
			pst.setDate(1,DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while(rs.next())
			{
				// The contains test stops YTDT from being added once per row, so five matching
				// rows still give a list with one entry.
				if(!lstBusiness.contains("YTDT"))
				{
					lstBusiness.add("YTDT");
				}
			}
		}catch(Exception ex)
		{
			throw ex;
		}finally
		{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
