package com.brabelor.uco.clear.framework.clr.business.tradeds;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Settlement processing for bonus shares (Sg) and gift shares (Zg); each method writes rows into
 * the trade data table through an INSERT ... SELECT built as SQL text.
 */
public class TradeDs extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_trade = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * 处理送股业务
	 */
	public String Sg() throws Exception {
		// The ZQSP_SG rows of R_D_OS_TRADE are merged by updateTradeData before the insert reads
		// them, so each portfolio, security and issue mode gives one row.
		updateSgQzsp("ZQSP_SG");
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields = new HashMap<String,String>();
		HashMap<String,String> hmReplaceInvestCls = new HashMap<String,String>();	
		try {
			updateTradeData();
			if ("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_GF_SZ".equals(cfgCode)) {
				//送股额外处理
				initStockMid("ZQSP_SG");
			}
			sqlbuilder.setFieldToMaps(hmRepFields, "SG");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT ");
			if("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_GF_SZ".equals(cfgCode)){
				buf.append(" A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE, A.D_DATE, A.D_TRADE, A.C_DT_TYPE, ");
				buf.append("A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE,A.C_SEC_CODE, A.C_DC_CODE, A.C_SEC_CODE_OLD, A.C_MKT_CODE,");
				buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, A.N_TD_AMOUNT, A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO, A.C_SEC_VAR_CODE,");
				buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, A.C_AUX_SIGN,A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,");
				buf.append(" A.N_SETT_MONEY_S, A.N_RATE, A.c_td_no, A.n_jyfy, A.n_yj, A.n_lx, A.c_path,A.c_dv_qut_mod, A.c_dv_plat, A.c_da_code,");
				buf.append("A.c_dv_type_sub, A.d_sett_fact, A.id_d_ac_td_ivt, A.c_busi_type, A.n_yhs,A.n_ghf,A.n_jsof,A.n_jsuf,A.n_fxj,A.n_zgf,");
				buf.append("A.n_qtf,A.n_dc_rate,A.n_jyj,A.c_open_acc_no, A.c_open_acc_name, A.c_open_addr,A.c_pay_number, A.c_pay_usage, A.c_desc,");
				buf.append(" A.c_files, A.n_income, A.n_sbcb, A.n_sbgzzz, A.c_data_state,");
				buf.append("  NVL(trim(STOCK.C_DV_ISSUE_MODE),A.C_DV_ISSUE_MODE) AS DV_ISSUE_MODE ");
				buf.append(" , NVL(trim(STOCK.C_DV_INVEST_CLS), A.C_DV_INVEST_CLS) AS DV_INVEST_CLS ");
				buf.append(" , NVL(trim(STOCK.C_DTA_CODE), A.C_DTA_CODE) AS DTA_CODE ");       
				buf.append(" , NVL(STOCK.N_AMOUNT,A.N_TD_AMOUNT) AS N_TD_AMOUNT_I ");
			}else{
				sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
				buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
				buf.append(" ,A.C_DV_ISSUE_MODE AS  DV_ISSUE_MODE ");
				buf.append(" ,A.C_DTA_CODE AS DTA_CODE "); 
				buf.append(" ,A.N_TD_AMOUNT AS N_TD_AMOUNT_I ");
			}   
			// The due amount is the traded amount times the equity ratio, rounded to 2 places; for
			// example 1000 shares at ratio 0.3 give 300.00. With no matching B row the ratio is 0,
			// so the due amount is 0. Rows from INFI_QY_BJSJG keep the traded amount as is.
			buf.append(" ,CASE WHEN A.C_CFG_CODE='INFI_QY_BJSJG' THEN A.N_TD_AMOUNT ELSE ROUND(A.N_TD_AMOUNT * ");/*N_TD_AMOUNT_DUE*/
			buf.append(" NVL(B.N_EQU_RATIO_AT, 0), 2) END AS N_TD_AMOUNT_DUE, ");
			buf.append(" A.D_SETT AS d_sett_due, ");/*D_SETT_DUE*/
			// Uses the ex-right date from the B row when one matched, else the next working day
			// after the trade date in the trade's own market.
			buf.append(" case when B.D_EXR is not null ");
			buf.append(" then B.D_EXR ");
			buf.append("  else getDay_MKT(a.c_mkt_code,A.D_TRADE,1,'W') ");
			buf.append("  end as D_EXR, ");/*D_EXR*/
			buf.append(" nvl(B.C_DS_CODE,'ZQSP_SG')  AS C_DS_CODE, ");/*C_DS_CODE*/
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");/*C_CA_CODE*/
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");/*N_SETT_MONEY_DUE*/
			buf.append(" B.D_FINAL, ");/*D_FINAL*/
			buf.append(" NVL(B.C_SEC_CODE_TAG,C.C_SEC_CODE)  AS C_SEC_CODE_I, ");/*C_SEC_CODE_I*/
			buf.append(" C.C_MKT_CODE AS C_MKT_CODE_I, ");/*C_MKT_CODE_I*/
			buf.append(" C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");/*C_SEC_VAR_CODE_I*/
			buf.append(" C.C_DC_CODE AS C_DC_CODE_I "); /*C_DC_CODE_I*/
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			if ("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)|| "INFI_QY_GF_SZ".equals(cfgCode)) {
				buf.append(" LEFT JOIN ");
				buf.append(" (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_SUB','STOCK_NOT_SUB')) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE AND A.C_DT_TYPE = STOCK.C_DT_TYPE");

				// The stock join compares the first two characters of the issue mode only when the
				// counts show both kinds of row, or just one non-matching row; in every other case
				// both sides are ' ', so the issue mode takes no part in the match.
				buf.append(
						" AND (CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
				buf.append(
						" CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(STOCK.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
			}
			buf.append(" left JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			// The first three ? after the insert's own parameters are bound here: C_EQU_CLS gets
			// 'SP', C_DS_CODE gets 'ZQSP_SG', and the D_EXR market gets mkt, so adding or moving a
			// placeholder in this subquery shifts every later binding.
			buf.append(" WHERE C_EQU_CLS = ? ");/*C_EQU_CLS*/
			buf.append(" AND C_DS_CODE = ? ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" AND B.D_EXR = getDay_MKT(?,A.D_TRADE,1,'W') ");
			if ("INFI_JY_TA2FA02".equals(cfgCode)
					|| "INFI_JY_ZRTXHYXX".equals(cfgCode)
					|| "INFI_GZ_XNJTYJBC".equals(cfgCode)) {
				buf.append(sqlAssist.buildJoinSecSql("C", "C.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE "));
			} else {
				buf.append(sqlAssist.buildJoinSecSql("C", "C.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE and C.C_MKT_CODE = ?"));
			}
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			if ("INFI_JY_ZRTXHYXX".equals(cfgCode)
					|| "INFI_JY_TA2FA02".equals(cfgCode)
					|| "INFI_GZ_XNJTYJBC".equals(cfgCode)) {
				buf.append(" WHERE 1=1 ");
			} else {
				buf.append(" WHERE A.C_MKT_CODE = ? ");
			}
			buf.append(" AND A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			// Skips trades already written to t_d_ac_trade_DS as checked ZQSP_SG rows on the trade
			// day or the next working day, from this config code or with data flag 'Z', so running
			// again for the same day inserts nothing twice.
			buf.append(" AND NOT EXISTS (SELECT 1 FROM t_d_ac_trade_DS DS ");
			buf.append(" WHERE DS.C_DT_CODE = 'ZQSP_SG'  AND A.C_PORT_CODE = DS.C_PORT_CODE AND A.C_SEC_CODE = DS.C_SEC_CODE  ");
			buf.append(" AND (DS.D_TRADE = GETDAY_MKT(?,A.D_TRADE, 1, 'W') OR DS.D_TRADE = A.D_TRADE) AND N_CHECK_STATE = 1 AND (DS.C_CFG_CODE = ? OR DS.C_DATA_IDF = 'Z')) "); //避免重复插入数据
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "SP");
			pst.setString(index++, "ZQSP_SG");//送股
			// Binds the market in the B join on D_EXR; the rows of T_D_MP_SEC_EQU match only when
			// their ex-right date equals the next working day after A.D_TRADE in that market.
			pst.setString(index++, mkt);
			// For the three config codes that join securities without a market filter, the C join
			// has no ? and this binding must be skipped, or every later value lands one slot off.
			if (!"INFI_JY_TA2FA02".equals(cfgCode)
					&& !"INFI_JY_ZRTXHYXX".equals(cfgCode)
					&& !"INFI_GZ_XNJTYJBC".equals(cfgCode)) {
				pst.setString(index++, mkt);
			}
			// Same config codes as the WHERE branch: those build "WHERE 1=1" with no market ?, so
			// the A.C_MKT_CODE binding is made only for the other codes.
			if ("INFI_JY_ZRTXHYXX".equals(cfgCode)
					|| "INFI_JY_TA2FA02".equals(cfgCode)
					|| "INFI_GZ_XNJTYJBC".equals(cfgCode)) {
			} else {
				pst.setString(index++, mkt);
			}
			// The remaining bindings follow the fixed tail of the WHERE clause in order:
			// C_DT_TYPE, D_TRADE, then the market and config code used by the duplicate check.
			pst.setString(index++, "ZQSP_SG");// 送股
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, mkt);
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("送股业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			//更新送股数量
			buf.setLength(0);
			buf.append("UPDATE t_d_ac_trade_ds A SET ");
			//N_TD_AMOUNT:成交数量
			buf.append(" N_TD_AMOUNT = NVL(");
			buf.append(" (select N_TD_AMOUNT FROM R_D_OS_TRADE R");//原始交易
			buf.append(" WHERE R.C_DT_TYPE = 'ZQSP_SG' AND A.C_PORT_CODE = R.C_PORT_CODE");
			buf.append(" AND A.C_SEC_CODE = R.C_SEC_CODE ");
			buf.append(" AND GETDAY_MKT(?,R.D_TRADE, 1, 'W') = A.D_TRADE");
			buf.append("),A.N_TD_AMOUNT)");//取不到原始交易数量时保留原数量
			buf.append(" where C_DT_CODE ='ZQSP_SG' ");
			buf.append(" and c_data_idf = 'S' ");
			buf.append(" AND N_CHECK_STATE = 1");
			buf.append(" AND EXISTS (SELECT 1 FROM R_D_OS_TRADE B ");
			buf.append(" WHERE B.C_DT_TYPE = 'ZQSP_SG' AND A.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" AND GETDAY_MKT(?,B.D_TRADE, 1, 'W') = A.D_TRADE ) ");
			DbFun.closeStatementFinal(pst);
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, mkt);
			// Both ? in this update are the market used by GETDAY_MKT, once in the SET subquery
			// and once in the EXISTS.
			pst.setString(2, mkt);
			int updateCount = pst.executeUpdate();
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("更新送股数量").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(updateCount, loginBuilder);
		} catch (Exception ex) {
			logger.log("更新送股数量时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新送股数量");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("更新送股数量").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新送股数量时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	/**
	 * 汇总同一组合、证券、发行方式的送股数量到一条记录，删除其余记录
	 */

	private void updateTradeData() {
		PreparedStatement pst = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = null;
		try {
			buf= new StringBuffer();
			buf.append(" update R_D_OS_TRADE x set x.n_td_amount =                                                                                              ");
			buf.append(" (select n_td_amount from                                                                                                               ");
			// The ranking partitions by the full issue mode, while the join to the sums matches
			// only the first two characters, so the total is taken over every group whose issue
			// mode shares those two characters.
			buf.append(" (select  row_number() over(partition by C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE order by n_td_amount desc) as rn,a.id_d_os_trade,C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE ");
			buf.append(" from R_D_OS_TRADE a where c_dt_type ='ZQSP_SG') a                                                                                      ");
			buf.append(" left join                                                                                                                              ");
			buf.append(" (select sum(n_td_amount) as n_td_amount,C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE from R_D_OS_TRADE t                                     ");
			buf.append(" where c_dt_type ='ZQSP_SG'                                                                                                             ");
			buf.append(" group by C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE ) b                                                                                    ");
			buf.append(" on a.C_PORT_CODE = b.C_PORT_CODE and a.c_sec_code =b.c_sec_code AND SUBSTR(a.C_DV_ISSUE_MODE, 0, 2) = SUBSTR(b.C_DV_ISSUE_MODE, 0, 2)  ");
			buf.append(" where rn =1 and x.id_d_os_trade = a.id_d_os_trade AND SUBSTR(x.c_dv_issue_mode, 0, 2) = SUBSTR(a.C_DV_ISSUE_MODE, 0, 2))               ");
			buf.append(" where x.id_d_os_trade in (select id_d_os_trade from                                                                                    ");
			buf.append(" (select  row_number() over(partition by C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE order by n_td_amount desc) as rn,a.id_d_os_trade,C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE ");
			buf.append(" from R_D_OS_TRADE a where c_dt_type ='ZQSP_SG') a                                                                                      ");
			buf.append(" left join                                                                                                                              ");
			buf.append(" (select sum(n_td_amount) as n_td_amount,C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE from R_D_OS_TRADE t                                     ");
			buf.append(" where c_dt_type ='ZQSP_SG'                                                                                                             ");
			buf.append(" group by C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE ) b                                                                                    ");
			buf.append(" on a.C_PORT_CODE = b.C_PORT_CODE and a.c_sec_code =b.c_sec_code  AND SUBSTR(a.C_DV_ISSUE_MODE, 0, 2) = SUBSTR(b.C_DV_ISSUE_MODE, 0, 2) ");
			buf.append(" where rn =1 )  ");

			pst = conn.prepareStatement(buf.toString());
			pst.execute();

			buf.setLength(0);

			// Removes every row ranked below the first in its group; the row kept already holds
			// the group total from the update above.
			buf.append(" delete R_D_OS_TRADE x where x.id_d_os_trade in (                                                                   ");
			buf.append(" select id_d_os_trade from                                                                                          ");
			buf.append(" (select  row_number() over(partition by C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE order by n_td_amount desc) as rn,a.id_d_os_trade    ");
			buf.append(" from R_D_OS_TRADE a where c_dt_type ='ZQSP_SG') a                                                                  ");
			buf.append(" where rn >1 )                                                                                                      ");

			pst2 = conn.prepareStatement(buf.toString());
			pst2.execute();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DbFun.closeStatementFinal(pst, pst2);
			StringUtil.clearStringBuffer(buf);
		}

	}
	/**
	 * 处理赠股业务插入数据到成交数据接口
	 */
	public String Zg() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "Zg");
			// inBusinessKey is put into the SQL text as it stands, so it must already be a
			// comma-separated list of quoted business type codes.
			String whereSql = new StringBuilder("WHERE C_DT_TYPE IN (").append(this.inBusinessKey).append(") ").toString();
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A.*, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" ' ' AS C_TD_NO, ");
			buf.append(" A.C_DT_TYPE AS C_DS_CODE ");
			// The investment class set on the settlement side wins over the one on the trade row.
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) A");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// Only the insert builder binds parameters here; the grouped trade subquery and the
			// joins add no ? of their own in this statement.
			sqlbuilder.setStatement(pst, index);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("赠股业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch (Exception ex) {
			logger.log("处理赠股业务失败", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("处理赠股业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("处理赠股业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("处理赠股业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
