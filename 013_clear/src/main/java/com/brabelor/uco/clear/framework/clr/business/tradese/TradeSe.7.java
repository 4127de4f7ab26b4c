package com.brabelor.uco.clear.framework.clr.business.tradese;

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
import java.util.HashMap;

public class TradeSe extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	
	/**
	 * This inserts fund conversion trades into the target built by sqlbuilder. Each ZQZH trade is
	 * paired with a matching 证券增加 record of type B for the same business date. It always returns
	 * null.
	 */
	private String doJJZHProcessForCjyl() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql="";
		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			//-------1.构造插入sql-------
			sqlAssist_tradeIvt = new SqlAssistant();
			
			// The field map uses ZQZH_JJZH. The same code is used in ZSSProcess, so the fee step
			// finds both kinds of row under it.
			sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_JJZH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM (SELECT TRADE.*,'SS' AS C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");	
			buf.append(" FROM ( ");
			buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
			buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
			// ' OTC' is appended to the paired security code. For example, 000001 becomes "000001
			// OTC".
			buf.append(" A.N_TD_MONEY, B.C_SEC_CODE_I||' OTC' AS C_SEC_CODE_I, B.N_TD_AMOUNT_I, B.N_TD_MONEY_I,B.N_SETT_MONEY_DUE, B.C_DC_CODE_I,B.C_DT_CODE_I, ");
			buf.append(" B.C_MKT_CODE_I,B.C_DTA_CODE_I, B.C_DV_ISSUE_MODE_I FROM  ");
			buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
			buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY,C_TD_NO ");
			buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_JJZH' AND C_TD_TYPE = 'ZQZH') A ");									
			buf.append(" JOIN (select  B.C_PORT_CODE, A.C_SEC_CODE AS C_SEC_CODE_I, A.C_YWLX, 'ZQZH_JJZH' as C_DT_CODE, ");		
			buf.append(" A.D_TRADE, A.D_RQDATE,0 as N_SETT_MONEY_DUE, abs(A.N_AMOUNT) as N_TD_AMOUNT_I, abs(A.N_BDCB_MONEY) as N_TD_MONEY_I, A.C_GDDM as C_SH_ACC_CODE_I, ");
			buf.append(" A.C_XWDM as C_TD_CHAN_CODE_I, 'SS' as C_DV_ISSUE_MODE_I, 'PT' as C_DTA_CODE_I, 'COTC' as C_MKT_CODE_I, ");
			buf.append(" 'CNY' as C_DC_CODE_I,' ' as C_DT_CODE_I from ( ");
			buf.append(" SELECT C_SEC_CODE,C_YWLX,N_BDCB_MONEY,D_TRADE,"); 
			buf.append(" D_RQDATE,N_AMOUNT,C_GDDM,C_XWDM,C_JJ_CODE     ");
			buf.append("    FROM T_D_OD_JJ_HBJJZHFH_CJYL               ");
			buf.append("   WHERE d_rqdate = ?                          ");
			// Oracle treats a SUBSTR start of 0 as 1, so this checks the first character of C_YWLX
			// in either case.
			buf.append("     AND SUBSTR(C_YWLX, 0, 1) IN ('B', 'b')    ");
			// Zero amounts are dropped here. They could never match a trade anyway, because the
			// join requires equal amounts.
			buf.append("     AND C_OPERAT_TYPE = '证券增加' AND N_AMOUNT<>0 ");
			buf.append(" ) A ");
			// A port is taken only if it is checked (N_CHECK_STATE = 1) and the business date
			// falls within its build and close dates, inclusive. Its C_ASS_CODE links it to the
			// fund code in the source rows.
			buf.append(" JOIN (SELECT C_PORT_CODE, C_ASS_CODE FROM T_P_AB_PORT WHERE N_CHECK_STATE = 1 AND ? BETWEEN D_BUILD AND D_CLOSE ");
			buf.append(" AND C_PORT_CODE IN (SELECT * FROM R_D_CLR_PARAM)) B ON A.C_JJ_CODE=B.C_ASS_CODE ) B ON A.C_PORT_CODE=B.C_PORT_CODE ");
			// Trades are paired only when the amounts match exactly. B's amount is abs(N_AMOUNT),
			// so a negative source amount of -100 pairs with a trade amount of 100.
			buf.append(" AND A.N_TD_AMOUNT = B.N_TD_AMOUNT_I");
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));  //加上证券子账户编号
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));  //加上投资分类
			// Only ports in R_D_CLR_PARAM are kept. The same filter already applies inside B, so
			// this also guards rows coming from A.
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");//只处理R_D_CLR_PARAM中拥有的组合
			buf.append(" AND TRADE.D_TRADE = ? ");
			buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
			buf.append(" ) ");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			// The builder's own parameters must be bound first. After them come three dates in
			// this order: d_rqdate, the port's BETWEEN D_BUILD AND D_CLOSE check, and
			// TRADE.D_TRADE. All three take the same business date.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++,DbFun.sqlDate(date));
			// The inserted row count is written to the success log. A count of zero is logged as a
			// success too.
			int rowCount = pst.executeUpdate();
			//----3.日志记录----
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("开发基金转换业务-示例客户").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开发基金转换业务-示例客户");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("开发基金转换业务-示例客户").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Every failure is logged once here and then wrapped, so callers get a LogedException.
			throw new LogedException("开发基金转换业务-示例客户插入数据失败", ex);
		}finally{
			// The statement is closed and the buffer cleared on success and on failure alike.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * <pre>
	 * ZSS证券转上市
	 * </pre>
	 */
	public String ZSSProcess() throws Exception {
		// The INFI_JY_KFJJGY_EXCEL configuration takes a separate path. None of the SQL below runs
		// for it.
		if ("INFI_JY_KFJJGY_EXCEL".equals(cfgCode)){
			return ZSSProcess2();
		}
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql="";
		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			//-------1.构造插入sql-------
			sqlAssist_tradeIvt = new SqlAssistant();
			
			sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_JJZH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			// Rows from this path carry issue mode WSS_WS. The fund conversion path uses SS.
			buf.append(" FROM (SELECT TRADE.*,'WSS_WS' AS C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");	
			buf.append(" FROM ( ");
			buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
			buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
			buf.append(" A.N_TD_MONEY, B.C_SEC_CODE_I||' OTC' AS C_SEC_CODE_I, B.N_TD_AMOUNT_I, B.N_TD_MONEY_I,B.N_SETT_MONEY_DUE FROM  ");
			buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
			buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY ");
			buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_ZSS') A  JOIN ");									
			buf.append(" (select D_BUSI_DATE AS D_DATE, A.C_TD_NO, B.C_PORT_CODE, A.C_SEC_CODE AS C_SEC_MKT_CODE, A.C_DT_CODE, A.C_DV_INVEST_CLS, ");
			buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, ");
			buf.append(" A.N_FEE_MONEY_ZH, A.C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I from T_D_OD_AC_TRADE_SALE A ");
			buf.append(" JOIN T_P_AB_PORT B ON B.C_PORT_CODE=B.C_ASS_CODE) B ON A.C_PORT_CODE=B.C_PORT_CODE ");
			buf.append(" AND A.D_TRADE=B.D_TRADE AND A.C_DT_TYPE=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE ");
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));  //加上证券子账户编号
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));  //加上投资分类
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");//只处理R_D_CLR_PARAM中拥有的组合
			buf.append(" AND TRADE.D_trade = ? ");
			buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
			buf.append(" ) ");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			// Only one date follows the builder's parameters here, for TRADE.D_trade. ZSS rows are
			// not filtered by date anywhere else.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			//----3.日志记录----
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("转上市业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			// The fee step runs only after the listing insert has succeeded, so the
			// T_D_AC_TRADE_SE rows it joins to already exist.
			doJJZHFeeBusiness("ZQZH_ZSS");
		} catch (Exception ex) {
			// A LogedException from doJJZHFeeBusiness has already written its error log. It is
			// rethrown as it is, so the failure is not logged a second time as a listing failure.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("转上市业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("转上市业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行转上市业务失败", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * <pre>
	 * 基金转换转换费
	 * 转出费、转换费、转上市转换费
	 * </pre>
	 */
	public void doJJZHFeeBusiness(String cfg_code) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		try {
			// This runs before the insert so that a rerun does not add duplicate fees. It removes
			// only XSL_ZCF fees whose parent row is still in T_D_AC_TRADE_SE. Other fee codes are
			// left alone.
			buf.append(" DELETE FROM T_D_AC_TRADE_SE_FEE A WHERE A.C_IDEN_RELA in (select C_IDEN from T_D_AC_TRADE_SE) and A.C_FEE_CODE='XSL_ZCF'");//只删除XSL_ZCF费用
			pst1 = conn.prepareStatement(buf.toString());
			pst1.executeUpdate();
			
			// The buffer is cleared and reused for the insert.
			buf.setLength(0);
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D)  ");
			buf.append(" SELECT  SEQU_D_AC_TRADE_SE_FEE.NEXTVAL, A2.C_IDEN AS C_IDEN_RELA,  ");
			buf.append(" 'XSL_ZCF' AS C_FEE_CODE,N_JYFY AS N_FEE_MONEY, ");
			buf.append(" 'CNY' AS C_DC_CODE,0 AS N_FEE_MONEY_D ");
			buf.append(" FROM (SELECT  *  FROM R_D_OS_TRADE ");  
			// NVL(N_JYFY,0) > 0 skips null and zero fees, so no zero-value fee row is inserted.
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND NVL(N_JYFY,0) > 0 ) A1  ");
			buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SE  ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");//只处理R_D_CLR_PARAM中拥有的组合
			buf.append("  )A2 ");
			// Each fee is attached by matching date, port, security and trade money. If several
			// trade rows match, several fee rows are inserted.
			buf.append(" ON A1.D_TRADE=A2.D_TRADE ");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
			buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
			buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY  ");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, cfg_code);
			// Rows for ZQZH_ZSS are taken from R_D_OS_TRADE under their own type, but are matched
			// against T_D_AC_TRADE_SE rows under ZQZH_JJZH. This is because ZSSProcess builds its
			// field map with ZQZH_JJZH. Any other code is used unchanged on both sides.
			pst.setString(2,"ZQZH_ZSS".equals(cfg_code)?"ZQZH_JJZH":cfg_code);
			int rowCount = pst.executeUpdate();
			if(cfg_code.equals("ZQZH_JJZH")){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
						.append("基金转换转换费").toString());
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}else if(cfg_code.equals("ZQZH_ZSS")){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
						.append("转上市转换费").toString());
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}else{
				// Codes other than the two named above go only to runLog.
				runLog.appendFormartMes("基金转换转出费", rowCount);
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("转换费用处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("转换费用处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("转换费用处理时失败", ex);
		}finally{
			// Both statements are closed whichever one failed.
			DbFun.closeStatementFinal(pst1);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
}
