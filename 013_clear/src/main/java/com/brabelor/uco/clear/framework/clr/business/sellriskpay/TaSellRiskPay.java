/*
 * Replaces the sales risk compensation rows of one clearing run in T_D_AC_SELL_RISK_PAY. insertAll
 * first deletes the existing rows for the given ports and trade date, using the cfgCode and date
 * inherited from BaseClrProcess. It then batch-inserts one row per bean, each with a
 * sequence-generated key. The connection, cfgCode and date are not declared here, so they must be
 * set on the process before the call. Success and failure both go to the execution detail log, and
 * any failure is rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.sellriskpay;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import dataservice.comm.pojo.SelRiskPayBean;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.Date;
import java.util.List;

//销售风险补偿业务
public class TaSellRiskPay extends BaseClrProcess {

	public TaSellRiskPay() {

	}


	@Override
	public void init() throws Exception {

	}

	
	/**
	 * Returns null on every path, so the result lives only in the table and the log. The delete
	 * always runs, so a null or empty list clears the matching rows and inserts nothing.
	 */
	public String insertAll(List<SelRiskPayBean> lstData,String portCodes,Date dTrade) throws Exception {

		PreparedStatement pstDel = null;
		PreparedStatement pstIns = null;
		StringBuffer buf = new StringBuffer();
		try {

			buf.append("DELETE FROM T_D_AC_SELL_RISK_PAY ");
			// TABLE(?) expands the array bound from getPortArray, so one placeholder can match
			// many port codes.
			buf.append(" WHERE C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
			buf.append(" AND D_TRADE = ? ");
			buf.append("AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ?");
			
			pstDel = conn.prepareStatement(buf.toString());
				
			pstDel.setArray(1, getPortArray(portCodes));
			pstDel.setDate(2, DbFun.sqlDate(dTrade));
			pstDel.setString(3, cfgCode);
			pstDel.setDate(4, DbFun.sqlDate(date));
			pstDel.executeUpdate();

			if (lstData != null && lstData.size() > 0) {

				buf.setLength(0);
				buf.append(" INSERT INTO T_D_AC_SELL_RISK_PAY (");
				buf.append(" C_IDEN, ");
				buf.append(" C_PORT_CODE, ");
				buf.append(" C_PORT_CLS_CODE, ");
				buf.append(" C_DC_CODE, ");
				buf.append(" D_TRADE, ");
				buf.append(" D_SETT_FACT, ");
				buf.append(" C_CA_CODE_SETT, ");
				buf.append(" N_SELL_EXT, ");
				buf.append(" N_SELL_PAY, ");
				buf.append(" N_RISK_BEF, ");
				buf.append(" N_RISK_IN, ");
				buf.append(" N_SELL_IN, ");
				buf.append(" N_RISK_SUM , ");
				buf.append(" N_SELL_CASH, ");
				buf.append(" N_SELL_SUM, ");
				buf.append(" N_RISK_PAY, ");
				buf.append(" N_RISK_FEE, ");
				buf.append(" N_RISK_END, ");
				buf.append(" C_DESC, ");
				buf.append(" C_CFG_CODE, ");
				buf.append(" D_DATE, ");
				buf.append(" N_CHECK_STATE, ");
				buf.append(" C_UPDATE_BY, ");
				buf.append(" C_UPDATE_TIME, ");
				buf.append(" C_CHECK_BY, ");
				buf.append(" C_CHECK_TIME ) VALUES(");
				// C_IDEN takes the sequence's next value inside the SQL, so only the remaining 25
				// columns are placeholders (15 on the first line, 10 on the second), bound below
				// in column order.
				buf.append(" SEQU_D_AC_SELL_RISK_PAY.NEXTVAL, ");
				buf.append(" ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,");
				buf.append(" ?,?,?,?,?,?,?,?,?,? )");


				pstIns = conn.prepareStatement(buf.toString());

				for (SelRiskPayBean bean : lstData) {

					// The index restarts at 1 for each bean, and the 25 setter calls must follow
					// the column list exactly, ending at 25 for C_CHECK_TIME.
					int index = 1;

					pstIns.setString(index++, bean.getC_PORT_CODE());
					pstIns.setString(index++, bean.getC_PORT_CLS_CODE());
					pstIns.setString(index++, bean.getC_DC_CODE());
					pstIns.setDate(index++, DbFun.sqlDate(bean.getD_TRADE()));
					pstIns.setDate(index++, DbFun.sqlDate(bean.getD_SETT_FACT()));
					pstIns.setString(index++, bean.getC_CA_CODE_SETT());
					pstIns.setDouble(index++, bean.getN_SELL_EXT());
					pstIns.setDouble(index++, bean.getN_SELL_PAY());
					pstIns.setDouble(index++, bean.getN_RISK_BEF());
					pstIns.setDouble(index++, bean.getN_RISK_IN());
					pstIns.setDouble(index++, bean.getN_SELL_IN());
					pstIns.setDouble(index++, bean.getN_RISK_SUM());
					pstIns.setDouble(index++, bean.getN_SELL_CASH());
					pstIns.setDouble(index++, bean.getN_SELL_SUM());
					pstIns.setDouble(index++, bean.getN_RISK_PAY());
					pstIns.setDouble(index++, bean.getN_RISK_FEE());
					pstIns.setDouble(index++, bean.getN_RISK_END());
					// C_DESC is written empty, and cfgCode and date stamp each row for the delete
					// above. D_TRADE comes from the bean rather than from dTrade, so a later
					// delete matches a row only if its bean trade date equals the dTrade passed
					// then.
					pstIns.setString(index++, "");
					pstIns.setString(index++, cfgCode);
					pstIns.setDate(index++, DbFun.sqlDate(date));
					// Rows are stored with check state 1, and the current user is recorded as both
					// updater and checker, each with the current time.
					pstIns.setInt(index++, 1);
					pstIns.setString(index++, YssContextFactory.getInstance().getUserCode());
					pstIns.setString(index++, DateUtil.getNow());
					pstIns.setString(index++, YssContextFactory.getInstance().getUserCode());
					pstIns.setString(index++, DateUtil.getNow());

					pstIns.addBatch();
				}
				// All queued rows reach the database in a single batch execution.
				pstIns.executeBatch();
				pstIns.clearBatch();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("销售风险补偿业务");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(lstData.size(), loginBuilder);
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("销售风险补偿业务");
			// count is 0 when lstData is null and the list size otherwise; for example, 3 beans
			// log 3.
			int count=0;
			if(lstData!=null){
				count=lstData.size();
			}
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入销售风险补偿业务数据");
			loginBuilder.setBusiItemName("销售风险补偿业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入销售风险补偿业务数据失败", ex);
		} finally {
			// Closes both statements after either success or failure.
			DbFun.closeStatementFinal(pstDel, pstIns);
		}
		return null;
	}

}
