/*
 * Fills the fee table that SqlBuilder is set up with for T_D_AC_SELL_TA_FEE, turning the fee
 * columns of R_D_OS_TRADE_TA into one row per fee code. Each of the three public methods joins
 * sqlbuilder's INSERT prefix and select list with a UNION ALL query from getSql, getJZSql or
 * getSMSql. It then binds sqlbuilder's own values first, then date and cfgCode, and runs the
 * statement once. The fee lists differ: getSql covers the full set, getJZSql four fees, and
 * getSMSql two fees without the positive-amount filter. init must run first, because every method
 * uses sqlbuilder.
 */
package com.brabelor.uco.clear.framework.clr.business.tradetafee;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.tradetafee.config.TradeTaFeeEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

public class TradeTaFee extends BaseClrProcess{

    private SqlBuilder sqlbuilder = null;
    @Override
    public void init() throws Exception {
        sqlbuilder=new SqlBuilder(TradeTaFeeEnum.T_D_AC_SELL_TA_FEE,this);
    }
    public void doFeeProcess() throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try{
            buf.append(sqlbuilder.buildInsSql());
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(null,""));
            buf.append(" FROM( ");
            buf.append(getSql());
            pst=conn.prepareStatement(buf.toString());
            int index=1;
            // The builder binds whatever placeholders its own SQL parts hold, and its return value
            // becomes the next index, so date and cfgCode land on the two placeholders that
            // getWhere adds.
            index=sqlbuilder.setStatement(pst,index);
            pst.setDate(index++,DbFun.sqlDate(date));
            pst.setString(index++,cfgCode);
            int num=pst.executeUpdate();
            // num is the count of inserted fee rows; it goes to both the run log and the success
            // table log.
            runLog.appendFormartMes("产品销售费用",num);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "产品销售费用");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(num, loginBuilder);
        }catch(Exception ex){
            // An exception that is already a LogedException is rethrown as is, so no second error
            // entry is written here.
            if(ex instanceof LogedException){
                throw (LogedException)ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产品销售费用");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "产品销售费用");
            // Any other failure is recorded with message type E006, then wrapped in a
            // LogedException that keeps the cause.
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产品销售费用执行失败", ex);
        }finally {
            // This runs on success and failure alike, clearing the buffer and closing the
            // statement.
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
    }

    /**
     * Same flow, binds and logging as doFeeProcess, but with the four fee columns of getJZSql.
     */
    public void doJZFeeProcess() throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try{
            buf.append(sqlbuilder.buildInsSql());
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(null,""));
            buf.append(" FROM( ");
            buf.append(getJZSql());
            pst=conn.prepareStatement(buf.toString());
            int index=1;
            index=sqlbuilder.setStatement(pst,index);
            pst.setDate(index++,DbFun.sqlDate(date));
            pst.setString(index++,cfgCode);
            int num=pst.executeUpdate();
            runLog.appendFormartMes("产品销售费用",num);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "产品销售费用");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(num, loginBuilder);
        }catch(Exception ex){
            if(ex instanceof LogedException){
                throw (LogedException)ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产品销售费用");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "产品销售费用");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产品销售费用执行失败", ex);
        }finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
    }

    /**
     * Same statement assembly and binds, but it uses getSMSql, writes no success or error detail
     * log, and passes failures up unwrapped.
     */
    public void doSMFeeProcess() throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try{
            buf.append(sqlbuilder.buildInsSql());
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(null,""));
            buf.append(" FROM( ");
            buf.append(getSMSql());
            pst=conn.prepareStatement(buf.toString());
            int index=1;
            index=sqlbuilder.setStatement(pst,index);
            pst.setDate(index++,DbFun.sqlDate(date));
            pst.setString(index++,cfgCode);
            int num=pst.executeUpdate();
            runLog.appendFormartMes("产品销售费用",num);
        }catch(Exception ex){
            throw ex;
        }finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
    }

    private String getJZSql(){
        StringBuffer buf = new StringBuffer();
        // Each branch yields N_FEE, C_FEE_CODE and ID_D_OS_TRADE_TA in that order, which UNION ALL
        // needs to line the branches up.
        buf.append(" select * from (");
        buf.append(getFeeSelect("N_SHF","XSL_SHF")).append(" union all ");
        buf.append(getFeeSelect("N_SHFGZC","XSL_SHFGZC")).append(" union all ");
        buf.append(getFeeSelect("N_HDSGF","XSL_HDSGF")).append(" union all ");
        buf.append(getFeeSelect("N_YJBCF","YYL_YJBCF"));
        buf.append(" ) a ");
        // Only fee rows whose trade has a matching T_D_AC_SELL_TA row for the bound date and
        // cfgCode survive the join.
        buf.append(" join (select C_TD_NO,c_iden from T_D_AC_SELL_TA ");
        buf.append(getWhere());
        return buf.toString();
    }

    private String getSMSql(){
        StringBuffer buf = new StringBuffer();
        // With no > 0 filter, every trade row yields one row per fee column here, even when the
        // amount is 0 or null.
        buf.append(" select * from (");
        buf.append(getSMFeeSelect("N_SHF","XSL_SHF")).append(" union all ");
        buf.append(getSMFeeSelect("N_YJBCF","YYL_YJBCF"));
        buf.append(" ) a ");
        buf.append(" join (select C_TD_NO,c_iden from T_D_AC_SELL_TA ");
        buf.append(getWhere());
        return buf.toString();
    }

    // 将各费用字段逐项展开为费用明细行
    private String getSql(){
        // Each fee column becomes its own branch, so a trade row with N_GHF 5, N_YHS 0 and N_SXF 2
        // yields the rows ZQL_GHF 5 and ZQL_SXF 2 from those three columns.
        StringBuffer buf = new StringBuffer();
        buf.append(" select * from (");
        buf.append(getFeeSelect("N_GHF","ZQL_GHF")).append(" union all ");
        buf.append(getFeeSelect("N_YHS","ZQL_YHS")).append(" union all ");
        buf.append(getFeeSelect("N_QTFY","QTL_QT")).append(" union all ");
        buf.append(getFeeSelect("N_SXF","ZQL_SXF")).append(" union all ");
        buf.append(getFeeSelect("N_SDS","XSL_SDS")).append(" union all ");
        buf.append(getFeeSelect("N_JYFY","ZQL_JYF")).append(" union all ");
        // The N_SHF branch comes from getTaSHF, which may net other fees out of it.
        buf.append(getTaSHF());
        buf.append(" union all ");
        // For cfgCode INFI_XS_ALLOT_HS the N_SHFGZC amount is filed under XSL_SGFGZC; every other
        // code files it under XSL_SHFGZC.
        if("INFI_XS_ALLOT_HS".equals(cfgCode)) {
            buf.append(getFeeSelect("N_SHFGZC", "XSL_SGFGZC")).append(" union all ");
        }else{
            buf.append(getFeeSelect("N_SHFGZC", "XSL_SHFGZC")).append(" union all ");
        }
        buf.append(getFeeSelect("N_ZCF","XSL_ZCF")).append(" union all ");
        buf.append(getFeeSelect("N_WYF","XSL_WYF")).append(" union all ");
        buf.append(getFeeSelect("N_BCF","XSL_BCF")).append(" union all ");
        buf.append(getFeeSelect("N_BCFGZC","XSL_BCFGZC")).append(" union all ");
        buf.append(getFeeSelect("N_HDSGF","XSL_HDSGF")).append(" union all ");
        buf.append(getFeeSelect("N_YJBCF","YYL_YJBCF")).append(" union all ");
        buf.append(getFeeSelect("N_HDZCF","XSL_HDZCF"));
        buf.append(" ) a ");
        buf.append(" join (select C_TD_NO,c_iden from T_D_AC_SELL_TA ");
        buf.append(getWhere());
        return buf.toString();
    }

    private String getFeeSelect(String fee,String fee_code){
        StringBuffer buf = new StringBuffer(" select ");
        // Both arguments are pasted into the SQL text: fee as a column name and fee_code as a
        // quoted literal.
        buf.append(fee).append(" AS N_FEE,'").append(fee_code).append("' AS C_FEE_CODE,");
        // Rows whose amount is 0, negative or null are left out.
        buf.append("ID_D_OS_TRADE_TA FROM R_D_OS_TRADE_TA WHERE ").append(fee).append(" > 0 ");
        return buf.toString();
    }

    private String getSMFeeSelect(String fee,String fee_code){
        StringBuffer buf = new StringBuffer(" select ");
        buf.append(fee).append(" AS N_FEE,'").append(fee_code).append("' AS C_FEE_CODE,");
        buf.append("ID_D_OS_TRADE_TA FROM R_D_OS_TRADE_TA ");
        return buf.toString();
    }

    private String getWhere(){
        StringBuffer buf = new StringBuffer();
        // Ports are limited to those listed in R_D_CLR_PARAM; the two placeholders are date and
        // then cfgCode, the order every do method binds them in.
        buf.append(" where C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  and D_DATE = ? and C_CFG_CODE = ? )b  ");
        // Fee rows link to sale rows by matching ID_D_OS_TRADE_TA to C_TD_NO, and the trailing
        // parenthesis closes the FROM( opened in each do method, so this text must come last.
        buf.append(" on a.id_d_os_trade_ta = b.C_TD_NO\t)  ");
        return buf.toString();
    }

    //参数来源:组合参数及系统平台参数 CO_TA_SHF
    private String getTaSHF(){
        StringBuffer buf = new StringBuffer();
        // cfgCode must not be null here, because equals is called on it; these two codes take
        // N_SHF unchanged.
        if(cfgCode.equals("INFI_XS_TA2FAT_OZ") || cfgCode.equals("INFI_XS_TA2FAN_OZ")){
            buf.append(getFeeSelect("N_SHF","XSL_SHF"));
        }else{
            // Otherwise the port setting for CO_TA_SHF takes priority over the platform setting
            // through NVL; when the result is 1 the fee is net, so N_SHF 100, N_SHFGZC 30 and
            // N_QTFY 10 give 60.
            buf.append("SELECT (CASE WHEN NVL(b.C_DV_PARAMS_VALUE,c.C_DV_PLAT_VALUE) = 1 THEN ");
            // Null parts count as 0, and the net can reach 0 or below because the filter checks
            // only N_SHF > 0; N_SHFGZC and N_QTFY still get their own rows in getSql.
            buf.append(" NVL(a.N_SHF,0)-NVL(a.N_SHFGZC,0)-NVL(a.N_QTFY,0) ");
            buf.append(" ELSE N_SHF END )");
            buf.append(" as N_FEE,'XSL_SHF' as C_FEE_CODE,a.ID_D_OS_TRADE_TA from R_D_OS_TRADE_TA a ");
            buf.append(" left join (select C_DV_PARAMS_VALUE, c_port_Code, C_dsp_code ");
            buf.append(" from t_p_ao_params where c_dsp_code = 'CO_TA_SHF' ");
            // Only port settings with N_CHECK_STATE 1 are used; each matching port row or platform
            // row adds its own output row for the trade.
            buf.append(" and N_CHECK_STATE = 1) b on a.c_port_Code = b.c_port_Code ");
            buf.append(" left join (select C_DV_PLAT_VALUE, C_dsp_code from t_s_dsp_para ");
            buf.append(" where c_dsp_code = 'CO_TA_SHF') c ");
            // ON 1 = 1 attaches the platform value to every trade row, so that value applies when
            // the port has no setting of its own.
            buf.append(" on 1 = 1 ");
            buf.append(" where a.N_SHF > 0");
        }
        return buf.toString();
    }
}
