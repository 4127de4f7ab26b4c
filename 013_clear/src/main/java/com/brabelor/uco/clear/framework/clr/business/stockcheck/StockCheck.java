/*
 * Fills the stock-check table given by StockCheckEnum.T_D_AI_STOCK_CHECK with reconciliation rows
 * for the inherited clearing date, one public method per kind of imported source data. Each method
 * asks the shared SqlBuilder for the INSERT head and the select list mapped under its own key,
 * appends a hand-written SELECT over the source tables, binds the builder's parameters and then
 * the date, and runs one executeUpdate. Outcomes go to the execution-detail log or to runLog, and
 * most failures are rethrown as LogedException. Group methods loop over getDzhz entries, reload
 * the temporary port-code table on each pass and add their counts into dzslCount. init must run
 * before any of them.
 */
package com.brabelor.uco.clear.framework.clr.business.stockcheck;

import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.stockcheck.config.StockCheckEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

/**
 * The connection conn, clearing date date, configuration cfgCode, runLog and logger used
 * throughout are not declared here; they come through BaseClrProcess.
 */
public class StockCheck extends BaseClrProcess {
	/**
	 * Shared by every insert method: it supplies the INSERT column list, the select expressions
	 * for a given mapping key, and whatever parameters it binds itself. It stays null until init
	 * runs, so any insert method called first fails with a NullPointerException.
	 */
	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		// The builder is tied to the stock-check table and to this process, so every statement
		// built below inserts into that same table.
		sqlbuilder = new SqlBuilder(StockCheckEnum.T_D_AI_STOCK_CHECK, this);
	}
	/**
	 * 删除对账历史数据
	 * @return
	 * @throws Exception
	 */
	public String delete() throws Exception{
		// Removes only rows whose C_DATA_IDF is 'Z', whose D_stock equals the clearing date and
		// whose c_cfg_code equals the current cfgCode, for portfolios listed in R_D_CLR_PARAM;
		// rows with any other identifier or configuration survive. The success log records the
		// deleted count, which may be zero, and the method returns null whenever it does not
		// throw.
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		try {
			//清算前删除T_D_AI_STOCK_CHECK 表数据
			bufSql.append("DELETE FROM ");
			bufSql.append(StockCheckEnum.T_D_AI_STOCK_CHECK.name());
			bufSql.append(" A WHERE ");
			bufSql.append(" C_DATA_IDF = 'Z' ");
			bufSql.append(" and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND D_stock = ? ");
			bufSql.append(" AND c_cfg_code = ? ");
			pst = conn.prepareStatement(bufSql.toString());
			// Parameters bind in textual order: the date fills D_stock first, then cfgCode fills
			// c_cfg_code.
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("上海黄金交易所GEMS2客户延期持仓数据文件-对账历史数据"); 
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// The error is written to the detail log with code E005 before being wrapped, so
			// callers get a LogedException whose cause is the original failure.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("对账历史数据");
			loginBuilder.setBusiItemName("对账历史数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除对账历史数据失败",ex);
		} finally {
			// Closing in finally releases the statement on both the success and the failure path.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	/**
	 * 对账,上海黄金交易所GEMS2客户延期持仓数据文件
	 * @throws Exception
	 */
	public void doKHYQCC() throws Exception {
		// Inserts one row per portfolio, stock date, security, derived C_DTA_CODE, configuration
		// and date, summing the net positions of client deferred positions whose transaction date
		// is the clearing date.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {

			// The key selects which mapping the builder writes into hmReplace; buildFieldAsSql
			// then turns that map into the expressions placed after SELECT, so the subquery must
			// expose every column those expressions name.
			sqlbuilder.setFieldToMaps(hmReplace, "KHYQCC");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM ");
			buf.append(" (SELECT c_port_code,d_stock,c_Sec_Code,SUM(N_AMOUNT) AS N_AMOUNT,C_DTA_CODE,c_cfg_code,d_date FROM ");
			// Net amount is long minus short: 10 long and 4 short gives 6, and two such rows
			// sharing the same group key sum to 12 in the outer query.
			buf.append(" (select p1.c_port_code, c_Sec_Code, d_transdate as d_stock,(t.n_longposi - t.n_shortposi) as N_AMOUNT, ");
			// Relation type codes become one-letter codes: QHTZ_TJ gives 'S', QHTZ_TB gives 'H',
			// QHTZ_TL gives 'A', and anything else a single space, which then takes part in the
			// group key.
			buf.append(" (case  when p1.c_dv_type_code = 'QHTZ_TJ' then 'S' when p1.c_dv_type_code = 'QHTZ_TB' then 'H' ");
			buf.append(" when p1.c_dv_type_code = 'QHTZ_TL' then 'A' else ' ' end) as C_DTA_CODE, ");
			buf.append(" c_cfg_code, d_date ");
			buf.append(" from t_D_OD_CLIENTDEFERPOSITION T ");
			buf.append(" left join T_P_AB_PORT_RELA P1 ");
			buf.append(" on t.c_clientid = P1.c_Rela_Code ");
			buf.append(" left join T_P_SV_SEC_BASE P2 ");
			buf.append(" ON T.C_INSTID = P2.C_SEC_MKT_CODE AND P2.C_MKT_CODE = 'SGEX' ");
			// Although P1 is a left join, this WHERE test drops any position without a matching
			// relation, because a null port code never satisfies IN; the single ? is the
			// transaction date.
			buf.append(" where p1.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and t.d_transdate = ?) ");
			buf.append(" group by c_port_code,d_stock,c_Sec_Code,C_DTA_CODE,c_cfg_code,d_date) ");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;

			// setStatement binds the builder's own parameters starting from index, and the value
			// it returns is used as the position of the clearing date.
			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(date));

			// The count is reported twice: as a success entry in the detail log and as a formatted
			// message on runLog.
			int rowCount = pst.executeUpdate();			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("上海黄金交易所GEMS2客户延期持仓数据文件"); 
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			runLog.appendFormartMes("上海黄金交易所GEMS2客户延期持仓数据文件", rowCount);
		} catch (Exception ex) {
			// On failure the item name is prefixed with getBusPrefixName in brackets and the error
			// is recorded with code E006 before the wrapped rethrow.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("上海黄金交易所GEMS2客户延期持仓数据文件");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("上海黄金交易所GEMS2客户延期持仓数据文件").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("上海黄金交易所GEMS2客户延期持仓数据文件清算失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 对账,上海黄金交易所GEMS2客户即期持仓数据文件
	 * @throws Exception
	 */
	public void doKHJQCC() throws Exception {

		// Same shape as doKHYQCC, but reads forward positions from T_D_OD_CLIENTFORWARDPOSITION;
		// on success only runLog receives the count, and failures are rethrown unchanged with no
		// detail-log entry.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {

			sqlbuilder.setFieldToMaps(hmReplace, "KHYQCC");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM ");
			buf.append(" (SELECT c_port_code,d_stock,c_Sec_Code,SUM(N_AMOUNT) AS N_AMOUNT,C_DTA_CODE,c_cfg_code,d_date FROM ");
			// Here N_AMOUNT is n_post taken directly, so two rows of 3 and 5 under the same group
			// key insert a single row of 8.
			buf.append(" (select p1.c_port_code, c_Sec_Code, d_transdate as d_stock,t.n_post as N_AMOUNT, ");
			buf.append(" (case  when p1.c_dv_type_code = 'QHTZ_TJ' then 'S' when p1.c_dv_type_code = 'QHTZ_TB' then 'H' ");
			buf.append(" when p1.c_dv_type_code = 'QHTZ_TL' then 'A' else ' ' end) as C_DTA_CODE, ");
			buf.append(" c_cfg_code, d_date ");
			buf.append(" from T_D_OD_CLIENTFORWARDPOSITION T ");
			buf.append(" left join T_P_AB_PORT_RELA P1 ");
			buf.append(" on t.c_clientid = P1.c_Rela_Code ");
			buf.append(" left join T_P_SV_SEC_BASE P2 ");
			buf.append(" ON T.C_INSTID = P2.C_SEC_MKT_CODE AND P2.C_MKT_CODE = 'SGEX' ");
			buf.append(" where p1.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and t.d_transdate = ?) ");
			buf.append(" group by c_port_code,d_stock,c_Sec_Code,C_DTA_CODE,c_cfg_code,d_date) ");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;

			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(date));

			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("上海黄金交易所GEMS2客户延期持仓数据文件", rowCount);
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 对账,日终深交所对账信息
	 * @throws Exception
	 */
	public void doSjsDz() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

	try {
			
			// For configuration 'INFI_ZX_DZNEW_SZ' the method takes a grouped path and returns
			// early, so the single-statement path below runs only for other configuration codes.
			if("INFI_ZX_DZNEW_SZ".equals(cfgCode)) {
				// If getDzhz fails or finds nothing it returns an empty map, the loop body never
				// runs, and runLog reports zero rows.
				Map<String, String> dzhz = getDzhz();
				//获取公共查询表临时插入组合代码
				ITempTableService tempTableService = getITempTableService();
				// Reset before the loop so the total reflects this call only; each pass then adds
				// its own executeUpdate count.
				dzslCount = 0;
				for(Map.Entry<String, String> entry : dzhz.entrySet()) {
					// The temporary port-code table is cleared and refilled with the entry's port
					// codes before each pass builds its statement, so each pass works from its own
					// group.
					tempTableService.deleteTempPortCodeTable(conn);
					tempTableService.insertTempPortCodeTable(conn, entry.getValue());
					// The key decides the grouping: when it equals VocabularyConsts.ZHEN, dzltlx
					// is selected as-is and joins the GROUP BY, otherwise it is collapsed with
					// max.
					String dzhzcs = entry.getKey();
					
					sqlbuilder.setFieldToMaps(hmReplace, "SJSDZ");
					buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
					
					buf.append(" SELECT ");
					buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
					buf.append("  ");
					buf.append(" FROM (SELECT DISTINCT A.C_PORT_CODE,A.C_SEC_CODE,A.DZFSRQ AS DZFSRQ,A.N_AMOUNT,B.C_CFG_CODE,B.D_DATE, ");
					// Branches are tested in order, so a credit shareholder account yields 'XY'
					// even on a SEAT_IND seat; SEAT_IND and SEAT_TAG come next, then membership of
					// INDEXSTOCK gives 'ZS', and everything else is 'PT'.
					buf.append(" CASE WHEN GDZH.C_DV_ACC_TYPE = 'SEC_ACC_CREDIT' THEN 'XY' ");
					buf.append(" \tWHEN A.C_DTA_CODE='SEAT_IND' THEN 'ZS' ");
					buf.append(" \tWHEN A.C_DTA_CODE='SEAT_TAG' THEN 'ZB' ");
					buf.append(" \tWHEN INDEXSTOCK.C_SEC_MKT_CODE IS NOT NULL THEN 'ZS' ");
					buf.append(" \tELSE 'PT' END AS C_DTA_CODE ");
					buf.append(" ,GFXZ as GFXZ,LTLX as LTLX ");  // LTLX 流通类型
					buf.append("  FROM (");
					buf.append("         (SELECT A1.C_PORT_CODE,A1.DZGDDM,A1.DZZQDM, ");
					// When no 'XSHE' security row matches, the code is built from DZZQDM, a space
					// and the market number, and any run of four spaces is then shortened to one.
					buf.append("          REPLACE(NVL(A2.C_SEC_CODE,DZZQDM||' '||A3.C_MKT_NO),'    ',' ') AS C_SEC_CODE, ");
					buf.append("          A1.DZFSRQ,SUM(A1.DZZYGS) AS N_AMOUNT, A1.C_DTA_CODE");
					if(VocabularyConsts.ZHEN.equals(dzhzcs)) {
						buf.append(" ,max(dzgfxz) as GFXZ,dzltlx as LTLX ");
					} else {
						buf.append(" ,max(dzgfxz) as GFXZ,max(dzltlx) as LTLX ");
					}
					buf.append("          FROM R_D_OD_SJSDZNEW A1 ");
					buf.append("          LEFT JOIN T_P_SV_SEC_BASE A2 ");
					buf.append("               ON A1.DZZQDM = A2.C_SEC_MKT_CODE AND A2.C_MKT_CODE = 'XSHE' ");
					buf.append("          LEFT JOIN T_P_BI_MKT A3 ");
					buf.append("               ON A3.C_MKT_CODE = 'XSHE' ");
					buf.append("          GROUP BY A1.C_PORT_CODE,DZGDDM,DZZQDM,DZFSRQ,A2.C_SEC_CODE,A3.C_MKT_NO, A1.C_DTA_CODE ");
					if(VocabularyConsts.ZHEN.equals(dzhzcs)) {
						buf.append(",A1.dzltlx");
					}
					buf.append(" ) A ");
					// Joining back to the source table B on port, security and date supplies
					// C_CFG_CODE and D_DATE; an aggregated row can match several B rows, and
					// DISTINCT in the select removes the repeats when they carry identical values.
					buf.append(" JOIN R_D_OD_SJSDZNEW B ");
					buf.append("      ON A.C_PORT_CODE = B.C_PORT_CODE AND A.DZZQDM = B.DZZQDM AND A.DZFSRQ = B.DZFSRQ  ");
					buf.append(" LEFT JOIN ( SELECT C_SEC_MKT_CODE,D_BEGIN FROM T_P_SV_INDEX_STOCK X");
					buf.append("             JOIN (SELECT C_RELA_CODE FROM T_P_AB_PORT_RELA");
					buf.append("         \t      WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE = 'RELA_INDEX'");
					buf.append("         \t      AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) INDEX1");
					buf.append("             ON INDEX1.C_RELA_CODE = X.C_INDEX_CODE");
					// For each index this picks the latest D_BEGIN that is not after the bound
					// date, so only the constituent list in force on the clearing date counts;
					// this ? is the first parameter of the statement.
					buf.append("         \tWHERE X.D_BEGIN = (SELECT DISTINCT FIRST_VALUE (T.D_BEGIN) over(order by T.D_BEGIN DESC) AS D_BEGIN FROM T_P_SV_INDEX_STOCK t");
					buf.append("                 WHERE t.C_INDEX_CODE = X.C_INDEX_CODE AND ? >= t.D_BEGIN )");
					buf.append("         \tAND X.N_CHECK_STATE = 1");
					buf.append("      ) INDEXSTOCK ON A.DZZQDM = INDEXSTOCK.C_SEC_MKT_CODE");
					buf.append("  LEFT JOIN (SELECT C_SH_ACC_CODE,C_DV_ACC_TYPE FROM T_P_AB_SH_ACC WHERE N_CHECK_STATE =1 ) GDZH "); //被逻辑删除的股东账号不进行关联
					buf.append("      ON A.DZGDDM = GDZH.C_SH_ACC_CODE ");
					buf.append("  ) ");
					// This branch filters on R_D_CLR_PORT rather than R_D_CLR_PARAM; the ? here is
					// the second parameter, the business date DZFSRQ.
					buf.append(" where A.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PORT) and a.DZFSRQ = ?)");
					sql = buf.toString();
					//获取完以后清空StringBuffer
					buf.setLength(0);
					pst = conn.prepareStatement(sql);
					int index = 0;
					
					index = sqlbuilder.setStatement(pst, index);
					
					// Both placeholders take the same date, in textual order: first the index-list
					// cut-off, then the DZFSRQ filter.
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setDate(index++, DbFun.sqlDate(date));
					
					dzslCount += pst.executeUpdate();
				}
				// runLog gets the total across all groups: two passes inserting 5 and 3 rows
				// report 8.
				runLog.appendFormartMes("深交所对账信息", dzslCount);
				return;
			}
			
			// Single-statement path for any other cfgCode: it reads R_D_OD_SJSDZ and limits
			// portfolios by R_D_CLR_PARAM.
			sqlbuilder.setFieldToMaps(hmReplace, "SJSDZ");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM (SELECT distinct A.c_port_code,A.c_sec_code,A.DZFSRQ,A.N_AMOUNT,B.C_CFG_CODE,B.D_DATE, ");
			// Here only the shareholder account type decides C_DTA_CODE: SEC_ACC_COMMON gives
			// 'PT', SEC_ACC_CREDIT gives 'XY', and anything else, including no matching account, a
			// single space.
			buf.append(" DECODE(A.c_dv_acc_type,'SEC_ACC_COMMON','PT','SEC_ACC_CREDIT','XY',' ') AS C_DTA_CODE ");
			buf.append(" FROM ((select a1.c_port_code,a1.dzzqdm,replace(NVL(a2.c_sec_code,DZZQDM||' '||A3.c_mkt_no),'    ',' ') AS c_sec_code,a1.DZFSRQ,sum(a1.DZZYGS) as N_AMOUNT, acc.c_dv_acc_type ");
			buf.append(" from r_d_od_sjsdz a1 left join t_p_sv_sec_base a2 ");
			buf.append(" on a1.dzzqdm = a2.c_sec_mkt_code and a2.c_mkt_code = 'XSHE' ");
			buf.append(" left join T_P_BI_MKT a3 ON a3.C_MKT_CODE = 'XSHE' ");
			buf.append(" LEFT JOIN T_P_AB_SH_ACC acc ON a1.dzgddm = acc.c_sh_acc_code ");
			buf.append(" group by a1.c_port_code,dzzqdm,DZFSRQ,a2.c_sec_code,A3.c_mkt_no, acc.c_dv_acc_type) A ");
			buf.append(" JOIN r_d_od_sjsdz B ON A.c_port_code = B.c_port_code ");
			buf.append(" AND A.dzzqdm = B.dzzqdm AND A.DZFSRQ = B.DZFSRQ  ) ");
			buf.append(" where A.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and a.DZFSRQ = ?)");
			sql = buf.toString();
			//获取完以后清空StringBuffer
			buf.setLength(0);
			pst = conn.prepareStatement(sql);
			int index = 0;

			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(date));

			int rowCount = pst.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("深交所对账信息");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			
		} catch (Exception ex) {
			
				// Both paths share this handler, so a failure in any group pass is logged once
				// with E006 and ends the loop early.
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入深交所对账信息");
				loginBuilder.setBusiItemName("深交所对账信息");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("执行深交所对账信息时失败",ex);
			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 对账,获取持仓信息
	 * @throws Exception
	 */
	public void hydz() throws Exception {
		// Inserts option-contract positions from R_D_OD_OPHYCC under key HYCC, summing absolute
		// YE1 per portfolio, security, trade date, configuration, date and direction code.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {
			//插入持仓信息
			sqlbuilder.setFieldToMaps(hmReplace, "HYCC");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			
			buf.append(" FROM ( ");
			buf.append(" SELECT distinct C_PORT_CODE,C_SEC_CODE,D_TRADE,SUM(A.N_AMOUNT) AS N_AMOUNT,C_CFG_CODE,D_DATE,C_DTA_CODE ");
			// ABS makes each amount non-negative before summing, so YE1 values of -4 and 6 under
			// the same key add up to 10.
			buf.append(" FROM (select a1.c_port_code,replace(NVL(A2.C_SEC_CODE,A1.HEYDM || ' ' || A3.C_MKT_NO),'    ',' ') AS C_SEC_CODE, A1.D_TRADE, ABS(A1.YE1) AS N_AMOUNT,A1.C_CFG_CODE, ");
			// Direction comes from Ccfx and Bdbz: 'L' with a blank Bdbz is FBD_BUY, 'S' with a
			// blank is FBD_SELL, 'S' with '1' is BD_SELL, and any other pair, such as 'L' with
			// '1', gets a single space.
			buf.append(" A1.D_DATE,(CASE WHEN A1.Ccfx = 'L' and A1.Bdbz = ' ' THEN 'FBD_BUY' WHEN A1.Ccfx = 'S' and A1.Bdbz = ' ' THEN 'FBD_SELL' WHEN A1.Ccfx = 'S' and A1.Bdbz = '1' THEN 'BD_SELL' ELSE ' ' END) AS C_DTA_CODE  ");
			buf.append(" from R_D_OD_OPHYCC A1 LEFT join t_p_sv_sec_base a2 ");
			buf.append(" on A1.HEYDM = a2.c_sec_mkt_code and a2.c_mkt_code = 'XSHG' ");
			buf.append(" left join T_P_BI_MKT A3 ON A3.C_MKT_CODE = 'XSHG' ) A ");
			// The date and portfolio filters apply to alias A before grouping; D_TRADE is the
			// single ? bound after the builder's parameters.
			buf.append(" where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and D_TRADE = ? ");
			
			buf.append(" group by c_port_code, C_SEC_CODE, D_TRADE,C_CFG_CODE,D_DATE,C_DTA_CODE ) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;

			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(date));

			int count = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("期权合约持仓信息");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			
			
		} catch (Exception ex) {
			
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入期权合约持仓信息");
				loginBuilder.setBusiItemName("期权合约持仓信息");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("执行期权合约持仓信息时失败",ex);
			
		} finally {
			DbFun.closeStatementFinal(pst,pst1);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 对账,中登余额信息
	 * @throws Exception
	 */
	public void zdye() throws Exception {
		// Runs one insert per group from getDzhz: a ZHEN key goes to zdyeZHEN, which keeps each
		// ltlx separate, and any other key to zdyeJIA, which collapses ltlx with max. Both add to
		// dzslCount, and the sum is reported once at the end.
		Map<String, String> dzhz = getDzhz();
		//获取公共查询表临时插入组合代码
		ITempTableService tempTableService = getITempTableService();
		dzslCount = 0;
		for(Map.Entry<String, String> entry : dzhz.entrySet()) {
			tempTableService.deleteTempPortCodeTable(conn);
			tempTableService.insertTempPortCodeTable(conn, entry.getValue());
			String dzhzcs = entry.getKey();
			// continue skips zdyeJIA, so each group runs exactly one of the two variants.
			if(VocabularyConsts.ZHEN.equals(dzhzcs)) {
				this.zdyeZHEN();
				continue;
			}
			this.zdyeJIA();
		}
		runLog.appendFormartMes("上海中登余额信息", dzslCount);
		
	}
	
	/**
	 * 对账,中登余额信息(按流通类型分组)
	 * @throws Exception
	 */
	private void zdyeZHEN() throws Exception {
		// Inserts balances from r_d_od_zdye under key ZDYE with ltlx in the group key, so one
		// security carrying two ltlx values yields two rows.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "ZDYE");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM (select * from (");
			buf.append(" SELECT distinct A.c_port_code, A.c_sec_code, A.JZRQ, A.N_AMOUNT, B.C_CFG_CODE, B.D_DATE, ");
			buf.append(" DECODE(A.c_dv_acc_type,'SEC_ACC_COMMON','PT','SEC_ACC_CREDIT','XY',' ') AS C_DTA_CODE,a.ye2 ,a.ltlx");
			// GZ rows are scaled before summing: YE1 of 1000 with zqlb 'GZ' contributes 10, with
			// any other zqlb 1000. The account used for the type lookup is trimmed by1, falling
			// back to trimmed zqzh when by1 is null, which in Oracle includes an all-blank value.
			buf.append(" FROM (select a1.c_port_code, a1.ZQDM,replace(NVL(a2.c_sec_code,A1.ZQDM||' '||A3.C_MKT_NO),'    ',' ') AS c_sec_code, a1.JZRQ, sum(decode(a1.zqlb,'GZ',YE1/100,YE1)) AS N_AMOUNT, acc.c_dv_acc_type,a1.ye2 ,a1.ltlx as ltlx ");
			buf.append(" from r_d_od_zdye  a1 LEFT join t_p_sv_sec_base a2 ");
			buf.append(" on a1.ZQDM = a2.c_sec_mkt_code and a2.c_mkt_code = 'XSHG' ");
			buf.append(" left join T_P_BI_MKT a3 ON a3.C_MKT_CODE = 'XSHG' ");
			buf.append(" LEFT JOIN T_P_AB_SH_ACC acc ON acc.c_sh_acc_code = nvl(trim(a1.by1), trim(a1.zqzh)) ");
			// ye2 is part of the group key as well, so rows that differ only in ye2 stay separate.
			buf.append(" group by a1.c_port_code, ZQDM, JZRQ,a2.c_sec_code,A3.C_MKT_NO, acc.c_dv_acc_type,a1.ye2,a1.ltlx ) A ");
			buf.append(" JOIN r_d_od_zdye B ON A.c_port_code = B.c_port_code ");
			buf.append(" AND A.ZQDM = B.ZQDM AND A.JZRQ = B.JZRQ)");
			// JZRQ is compared as text in yyyyMMdd form; here the bound date first passes through
			// the database function GETDAY_HDAY with 'CN', -1 and 'W', whereas zdyeJIA compares
			// against the date itself.
			buf.append(" where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PORT) and JZRQ=to_char(GETDAY_HDAY('CN',?,-1,'W'),'yyyyMMdd')) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			// The count is added to the running total, and the success log and debug line below
			// report that total, which includes rows from earlier passes of the same zdye call.
			dzslCount += pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("上海中登余额信息");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(dzslCount, loginBuilder);
			Logger logger = LogManager.getLogger(getClass());
			logger.log("方法ZDYEZHEN插入数据"+dzslCount+"条");
			logger.log(sql);
			
		} catch (Exception ex) {
			
				// Failure is logged with E006 and wrapped; zdye does not catch it, so any
				// remaining groups are skipped.
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入上海中登余额信息");
				loginBuilder.setBusiItemName("上海中登余额信息");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("执行上海中登余额信息时失败",ex);
			
		} finally {
			DbFun.closeStatementFinal(pst,pst1);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 对账,中登余额信息
	 * @throws Exception
	 */
	private void zdyeJIA() throws Exception {
		// Same statement as zdyeZHEN but without ltlx in the group key, so ltlx is reduced with
		// max; errors are rethrown unlogged and only the debug logger sees the count.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "ZDYE");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM (select * from (");
			buf.append(" SELECT distinct A.c_port_code, A.c_sec_code, A.JZRQ, A.N_AMOUNT, B.C_CFG_CODE, B.D_DATE, ");
			buf.append(" DECODE(A.c_dv_acc_type,'SEC_ACC_COMMON','PT','SEC_ACC_CREDIT','XY',' ') AS C_DTA_CODE,a.ye2 ,a.ltlx as ltlx");
			buf.append(" FROM (select a1.c_port_code, a1.ZQDM,replace(NVL(a2.c_sec_code,A1.ZQDM||' '||A3.C_MKT_NO),'    ',' ') AS c_sec_code, a1.JZRQ, sum(decode(a1.zqlb,'GZ',YE1/100,YE1)) AS N_AMOUNT, acc.c_dv_acc_type,a1.ye2 ,max(a1.ltlx) as ltlx ");
			buf.append(" from r_d_od_zdye  a1 LEFT join t_p_sv_sec_base a2 ");
			buf.append(" on a1.ZQDM = a2.c_sec_mkt_code and a2.c_mkt_code = 'XSHG' ");
			buf.append(" left join T_P_BI_MKT a3 ON a3.C_MKT_CODE = 'XSHG' ");
			buf.append(" LEFT JOIN T_P_AB_SH_ACC acc ON acc.c_sh_acc_code = nvl(trim(a1.by1), trim(a1.zqzh)) ");
			buf.append(" group by a1.c_port_code, ZQDM, JZRQ,a2.c_sec_code,A3.C_MKT_NO, acc.c_dv_acc_type,a1.ye2 ) A ");
			buf.append(" JOIN r_d_od_zdye B ON A.c_port_code = B.c_port_code ");
			buf.append(" AND A.ZQDM = B.ZQDM AND A.JZRQ = B.JZRQ)");
			// The bound date is formatted to yyyyMMdd text and compared with JZRQ directly.
			buf.append(" where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PORT) and JZRQ = to_char(?,'yyyyMMdd')) ");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			
			dzslCount += pst.executeUpdate();
			
			Logger logger = LogManager.getLogger(getClass());
			logger.log("方法ZDYEJIA插入数据"+dzslCount+"条");
			logger.log(sql);
		
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst,pst1);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 对账,中交所对账信息
	 * @throws Exception
	 */
	public void doZjsDz() throws Exception {
		
		// Splits T_D_OD_QH_SETTDETAIL rows into buy and sell legs, maps each client to a portfolio
		// through active RELA_CL_NUM relations, and inserts summed absolute amounts under key
		// ZJSDZ.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "ZJSDZ");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM (select  c_port_code,D_STOCK,replace(c_sec_code,'    ',' ') as c_sec_code,C_CFG_CODE,sum(N_AMOUNT) as N_AMOUNT,C_DTA_CODE from( ");
			buf.append(" select B.C_PORT_CODE, ");
			// A security listed in 'CCFX' on the date supplies the code; otherwise the
			// upper-cased, trimmed instrid plus a space and the market number is used.
			buf.append(" (case when c.c_sec_code is null then UPPER(TRIM(a.instrid))||' '||d.c_mkt_no else c.c_sec_code end) as C_SEC_CODE, ");
			buf.append(" A.D_TRADE AS D_STOCK, ");
			buf.append(" A.N_AMOUNT AS N_AMOUNT,A.C_CFG_CODE, ");
			// Leg and relation type combine: a BUY leg with QHTZ_TJ is TJ_BUY, a SELL leg with
			// QHTZ_TB is TB_SELL, and any unlisted type gives a single space.
			buf.append(" CASE WHEN C_DT_CODE = 'BUY' THEN DECODE(B.C_DV_TYPE_CODE, ");
			buf.append(" 'QHTZ_TJ','TJ_BUY','QHTZ_TL','TL_BUY','QHTZ_TB','TB_BUY',' ') ");
			buf.append(" ELSE DECODE(B.C_DV_TYPE_CODE, 'QHTZ_TJ', 'TJ_SELL', 'QHTZ_TL', ");
			buf.append(" 'TL_SELL','QHTZ_TB','TB_SELL',' ') END AS C_DTA_CODE ");
			// UNION ALL turns one detail row into up to two legs: BTOTALAMT 7 with STOTALAMT -2
			// gives a BUY leg of 7 and a SELL leg of 2, while a zero total produces no leg.
			buf.append(" from (SELECT BUY.CLIENTID,BUY.INSTRID,BUY.C_PATH,BUY.C_CFG_CODE, ");
			buf.append(" 'BUY' AS C_DT_CODE,ABS(BUY.BTOTALAMT) AS N_AMOUNT, BUY.D_TRADE ");
			buf.append(" FROM T_D_OD_QH_SETTDETAIL BUY WHERE BTOTALAMT != 0 ");
			buf.append(" UNION ALL ");
			buf.append(" SELECT SELL.CLIENTID,SELL.INSTRID,SELL.C_PATH,SELL.C_CFG_CODE, ");
			buf.append(" 'SELL' AS C_DT_CODE,ABS(SELL.STOTALAMT) AS N_AMOUNT, SELL.D_TRADE ");
			buf.append(" FROM T_D_OD_QH_SETTDETAIL SELL WHERE STOTALAMT != 0) A ");
			buf.append(" join ");
			// The inner join drops clients without an active RELA_CL_NUM relation; the client id
			// is trimmed before matching.
			buf.append(" (select * from t_p_ab_port_rela  where n_check_state = 1 ");
			buf.append(" and C_Rela_type = 'RELA_CL_NUM' ) b");
			buf.append(" on TRIM(a.Clientid) = b.c_rela_code ");
			buf.append(" left join  ");
			buf.append(" (SELECT * FROM t_p_sv_sec_base WHERE c_mkt_code = 'CCFX' ");
			// The first ? keeps only securities listed on the date and the second filters the
			// trade date; both take the same date, bound in that textual order.
			buf.append(" and N_CHECK_STATE = 1 AND ? between D_TO_LIST and D_OFF_LIST) c  ");
			buf.append(" on c.c_sec_mkt_code = UPPER(TRIM(a.instrid)) ");
			buf.append(" left join T_P_BI_MKT d ");
			buf.append(" on d.c_mkt_code = 'CCFX' ");
			buf.append(" WHERE ? = A.D_TRADE and b.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM))");
			buf.append(" group by c_port_code,D_STOCK,c_sec_code,C_CFG_CODE,C_DTA_CODE) ");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			
			index = sqlbuilder.setStatement(pst, index);
			
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			
			int rowCount = pst.executeUpdate();

				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("中交所对账信息");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入中交所对账信息");
				loginBuilder.setBusiItemName("中交所对账信息");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("执行中交所对账信息时失败",ex);
			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 对账,监控中心对账信息
	 * @throws Exception
	 */
	public void doJkzxDz() throws Exception {
		
		// Inserts holdings from T_D_OD_HOLDDATA under key JKZX, carrying KHNBZJZH as C_DESC and in
		// the group key, so one security held under two accounts gives two rows.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "JKZX");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM (select  c_port_code,D_STOCK,replace(c_sec_code,'    ',' ') as c_sec_code,C_CFG_CODE,sum(N_AMOUNT) as N_AMOUNT,C_DTA_CODE, ");
			
			buf.append(" KHNBZJZH AS C_DESC ");// C_DESC字段，取账户
			buf.append(" from(");
			buf.append(" select b.c_port_code,  a.c_path , a.KHNBZJZH, ");
			buf.append(" (case when c.c_sec_code is null then UPPER(TRIM(A.HYPZ))||' '||d.c_mkt_no else c.c_sec_code end) as c_sec_code,");
			buf.append(" a.rq as D_STOCK ,A.CCL as N_AMOUNT,a.C_CFG_CODE as C_CFG_CODE, ");
			// Each branch looks for '_TB', '_TJ' or '_TL' inside the relation type code, tested in
			// that order, so a code holding several markers takes the first match; an mmbz other
			// than 'B' or 'S' gives a single space.
			buf.append(" (case when a.mmbz = 'B' and INSTR(B.C_DV_TYPE_CODE,'_TB') >0 then 'TB_BUY' "); 
			buf.append("       when a.mmbz = 'B' and INSTR(B.C_DV_TYPE_CODE,'_TJ') >0 then 'TJ_BUY' ");
			buf.append("       when a.mmbz = 'B' and INSTR(B.C_DV_TYPE_CODE,'_TL') >0 then 'TL_BUY' ");
			buf.append("       when a.mmbz = 'S' and INSTR(B.C_DV_TYPE_CODE,'_TB') >0 then 'TB_SELL' ");
			buf.append("       when a.mmbz = 'S' and INSTR(B.C_DV_TYPE_CODE,'_TJ') >0 then 'TJ_SELL' ");
			buf.append("       when a.mmbz = 'S' and INSTR(B.C_DV_TYPE_CODE,'_TL') >0 then 'TL_SELL' else ' ' end) as C_DTA_CODE ");
			buf.append(" from T_D_OD_HOLDDATA a");  //监控中心持仓数据
			buf.append(" join ");
			buf.append(" (select * from t_p_ab_port_rela  where n_check_state = 1 ");
			buf.append(" and C_Rela_type = 'RELA_CL_NUM' ) b");
			buf.append(" on a.JYBM = b.c_rela_code");
			buf.append(" left JOIN ");
			buf.append(" (SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND ? between D_TO_LIST and D_OFF_LIST) c");
			buf.append(" ON c.C_MKT_CODE = ");
			// The flag maps to a market code for S, Z, D, J, N and HK; any other flag leaves the
			// CASE null, so no security or market row matches and the code keeps only HYPZ and a
			// space, as Oracle concatenation treats null as empty.
			buf.append(" CASE WHEN A.JYSTYBZ = 'S' THEN 'XSGE'");
			buf.append(" WHEN A.JYSTYBZ = 'Z' THEN 'XZCE'");
			buf.append(" WHEN A.JYSTYBZ = 'D' THEN 'XDCE'");
			buf.append(" WHEN A.JYSTYBZ = 'J' THEN 'CCFX'");
			buf.append(" WHEN A.JYSTYBZ = 'N' THEN 'SINE'");
			buf.append(" WHEN A.JYSTYBZ = 'HK' THEN 'XHKG' END AND UPPER(TRIM(A.HYPZ)) = C.C_SEC_MKT_CODE");
			// This CASE must list the same flags as the one above; a flag in only one of them
			// would give a security match without a market row, or the reverse.
			buf.append(" left join  T_P_BI_MKT d");
			buf.append(" ON d.C_MKT_CODE = CASE");
			buf.append(" WHEN A.JYSTYBZ = 'S' THEN 'XSGE'");
			buf.append("  WHEN A.JYSTYBZ = 'Z' THEN 'XZCE'");
			buf.append("  WHEN A.JYSTYBZ = 'D' THEN 'XDCE'");
			buf.append(" WHEN A.JYSTYBZ = 'J' THEN 'CCFX'");
			buf.append(" WHEN A.JYSTYBZ = 'N' THEN 'SINE'");
			buf.append("  WHEN A.JYSTYBZ = 'HK' THEN 'XHKG'  END");
			// The first ? is the listing-date filter above and the second is the holding date rq.
			buf.append(" WHERE a.rq = ? and b.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
			buf.append(" group by c_port_code,D_STOCK,c_sec_code,C_CFG_CODE,C_DTA_CODE, /*c_path*/ KHNBZJZH) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			
			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			
			
			int rowCount = pst.executeUpdate();
			

				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("监控中心对账信息");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入监控中心对账信息");
				loginBuilder.setBusiItemName("监控中心对账信息");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("插入监控中心对账信息时失败",ex);
			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * Uses the same JKZX mapping as doJkzxDz but reads option positions from T_D_OD_GZQQ_CCHQ,
	 * keeps only flags S, Z, D, J and N, and returns the inserted row count to the caller.
	 */
	public int doQqccDz() throws Exception {
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();
		int rowCount=0;
		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "JKZX");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM (select  c_port_code,D_STOCK,replace(c_sec_code,'    ',' ') as c_sec_code,C_CFG_CODE,sum(N_AMOUNT) as N_AMOUNT,C_DTA_CODE, ");
			//提取期权交易资料中C_PATH中的产品ID字段
			buf.append(" SUBSTR(UPPER(C_PATH),INSTR(UPPER(C_PATH),'_',1,1)+1,INSTR(UPPER(C_PATH),'HOLDDATA',1,1)-INSTR(UPPER(C_PATH),'_',1,1)-1) AS C_DESC ");
			buf.append(" from(");
			buf.append(" select b.c_port_code, a.c_path, ");
			buf.append(" (case when c.c_sec_code is null then UPPER(TRIM(A.C_PZHY))||' '||d.c_mkt_no else c.c_sec_code end) as c_sec_code,");
			buf.append(" a.D_DATETIME as D_STOCK ,A.N_CJL as N_AMOUNT,a.C_CFG_CODE as C_CFG_CODE, ");
			// C_TJTBBZ 'H', 'S' and 'A' map to TB, TJ and TL, combined with C_MMBZ 'B' or 'S'; for
			// example 'S' with 'A' gives TL_SELL.
			buf.append(" (case when a.C_MMBZ='B' and a.C_TJTBBZ='H' then 'TB_BUY' when a.C_MMBZ='B' and a.C_TJTBBZ='S' then 'TJ_BUY' when a.C_MMBZ='B' and a.C_TJTBBZ='A' then 'TL_BUY' ");
			buf.append(" when a.C_MMBZ='S' and a.C_TJTBBZ='H' then 'TB_SELL' when a.C_MMBZ='S' and a.C_TJTBBZ='S' then 'TJ_SELL' when a.C_MMBZ='S' and a.C_TJTBBZ='A' then 'TL_SELL' else ' ' end) as C_DTA_CODE ");
			buf.append(" from T_D_OD_GZQQ_CCHQ a");  //期权持仓-持仓核对信息
			buf.append(" join ");
			buf.append(" (select * from t_p_ab_port_rela  where n_check_state = 1 ");
			buf.append(" and C_Rela_type = 'RELA_CL_NUM' ) b");
			buf.append(" on a.C_JYBM = b.c_rela_code");
			buf.append(" left JOIN ");
			buf.append(" (SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND ? between D_TO_LIST and D_OFF_LIST) c");
			buf.append(" ON c.C_MKT_CODE = ");
			buf.append(" CASE WHEN A.C_JYSBS = 'S' THEN 'XSGE'");
			buf.append(" WHEN A.C_JYSBS = 'Z' THEN 'XZCE'");
			buf.append(" WHEN A.C_JYSBS = 'D' THEN 'XDCE'");
			buf.append(" WHEN A.C_JYSBS = 'J' THEN 'CCFX'");
			buf.append(" WHEN A.C_JYSBS = 'N' THEN 'SINE'");
			buf.append(" END AND UPPER(TRIM(A.C_PZHY)) = C.C_SEC_MKT_CODE");
			buf.append(" left join  T_P_BI_MKT d");
			buf.append(" ON d.C_MKT_CODE = CASE");
			buf.append(" WHEN A.C_JYSBS = 'S' THEN 'XSGE'");
			buf.append("  WHEN A.C_JYSBS = 'Z' THEN 'XZCE'");
			buf.append("  WHEN A.C_JYSBS = 'D' THEN 'XDCE'");
			buf.append(" WHEN A.C_JYSBS = 'J' THEN 'CCFX'");
			buf.append(" WHEN A.C_JYSBS = 'N' THEN 'SINE'");
			buf.append("  END");
			// Every flag in this filter, including N, has a branch in both market CASEs.
			buf.append(" WHERE a.D_DATETIME = ? and b.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and  A.C_JYSBS IN ('S','Z','D','J','N') ) ");
			// C_PATH is in the group key, so positions from two source files stay apart and each
			// keeps its own C_DESC.
			buf.append(" group by c_port_code,D_STOCK,c_sec_code,C_CFG_CODE,C_DTA_CODE,C_PATH) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			
			int index = 0;
			
			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			
			
			rowCount = pst.executeUpdate();
			

				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("期权持仓核对信息");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入期权持仓核对信息");
				loginBuilder.setBusiItemName("期权持仓核对信息");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("期权持仓核对信息执行失败", ex);
			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// rowCount is 0 when the insert added nothing; on failure the method throws instead of
		// returning.
		return rowCount;
	}
	
	/**
	 * 新三板对账
	 * @throws Exception
	 */
	public void doBjsDz() throws Exception {
		
		// Inserts holdings from R_D_OD_BJSDZ under key BJSDZ with DZGFXZ kept as gfxz in the group
		// key; the code is always dzzqdm, a space and the active 'NEEQ' market number, without a
		// security-table lookup.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "BJSDZ");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM (select  c_port_code,c_sec_code,D_STOCK,C_CFG_CODE,sum(N_AMOUNT) as N_AMOUNT, C_DTA_CODE ,DZGFXZ as gfxz from(");
			buf.append(" select a.c_port_code , ");
			buf.append(" (a.dzzqdm||' '||c.c_mkt_no) as c_sec_code,");
			buf.append(" a.dzfsrq as D_STOCK ,A.DZZYGS as N_AMOUNT,a.C_CFG_CODE as C_CFG_CODE,a.DZGFXZ as DZGFXZ, ");
			buf.append(" DECODE(acc.c_dv_acc_type,'SEC_ACC_COMMON','PT','SEC_ACC_CREDIT','XY',' ') AS C_DTA_CODE ");
			buf.append(" from R_D_OD_BJSDZ a");
			buf.append(" left JOIN ");
			buf.append(" (SELECT * FROM T_P_BI_MKT WHERE N_CHECK_STATE = 1 ) c");
			buf.append(" ON c.C_MKT_CODE ='NEEQ' ");
			// The account type maps to 'PT' or 'XY', or a single space when no account row
			// matches.
			buf.append(" Left JOIN T_P_AB_SH_ACC acc ON acc.c_sh_acc_code = a.DZGDDM )");
			// Only the date filters rows in this query; there is no portfolio-list condition.
			buf.append(" WHERE D_STOCK = ? ");
			buf.append(" group by c_port_code,D_STOCK,c_sec_code,C_CFG_CODE,DZGFXZ,C_DTA_CODE) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			
			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(date));
			
			
			int rowCount = pst.executeUpdate();
			

				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("新三板对账信息");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入新三板对账信息");
				loginBuilder.setBusiItemName("新三板对账信息");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("执行新三板对账信息时失败",ex);
			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 港股通对账
	 * @throws Exception
	 */
	public void doGgtDz() throws Exception {
		// Group loop like zdye: ZHEN keys run doGgtDzZHEN, other keys doGgtDzJIA, and runLog
		// reports the total accumulated in dzslCount.
		Map<String, String> dzhz = getDzhz();
		//获取公共查询表临时插入组合代码
		ITempTableService tempTableService = getITempTableService();
		dzslCount = 0;
		for(Map.Entry<String, String> entry : dzhz.entrySet()) {
			tempTableService.deleteTempPortCodeTable(conn);
			tempTableService.insertTempPortCodeTable(conn, entry.getValue());
			String dzhzcs = entry.getKey();
			if(VocabularyConsts.ZHEN.equals(dzhzcs)) {
				this.doGgtDzZHEN();
				continue;
			}
			this.doGgtDzJIA();
		}
		runLog.appendFormartMes("港股通对账信息", dzslCount);
	}
	
	/**
	 * 港股通对账
	 * @throws Exception
	 */
	private void doGgtDzJIA() throws Exception {
		
		// Inserts balances from R_D_OD_GGTDZ under key GGTDZ, mapping codes in market 'HKCG' and
		// collapsing LTLX with max.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "GGTDZ");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM (select c_port_code,D_STOCK, c_sec_code,c_cfg_code, ");
			buf.append(" sum(N_AMOUNT) as N_AMOUNT,C_DTA_CODE ,max(LTLX) as LTLX");
			buf.append(" from (select a1.c_port_code, ");
			buf.append(" replace(nvl(a2.c_sec_code,a1.zqdm || ' ' || d.c_mkt_no),'    ',' ') as c_sec_code, ");
			buf.append(" a1.JZRQ as D_STOCK, ");
			// The three balance columns are added before ABS: 100, -30 and 10 give 80, and -100, 0
			// and 0 give 100; if any of them is null the SQL sum is null.
			buf.append(" ABS(CYYE + WJSYE + DJYE) AS N_AMOUNT, ");
			buf.append(" a1.LTLX,");
			buf.append(" a1.c_cfg_code, ");
			buf.append(" DECODE(acc.c_dv_acc_type,'SEC_ACC_COMMON','PT','SEC_ACC_CREDIT','XY',' ') AS C_DTA_CODE ");
			buf.append(" from R_D_OD_GGTDZ a1 ");
			buf.append(" left join t_p_sv_sec_base a2 ");
			// ZQDM is trimmed before matching, so padded codes still find their security row.
			buf.append(" on trim(a1.ZQDM) = a2.c_sec_mkt_code ");
			buf.append(" and a2.c_mkt_code = 'HKCG' ");
			buf.append(" left join T_P_BI_MKT d ");
			buf.append(" ON d.c_mkt_code = 'HKCG' ");
			buf.append(" LEFT JOIN T_P_AB_SH_ACC acc ON acc.c_sh_acc_code = a1.zqzh ) ");
			// 只核对流通类型为0的数据
			buf.append(" where D_STOCK = ? and c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PORT) and TO_CHAR(LTLX) = '0' ");
			buf.append(" group by c_port_code, D_STOCK, c_sec_code, c_cfg_code,C_DTA_CODE) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			
			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(date));
			// The success log reports dzslCount, the running total across groups: after an earlier
			// pass of 4 rows and this one of 2 it shows 6.
			dzslCount += pst.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("港股通对账信息");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(dzslCount, loginBuilder);
		} catch (Exception ex) {
			
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入港股通对账信息");
				loginBuilder.setBusiItemName("港股通对账信息");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("执行港股通对账信息时失败",ex);
			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
		
	/**
	 * 港股通对账(按流通类型分组)
	 * @throws Exception
	 */
	private void doGgtDzZHEN() throws Exception {
		// Same insert as doGgtDzJIA with LTLX selected directly and added to the group key; it
		// writes no success log and rethrows errors without a log entry.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "GGTDZ");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM (select c_port_code,D_STOCK, c_sec_code,c_cfg_code, ");
			buf.append(" sum(N_AMOUNT) as N_AMOUNT,C_DTA_CODE, LTLX as LTLX ");
			buf.append(" from (select a1.c_port_code, ");
			buf.append(" replace(nvl(a2.c_sec_code,a1.zqdm || ' ' || d.c_mkt_no),'    ',' ') as c_sec_code, ");
			buf.append(" a1.JZRQ as D_STOCK, ");
			buf.append(" ABS(CYYE + WJSYE + DJYE) AS N_AMOUNT, ");
			buf.append(" a1.LTLX,");
			buf.append(" a1.c_cfg_code, ");
			buf.append(" DECODE(acc.c_dv_acc_type,'SEC_ACC_COMMON','PT','SEC_ACC_CREDIT','XY',' ') AS C_DTA_CODE ");
			buf.append(" from R_D_OD_GGTDZ a1 ");
			buf.append(" left join t_p_sv_sec_base a2 ");
			buf.append(" on trim(a1.ZQDM) = a2.c_sec_mkt_code ");
			buf.append(" and a2.c_mkt_code = 'HKCG' ");
			buf.append(" left join T_P_BI_MKT d ");
			buf.append(" ON d.c_mkt_code = 'HKCG' ");
			buf.append(" LEFT JOIN T_P_AB_SH_ACC acc ON acc.c_sh_acc_code = a1.zqzh ) ");
			buf.append(" where D_STOCK = ? and c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PORT) and TO_CHAR(LTLX) = '0' ");
			buf.append(" group by c_port_code, D_STOCK, c_sec_code, c_cfg_code,C_DTA_CODE,LTLX) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			
			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(date));
			dzslCount += pst.executeUpdate();


		} catch (Exception ex) {
			
			throw ex;
			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 基金对账(HTFDZ)
	 * @throws Exception
	 */
	public void doHtfDz() throws Exception {
		
		// Sums R_D_OD_HTFDZ amounts per portfolio, date, security and configuration, then
		// left-joins stock rows of class 'ZQTZ_CB' for the same date to supply their market, type
		// and variety columns.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "HTFDZ");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM (select c_port_code,D_STOCK, c_sec_code,c_cfg_code, ");
			buf.append(" sum(N_AMOUNT) as N_AMOUNT ");
			buf.append(" from (select a1.c_port_code, ");
			buf.append(" a1.c_sec_code, ");
			// c_date holds yyyymmdd text; converting it lets D_STOCK compare with the bound date,
			// and a value in any other form makes to_date fail so the whole insert throws.
			buf.append(" to_date(a1.c_date,'yyyymmdd') as D_STOCK, ");
			buf.append(" a1.N_AMOUNT, ");
			buf.append(" a1.c_cfg_code ");
			buf.append(" from R_D_OD_HTFDZ a1) ");
			buf.append(" where D_STOCK = ? and c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" group by c_port_code, D_STOCK, c_sec_code, c_cfg_code) A");
			buf.append(" left join (select distinct C_SEC_CODE,C_PORT_CODE,C_MKT_CODE,C_DTA_CODE,C_SEC_VAR_CODE ");
			// If the stock table holds several distinct rows for one portfolio and security, each
			// aggregated row is inserted once per match; with no match the joined columns are
			// null.
			buf.append(" from T_D_AI_STOCK  where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_STOCK = ? AND C_DAI_CODE = 'ZQTZ_CB') B ");
			buf.append(" ON A.C_SEC_CODE=B.C_SEC_CODE AND A.C_PORT_CODE=B.C_PORT_CODE ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			
			index = sqlbuilder.setStatement(pst, index);

			// The first ? filters the aggregated D_STOCK and the second filters D_STOCK in the
			// stock table, both with the same date.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("示例基金对账信息");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入示例基金对账信息");
				loginBuilder.setBusiItemName("示例基金对账信息");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("执行示例基金对账信息时失败",ex);
			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 非标交易对账
	 * @throws Exception
	 */
	public void doHtDz() throws Exception {
		
		// Inserts non-standard trade rows from T_D_OD_FBJYDZ under key FBJYDZ in two UNION ALL
		// parts: YWLX '1' sums CJJE, while YWLX '2' or '3' sums CJSL.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "FBJYDZ");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			
			buf.append(" FROM (select  c_port_code,c_sec_code,D_STOCK,C_CFG_CODE,sum(N_AMOUNT) as N_AMOUNT from(");
			buf.append(" select a.ZHBM as c_port_code,");
			// A null or all-blank ywbh becomes a single space instead of a code, since trimming an
			// all-blank string gives null in Oracle.
			buf.append(" decode(trim(a.ywbh),null,' ',(a.ywbh || ' ' || c.c_mkt_no)) as c_sec_code,");   //对账代码  = 业务编号  + c_mkt_no
			buf.append(" a.YWRQ as D_STOCK,A.CJJE as N_AMOUNT,a.C_CFG_CODE as C_CFG_CODE,a.YWLX as YWLX");
			buf.append(" from T_D_OD_FBJYDZ a");
			buf.append(" left JOIN ");
			buf.append(" (SELECT * FROM T_P_BI_MKT WHERE N_CHECK_STATE = 1 ) c");
			buf.append(" ON c.C_MKT_CODE ='COTC')");
			buf.append(" WHERE D_STOCK = ?  AND YWLX='1' and c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			// YWLX is in each part's group key although not selected, so types '2' and '3' under
			// the same key give two rows.
			buf.append(" group by c_port_code,D_STOCK,c_sec_code,C_CFG_CODE,YWLX ");
			buf.append(" UNION ALL select  c_port_code,c_sec_code,D_STOCK,C_CFG_CODE,sum(N_AMOUNT) as N_AMOUNT from(");
			buf.append(" select a.ZHBM as c_port_code,");
			buf.append(" decode(trim(a.ywbh),null,' ',(a.ywbh || ' ' || c.c_mkt_no)) as c_sec_code,");   //对账代码  = 业务编号  + c_mkt_no
			buf.append(" a.YWRQ as D_STOCK,A.CJSL as N_AMOUNT,a.C_CFG_CODE as C_CFG_CODE,a.YWLX as YWLX");
			buf.append(" from T_D_OD_FBJYDZ a");
			buf.append(" left JOIN ");
			buf.append(" (SELECT * FROM T_P_BI_MKT WHERE N_CHECK_STATE = 1 ) c");
			buf.append(" ON c.C_MKT_CODE ='COTC')");
			buf.append(" WHERE D_STOCK = ?  AND YWLX in ('2','3') and c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" group by c_port_code,D_STOCK,c_sec_code,C_CFG_CODE,YWLX) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			
			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			
			
			int rowCount = pst.executeUpdate();
			
			// An empty result does not fail the step: it writes a warning and marks the log
			// record's doing type as Warn.
			if(rowCount > 0){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
						.append("插入股票板块信息").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("无清算数据").toString());
				getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}
		} catch (Exception ex) {
			
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入非标交易对账信息");
				loginBuilder.setBusiItemName("非标交易对账信息");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("执行非标交易对账信息时失败",ex);
			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	 /**
	 * 标准合约结算明细表对账
	 * @throws Exception
	 */
	 public void doHtBzhyjsmxDz() throws Exception {
		// Maps each R_D_OD_BZHY_SETTDETAIL row directly, with no grouping, under the GGTDZ
		// mapping; the amount is the larger of the buy and sell totals.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "GGTDZ");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			
			buf.append(" FROM (SELECT C_PORT_CODE, C_SEC_CODE, D_STOCK, N_AMOUNT,C_CFG_CODE, C_DTA_CODE FROM ( ");
			
			buf.append(" SELECT A.c_Port_Code as C_PORT_CODE, (A.INSTRID || ' CFX' )AS C_SEC_CODE,  A.d_Date as D_STOCK, ");  //对账代码 = 合约代码 + CFX
			// SIGN picks the side: buy 5 and sell 8 gives -1 and an amount of 8, buy 9 and sell 2
			// gives 9, and equal totals give 0.
			buf.append(" DECODE(SIGN(A.BTOTALAMT-A.STOTALAMT),-1, A.Stotalamt, 1, A.Btotalamt, 0) AS N_AMOUNT, ");
			buf.append(" CASE ");
			// QHTZ_TL with the buy side larger gives TL_BUY; when the totals are equal, or
			// C_DTA_CODE has another value, no branch matches and the CASE yields null.
			buf.append(" WHEN A.C_DTA_CODE = 'QHTZ_TL' AND SIGN(A.BTOTALAMT-A.STOTALAMT) = 1 THEN 'TL_BUY' ");
			buf.append(" WHEN A.C_DTA_CODE = 'QHTZ_TL' AND SIGN(A.BTOTALAMT-A.STOTALAMT) = -1 THEN 'TL_SELL' "); 
			buf.append(" WHEN A.C_DTA_CODE = 'QHTZ_TB' AND SIGN(A.BTOTALAMT-A.STOTALAMT) = 1 THEN 'TB_BUY' ");
			buf.append(" WHEN A.C_DTA_CODE = 'QHTZ_TB' AND SIGN(A.BTOTALAMT-A.STOTALAMT) = -1 THEN 'TB_SELL' ");
			buf.append(" WHEN A.C_DTA_CODE = 'QHTZ_TJ' AND SIGN(A.BTOTALAMT-A.STOTALAMT) = 1 THEN 'TJ_BUY' ");
			buf.append(" WHEN A.C_DTA_CODE = 'QHTZ_TJ' AND SIGN(A.BTOTALAMT-A.STOTALAMT) = -1 THEN 'TJ_SELL' "); 
			buf.append(" END AS C_DTA_CODE, A.c_Cfg_Code as C_CFG_CODE");
			
			buf.append(" FROM  R_D_OD_BZHY_SETTDETAIL A )");
			buf.append(" WHERE D_STOCK = ? AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
  			
			buf.append(" )");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			
			index = sqlbuilder.setStatement(pst, index);
			
			// Only one parameter follows the builder's, so the index returned by setStatement is
			// used as it is.
			pst.setDate(index, DbFun.sqlDate(date));

			int rowCount = pst.executeUpdate();

				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("示例券商－标准合约结算明细表对账").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例券商－标准合约结算明细表对账");
			loginBuilder.setBusiItemName("示例券商－标准合约结算明细表对账");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行示例券商－标准合约结算明细表对账失败!",ex);
					
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

	}
	 
	 /**
	  * 交易结算单信息对账
	  * @throws Exception
	  */
	 public void doHtJyjsd() throws Exception {
		// Maps each R_D_OD_JYJSD row to one inserted row with C_DTA_CODE 'PT', again under the
		// GGTDZ mapping; the larger of N_KYZJ and N_BZJZY decides both the code and the amount.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<>();

		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "GGTDZ");
			buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
			
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			
			buf.append(" FROM (SELECT C_PORT_CODE, C_SEC_CODE, D_STOCK, N_AMOUNT,C_CFG_CODE, C_DTA_CODE FROM ( ");
			
			buf.append(" SELECT A.c_Port_Code as C_PORT_CODE, A.d_Date as D_STOCK, ");
			// N_KYZJ 100 with N_BZJZY 40 gives 'ACC_EX_RES' and 100; 40 with 100 gives
			// 'ACC_TD_BAIL' and 100; equal values give 0 in both columns.
			buf.append(" DECODE(SIGN(A.N_KYZJ-A.N_BZJZY),-1, 'ACC_TD_BAIL', 1, 'ACC_EX_RES', 0) AS C_SEC_CODE, ");
			buf.append(" DECODE(SIGN(A.N_KYZJ-A.N_BZJZY),-1, A.N_BZJZY, 1, A.N_KYZJ, 0) AS N_AMOUNT, ");
			buf.append(" 'PT' AS C_DTA_CODE, A.c_Cfg_Code as C_CFG_CODE");
			
			buf.append(" FROM R_D_OD_JYJSD A )");
			buf.append(" WHERE D_STOCK = ? AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
  			
			buf.append(" )");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			
			index = sqlbuilder.setStatement(pst, index);
			
			pst.setDate(index, DbFun.sqlDate(date));

			int rowCount = pst.executeUpdate();

				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("交易结算单信息");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入交易结算单信息");
				loginBuilder.setBusiItemName("交易结算单信息");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("插入交易结算单信息时失败",ex);
			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

	}
	 
		/**
		 * 投资其他数据对账
		 * @throws Exception
		 */
		public void doQtsldzsj() throws Exception {
			// Group loop that builds and runs the insert inline for each getDzhz entry; a ZHEN key
			// selects ltlx directly and adds it to the group key, other keys take max(ltlx).
			Map<String, String> dzhz = getDzhz();
			//获取公共查询表临时插入组合代码
			ITempTableService tempTableService = getITempTableService();
			dzslCount = 0;
			for(Map.Entry<String, String> entry : dzhz.entrySet()) {
				tempTableService.deleteTempPortCodeTable(conn);
				tempTableService.insertTempPortCodeTable(conn, entry.getValue());
				String dzhzcs = entry.getKey();
				
				StringBuffer buf = new StringBuffer();
				PreparedStatement pst = null;
				String sql = "";
				HashMap<String, String> hmReplace = new HashMap<>();

				try {
					
					sqlbuilder.setFieldToMaps(hmReplace, "QTSLDZSJ");
					buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
					
					buf.append(" SELECT ");
					buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
					buf.append("  ");
					buf.append(" FROM (select  c_port_code,c_sec_code,D_STOCK,C_CFG_CODE,sum(N_AMOUNT) as N_AMOUNT, C_DTA_CODE ");
					
					if(VocabularyConsts.ZHEN.equals(dzhzcs)) {
						buf.append(" ,ltlx  as LTLX ");
					} else {
						buf.append(" ,max(ltlx) as LTLX   ");
					}
					
					buf.append("  from( ");
					buf.append(" select a.c_port_code , a.scdm, a.sjlx, ");
					// Without an 'XSHG' security match the fallback is zqdm, a space and the
					// c_mkt_code column of the market row; four spaces are then reduced to one.
					buf.append(" replace(nvl(a2.c_sec_code,a.zqdm || ' ' || c.c_mkt_code),'    ',' ') as c_sec_code, ");
					// zqlb 'GZ' divides sl1 by 100, so 500 becomes 5 before summing.
					buf.append(" a.rq as D_STOCK ,decode(a.zqlb,'GZ',A.SL1/100,a.sl1) as N_AMOUNT,a.C_CFG_CODE as C_CFG_CODE, ");
					buf.append(" DECODE(acc.c_dv_acc_type,'SEC_ACC_COMMON','PT','SEC_ACC_CREDIT','XY',' ') AS C_DTA_CODE ");
					
					// Both branches append the same column, so the inner select does not depend on
					// the key.
					if(VocabularyConsts.ZHEN.equals(dzhzcs)) {
						buf.append(" ,a.ltlx as ltlx  ");
					} else {
						buf.append(" ,a.ltlx as ltlx  ");
					}
					
					buf.append(" from R_D_OD_QTSLDZSJ a");
					buf.append(" left JOIN ");
					buf.append(" (SELECT * FROM T_P_BI_MKT WHERE N_CHECK_STATE = 1 ) c");
					buf.append(" ON c.C_MKT_CODE ='XSHG' ");
					buf.append(" Left JOIN T_P_AB_SH_ACC acc ON acc.c_sh_acc_code = a.zqzh ");
					buf.append(" left join t_p_sv_sec_base a2");
					buf.append(" on trim(a.ZQDM) = a2.c_sec_mkt_code ");
					buf.append(" and a2.c_mkt_code = 'XSHG' ");
					buf.append(" left join T_P_BI_MKT d ");
					buf.append(" ON d.c_mkt_code = 'XSHG') x ");
					// The portfolio filter uses the temporary port list reloaded above, so each
					// pass sees only its group's rows.
					buf.append(" WHERE x.D_STOCK = ? and x.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
					// Only rows with scdm '01' and sjlx '007' are reconciled.
					buf.append(" and x.scdm = '01' and x.sjlx = '007' ");
					buf.append(" group by c_port_code,D_STOCK,c_sec_code,C_CFG_CODE,C_DTA_CODE ");
					if(VocabularyConsts.ZHEN.equals(dzhzcs)) {
						buf.append(" ,ltlx  ");
					}
					buf.append("  ) ");
					
					sql = buf.toString();
					pst = conn.prepareStatement(sql);
					int index = 0;

					index = sqlbuilder.setStatement(pst, index);

					pst.setDate(index++, DbFun.sqlDate(date));
					dzslCount += pst.executeUpdate();
					
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					loginBuilder.setBusiItemName("上中登对账信息");
					// The success log is written on every pass with the running total, so the
					// second of two passes of 3 and 2 rows logs 5; no runLog summary follows the
					// loop.
					getLogWraper().getExecuteDetailLog().createSuccessTableLog(dzslCount, loginBuilder);
				} catch (Exception ex) {
					
					// A failure is logged and wrapped inside the loop, so groups after the failing
					// one are not processed.
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("插入上中登对账信息");
					loginBuilder.setBusiItemName("上中登对账信息");
					loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
					throw new LogedException("执行上中登对账信息时失败",ex);
					
				} finally {
					DbFun.closeStatementFinal(pst);
					StringUtil.clearStringBuffer(buf);
				}
			}
		}
		
		/**
		 * Inserts rows from T_D_OD_SJSGF under key GF_DZ, summing GFQRGS per portfolio, date,
		 * security, configuration and account label.
		 */
		public void doGfDz() throws Exception {
			StringBuffer buf = new StringBuffer();
			PreparedStatement pst = null;
			String sql = "";
			HashMap<String, String> hmReplace = new HashMap<>();
			try {
				
				sqlbuilder.setFieldToMaps(hmReplace, "GF_DZ");
				buf.append(sqlbuilder.buildInsSql());//INSERT INTO table_xx(xx, xx) 
				
				buf.append(" SELECT ");
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				buf.append("  ");
				buf.append(" FROM (SELECT C_PORT_CODE, C_SEC_CODE, D_STOCK, SUM(N_AMOUNT) AS N_AMOUNT, C_CFG_CODE, C_DTA_CODE FROM ( ");
				buf.append(" SELECT B.C_PORT_CODE AS C_PORT_CODE, ");
				// DECODE against NULL treats a missing or blank security code as absent and falls
				// back to GFZQDM, a space and the 'XSHE' market number from the scalar subquery.
				buf.append(" DECODE(TRIM(C.C_SEC_CODE), NULL, A.GFZQDM || ' ' ||  "); //对账代码：标的代码+市场代码
				buf.append(" (SELECT C_MKT_NO FROM T_P_BI_MKT WHERE C_MKT_CODE = 'XSHE'), C.C_SEC_CODE) AS C_SEC_CODE, ");
				buf.append(" A.GFFSRQ AS D_STOCK, ");
				buf.append(" A.GFQRGS AS N_AMOUNT, ");
				buf.append(" A.C_CFG_CODE AS C_CFG_CODE, ");
				// Account types map here to the text labels '普通' and '信用' rather than 'PT' and
				// 'XY'; anything else, including no account row, becomes a single space.
				buf.append(" (CASE WHEN D.C_DV_ACC_TYPE = 'SEC_ACC_COMMON' THEN '普通' ");
				buf.append(" WHEN D.C_DV_ACC_TYPE = 'SEC_ACC_CREDIT' THEN '信用' ELSE ' ' END) AS C_DTA_CODE ");
				buf.append(" FROM T_D_OD_SJSGF A ");
				// A portfolio is found only when its RELA_TD_SEAT relation matches GFXWDM and that
				// same portfolio also has a RELA_SH_ACC relation for GFGDDM; otherwise its port
				// code is null and the WHERE drops the row.
				buf.append(" LEFT JOIN T_P_AB_PORT_RELA B ");
				buf.append(" ON B.C_RELA_TYPE = 'RELA_TD_SEAT' AND B.C_RELA_CODE = A.GFXWDM ");
				buf.append(" AND EXISTS( ");
				buf.append(" SELECT 1 FROM T_P_AB_PORT_RELA B1 ");
				buf.append(" WHERE B.C_PORT_CODE = B1.C_PORT_CODE ");
				buf.append(" AND B1.C_RELA_TYPE = 'RELA_SH_ACC' AND B1.C_RELA_CODE = A.GFGDDM) ");
				buf.append(" LEFT JOIN T_P_SV_SEC_BASE C ");
				buf.append(" ON C.C_SEC_MKT_CODE = A.GFZQDM ");
				buf.append(" AND C.C_MKT_CODE = 'XSHE' ");
				buf.append(" LEFT JOIN T_P_AB_SH_ACC D ");
				buf.append(" ON D.C_SH_ACC_CODE = A.GFGDDM) ");
				buf.append(" WHERE D_STOCK = ? ");
				buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" GROUP BY C_PORT_CODE, D_STOCK, C_SEC_CODE, C_CFG_CODE, C_DTA_CODE ) ");
				sql = buf.toString();
				pst = conn.prepareStatement(sql);
				int index = 0;
				index = sqlbuilder.setStatement(pst, index);
				
				pst.setDate(index, DbFun.sqlDate(date));
				
				int rowCount = pst.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("深交所股份库对账信息"); 
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} catch (Exception ex) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("深交所股份库对账信息");
				loginBuilder.setBusiItemName("深交所股份库对账信息");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("处理深交所股份库对账信息时失败",ex);
			} finally {
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
		}
		
		/**
		 * Sums fwmrje from r_d_od_sjsfw for the clearing date fwclrq under key SJSFWDZSJ, carrying
		 * fwfsrq as d_date.
		 */
		public void doSjsFwDz() throws Exception{
			StringBuffer buf = new StringBuffer();
			PreparedStatement pst = null;
			String sql = "";
			HashMap<String, String> hmReplace = new HashMap<>();
			
			try {
				sqlbuilder.setFieldToMaps(hmReplace, "SJSFWDZSJ");
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ");
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				buf.append(" from ");
				buf.append(" (select sum(x.fwmrje) as n_amount,x.c_port_code, ");
				buf.append(" x.d_stock,x.c_sec_code,x.c_cfg_code,x.c_dta_code,x.d_date from ");
				buf.append(" (select distinct a.c_port_code,a.FWCLRQ as d_stock,a.fwfsrq as d_date, ");
				buf.append(" a.c_cfg_code,nvl(a.fwmrje,0) as fwmrje, a.c_dta_code as C_DTA_CODE, ");
				// Here a run of two spaces, not four, is replaced by one.
				buf.append(" replace(NVL(a2.c_sec_code,A.FWZQDM||' '||A3.c_mkt_no),'  ',' ') AS c_sec_code ");//对账代码：标的代码+市场代码
				buf.append(" from r_d_od_sjsfw A ");
				buf.append(" left join t_p_sv_sec_base a2 ");
				buf.append(" on a.fwzqdm = a2.c_sec_mkt_code ");
				buf.append(" and a2.c_mkt_code = 'XSHE' ");
				buf.append(" left join T_P_BI_MKT a3 ON a3.C_MKT_CODE = 'XSHE' ");
				// The self-join on port, security and date can repeat each row, and DISTINCT
				// collapses those repeats; it also merges different source rows with identical
				// values, so two identical amounts of 50 sum to 50, not 100.
				buf.append(" JOIN (select c_port_code,fwzqdm,fwclrq from r_d_od_sjsfw) B ON A.c_port_code = B.c_port_code ");
				buf.append(" AND A.fwzqdm = B.fwzqdm AND A.fwclRQ = B.fwclRQ   ");
				buf.append(" where a.c_port_code in (select c_port_code from r_d_clr_param) ");
				buf.append(" and a.fwclrq = ? ");
				buf.append(" and a.c_cfg_code = 'INFI_ZX_SJSFW' ");
				// Rows qualify only when fwsjlb is '20' or '22', the configuration is
				// 'INFI_ZX_SJSFW', fwmcje is zero and fwmrje is non-zero.
				buf.append(" and (a.fwsjlb = '22' or a.fwsjlb = '20') ");
				buf.append(" and a.fwmcje = 0 and a.fwmrje <> 0) X ");
				buf.append(" group by x.c_port_code,x.d_stock,x.c_sec_code,x.c_cfg_code,x.c_dta_code,x.d_date) ");
				sql = buf.toString() ;
				int index = 0;
				pst = conn.prepareStatement(sql);
				index = sqlbuilder.setStatement(pst, index);
				pst.setDate(index++, DbFun.sqlDate(date));
				int rowCount = pst.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("深交所服务库-对账数据");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} catch (Exception ex) {

				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入深交所服务库-对账数据");
				loginBuilder.setBusiItemName("深交所服务库-对账数据");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("执行深交所服务库-对账数据时失败", ex);

			} finally {
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
		}
		
		/**
		 * 深港通证券余额对账
		 */
		public void doSgtDz() {
			// No checked exception is declared, so the LogedException thrown from the catch block
			// must be unchecked; every failure inside the try leaves as a LogedException.
			StringBuffer buf = new StringBuffer();
			PreparedStatement pst = null;
			String sql = "";
			HashMap<String, String> hmReplace = new HashMap<>();
			try {
				sqlbuilder.setFieldToMaps(hmReplace, "SGTDZ");
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" select ");
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				buf.append(" from (select c_port_code,d_stock,c_sec_code,c_cfg_code,");
				buf.append(" sum(n_amount) as n_amount,c_dta_code,max(gfxz) as gfxz");
				buf.append(" from (select a1.c_port_code,");
				buf.append(" replace(nvl(a2.c_sec_code,a1.zqdm || ' ' || d.c_mkt_no),'    ',' ') as c_sec_code,");
				// fsrq is yyyy-MM-dd text converted to a date so that it can match the bound date.
				buf.append(" to_date(a1.fsrq,'yyyy-MM-dd') as d_stock,");
				buf.append(" ABS(CYYE + WJSYE + DJYE) AS n_amount,");
				buf.append(" a1.c_cfg_code,");
				buf.append(" a1.sszt, ");
				buf.append(" decode(acc.c_dv_acc_type,'SEC_ACC_COMMON','PT','SEC_ACC_CREDIT','XY',' ') as c_dta_code, a1.gfxz as gfxz");
				buf.append(" from R_D_OD_SGTDZ a1");
				buf.append(" left join t_p_sv_sec_base a2");
				buf.append(" on trim(a1.zqdm) = a2.c_sec_mkt_code");
				// Codes are looked up in market 'HKCS'.
				buf.append(" and a2.c_mkt_code = 'HKCS'");
				buf.append(" left join T_P_BI_MKT d");
				buf.append(" on d.c_mkt_code = 'HKCS'");
				buf.append(" left join T_P_AB_SH_ACC acc on acc.c_sh_acc_code = a1.zqzh)");
				buf.append(" where d_stock = ? and c_port_code in (select c_port_code from r_d_clr_param)");
				// Only rows whose sszt is 'Y' are reconciled; gfxz is reduced with max per group.
				buf.append(" and sszt = 'Y' ");
				buf.append(" group by c_port_code,d_stock,c_sec_code,c_cfg_code,c_dta_code)");
				sql = buf.toString();
				pst = conn.prepareStatement(sql);
				int index = 0;
				index = sqlbuilder.setStatement(pst, index);
				pst.setDate(index++, DbFun.sqlDate(date));
				
				int rowCount = pst.executeUpdate();
				
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("深港通证券余额对账");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} catch (Exception ex) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("深港通证券余额对账");
				loginBuilder.setBusiItemName("深港通证券余额对账");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("执行深港通证券余额对账时失败!",ex);
				
			} finally {
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
		}
		
		/**
		 * Group loop over getDzhz inserting R_D_OS_TRADE rows under key DZ_ZYMX and summing
		 * N_TD_AMOUNT; a ZHEN key keeps c_ltlx in the group key, other keys take max(c_ltlx), and
		 * c_gfxz is always reduced with max.
		 */
		public void doSjsJgDz() throws Exception{
			Map<String, String> dzhz = getDzhz();
			//获取公共查询表临时插入组合代码
			ITempTableService tempTableService = getITempTableService();
			dzslCount = 0;
			for(Map.Entry<String, String> entry : dzhz.entrySet()) {
				tempTableService.deleteTempPortCodeTable(conn);
				tempTableService.insertTempPortCodeTable(conn, entry.getValue());
				String dzhzcs = entry.getKey();
				
				StringBuffer buf = new StringBuffer();
				PreparedStatement pst = null;
				String sql = "";
				HashMap<String, String> hmReplace = new HashMap<>();
				try {
					// Only DZ_ZYMX rows in R_D_OS_TRADE for the clearing date and this pass's
					// portfolios are inserted.
					sqlbuilder.setFieldToMaps(hmReplace, "DZ_ZYMX");
					buf.append(sqlbuilder.buildInsSql());
					buf.append(" SELECT ");
					buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
					buf.append(" from ");
					buf.append(" (SELECT SUM(N_TD_AMOUNT) AS N_AMOUNT,C_PORT_CODE, "); //质押业务对账
					buf.append(" D_TRADE as D_STOCK,C_SEC_CODE,C_CFG_CODE,C_DTA_CODE  ");
					if(VocabularyConsts.ZHEN.equals(dzhzcs)) {
						buf.append(" ,c_ltlx as LTLX,max(c_gfxz ) as GFXZ   ");
					} else {
						buf.append(" ,max(c_ltlx) as LTLX,max(c_gfxz ) as GFXZ   ");
					}
					buf.append(" FROM ");
					buf.append("  R_D_OS_TRADE WHERE C_DT_TYPE = 'DZ_ZYMX' AND D_TRADE = ? AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
					buf.append(" GROUP BY C_PORT_CODE,D_TRADE,C_SEC_CODE,C_CFG_CODE,C_DTA_CODE ");
					if(VocabularyConsts.ZHEN.equals(dzhzcs)) {
						buf.append(" ,c_ltlx  ");
					}
					buf.append(" ) ");
					
					sql = buf.toString();
					int index = 0;
					pst = conn.prepareStatement(sql);
					// The builder's parameters are bound first, then the trade date.
					index = sqlbuilder.setStatement(pst, index);
					pst.setDate(index++, DbFun.sqlDate(date));
					
					dzslCount += pst.executeUpdate();
					
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					loginBuilder.setBusiItemName("深交所服务库-对账数据:");
					// As in doQtsldzsj, the running total is logged after each pass and no runLog
					// summary is written.
					getLogWraper().getExecuteDetailLog().createSuccessTableLog(dzslCount, loginBuilder);
				} catch (Exception ex) {
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("深交所服务库-对账数据:");
					loginBuilder.setBusiItemName("深交所服务库-对账数据:");
					loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
					throw new LogedException("处理深交所服务库-对账数据:时失败",ex);
				} finally {
					DbFun.closeStatementFinal(pst);
					StringUtil.clearStringBuffer(buf);
				}
			}
		}
		
		/**
		 * 深交所结果库新-对账数据
		 * @throws Exception
		 */
		public void doSjsJgNewDz() throws Exception{
			// Inserts PG90 result rows from T_D_OD_SJSJGNEW under key SJSJGNEWDZ, with the fixed
			// configuration code 'SJSJGNEW' and the code JGZQDM2 followed by ' SZ'.
			StringBuffer buf = new StringBuffer();
			PreparedStatement pst=null;
			String sql="";
			HashMap<String, String> hmReplace = new HashMap<>();
			try {
				sqlbuilder.setFieldToMaps(hmReplace, "SJSJGNEWDZ");
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ");
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				buf.append(" from ");
				buf.append(" (SELECT C.C_PORT_CODE AS C_PORT_CODE,JGZQDM2||' SZ' AS C_SEC_CODE, ");
				buf.append(" JGFSRQ AS D_STOCK,JGJSSL AS N_AMOUNT,D_DATE,'SJSJGNEW' as C_CFG_CODE, AC.C_DV_ACC_TYPE ");
				// The inner join keeps only rows whose trimmed JGZQZH is an active RELA_SH_ACC
				// relation of a portfolio in R_D_CLR_PARAM, and that portfolio becomes
				// C_PORT_CODE.
				buf.append(" FROM T_D_OD_SJSJGNEW a join (select C_PORT_CODE, C_Rela_Code, c_dv_type_code from T_P_AB_PORT_RELA");
				buf.append(" where n_check_state = 1 and C_Rela_type = 'RELA_SH_ACC' and c_Port_Code IN (SELECT c_port_code FROM R_D_CLR_PARAM)) c");
				buf.append(" on trim(a.JGZQZH) = c.C_Rela_Code");
				buf.append(" left join (select C_PORT_CODE, C_Rela_Code, c_dv_type_code from T_P_AB_PORT_RELA ");
				buf.append(" where n_check_state = 1 and C_Rela_type = 'RELA_TD_SEAT' ");
				buf.append(" and c_Port_Code IN (SELECT c_port_code FROM R_D_CLR_PARAM)) b ");
				buf.append(" on trim(a.JGTGDY) = b.C_Rela_Code and c.C_PORT_CODE = b.c_Port_Code ");
				buf.append(" left join T_P_AB_SH_ACC ac on c.c_rela_code = ac.c_sh_acc_code ");
				// Rows need a non-blank JGCJRQ, configuration 'INFI_QY_JGNEW_SZ', JGYWLB 'PG90'
				// and JGFSRQ equal to the bound date.
				buf.append(" where trim(a.JGCJRQ) is not null AND a.JGFSRQ = ?  AND a.C_CFG_CODE = 'INFI_QY_JGNEW_SZ'  AND JGYWLB = 'PG90') ");
				sql = buf.toString() ;
				int index=0;
				pst=conn.prepareStatement(sql);
				index = sqlbuilder.setStatement(pst, index);
				pst.setDate(index++, DbFun.sqlDate(date));
				int rowCount = pst.executeUpdate();
				runLog.appendFormartMes("深交所结果库新-对账数据:", rowCount);
				// 有数据时把之前的警告状态改回成功
				if (rowCount > 0 && runLog.getRecord().getC_Doing_Type().equals(BEN_RECORD.DoingType.Warn)) {
					// Reached only when rows were inserted and the record was in Warn: the message
					// text is cleared and the status set back to Success; any other status, or
					// zero rows, leaves the record as it was.
					runLog.getRecord().setC_Mes_Text("");
					runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
					runLog.Success("清算成功");
				}
			}catch(Exception e){
				// Failures are rethrown unchanged, with no detail-log entry.
				throw e;
			}finally {
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
		}
		
		/**
		 * 获取对账汇总参数
		 * @return
		 */
		public Map<String, String> getDzhz() {
			// Starts as an empty map and is replaced by the portfolio parameters named
			// C0_DZ_HZTJXZLX for getPortCodes() at the clearing date. Any exception is caught and
			// logged at debug level, so callers then get the empty map and their group loops do
			// nothing. The loops compare each key with VocabularyConsts.ZHEN and pass each value
			// to insertTempPortCodeTable.
			Map<String, String> dzhz = new HashMap<String, String>(0);
			IBaseServiceFactory serviceFactory = null;
			try {
				serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
				IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
				dzhz = aoParaService.getPortParams("C0_DZ_HZTJXZLX", getPortCodes(), date);
			} catch (Exception e) {
				logger.debug("获取DZHZ参数失败：", e);
			}
			return dzhz;
		}
		
		/**
		 * 获取公共查询临时表服务
		 * @return
		 * @throws YssException
		 */
		public ITempTableService getITempTableService() throws YssException {
			// A new service instance is obtained from the factory on every call; each group loop
			// fetches one before it starts and reuses it for all of its passes.
			IBaseServiceFactory tempTableFactory = (IBaseServiceFactory)ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
			ITempTableService tempTableService = (ITempTableService)tempTableFactory.getNewInstance();
			return tempTableService;
		}
		
		//对账数量
		private int dzslCount = 0;
}
