package com.brabelor.uco.clear.framework.clr.business.tradeetf;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ETF 申赎业务清算处理
 */
public class TradeEtf extends BaseClrProcess {

	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * 更新可收退补款的成交金额
	 * 
	 * @return 更新的记录数
	 * @throws Exception
	 */
	private int calcEtfKsTbk() throws Exception {
		int count = 0;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, Double> etfKsTbkMap = new HashMap<String, Double>();
		List<String> mianIdList = null;
		HashMap<String, String> briefMainTradeMap = new HashMap<String, String>();
		HashMap<String, String> briefMainTypeMap = new HashMap<String, String>();
		/** <主台成交编号,组合代码|D_TRADE|C_SEC_MKT_CODE|C_DT_TYPE> */
		Map<String, String> htBpMap = new HashMap<String, String>();
		String mainInfo = null;
		// Only main-board subscription and redemption rows with a non-blank trade type are read.
		// The calculation step depends on these rows.
		String whereMainSql = " where A1.C_DV_TYPE_SUB ='CNSS_MAIN'  and A1.C_DT_TYPE in('CNSS_SG','CNSS_SH') AND TRIM(A1.C_DT_TYPE) is not null ";
		try {
			buf.append(" SELECT A.ID_D_AC_TD_IVT as C_IDEN_RELA ,A.C_PORT_CODE,");
			buf.append(" A.C_SEC_CODE, A.C_SEC_MKT_CODE,A.C_DT_TYPE, A.D_TRADE, N_TD_AMOUNT ");
			buf.append(" FROM (");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));
			buf.append(" ) A");

			pst = conn.prepareStatement(buf.toString());
			rs = pst.executeQuery();
			while (rs.next()) {
				// The list is created lazily. When the query returns no rows it stays null,
				// nothing is calculated, and 0 is returned.
				if (mianIdList == null) {
					mianIdList = new ArrayList<String>();
				}
				String relaId = rs.getString("C_IDEN_RELA");
				mianIdList.add(relaId);
				// Each row is keyed by its relation id, and the value is portfolio|trade
				// date|market code|trade type.
				mainInfo = rs.getString("C_PORT_CODE") + "|" + rs.getDate("D_TRADE") + "|"
						+ rs.getString("C_SEC_MKT_CODE") + "|" + rs.getString("C_DT_TYPE");
				htBpMap.put(relaId, mainInfo);
				// These parts are joined with no separator. The resulting string only identifies a
				// trade when it is compared as a whole.
				String briefMainTrade = rs.getString("C_SEC_CODE")
						+ rs.getString("C_DT_TYPE") + rs.getDate("D_TRADE") + rs.getDouble("N_TD_AMOUNT");
				String briefMainType = rs.getString("C_DT_TYPE") + "|" + rs.getString("C_SEC_CODE") + "|"
						+ rs.getString("C_PORT_CODE");
				briefMainTradeMap.put(relaId, briefMainTrade);
				briefMainTypeMap.put(relaId, briefMainType);
			}
			// 计算
			if (mianIdList != null && !mianIdList.isEmpty()) {
				etfKsTbkMap = calcKstbkMoney(mianIdList, briefMainTradeMap, briefMainTypeMap, htBpMap);
				count = updateEtfKsTbk(etfKsTbkMap);
			}
			return count;
		} catch (Exception ex) {
			// A LogedException has already written its error log, so it is rethrown unchanged to
			// avoid logging twice.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("更新可收退补款的成交金额");
				loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "更新可收退补款的成交金额");
				loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("更新可收退补款的成交金额失败", ex);
			}
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * Each map key must hold at least four '|'-separated parts: relation id, trade type, relation
	 * type and security code. A key with fewer parts throws an exception and reaches the catch
	 * below. A null or empty map returns 0 without touching the database.
	 */
	private int updateEtfKsTbk(HashMap<String, Double> etfKsTbkMap) throws Exception {
		if (etfKsTbkMap != null && !etfKsTbkMap.isEmpty()) {
			int count = 0;
			PreparedStatement pst = null;
			PreparedStatement pstDele = null;
			StringBuffer buf = new StringBuffer();
			StringBuffer bufDel = new StringBuffer();
			IBaseServiceFactory paraServiceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) paraServiceFactory.getNewInstance();
			// 判断申赎模式(普通模式、港太模式)
			String paramValue = aoParaService.getPubParams("CO_MODE_GTMS", date);
			try {
				buf.append(
						" update T_D_AC_TRADE_ETF A set a.N_TD_MONEY = ?,a.n_sett_money_due = ? where a.C_IDEN_RELA = ? and a.C_DT_CODE = ? and a.c_sec_code=? ");
				pst = conn.prepareStatement(buf.toString());
				bufDel.append(
						"delete T_D_AC_TRADE_ETF A where a.C_IDEN_RELA = ? and a.C_DT_CODE = 'CNSS_TBK_KS' ");
				pstDele = conn.prepareStatement(bufDel.toString());
				// Both batches are executed at the end of every entry, so each entry's statements
				// reach the database before the next key is parsed.
				for (Iterator<Map.Entry<String, Double>> iter = etfKsTbkMap.entrySet().iterator(); iter.hasNext();) {
					Map.Entry<String, Double> entry = iter.next();
					String relaIdInfo = entry.getKey();
					String relaId = relaIdInfo.split("\\|")[0] == null ? " " : relaIdInfo.split("\\|")[0];
					String tradeType = relaIdInfo.split("\\|")[1] == null ? " " : relaIdInfo.split("\\|")[1];
					String relaType = relaIdInfo.split("\\|")[2] == null ? " " : relaIdInfo.split("\\|")[2];
					String secCode = relaIdInfo.split("\\|")[3] == null ? " " : relaIdInfo.split("\\|")[3];
					if (relaType != null && relaType != " ") {
						// An update for this relation type happens only for redemptions when the
						// mode parameter is MANAGE_GTMS. In that case a zero amount is still
						// written rather than deleted.
						if ("CNSS_SHTD".equals(relaType)) {
							// 港太现金替代、申购退补款
							if (("CNSS_SH".equals(tradeType))
									&& (("MANAGE_GTMS".equals(paramValue))
											|| ("MANAGE_GTMS".equals(paramValue)))) {
								{
									{
										// The count tracks queued updates, not rows actually
										// changed. Deletes are never counted.
										count++;
										double money = entry.getValue();
										// The trade money and the settlement money due receive the
										// same amount.
										pst.setDouble(1, money);
										pst.setDouble(2, money);
										pst.setString(3, relaId);
										pst.setString(4, relaType);
										pst.setString(5, secCode);
										pst.addBatch();
									}
								}
							}
						} else {
							double money = entry.getValue();
							// For other relation types, a non-zero amount updates the row. A zero
							// amount instead removes every CNSS_TBK_KS row for the relation id.
							if (0 != money) {
								{
									{
										count++;
										pst.setDouble(1, money);
										pst.setDouble(2, money);
										pst.setString(3, relaId);
										pst.setString(4, relaType);
										pst.setString(5, secCode);
										pst.addBatch();
									}
								}
							} else {
								/** 清除之前可收退补款数据 */
								pstDele.setString(1, relaId);
								pstDele.addBatch();
							}
						}
					}
					pst.executeBatch();
					pstDele.executeBatch();
				}
				return count;
			} catch (Exception ex) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("更新可收退补款的成交金额");
				loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "更新可收退补款的成交金额");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("更新可收退补款的成交金额失败", ex);
			} finally {
				DbFun.closeStatementFinal(pst, pstDele);
				StringUtil.clearStringBuffer(buf);
				StringUtil.clearStringBuffer(bufDel);
			}
		}
		return 0;

	}

	/**
	 * 生成ETF申赎过户费用与佣金
	 * 
	 * @throws Exception
	 */
	private void insertEtfFee() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		// KSC_ETF business is excluded from fee generation.
		String whereMainSql = " where A1.C_DV_TYPE_SUB ='CNSS_MAIN' AND A1.C_BUSI_TYPE <> 'KSC_ETF'  AND TRIM(A1.C_DT_TYPE) is not null ";
		try {
			buf.setLength(0);
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" B.C_FEE_CODE, nvl(B.FEE_INCOME,0) AS N_FEE_MONEY,");
			buf.append(" A.ID_D_AC_TD_IVT as C_IDEN_RELA FROM (");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));
			buf.append(" ) A");
			// Each fee amount is rounded to two places before being summed per relation id and fee
			// code. For example, 0.125 + 0.125 becomes 0.13 + 0.13 = 0.26, not round(0.25) = 0.25.
			buf.append(" join (select C_IDEN_RELA, C_FEE_CODE, SUM(round(N_LX,2)) AS FEE_INCOME ");
			buf.append(" from (select distinct b1.id_d_ac_td_ivt as C_IDEN_RELA, fee.C_FEE_CODE,fee.id_d_ac_td_ivt,fee.C_APP_NO, ");
			// A transfer fee on a CNSS_SKEP row takes the fee table amount only when the portfolio
			// parameter equals '1'. Otherwise it takes the trade's own N_LX.
			buf.append(" CASE WHEN fee.C_FEE_CODE ='ZQL_GHF' AND A1.C_DV_TYPE_SUB = 'CNSS_SKEP' THEN CASE WHEN dsp.c_dv_params_value IS NOT NULL AND dsp.c_dv_params_value = '1' THEN ");
			buf.append(" NVL(fee.n_fee, 0) ELSE NVL(a1.N_LX, 0) END ELSE ");
			// All other fees count only when the commission mode matches the row's board:
			// COMM_ETFJZ_ZJJ on main rows and COMM_ETFJZ_CFQ on CNSS_SKEP rows. Any other
			// combination contributes 0.
			buf.append(
					" CASE WHEN B1.C_ETF_MODE = 'COMM_ETFJZ_ZJJ' AND A1.C_DV_TYPE_SUB = 'CNSS_MAIN' THEN FEE.N_FEE ");
			buf.append(" WHEN B1.C_ETF_MODE = 'COMM_ETFJZ_CFQ' AND A1.C_DV_TYPE_SUB = 'CNSS_SKEP' THEN FEE.N_FEE ELSE 0 END ");
			buf.append(" END AS N_LX ,A1.C_SEC_CODE ");
			buf.append(
					" from R_D_OS_TRADE A1 left join (select distinct id_d_ac_td_ivt, C_TD_NO, C_APP_NO, COMM.C_ETF_MODE ");
			buf.append(" from R_D_OS_TRADE A1 LEFT JOIN (SELECT * FROM R_P_CO_TRADE_COMM WHERE C_FEE_CODE = 'ZQL_JYYJ') COMM ");
			buf.append(" ON a1.C_SEC_VAR_CODE = COMM.C_SEC_VAR_CODE AND a1.C_TD_CHAN_CODE = COMM.C_TD_CHAN_CODE ");
			buf.append(" AND a1.C_SH_ACC_CODE = COMM.C_SH_ACC_CODE AND a1.C_DT_TYPE = COMM.C_DT_CODE ");
			buf.append(" AND a1.C_SEC_CODE = COMM.C_SEC_CODE AND a1.C_DV_PLAT = COMM.C_DV_PLAT ");
			buf.append(" where C_DV_TYPE_SUB = 'CNSS_MAIN' and C_DT_TYPE in('CNSS_SG','CNSS_SH')) B1 ");
			buf.append(" on a1.C_APP_NO = b1.C_APP_NO and a1.C_TD_NO = b1.C_TD_NO ");// 主台ETF
			// 增加收取佣金部分
			buf.append(" JOIN (select *  from R_D_OS_TRADE_FEE  where c_fee_Code in ('ZQL_GHF','YFL_YJ','YJL_JYJ') AND N_FEE <> 0 ) fee ");
			buf.append(
					" ON fee.id_d_ac_td_ivt = a1.ID_D_AC_TD_IVT and a1.C_APP_NO = fee.C_APP_NO "
			);
			// 判断是否收取收取过户费用
			buf.append(
					" LEFT JOIN (SELECT c_dv_params_value, c_port_code " + (this.getCfgCode().equalsIgnoreCase("INFI_JY_QSMXNEW")
									? " FROM v_p_ao_params WHERE c_dsp_code = 'CO_MODE_ETFSGGHF_SZ') dsp "
									: " FROM v_p_ao_params WHERE c_dsp_code = 'CO_M2_CS_GHF_ETF') dsp "
					));
			buf.append(" ON a1.c_port_code = dsp.c_port_code "); // 参数控制
			buf.append("  where A1.C_DT_TYPE in ('CNSS_SG', 'CNSS_SH') and (A1.N_TD_AMOUNT <> 0 or A1.N_TD_MONEY <> 0) ");
			buf.append(" UNION ALL ");
			buf.append(
					" (select DISTINCT b11.id_d_ac_td_ivt as C_IDEN_RELA,  fee1.C_FEE_CODE,fee1.id_d_ac_td_ivt,fee1.C_APP_NO, ");
			// A missing parameter is treated as '1', so the fee is charged unless a checked
			// parameter explicitly sets it to '0'.
			buf.append(" CASE WHEN NVL(DSP.C_DV_PARAMS_VALUE,'1') = '0' THEN 0 ELSE FEE1.N_FEE END AS N_LX, ");
			buf.append(" A11.C_SEC_CODE ");
			buf.append(" from R_D_OS_TRADE A11 left join (select distinct id_d_ac_td_ivt, C_TD_NO, C_APP_NO ");
			buf.append(
					" from R_D_OS_TRADE where C_DV_TYPE_SUB = 'CNSS_MAIN' and C_DT_TYPE in('CNSS_SG','CNSS_SH')) B11 ");
			buf.append(" on a11.C_APP_NO = b11.C_APP_NO and a11.C_TD_NO = b11.C_TD_NO ");// 主台ETF
			// 增加收取佣金部分
			buf.append(" JOIN (select *  from R_D_OS_TRADE_FEE  where c_fee_Code = 'YFL_YJ' AND N_FEE <> 0 ) fee1 ");
			buf.append(
					" ON fee1.id_d_ac_td_ivt = a11.ID_D_AC_TD_IVT and (a11.c_app_no = fee1.c_app_no or a11.ID_D_AC_TD_IVT = fee1.c_app_no) ");
			// 参数控制是否收取该费用
			buf.append(
					" LEFT JOIN (SELECT c_dv_params_value, c_port_code FROM v_p_ao_params WHERE c_dsp_code = 'CO_LJJJSSYJ' AND N_CHECK_STATE = 1) dsp ON A11.c_port_code = dsp.c_port_code ");
			buf.append(
					" where A11.C_DV_TYPE_SUB = 'CNSS_SKEP' and A11.C_DT_TYPE in ('CNSS_SG', 'CNSS_SH')) ");
			buf.append(" UNION ALL");
			buf.append(
					" (select DISTINCT b12.id_d_ac_td_ivt as C_IDEN_RELA,  fee2.C_FEE_CODE,fee2.id_d_ac_td_ivt,fee2.C_APP_NO, ");
			buf.append(" CASE WHEN NVL(DSP.C_DV_PARAMS_VALUE,'1') = '0' THEN 0 ELSE FEE2.N_FEE END AS N_LX, ");
			buf.append(" A12.C_SEC_CODE ");
			buf.append(" from R_D_OS_TRADE A12 left join (select distinct id_d_ac_td_ivt, C_TD_NO, C_APP_NO ");
			buf.append(
					" from R_D_OS_TRADE where C_DV_TYPE_SUB = 'CNSS_MAIN' and C_DT_TYPE in('CNSS_SG','CNSS_SH')) B12 ");
			buf.append(" on a12.C_APP_NO = b12.C_APP_NO and a12.C_TD_NO = b12.C_TD_NO ");// 主台ETF
			// 增加收取佣金部分
			buf.append(" JOIN (select *  from R_D_OS_TRADE_FEE  where c_fee_Code = 'YJL_JYJ' AND N_FEE <> 0 ) fee2 ");
			buf.append(
					" ON fee2.id_d_ac_td_ivt = a12.ID_D_AC_TD_IVT and (a12.c_app_no = fee2.c_app_no or a12.ID_D_AC_TD_IVT = fee2.c_app_no)");
			// 参数控制是否收取该费用
			buf.append(
					" LEFT JOIN (SELECT c_dv_params_value, c_port_code FROM v_p_ao_params WHERE c_dsp_code = 'CO_LJJJSSYJ' AND N_CHECK_STATE = 1) dsp ON A12.c_port_code = dsp.c_port_code ");
			buf.append(
					" where A12.C_DV_TYPE_SUB = 'CNSS_SKEP' and A12.C_DT_TYPE in ('CNSS_SG', 'CNSS_SH')) ");
			// Rows with no matching main-board trade have a null relation id from the left join
			// and are dropped here.
			buf.append(" ) where C_IDEN_RELA is not null group by C_IDEN_RELA, C_FEE_CODE) B ");
			buf.append(" on A.id_d_ac_td_ivt = B.C_IDEN_RELA ");
			pst = conn.prepareStatement(buf.toString());
			int rowCount = 0;
			rowCount = pst.executeUpdate();
			// 无数据时改按主台记录重新生成
			if (rowCount == 0) {
				// The first statement is closed before the variable is reassigned. The finally
				// block only closes the second statement.
				DbFun.closeStatementFinal(pst);
				pst = conn.prepareStatement(buf.toString().replace("CNSS_SKEP", "CNSS_MAIN"));
				rowCount = pst.executeUpdate();
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF申赎业务过户费用与佣金");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成ETF申赎业务过户费用与佣金");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF申赎业务过户费用与佣金");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成ETF申赎业务过户费用与佣金时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
