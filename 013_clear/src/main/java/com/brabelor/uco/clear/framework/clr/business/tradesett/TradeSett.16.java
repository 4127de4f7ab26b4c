package com.brabelor.uco.clear.framework.clr.business.tradesett;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesett.config.TradeSettEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeSett extends com.brabelor.uco.clear.api.control.execute.BaseClrProcess
{
	/**
	 * SQL生成builder
	 */
	private com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder sqlbuilder = null;
	
	private SqlAssistant sqlAssist = null;
	
	 
	
    /**
     * 深中债券过户费收支结转业务
     * @throws Exception
     */
    public void doQsmxSzjzBusiness() throws Exception
    {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try
        {
            // The field map is filled before buildInsSql so the generated INSERT column list
            // reflects it. An empty string is passed as the prefix.
            sqlbuilder.setFieldToMaps(hmReplace, "");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, C_TD_TYPE, ");
            buf.append(" D_TRADE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_DV_INVEST_CLS, ");
            buf.append(" C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, C_SEC_CODE, C_FEE_CODE, C_NET_CODE, ");
            buf.append(" C_MKT_CODE, C_SEC_VAR_CODE, C_DV_ACC_TYPE, C_DV_FEE_TYPE, C_DS_CODE, ");
            buf.append(" C_TD_CHAN_CODE, C_DC_CODE, N_MONEY_PAY, C_DATA_IDF, C_DESC, N_CHECK_STATE, ");
            buf.append(" C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IE_CODE, N_MONEY_REC, ");
            buf.append(" N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE,D_DATE,' ' AS C_DV_SZ_TYPE, ' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I  FROM (SELECT  b.c_port_code as c_port_code,b.c_td_type as c_td_type, ");
            buf.append(" b.C_DTA_CODE as C_DTA_CODE, b.D_DATE as D_DATE,b.d_trade as d_trade,  b.C_DV_ISSUE_MODE as C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) as C_DV_INVEST_CLS, ");
            buf.append(" ' ' AS c_port_cls_code, 'HBZJ' AS c_dai_code, NVL (ca.c_ca_code, ' ') AS c_ca_code, b.c_sec_code as c_sec_code, ");
            buf.append(" 'ZQL_GHF' AS c_fee_code, ' ' AS c_net_code,'XSHE' as c_mkt_code, 'JJ_KFS_ETF' as c_sec_var_code, ");
            buf.append(" nvl(acc.c_dv_acc_type,' ') AS c_dv_acc_type, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, ' ' AS c_td_chan_code, ");
            buf.append(" 'CNY' as c_dc_code, b.n_money_pay AS n_money_pay, 'Z' AS c_data_idf, ");
            buf.append(" b.C_DESC as C_DESC, ");
            buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by, TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') c_update_time, ");
            buf.append(" ? AS c_check_by, TO_char(SYSDATE,'yyyymmdd HH24:MI:SS') AS c_check_time, 'JJYF_FY' AS c_ie_code, 0 AS n_money_rec, ");
            // The select list column order must match the column list produced by buildInsSql
            // exactly. The INSERT is positional, so a reorder on either side silently writes
            // values into the wrong columns.
            buf.append(" 0 AS n_money_acc, 0AS n_money_cop, 'INFI_JY_QSMXNEW' as c_cfg_code FROM (");
            buf.append(" select a.c_port_code,a.c_td_type,a.d_trade,A.D_DATE,a.c_dc_code,a.c_mkt_code,A.C_DTA_CODE,");
            buf.append(" A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS,a.c_sec_code,a.c_sec_var_code,");
            // Only the CNSS_SG and CNSS_SH auxiliary signs get a description. Any other sign
            // yields a single blank. C_AUX_SIGN is in the GROUP BY, so subscription and redemption
            // fees stay as separate summed rows.
            buf.append(" case when a.C_AUX_SIGN = 'CNSS_SG' then a.c_sec_code || '申购组合券过户费' when a.C_AUX_SIGN = 'CNSS_SH' then a.c_sec_code || '赎回组合券过户费' " );
            buf.append("  else ' ' end AS C_DESC, sum(a.N_LX) AS n_money_pay from  R_D_OS_TRADE a ");
            buf.append("  WHERE A.C_DT_TYPE = 'CNSS_DSC_GHF' and  A.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            buf.append("  AND A.D_DATE = ? AND A.C_CFG_CODE = ? AND A.C_DV_TYPE_SUB = 'CNSS_SKEP_GHF'");
            buf.append("  GROUP BY A.C_PORT_CODE,A.C_TD_TYPE,A.D_TRADE,A.D_DATE,A.C_MKT_CODE,A.C_DC_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,");         
            buf.append("  A.C_DV_INVEST_CLS,A.C_SEC_CODE,A.C_SEC_VAR_CODE,A.C_AUX_SIGN) B ");
            
            // DISTINCT narrows the account rows to port, account, market and currency. If a port
            // has several account codes for the same market and currency, each fee row is still
            // inserted once per account code.
            buf.append(" LEFT JOIN (select distinct c_port_code,c_ca_code,c_mkt_code,c_dc_code from R_P_CO_TD_SETT_CA where  C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ca ");
            buf.append("  on b.c_port_code=ca.c_port_code  and b.c_mkt_code = ca.c_mkt_code and b.c_dc_code = ca.c_dc_code   ");
            
            buf.append(" left join (select c_ca_code,C_DV_ACC_TYPE from T_P_BI_CASH_ACC where n_check_state = 1) acc on ca.c_ca_code = acc.c_ca_code ");
            // The settlement investment class join is aliased SETTINVEST. NVL earlier in the
            // select list prefers its C_DV_INVEST_CLS and falls back to the source row's value
            // when no match is found.
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("B", "SETTINVEST")); 
            buf.append(" ) ");
            // Bind order follows the placeholder order in the final SQL: first whatever the SQL
            // builder's INSERT part declares, then the two user codes in the select list, then the
            // business date and config code in the inner WHERE. Adding a "?" earlier in the text
            // shifts every later index.
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            // The index returned by setStatement is the next free parameter position. The
            // user-code binds continue from it rather than restarting at 1.
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, this.cfgCode);
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("深中登结算明细过户费收支结转业务清算");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        }
        catch (Exception ex)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深中登结算明细过户费收支结转业务清算");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "深中登结算明细过户费收支结转业务清算");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The failure has already been written to the execution log before it is rethrown as a
            // LogedException, which carries the original cause.
            throw new LogedException("深中登结算明细过户费收支结转业务清算时失败", ex);
        }
        finally
        {
        	StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
    }
    
    /**
     * 删除期货结息数据
     * @throws Exception 
     */
    public String deleteQhjxData() throws Exception
    {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try
        {
            buf.append("DELETE FROM ");
            buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
            buf.append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // This removes both interest rows (ZJLX) and fee rows (JJYF_FY) for the date and
            // config. It covers every C_IE_CODE that doFundchgQhjxProcess inserts, so a rerun does
            // not duplicate rows. JJYF_FY rows written by other carry-forwards with the same date
            // and config are removed too.
            buf.append(" AND C_IE_CODE IN ('ZJLX','JJYF_FY') ");
            buf.append(" AND D_TRADE = ?  ");
            buf.append(" AND C_CFG_CODE = ? ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setString(2,this.cfgCode);
            pst.executeUpdate();
        }
        catch (Exception ex)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除历史数据");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "删除历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史数据时失败", ex);
        }
        finally
        {
        	DbFun.closeStatementFinal(pst);
        	StringUtil.clearStringBuffer(buf);
        }
        // The return value is always null; callers get no result from it.
        return null;
    }
    
    /**
     * 期货结息流水结转
     * @throws Exception
     */
    public String doFundchgQhjxProcess() throws Exception
    {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try
        {
            //先删除当前配置日期、配置编号下面的数据
            this.deleteQhjxData();
            
            // The column list here is hand-written rather than built. The select list below must
            // keep the same order, ending with C_CA_CODE_I, C_DV_ACC_TYPE_I and C_DV_SZ_TYPE.
            buf.append(" INSERT INTO T_D_AC_TRADE_SETT NOLOGGING (");
            buf.append(" C_IDEN, C_PORT_CODE, C_TD_TYPE, D_TRADE,C_DTA_CODE,");
            buf.append(" C_DV_ISSUE_MODE,C_DV_VAR_DUR,C_DV_INVEST_CLS,C_PORT_CLS_CODE,C_DAI_CODE,C_CA_CODE,");
            buf.append(" C_SEC_CODE,C_FEE_CODE,C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DV_ACC_TYPE,C_DV_FEE_TYPE,C_DS_CODE,");
            buf.append(" C_TD_CHAN_CODE,C_DC_CODE,N_MONEY_PAY,C_DATA_IDF,C_DESC,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,");
            buf.append(" C_CHECK_BY,C_CHECK_TIME,C_IE_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,C_CFG_CODE,");
            buf.append(" D_DATE,C_CA_CODE_I,C_DV_ACC_TYPE_I,C_DV_SZ_TYPE) ");   
            
            buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, "); 
            buf.append(" C_PORT_CODE,'ZFJZ' AS C_TD_TYPE,D_TRADE, 'PT' AS C_DTA_CODE, ");
            buf.append(" 'SS' AS C_DV_ISSUE_MODE,' ' AS C_DV_VAR_DUR, 'IC_TD' AS C_DV_INVEST_CLS, ");
            buf.append(" ' ' AS C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, ' ' AS C_SEC_CODE, ");
            buf.append(" CASE WHEN C_IE_CODE ='JJYF_FY' THEN 'QTL_FYFH' ELSE ' ' END AS C_FEE_CODE, ");
            buf.append(" ' ' AS C_NET_CODE, CASE WHEN C_IE_CODE ='JJYF_FY' THEN 'CCFX' ELSE ' ' END AS C_MKT_CODE, ");
            buf.append(" CASE WHEN C_IE_CODE ='JJYF_FY' THEN 'QH_GZ' ELSE ' ' END AS C_SEC_VAR_CODE, C_DV_ACC_TYPE, ");
            buf.append(" ' ' AS C_DV_FEE_TYPE,' ' AS C_DS_CODE,' ' AS C_TD_CHAN_CODE,C_DC_CODE,n_money_pay,'Z' AS C_DATA_IDF,");
            buf.append(" C_DESC,1 AS N_CHECK_STATE,? AS C_UPDATE_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') C_UPDATE_TIME,");
            buf.append("  ? AS C_CHECK_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, C_IE_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,");
            buf.append(" C_CFG_CODE,D_DATE,C_CA_CODE_I,C_DV_ACC_TYPE_I, ");
            // Rows with a nonzero paid or offset amount are marked as payments; all others are
            // receipts. Interest rows have n_money_pay 0 and n_money_cop 0, so they always become
            // SZLX_SK.
            buf.append(" case when n_money_cop != 0 or n_money_pay != 0 then 'SZLX_FK' else 'SZLX_SK' end as c_dv_sz_type ");
            
            buf.append(" FROM (SELECT A.RQ AS D_TRADE, PORT.C_PORT_CODE, ");
            // The same interest test appears in C_IE_CODE, n_money_pay and n_money_acc and must be
            // kept identical. Otherwise a row could be labelled interest while carrying its amount
            // as a fee.
            buf.append(" CASE WHEN A.JSZHBZ = '99' and (A.bz like'%利息%' or A.bz like'%结息%' ) THEN 'ZJLX' ELSE 'JJYF_FY' END AS C_IE_CODE, ");
            // A blank currency in JYBZ defaults to CNY; any other value passes through unchanged.
            buf.append(" 'HBZJ' C_DAI_CODE, DECODE(A.JYBZ,' ','CNY',A.JYBZ) C_DC_CODE, NVL(ZJCA.C_CA_CODE, ' ') as C_CA_CODE, NVL(ZJCA.C_DV_ACC_TYPE, ' ') as C_DV_ACC_TYPE, ");
            buf.append(" 0 as n_money_rec, 0 as n_money_cop, ");
            // Fee-type rows store the negated cash-in amount as paid. For example, a rebate with
            // CRJE 500 gives n_money_pay -500, and interest with CRJE 500 gives n_money_acc 500.
            buf.append(" CASE WHEN A.JSZHBZ = '99' and (A.bz like'%利息%' or A.bz like'%结息%' ) THEN 0 ELSE -A.CRJE END AS n_money_pay, ");
            buf.append(" CASE WHEN A.JSZHBZ = '99' and (A.bz like'%利息%' or A.bz like'%结息%' ) THEN A.CRJE ELSE 0 END AS n_money_acc, ");
            buf.append(" NVL(ZJCA.C_CA_CODE, ' ') AS C_CA_CODE_I, NVL(ZJCA.C_DV_ACC_TYPE, ' ') as C_DV_ACC_TYPE_I, ");
            buf.append(" A.C_CFG_CODE, A.D_DATE, A.BZ AS C_DESC ");
            // Only interest rows on settlement flag 99, plus rows whose remark shows a reduction,
            // refund, repayment or return, are carried forward. Every other fund change row is
            // ignored.
            buf.append(" FROM (SELECT * FROM T_D_OD_FUNDCHG WHERE (JSZHBZ = '99' and (bz like'%利息%' or bz like'%结息%' )) or (bz like '%减免%' or bz like '%退还%' or bz like '%还款%' or bz like '%返还%' or bz like '%退费%' or bz = '手续费减收')) A ");
            buf.append(" left JOIN (SELECT C_PORT_CODE, C_CA_CODE, C_RELA_CODE ");
            buf.append(" FROM T_P_AB_PORT_RELA RELA WHERE RELA.C_RELA_TYPE = 'RELA_QHGS' ");
            // The port join is a LEFT JOIN, but the inner JOIN to ZJCA on PORT columns drops any
            // row with no futures-broker relation. Rows with no settlement account valid on the
            // date are dropped too.
            buf.append(" ) PORT ON A.KHNBZJZH = PORT.C_CA_CODE ");
            buf.append(" JOIN (SELECT C_PORT_CODE, s.C_CA_CODE_SETT as C_CA_CODE, ACC.C_DV_ACC_TYPE,s.C_TD_CHAN_CODE FROM T_P_CO_CASH_SETT s ");
            buf.append(" JOIN (select C_CA_CODE, C_DV_ACC_TYPE from T_P_BI_CASH_ACC where n_check_state = 1) ACC ");
            buf.append(" ON s.C_CA_CODE_SETT = ACC.C_CA_CODE ");
            buf.append(" WHERE s.n_check_state = 1 AND s.C_BUSI_TYPE = 'ZJHH_QHCRJ' ");
            // The first date bind selects settlement accounts whose validity range covers the
            // business date. The second, in the outer WHERE, filters D_TRADE.
            buf.append(" AND ? BETWEEN D_BEGIN AND D_END) ZJCA ");
            buf.append(" ON PORT.C_PORT_CODE = ZJCA.C_PORT_CODE AND PORT.C_RELA_CODE = ZJCA.C_TD_CHAN_CODE ");
            buf.append(" ) ");
            buf.append(" WHERE D_TRADE = ? and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1,AppContext.getInstance().getUserCode());
            pst.setString(2,AppContext.getInstance().getUserCode()); 
            // Parameters 1 and 2 are the user codes and 3 is the account validity date. Parameter
            // 4 is the trade date filter, matching the order of the "?" marks in the text.
            pst.setDate(3,DbFun.sqlDate(this.date));
            pst.setDate(4, DbFun.sqlDate(this.date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转业务_期货结息流水");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        }
        catch (Exception e)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转业务_期货结息流水");
            loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"收支结转业务_期货结息流水");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转业务_期货结息流水时失败", e);
        }
        finally
        {
        	DbFun.closeStatementFinal(pst);
        	StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
}
