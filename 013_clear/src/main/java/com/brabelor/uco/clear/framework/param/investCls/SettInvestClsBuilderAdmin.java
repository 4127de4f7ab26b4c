/*
 * Fills the R_P_CO_TD_SETT_INVEST table with one row per portfolio, market, security variety and
 * security found in trade data. Each row carries the investment class from approved rows of the
 * view V_P_CO_TD_SETT_INVEST. Trade keys come either from the R_D_OS_TRADE_SUM table or from
 * caller-supplied SQL. Both paths run four INSERT ... SELECT statements from the private builders,
 * and each statement skips keys already present. The BaseModel given to the constructor supplies
 * the connection, configuration code and date for every statement.
 */
package com.brabelor.uco.clear.framework.param.investCls;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;
import com.brabelor.uco.clear.framework.param.investCls.config.SettInvestClsEnum;

import java.sql.PreparedStatement;

public class SettInvestClsBuilderAdmin {
    private BaseModel model = null;

    public SettInvestClsBuilderAdmin(BaseModel model) {
        this.model = model;
    }

    /**
     * 数据导入到临时表，从成交数据中获取证券
     * @throws Exception
     */
    public void buildDataToTempTable() throws Exception {
        // The four passes run from most to least specific: exact variety with exact security,
        // exact variety with blank security, parent variety with exact security, then parent
        // variety with blank security. Each statement skips keys already written, so reordering
        // these blocks changes which investment class wins when several view rows fit the same
        // trade key.
        PreparedStatement pst = null;
        String sql = "";
        int count = 0;
        try {
            //变量明细有值 证券有值
            sql = this.buildSql(true, false);
            pst = model.getConn().prepareStatement(sql);
            pst.setString(1, model.getCfgCode());
            count = pst.executeUpdate();
            // Each statement is closed before pst is reassigned; the finally block covers the one
            // still open if a later step throws.
            DbFun.closeStatementFinal(pst);

            //变量明细有值 证券为空
            sql = this.buildSql(true, true);
            pst = model.getConn().prepareStatement(sql);
            pst.setString(1, model.getCfgCode());
            count = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);

            //变量明细无值 证券有值
            sql = this.buildSql(false, false);
            pst = model.getConn().prepareStatement(sql);
            pst.setString(1, model.getCfgCode());
            count = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);

            //变量明细无值 证券为空
            sql = this.buildSql(false, true);
            pst = model.getConn().prepareStatement(sql);
            pst.setString(1, model.getCfgCode());
            count = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
    }

    /**
     * 数据导入到临时表，从入参sql中获取数据
     * @throws Exception
     */
    public void insertParamBeforeConvertMap(StringBuffer relaBuffer) throws Exception {
        // Uses the same four-pass order as buildDataToTempTable, but the trade keys come from
        // relaBuffer, which is pasted into the SQL as text. It must yield C_PORT_CODE, C_MKT_CODE,
        // C_SEC_VAR_CODE, C_SEC_CODE, C_CFG_CODE and D_TRADE and carry no ? of its own, or the
        // indexes bound below would land on the wrong placeholders.
        PreparedStatement pst = null;
        String sql = "";
        int count = 0;
        try {
            //变量明细有值 证券有值
            sql = this.buildSqlByRelaSql(true, false, relaBuffer);
            pst = model.getConn().prepareStatement(sql);
            pst.setString(1, model.getCfgCode());
            // The date binds to the D_TRADE filter, so only trades on the model's date are taken.
            pst.setDate(2, DbFun.sqlDate(model.getDate()));
            count = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);

            //变量明细有值 证券为空
            sql = this.buildSqlByRelaSql(true, true, relaBuffer);
            pst = model.getConn().prepareStatement(sql);
            pst.setString(1, model.getCfgCode());
            pst.setDate(2, DbFun.sqlDate(model.getDate()));
            count = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);

            //变量明细无值 证券有值
            sql = this.buildSqlByRelaSql(false, false, relaBuffer);
            pst = model.getConn().prepareStatement(sql);
            pst.setString(1, model.getCfgCode());
            pst.setDate(2, DbFun.sqlDate(model.getDate()));
            count = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);

            //变量明细无值 证券为空
            sql = this.buildSqlByRelaSql(false, true, relaBuffer);
            pst = model.getConn().prepareStatement(sql);
            pst.setString(1, model.getCfgCode());
            pst.setDate(2, DbFun.sqlDate(model.getDate()));
            count = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
    }

    public void deleteParam() throws Exception {
        PreparedStatement pst = null;
        String sql = "";
        int count = 0;
        try {
            // DELETE without FROM and with WHERE 1=1 removes every row of the table, not only rows
            // for the current configuration code, and binds no parameters.
            sql = "DELETE " + SettInvestClsEnum.R_P_CO_TD_SETT_INVEST.name() + " "
                    + "WHERE 1=1 ";
            pst = model.getConn().prepareStatement(sql);
            count = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
    }

    /**
     * 组装临时表insert语句
     * @param secVarDetail 变量明细是否有值
     * @param secCodeIsNull 证券代码是否为空
     * @return
     * @throws Exception
     */
    private String buildSql(boolean secVarDetail, boolean secCodeIsNull) throws Exception {
        StringBuffer buf = new StringBuffer();
        String sql = "";
        String secVarSql = ""; //insert语句绑定条件
        try {
            // Chooses how the view's variety matches the trade: true compares with the trade's own
            // variety code, false with its parent C_DA_CODE_P from T_S_DA_SEC_VAR. For example,
            // true yields " AND A.C_SEC_VAR_CODE =  B.C_SEC_VAR_CODE ".
            secVarSql = new StringBuilder(" AND A.C_SEC_VAR_CODE = ").append(secVarDetail ? " B.C_SEC_VAR_CODE " : " B.C_DA_CODE_P ").toString();
            /**** insert ****/
            buf.append(" INSERT INTO ");
            buf.append(SettInvestClsEnum.R_P_CO_TD_SETT_INVEST.name());
            // This column order must match the SELECT list of X, because X.* is inserted by
            // position.
            buf.append(" (C_PORT_CODE, ");
            buf.append(" C_MKT_CODE, ");
            buf.append(" C_SEC_VAR_CODE, ");
            buf.append(" C_DV_INVEST_CLS, ");
            buf.append(" C_SEC_CODE) ");
            /**** select ****/
            buf.append(" SELECT DISTINCT X.* ");
            buf.append(" FROM (SELECT A.C_PORT_CODE, ");
            buf.append(" A.C_MKT_CODE, ");
            // The inserted variety and security come from the trade side B, not the view. A
            // blank-security or parent-variety view row is therefore written once for each
            // matching traded security.
            buf.append(" B.C_SEC_VAR_CODE, ");
            buf.append(" A.C_DV_INVEST_CLS, ");
            buf.append(" B.C_SEC_CODE ");
            buf.append(" FROM V_P_CO_TD_SETT_INVEST A ");
            buf.append(" JOIN (SELECT B1.C_PORT_CODE, ");
            buf.append(" B1.C_MKT_CODE, ");
            buf.append(" B1.C_SEC_VAR_CODE, ");
            buf.append(" B1.C_SEC_CODE, ");
            buf.append(" B2.C_DA_CODE_P ");
            buf.append(" FROM ");
            buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name()); //成交数据表
            buf.append(" B1 ");
            buf.append(" LEFT JOIN T_S_DA_SEC_VAR B2 "); //变量表
            // The LEFT JOIN keeps trades whose variety has no row in T_S_DA_SEC_VAR. Their
            // C_DA_CODE_P is null, so they can match only in passes where secVarDetail is true.
            buf.append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
            buf.append(" WHERE B1.C_CFG_CODE = ? ");
            // Grouping collapses the many trade rows of one key into a single B row per distinct
            // combination of these columns.
            buf.append(" GROUP BY B1.C_PORT_CODE,");
            buf.append(" B1.C_MKT_CODE, ");
            buf.append(" B1.C_SEC_CODE, ");
            buf.append(" B1.C_SEC_VAR_CODE, ");
            buf.append(" B2.C_DA_CODE_P ");
            buf.append(" ) B ");
            buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
            buf.append(secVarSql);
            buf.append(" WHERE A.N_CHECK_STATE = 1 "); //审核通过
            //表达式绑定 证券代码是否为null
            if(secCodeIsNull){ //为空时
                // A single space stands for an empty security code in the view; such a row then
                // matches any traded security of the joined variety.
                buf.append(" AND A.C_SEC_CODE = ' ' ");
            } else {
                buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
            }
            // Skips keys already in the table, which prevents re-inserting on a repeated run and
            // lets earlier passes take precedence. DISTINCT removes only rows identical in all
            // five columns, investment class included.
            buf.append(" ) X WHERE NOT EXISTS (SELECT * ");
            buf.append(" FROM ");
            buf.append(SettInvestClsEnum.R_P_CO_TD_SETT_INVEST.name()).append(" B ");
            buf.append(" WHERE X.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND X.C_MKT_CODE = B.C_MKT_CODE ");
            buf.append(" AND X.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
            buf.append(" AND X.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" ) ");
            /******** 最终sql ********/
            sql = buf.toString();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // toString has already copied the text into sql, so clearing buf does not affect the
            // returned string.
            StringUtil.clearStringBuffer(buf);
        }
        return sql;
    }

    /**
     * 组装临时表insert语句
     * @param secVarDetail 变量明细是否有值
     * @param secCodeIsNull 证券代码是否为空
     * @param relaBuffer relaSql数据
     * @return
     * @throws Exception
     */
    private String buildSqlByRelaSql(boolean secVarDetail, boolean secCodeIsNull, StringBuffer relaBuffer) throws Exception {
        // Builds the same statement as buildSql, except that trade keys come from relaBuffer
        // wrapped as subquery B1 and a second placeholder filters B1.D_TRADE.
        StringBuffer buf = new StringBuffer();
        String sql = "";
        String secVarSql = ""; //insert语句绑定条件
        try {
            secVarSql = new StringBuilder(" AND A.C_SEC_VAR_CODE = ").append(secVarDetail ? " B.C_SEC_VAR_CODE " : " B.C_DA_CODE_P ").toString();
            /**** insert ****/
            buf.append(" INSERT INTO ");
            buf.append(SettInvestClsEnum.R_P_CO_TD_SETT_INVEST.name());
            buf.append(" (C_PORT_CODE, ");
            buf.append(" C_MKT_CODE, ");
            buf.append(" C_SEC_VAR_CODE, ");
            buf.append(" C_DV_INVEST_CLS, ");
            buf.append(" C_SEC_CODE) ");
            /**** select ****/
            buf.append(" SELECT DISTINCT X.* ");
            buf.append(" FROM (SELECT A.C_PORT_CODE, ");
            buf.append(" A.C_MKT_CODE, ");
            buf.append(" B.C_SEC_VAR_CODE, ");
            buf.append(" A.C_DV_INVEST_CLS, ");
            buf.append(" B.C_SEC_CODE ");
            buf.append(" FROM V_P_CO_TD_SETT_INVEST A ");
            buf.append(" JOIN (SELECT B1.C_PORT_CODE, ");
            buf.append(" B1.C_MKT_CODE, ");
            buf.append(" B1.C_SEC_VAR_CODE, ");
            buf.append(" B1.C_SEC_CODE, ");
            buf.append(" B2.C_DA_CODE_P ");
            buf.append(" FROM ( ");
            // The text is inserted as is, so its column names must match those referenced on B1
            // below.
            buf.append(relaBuffer); //relaSql数据
            buf.append(" ) B1 ");
            buf.append(" LEFT JOIN T_S_DA_SEC_VAR B2 "); //变量表
            buf.append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
            buf.append(" WHERE B1.C_CFG_CODE = ? ");
            buf.append(" AND B1.D_TRADE  = ? ");
            buf.append(" GROUP BY B1.C_PORT_CODE,");
            buf.append(" B1.C_MKT_CODE, ");
            buf.append(" B1.C_SEC_CODE, ");
            buf.append(" B1.C_SEC_VAR_CODE, ");
            buf.append(" B2.C_DA_CODE_P ");
            buf.append(" ) B ");
            buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
            buf.append(secVarSql);
            buf.append(" WHERE A.N_CHECK_STATE = 1 "); //审核通过
            //表达式绑定 证券代码是否为null
            if(secCodeIsNull){ //为空时
                buf.append(" AND A.C_SEC_CODE = ' ' ");
            } else {
                buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
            }
            buf.append(" ) X WHERE NOT EXISTS (SELECT 1 ");
            buf.append(" FROM ");
            buf.append(SettInvestClsEnum.R_P_CO_TD_SETT_INVEST.name()).append(" B ");
            buf.append(" WHERE X.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND X.C_MKT_CODE = B.C_MKT_CODE ");
            buf.append(" AND X.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
            buf.append(" AND X.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" ) ");
            /******** 最终sql ********/
            sql = buf.toString();
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
        }
        return sql;
    }
}
