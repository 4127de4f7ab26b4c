package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

/**
 * Builds and runs the SQL for trade-level fee postings: the Stock Connect
 * trade fee batch, the broker trade fee batch, and the margin trading and
 * securities lending fee calculation.
 */
public class TradeIvtFee extends BaseClrProcess {

    /**
     * 沪股通交易数据的费用
     *
     * @return String  执行结果
     * @throws Exception 全局异常
     */
    public String doQdiiFeeDataProcessForJSHGTJY() throws Exception {
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        try {
            bufSql = new StringBuffer();
            bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
            bufSql.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
            bufSql.append("SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
            bufSql.append("C_IDEN AS C_IDEN_RELA, ");
            bufSql.append("C_FEE_CODE,N_FEE AS N_FEE_MONEY FROM ( ");

            // 佣金相关业务
            bufSql.append(" SELECT A.C_IDEN, B.N_YJ AS N_FEE, 'YJL_JYJ' AS C_FEE_CODE ");
            bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
            bufSql.append(" JOIN R_D_OS_TRADE B ");
            bufSql.append(" ON A.C_TD_NO = B.C_TD_NO ");
            bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
            bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
            bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
            bufSql.append(" WHERE B.C_CFG_CODE = ? ");
            bufSql.append(" AND B.D_TRADE = ? ");
            bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
            bufSql.append(" AND B.C_TD_TYPE IN ");
            bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
            bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
            bufSql.append(" 'GPJY_SELL', ");
            bufSql.append(" 'JJJY_BUY', ");
            bufSql.append(" 'JJJY_SELL', ");
            bufSql.append(" 'ZQJY_BUY', ");
            bufSql.append(" 'ZQJY_SELL', ");
            bufSql.append(" 'QZJY_BUY', ");
            bufSql.append(" 'QZJY_SELL', ");
            bufSql.append(" 'HGJY_ZHG', ");
            bufSql.append(" 'HGJY_NHG', ");
            bufSql.append(" 'QQJY_PC', ");
            bufSql.append(" 'QQJY_KC', ");
            bufSql.append(" 'QQJY_JG', ");
            bufSql.append(" 'QHJY_KC', ");
            bufSql.append(" 'QHJY_PC', ");
            bufSql.append(" 'QHJY_JG') ");

            // UNION ALL keeps both branches even when commission and trading fee are equal, so
            // every matched trade yields one commission row and one trading fee row.
            bufSql.append(" UNION ALL ");

            // 交易费相关业务
            bufSql.append(" SELECT A.C_IDEN, B.N_JYFY AS N_FEE, 'ZQL_JYF' AS C_FEE_CODE ");
            bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
            bufSql.append(" JOIN R_D_OS_TRADE B ");
            bufSql.append(" ON A.C_TD_NO = B.C_TD_NO ");
            bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
            bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
            bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
            bufSql.append(" WHERE B.C_CFG_CODE = ? ");
            bufSql.append(" AND B.D_TRADE = ? ");
            bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
            bufSql.append(" AND B.C_TD_TYPE IN ");
            bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
            bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
            bufSql.append(" 'GPJY_SELL', ");
            bufSql.append(" 'JJJY_BUY', ");
            bufSql.append(" 'JJJY_SELL', ");
            bufSql.append(" 'ZQJY_BUY', ");
            bufSql.append(" 'ZQJY_SELL', ");
            bufSql.append(" 'QZJY_BUY', ");
            bufSql.append(" 'QZJY_SELL', ");
            bufSql.append(" 'HGJY_ZHG', ");
            bufSql.append(" 'HGJY_NHG', ");
            bufSql.append(" 'QQJY_PC', ");
            bufSql.append(" 'QQJY_KC', ");
            bufSql.append(" 'QQJY_JG', ");
            bufSql.append(" 'QHJY_KC', ");
            bufSql.append(" 'QHJY_PC', ");
            bufSql.append(" 'QHJY_JG') ");
            bufSql.append(" ) ");

            // The statement holds six placeholders, three per branch, and the bindings below
            // repeat the same config code, date and portfolio array in branch order.
            pst = conn.prepareStatement(bufSql.toString());

            int index = 1;
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            // The portfolio list is bound as an SQL array and unnested with TABLE(?); an empty
            // array matches no portfolio and inserts nothing.
            pst.setArray(index++, getPortArray());
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setArray(index++, getPortArray());

            int num = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("示例_沪股通交易数据的费用");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(num, loginBuilder);

        } catch (Exception ex) {
            // An exception already recorded in the error log is rethrown unchanged, so the failure
            // is not logged twice.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("示例_沪股通交易数据的费用");
            loginBuilder.setBusiItemName("示例_沪股通交易数据的费用");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行示例_沪股通交易数据的费用时失败", ex);
        } finally {
            // Closing the statement in finally releases it on both the success path and the
            // failure path.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    /**
     * QDII证券费用：印花税、佣金、交易费
     *
     * @return String  执行结果
     * @throws Exception 全局异常
     */
    public String doQdiiBrokerTradeFeeBusiness() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            buf.append("INSERT INTO ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
            buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
            buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
            buf.append(" C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA ");
            // This statement has no bind parameters and no date, config or portfolio filter, so it
            // reads every row of r_d_os_trade each time it runs.
            buf.append(" FROM (SELECT t1.C_FEE_CODE,t1.N_FEE_MONEY,t1. ID_D_AC_TD_IVT AS C_IDEN_RELA  from ");
            buf.append(" (SELECT 'ZQL_YHS' as C_FEE_CODE,N_YHS as N_FEE_MONEY/*印花税*/ ,c_port_code,c_sec_code,d_trade,c_cfg_code ,ID_D_AC_TD_IVT");
            // Only the stamp duty branch skips zero amounts; commission and trading fee rows are
            // produced even when the amount is zero.
            buf.append(" from r_d_os_trade where N_YHS!=0");
            // Plain UNION removes duplicate rows across the whole set, so two trades with the same
            // fee code, amount, portfolio, security, date, config and inventory id collapse into
            // one fee posting.
            buf.append(" union ");
            buf.append(" select 'YJL_JYJ' as C_FEE_CODE,N_YJ as N_FEE_MONEY/*佣金*/ ,c_port_code,c_sec_code,d_trade,c_cfg_code ,ID_D_AC_TD_IVT");
            buf.append(" from r_d_os_trade ");
            buf.append(" union ");
            // 交易费
            buf.append(" select 'ZQL_JYF' as C_FEE_CODE,N_JYFY as N_FEE_MONEY/*交易费*/ ,c_port_code,c_sec_code,d_trade,c_cfg_code ,ID_D_AC_TD_IVT");
            buf.append(" from r_d_os_trade ");
            buf.append(" ) t1 ) ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int rowCount = pst.executeUpdate();

            //接口日志
            runLog.appendFormartMes("证券交易费用", rowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").
                    append("证券交易费用").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log(new StringBuilder("接口【").append(this.clrCode).
                    append("】,组合【").append(this.portCode).
                    append("】,产生证券交易费用【").append(rowCount).append("】条！").
                    toString());

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券交易费用");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("证券交易费用").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("证券交易费用时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 融资融券业务费用处理：按组合、日期、证券、业务类型汇总交易费与佣金
     */
    public String calcRzrqyq() throws Exception {
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        try {
            bufSql = new StringBuffer();
            bufSql.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
            bufSql.append(" C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
            bufSql.append(" SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
            bufSql.append(" C_IDEN AS C_IDEN_RELA, ");
            bufSql.append(" C_FEE_CODE,N_FEE AS N_FEE_MONEY FROM ( ");
            // 交易费与佣金
            bufSql.append(" SELECT A.C_IDEN, N_FEE, C_FEE_CODE");
            bufSql.append(" FROM T_D_AC_TRADE_IVT A");
            bufSql.append(" JOIN (SELECT max(ID_D_OS_TRADE) AS ID_D_OS_TRADE,sum(N_JYFY) AS N_FEE, 'ZQL_JYF' AS C_FEE_CODE, ");
            // The inner query collapses many trade rows into one row per portfolio, date,
            // security, business type and config code, taking the largest ID_D_OS_TRADE as the key
            // that the outer join matches against A.C_AUX_SIGN; the summed fee is posted only
            // against the trade inventory row whose auxiliary sign holds that largest id.
            bufSql.append(" c_port_code,c_dt_type,c_sec_code,d_date FROM R_D_OS_TRADE WHERE trim(c_sec_code) IS NOT NULL ");
            // inBusinessKey is concatenated straight into the SQL text, so it has to already be a
            // well-formed, comma separated list of quoted business type codes; an empty value
            // leaves "IN()" and the statement fails to parse.
            bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE IN(").append(this.inBusinessKey).append(") ");
            // Zero fees are filtered before grouping, so a group whose trades all carry zero
            // trading fee yields no fee row at all instead of a zero posting.
            bufSql.append(" AND C_CFG_CODE = ?  AND N_JYFY <> 0");
            bufSql.append(" GROUP BY c_port_code,d_date,c_sec_code,c_dt_type,C_CFG_CODE ");
            bufSql.append(" union all          ");
            bufSql.append(" SELECT max(ID_D_OS_TRADE) AS ID_D_OS_TRADE,sum(N_YJ) AS N_FEE, 'YFL_YJ' AS C_FEE_CODE, ");
            bufSql.append(" c_port_code,c_dt_type,c_sec_code,d_date FROM R_D_OS_TRADE WHERE trim(c_sec_code) IS NOT NULL ");
            bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE IN(").append(this.inBusinessKey).append(") ");
            bufSql.append(" AND C_CFG_CODE = ? AND N_YJ <> 0 ");
            bufSql.append(" GROUP BY c_port_code,d_date,c_sec_code,c_dt_type,C_CFG_CODE ");
            bufSql.append(" ) B ");

            // The join goes through C_AUX_SIGN rather than trade number, so a grouped fee row
            // finds an inventory row only when that inventory row carries the maximum trade id of
            // its group; otherwise the sum is silently dropped.
            bufSql.append(" ON A.C_AUX_SIGN = B.ID_D_OS_TRADE ");
            bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
            bufSql.append(" AND A.C_dt_code = B.C_DT_TYPE ");
            bufSql.append(" AND A.D_TRADE = B.D_DATE ");

            bufSql.append(" WHERE A.C_CFG_CODE = ? ");
            bufSql.append(" AND A.D_TRADE = ? ");
            bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND A.C_TD_TYPE = 'RZRQ' ");
            bufSql.append(" ) ");
            pst = conn.prepareStatement(bufSql.toString());

            int index = 1;
            // Parameter order follows placeholder order in the text: the two config codes inside
            // the union come first, then the outer config code and trade date. Adding a
            // placeholder anywhere shifts every later index.
            pst.setString(index++, this.cfgCode);
            pst.setString(index++, this.cfgCode);
            pst.setString(index++, this.cfgCode);
            pst.setDate(index++, DbFun.sqlDate(this.date));

            // Only the run log records the row count here; no success table log entry is created
            // for this step.
            int num = pst.executeUpdate();
            this.runLog.appendFormartMes("融资融券业务费用处理", num);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("融资融券业务费用处理");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName())
                    .append("]").append("融资融券业务费用处理").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("融资融券业务费用处理时失败", ex);
        } finally {
            // 关闭语句，释放bufSql的StringBuffer对象
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

}
