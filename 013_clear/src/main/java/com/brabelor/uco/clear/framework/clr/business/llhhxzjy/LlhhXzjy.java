/*
 * Regenerates interest rate swap trades for the run date and configuration code. doTradeSwap first
 * calls deleteTradeSwap, then inserts into T_D_AC_TRADE_SWAP the R_D_OS_TRADE rows of that
 * configuration code. These rows are joined with a trade date parameter, settlement data, security
 * names and the settlement investment class. init must run first to create the SqlBuilder and
 * SqlAssistant used to build the insert. On success the row count goes to the run log, the logger
 * and the execution detail log. On failure an error entry is written and a LogedException is
 * thrown.
 */
package com.brabelor.uco.clear.framework.clr.business.llhhxzjy;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.llhhxzjy.config.llhhxzjyTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * 利率互换交易
 *
 */
public class LlhhXzjy extends BaseClrProcess {
	
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;
	
	public LlhhXzjy(){
	}
	@Override
	public void init() throws Exception {
		this.sqlAssist_tradeIvt = new SqlAssistant();
		this.sqlbuilder = new SqlBuilder(llhhxzjyTabEnum.T_D_AC_TRADE_SWAP, this);
	}
	
	/**
	 *利率互换交易表
	 *@return
	 *@throws Exception
	 */
	public String doTradeSwap() throws Exception {
		// This call runs outside the try block, so a delete failure propagates as the raw
		// exception and the error table entry below is not written.
		this.deleteTradeSwap();//先删除T_D_AC_TRADE_SWAP表中的数据
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmRepFields = null;
		try {
			hmRepFields = new HashMap<String, String>();
			//将利率互换交易远端数据初始化到Map中，因为远端和本地数据存在不一致的地方，在插入的时候需要转化本地REPALCE数据到哈希表
			this.sqlbuilder.setFieldToMaps(hmRepFields, "SWAP");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (");
			buf.append(" select  A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE,A.D_DATE,A.C_DT_TYPE,A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE,A.C_DC_CODE,A.C_SEC_CODE_OLD, ");
			buf.append(" A.C_MKT_CODE,A.C_TD_TYPE,A.C_TD_CHAN_CODE,A.N_TD_AMOUNT,A.N_TD_PRICE,A.N_TD_MONEY,A.C_APP_NO,A.C_SEC_VAR_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS, ");
			buf.append(" A.C_AUX_SIGN,A.D_SETT,A.N_SETT_MONEY_T,A.C_DC_CODE_SETT,A.N_SETT_MONEY_S,A.N_RATE,A.C_TD_NO,A.N_JYFY,A.N_YJ,A.N_LX,A.C_PATH,A.C_DV_QUT_MOD,A.C_DV_PLAT,A.C_DA_CODE, ");
			buf.append(" A.C_DV_TYPE_SUB,A.D_SETT_FACT,A.ID_D_AC_TD_IVT,A.C_BUSI_TYPE,A.N_YHS,A.N_GHF,A.N_JSOF,A.N_JSUF,A.N_FXJ,A.N_ZGF,A.N_QTF,A.N_DC_RATE,A.C_OPEN_ACC_NO,A.C_OPEN_ACC_NAME, ");
			buf.append(" A.C_OPEN_ADDR,A.C_PAY_NUMBER,A.C_PAY_USAGE,A.C_DESC,A.C_FILES,A.N_JYJ,A.N_SBCB,A.N_SBGZZZ,A.N_INCOME,A.C_DATA_STATE,A.C_SETT_MODE,A.C_DV_RTA,A.C_TD_CJ_NO,A.C_OPEN_ACC_NO_I, ");
			buf.append(" A.C_OPEN_ACC_NAME_I,A.C_OPEN_ADDR_I,A.C_OPEN_BANK_CODE_I,A.C_OPEN_BANK_CODE,A.N_ORDER, ");
			
			
			// When the parameter value is '1', the trade date becomes the row's D_DATE; when it is
			// null or any other value, A.D_TRADE is kept.
			buf.append(" CASE WHEN PARAM.C_DV_PARAMS_VALUE = '1' THEN A.D_DATE ELSE  A.D_TRADE END AS D_TRADE , ");
			// The placeholder here receives the user code. A missing settlement account code
			// becomes a single space instead of null.
			buf.append("  ? AS C_USER,nvl(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,base.c_sec_desc as c_sec_desc, ");
			// 投资类型优先取结算投资分类，没有则取原交易里的投资类型
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			
			buf.append(" FROM R_D_OS_TRADE A ");
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinParamSql("A", "PARAM","CO_LLHH_KCJYRQ_SFYDRWJMRQWZ"));

			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			// 证券简称取代码+名称
			buf.append(" left join (select c_sec_code||c_sec_name as c_sec_desc,c_sec_code,C_MKT_CODE,c_sec_name from T_P_SV_SEC_BASE )base on a.c_sec_code=base.c_sec_code AND base.C_MKT_CODE='XCFE'");
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_CFG_CODE=?");
			buf.append(")");
			
			sql = buf.toString();
			
			pst = conn.prepareStatement(sql);
			int index = 0;
			// JDBC parameters are positional, so the user code, run date and configuration code
			// must follow the order of their placeholders in the assembled text, including any
			// inside the SqlAssistant fragments. Reordering the appended pieces means reordering
			// these binds.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, AppContext.getInstance().getUserCode());// C_USER
			pst.setDate(index++, DbFun.sqlDate(date));// D_DATE
            pst.setString(index++, cfgCode);//C_CFG_CODE
            // The same count feeds three logs: the run log, the class logger together with the
            // interface and portfolio codes, and the success entry in the execution detail log.
            int count = pst.executeUpdate();
            this.getRunLog().appendFormartMes("利率互换业务", count);
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【"+clrCode+"】,组合【"+portCode+"】,产生当日新增交易要素明细【"+count+"】条！");
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
      		loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"产生当日新增交易要素明细");
      		this.getLogWraper().getExecuteDetailLog().createSuccessTableLog( count, loginBuilder);
		} catch (Exception ex) {
			// The error entry records function code assetclear, info type E006 and the
			// ClearActivator class. The original exception is kept as the cause of the
			// LogedException.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
      		InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      		placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生当日新增交易要素明细");
      		loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"产生当日新增交易要素明细");
      		loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder, ClearActivator.class, ex);
      		this.getLogWraper().getExecuteDetailLog().createErrorTableLog( loginBuilder);
      		throw new LogedException("利率互换"+"-"+"产生当日新增交易要素明细"+"执行失败",ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	/**
	 * 删除利率互换交易表的数据，用于重新计算
	 * @return
	 */
	public int deleteTradeSwap() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
        try {           
            StringBuffer buf = new StringBuffer();
            buf.append(" DELETE FROM T_D_AC_TRADE_SWAP A");
            // The delete is limited to portfolios listed in R_D_CLR_PARAM, the run date, the
            // configuration code and rows marked 'Z'. Rows with any other C_DATA_IDF stay in
            // place.
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.getDate()));
            pst.setString(2, this.getCfgCode());
            delCount = pst.executeUpdate();
        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
	}
}
