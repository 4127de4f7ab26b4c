package com.brabelor.uco.clear.framework.clr.business.zqtinfo;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.zqtinfo.config.SzjzInfoTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;

/**
 * Clearing step that links settled trade rows to transfer instructions and rebuilds the day's fund
 * transfer records in T_D_AC_CASH. Statements run on the inherited connection and are closed here.
 */
public class ZqtINfo extends BaseClrProcess{
	
	/**
	 * 将交易数据的标识关联到划款指令表
	 * @param type 数据类型：SZJZ 或 ZJZJ
	 */
	private void updateMgrData(String type) throws Exception{
		// Stays null when cfgCode or type matches no branch. Nothing is executed in that case and
		// the method returns quietly.
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			if(cfgCode.equals("INFI_ZX_SJSZJ")){
				if("SZJZ".equals(type)){
				    buf.append(" MERGE INTO T_C_CM_MGR A ");
				    buf.append(" USING ( ");
					buf.append(" SELECT C_PORT_CODE,C_IDEN AS C_IDEN,C_ZLLSH AS ZLLSH FROM ( ");
					buf.append(" SELECT C_PORT_CODE,C_IDEN,C_ZLLSH,D_TRADE,C_IE_CODE,C_CFG_CODE,C_DATA_IDF,");
					// RANK over C_IDEN DESC keeps the row with the largest C_IDEN per portfolio
					// and serial number. Ties on C_IDEN all get rank 1, and MERGE then sees more
					// than one source row for one target row.
					buf.append(" N_CHECK_STATE, RANK() OVER(PARTITION BY C_PORT_CODE, C_ZLLSH ORDER BY C_IDEN DESC) rank ");
					buf.append(" FROM ");
					buf.append(SzjzInfoTabEnum.T_D_AC_TRADE_SETT.name());
					buf.append(" ) ");
					// Rank is computed before these filters are applied. If a filtered-out row
					// holds the top C_IDEN for a serial number, that serial number gets no rank-1
					// row and is not linked.
					buf.append(" WHERE trim(C_IE_CODE) not in ('CPXS_ZJTQ', 'CPXS_ZJZJ') ");
					buf.append(" AND N_CHECK_STATE = 1  ");
					// This branch covers the startDate to endDate range, both ends inclusive. The
					// ZJZJ branch covers only the single day in date.
					buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE >= ? AND D_TRADE <= ? ");
					buf.append(" AND C_CFG_CODE = 'INFI_QS_SZJZ_DATA' AND C_DATA_IDF = 'Z' AND rank = 1)B ");
					buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE) ");
					buf.append(" WHEN MATCHED THEN UPDATE SET ");
					buf.append(" A.C_IDEN_LINK = B.C_IDEN ");
					pst = conn.prepareStatement(buf.toString());
					pst.setDate(1, YssFun.toSqlDate(startDate));
					pst.setDate(2, YssFun.toSqlDate(endDate));
				}else if("ZJZJ".equals(type)){
					buf.append(" MERGE INTO T_C_CM_MGR A ");
				    buf.append(" USING ( ");
					buf.append(" SELECT C_PORT_CODE,C_IDEN AS C_IDEN,C_ZLLSH AS ZLLSH FROM ( ");
					buf.append(" SELECT C_PORT_CODE,C_IDEN,C_ZLLSH,D_TRADE,C_TD_TYPE,C_CFG_CODE,C_DATA_IDF,N_CHECK_STATE, ");
					// Same latest-C_IDEN rule as the SZJZ branch, applied to the T_D_AC_TRADE_ZJZJ
					// table.
					buf.append(" RANK() OVER(PARTITION BY C_PORT_CODE, C_ZLLSH ORDER BY C_IDEN DESC) rank ");
					buf.append(" FROM T_D_AC_TRADE_ZJZJ) ");
					buf.append(" WHERE trim(C_TD_TYPE) in ('ZJZJTQ_ZJ', 'ZJZJTQ_TQ') ");
					buf.append(" AND N_CHECK_STATE = 1  ");
					// The source table here is T_D_AC_TRADE_ZJZJ, but C_CFG_CODE is still matched
					// against 'INFI_QS_SZJZ_DATA'.
					buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
					buf.append(" AND C_CFG_CODE = 'INFI_QS_SZJZ_DATA' AND C_DATA_IDF = 'Z' AND rank = 1)B ");
					buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE) ");
					buf.append(" WHEN MATCHED THEN UPDATE SET ");
					buf.append(" A.C_IDEN_LINK = B.C_IDEN ");
					pst = conn.prepareStatement(buf.toString());
					pst.setDate(1, YssFun.toSqlDate(date));
				}
			}else if(cfgCode.equals("INFI_JY_FBJYSJ_HT")){
				buf.append(" MERGE INTO T_C_CM_MGR A ");
			    buf.append(" USING ( ");
			    buf.append(" SELECT A1.C_PORT_CODE, A2.C_IDEN AS C_IDEN, A1.C_PAY_NUMBER AS ZLLSH, ");
			    // Pairs are ranked here, after the join. Among all trade rows matched to one
			    // payment number, the one with the largest C_IDEN is linked.
			    buf.append(" RANK() OVER(PARTITION BY A1.C_PORT_CODE, A1.C_PAY_NUMBER ORDER BY A2.C_IDEN DESC) rank ");
			    // This branch has no date filter. Every matching row in R_D_OS_TRADE and
			    // T_D_AC_TRADE_SETT is considered on each run.
			    buf.append(" FROM (SELECT C_PAY_NUMBER,D_TRADE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_TD_TYPE FROM R_D_OS_TRADE WHERE ( C_TD_TYPE ='ZQLX' OR C_TD_TYPE='FBLX') ");
				buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" ) A1 INNER JOIN (SELECT C_IDEN,D_TRADE,C_PORT_CODE,C_SEC_CODE,N_MONEY_PAY,N_MONEY_ACC ,C_IE_CODE FROM ");
				buf.append(SzjzInfoTabEnum.T_D_AC_TRADE_SETT.name());
				buf.append(" WHERE ( C_IE_CODE ='ZQLX' OR C_IE_CODE='FBLX') AND N_CHECK_STATE = 1  ");
				buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND C_CFG_CODE = 'INFI_JY_FBJYSJ_HT' AND C_DATA_IDF = 'Z')A2 ");
				buf.append(" ON A1.D_TRADE = A2.D_TRADE ");
				buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE ");
				buf.append(" AND A2.C_IE_CODE = A1.C_TD_TYPE ");
				buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE ");
				// Rows are matched on date, portfolio, type and security, plus an amount equal to
				// either the paid or the received money.
				buf.append(" AND (A2.N_MONEY_PAY= A1.N_TD_MONEY OR A2.N_MONEY_ACC= A1.N_TD_MONEY)) B ");
				// The rank=1 filter sits in the ON clause rather than inside B. The outcome is the
				// same, since WHEN NOT MATCHED is absent.
				buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE AND B.rank=1) ");
				buf.append(" WHEN MATCHED THEN UPDATE SET ");
				buf.append(" A.C_IDEN_LINK = B.C_IDEN ");
				// No parameters are bound in this branch.
				pst = conn.prepareStatement(buf.toString());
			}
			
			if(pst != null){
				pst.executeUpdate();
			}
		} catch (Exception e) {
			// Logs the failure and rethrows the original exception unchanged.
			logger.error("更新示例非标-交易数据与划款指令表关联失败！");
			throw e;
		}finally {
			buf = null;
			DbFun.closeStatementFinal(pst);
		}
	}
	
	
	/**
	 *  资金划拨数据生成
	 * @throws Exception
	 */
	public void doZjhbProcess (int lineCount) throws Exception{
		// The delete and the insert share the same date and the same C_CFG_CODE/C_DATA_IDF
		// filters. This makes reruns for one day replace rows instead of duplicating them.
		StringBuffer deleteBuf = new StringBuffer();//处理业务之前，删除已存在的同一天的数据
		StringBuffer insertBuf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pstRs = null;
		int index = 1;
		int rowCount = 0;
		try {
		    //先把同一天已生成的数据删除，再重新插入。
			deleteBuf.append(" DELETE FROM T_D_AC_CASH WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			deleteBuf.append(" AND D_TRADE = ? AND C_CFG_CODE = 'INFI_QS_SZJZ_DATA' AND C_DATA_IDF = 'Z' ");
			pst = conn.prepareStatement(deleteBuf.toString());
			pst.setDate(1, YssFun.toSqlDate(date));
			pst.executeUpdate();
			// The delete statement is closed early so pst can be reused. The finally block closes
			// only pstRs.
			DbFun.closeStatementFinal(pst);
			insertBuf.append(" INSERT INTO T_D_AC_CASH (C_IDEN, C_TD_TYPE, C_DV_TYPE_SUB, D_TRADE, C_PORT_CODE, C_DC_CODE, N_TD_MONEY, D_SETT_DUE, C_CA_CODE_SETT_DUE, D_SETT_FACT,  ");
			insertBuf.append(" C_PORT_CODE_I, C_DC_CODE_I, N_TD_MONEY_I, D_SETT_DUE_I, C_CA_CODE_SETT_DUE_I, D_SETT_FACT_I, ");
			insertBuf.append(" C_DATA_IDF, C_CFG_CODE, D_DATE, C_DESC, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME) ");
			// Each record pairs a pay side (plain columns) with an income side (_I columns). The
			// account columns for the two sides are mirrored.
			insertBuf.append(" SELECT SEQU_D_AC_CASH.NEXTVAL,");
			insertBuf.append(" 'ZJHH',");
			insertBuf.append(" 'ZJHH_HB' AS C_DV_TYPE_SUB, ");
			insertBuf.append(" D_TRADE AS D_TRADE, ");
			insertBuf.append(" B.C_PORT_CODE AS C_PORT_CODE, ");
			insertBuf.append(" A.C_DC_CODE AS C_DC_CODE, ");
			insertBuf.append(" A.N_MONEY_PAY AS N_TD_MONEY, ");
			insertBuf.append(" NVL(A.D_TRADE_YFE,A.D_TRADE) AS D_SETT_DUE, ");
			// For YZZ and YZQ, the pay-side account comes from the settlement account in C. For
			// ZZY and QZY, it comes from the bail account, then the fund account in D, then a
			// single space. The income side swaps these sources.
			insertBuf.append(" CASE WHEN TRIM(A.C_HSFS) = 'YZZ' AND A.C_BUSI_TYPE_QT = 'ZJHH_YZZZ' THEN DECODE(C_BUSI_TYPE,'ZJHH_YZZZ',NVL(C.C_CA_CODE_SETT,' '),' ') ");
			insertBuf.append("      WHEN TRIM(A.C_HSFS) = 'ZZY' AND A.C_BUSI_TYPE_QT = 'ZJHH_YZZZ' THEN NVL(C_CA_CODE_BAIL,NVL(D.C_CA_CODE,' ')) ");
			insertBuf.append("      WHEN TRIM(A.C_HSFS) = 'YZQ' AND A.C_BUSI_TYPE_QT = 'ZJHH_YQZZ' THEN NVL(C.C_CA_CODE_SETT,' ') ");
			insertBuf.append("      WHEN TRIM(A.C_HSFS) = 'QZY' AND A.C_BUSI_TYPE_QT = 'ZJHH_YQZZ' THEN NVL(C_CA_CODE_BAIL,NVL(D.C_CA_CODE,' ')) ");
			insertBuf.append(" ELSE ' ' END AS C_CA_CODE_SETT_DUE, ");
			insertBuf.append(" NVL(A.D_TRADE_YFE,A.D_TRADE)  AS D_SETT_FACT, ");
			insertBuf.append(" B.C_PORT_CODE AS C_PORT_CODE_I, ");
			insertBuf.append(" A.C_DC_CODE AS C_DC_CODE_I, ");
			insertBuf.append(" A.N_MONEY_ACC AS N_TD_MONEY_I, ");
			insertBuf.append(" NVL(A.D_TRADE_YSE,A.D_TRADE) AS D_SETT_DUE_I, ");
			insertBuf.append(" CASE WHEN TRIM(A.C_HSFS) = 'YZZ' AND A.C_BUSI_TYPE_QT = 'ZJHH_YZZZ' THEN NVL(C_CA_CODE_BAIL,NVL(D.C_CA_CODE,' ')) ");
			insertBuf.append("      WHEN TRIM(A.C_HSFS) = 'ZZY' AND A.C_BUSI_TYPE_QT = 'ZJHH_YZZZ' THEN NVL(C.C_CA_CODE_SETT,' ') ");
			insertBuf.append("      WHEN TRIM(A.C_HSFS) = 'YZQ' AND A.C_BUSI_TYPE_QT = 'ZJHH_YQZZ' THEN NVL(C_CA_CODE_BAIL,NVL(D.C_CA_CODE,' ')) ");
			insertBuf.append("      WHEN TRIM(A.C_HSFS) = 'QZY' AND A.C_BUSI_TYPE_QT = 'ZJHH_YQZZ' THEN NVL(C.C_CA_CODE_SETT,' ') ");
			insertBuf.append(" ELSE ' ' END AS C_CA_CODE_SETT_DUE_I, ");
			insertBuf.append(" NVL(A.D_TRADE_YSE,A.D_TRADE) AS D_SETT_FACT_I,  ");
			// Of the four placeholders here, the first two are update-by and update-time and the
			// last two are check-by and check-time. They are bound in that order at lines 178 to
			// 181.
			insertBuf.append(" 'Z','INFI_QS_SZJZ_DATA',D_TRADE,' ',1,?,?,?,?  ");
			insertBuf.append("  FROM (SELECT A.*, ");
			// The C_HSFS direction is mapped to the business type used to look up
			// T_P_CO_CASH_SETT. Only the four listed codes pass the WHERE clause, so the ' '
			// fallback is not reached.
			insertBuf.append("       CASE WHEN TRIM(A.C_HSFS) IN ('YZZ','ZZY') THEN 'ZJHH_YZZZ' ");
			insertBuf.append("            WHEN TRIM(A.C_HSFS) IN ('YZQ','QZY') THEN 'ZJHH_YQZZ' ");
			insertBuf.append("       ELSE ' ' END AS C_BUSI_TYPE_QT  ");
			insertBuf.append("       FROM T_D_OD_SZJZ_DATA A ");
			insertBuf.append("       WHERE TRIM(A.C_IE_CODE) = 'ZZHB' AND TRIM(A.C_HSFS) IN ('YZZ','ZZY','YZQ','QZY') ");
			insertBuf.append("       AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			insertBuf.append("       AND A.D_TRADE = ?)A  ");
			insertBuf.append("  JOIN (SELECT C_ASS_CODE,C_PORT_CODE  ");
			insertBuf.append("      FROM T_P_AB_PORT  ");
			insertBuf.append("     WHERE N_CHECK_STATE >0 ");
			// Only portfolios that are checked and open on the trade date are included.
			// A.C_PORT_CODE is matched against C_ASS_CODE, and the output uses B's C_PORT_CODE.
			insertBuf.append("       AND ? BETWEEN D_BUILD AND D_CLOSE) B  ");
			insertBuf.append("        ON A.C_PORT_CODE = B.C_ASS_CODE  ");
			// These are LEFT JOINs, so a missing settlement or fund account row still inserts a
			// record, with ' ' as the account code. Duplicate rows in C or D multiply the inserted
			// records.
			insertBuf.append(" LEFT JOIN(SELECT C_PORT_CODE,C_BUSI_TYPE,C_CA_CODE_SETT,C_CA_CODE_BAIL  ");
			insertBuf.append("      FROM T_P_CO_CASH_SETT  ");
			insertBuf.append("     WHERE C_BUSI_TYPE IN( 'ZJHH_YQZZ','ZJHH_YZZZ') ");
			insertBuf.append("       AND ? BETWEEN D_BEGIN AND D_END ");
			insertBuf.append("       AND N_CHECK_STATE = 1)C  ");
			insertBuf.append("        ON B.C_PORT_CODE = C.C_PORT_CODE  ");
			insertBuf.append("       AND A.C_BUSI_TYPE_QT = C.C_BUSI_TYPE ");
			insertBuf.append(" LEFT JOIN(SELECT C_PORT_CODE,C_OPEN_ACC_NO,C_CA_CODE ");
			insertBuf.append("      FROM T_C_CP_FUND_ACC  ");
			insertBuf.append("       WHERE ? BETWEEN D_BEGIN AND D_END ");
			insertBuf.append("       AND N_CHECK_STATE = 1)D ");
			insertBuf.append("        ON A.C_CA_CODE = D.C_OPEN_ACC_NO  ");
			insertBuf.append("       AND B.C_PORT_CODE = D.C_PORT_CODE ");
			pstRs = conn.prepareStatement(insertBuf.toString());
			
			// Bind order follows placeholder position. First come the four audit values, then the
			// date for the A filter, the B range, the C range and the D range.
			pstRs.setString(index++, ContextFactory.getContext().getUserCode());
			pstRs.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pstRs.setString(index++, ContextFactory.getContext().getUserCode());
			pstRs.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pstRs.setDate(index++, YssFun.toSqlDate(date));
			pstRs.setDate(index++, YssFun.toSqlDate(date));
			pstRs.setDate(index++, YssFun.toSqlDate(date));
			pstRs.setDate(index++, YssFun.toSqlDate(date));
			// The number of inserted rows is the count written to the success log. It can be 0.
			rowCount = pstRs.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("资金划拨业务");
			this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// A LogedException has already been logged, so it is rethrown without a second error
			// entry.
			if(ex instanceof LogedException){
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金划拨业务");
			loginBuilder.setBusiItemName("资金划拨业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("资金划拨业务执行失败",ex);
		} finally {
			DbFun.closeStatementFinal(pstRs);
			StringUtil.clearStringBuffer(insertBuf);
			StringUtil.clearStringBuffer(deleteBuf);
		}
		
	}

}
