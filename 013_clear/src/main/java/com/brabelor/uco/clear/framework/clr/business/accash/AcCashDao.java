/*
 * Rewrites fund-transfer flow rows in T_D_AC_CASH for one clearing run. insertAll first deletes
 * this run's earlier rows, marked 'Z', for the given portfolios, trade types, sub types and trade
 * date. It then batch-inserts the supplied trades. The connection, cfgCode, date, getPortArray and
 * getRunLog are used without being declared here, so they come from BaseClrProcess and must be set
 * before insertAll is called.
 */
package com.brabelor.uco.clear.framework.clr.business.accash;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.support.comm.pojo.FundTransferTrade;

import java.sql.PreparedStatement;
import java.util.Date;
import java.util.List;

/**
 *T_D_AC_CASH 资金汇划流水
 */
public class AcCashDao extends BaseClrProcess{
	/**
	 * No setup is needed; insertAll relies only on the state the base process provides.
	 */
	@Override
	public void init() throws Exception {
	}
	
	/**
	 *	按传入的【资金汇划类别】最新状态新增资金汇划流水
	 *@param lstPojo	数据集合
	 *@param portCodes	组合集合
	 *@param dTrade		业务日期
	 *@param tdTypes	交易类型集合
	 *@param subDvTypes 资金汇划类别集合
	 *@return 
	 */
	public String insertAll(List<FundTransferTrade> lstPojo,
			String portCodes,Date dTrade,String tdTypes,String subDvTypes) throws Exception {
		PreparedStatement pstDel = null;
		PreparedStatement pstIns = null;
		StringBuffer buf = new StringBuffer();
		try {
			//删除历史数据
			buf.append("DELETE FROM T_D_AC_CASH "); 
			buf.append(" WHERE C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND C_TD_TYPE IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND C_DV_TYPE_SUB IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND D_TRADE = ? AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_CFG_CODE = ?  AND D_DATE = ? ");
			pstDel = conn.prepareStatement(buf.toString());
			// The three code strings are each turned into an array parameter by getPortArray, to
			// match the TABLE(?) subqueries.
			pstDel.setArray(1, this.getPortArray(portCodes));
			pstDel.setArray(2, this.getPortArray(tdTypes));
			pstDel.setArray(3, this.getPortArray(subDvTypes));
			pstDel.setDate(4, DbFun.sqlDate(dTrade));
			pstDel.setString(5, cfgCode);
			// cfgCode and date come from the base process; the insert writes the same two values
			// (date to D_DATE), so a rerun removes what the previous run of this date wrote.
			pstDel.setDate(6, DbFun.sqlDate(date));
			pstDel.executeUpdate();
			
			// The method returns null on every path, so its return value carries no information.
			if(lstPojo == null || lstPojo.size() <= 0){
				return null;
			}
			buf.setLength(0);
			buf.append(" INSERT INTO T_D_AC_CASH( "); 
			buf.append(" C_IDEN, ");
			buf.append(" C_TD_TYPE, "); 
			buf.append(" C_DV_TYPE_SUB, "); 
			buf.append(" D_TRADE, "); 
			buf.append(" C_PORT_CODE, "); 
			buf.append(" C_DC_CODE, "); 
			buf.append(" N_TD_MONEY, "); 
			buf.append(" D_SETT_DUE, "); 
			buf.append(" C_CA_CODE_SETT_DUE, "); 
			buf.append(" D_SETT_FACT, "); 
			buf.append(" C_PORT_CODE_I, "); 
			buf.append(" C_DC_CODE_I, "); 
			buf.append(" N_TD_MONEY_I, "); 
			buf.append(" D_SETT_DUE_I, "); 
			buf.append(" C_CA_CODE_SETT_DUE_I, "); 
			buf.append(" D_SETT_FACT_I, ");
			buf.append(" C_DATA_IDF, "); 
			buf.append(" C_CFG_CODE, "); 
			buf.append(" D_DATE, "); 
			buf.append(" C_DESC, "); 
			buf.append(" N_CHECK_STATE, "); 
			buf.append(" C_UPDATE_BY, "); 
			buf.append(" C_UPDATE_TIME, "); 
			buf.append(" C_CHECK_BY, "); 
			buf.append(" C_CHECK_TIME, ");
			buf.append(" C_FEE_CODE_O, "); 
			buf.append(" C_FEE_CODE_I) "); 
			// C_IDEN takes the sequence value, so the 27 columns need only 26 placeholders (13 +
			// 13), one for each setter below.
			buf.append(" VALUES(SEQU_D_AC_CASH.Nextval, "); 
			buf.append(" ?,?,?,?,?,?,?,?,?,?,?,?,?,"); 
			buf.append(" ?,?,?,?,?,?,?,?,?,?,?,?,?)"); 	
			pstIns = conn.prepareStatement(buf.toString());  
			for(FundTransferTrade tsSet : lstPojo){
				// index restarts for each trade, and the setter order must follow the column list
				// exactly.
				int index = 1;
				pstIns.setString(index++, tsSet.getC_TD_TYPE());
				pstIns.setString(index++, tsSet.getC_DV_TYPE_SUB());
				pstIns.setDate(index++, DbFun.sqlDate(tsSet.getD_TRADE()));
				pstIns.setString(index++, tsSet.getC_PORT_CODE());
				pstIns.setString(index++, tsSet.getC_DC_CODE());
				// Money is bound as a double through doubleValue().
				pstIns.setDouble(index++, tsSet.getN_TD_MONEY().doubleValue());
				pstIns.setDate(index++, DbFun.sqlDate(tsSet.getD_SETT_DUE()));
				pstIns.setString(index++, tsSet.getC_CA_CODE_SETT_DUE());
				pstIns.setDate(index++, DbFun.sqlDate(tsSet.getD_SETT_FACT()));	
				pstIns.setString(index++, tsSet.getC_PORT_CODE_I());
				pstIns.setString(index++, tsSet.getC_DC_CODE_I());
				pstIns.setDouble(index++, tsSet.getN_TD_MONEY_I().doubleValue());
				pstIns.setDate(index++, DbFun.sqlDate(tsSet.getD_SETT_DUE_I()));
				pstIns.setString(index++, tsSet.getC_CA_CODE_SETT_DUE_I());
				pstIns.setDate(index++, DbFun.sqlDate(tsSet.getD_SETT_FACT_I()));	
				// 'Z' together with cfgCode and date is what the delete above matches, which keeps
				// reruns from duplicating rows.
				pstIns.setString(index++, "Z");
				pstIns.setString(index++, cfgCode);
				pstIns.setDate(index++, DbFun.sqlDate(date));
				pstIns.setString(index++, tsSet.getC_DESC());	
				// Rows go in with check state 1. The update and check user and time are both
				// filled with the current user and the current time.
				pstIns.setInt(index++, 1);
				pstIns.setString(index++, YssContextFactory.getInstance().getUserCode());
				pstIns.setString(index++, DateUtil.getNow());
				pstIns.setString(index++, YssContextFactory.getInstance().getUserCode());
				pstIns.setString(index++, DateUtil.getNow());
				// Both fee codes are written as empty strings.
				pstIns.setString(index++, "");
				pstIns.setString(index++, "");
				pstIns.addBatch();
			}
			// All rows are sent in one batch, and the run log records the number of trades in the
			// list.
			pstIns.executeBatch();
			getRunLog().appendFormartMes("资金汇划业务", lstPojo.size());
			pstIns.clearBatch();
		} catch (Exception ex) {
			// Errors are rethrown unchanged. Both statements are closed in finally, and the shared
			// conn is left open.
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pstDel,pstIns);
		}
		return null;
	}
}
