package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Clearing step that loads converted trade rows into T_D_AC_TRADE_IVT and removes earlier imports;
 * conn, cfgCode, date, clrCode, portCode, logger and runLog come from BaseClrProcess.
 */
public class TradeIvt extends BaseClrProcess {

	/**
	 *
	 * @Title: caIsNull
	 * @Description:  查询未匹配到结算账户的组合代码，以逗号分隔；没有则返回null
	 * 
	 * @return
	 */
	private String caIsNull() {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		try {
			buf.append(" select distinct C_PORT_CODE FROM ");
			// A trade with no matching settlement-account row gets a single blank, so trim() turns
			// it back into null for the filter below; a blank C_CA_CODE in the config is caught
			// the same way.
			buf.append("(select a.*, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code ");
			buf.append(" from R_D_OS_TRADE a ");
			buf.append(" left join (select C_PORT_CODE, ");
			buf.append(" C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, c_dc_code,C_DTA_CODE ");
			buf.append(" from R_P_CO_TD_SETT_CA ) settCA ");
			buf.append(" on a.C_PORT_CODE = settCA.C_PORT_CODE ");
			buf.append(" and a.C_MKT_CODE = settCA.C_MKT_CODE ");
			buf.append(" and a.C_DT_TYPE = settCA.C_DT_CODE ");
			buf.append(" and a.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE ");
			buf.append(" and a.C_TD_CHAN_CODE = settCA.C_TD_CHAN_CODE ");
			buf.append(" and a.C_DTA_CODE = settCA.C_DTA_CODE ");
			buf.append(" and a.c_dc_code_sett = settCA.c_dc_code) ");
			buf.append(" where trim(C_Ca_Code) is  null ");
			sql = buf.toString();

			pst = this.conn.prepareStatement(sql);
			rs = pst.executeQuery();
			// The buffer is reused to collect port codes, so the SQL text must already have been
			// copied into sql.
			buf.setLength(0);
			while (rs.next()) {
				buf.append(rs.getString("C_PORT_CODE")).append(",");
			}
			// Drops the trailing comma, e.g. "P1,P2," becomes "P1,P2"; no rows gives null rather
			// than an empty string.
			if (buf.length() > 0) {
				buf.deleteCharAt(buf.length() - 1);
				return buf.toString();
			}
			return null;
		} catch (SQLException e) {
			logger.log(e.getMessage());
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	public void doQDIIBwProcess() throws Exception {
		// 先删除交易数据
		delete();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";

		try {
			buf.append(" INSERT INTO T_D_AC_TRADE_IVT( ");
			buf.append(" C_IDEN,C_DV_TYPE_SUB,C_DV_PLAT,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,");
			buf.append(" C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_TD_CHAN_CODE,N_SETT_MONEY_FACT,");
			buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_code,");
			buf.append(" D_TRADE ,N_TD_MONEY, D_SETT_FIRST, C_CA_CODE_SETT_FIRST, ");
			buf.append(" N_TD_AMOUNT, N_INCOME, N_SETT_MONEY_FIRST, N_SETT_MONEY_DUE, ");
			buf.append("  D_SETT_DUE,C_CA_CODE_SETT_DUE, D_SETT_FACT, C_SEC_CODE_TAG , ");
			buf.append(" N_TD_PRICE, "
					+ "/*N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, C_TD_NO ");
			// The two placeholders are the updater and the checker, both set to the current user,
			// and N_CHECK_STATE is fixed at 1, so the rows are stored as already checked.
			buf.append(" )SELECT ID_D_AC_TD_IVT, C_TD_TYPE AS C_DV_TYPE_SUB,C_DV_PLAT,1,?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
			buf.append(" ?,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'), ");
			buf.append(" C_DTA_CODE,'SS','IC_TD',C_TD_CHAN_CODE,N_SETT_MONEY_T AS N_SETT_MONEY_FACT,");
			buf.append(" D_DATE,C_TD_TYPE,C_PORT_CODE,C_SEC_CODE,C_CFG_CODE,c_dt_type,");
			// Both the first and the due settlement account take the matched C_CA_CODE; trades
			// with no account still get inserted, carrying a single blank.
			buf.append(" D_TRADE ,N_TD_MONEY,D_TRADE as D_SETT_FIRST,C_CA_CODE as C_CA_CODE_SETT_FIRST, ");
			// The same N_SETT_MONEY_T feeds the fact, first and due settlement amounts, and D_SETT
			// feeds both the due and fact dates.
			buf.append(" N_TD_AMOUNT,N_LX as N_INCOME,N_SETT_MONEY_T as N_SETT_MONEY_FIRST,N_SETT_MONEY_T as N_SETT_MONEY_DUE, ");
			buf.append(" D_SETT as D_SETT_DUE,C_CA_CODE as C_CA_CODE_SETT_DUE,D_SETT as D_SETT_FACT,C_SEC_CODE as C_SEC_CODE_TAG , ");
			buf.append(" N_TD_PRICE,/*N_SETT_MONEY_S as N_SETT_MONEY_SETT,*/C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE, C_TD_NO AS C_TD_NO ");
			// The left join keeps every R_D_OS_TRADE row even without a match, but several
			// matching settlement rows would insert one copy per match.
			buf.append(" FROM (select a.*, nvl(settCA.C_Ca_Code, ' ') as C_Ca_Code ");
			buf.append(" from R_D_OS_TRADE a ");
			buf.append(" left join (select C_PORT_CODE, ");
			buf.append(" C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, c_dc_code,C_DTA_CODE ");
			buf.append(" from R_P_CO_TD_SETT_CA ) settCA ");
			buf.append(" on a.C_PORT_CODE = settCA.C_PORT_CODE ");
			buf.append(" and a.C_MKT_CODE = settCA.C_MKT_CODE ");
			buf.append(" and a.C_DT_TYPE = settCA.C_DT_CODE ");
			buf.append(" and a.C_SEC_VAR_CODE = settCA.C_SEC_VAR_CODE ");
			buf.append(" and a.C_TD_CHAN_CODE = settCA.C_TD_CHAN_CODE ");
			buf.append(" and a.C_DTA_CODE = settCA.C_DTA_CODE ");
			buf.append(" and a.c_dc_code_sett = settCA.c_dc_code and a.c_dta_code=settCA.C_DTA_CODE ) ");

			sql = buf.toString();
			pst = this.conn.prepareStatement(sql);
			pst.setString(1, AppContext.getInstance().getUserCode());
			pst.setString(2, AppContext.getInstance().getUserCode());
			int count = pst.executeUpdate();

			runLog.appendFormartMes("\u0051\u0044\u0049\u0049\u4e1a\u52a1-\u5f6d\u535a\u4ea4\u6613\u6570\u636e\u0028\u5fc5\u6c83\u0029", count);
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("QDII业务接口的处理(必沃)");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			logger.log("保存QDII业务接口的处理(必沃)时失败!", ex);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);// 模块id(assetclear
															// 清算)
			placeHolder.setAnything("QDII业务接口的处理(必沃)");// 描述信息
			loginBuilder.setBusiItemName("QDII业务接口的处理(必沃)");// 必须，同上
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);// 插入自己自定义日志
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// Wrapped in LogedException after the error table log is written, so callers see the
			// failure already recorded.
			throw new LogedException("保存QDII业务接口的处理(必沃)时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 删除当前配置与日期下的交易数据及其费用数据
	 */
	public String deleteForOMGEOJS() throws Exception {
		// Deletes the fee rows, then the trade rows, for the current configuration and date; rows
		// still checked as 1, marked 'Z', or of type CNSS are kept.
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();

		try {
			// Fees go first because they are found through EXISTS on the parent trade's C_IDEN;
			// once the trades are gone, their fees could no longer be matched.
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" B WHERE ");
			// Only ports listed in R_D_CLR_PARAM are cleared, and the trade filter must stay the
			// same as in the second statement so that fees and trades are deleted together.
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");

			pst1 = this.conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();
			buf.setLength(0);
			
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");// 不删除CNSS类型的交易
			pst2 = this.conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			pst2.executeUpdate();

			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + clrCode + "】," + "组合【" + portCode + "】,删除交易数据、费用数据！");
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);// 模块id(assetclear
															// 清算)
			placeHolder.setAnything("删除交易数据、费用数据");// 描述信息
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除交易数据、费用数据");// 必须，同上
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);// 插入自己自定义日志
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("删除交易数据、费用数据时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null on success; failures throw instead.
		return null;
	}

}
