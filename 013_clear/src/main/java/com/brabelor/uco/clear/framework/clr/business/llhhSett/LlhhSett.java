/*
 * Fills the settlement table T_D_AC_TRADE_SETT from staged trade rows in R_D_OS_TRADE for the
 * current config code, with one INSERT ... SELECT per business step, and can also update end dates
 * in T_D_AC_TRADE_SWAP. init must run first, because it builds the SqlBuilder bound to the
 * settlement table and the SqlAssistant whose join fragments every step reuses. Each step asks the
 * SqlBuilder for the insert head and for a select list mapped from a module key, and wraps its own
 * inner query. It then binds the builder's parameters first and its own after them, in text order.
 * Several steps first call a delete method that clears 'Z'-flagged rows for the clearing date and
 * config code, and all steps share the inherited connection, clearing date and config code.
 */
package com.brabelor.uco.clear.framework.clr.business.llhhSett;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.llhhSett.config.SETTTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Clearing process run through BaseClrProcess. Its public do* methods each write one kind of
 * settlement row and return null, and its delete* methods return the number of rows they removed.
 */
public class LlhhSett extends BaseClrProcess {

    /**
     * Builds INSERT heads and select lists for T_D_AC_TRADE_SETT and binds its own statement
     * parameters. It stays null until init runs, so any step called earlier fails with a
     * NullPointerException.
     */
    private SqlBuilder sqlbuilder = null;
    /**
     * Supplies the LEFT JOIN fragments for cash account, invest class and parameter table that are
     * spliced into the queries below.
     */
    private SqlAssistant sqlAssist_tradeIvt = null;

    @Override
    public void init() throws Exception {
        // Both helpers are rebuilt on every init call. The SqlBuilder receives this process as
        // well as the target table.
        sqlAssist_tradeIvt = new SqlAssistant();
        sqlbuilder = new SqlBuilder(SETTTabEnum.T_D_AC_TRADE_SETT , this);  
    }    

    // 收支结转 债券利息
    public String doTradeSettAccountZqlx() throws Exception {
        // The statement is declared outside the try so that finally can close it even when prepare
        // or execute fails.
        StringBuilder sqlBuilder = new StringBuilder();
        PreparedStatement pstmt =null;     
             
        String sql = "";
        
        HashMap<String, String> hmRepFields = null;// 获取配置的对应关系
        try{
            //构建insert SQL
            hmRepFields = new HashMap<String, String>();
            // Fills hmRepFields with the column mapping for module key LlhhSett. buildFieldAsSql
            // then turns that mapping into the select list over the inner query, so every alias
            // the mapping names must exist in the inner query.
            sqlbuilder.setFieldToMaps(hmRepFields ,"LlhhSett");//对应模块的字段
            sqlBuilder.append( sqlbuilder.buildInsSql());
            //构建select SQL
            sqlBuilder.append(" select ").append(sqlbuilder.buildFieldAsSql(hmRepFields,""));
            sqlBuilder.append(" from (");
            
            // Inner query for this step. It fills columns that have no source here with fixed
            // literals, and it passes the trade date through unchanged.
            sqlBuilder.append( " select a.ID_D_AC_TD_IVT,a.c_port_code,"); 
            sqlBuilder.append( " a.c_td_type,"); 
            sqlBuilder.append( " a.d_trade as d_trade,"); 
            sqlBuilder.append( " a.c_dta_code,"); 
            sqlBuilder.append( " a.c_dv_issue_mode,"); 
            sqlBuilder.append( " ' ' as c_dv_var_dur,"); 
            // The invest class from the SETTINVEST join wins. The row's own class is used only
            // when that join finds nothing or yields null.
            sqlBuilder.append( " NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, "); 
            sqlBuilder.append( " ' ' as c_port_cls_code,"); 
            sqlBuilder.append( " 'HBZJ' as c_dai_code,"); 
            // The cash account comes from the settca join. When there is no match, this step falls
            // back to 0, where the other steps use ' '.
            sqlBuilder.append( " nvl(settca.c_ca_code,0) as c_ca_code,"); 
            sqlBuilder.append( " a.c_sec_code,"); 
            sqlBuilder.append( " ' ' as c_fee_code,"); 
            sqlBuilder.append( " ' ' as c_net_code,"); 
            sqlBuilder.append( " a.c_mkt_code,"); 
            sqlBuilder.append( " a.c_sec_var_code,"); 
            sqlBuilder.append( " nvl(acc.c_dv_acc_type,' ') as c_dv_acc_type,"); 
            sqlBuilder.append( " ' ' as c_dv_fee_type,"); 
            sqlBuilder.append( " ' ' as c_ds_code,"); 
            sqlBuilder.append( " ' ' as c_td_chan_code,"); 
            sqlBuilder.append( " a.c_dc_code,"); 
            sqlBuilder.append( " 0 as n_money_pay,"); 
            sqlBuilder.append( " ' ' as c_date_idf,"); 
            sqlBuilder.append( " ' ' as c_desc,"); 
            sqlBuilder.append( " 0 as n_check_state,"); 
            // This is the first of this query's two own placeholders. It is bound with the current
            // user code after the builder's parameters.
            sqlBuilder.append( " ? c_update_by,"); 
            sqlBuilder.append( " 'ZQLX' as c_ie_code,"); 
            sqlBuilder.append( " a.n_sett_money_s as n_money_rec,"); 
            sqlBuilder.append( " a.n_sett_money_t as n_money_acc,"); 
            sqlBuilder.append( " 0 as n_money_cop,"); 
            sqlBuilder.append( " 'SZLX_SK' as c_dv_sz_type,base.c_sec_desc as c_sec_desc,"); 
            sqlBuilder.append( " a.c_cfg_code,a.d_date"); 
            sqlBuilder.append( " from r_d_os_trade a"); 
            sqlBuilder.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("a", "settca"));
            sqlBuilder.append( " left join T_P_BI_CASH_ACC acc ON ACC.C_CA_CODE = SETTCA.C_CA_CODE"); 
            // The security description is code and name joined with no separator, taken only from
            // XCFE rows of the base table. A security without such a row gets a null description.
            sqlBuilder.append(" left join (select c_sec_code||c_sec_name as c_sec_desc,c_sec_code,C_MKT_CODE,c_sec_name from T_P_SV_SEC_BASE where C_MKT_CODE='XCFE')base on a.c_sec_code=base.c_sec_code ");
            sqlBuilder.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            // This is the second own placeholder, the config code. The aux-sign filter keeps only
            // 'ZQLX' rows, because the staging table also holds 'YSPSRTZ' and 'YSPSRQD' rows that
            // other steps read.
            sqlBuilder.append( " where a.c_cfg_code = ? and a.C_AUX_SIGN = 'ZQLX'");
            sqlBuilder.append(")");
    
            sql = sqlBuilder.toString();
            pstmt = conn.prepareStatement(sql);
            int index = 0;
            // The builder binds its own parameters first and returns the position to continue
            // from. The user code and config code must follow in that order, matching the order of
            // their '?' in the text.
            index = sqlbuilder.setStatement(pstmt, index);

            //处理固定需赋值的投资字段c_update_by
            pstmt.setString( // userCode
                    index++,
                    YssContextFactory.getInstance().getUserCode());
            // trade cfgCode
            pstmt.setString(index++, cfgCode);
            // count is the number of inserted rows. Zero is not treated as an error and is still
            // logged as a success.
            int count = pstmt.executeUpdate();    
            runLog.appendFormartMes( "收支结转业务 ", count);
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + clrCode + "】,组合【" + portCode + "】,产生次日待结算资金（实际损益）明细 【" + count + "】条！");
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"产生次日待结算资金（实际损益）明细");
            // The success entry in the execute detail log carries the inserted row count under the
            // step's item name.
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        }catch(Exception e){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生次日待结算资金（实际损益）明细");
            loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"产生次日待结算资金（实际损益）明细");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生次日待结算资金（实际损益）明细执行失败", e);
        }finally{
            // Closes the statement on both success and failure.
            DbFun.closeStatementFinal(pstmt);
        }
    // Always returns null, so callers see the result only through the table and the logs.
    return null;
    }
    
//  收支结转业务-衍生品收入项,投资收益结转
     public String doTradeSettAccountYspsrjz() throws Exception {
        StringBuilder sqlBuilder = new StringBuilder();
        PreparedStatement pstmt =null;     
             
        String sql = "";
        
        HashMap<String, String> hmRepFields = null;// 获取配置的对应关系
        try{
            //构建insert SQL
            hmRepFields = new HashMap<String, String>();
            // This step uses the same LlhhSett mapping as the ZQLX step, so the inner query must
            // expose the same aliases.
            sqlbuilder.setFieldToMaps(hmRepFields ,"LlhhSett");//对应模块的字段
            sqlBuilder.append( sqlbuilder.buildInsSql());
            //构建select SQL
            sqlBuilder.append(" select ").append(sqlbuilder.buildFieldAsSql(hmRepFields,""));
            sqlBuilder.append(" from (");
            
            sqlBuilder.append( " select a.ID_D_AC_TD_IVT,a.c_port_code,");
            sqlBuilder.append( " a.c_td_type,");
            // The trade date is shifted twice by database functions. First getDay_MKT is applied
            // with the row's market, the trade date, 1 and 'W'. That result then goes to
            // getDay_HDay with the pay-sett holiday code and settle days, which default to 'CN'
            // and 0 when those columns are null.
            sqlBuilder.append( " getDay_HDay(nvl(tpap.C_HDAY_CODE,'CN'),getDay_MKT(a.c_mkt_code,a.d_trade,1,'W'),nvl(tpap.N_SETT_DAYS,0),'W') as d_trade,");
            sqlBuilder.append( " a.c_dta_code,"); 
            sqlBuilder.append( " a.c_dv_issue_mode,");
            sqlBuilder.append( " ' ' as c_dv_var_dur,");
            sqlBuilder.append( " NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,");
            sqlBuilder.append( " ' ' as c_port_cls_code,");
            sqlBuilder.append( " 'HBZJ' as c_dai_code,"); 
            // The cash account here comes from the matching pay-sett row, not from the settca
            // join, and is ' ' when it is null.
            sqlBuilder.append( " nvl(tpap.c_ca_code,' ') as c_ca_code,");
            sqlBuilder.append( " a.c_sec_code,"); 
            sqlBuilder.append( " ' ' as c_fee_code,"); 
            sqlBuilder.append( " ' ' as c_net_code,"); 
            sqlBuilder.append( " a.c_mkt_code,"); 
            sqlBuilder.append( " a.c_sec_var_code,"); 
            sqlBuilder.append( " nvl(acc.c_dv_acc_type,' ') as c_dv_acc_type,"); 
            sqlBuilder.append( " ' ' as c_dv_fee_type,"); 
            sqlBuilder.append( " ' ' as c_ds_code,"); 
            sqlBuilder.append( " ' ' as c_td_chan_code,"); 
            sqlBuilder.append( " a.c_dc_code,"); 
            sqlBuilder.append( " 0 as n_money_pay,"); 
            sqlBuilder.append( " ' ' as c_date_idf,"); 
            sqlBuilder.append( " ' ' as c_desc,"); 
            sqlBuilder.append( " 0 as n_check_state,"); 
            sqlBuilder.append( " ? c_update_by,"); 
            sqlBuilder.append( " 'YSPSR' as c_ie_code,"); 
            sqlBuilder.append( " a.n_sett_money_s as n_money_rec,"); 
            sqlBuilder.append( " a.n_sett_money_t as n_money_acc,"); 
            // The literal suffix is appended to the description. With no base row, Oracle's ||
            // treats the null as empty, so only the suffix remains.
            sqlBuilder.append( " base.c_sec_desc || '结转'as c_sec_desc,");
            sqlBuilder.append( " 0 as n_money_cop,"); 
            sqlBuilder.append( " 'SZLX_SK' as c_dv_sz_type,");
            sqlBuilder.append( " a.c_cfg_code,a.d_date"); 
            sqlBuilder.append( " from r_d_os_trade a");
            // Inner join: a trade is kept only if its portfolio has a checked pay-sett row with
            // c_ie_code 'YSPSR' whose D_BEGIN to D_END range covers the bound clearing date. If
            // several such rows qualify, the trade is inserted once per row.
            sqlBuilder.append( " join (select * from t_p_ao_pay_sett where C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and N_CHECK_STATE = 1 and ? between D_BEGIN and D_END) tpap on a.c_port_code = tpap.c_port_code and tpap.c_ie_code = 'YSPSR'");
            // The account type follows the pay-sett account, so it stays consistent with c_ca_code
            // above.
            sqlBuilder.append( " left join t_p_bi_cash_acc acc on acc.c_ca_code = tpap.c_ca_code");
            sqlBuilder.append(" left join (select c_sec_code||'  '||c_sec_name as c_sec_desc,c_sec_code,C_MKT_CODE,c_sec_name from T_P_SV_SEC_BASE where C_MKT_CODE='XCFE')base on a.c_sec_code=base.c_sec_code ");
            sqlBuilder.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            // Only 'YSPSRTZ' rows are read, although the c_ie_code written is 'YSPSR'.
            sqlBuilder.append(" where a.c_cfg_code = ? and a.C_AUX_SIGN = 'YSPSRTZ'");
            sqlBuilder.append(")");
    
            sql = sqlBuilder.toString();
            pstmt = conn.prepareStatement(sql);
            int index = 0;
            // After the builder's parameters come the user code, the clearing date and the config
            // code, matching the three own '?' in text order.
            index = sqlbuilder.setStatement(pstmt, index);

            //处理固定需赋值的投资字段c_update_by
            pstmt.setString( // userCode
                    index++,
                    YssContextFactory.getInstance().getUserCode());
            // curdate
            pstmt.setDate(index++, DbFun.sqlDate(date));
            // trade cfgCode
            pstmt.setString(index++, cfgCode);
            // Row count of the insert, reported to the run log, the logger and the detail log.
            int count = pstmt.executeUpdate();    
            runLog.appendFormartMes( "收支结转业务", count);
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + clrCode + "】,组合【" + portCode + "】,产生次日待结算资金（实际损益）明细 -收支结转业务-衍生品收入项,投资收益结转 【" + count + "】条！");
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"收支结转业务-衍生品收入项,投资收益结转");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        }catch(Exception e){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转业务-衍生品收入项,投资收益结转");
            loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"收支结转业务-衍生品收入项,投资收益结转");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("利率互换_次日待结算资金（实际损益-收支结转业务-衍生品收入项,投资收益结转执行失败", e);
        }finally{
            DbFun.closeStatementFinal(pstmt);
        }
    return null;
    }
     
//  收支结转业务-衍生品收入项,确定投资收益
    public String doTradeSettAccountTspsrsy() throws Exception {
        StringBuilder sqlBuilder = new StringBuilder();
        PreparedStatement pstmt =null;     
             
        String sql = "";
        
        HashMap<String, String> hmRepFields = null;// 获取配置的对应关系
        try{
            //构建insert SQL
            hmRepFields = new HashMap<String, String>();
            sqlbuilder.setFieldToMaps(hmRepFields ,"LlhhSett");//对应模块的字段
            sqlBuilder.append( sqlbuilder.buildInsSql());
            //构建select SQL
            sqlBuilder.append(" select ").append(sqlbuilder.buildFieldAsSql(hmRepFields,""));
            sqlBuilder.append(" from (");
            
            sqlBuilder.append( " select a.ID_D_AC_TD_IVT,a.c_port_code,");
            sqlBuilder.append( " a.c_td_type,");
            // The trade date is shifted once with getDay_MKT (row market, step 1, 'W'). This is
            // the same expression updateContractExpDate writes into the swap end date.
            sqlBuilder.append( " getDay_MKT(a.c_mkt_code,a.d_trade,1,'W') as d_trade,");
            sqlBuilder.append( " a.c_dta_code,");
            sqlBuilder.append( " a.c_dv_issue_mode,");
            sqlBuilder.append( " ' ' as c_dv_var_dur,");
            sqlBuilder.append( " NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,");
            sqlBuilder.append( " ' ' as c_port_cls_code,");
            // There is no cash account join, so dai code, account and account type are all blank
            // in this step.
            sqlBuilder.append( " ' ' as c_dai_code,"); 
            sqlBuilder.append( " ' ' as c_ca_code,"); 
            sqlBuilder.append( " a.c_sec_code,"); 
            sqlBuilder.append( " ' ' as c_fee_code,");
            sqlBuilder.append( " ' ' as c_net_code,");
            sqlBuilder.append( " a.c_mkt_code,");
            sqlBuilder.append( " a.c_sec_var_code,");
            sqlBuilder.append( " ' ' as c_dv_acc_type,");
            sqlBuilder.append( " ' ' as c_dv_fee_type,");
            sqlBuilder.append( " ' ' as c_ds_code,");
            sqlBuilder.append( " ' ' as c_td_chan_code,");
            sqlBuilder.append( " a.c_dc_code,");
            sqlBuilder.append( " 0 as n_money_pay,");
            sqlBuilder.append( " ' ' as c_date_idf,");
            sqlBuilder.append( " ' ' as c_desc,");
            sqlBuilder.append( " 0 as n_check_state,");
            sqlBuilder.append( " ? c_update_by,");
            // Written with c_ie_code 'YSPSR' like the transfer step. The source rows differ by aux
            // sign, 'YSPSRQD' here versus 'YSPSRTZ' there.
            sqlBuilder.append( " 'YSPSR' as c_ie_code,"); 
            sqlBuilder.append( " base.c_sec_desc as c_sec_desc,");
            sqlBuilder.append( " a.n_sett_money_s as n_money_rec,"); 
            sqlBuilder.append( " a.n_sett_money_t as n_money_acc,"); 
            sqlBuilder.append( " 0 as n_money_cop,");
            sqlBuilder.append( " 'SZLX_SK' as c_dv_sz_type,"); 
            sqlBuilder.append( " a.c_cfg_code,a.d_date"); 
            sqlBuilder.append( " from r_d_os_trade a");
            sqlBuilder.append(" left join (select c_sec_code||'  '||c_sec_name as c_sec_desc,c_sec_code,C_MKT_CODE,c_sec_name from T_P_SV_SEC_BASE where C_MKT_CODE='XCFE')base on a.c_sec_code=base.c_sec_code ");
            sqlBuilder.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            // Config code is the second own placeholder. Only 'YSPSRQD' rows are read.
            sqlBuilder.append( " where a.c_cfg_code = ? and a.C_AUX_SIGN = 'YSPSRQD'");
            sqlBuilder.append(")");

            sql = sqlBuilder.toString();
            pstmt = conn.prepareStatement(sql);
            int index = 0;
            // After the builder's parameters come the user code, then the config code.
            index = sqlbuilder.setStatement(pstmt, index);
            //处理固定需赋值的投资字段c_update_by
            pstmt.setString( // userCode
                    index++,
                    YssContextFactory.getInstance().getUserCode());
            // trade cfgCode
            pstmt.setString(index++, cfgCode);
            int count = pstmt.executeUpdate();    
            // The swap end-date update runs only when this insert wrote at least one row. It uses
            // the same connection while this statement is still open, and any failure in it is
            // caught below and logged as this step's failure.
            if( count > 0){
                this.updateContractExpDate();// 更新利率互换合约到期日期
            }
            runLog.appendFormartMes( "收支结转业务", count);
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + clrCode + "】,组合【" + portCode + "】,产生次日待结算资金（实际损益）明细 -收支结转业务-衍生品收入项,确定投资收益 【" + count + "】条！");
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"收支结转业务-衍生品收入项,确定投资收益");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        }catch(Exception e){
            // Logs the failure as E006 and rethrows it wrapped. This includes a failure inside
            // updateContractExpDate.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转业务-衍生品收入项,确定投资收益");
            loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"收支结转业务-衍生品收入项,确定投资收益");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("产生次日待结算资金（实际损益）明细-收支结转业务-衍生品收入项,确定投资收益执行失败", e);
        }finally{
            DbFun.closeStatementFinal(pstmt);
        }
    return null;
    }
    
    /***
     * 结转之后将合约到期日更新到期日期
     */
    public String updateContractExpDate() throws Exception{
        // No parameters are bound. The update depends only on the staged rows and on
        // R_D_CLR_PARAM.
        PreparedStatement pst = null;
        try{
            StringBuffer buf = new StringBuffer();
            
            // Sets D_AI_END on each checked swap row of a portfolio in R_D_CLR_PARAM that has a
            // staged 'YSPSRQD' row for the same security and portfolio.
            buf.append(" UPDATE T_D_AC_TRADE_SWAP A SET A.D_AI_END =  ");
            // ROWNUM = 1 takes a single matching staged row. When several exist for the pair, this
            // query does not fix which one supplies the date, and the staged rows are not filtered
            // by config code.
            buf.append(" (SELECT GETDAY_MKT(B.C_MKT_CODE,B.D_TRADE,1,'W') AS D_TRADE FROM R_D_OS_TRADE B WHERE B.C_AUX_SIGN = 'YSPSRQD' AND B.C_SEC_CODE = A.C_SEC_CODE AND B.C_PORT_CODE = A.C_PORT_CODE AND ROWNUM = 1) ");
            // The EXISTS guard keeps the correlated subquery from setting D_AI_END to null on swap
            // rows that have no staged match.
            buf.append(" WHERE EXISTS (SELECT '1' FROM R_D_OS_TRADE B WHERE B.C_AUX_SIGN = 'YSPSRQD' AND B.C_SEC_CODE = A.C_SEC_CODE AND B.C_PORT_CODE = A.C_PORT_CODE) ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.N_CHECK_STATE = 1 ");
            
            pst = conn.prepareStatement(buf.toString());
            
            // The updated row count goes only to the run log, and the method returns null.
            int count = pst.executeUpdate();
            runLog.appendFormartMes( "更新利率互换业务到期日期", count);
            
        }catch(SQLException e){
            throw e;
        }finally{
            DbFun.closeStatementFinal(pst);
        }        
        return null;
    }
    /**
     * 删除当日重新清算的收支结转业务数据
     * 
     * @return
     * @throws Exception
     */
    public int deleteSett() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer();

            // Removes 'Z'-flagged settlement rows dated by D_DATE on the clearing date, for the
            // config code and for portfolios listed in R_D_CLR_PARAM.
            buf.append(" DELETE FROM T_D_AC_TRADE_SETT A");
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and D_DATE = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" and C_DATA_IDF = 'Z'");
            pst = conn.prepareStatement(buf.toString());
            // Parameter 1 is the clearing date and parameter 2 is the config code, both read
            // through the superclass getters.
            pst.setDate(1, DbFun.sqlDate(super.getDate()));
            pst.setString(2, super.getCfgCode());
            delCount = pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("当日重新清算的收支结转业务数据");
            loginBuilder.setBusiItemName("删除当日重新清算的收支结转业务数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除当日重新清算的收支结转业务数据执行失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        // Returns the number of rows removed, which is 0 when nothing matched.
        return delCount;
    }
    
    /*****
     * 利率互换日终盯市市值明细产生数据
     * @return
     * @throws Exception
     */
    public String doTradeSettAccountYspgz() throws Exception {
        
        // Deletes this step's earlier output before opening the statement. The call sits outside
        // the try, so a failure there propagates as a raw SQLException without an error-table
        // entry.
        deleteLlhhRzds();
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        PreparedStatement pst = null;
        String sql = "";
        try {
            // Uses the mapping for module key LlhhRzds, which picks which of the many inner
            // columns reach the insert.
            sqlbuilder.setFieldToMaps(hmReplace, "LlhhRzds");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "")); 
            buf.append(" FROM (");  
            // The unprefixed columns rely on being unique among the joined sources. A new join
            // that exposes any of these names would make them ambiguous.
            buf.append(" SELECT id_d_os_trade,a.c_port_code,a.c_cfg_code,a.d_date,c_dt_type,a.c_sh_acc_code,");// 注意别名
            buf.append(" c_sec_mkt_code,a.c_sec_code,a.c_dc_code,c_sec_code_old,a.c_mkt_code,");  
            buf.append(" c_td_type,a.c_td_chan_code,n_td_amount,n_td_price,n_td_money,c_app_no,");  
            buf.append(" a.c_sec_var_code,a.c_dta_code,a.c_dv_issue_mode,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,c_aux_sign,d_sett,");
            buf.append(" n_sett_money_t,c_dc_code_sett,n_sett_money_s,n_rate,c_td_no,n_jyfy,n_yj,n_lx,");  
            buf.append(" a.c_path,c_dv_qut_mod,c_dv_plat,c_da_code,c_dv_type_sub,d_sett_fact,id_d_ac_td_ivt,c_busi_type,");  
            buf.append(" n_yhs,n_ghf,n_jsof,n_jsuf,n_fxj,n_zgf,n_qtf,n_dc_rate,base.c_sec_desc as c_sec_desc,");  
            buf.append(" a.c_open_acc_no,nvl(settca.c_ca_code,' ') as c_ca_code,nvl(acc.c_dv_acc_type,' ') as c_dv_acc_type,c_open_acc_name,c_open_addr,c_pay_number,c_pay_usage,c_files,");
            // The first two own placeholders are the user code and then the date fed to
            // getDay_MKT. D_TRADE follows the portfolio's CO_ZXZQ_LLHH parameter: 'GZRQ_T' keeps
            // the trade date, and 'GZRQ_T+1' shifts the clearing date by one step. Any other or
            // missing value leaves D_TRADE null, because the CASE has no ELSE.
            buf.append("? AS C_USER,CASE WHEN PARAM.C_DV_PARAMS_VALUE='GZRQ_T' THEN  A.D_TRADE WHEN PARAM.C_DV_PARAMS_VALUE='GZRQ_T+1' THEN getDay_MKT(A.C_MKT_CODE,?,1,'W') END AS D_TRADE, ");
            // Receivable equals staged settle money minus the sjsy AMOUNT minus the prior stock
            // N_PORT_MONEY, with each missing value counted as 0. For example, 1000 - 300 - 200 =
            // 500. If N_SETT_MONEY_S itself is null, the whole difference is null and the outer
            // NVL turns it into 0.
            buf.append(" NVL(A.N_SETT_MONEY_S-nvl(b.AMOUNT,0)-nvl(STOCK.N_PORT_MONEY,0),0) AS N_MONEY_REC,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') AS C_NOW_TIME ");
            buf.append(" FROM R_D_OS_TRADE A ");  
            // Parameter table join on CO_ZXZQ_LLHH, which supplies the value the D_TRADE CASE
            // tests.
            buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("A", "PARAM", "CO_ZXZQ_LLHH"));// 参数设置表
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("a", "settca"));  
            buf.append(" left join T_P_BI_CASH_ACC acc ON ACC.C_CA_CODE = SETTCA.C_CA_CODE");  
            // Here the XCFE filter sits in the join condition. For a left join this keeps the same
            // rows as filtering inside the subquery.
            buf.append( " left join (select c_sec_code||'  '||c_sec_name as c_sec_desc,c_sec_code,C_MKT_CODE,c_sec_name from T_P_SV_SEC_BASE )base on a.c_sec_code=base.c_sec_code AND base.C_MKT_CODE='XCFE'");
            // Third own placeholder, the clearing date. Only nettype '0' rows are read, matched on
            // contract code against c_app_no, and more than one such row per contract would repeat
            // the trade row.
            buf.append(" left join (select * from t_d_od_trade_llhh_sjsy sjsy where sjsy.d_date = ? and sjsy.nettype = '0')");
            buf.append(" b on a.c_app_no = b.contractcode ");
            // Fourth own placeholder. The stock row is taken at getDay_MKT('XCFE', date, -1, 'W'),
            // one step back from the clearing date, and only for dai code 'YSGJ_GYBD'.
            buf.append(" LEFT JOIN (SELECT N_PORT_MONEY, C_PORT_CODE,C_SEC_CODE FROM T_D_AI_STOCK WHERE C_DAI_CODE ='YSGJ_GYBD' AND D_STOCK = getDay_MKT('XCFE',?,-1,'W')) ");
            buf.append(" STOCK ON A.C_PORT_CODE = STOCK.C_PORT_CODE AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            // Fifth own placeholder, the config code. There is no aux-sign filter, so every staged
            // row of the config code for the listed portfolios is inserted.
            buf.append(" WHERE A.C_CFG_CODE=? AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            buf.append(")"); 

            sql = buf.toString();
            pst = conn.prepareStatement(sql);

            int index = 0;
            // After the builder's parameters come the user code, four copies of the clearing date
            // and then the config code, in the text order of their '?'.
            index = sqlbuilder.setStatement(pst, index);
            
            // The user code comes from AppContext here, while the first three steps read it from
            // YssContextFactory.
            pst.setString(index++, AppContext.getInstance().getUserCode());// 从平台获取当前用户
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);

            int count = pst.executeUpdate();
            runLog.appendFormartMes( "收支结转业务", count);
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + clrCode + "】,组合【" + portCode + "】,产生利率互换_当日日终盯市市值明细 【" + count + "】条！");

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"利率互换_当日日终盯市市值明细清算");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生利率互换_当日日终盯市市值明细清算");
            loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"产生利率互换_当日日终盯市市值明细清算");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("利率互换_当日日终盯市市值明细清算执行失败", ex);
        }finally{
            // Clears the buffer and then closes the statement, on both success and failure.
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
    /***
     * 删除利率互换已产生的业务
     * @return
     * @throws Exception
     */
    public int deleteLlhhRzds() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer(); 
            // Removes only rows dated the way doTradeSettAccountYspgz dates them. These are rows
            // with D_TRADE equal to the clearing date for 'GZRQ_T' portfolios, or equal to
            // getDay_MKT('XCFE', date, 1, 'W') for 'GZRQ_T+1' portfolios. Portfolios with neither
            // value lose nothing.
            buf.append(" DELETE FROM T_D_AC_TRADE_SETT A");
            buf.append(" WHERE ((D_TRADE = ? AND EXISTS (SELECT '1' FROM (SELECT B.C_PORT_CODE FROM "); 
            buf.append(" (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) B ");  
            buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("B", "PARAM", "CO_ZXZQ_LLHH"));// 参数设置表
            buf.append(" WHERE PARAM.C_DV_PARAMS_VALUE='GZRQ_T') C WHERE A.C_PORT_CODE = C.C_PORT_CODE)) OR ");
            buf.append(" (D_TRADE = getDay_MKT('XCFE',?,1,'W') AND EXISTS (SELECT '1' FROM (SELECT B.C_PORT_CODE FROM ");
            buf.append(" (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) B ");  
            buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("B", "PARAM", "CO_ZXZQ_LLHH"));// 参数设置表
            buf.append(" WHERE PARAM.C_DV_PARAMS_VALUE='GZRQ_T+1') C WHERE A.C_PORT_CODE = C.C_PORT_CODE))) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            pst = conn.prepareStatement(buf.toString());
            // All four date positions receive the same clearing date, so their order among the
            // placeholders does not matter, including any the parameter-join fragments add. The
            // config code has to stay last.
            pst.setDate(1, DbFun.sqlDate(super.getDate()));
            pst.setDate(2, DbFun.sqlDate(super.getDate()));
            pst.setDate(3, DbFun.sqlDate(super.getDate()));
            pst.setDate(4, DbFun.sqlDate(super.getDate()));
            pst.setString(5, super.getCfgCode());
            delCount = pst.executeUpdate();
        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }
      
    /*****
     * 利率互换费用结算清单明细产生数据
     * @return
     * @throws Exception
     */
   public String doTradeSettllhhfyjsqddetail()throws Exception {
       // Clears earlier rows first, outside the try, so a failure there skips the error-table
       // entry below.
       deleteLlhhFyjsqdmx();
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        PreparedStatement pst = null;
        String sql = "";
        try {
            // Uses the mapping for module key LlhhFyjsqdmx.
            sqlbuilder.setFieldToMaps(hmReplace, "LlhhFyjsqdmx");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "")); 
            buf.append(" FROM (");  

            // The outer query applies the SETTINVEST override after aggregation, so that join sees
            // one row per group.
            buf.append(" SELECT A.ID_D_AC_TD_IVT, A.C_PORT_CODE, A.D_TRADE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,");
            buf.append(" A.C_CA_CODE, A.C_SEC_CODE, A.C_MKT_CODE, A.C_SEC_VAR_CODE, A.C_CFG_CODE, A.N_MONEY_COP, A.C_NOW_TIME, A.C_SEC_DESC, A.C_USER ");
            buf.append(" FROM ( ");
            buf.append(" select a.ID_D_AC_TD_IVT,a.C_PORT_CODE,a.D_TRADE,a.C_DTA_CODE,a.C_DV_ISSUE_MODE, A.C_DV_INVEST_CLS AS C_DV_INVEST_CLS,"); 

            // N_MONEY_COP sums N_TD_MONEY over the GROUP BY columns. For example, two staged rows
            // of one group with 100 and 250 become one row with 350. The cash account is always
            // blank here.
            buf.append(" ' ' as C_CA_CODE,a.C_SEC_CODE,a.C_MKT_CODE,a.C_SEC_VAR_CODE,a.C_CFG_CODE,SUM(a.N_TD_MONEY) AS N_MONEY_COP,");
            
            // The only own placeholders are the user code here and the config code below.
            buf.append(" TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') AS C_NOW_TIME,base.c_sec_desc as c_sec_desc, ? AS C_USER FROM R_D_OS_TRADE A ");  

            // In this step the description joins code and name with no separator.
            buf.append(" left join (select c_sec_code||c_sec_name as c_sec_desc,c_sec_code,C_MKT_CODE,c_sec_name from T_P_SV_SEC_BASE )base on a.c_sec_code=base.c_sec_code AND base.C_MKT_CODE='XCFE' ");  
           
            buf.append(" WHERE A.C_CFG_CODE = ?");
            // Every non-aggregated column in the inner select, base.c_sec_desc included, must
            // appear in this GROUP BY, or the database rejects the query.
            buf.append(" GROUP BY a.ID_D_AC_TD_IVT,a.C_PORT_CODE,a.D_TRADE,a.C_DTA_CODE,a.C_DV_ISSUE_MODE,a.C_DV_INVEST_CLS,");
            buf.append(" a.C_SEC_CODE,a.C_MKT_CODE,a.C_SEC_VAR_CODE,a.C_CFG_CODE, base.c_sec_desc ");
            buf.append(") A ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(") "); 

            sql = buf.toString();
            pst = conn.prepareStatement(sql);

            int index = 0;
            // After the builder's parameters come the user code, then the config code.
            index = sqlbuilder.setStatement(pst, index);
            
            pst.setString(index++, AppContext.getInstance().getUserCode());// 从平台获取当前用户
            pst.setString(index++, cfgCode);

            int count = pst.executeUpdate();
            runLog.appendFormartMes( "收支结转业务", count);
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【" + clrCode + "】,组合【" + portCode + "】,产生费用结算清单明细 【" + count + "】条！");

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"产生利率互换_费用结算清单明细");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("产生利率互换_费用结算清单明细");
            loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"产生利率互换_费用结算清单明细");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("利率互换_费用结算清单明细执行失败", ex);
        }finally{
            // Clears the buffer and closes the statement on both paths.
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
   /***
    * 删除利率互换已产生的费用结算清单明细
    * @return
    * @throws Exception
    */
   public int deleteLlhhFyjsqdmx() throws Exception {
       int delCount = 0;
       PreparedStatement pst = null;
       try {
           StringBuffer buf = new StringBuffer(); 
           // Filters on D_TRADE, not D_DATE, for the clearing date, plus the config code and the
           // 'Z' flag. The filter is identical to deleteLlhhFyjsqd's, so whichever of the two runs
           // later removes any matching rows of either step.
           buf.append(" DELETE FROM T_D_AC_TRADE_SETT A");
           buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and D_TRADE = ? ");
           buf.append(" AND C_CFG_CODE = ? ");
           buf.append(" AND C_DATA_IDF = 'Z' ");
           pst = conn.prepareStatement(buf.toString());
           pst.setDate(1, DbFun.sqlDate(super.getDate()));
           pst.setString(2, super.getCfgCode());
           delCount = pst.executeUpdate();
       } catch (SQLException e) {
           // SQLException propagates unchanged, with no logging here.
           throw e;
       } finally {
           DbFun.closeStatementFinal(pst);
       }
       return delCount;
   }
   /*******
    * 生成费用结算清单
    * @return
    * @throws Exception
    */
   public String doTradeSettllhhfyjsqd() throws Exception {
       // Clears earlier rows first, outside the try, so a failure there is not written to the
       // error table.
       deleteLlhhFyjsqd();
       StringBuffer buf = new StringBuffer();
       HashMap<String, String> hmReplace = new HashMap<String, String>();
       PreparedStatement pst = null;
       String sql = "";
       try {
           // Uses the mapping for module key LlhhFyjsqd.
           sqlbuilder.setFieldToMaps(hmReplace, "LlhhFyjsqd");
           buf.append(sqlbuilder.buildInsSql());
           buf.append(" SELECT ");
           buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
           buf.append(" FROM (");
           // Selects every staged column through A.* plus derived columns. The invest-class
           // override is exposed as C_INVEST_CLS, so it does not clash with A.C_DV_INVEST_CLS.
           buf.append(" select A.*, nvl(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,nvl(ACC.C_DV_ACC_TYPE,' ') AS C_DV_ACC_TYPE,");
           buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");  
           // N_MONEY_COP is the absolute value of the matching stat N_PORT_MV, or 0 when there is
           // none. For example, -120 becomes 120.
           buf.append(" ABS(nvl(TRFA.N_PORT_MV,0)) AS N_MONEY_COP,TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') AS C_NOW_TIME, ? AS C_USER FROM R_D_OS_TRADE A ");  
           buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));    
           buf.append(" LEFT JOIN T_P_BI_CASH_ACC ACC ON ACC.C_CA_CODE = SETTCA.C_CA_CODE");    
           buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));  
           // Reads stat rows whose dai code contains 'YFK_FY_JY' and whose fee code is
           // 'YYL_LLHHF'. They are joined on D_ASTSTAT equal to the trade's D_SETT and on
           // portfolio, and several matches per trade repeat the trade row.
           buf.append(" LEFT JOIN (select N_PORT_MV, D_ASTSTAT, C_PORT_CODE FROM T_R_FR_ASTSTAT WHERE C_DAI_CODE LIKE '%YFK_FY_JY%' ");
           buf.append(" AND C_FEE_CODE = 'YYL_LLHHF' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) TRFA ON  ");  
           // Only the config code filters the staged rows. Because TRFA is a left join, its
           // portfolio check does not drop trades.
           buf.append(" TRFA.D_ASTSTAT = A.D_SETT  AND TRFA.C_PORT_CODE= A.C_PORT_CODE WHERE A.C_CFG_CODE = ?");
           buf.append(")"); 

           sql = buf.toString();
           pst = conn.prepareStatement(sql);

           int index = 0;
           index = sqlbuilder.setStatement(pst, index);
           pst.setString(index++, AppContext.getInstance().getUserCode());// 从平台获取当前用户
           pst.setString(index++, cfgCode);

           // This step writes no run-log entry, so only the logger and the detail log record the
           // count.
           int count = pst.executeUpdate();

           Logger logger = LogManager.getLogger(this.getClass());
           logger.log("接口【" + clrCode + "】,组合【" + portCode + "】,产生利率互换_费用结算清单 【" + count + "】条！");

           LogInfoBuilder loginBuilder = new LogInfoBuilder();
           loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"产生利率互换_费用结算清单");
           this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

       } catch (Exception e) {
           LogInfoBuilder loginBuilder = new LogInfoBuilder();
           InfoPlaceHolder placeHolder = new InfoPlaceHolder();
           placeHolder.setFunCodeId(FunEnum.assetclear);
           placeHolder.setAnything("产生利率互换_费用结算清单");
           loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"产生利率互换_费用结算清单");
           loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
           this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
           throw new LogedException("产生利率互换_费用结算清单失败",e);
       }finally{
           StringUtil.clearStringBuffer(buf);
           DbFun.closeStatementFinal(pst);
       }
       return null;
   }
   /***
    * 删除利率互换已产生的费用结算清单
    * @return
    * @throws Exception
    */
   public int deleteLlhhFyjsqd() throws Exception {
       int delCount = 0;
       PreparedStatement pst = null;
       try {
           StringBuffer buf = new StringBuffer(); 
           // Same filter as deleteLlhhFyjsqdmx: D_TRADE on the clearing date, the config code, the
           // 'Z' flag and the listed portfolios.
           buf.append(" DELETE FROM T_D_AC_TRADE_SETT A");
           buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and D_TRADE = ? ");
           buf.append(" AND C_CFG_CODE = ? ");
           buf.append(" AND C_DATA_IDF = 'Z' ");
           pst = conn.prepareStatement(buf.toString());
           pst.setDate(1, DbFun.sqlDate(super.getDate()));
           pst.setString(2, super.getCfgCode());
           delCount = pst.executeUpdate();
       } catch (SQLException e) {
           throw e;
       } finally {
           DbFun.closeStatementFinal(pst);
       }
       return delCount;
   }
   /**
    * 利率互换——生成次日待结算资金清单
    */
   public String doTradeSettLlhhDjszj() throws Exception {
       // Clears earlier rows first, outside the try, so a failure there bypasses the error-table
       // logging.
       deleteLlhhDjszj();
       StringBuilder sqlBuilder = new StringBuilder();
       HashMap<String, String> hmReplace = new HashMap<String, String>();
       PreparedStatement pstmt =null; 
       String sql = "";
       try{
           // Uses the mapping for module key LlhhDjszj.
           sqlbuilder.setFieldToMaps(hmReplace ,"LlhhDjszj");
           sqlBuilder.append( sqlbuilder.buildInsSql());
           sqlBuilder.append(" select ").append(sqlbuilder.buildFieldAsSql(hmReplace,""));
           sqlBuilder.append(" from (");
           sqlBuilder.append( " select a.ID_D_AC_TD_IVT,a.c_port_code,");
           sqlBuilder.append( " a.c_td_type,"); 
           sqlBuilder.append( " a.d_trade as d_trade,");
           sqlBuilder.append( " a.c_dta_code,"); 
           sqlBuilder.append( " a.c_dv_issue_mode,"); 
           sqlBuilder.append( " ' ' as c_dv_var_dur,");
           sqlBuilder.append( " NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,");
           sqlBuilder.append( " ' ' as c_port_cls_code,");
           sqlBuilder.append( " 'HBZJ' as c_dai_code,"); 
           sqlBuilder.append( " nvl(settca.c_ca_code,' ') as c_ca_code,");
           sqlBuilder.append( " a.c_sec_code,");
           // The fee code is 'YSPGZ' only when the quote mode is 'YSPLX'. Any other value, null
           // included, gives ' '.
           sqlBuilder.append( " case when a.C_DV_QUT_MOD = 'YSPLX' ");
           sqlBuilder.append( " then 'YSPGZ' else ' ' ");
           sqlBuilder.append( " end as c_fee_code,");
           sqlBuilder.append( " ' ' as c_net_code,"); 
           sqlBuilder.append( " a.c_mkt_code,");
           sqlBuilder.append( " a.c_sec_var_code as c_sec_var_code,");
           sqlBuilder.append( " nvl(acc.c_dv_acc_type,' ') as c_dv_acc_type,");
           sqlBuilder.append( " ' ' as c_dv_fee_type,"); 
           sqlBuilder.append( " ' ' as c_ds_code,");
           sqlBuilder.append( " ' ' as c_td_chan_code,"); 
           sqlBuilder.append( " a.c_dc_code,");
           // n_money_pay takes the trade price column, not a settlement amount.
           sqlBuilder.append( " a.n_td_price as n_money_pay,"); 
           sqlBuilder.append( " ' ' as c_date_idf,");
           sqlBuilder.append( " ' ' as c_desc,"); 
           sqlBuilder.append( " 0 as n_check_state,");
           sqlBuilder.append( " ? c_update_by,");
           // c_ie_code copies the quote mode as it is, so this column and the fee-code rule above
           // come from the same value.
           sqlBuilder.append( " a.C_DV_QUT_MOD as c_ie_code,");
           sqlBuilder.append( " a.N_SETT_MONEY_S as n_money_rec,"); // 金额二取结算金额二
           sqlBuilder.append( " a.n_sett_money_t as n_money_acc,"); // 金额一取结算金额一
           sqlBuilder.append( " 0 as n_money_cop,"); 
           sqlBuilder.append( " 'SZLX_SK' as c_dv_sz_type,"); 
           // The _i account and account type repeat the settca values selected above.
           sqlBuilder.append( " nvl(settca.c_ca_code,' ') as c_ca_code_i,"); 
           sqlBuilder.append( " nvl(acc.c_dv_acc_type,' ') as c_dv_acc_type_i,"); // 收款账号与类型
           sqlBuilder.append( " a.c_cfg_code"); 
           sqlBuilder.append( " from r_d_os_trade a");
           sqlBuilder.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("a", "settca"));
           sqlBuilder.append( " left join T_P_BI_CASH_ACC acc ON ACC.C_CA_CODE = SETTCA.C_CA_CODE"); 
           sqlBuilder.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
           // Only the config code filters the staged rows, with no aux-sign or portfolio check.
           sqlBuilder.append( " where a.c_cfg_code = ?");
           sqlBuilder.append(")");
           sql = sqlBuilder.toString();
           pstmt = conn.prepareStatement(sql);
           int index = 0;
           // After the builder's parameters come the user code, then the config code.
           index = sqlbuilder.setStatement(pstmt, index);
           pstmt.setString( index++,AppContext.getInstance().getUserCode());
           pstmt.setString(index++, cfgCode);
           int count = pstmt.executeUpdate();
           runLog.appendFormartMes( "收支结转业务", count);
           Logger logger = LogManager.getLogger(this.getClass());
           logger.log("接口【" + clrCode + "】,组合【" + portCode + "】,产生利率互换_次日待结算资金清单 【" + count + "】条！");
           
           LogInfoBuilder loginBuilder = new LogInfoBuilder();
           loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"收支结转业务");
           this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

      }catch(Exception ex){
           // Logs the failure as E006 under the generic item name and rethrows it wrapped.
           LogInfoBuilder loginBuilder = new LogInfoBuilder();
           InfoPlaceHolder placeHolder = new InfoPlaceHolder();
           placeHolder.setFunCodeId(FunEnum.assetclear);
           placeHolder.setAnything("收支结转业务");
           loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"收支结转业务");
           loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
           this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
           throw new LogedException("收支结转业务执行失败",ex);
      }finally{
           DbFun.closeStatementFinal(pstmt);
      }
   return null;
   }
   /***
    * 删除当日已产生的利率互换次日待结算资金清单
    * @return
    * @throws Exception
    */
   public int deleteLlhhDjszj() throws Exception {
       int delCount = 0;
       PreparedStatement pst = null;
       try {
           StringBuffer buf = new StringBuffer(); 
           // Filters on D_DATE with the same text as deleteSett, so calling either method removes
           // the other's matching rows too.
           buf.append(" DELETE FROM T_D_AC_TRADE_SETT A");
           buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and D_DATE = ? ");
           buf.append(" AND C_CFG_CODE = ? ");
           buf.append(" and C_DATA_IDF = 'Z'");
           pst = conn.prepareStatement(buf.toString());
           pst.setDate(1, DbFun.sqlDate(super.getDate()));
           pst.setString(2, super.getCfgCode());
           delCount = pst.executeUpdate();
       } catch (SQLException e) {
           // SQLException propagates unchanged, and nothing is logged here.
           throw e;
       } finally {
           DbFun.closeStatementFinal(pst);
       }
       return delCount;
   }
}
