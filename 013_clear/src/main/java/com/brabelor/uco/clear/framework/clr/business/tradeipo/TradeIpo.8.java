package com.brabelor.uco.clear.framework.clr.business.tradeipo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class TradeIpo extends BaseClrProcess {
	/**
	 * 将新债申购数据中尚未登记的开户账户新增到资金账户表
	 * 
	 * @return 新增的资金账户个数
	 * @throws SQLException 
	 */
	private int doAddAcc() throws SQLException {
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		StringBuffer sb = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		int count = 0;

		sb.append(" insert into T_C_CP_FUND_ACC ");
		sb.append(" (C_IDEN, ");
		sb.append(" C_OPEN_ACC_NO,");
		sb.append(" C_OPEN_ACC_NAME,");
		sb.append(" C_OPEN_ADDR,");
		sb.append(" C_DC_CODE,");
		sb.append(" C_PAY_CODE,");
		sb.append(" C_ACCOUNT_TYPE,");
		sb.append(" N_CHECK_STATE,");
		sb.append(" C_UPDATE_BY,");
		sb.append(" C_UPDATE_TIME,");
		sb.append(" D_BEGIN,");
		sb.append(" D_END)");
		sb.append(" select sequ_c_cp_fund_acc.nextval as C_IDEN, ");
		sb.append(" t.c_open_acc_no as C_OPEN_ACC_NO, ");
		sb.append(" t.c_open_acc_name as C_OPEN_ACC_NAME, ");
		sb.append(" t.c_open_addr as C_OPEN_ADDR, ");
		sb.append(" 'CNY' AS C_DC_CODE, ");
		sb.append(" t.C_OPEN_ACC_DEZFH as C_PAY_CODE, ");
		sb.append(" 'CPZH_WXXZSG' as C_ACCOUNT_TYPE,");
		sb.append(" 1 as N_CHECK_STATE, ");
		sb.append(" ? as C_UPDATE_BY, ");
		sb.append(" ? as C_UPDATE_TIME, ");
		// The validity range 1900-01-01 to 9998-12-31 leaves the account valid with no end.
		sb.append(" date'1900 - 01 - 01' as D_BEGIN, ");
		sb.append(" date'9998 - 12 - 31' as D_END ");
		sb.append(" from (select distinct a.c_open_acc_no as C_OPEN_ACC_NO, ");
		sb.append(" a.c_open_acc_name as C_OPEN_ACC_NAME, ");
		sb.append(" a.c_open_addr as C_OPEN_ADDR, ");
		sb.append(" C_OPEN_ACC_DEZFH ");
		sb.append(" from t_d_od_xgxzls a ");
		// Only new-bond application and confirmation rows supply accounts.
		sb.append(" where C_DT_CODE in ('XZSG_SQ', 'XZSG_QR') ");
		// An account counts as already registered only when number, name and address all match; a
		// change in any one of them adds a new account row.
		sb.append(" and not exists ");
		sb.append(" (select 1 ");
		sb.append(" from T_C_CP_FUND_ACC c ");
		sb.append(" where c.c_open_acc_no = a.c_open_acc_no ");
		sb.append(" and c.c_open_acc_name = a.c_open_acc_name ");
		sb.append(" and c.c_open_addr = a.c_open_addr) ");
		// trim(...) is not null drops rows that are empty or blank, since Oracle treats the empty
		// string as null.
		sb.append(" AND trim(a.c_open_acc_no) is not null ");
		sb.append(" AND trim(a.c_open_acc_name) is not null ");
		sb.append(" AND trim(a.c_open_addr) is not null) t ");
		sql = sb.toString();
		try {
			pst = conn.prepareStatement(sql);
			// Both placeholders sit in the SELECT list; user code binds first, then the update
			// time as text in yyyyMMdd HH:mm:ss form.
			pst.setString(1, YssContextFactory.getInstance().getUserCode());
			pst.setString(2, YssFun.formatDate(new Date(),
					"yyyyMMdd HH:mm:ss"));
			count = pst.executeUpdate();
			// A success log is written only when rows were added; a run that adds nothing leaves
			// no log entry.
			if (count > 0) {
				loginBuilder
						.setBusiItemName(new StringBuilder("[")
								.append(getBusPrefixName())
								.append("]")
								.append(
										"新增账户信息")
								.toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(
						count, loginBuilder);
			}
		} catch (SQLException ex) {
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("新股新债业务新增账户信息");
			loginBuilder
					.setBusiItemName(new StringBuilder("[")
							.append(getBusPrefixName())
							.append("]")
							.append("新股新债业务新增账户信息")
							.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// The error is logged to the detail table before it is rethrown as LogedException, so
			// callers should not log it again.
			throw new LogedException(
					"执行新债新股的业务新增账户信息时失败", ex);
		} finally {
			// The buffer is cleared and the statement closed in finally, so both happen on success
			// and on failure.
			StringUtil.clearStringBuffer(sb);
			DbFun.closeStatementFinal(pst);
		}
		return count;
	}

	/**
	 * 将新股、新债申购确认数据合并到T_D_AC_TRADE_IPO：
	 * NEW 时新增尚不存在的记录，REV 时更新已存在且未被后续流程处理的记录
	 * @param tradeType 交易类型（XGSG_QR 或 XZSG_QR）
	 * @param SJZT 数据状态（NEW 或 REV）
	 * @return 影响的记录数
	 * @throws SQLException 
	 */
	private int buildSqlForQR(String tradeType, String SJZT) throws SQLException {
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		StringBuffer sb = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		int count = 0;

		sb.append(" MERGE INTO T_D_AC_TRADE_IPO A ");
		// Every inserted row gets the same sub-identifier '[root]'; C_TD_TYPE and C_DV_TYPE_SUB
		// map XGSG_QR to XGSG and XZSG_QR to XZSG, and any other code becomes a single space.
		sb.append(" USING (SELECT '[root]' as C_IDEN_sub, ");
		sb.append(" case ");
		sb.append(" when A.C_DT_CODE = 'XGSG_QR' then ");
		sb.append("  'XGSG' ");
		sb.append(" when A.C_DT_CODE = 'XZSG_QR' then ");
		sb.append("  'XZSG' ");
		sb.append(" else ");
		sb.append("  ' ' ");
		sb.append(" end as C_TD_TYPE, ");
		sb.append(" case ");
		sb.append(" when A.C_DT_CODE = 'XGSG_QR' then ");
		sb.append("  'XGSG' ");
		sb.append(" when A.C_DT_CODE = 'XZSG_QR' then ");
		sb.append("  'XZSG' ");
		sb.append(" else ");
		sb.append("  ' ' ");
		sb.append(" end as C_DV_TYPE_SUB, ");
		sb.append(" C.C_PORT_CODE as C_port_code, ");
		sb.append(" sec.C_SEC_CODE as C_SEC_CODE,");
		sb.append(" A.C_DT_CODE as C_DT_CODE, ");
		sb.append(" SEC.c_Sec_Var_Code as C_SEC_VAR_CODE, ");
		sb.append(" 'CNY' as C_DC_CODE, ");
		sb.append(" SEC.C_MKT_CODE as C_MKT_CODE, ");
		// Empty or blank source values fall back to PT, WSS_WX and IC_TD; the settlement account
		// join below repeats the same NVL(trim()) forms so it matches the stored values.
		sb.append(" NVL(trim(A.C_DTA_CODE),'PT') AS C_DTA_CODE, ");
		sb.append(" NVL(trim(A.C_DV_ISSUE_MODE),'WSS_WX') AS C_DV_ISSUE_MODE, ");
		sb.append(" NVL(trim(A.C_DV_INVEST_CLS), 'IC_TD') AS C_DV_INVEST_CLS, ");
		sb.append(" A.d_Trade as D_trade, ");
		sb.append(" A.n_Td_Amount as N_td_amount, ");
		sb.append(" A.n_Td_Money as N_TD_MONEY, ");
		sb.append(" A.n_Sett_Money_Due as N_SETT_MONEY_DUE, ");
		sb.append(" A.d_Sett_Due as D_SETT_DUE, ");
		// The actual settlement date is taken from the due date, and D_DATE uses it too.
		sb.append(" A.d_Sett_Due as D_SETT_FACT, ");
		sb.append(" A.C_TD_NO as C_TD_NO, ");
		sb.append(" A.D_SETT_DUE as D_DATE, ");
		sb.append(" 'Z' as C_DATA_IDF, ");
		sb.append(" A.c_cfg_code as c_cfg_code, ");
		sb.append(" 1 as N_CHECK_STATE, ");
		sb.append(" ? as C_UPDATE_BY, ");
		sb.append(" ? as C_UPDATE_TIME, ");
		sb.append(" A.c_Open_Addr as C_OPEN_ADDR, ");
		sb.append(" A.c_Open_Acc_No as C_OPEN_ACC_NO, ");
		sb.append(" A.c_Open_Acc_Name as C_OPEN_ACC_NAME, ");
		sb.append(" C_SJZT, ");
		// The left join keeps trades that have no matching CNY settlement account and stores a
		// single space instead; more than one matching account would duplicate the source row.
		sb.append(" NVL(ST.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE ");
		sb.append(" FROM t_d_od_xgxzls A ");
		// 按证券市场代码和市场关联证券基本信息
		sb .append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE, C_SEC_VAR_CODE, C_DC_CODE, C_DV_QUT_MOD ");
		sb.append(" FROM T_P_SV_SEC_BASE ");
		sb.append(" ) sec ");
		// The source security code is matched against the market-side code C_SEC_MKT_CODE, not
		// C_SEC_CODE, and the internal C_SEC_CODE is what gets stored.
		sb.append(" ON A.C_SEC_CODE = sec.C_SEC_MKT_CODE ");
		sb.append(" AND A.C_MKT_CODE = sec.C_MKT_CODE");
		sb.append("	JOIN T_P_AB_PORT C ");
		// Source C_PORT_CODE holds the asset code; the portfolio code stored in the target comes
		// from T_P_AB_PORT.
		sb.append(" ON A.C_PORT_CODE = C.C_ASS_CODE");
		sb.append(" LEFT JOIN R_P_CO_TD_SETT_CA  ST "); // 这里取得本币资金帐户
		sb.append(" ON C.C_PORT_CODE = ST.C_PORT_CODE ");
		sb.append(" AND ST.C_MKT_CODE = SEC.C_MKT_CODE ");
		sb.append(" AND ST.C_SEC_VAR_CODE=SEC.C_SEC_VAR_CODE ");
		sb.append(" AND ST.C_DT_CODE=A.C_DT_CODE ");
		sb.append(" AND ST.C_DTA_CODE=NVL(trim(A.C_DTA_CODE),'PT') ");
		sb.append(" AND ST.C_DC_CODE='CNY' ");
		sb
				.append(" AND ST.C_DV_ISSUE_MODE=NVL(TRIM(A.C_DV_ISSUE_MODE),'WSS_WX') ");
		
		// REV selects only source rows whose own status is NEW but that have a REV row with the
		// same trade number, portfolio and trade date; the target row must already exist, so REV
		// never inserts, and the MATCHED update is kept only because B.C_SJZT is NEW.
		if ("REV".equals(SJZT)) {
			// 只更新已有交易记录，且对应单据的流程状态须为900、904、909或尚无单据
			sb.append(" JOIN T_D_AC_TRADE_IPO d ");
			sb.append(" on d.c_td_no = A.c_td_no ");
			sb.append(" and  c.c_port_code = d.c_port_code ");
			sb.append(" AND A.C_DT_CODE = D.C_DT_CODE ");
			sb.append(" WHERE A.D_TRADE = ?");
			sb.append("	and C.c_port_code in ( SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// A linked T_C_CM_MGR document blocks the update only when it is for the same trade
			// date and portfolio and its flow state is outside 900, 904 and 909; a trade with no
			// such document at all is still updated.
			sb.append(" AND NOT EXISTS( SELECT 1 FROM T_C_CM_MGR MGR WHERE ");
			sb.append(" D.C_IDEN=MGR.C_IDEN_LINK AND MGR.C_PAY_TYPE IN ('XZSG_QR','XGSG_QR') ");
			sb.append(" AND MGR.FLOWSTATE NOT IN ('900','904','909')");
			// T_C_CM_MGR的交易日期要等于交易的日期
			sb.append(" AND MGR.D_ORD= A.D_TRADE ");
			sb.append(" AND MGR.C_PORT_CODE=C.C_PORT_CODE ");
			sb.append(" ) ");
				
			sb.append(" AND EXISTS( SELECT 1 FROM T_D_OD_XGXZLS LS WHERE LS.C_TD_NO = A.C_TD_NO  ");	
			sb.append(" AND LS.C_PORT_CODE = A.C_PORT_CODE ");	
			sb.append(" AND LS.C_SJZT = 'REV' ");	
			sb.append(" AND LS.D_TRADE= A.D_TRADE ");	
			sb.append(" ) ");
			sb.append(" and  A.C_SJZT = 'NEW'  ");

		} else if ("NEW".equals(SJZT)) {
			// NEW adds only trades with no row in T_D_AC_TRADE_IPO for the same trade number,
			// portfolio and business type, so running it again on the same day inserts nothing
			// more.
			sb.append(" WHERE A.D_TRADE = ?");			
			sb.append("	and C.c_port_code in ( SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// 按成交编号、组合和业务类型判断是否已存在
			sb.append(" AND NOT EXISTS(SELECT 1 FROM T_D_AC_TRADE_IPO D  ");
			sb.append(" WHERE D.C_TD_NO = A.C_TD_NO ");
			sb.append(" AND C.C_PORT_CODE = D.C_PORT_CODE ");
			sb.append(" AND A.C_DT_CODE = D.C_DT_CODE )");
			sb.append(" AND A.C_SJZT = 'NEW'  ");
		}

		// 交易类型
		sb.append(" AND A.C_DT_CODE =?  ) B");
		// The MERGE key is trade date, business type, trade number and portfolio; a trade number
		// that appears twice in the source for the same key makes B hold duplicate rows for one
		// target row and the statement fails.
		sb
				.append(" ON (A.D_TRADE = B.D_TRADE AND A.C_DT_CODE = B.C_DT_CODE AND A.C_TD_NO = B.C_TD_NO and A.c_port_code=B.c_port_code) ");
		sql = buildsql(sb).toString();

		try {
			pst = conn.prepareStatement(sql);
			pst.setString(1, YssContextFactory.getInstance().getUserCode());
			pst.setString(2, YssFun.formatDate(new Date(),
					"yyyyMMdd HH:mm:ss"));
			// The whole run is bound to startDate only, so each call handles a single trade date.
			pst.setDate(3, DbFun.sqlDate(startDate));
			pst.setString(4, tradeType);
			count = pst.executeUpdate();
			if (count > 0) {
				// Only the four combinations of NEW or REV with XGSG_QR or XZSG_QR write a success
				// log; any other trade type updates silently.
				if ("NEW".equals(SJZT) && "XGSG_QR".equals(tradeType)) {
					loginBuilder
							.setBusiItemName(new StringBuilder("[")
									.append(getBusPrefixName())
									.append("]")
									.append(
											"新增新股确认")
									.toString());
					getLogWraper().getExecuteDetailLog().createSuccessTableLog(
							count, loginBuilder);
				} else if ("REV".equals(SJZT) && "XGSG_QR".equals(tradeType)) {
					loginBuilder
							.setBusiItemName(new StringBuilder("[")
									.append(getBusPrefixName())
									.append("]")
									.append(
											"修改新股确认")
									.toString());
					getLogWraper().getExecuteDetailLog().createSuccessTableLog(
							count, loginBuilder);
				} else if ("NEW".equals(SJZT) && "XZSG_QR".equals(tradeType)) {
					loginBuilder
							.setBusiItemName(new StringBuilder("[")
									.append(getBusPrefixName())
									.append("]")
									.append(
											"新增新债确认")
									.toString());
					getLogWraper().getExecuteDetailLog().createSuccessTableLog(
							count, loginBuilder);
				} else if ("REV".equals(SJZT) && "XZSG_QR".equals(tradeType)) {
					loginBuilder
							.setBusiItemName(new StringBuilder("[")
									.append(getBusPrefixName())
									.append("]")
									.append(
											"修改新债确认")
									.toString());
					getLogWraper().getExecuteDetailLog().createSuccessTableLog(
							count, loginBuilder);
				}
			}
		} catch (SQLException ex) {
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("新股新债业务清算");
			loginBuilder
					.setBusiItemName(new StringBuilder("[")
							.append(getBusPrefixName())
							.append("]")
							.append("新股新债业务清算")
							.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("执行新股新债业务清算时失败", ex);
		} finally {
			StringUtil.clearStringBuffer(sb);
			DbFun.closeStatementFinal(pst);
		}
		return count;
	}

	/**
	 * 拼接MERGE语句中匹配时更新、不匹配时插入的部分
	 * @param sb
	 * @return
	 */
	private StringBuffer buildsql(StringBuffer sb) { 
		sb.append(" WHEN MATCHED THEN ");
		sb.append(" UPDATE ");
		sb.append("  SET  ");
		sb.append("  A.C_TD_TYPE        = B.C_TD_TYPE, ");
		sb.append("  A.C_DV_TYPE_SUB    = B.C_DV_TYPE_SUB, ");
		sb.append("  A.C_SEC_CODE       = B.C_SEC_CODE, ");
		sb.append("  A.C_DC_CODE        = B.C_DC_CODE, ");
		sb.append("  A.C_MKT_CODE       = B.C_MKT_CODE, ");
		sb.append("  A.C_DTA_CODE       = B.C_DTA_CODE, ");
		sb.append("  A.C_DV_ISSUE_MODE  = B.C_DV_ISSUE_MODE, ");
		sb.append("  A.C_DV_INVEST_CLS  = B.C_DV_INVEST_CLS, ");
		sb.append("  A.N_TD_AMOUNT      = B.N_TD_AMOUNT, ");
		sb.append("  A.N_TD_MONEY       = B.N_TD_MONEY, ");
		sb.append("  A.N_SETT_MONEY_DUE = B.N_SETT_MONEY_DUE, ");
		sb.append("  A.D_SETT_DUE       = B.D_SETT_DUE, ");
		sb.append("  A.D_SETT_FACT      = B.D_SETT_FACT, ");
		sb.append("  A.D_DATE           = B.D_DATE, ");
		sb.append("  A.C_DATA_IDF       = B.C_DATA_IDF, ");
		sb.append("  A.C_CFG_CODE       = B.C_CFG_CODE, ");
		sb.append("  A.N_CHECK_STATE    = B.N_CHECK_STATE, ");
		sb.append("  A.C_UPDATE_BY      = B.C_UPDATE_BY, ");
		sb.append("  A.C_UPDATE_TIME    = B.C_UPDATE_TIME, ");
		sb.append("  A.C_OPEN_ADDR      = B.C_OPEN_ADDR, ");
		sb.append("  A.C_OPEN_ACC_NO    = B.C_OPEN_ACC_NO, ");
		sb.append("  A.C_OPEN_ACC_NAME  = B.C_OPEN_ACC_NAME, ");
		sb.append("  A.C_CA_CODE_SETT_DUE  = B.C_CA_CODE_SETT_DUE ");
		// Rows coming from the REV branch still carry C_SJZT NEW; this filter stops any source row
		// with another status from overwriting an existing trade.
		sb.append("  WHERE B.C_SJZT = 'NEW' ");
		// 不匹配时
		sb.append(" WHEN NOT MATCHED THEN ");
		sb.append(" INSERT ");
		sb.append("   (C_IDEN, ");
		sb.append("    C_IDEN_SUB, ");
		sb.append("    C_TD_TYPE, ");
		sb.append("    C_DV_TYPE_SUB,	 ");
		sb.append("    C_PORT_CODE,	 ");
		sb.append("    C_SEC_CODE, ");
		sb.append("    C_DT_CODE, ");
		sb.append("    C_SEC_VAR_CODE, ");
		sb.append("    C_DC_CODE, ");
		sb.append("    C_DV_PLAT, ");
		sb.append("    C_MKT_CODE, ");
		sb.append("    C_DTA_CODE, ");
		sb.append("    C_DV_ISSUE_MODE, ");
		sb.append("    C_TD_CHAN_CODE, ");
		sb.append("    C_DV_INVEST_CLS, ");
		sb.append("    C_SH_ACC_CODE, ");
		sb.append("    C_AUX_SIGN, ");
		sb.append("    D_TRADE, ");
		sb.append("    N_TD_AMOUNT, ");
		sb.append("    N_TD_PRICE, ");
		sb.append("    N_TD_MONEY, ");
		sb.append("    N_SETT_MONEY_DUE, ");
		sb.append("    D_SETT_DUE, ");
		sb.append("    C_CA_CODE_SETT_DUE, ");
		sb.append("    D_SETT_FACT, ");
		sb.append("    C_TD_NO, ");
		sb.append("    C_DV_STATE, ");
		sb.append("    C_DATA_IDF, ");
		sb.append("    C_CFG_CODE, ");
		sb.append("    D_DATE, ");
		sb.append("    C_DESC, ");
		sb.append("    N_CHECK_STATE, ");
		sb.append("    C_UPDATE_BY, ");
		sb.append("    C_UPDATE_TIME, ");
		sb.append("    C_CHECK_BY, ");
		sb.append("    C_CHECK_TIME, ");
		sb.append("    C_OPEN_ADDR, ");
		sb.append("    C_OPEN_ACC_NAME, ");
		sb.append("    C_OPEN_ACC_NO, ");
		sb.append("    C_PORT_CODE_SUB) ");
		sb.append(" VALUES ");
		// On insert the price is always 0, and platform, channel, shareholder account, auxiliary
		// sign, state, description, checker fields and sub portfolio are all a single space.
		sb.append("   (SEQU_D_AC_TRADE_IPO.NEXTVAL, ");
		sb.append("    B.C_IDEN_SUB, ");
		sb.append("    B.C_TD_TYPE, ");
		sb.append("    B.C_DV_TYPE_SUB, ");
		sb.append("    B.C_PORT_CODE, ");
		sb.append("    B.C_SEC_CODE, ");
		sb.append("    B.C_DT_CODE, ");
		sb.append("    B.C_SEC_VAR_CODE, ");
		sb.append("    B.C_DC_CODE, ");
		sb.append("    ' ', ");// 交易平台
		sb.append("    B.C_MKT_CODE, ");
		sb.append("    B.C_DTA_CODE, ");
		sb.append("    B.C_DV_ISSUE_MODE, ");
		sb.append("    ' ', ");// 交易渠道
		sb.append("    B.C_DV_INVEST_CLS, ");
		sb.append("    ' ', ");// 股东账号
		sb.append("    ' ', ");// 辅助标识
		sb.append("    B.D_TRADE, ");
		sb.append("    B.N_TD_AMOUNT, "); // 数量
		sb.append("    0, "); // 价格
		sb.append("    B.N_TD_MONEY, "); // 金额
		sb.append("    B.N_SETT_MONEY_DUE, ");
		sb.append("    B.D_SETT_DUE, ");
		sb.append("    B.C_CA_CODE_SETT_DUE, ");
		sb.append("    B.D_SETT_FACT, ");
		sb.append("    B.C_TD_NO, ");
		sb.append("    ' ', ");// 交易状态
		sb.append("    B.C_DATA_IDF, ");
		sb.append("    B.C_CFG_CODE, ");
		sb.append("    B.D_DATE, ");
		sb.append("    ' ', ");// 描述
		sb.append("    B.N_CHECK_STATE, ");
		sb.append("    B.C_UPDATE_BY, ");
		sb.append("    B.C_UPDATE_TIME, ");
		sb.append("    ' ', ");// 复核
		sb.append("    ' ', ");// 复核
		sb.append("    B.C_OPEN_ADDR, ");
		sb.append("    B.C_OPEN_ACC_NAME, ");
		sb.append("    B.C_OPEN_ACC_NO, ");
		sb.append("    ' ') ");
		return sb;
	}
}
