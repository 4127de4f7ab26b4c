package com.brabelor.uco.clear.framework.clr.business.accash;

import com.brabelor.data.ai.paysetttrade.pojo.PaySettTrade;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;

/**资金划拨业务处理逻辑
 */
public class AcCash extends BaseClrProcess {
    
    private SqlBuilder sqlbuilder = null;
    
    /**执行资金划拨数据插入业务：从T_D_OD_HSQS取当日资金划拨及结息数据插入资金划拨表*/
    public String doZjhbProcess() throws Exception{
    	StringBuffer bufSql=null;
    	PreparedStatement pst=null;
    	try{
    		
    		    //组建 sql 语句支持，提升可维护性
    	        HashMap<String, String> map = new HashMap<String, String>();
    	        sqlbuilder.setFieldToMaps(map, "HSQSZJHB");
    	        
    		    bufSql=new StringBuffer();
                bufSql.append(sqlbuilder.buildInsSql());
                bufSql.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(map,""));
    		    bufSql.append(" FROM(SELECT 'ZJHH' AS C_TD_TYPE, ");
    		    // Types not listed fall to ' ', but the WHERE filter below admits only listed
    		    // types. Keep this list in step with the filter and the account CASE blocks.
    		    bufSql.append(" (CASE WHEN A.C_AD_TYPE IN ('银转证','银转期','证转银','期转银','银转衍','银转信','衍转银','信转银') THEN 'ZJHH_HB' " ).append(" "); 
                bufSql.append("WHEN A.C_AD_TYPE IN ('季度结息','托管账户季度结息','协议存款结息','上海结算备付金账户季度结息','深圳结算备付金账户季度结息','上海结算保证金账户季度结息','深圳结算保证金账户季度结息')" ).append(" "); 
                bufSql.append("THEN 'ZJHH_LXJZ' ELSE ' ' END) AS C_DV_TYPE_SUB, "); 
                bufSql.append(" H.C_PORT_CODE AS C_PORT_CODE, ");
                bufSql.append(" (CASE WHEN A.C_AD_TYPE IN ('协议存款结息','上海结算备付金账户季度结息','深圳结算备付金账户季度结息','上海结算保证金账户季度结息','深圳结算保证金账户季度结息','托管账户季度结息') ").append(" ");
                // These interest types record 0 on the outgoing side, while N_TD_MONEY_I still
                // carries the full A.N_MONEY. Plain '季度结息' keeps its amount on both sides.
                bufSql.append("THEN 0 ELSE A.N_MONEY END) AS N_TD_MONEY, ");
                bufSql.append(" A.D_AD_DATE AS D_SETT_DUE, ");
                bufSql.append(" (CASE WHEN A.C_AD_TYPE IN ('银转期','季度结息','托管账户季度结息') THEN '01' ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE IN ('银转证','银转衍','银转信') THEN NVL(TRIM(HCL.C_CA_CODE),'01') ").append(" ");
                // Takes the text after the last '.' of ZJZH, e.g. 'X.16' gives '16'. With no '.',
                // INSTR returns 0, so the whole trimmed value is used. The fallback code applies
                // only when that result is null.
                bufSql.append("WHEN A.C_AD_TYPE = '证转银' THEN NVL(TRIM(SUBSTR(A.ZJZH,INSTR(A.ZJZH,'.',-1)+1)),'16') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '衍转银' THEN NVL(TRIM(SUBSTR(A.ZJZH,INSTR(A.ZJZH,'.',-1)+1)),'QQ01') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '信转银' THEN NVL(TRIM(SUBSTR(A.ZJZH,INSTR(A.ZJZH,'.',-1)+1)),'20') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE  = '协议存款结息' THEN '28' ").append(" ");
                // This scalar subquery must return at most one approved account per portfolio and
                // type, or Oracle raises an error for the whole insert. With no match it falls
                // back to ' '.
                bufSql.append("WHEN A.C_AD_TYPE = '上海结算备付金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_EX_RES_CG' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '深圳结算备付金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_EX_RES_CS' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '上海结算保证金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_TD_BAIL_CG' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '深圳结算保证金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_TD_BAIL_CS' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE  =  '托管账户季度结息' THEN '01' ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE='期转银' THEN NVL(B.C_CA_CODE_SETT,' ') ELSE ' ' END) AS C_CA_CODE_SETT_DUE, ").append(" ");
                bufSql.append(" A.D_AD_DATE AS D_SETT_FACT, ").append(" ");
                bufSql.append(" H.C_PORT_CODE AS C_PORT_CODE_I, ").append(" ");
                bufSql.append(" A.N_MONEY AS N_TD_MONEY_I, ").append(" ");
                bufSql.append(" A.D_AD_DATE AS D_SETT_DUE_I, ").append(" ");
                // This mirrors the outgoing account CASE with the two sides swapped. For a
                // bank-to-securities transfer, the bank account goes out and the securities
                // account comes in.
                bufSql.append(" (CASE WHEN A.C_AD_TYPE = '银转证' THEN NVL(TRIM(SUBSTR(A.ZJZH,INSTR(A.ZJZH,'.',-1)+1)),'16') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '银转衍' THEN NVL(TRIM(SUBSTR(A.ZJZH,INSTR(A.ZJZH,'.',-1)+1)),'QQ01') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '银转信' THEN NVL(TRIM(SUBSTR(A.ZJZH,INSTR(A.ZJZH,'.',-1)+1)),'20') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE IN ('证转银','衍转银','信转银') THEN NVL(TRIM(HCL.C_CA_CODE),'01') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE='银转期' THEN NVL(B.C_CA_CODE_SETT,' ')  ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE  = '协议存款结息' THEN '28' ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '上海结算备付金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_EX_RES_CG' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '深圳结算备付金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_EX_RES_CS' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '上海结算保证金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_TD_BAIL_CG' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '深圳结算保证金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_TD_BAIL_CS' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE IN ('期转银','季度结息','托管账户季度结息') THEN '01' ELSE ' ' END) AS C_CA_CODE_SETT_DUE_I, ").append(" ");
                bufSql.append("A.D_AD_DATE AS D_SETT_FACT_I , ").append(" ");
                bufSql.append("A.D_AD_DATE AS D_TRADE, ").append(" ");
                bufSql.append("A.D_DATE  ").append(" ");
                bufSql.append("FROM T_D_OD_HSQS A ").append(" ");
                bufSql.append("JOIN T_P_AB_PORT H ON A.C_PRO_CODE=H.C_ASS_CODE AND H.N_CHECK_STATE = 1");
                bufSql.append(" LEFT JOIN ( SELECT C_PORT_CODE,C_OPEN_ACC_NO,C_CA_CODE,N_CHECK_STATE FROM T_C_CP_FUND_ACC ) HCL ON H.C_PORT_CODE = HCL.C_PORT_CODE AND HCL.C_OPEN_ACC_NO = A.ZHZH AND HCL.N_CHECK_STATE = 1");
                bufSql.append(" LEFT JOIN ( SELECT S.C_PORT_CODE,S.C_CA_CODE_SETT,S.N_CHECK_STATE FROM T_P_CO_CASH_SETT S  ");
                bufSql.append(" WHERE C_BUSI_TYPE='ZJHH_QHCRJ') B ON H.C_PORT_CODE = B.C_PORT_CODE AND B.N_CHECK_STATE = 1");
                // This condition sits in the join, not the WHERE clause, so only futures transfers
                // pick up a B row. Every other type keeps its HCL data with B columns null, and B
                // is read only for '期转银' and '银转期'.
                bufSql.append(" AND A.C_AD_TYPE IN ('银转期','期转银') ");
                bufSql.append(" WHERE A.D_AD_DATE= ?  ");
                bufSql.append(" AND H.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
                bufSql.append(" AND A.C_AD_TYPE IN ('银转证','证转银','期转银','银转期','银转衍','银转信','衍转银','信转银','季度结息','托管账户季度结息', ").append(" ");
                bufSql.append("'协议存款结息','上海结算备付金账户季度结息','深圳结算备付金账户季度结息','上海结算保证金账户季度结息','深圳结算保证金账户季度结息') ");
                bufSql.append(" AND A.C_CFG_CODE = ? ");
                bufSql.append(" )");
    		   pst=conn.prepareStatement(bufSql.toString());
    		    int index = 1;              
                // The builder's own parameters are bound first. The trade date and cfgCode follow
                // in the order of the two '?' in the WHERE clause, so any new placeholder must
                // keep this order.
                index = sqlbuilder.setStatement(pst, index);                
                pst.setDate(index++, DbFun.sqlDate(date));
				pst.setString(index++, cfgCode);           
                int rowCount = pst.executeUpdate();
                sumRowCount += rowCount;
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("资金划拨业务");
                // The run is marked Success only when at least one row was inserted. A detail log
                // entry is still written for zero rows.
                if (rowCount > 0) {
                	getLogWraper().getExecuteLog().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
                }
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
    	}catch(Exception ex){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("资金划拨业务 ");
    		loginBuilder.setBusiItemName("资金划拨业务 ");
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog( loginBuilder);
            // The error is logged to the detail table before being wrapped. Callers therefore
            // receive a LogedException rather than the raw SQL error.
            throw new LogedException("资金划拨业务执行失败", ex);
    	}finally{
    		DbFun.closeStatementFinal(pst);
    		StringUtil.clearStringBuffer(bufSql);
    	}
		// Always returns null on success; failures surface only as exceptions.
		return null;
    }
    /**按交易数据批量插入资金划拨数据*/
	public String doJxZjhbProcess(List<PaySettTrade> tradePojos) throws Exception{

   	 StringBuffer buf = new StringBuffer();
	 PreparedStatement pst = null;

   	try {
   		/*拼装资金划拨语句结果集*/
   		buf.append(sqlbuilder.buildInsSql());
   		buf.append(" VALUES(SEQU_D_AC_CASH.NEXTVAL,'ZJHH','ZJHH_HB',?,?,?,?,?,?,?,?,") ;
   		// VALUES holds 19 placeholders in total, matching the 19 setters in the loop in order.
   		// Adding or removing a column means changing both.
   		buf.append("?,?,?,?,?,'Z',?,?,' ',1,?,?,?,?,' ',' ') ");
   		pst = conn.prepareStatement(buf.toString());
           	
	   // Taken once, so every row in the batch shares the same creation and modification time.
	   String nowTime = DateUtil.getNow();
	   
	   for (PaySettTrade tradepojo : tradePojos) {
		   
		   
		   //资金账号与开户账号相同或开户账号为' '时，不插入资金划拨表数据
		   if (tradepojo.getC_CA_CODE().equals(tradepojo.getC_OPEN_ACC_NO()) || " ".equals(tradepojo.getC_OPEN_ACC_NO())) {
		   continue;
		   }
		    int index = 1;
			 // D_TRADE must be a yyyyMMdd string, e.g. "20240105". It is parsed again for each
			 // date column.
			 pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(), "yyyyMMdd"))); 
			 pst.setString(index++, tradepojo.getC_PORT_CODE()); 
			 pst.setString(index++, tradepojo.getC_DC_CODE()); 
			 // The amount goes through double, so the BigDecimal precision is not kept in the
			 // bound value.
			 pst.setDouble(index++, tradepojo.getN_MONEY_ACC().doubleValue()); 
			 pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(), "yyyyMMdd")));
			 pst.setString(index++, tradepojo.getC_CA_CODE());
			 pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(), "yyyyMMdd")));
			 pst.setString(index++, tradepojo.getC_PORT_CODE());
			 pst.setString(index++, tradepojo.getC_OPEN_ACC_NAME());
			 pst.setDouble(index++, tradepojo.getN_MONEY_ACC().doubleValue());
			 pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(), "yyyyMMdd")));
			 pst.setString(index++, tradepojo.getC_OPEN_ACC_NO());
			 pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(), "yyyyMMdd")));
			 pst.setString(index++, cfgCode);
			 pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(), "yyyyMMdd")));
			 pst.setString(index++, ContextFactory.getContext().getUserCode());
			 pst.setString(index++, nowTime);            			
			 pst.setString(index++, ContextFactory.getContext().getUserCode());
			 pst.setString(index++, nowTime);
			 pst.addBatch();
   }

			int[] count = new int[0];
			// An empty list skips executeBatch. count stays empty, so 0 is logged.
			if (tradePojos.size() !=0) {
				count = pst.executeBatch();
			}
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("资金划拨业务");
    		// This logs the number of batched statements, not the driver's per-row counts.
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(count.length, loginBuilder);
        return null;
    } catch (Exception ex) {
   	 // Nothing is written unless executeBatch succeeds. Any failure, including a bad date, ends
   	 // the method with no partial batch sent by this code.
   	 logger.log(ex.getMessage());
        LogInfoBuilder loginBuilder = new LogInfoBuilder();
	 	InfoPlaceHolder placeHolder = new InfoPlaceHolder();
		placeHolder.setFunCodeId(FunEnum.assetclear);
		placeHolder.setAnything("生成资金划拨业务");
		loginBuilder.setBusiItemName("资金划拨业务");
		loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
		getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
        throw new LogedException("资金划拨业务执行失败", ex);
    } finally {
        DbFun.closeStatementFinal(pst);
		StringUtil.clearStringBuffer(buf);
    }
 }
}
