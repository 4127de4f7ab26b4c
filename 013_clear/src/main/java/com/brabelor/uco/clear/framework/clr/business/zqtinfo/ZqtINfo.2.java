package com.brabelor.uco.clear.framework.clr.business.zqtinfo;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * Clearing step that loads the income and expense carry-over data and the fund add/withdraw trade
 * rows for the current date and config code.
 */
public class ZqtINfo extends BaseClrProcess {

    private SqlBuilder sqlbuilder1 = null; 
	
	   /**
     * 拿收支结转信息；
     */
    public String doSzjzProcessNew()
        throws Exception
    {
        // This runs before the insert is built, so a rerun for the same day starts from the delete
        // result.
        deleteSzjz();

        PreparedStatement pst = null;
        StringBuffer bufSql = null;
        int count;
        HashMap<String, String> hmRepFields = null;

        try
        {
            bufSql = new StringBuffer();

            hmRepFields = new HashMap<String, String>();

            bufSql.append(sqlbuilder1.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(
                sqlbuilder1.buildFieldAsSql(hmRepFields,
                                            ""));
            bufSql.append(" FROM ( ");
            bufSql.append(" select * from ");
            bufSql.append(" (select c.c_port_code,'ZFJZ' as C_TD_TYPE,'QSKX' as C_IE_CODE,to_date(ZJJZRQ,'YYYY-MM-DD') as D_TRADE, ");
            bufSql.append(" ' ' AS C_DAI_CODE,' ' AS C_CA_CODE,nvl(d.c_sec_code,' ') as c_sec_code, ");
            bufSql.append(" (CASE WHEN ZJYWLB = 'G016' THEN 'XSL_FJYGHSXF' WHEN ZJYWLB = 'H061' THEN 'XSL_FJYGHYHS' ELSE ' ' END) AS C_FEE_CODE, ");
            bufSql.append(" 'XSHE' AS C_MKT_CODE,'CNY' AS C_DC_CODE,a.c_cfg_code, ");
            // The signed amount is split by sign. For example, ZJFSJE 120 gives REC 120 and COP 0,
            // ZJFSJE -30 gives REC 0 and COP 30, and 0 gives 0 on both.
            bufSql.append(" (case when ZJFSJE>0 then ZJFSJE else 0 end) as N_MONEY_REC,(case when ZJFSJE<0 then ABS(ZJFSJE) else 0 end) as N_MONEY_COP, ");
            bufSql.append(" 0 as N_MONEY_ACC,0 AS N_MONEY_PAY ");
            bufSql.append(" from T_D_OD_SJSZJNEW a ");
            bufSql.append(" join (select * from T_P_AB_PORT_RELA where n_check_state = 1 ");
            // The join on the trimmed fund account keeps only accounts related to a port listed in
            // R_D_CLR_PARAM. Rows with no matching relation are dropped.
            bufSql.append("  and C_Rela_type = 'RELA_SH_ACC' and c_Port_Code IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) c on trim(a.ZJZJZH) = c.c_rela_code ");
            // A left join, so a row with no matching security still loads, with c_sec_code as a
            // single space.
            bufSql.append(" left join (select * from t_p_sv_sec_base where n_check_state >0 and c_mkt_code = 'XSHE') d on trim(a.ZJZQDM) = d.c_sec_mkt_code ");
            bufSql.append(" where TO_DATE(a.ZJJZRQ,'YYYY-MM-DD') = ? ");
            bufSql.append(" and a.c_cfg_code =  ? ");
            bufSql.append(" and c.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" and a.ZJYWLB IN ('H061','G016') ");
            bufSql.append(" union all ");
            // The second branch repeats the first, but takes its trade date from getDay_HDay('CN',
            // settlement date, 1, 'W') instead of the settlement date, and fixes the DAI code to
            // HBZJ.
            bufSql.append(" select c.c_port_code,'ZFJZ' as C_TD_TYPE,'QSKX' as C_IE_CODE,getDay_HDay('CN',to_date(ZJJZRQ,'YYYY-MM-DD'),1,'W') as D_TRADE, ");
            bufSql.append(" 'HBZJ' AS C_DAI_CODE,nvl(e.C_CA_CODE,' ') as C_CA_CODE,nvl(d.c_sec_code,' ') as c_sec_code, ");
            bufSql.append(" (CASE WHEN ZJYWLB = 'G016' THEN 'XSL_FJYGHSXF' WHEN ZJYWLB = 'H061' THEN 'XSL_FJYGHYHS' ELSE ' ' END) AS C_FEE_CODE, ");
            bufSql.append(" 'XSHE' AS C_MKT_CODE,'CNY' AS C_DC_CODE,a.c_cfg_code, ");
            bufSql.append(" (case when ZJFSJE>0 then ZJFSJE else 0 end) as N_MONEY_REC,(case when ZJFSJE<0 then ABS(ZJFSJE) else 0 end) as N_MONEY_COP, ");
            // Only the second branch fills N_MONEY_ACC and N_MONEY_PAY; the first always writes 0
            // there. So each source row yields one row with only the rec/cop side and one with
            // both sides.
            bufSql.append(" (case when ZJFSJE>0 then ZJFSJE else 0 end) as N_MONEY_ACC,(case when ZJFSJE<0 then ABS(ZJFSJE) else 0 end) as N_MONEY_PAY ");
            bufSql.append(" from T_D_OD_SJSZJNEW a ");
            bufSql.append(" join (select * from T_P_AB_PORT_RELA where n_check_state = 1 ");
            bufSql.append("  and C_Rela_type = 'RELA_SH_ACC' and c_Port_Code IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) c on trim(a.ZJZJZH) = c.c_rela_code ");
            bufSql.append(" left join (select * from t_p_sv_sec_base where n_check_state >0 and c_mkt_code = 'XSHE') d on trim(a.ZJZQDM) = d.c_sec_mkt_code ");
            // Every pay-settlement row of the port joins here. A port with several such rows
            // produces that many output rows per source row.
            bufSql.append(" left join (select * from T_P_AO_PAY_SETT where n_check_state >0) e on c.c_port_code = e.c_port_code ");
            bufSql.append(" where TO_DATE(a.ZJJZRQ,'YYYY-MM-DD') = ? ");
            bufSql.append(" and a.c_cfg_code =  ? ");
            bufSql.append(" and c.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" and a.ZJYWLB IN ('H061','G016')) ");
            bufSql.append(" )");
            pst = conn.prepareStatement(bufSql.toString());

            // The value returned by setStatement is the next bind position after the target-table
            // fields. Adding a placeholder to the SELECT means shifting the binds below.
            int index = 0;
            /*T表字段赋值*/
            index = sqlbuilder1.setStatement(pst, index);

            // The binds must follow the placeholder order in the SQL: date then cfgCode for the
            // first union branch, then the same pair for the second.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);

            count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder(). 
                                             append("[").append(getBusPrefixName()).append("]"). //$NON-NLS-1$//$NON-NLS-2$
                                             append("收支结转信息").toString()); //$NON-NLS-1$
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                                                                       loginBuilder);

        }
        catch (Exception ex)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);

            placeHolder.setAnything("收支结转信息"); //$NON-NLS-1$

            loginBuilder.setBusiItemName(new StringBuilder(). 
                                             append("[").append(getBusPrefixName()).append("]"). //$NON-NLS-1$//$NON-NLS-2$
                                             append("收支结转信息").toString()); //$NON-NLS-1$
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);


            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The failure is written to the detail log first and then rethrown, so callers should
            // not log it again.
            throw new LogedException("收支结转信息处理失败", ex); //$NON-NLS-1$
        }finally
        {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
// The return value is always null.
return null;
    }

	   /**
	    * The count parameter is not read in the body.
	    */
	   public void doZjzjtqProcess(int count)
		        throws Exception {
		        StringBuffer buf = new StringBuffer();
		        PreparedStatement pst = null;
		        String sql = "";
		        int rowCount = 0;
		        int index = 1;
		        try {
		        	//先删除，防止重复
		        	buf.append(" delete from t_d_ac_trade_zjzj where c_port_code in (select * from table (?)) ");
		        	buf.append(" and d_trade = ? and c_cfg_code = 'INFI_QS_SZJZ_DATA' and c_data_idf = 'Z' ");
		            sql = buf.toString();
		        	pst = conn.prepareStatement(sql);
		        	pst.setArray(index++, getPortArray());
		        	pst.setDate(index++, YssFun.toSqlDate(date));
		        	pst.executeUpdate();
		        	// The first statement is closed here because pst is reassigned below. The
		        	// finally block only closes the last statement.
		        	DbFun.closeStatementFinal(pst);
		        	buf.setLength(0);
		        	
		        	index = 1;
		            buf.append(" insert into t_d_ac_trade_zjzj (C_IDEN,C_PORT_CODE,C_PORT_CLS_CODE,C_TD_TYPE,C_DC_CODE, ");
		            buf.append(" D_SETT,N_TD_MONEY,N_TD_AMOUNT,D_TRADE,D_SETT_DUE,N_QR_AMOUNT,C_KM_CODE, ");
		            buf.append(" C_DAT_CLS,C_DAI_CODE,C_CFG_CODE,C_DATA_IDF,D_DATE,C_CA_CODE,C_DV_ACC_TYPE,C_FEE_CODE,C_DV_ACT, ");
		            buf.append(" C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,N_CHECK_STATE,C_YWBH,C_ZLLSH) ");
		            buf.append(" SELECT "); 
		            buf.append(" SEQU_D_AC_TRADE_SETT.NEXTVAL,trim(a.c_port_code),trim(a.c_port_code), ");
		            // Any c_ie_code other than the three listed maps to ZJZJTQ_TQ. Given the WHERE
		            // filter, that is CPXS_ZJTQ.
		            buf.append(" case when trim(c_ie_code) = 'CPXS_ZJZJ' then 'ZJZJTQ_ZJ' ");
		            buf.append(" when trim(c_ie_code) = 'CPXS_ZJZJ_ZYZJ' then 'ZJZJTQ_ZJ_ZYZJ' ");
		            buf.append(" when trim(c_ie_code) = 'CPXS_ZJTQ_ZYZJ' then 'ZJZJTQ_TQ_ZYZJ' ");
		            buf.append(" else 'ZJZJTQ_TQ' end as C_TD_TYPE, ");
		            buf.append(" case when a.c_dc_code = 'RMB' then 'CNY' else trim(a.c_dc_code) end as c_dc_code, ");
		            // Add types take the amount from n_money_acc, withdraw types take it from
		            // n_money_pay.
		            buf.append(" d_trade,case when trim(c_ie_code) in ('CPXS_ZJZJ','CPXS_ZJZJ_ZYZJ') then n_money_acc else n_money_pay end as N_TD_MONEY,");
		            // For add types, N_QR_AMOUNT falls back to N_MONEY_ACC when N_MONEY_REC is 0.
		            // For example, REC 0 with ACC 500 gives 500, and REC 300 gives 300.
		            buf.append(" 0,d_trade,d_trade,case when trim(c_ie_code) in ('CPXS_ZJZJ','CPXS_ZJZJ_ZYZJ') then  decode(N_MONEY_REC,0,N_MONEY_ACC,N_MONEY_REC)  else n_money_cop end as N_QR_AMOUNT,' ', "); 
		            buf.append(" 'KC_ZC','HBZJ','INFI_QS_SZJZ_DATA','Z',d_trade,TRIM(A.C_CA_CODE),C.C_DV_ACC_TYPE,a.C_FEE_CODE, "); 
		            // A blank or null C_DV_ACT is replaced with ZJZJTQ_YSY.
		            buf.append(" CASE WHEN TRIM(A.C_DV_ACT) IS NULL THEN 'ZJZJTQ_YSY' ELSE A.C_DV_ACT END AS C_DV_ACT, ");
		            // These four binds are update user, update time, check user and check time, in
		            // that order. The rows are inserted already checked (state 1).
		            buf.append(" ?,?,?,?,1,trim(A.C_YWBH) as C_YWBH,C_ZLLSH");
		            buf.append(" from T_D_OD_SZJZ_DATA A  ");
		            buf.append(" LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
		            buf.append(" where trim(A.c_ie_code) in ('CPXS_ZJZJ','CPXS_ZJTQ','CPXS_ZJZJ_ZYZJ','CPXS_ZJTQ_ZYZJ') ");
		             buf.append(" and trim(A.C_PORT_CODE) IN (SELECT * FROM TABLE (?)) AND A.D_TRADE = ? ");


		            pst = conn.prepareStatement(buf.toString());  
		            // The order of the binds must match the placeholders: the four user and time
		            // values, then the port array, then the date.
		            pst.setString(index++, ContextFactory.getContext().
                            getUserCode());
		        // The timestamp is taken separately for update and for check, so the two can
		        // differ by the call gap.
		        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
		            pst.setString(index++, ContextFactory.getContext().
                            getUserCode());
		        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
		            pst.setArray(index++, getPortArray());
		            pst.setDate(index++,YssFun.toSqlDate(date));

		            rowCount = pst.executeUpdate();

		            LogInfoBuilder loginBuilder = new LogInfoBuilder();
		            loginBuilder.setBusiItemName("资金追加提取业务数据");
		        getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
                                                                       loginBuilder);
		        // The manager data is updated only for INFI_ZX_SJSZJ and only when at least one
		        // row was inserted. cfgCode must not be null here, or equals throws.
		        if (cfgCode.equals("INFI_ZX_SJSZJ") && rowCount > 0) {
					updateMgrData("ZJZJ");
		        }
		    } catch (Exception ex) {
		            LogInfoBuilder loginBuilder = new LogInfoBuilder();
		            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
		            placeHolder.setFunCodeId(FunEnum.assetclear);
		            loginBuilder.setBusiItemName("资金追加提取业务数据");
		            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
		                                   ClearActivator.class, ex);
		          getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
		            throw new LogedException("资金追加提取业务数据处理时失败!", ex);
		        } finally {
		            DbFun.closeStatementFinal(pst);
		            StringUtil.clearStringBuffer(buf);
		        }
		    }

	   /**
	     * 赋业务提取，提取
	     * @param conn Connection
	     * @param pst PreparedStatement
	     * @param rs ResultSet
	     * @throws Exception
	     */
	    private void setYJTQSETTParams(Connection conn, PreparedStatement pst, ResultSet rs) throws Exception {
            // The binds run in the target statement's column order; reordering them shifts every
            // later column.
            int index = 1;
	        // A null C_PORT_CODE makes trim throw a NullPointerException.
	        pst.setString(index++, rs.getString("C_PORT_CODE").trim()); //1
	        pst.setDate(index++, rs.getDate("SQRQ")); //2
	        pst.setBigDecimal(index++, rs.getBigDecimal("DKHGSWYJBC"));
	        pst.setString(index++, ContextFactory.getContext().
                        getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        pst.setString(index++, ContextFactory.getContext().
                        getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        // The run date is bound last, after the audit fields, unlike the two setters below.
	        pst.setDate(index++,YssFun.toSqlDate(date));
	    }
	    /**
	     * 赋业务提取，提取
	     * @param conn Connection
	     * @param pst PreparedStatement
	     * @param rs ResultSet
	     * @throws Exception
	     */
	    private void setYJTQZJZJParams(Connection conn, PreparedStatement pst, ResultSet rs) throws Exception {
            int index = 1;
	        // The port is read from ZZ_C_PORT_CODE_M, not C_PORT_CODE. A null value in it, or in
	        // JJDM or YJZZMBDM, throws on trim.
	        pst.setString(index++, rs.getString("ZZ_C_PORT_CODE_M").trim()); //1
	        pst.setString(index++, rs.getString("JJDM").trim()); //2
	        pst.setString(index++, "ZJZJTQ_ZJ"); //交易类型 3
	        pst.setDate(index++, rs.getDate("QRRQ")); //4
	        pst.setBigDecimal(index++, rs.getBigDecimal("N_TD_MONEY"));
	        pst.setDate(index++, rs.getDate("SQRQ")); //申请日期
	        pst.setDate(index++, rs.getDate("QRRQ")); //确认日期
	        // The share amount here comes from YJZZFE and the money from N_TD_MONEY.
	        pst.setBigDecimal(index++, rs.getBigDecimal("YJZZFE"));
	        pst.setString(index++, rs.getString("YJZZMBDM").trim());
	        // The run date comes before the audit fields here.
	        pst.setDate(index++,YssFun.toSqlDate(date));
	        pst.setString(index++, ContextFactory.getContext().
                        getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        pst.setString(index++, ContextFactory.getContext().
                        getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	    }
	    
	    /**
	     * 赋业务提取，提取
	     * @param conn Connection
	     * @param pst PreparedStatement
	     * @param rs ResultSet
	     * @throws Exception
	     */
	    private void setYJTQZJTQParams(Connection conn, PreparedStatement pst, ResultSet rs) throws Exception {
            int index = 1;
	        pst.setString(index++, rs.getString("C_PORT_CODE").trim()); //1
	        pst.setString(index++, rs.getString("JJDM").trim()); //2
	        pst.setString(index++, "ZJZJTQ_TQ"); //交易类型 3
	        pst.setDate(index++, rs.getDate("QRRQ")); //4
	        // For withdrawals the money is TJYJBC and the share amount is TJFE.
	        pst.setBigDecimal(index++, rs.getBigDecimal("TJYJBC"));
	        pst.setDate(index++, rs.getDate("SQRQ")); //申请日期
	        pst.setDate(index++, rs.getDate("QRRQ")); //确认日期
	        pst.setBigDecimal(index++, rs.getBigDecimal("TJFE"));
	        // JJDM is bound a second time where the add setter binds YJZZMBDM.
	        pst.setString(index++, rs.getString("JJDM").trim());
	        pst.setDate(index++,YssFun.toSqlDate(date));
	        pst.setString(index++, ContextFactory.getContext().
                        getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        pst.setString(index++, ContextFactory.getContext().
                        getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	    }
}
