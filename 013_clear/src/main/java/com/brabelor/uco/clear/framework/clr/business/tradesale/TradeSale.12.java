package com.brabelor.uco.clear.framework.clr.business.tradesale;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesale.config.TradeSaleEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * 完成开放式申赎业务数据的生成
 */
public class TradeSale extends BaseClrProcess {
	
    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	
	/**
     * 开放申赎申购确认
     *
     * @return
     * @throws Exception
     */
    private String KFSSSGQR() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "KFSSSGQR");
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = ?  ";

            buf.append(sqlbuilder.buildInsSql())
                    .append(" SELECT ")
                    .append(sqlbuilder.buildFieldAsSql(hmReplace, ""))
                    .append(" FROM ( SELECT A1.*, ")
                    .append(" nvl(b.c_iden,'[root]') AS C_IDEN_SUB, ")
                    .append(" GETDAY_MKT(a1.C_MKT_CODE, A1.D_TRADE, ")
                    .append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_due, ")  // 结算日期
                    .append(" CASE WHEN settca.C_CA_CODE IS NULL THEN nvl(acc.c_ca_code, '01') ELSE settca.C_CA_CODE END AS c_ca_code_sett_due, ")
                    .append(" nvl(b.n_td_money,0) as n_td_m, ")
                    .append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ")
                    .append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ")
                    .append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ") 
                    .append(" END AS C_DV_TYPE_SUB, ")
                    .append(" a.c_td_no as c_td_n, ")
                    .append(" nvl(a1.n_td_amount,0) as n_td_a, ") 
                    .append(" nvl(a1.n_lx,0) as n_income, ")
                    .append(" nvl(b.n_sett_money_due,0) as n_sett_money_due ")
                    .append(" from ( ")
                    .append(sqlAssist_trade.buildTradeGroupBySql(whereSql))
                    .append(" ) A1 ")
                    .append(" left join  ")
                    .append(" (select c_td_no,c_port_code,d_trade,c_cfg_code,c_dt_type,c_sec_code from r_d_os_trade) a " )
                    .append("on a1.c_port_code = a.c_port_code and ")
                    .append(" a1.d_trade = a.d_trade and a1.c_cfg_code = a.c_cfg_code and ")
                    .append(" a1.c_dt_type = a.c_dt_type and a1.c_sec_code = a.c_sec_code ")
                    .append(" left join (select c_sec_code,n_td_money,n_sett_money_due,c_td_no,c_iden,c_port_code,c_cfg_code,d_trade from t_d_ac_trade_sale where c_dt_code = 'CWSS_SGSQ' ) b ") // 查申请表
                    .append(" on a.c_td_no = b.c_td_no ")
                    .append(" and a.c_sec_code = b.c_sec_code ")
                    .append(" and a.c_port_code = b.c_port_code ")
                    .append(" and a.c_cfg_code = b.c_cfg_code ")
                    .append(" and a.d_trade = b.d_trade ")
                    .append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ON a1.C_APP_NO = ACC.C_CA_CODE ")                       
                    .append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY")) //获取结算日期
                    .append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA")) //结算帐户
                    .append(" ) ");
                    
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            // The two placeholders in whereSql come after whatever sqlbuilder.setStatement bound,
            // so these lines rely on the index it returns; the JDBC order is builder parameters
            // first, then C_TD_TYPE, then C_DT_TYPE.
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SGQR");
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "开放申赎申购确认业务数据");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);            
            // Fees are only generated when confirmations were inserted, because KFSSFEE joins the
            // confirmations just written in T_D_AC_TRADE_SALE by D_TRADE, port, security and
            // configuration.
            if (rowCount > 0) {
            	KFSSFEE("CWSS_SGQR");
            }
            
        } catch (Exception ex) {
            // An exception already logged lower down, such as one from KFSSFEE, is thrown again
            // unchanged so the same failure is not logged twice.
            if (ex instanceof executlog.LogedException) {
                throw (LogedException) ex;
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("开放申赎申购确认业务数据");
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "开放申赎申购确认业务数据");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new executlog.LogedException("开放申赎申购确认业务数据失败", ex);
            }
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 开放申赎赎回确认
     *
     * @return
     * @throws Exception
     */
    private String KFSSSHQR() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "KFSSSHQR");
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = ? ";

            buf.append(sqlbuilder.buildInsSql())
                    .append(" SELECT ")
                    .append(sqlbuilder.buildFieldAsSql(hmReplace, ""))
                    .append(" FROM ( SELECT A1.*, ")

                    .append(" '[root]' AS C_IDEN_SUB, ")
                    .append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ")
                    .append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ")
                    .append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ")                     
                    .append(" END AS C_DV_TYPE_SUB, ")
                    .append(" nvl(a1.n_lx,0) as n_income, ")
                	.append(" b.c_td_no as c_td_n, ")
                    .append(" a1.d_trade as d_sett_due,") //sh日即为结算日
                    .append(" nvl(a1.n_td_money,0) as n_sett_money_due, ")
                    .append(" CASE WHEN settca.C_CA_CODE IS NULL THEN nvl(acc.c_ca_code, '01') ")
                    .append(" ELSE settca.C_CA_CODE END AS c_ca_code_sett_due ")
                    .append(" from ( ")
                    .append(sqlAssist_trade.buildTradeGroupBySql(whereSql))
                    .append(" ) A1 ")
                    .append(" left join ")
                    .append("(select c_td_no,c_port_code,c_cfg_code,d_trade,c_dt_type,c_sec_code from r_d_os_trade) b ")
                    .append("on a1.c_port_code = b.c_port_code and a1.c_cfg_code = b.c_cfg_code ")
                    .append("and a1.d_trade = b.d_trade and a1.c_dt_type = b.c_dt_type ") 
                    .append("and a1.c_sec_code = b.c_sec_code ")  
                    
                    .append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ON a1.C_APP_NO = ACC.C_CA_CODE ")                       
                    .append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"))
                    .append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"))
                    .append(" ) ");
                   
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SHQR");
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "开放申赎赎回确认业务数据");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

            if (rowCount > 0) {
                KFSSFEE("CWSS_SHQR");
            }
        } catch (Exception ex) {
            if (ex instanceof executlog.LogedException) {
                throw (LogedException) ex;
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("开放申赎赎回确认业务数据");
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "开放申赎赎回确认业务数据");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new executlog.LogedException("开放申赎赎回确认业务数据失败", ex);
            }
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 删除申购申请，申购确认，申购赎回的数据及其费用数据
     *
     * @return
     * @throws Exception
     */
    private String DeleteKFSS() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        try {

            // Fee rows are removed first because they find their parent through C_IDEN_RELA =
            // C_IDEN on the sale table; deleting the sale rows first would leave the fee rows with
            // nothing for this EXISTS to match.
            buf.append("DELETE FROM ")
                    .append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name())
                    .append(" A WHERE EXISTS( ")
                    .append(" SELECT * FROM ")
                    .append(sqlbuilder.getTabName())
                    .append(" A1 WHERE ")
                    .append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
                    .append(" AND A1.C_CFG_CODE = ? ")
                    .append(" AND A1.D_DATE = ? ")
                    .append(" AND A1.C_DATA_IDF = 'Z' ")                    
                    .append(" AND A1.C_TD_TYPE = 'CWSS' ")
                    .append(" AND A1.C_DT_code IN ('CWSS_SGSQ','CWSS_SGQR','CWSS_SHQR')")
                    .append(" AND A1.C_IDEN = A.C_IDEN_RELA ) ");

            pst1 = conn.prepareStatement(buf.toString());
            // Both deletes cover only rows for the current cfgCode and date that carry C_DATA_IDF
            // = 'Z', so rows with any other C_DATA_IDF on the same day are kept.
            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.executeUpdate();
            buf.setLength(0);
            
            buf.append("DELETE FROM ")
                    .append(sqlbuilder.getTabName())
                    .append(" A1 WHERE ")
                    .append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
                    .append(" AND A1.C_CFG_CODE = ? ")
                    .append(" AND A1.D_DATE = ? ")
                    .append(" AND A1.C_DATA_IDF = 'Z' ")
                    .append(" AND A1.C_DT_code IN ('CWSS_SGSQ','CWSS_SGQR','CWSS_SHQR')")
                    .append(" AND (A1.C_TD_TYPE = 'CWSS') ");

            pst2 = conn.prepareStatement(buf.toString());

            pst2.setString(1, cfgCode);
            pst2.setDate(2, DbFun.sqlDate(date));
            pst2.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除申购申请，申购确认，申购赎回");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除申购申请，申购确认，申购赎回");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new executlog.LogedException("删除申购申请，申购确认，申购赎回失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    /**
     * 生成场外申赎确认的费用数据
     *
     * @throws Exception
     */
    private void KFSSFEE(String cfg_code) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            // One fee row is written for each group of traded records that has a non-zero N_JYFY.
            // For example, two CWSS_SGQR trades in the same group with N_JYFY 3 and 5 give one
            // XSL_SGF row of 8, linked to the matching sale row through C_IDEN_RELA.
            buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY) ")
            		.append(" SELECT ")
            		.append(" SEQU_D_AC_TRADE_SALE_FEE.Nextval AS ")
            		.append(" C_IDEN, A2.C_IDEN AS C_IDEN_RELA,  ")
            		.append(" CASE WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ") //申购费用
            		.append(" ELSE 'XSL_SHF' END AS C_FEE_CODE, ") //赎回费用
                    .append(" N_JYFY  AS N_FEE_MONEY ")
                    .append(" FROM ( SELECT SUM(a.N_JYFY) AS N_JYFY, sum(a.n_td_money) as n_td_money, ")
                    .append(sqlAssist_trade.buildGroupByGroupFieldSql("A"))
                    .append(" FROM ")
                    .append(TradeTabEnum.R_D_OS_TRADE.name())
                    .append(" A ")
                    .append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ?  ")
                    .append(" AND C_TD_TYPE = 'CWSS' ")
                    .append(" AND N_JYFY<>0 ")
                    .append(" GROUP BY ")
                    .append(sqlAssist_trade.buildGroupByGroupFieldSql("A"))
                    .append(" ) A1  ")
                    .append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE  ")
                    .append(" WHERE C_DT_CODE = ? ")
                    .append(" AND N_CHECK_STATE = 1 ")
                    .append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
                    .append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' ) A2 ")
                    .append(" ON  A1.D_TRADE=A2.D_TRADE ")
                    .append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ")
                    .append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ")
                    .append(" AND A2.C_cfg_code = a1.c_cfg_code ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfg_code);
            pst.setString(2, cfg_code);
            // Slot 3 is the field cfgCode (the current configuration), not the parameter: slots 1
            // and 2 both get the fee type passed in, which filters the trade source by C_DT_TYPE
            // and the sale table by C_DT_CODE, so the caller must pass a value valid for both
            // columns.
            pst.setString(3, cfgCode);
            int rowCount = pst.executeUpdate();
            // The fee type passed in decides only which success log label is used; the inserted
            // rows are the same either way.
            if (cfg_code.equals("CWSS_SGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎申购确认费用数据");
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎赎回确认费用数据");
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎确认费用数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎确认费用数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new executlog.LogedException("场外申赎确认费用数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }
}
