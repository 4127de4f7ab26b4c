package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesale.config.TradeSaleEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class TradeSale extends BaseClrProcess
{
    private SqlBuilder sqlbuilder = null;

    private SqlAssistant sqlAssist = null;

    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
    
	/**
	 * Generates CWSS subscription-confirmation rows into the builder's target table, warns about
	 * applications that already have a manual confirmation, and then warns about and deletes
	 * generated confirmations that have no matching application.
	 */
	public String CWSSSGQR() throws Exception {
		StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        PreparedStatement pst3 = null;
        ResultSet rs = null;
        ResultSet rs1 = null;
        boolean pd = false;
        String mes1 = "";

        String mes = "警告:";
        HashMap<String, String> hmReplace = new HashMap<String, String>(); // 存放需要指定替换主SQL
        try
        {
            // 第一步：设置字段替换规则
            sqlbuilder.setFieldToMaps(hmReplace, "CWSSSGQRZS");

            // 第二步：获取会处理的所有的数据
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
                    + "AND C_TD_TYPE = ? "
                    + "AND (C_DT_TYPE = ? OR C_DT_TYPE = ?)  ";

            // 生成主SQL脚本
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");

            // 关键字段处理
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT distinct A1.C_PORT_CODE AS C_PORT_CODE, ");
            buf.append(" A1.c_sec_var_code AS c_sec_var_code, ");
            buf.append(" A1.c_dc_code AS c_dc_code, ");

            buf.append(" A1.D_TRADE AS D_TRADE, ");
            buf.append(" A1.D_DATE AS D_DATE, ");
            buf.append(" A1.C_SEC_CODE AS C_SEC_CODE, "); 
            buf.append(" A1.C_DV_INVEST_CLS AS C_DV_INVEST_CLS, ");
            buf.append(" A1.c_sh_acc_code AS c_sh_acc_code, ");
            buf.append(" A1.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, "); // 通道代码
            buf.append(" A1.C_MKT_CODE AS C_MKT_CODE, "); // 证券市场
            buf.append(" A1.C_TD_TYPE AS C_TD_TYPE, "); // 业务类型
            buf.append(" nvl(b.c_iden,'[root]') AS C_IDEN_SUB, "); // 子标识
            buf.append(" GETDAY_MKT(a1.C_MKT_CODE, A1.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_due, "); // 按结算天数推算预期结算日期
            buf.append(" CASE WHEN settca.C_CA_CODE IS NULL THEN nvl(acc.c_ca_code, '01') ");
            buf.append(" ELSE settca.C_CA_CODE END AS c_ca_code_sett_due, "); // 应收应付的现金帐户
            buf.append(" nvl(a1.n_td_money,0) as n_td_m, "); // 金额
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGSQ_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE END AS C_DV_TYPE_SUB, "); 
            buf.append(" ' ' as c_td_n, ");
            buf.append(" nvl(a1.n_td_amount,0) as n_td_a, "); // 数量
            buf.append(" nvl(a1.n_lx,0) as n_income, "); // 利息
            // Settlement amount is the checked CWSS_SGSQ application amount minus the summed trade
            // amount. For example, an application of 1000 and confirmed trades of 950 give 50. If
            // no application matches, both sides fall back to 0.
            buf.append(" nvl(b.n_td_money,0)-nvl(a.n_td_money,0) as n_sett_money_due ");
            
            buf.append(" from ( ");
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
            
            buf.append(" ) A1 ");

            buf.append(" left join  (select d_trade,d_date, ");
            buf.append(" c_port_code,c_cfg_code,c_dt_type,c_sec_code,sum(n_td_money) as n_td_money ");
            buf.append(" from r_d_os_trade group by c_port_code,c_sec_code,c_dt_type, ");
            buf.append(" c_cfg_code,d_trade,d_date) a on a1.c_port_code = a.c_port_code ");
            buf.append(" and a1.d_trade = a.d_trade ");
            buf.append(" and a1.c_cfg_code = a.c_cfg_code and a1.c_dt_type = a.c_dt_type and a1.c_sec_code = a.c_sec_code ");
            
            // Only checked CWSS_SGSQ application records are joined. Their c_iden becomes
            // C_IDEN_SUB, and '[root]' is used when no application matches.
            buf.append(" left join (select c_sec_code,d_trade,n_td_money,n_sett_money_due,c_td_no,c_iden,c_port_code,c_cfg_code,d_DATE from t_d_ac_trade_sale where c_dt_code = 'CWSS_SGSQ' and n_check_state = 1 ) b ");
            buf.append(" on a.c_sec_code = b.c_sec_code ");
            buf.append(" and a.c_port_code = b.c_port_code ");
            // The application is matched on the trade's D_DATE, not its D_TRADE, so a confirmation
            // links to the application made on its original application date.
            buf.append(" and a.d_date = b.D_TRADE ");
            buf
                    .append(
                            " LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ")
                    .append("ON a1.C_APP_NO = ACC.C_CA_CODE ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) x ");
            buf.append(" where x.c_iden_sub not in (select c_iden_sub from t_d_ac_trade_sale t ");
            // Rows whose sub-identifier is already referenced by a manual (non-'Z') checked
            // CWSS_SGQR record are left out, so manually entered confirmations are never
            // duplicated by generated ones.
            buf.append(" where c_dt_code = 'CWSS_SGQR' and c_data_idf <> 'Z' and n_check_state = 1) ");

            pst = conn.prepareStatement(buf.toString());

            int index = 0;

            // 替换其余替代变量
            index = sqlbuilder.setStatement(pst, index);

            // 设置值
            pst.setString(index++, "CWSS");

            // The two C_DT_TYPE values pick up both plain confirmations and combined
            // application-and-confirmation rows.
            pst.setString(index++, "CWSS_SGQR");

            pst.setString(index++, "CWSS_SGSQ_SGQR");

            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    getBusPrefixName()).append("]").append("开放申赎申购确认业务数据").toString());
            // 构造成功日志信息
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            // 提示已有非自动生成的申购确认数据的申购申请
            buf.setLength(0);
            buf.append(" SELECT a.c_port_code as c_port_code,a.c_sec_code as c_sec_code,A.D_TRADE as d_trade ");
            buf.append(" from  (select c_td_no,d_date,c_port_code,d_trade,c_cfg_code,c_dt_type,c_sec_code,n_td_money from r_d_os_trade) a  ");
            buf.append(" left join (select c_sec_code,n_td_money,d_trade,n_sett_money_due,c_td_no,c_iden,c_port_code,c_cfg_code,d_DATE from t_d_ac_trade_sale where c_dt_code = 'CWSS_SGSQ' and n_check_state = 1 ) b ");
            buf.append(" on a.c_sec_code = b.c_sec_code ");
            buf.append(" and a.c_port_code = b.c_port_code ");
            // Same-day application-and-confirmation rows (CWSS_SGSQ_SGQR) match the application by
            // d_date. All other rows match by d_trade.
            buf.append(" and decode(a.c_dt_type,'CWSS_SGSQ_SGQR',a.d_date,a.D_TRADE) = b.D_TRADE ");
            buf.append(" where b.c_iden in (select c_iden_sub from t_d_ac_trade_sale t ");
            buf.append(" where c_dt_code = 'CWSS_SGQR' and c_data_idf <> 'Z' and n_check_state = 1)");
            
            pst1 = conn.prepareStatement(buf.toString());
            rs = pst1.executeQuery();
            while(rs.next()){
            	pd = true;
        		mes += "组合:" + rs.getString("c_port_code")
        			 + "证券代码:" + rs.getString("c_sec_code") + " " + rs.getDate("d_trade") + "日已申购确认;";
            }
            if(pd){
            	loginBuilder = new LogInfoBuilder();
    			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
    			placeHolder.setFunCodeId(FunEnum.assetclear);
    			placeHolder.setAnything("申购确认");
    			loginBuilder.setBusiItemName(mes);
    			loginBuilder.buildSelfInfo(SelfInfoType.W005, 
    					placeHolder, ClearActivator.class);
    			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
    			mes = null;
            }
            // 未匹配到申购申请的申购确认数据：告警并删除
            pd = false;
            buf.setLength(0);
            buf.append(" select c_port_code,c_sec_code,d_trade from t_d_ac_trade_sale z where z.c_port_code in ( ");
            // A '[root]' sub-identifier means the insert above found no matching application for
            // that confirmation.
            buf.append(" select c_port_code from r_d_clr_param) and z.d_trade = ? and z.c_dt_code = 'CWSS_SGQR' and z.c_cfg_code = ? and z.c_iden_sub = '[root]' ");
            
            pst2 =conn.prepareStatement(buf.toString());
            pst2.setDate(1, DbFun.sqlDate(this.date));
            pst2.setString(2, this.cfgCode);
            rs1 = pst2.executeQuery();
            while(rs1.next()){
            	pd = true;
            	mes1 += "组合:" + rs1.getString("c_port_code")
            	 + "证券代码:" + rs1.getString("c_sec_code").substring(0, 6) + " " + rs1.getDate("d_trade") + "日数据未匹配到申购申请流水<br>";
            }
            if(pd){
            	loginBuilder = new LogInfoBuilder();
    			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
    			placeHolder.setFunCodeId(FunEnum.assetclear);
    			placeHolder.setAnything("申购确认");
    			// mes is set to null once the first warning is logged. String concatenation then
    			// renders it as the text "null" ahead of mes1.
    			loginBuilder.setBusiItemName(mes + mes1);
    			loginBuilder.buildSelfInfo(SelfInfoType.W005, 
    					placeHolder, ClearActivator.class);
    			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
    			buf.setLength(0);
        		// Unmatched confirmations are deleted only after the warning is logged, so the log
        		// still names the rows that were removed.
        		buf.append(" delete from t_d_ac_trade_sale where c_iden_sub = '[root]' ");
        		buf.append(" and c_dt_code = 'CWSS_SGQR' and d_trade = ? and c_cfg_code = ? ");
        		
        		pst3 = conn.prepareStatement(buf.toString());
        		pst3.setDate(1, DbFun.sqlDate(this.date));
        		pst3.setString(2, this.cfgCode);
        		pst3.executeUpdate();
        		mes = null;
            }
            // 第三步：处理费用数据
            if (rowCount > 0)
            {
                // Fee data is built only when this run inserted confirmation rows.
                this.CWSSFEE("CWSS_SGQR");
            }
            return null;
        } catch (Exception ex)
        {
            // Exceptions that were already logged are rethrown unchanged, so one failure never
            // produces a second error-log entry.
            if (ex instanceof LogedException)
            {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("申请流水的数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append("申请流水的数据").toString());
            // 构造错误日志信息
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行申请流水的数据失败", ex);
        } finally
        {
            // Closing happens in finally, so every statement and result set is released on both
            // the success path and the failure path. Variables that were never opened are still
            // null here.
            DbFun.closeResultSetFinal(rs, rs1);
            DbFun.closeStatementFinal(pst, pst1, pst2, pst3);
            StringUtil.clearStringBuffer(buf);
        }
	}

	/**
	 * Generates CWSS redemption-confirmation rows. Every row gets the '[root]' sub-identifier,
	 * because redemptions are not linked to an application.
	 */
	public String CWSSSHQR() throws Exception {
		StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>(); // 存放需要指定替换主SQL
        try
        {
            // 第一步：设置字段替换规则
            sqlbuilder.setFieldToMaps(hmReplace, "CWSSSHQRZS");

            // 第二步：获取会处理的所有的数据
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
                    + "AND C_TD_TYPE = ? "
                    + "AND C_DT_TYPE = ? ";
            
            // 生成主SQL脚本
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");

            // 关键字段处理
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT distinct A1.*, ");

            buf.append(" '[root]' AS C_IDEN_SUB, "); // 子标识
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE END AS C_DV_TYPE_SUB, "); 
            buf.append(" nvl(a1.n_lx,0) as n_income, ");
            buf.append(" ' ' as c_td_n, ");
            // For configuration INFI_QT_CWSS_NF, the due settlement date comes from the trade
            // table's D_SETT. For every other configuration, it is the trade date itself.
            buf.append(" case when b.C_CFG_CODE = 'INFI_QT_CWSS_NF' then ");
            buf.append(" B.D_SETT "); //赋值交易表日期
            buf.append(" else  ");
            buf.append(" a1.d_trade ");
            buf.append(" end as d_sett_due,  ");
            buf.append(" B.D_SETT_FACT AS D_SETT_FACT, "); //赋值交易表日期
            // Only INFI_QT_CWSS_NF deducts the trade fee N_JYFY from the amount. Any other
            // configuration settles the full amount, with 0 used when the amount is null.
            buf.append(" CASE WHEN b.C_CFG_CODE = 'INFI_QT_CWSS_NF' THEN nvl(a1.n_td_money,0) - (b.N_JYFY) ELSE nvl(a1.n_td_money,0) END as n_sett_money_due, ");
            // INFI_QT_CWSS_NF uses the settlement-cash mapping only, falling back to a blank
            // account. Other configurations fall back to the cash account matched by C_APP_NO, and
            // then to '01'.
            buf.append(" CASE WHEN b.C_CFG_CODE = 'INFI_QT_CWSS_NF' THEN NVL(SETTCA.C_CA_CODE,' ') WHEN settca.C_CA_CODE IS NULL THEN nvl(acc.c_ca_code, '01') ");
            buf.append(" ELSE settca.C_CA_CODE END AS c_ca_code_sett_due "); // 应收应付的现金帐户

            buf.append(" from ( ");

            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));

            buf.append(" ) A1 ");

            // This join is made on the raw trade rows, not on grouped rows. Several matching
            // trades can therefore multiply the rows, and distinct removes only the rows that are
            // fully identical.
            buf.append(" left join (select c_td_no,c_port_code,c_cfg_code,d_trade,c_dt_type,c_sec_code,D_SETT,D_SETT_FACT,N_JYFY from r_d_os_trade) b on a1.c_port_code = b.c_port_code and a1.c_cfg_code = b.c_cfg_code and a1.d_trade = b.d_trade and a1.c_dt_type = b.c_dt_type and a1.c_sec_code = b.c_sec_code ");
            buf
                    .append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ")
                    .append("ON a1.C_APP_NO = ACC.C_CA_CODE ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());

            int index = 0;

            // 替换其余替代变量
            index = sqlbuilder.setStatement(pst, index);

            // 设置值
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SHQR");

            
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
                    .append("开放申赎赎回确认业务数据").toString());
            // 构造成功日志信息
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            // Fee data is built only when this run inserted redemption rows.
            if (rowCount > 0)
            {
                this.CWSSFEE("CWSS_SHQR");
            }
        } catch (Exception ex)
        {
            if (ex instanceof LogedException)
            {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("开放申赎赎回确认业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append("开放申赎赎回确认业务").toString());
            // 构造错误日志信息
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行开放申赎赎回确认业务失败", ex);
        } finally
        {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
	}

	/**
	 * Clears the system-generated ('Z') CWSS application, confirmation and redemption data so it
	 * can be regenerated. Fees are deleted first, because the fee rows are found through
	 * C_IDEN_RELA pointing at trade rows that still exist at that point.
	 */
	private String DeleteCWSS() throws Exception {
		PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        try
        {
            // 第一步：费用数据删除
            buf.append("DELETE FROM ");
            buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
            buf.append(" A WHERE EXISTS( ");
            buf.append(" SELECT * FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" A1 WHERE ");
            buf
                .append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A1.C_CFG_CODE = ? ");
            // Fees are selected by D_DATE together with the configuration code. The trade deletion
            // below is selected by d_trade only, with no configuration filter.
            buf.append(" AND A1.D_DATE = ? ");
            buf.append(" AND A1.C_DATA_IDF = 'Z' ");
            buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");

            buf
                .append(" AND A1.C_DT_code IN ('CWSS_SGSQ','CWSS_SGQR','CWSS_SHQR')");
            buf.append(" AND A1.C_IDEN = A.C_IDEN_RELA ) ");

            pst1 = this.conn.prepareStatement(buf.toString());

            pst1.setString(1, this.cfgCode);
            pst1.setDate(2, DbFun.sqlDate(this.date));
            pst1.executeUpdate();
            buf.setLength(0);
            // 第二步：交易数据删除
            buf.append("DELETE FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" A1 WHERE ");
            buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A1.d_trade = ? ");
            buf.append(" AND A1.C_DATA_IDF = 'Z' ");
            buf.append(" AND A1.C_DT_code IN ('CWSS_SGSQ','CWSS_SGQR','CWSS_SHQR')");
            // Only checked rows are deleted here. Unchecked generated rows with the same keys are
            // left in place.
            buf.append(" AND (A1.C_TD_TYPE = 'CWSS') ");
            // 已被非自动生成的申购确认流水引用的数据不删除
            buf.append(" AND A1.n_check_state = 1 ");
            // A generated application still referenced by a manual checked confirmation on the
            // same trade date is kept, so that confirmation does not lose its application.
            buf.append(" and a1.c_iden not in(select t.c_iden_sub from t_d_ac_trade_sale t ");
            buf.append(" where t.c_dt_code = 'CWSS_SGQR' and t.c_data_idf <> 'Z' and n_check_state = 1 ");
            buf.append(" and t.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" and t.d_trade = a1.d_trade) ");
            

            pst2 = this.conn.prepareStatement(buf.toString());
            pst2.setDate(1, DbFun.sqlDate(this.date));
            pst2.executeUpdate();
        } catch (Exception ex)
        {
            // Unlike the two generators, this method logs and wraps every exception, including any
            // that were already logged.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("申购申请，申购确认，申购赎回");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append("申购申请，申购确认，申购赎回")
                    .toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除申购申请，申购确认，申购赎回失败", ex);
        } finally
        {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
	}

}
