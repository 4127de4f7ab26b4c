package com.brabelor.uco.clear.framework.clr.business.tradeen;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeen.config.TradeEnEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * Clearing process that writes trade detail rows for off-exchange subscription and redemption and
 * for consideration dividend business. It uses the shared connection, date and configuration code
 * of BaseClrProcess.
 */
public class TradeEn extends BaseClrProcess {

    /**
     * SQL生成器
     */
    private SqlBuilder sqlbuilder = null;
    /**
     * 交易表SQL生成器
     */
    private SqlBuilder sqlbuilder_trade = null;

    /**
     * SqlAssistant sql工具类
     */
    private SqlAssistant sqlAssist = null;
    
    /** 
     * 场外申赎业务接口（北京）－红利投资处理
     */
    public String doBusinessForBjcwssHltz() throws Exception {
    	PreparedStatement pst = null;
    	StringBuffer buf = new StringBuffer();
    	HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
        	buf.setLength(0);
        	buf.append(sqlbuilder.buildInsSql());
        	sqlbuilder.setFieldToMaps(hmReplace, "BJCWSS_HLTZ");
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS, ");
			buf.append(" A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_SH_ACC_CODE,A.D_TRADE,A.N_TD_AMOUNT, ");
			buf.append(" A.N_TD_MONEY,A.N_TD_PRICE,A.D_SETT,A.D_SETT_FACT, ");
			buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_CFG_CODE AS C_CFG, ");
			buf.append(" A.D_DATE,A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_NO,A.C_DA_CODE,A.C_APP_NO, ");
			// A row with no matching settlement account still gets inserted, with a single space
			// as C_CA_CODE instead of null.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,  ");
			// The WHERE clause keeps only DJPX_HLTZ rows, so every row inserted here gets '[root]'
			// as C_IDEN_SUB.
			buf.append(" CASE WHEN A.C_DT_TYPE = 'DJPX_HLTZ' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB,C_CFG_CODE,? AS D_EXR ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(" WHERE A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Parameters must follow the order of the placeholders in the SQL text. The builder's
			// own parameters come first, then D_EXR in the select list, then the type, the trade
			// date and the configuration code. The business date is bound twice, once as D_EXR and
			// once as the D_TRADE filter.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "DJPX_HLTZ");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int count = pst.executeUpdate();
            // 处理日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎业务（北京）红利投资处理"); // 业务类型
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
        	// 已记录过日志的异常直接抛出
        	if (ex instanceof LogedException) {
        		throw (LogedException) ex;
        	}
        	// 特定化异常时参数
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);           // 功能模块
            placeHolder.setAnything("场外申赎业务（北京）红利投资处理");            // 功能间异常描述说明
 
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎业务（北京）红利投资处理"); // 业务类型
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
 
            // Every other failure is logged once here and then wrapped, so callers only ever see a
            // LogedException.
            throw new LogedException("执行场外申赎业务（北京）红利投资处理时失败" , ex);
		} finally {
			// The statement and buffer are released on both the success path and the failure path.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
        
    	// Returns null on success, while the other methods return "SUCCESS".
    	return null;
    }
    
    /** 
     * 删除场外申赎中对价派息的流水及其子流水
     */
    public String deleteNFCWSS_FH() throws Exception {
    	StringBuffer buf = new StringBuffer();
    	PreparedStatement delChildernInfoPst = null;
    	PreparedStatement delPst = null;
        
		try {

			buf.append(" DELETE FROM ");
			buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name()).append(" a ");
			buf.append(" WHERE C_IDEN_SUB IN ");
			buf.append(" (select C_IDEN as C_IDEN_SUB from ");
			buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
			buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? AND C_TD_TYPE = 'DJPX' AND C_DATA_IDF = 'Z' AND D_DATE = ?) ");

			// Child rows must be deleted first. The subquery finds them through their parents'
			// C_IDEN, so once the parents are gone the children could no longer be found and would
			// stay behind.
			delChildernInfoPst = conn.prepareStatement(buf.toString());
			delChildernInfoPst.setString(1, cfgCode);
			delChildernInfoPst.setDate(2, DbFun.sqlDate(date));
			delChildernInfoPst.executeUpdate();
			
			StringUtil.clearStringBuffer(buf);

			// This deletes the parent DJPX rows with the same port, configuration code and date
			// filter used to find the children above.
			buf.append(" DELETE FROM ");
			buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
			buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? AND C_TD_TYPE = 'DJPX' AND C_DATA_IDF = 'Z' AND D_DATE = ? ");

			delPst = conn.prepareStatement(buf.toString());
			delPst.setString(1, cfgCode);
			delPst.setDate(2, DbFun.sqlDate(date));
			delPst.executeUpdate();

		} catch (Exception ex) {
			// 特定化异常时参数
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear); // 功能模块
			placeHolder.setAnything("删除场外申赎处理"); // 功能间异常描述说明

			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除场外申赎处理"); // 业务类型
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("删除场外申赎处理", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(delChildernInfoPst,delPst);
		}
		return "SUCCESS";
    }
    
    /** 
     * 场外申赎分红派息处理：插入分红派息流水，再按分红到账数据更新应结算金额和日期
     */
    public String doNFCWSSProcess_FHPX() throws Exception {
    	PreparedStatement fhpxPst = null;
    	PreparedStatement fhdzPst = null;
    	ResultSet rs = null;	
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			StringBuffer sqlBuilder = new StringBuffer();
			sqlBuilder.append(sqlbuilder.buildInsSql());//插入
			sqlbuilder.setFieldToMaps(hmReplace, "NFCWSS_DJPX");
			//查询语句
			sqlBuilder.append(" SELECT ");
			sqlBuilder.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			sqlBuilder.append(" FROM( ");

			sqlBuilder.append(" SELECT ");
			// For the settlement fields, the due amount, due date and registration date start out
			// as the trade money, settlement date and date. The UPDATE below overwrites the first
			// two when a matching FHDZ row exists.
			sqlBuilder.append("	FHPX.*, FHPX.n_Td_Money as n_Sett_Money_Due, FHPX.d_Sett as D_Sett_Due, FHPX.d_Date as D_REG, ' ' as c_Iden_Sub, ");
			sqlBuilder.append("	NVL(SETTCA.C_CA_CODE,' ') AS c_ca_code_sett_due ");
			sqlBuilder.append(" FROM R_D_OS_TRADE FHPX ");
			
			// 添加左关联SETTCA
			sqlBuilder.append(sqlAssist.buildLeftJoinSettCaSql("FHPX", "SETTCA"));
			
			// This insert has no port, date or configuration filter, so it takes every DJPX_FHPX
			// row in R_D_OS_TRADE.
			sqlBuilder.append("WHERE FHPX.C_DT_TYPE = 'DJPX_FHPX' ");
			
			sqlBuilder.append(" ) ");
			
			String sql = sqlBuilder.toString();
			fhpxPst = conn.prepareStatement(sql);
			int index = 0;
			sqlbuilder.setStatement(fhpxPst, index);
			int count = fhpxPst.executeUpdate();
			
			//修改应结算金额/应结算日期/实际结算日期
			StringUtil.clearStringBuffer(sqlBuilder);
			
			sqlBuilder.append(" UPDATE T_D_AC_TRADE_EN FHPX SET(N_SETT_MONEY_DUE,D_SETT_DUE,D_SETT_FACT) = ");
			sqlBuilder.append("(SELECT FHDZ.N_TD_MONEY AS N_SETT_MONEY_DUE,FHDZ.D_SETT AS D_SETT_DUE,FHDZ.D_SETT AS D_SETT_FACT ");
			sqlBuilder.append(" FROM R_D_OS_TRADE FHDZ WHERE FHDZ.C_DT_TYPE = 'DJPX_FHDZ' AND FHPX.C_PORT_CODE = FHDZ.C_PORT_CODE AND FHPX.C_SEC_CODE = FHDZ.C_SEC_CODE AND ");	
			sqlBuilder.append(" FHPX.D_TRADE = FHDZ.D_TRADE AND FHPX.C_TD_CHAN_CODE = FHDZ.C_TD_CHAN_CODE) ");
			// The EXISTS clause limits the update to rows that have a matching FHDZ record.
			// Without it, rows with no match would have all three settlement columns set to null.
			// The match is on port, security, trade date and channel. If more than one FHDZ row
			// matches one target row, the scalar subquery fails the whole statement.
			sqlBuilder.append(" WHERE EXISTS (SELECT FHDZ.N_TD_MONEY AS N_SETT_MONEY_DUE,FHDZ.D_SETT AS D_SETT_DUE  ");
			sqlBuilder.append(" FROM R_D_OS_TRADE FHDZ WHERE FHDZ.C_DT_TYPE = 'DJPX_FHDZ' AND FHPX.C_PORT_CODE = FHDZ.C_PORT_CODE AND FHPX.C_SEC_CODE = FHDZ.C_SEC_CODE AND ");	
			sqlBuilder.append(" FHPX.D_TRADE = FHDZ.D_TRADE AND FHPX.C_TD_CHAN_CODE = FHDZ.C_TD_CHAN_CODE ) AND FHPX.C_DT_CODE = 'DJPX_FHPX' ");

			fhdzPst = conn.prepareStatement(sqlBuilder.toString());
			int updateCount = fhdzPst.executeUpdate();

			// 处理日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "对价派息(分红派息)"); // 业务类型
			// The same builder is reused for two success entries, one for the insert count and one
			// for the update count.
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			
			// 处理日志
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "更新对价派息(分红派息)"); // 业务类型
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(updateCount, loginBuilder);
		} catch (Exception ex) {
			// 特定化异常时参数
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear); // 功能模块
			placeHolder.setAnything("场外申赎分红派息处理"); // 功能间异常描述说明

			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎分红派息处理"); // 业务类型
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("场外申赎分红派息处理", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(fhpxPst);
			DbFun.closeStatementFinal(fhdzPst);
		}
		return "SUCCESS";
    }
    
    /** 
     * 场外申赎分红转投处理：按已生成的分红派息流水插入分红转投流水
     */
    public String doNFCWSSProcess_FHZT() throws Exception {
    	PreparedStatement pst = null;
    	ResultSet rs = null;	
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			StringBuffer sqlBuilder = new StringBuffer();
			sqlBuilder.append(sqlbuilder.buildInsSql());//插入
			sqlbuilder.setFieldToMaps(hmReplace, "NFCWSS_DJPX");
			//查询语句
			sqlBuilder.append(" SELECT ");
			sqlBuilder.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			sqlBuilder.append(" FROM( SELECT "); 
			sqlBuilder.append("   FHQZT.C_PORT_CODE,FHQZT.C_SEC_CODE,FHQZT.C_DC_CODE,FHPX.C_TD_CHAN_CODE,FHPX.C_DV_INVEST_CLS,FHPX.c_Sh_Acc_Code,FHPX.D_TRADE,FHQZT.C_DV_PLAT,FHQZT.C_DT_TYPE, ");
			// The due settlement amount is the dividend minus the reinvested part, with nulls
			// counted as 0. For example, 1000 paid and 600 reinvested gives 400 due. With no FHQZT
			// money the full 1000 stays due.
			sqlBuilder.append("   FHQZT.n_Td_Amount,FHQZT.n_Td_Money,(nvl(FHPX.n_Td_Money,0) - nvl(FHQZT.n_Td_Money,0)) as n_Sett_Money_Due,FHQZT.d_Sett as D_Sett_Due,FHQZT.C_TD_NO,FHPX.C_DV_ISSUE_MODE, ");
			// c_Iden_Sub points at the FHPX row's C_IDEN, which links each reinvestment row to its
			// dividend row as a child.
			sqlBuilder.append("   FHPX.c_Ca_Code_Sett_Due,FHQZT.d_Sett as D_REG,FHPX.c_Iden as c_Iden_Sub,FHQZT.C_AUX_SIGN,FHQZT.C_SEC_VAR_CODE,FHQZT.D_SETT_FACT,FHQZT.c_Mkt_Code,FHQZT.C_DTA_CODE ");
			sqlBuilder.append(" FROM (SELECT * FROM R_D_OS_TRADE WHERE C_DT_TYPE = 'DJPX_FHQZT') FHQZT ");
			// This reads FHPX rows already written to T_D_AC_TRADE_EN, so it must run after
			// doNFCWSSProcess_FHPX. DISTINCT stops identical duplicate FHPX rows from inserting
			// the same FHQZT row more than once.
			sqlBuilder.append(" JOIN (SELECT DISTINCT * FROM T_D_AC_TRADE_EN WHERE C_DT_CODE = 'DJPX_FHPX') FHPX "); 
			sqlBuilder.append(" ON (FHPX.C_PORT_CODE = FHQZT.C_PORT_CODE AND FHPX.C_SEC_CODE = FHQZT.C_SEC_CODE AND FHPX.D_TRADE = FHQZT.D_TRADE AND FHPX.C_TD_CHAN_CODE = FHQZT.C_TD_CHAN_CODE)) ");
			String sql = sqlBuilder.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();

			// 处理日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "对价派息(分红转投)"); // 业务类型
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			// 特定化异常时参数
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear); // 功能模块
			placeHolder.setAnything("场外申赎分红转投处理"); // 功能间异常描述说明

			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎分红转投处理"); // 业务类型
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("场外申赎分红转投处理", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return "SUCCESS";
    }
    
    /**
     * 从交易数据表导入对价派息业务数据
     */
    public String doDjpxYwProcess() throws Exception {
    	StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "DJPXYW_PHPX");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// DJPX_HLTZ rows always get a blank CA code. Other rows take the joined settlement
			// account, which may be null when no account matches.
			buf.append(" FROM (SELECT TRADE.*, CASE WHEN C_BUSI_TYPE='DJPX_HLTZ' THEN ' '  ELSE SETTCA.C_CA_CODE END AS C_CA_CODE FROM ( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_TD_TYPE = ? AND C_CFG_CODE = ? AND D_TRADE = ? ) TRADE ");
			
			// 添加左关联SETTCA
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The values bind in placeholder order after the builder's parameters: trade type,
			// configuration code, then trade date.
			pst.setString(index++, "DJPX");
			pst.setString(index++, this.getCfgCode());
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			// The row count goes to the run log instead of the detail table log used by the other
			// methods.
			runLog.appendFormartMes("对价派息业务接口－对价派息", rowCount);
		} catch (Exception ex) {
			// Exceptions are rethrown as they are, without the error logging done by the other
			// methods.
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
    }
}
