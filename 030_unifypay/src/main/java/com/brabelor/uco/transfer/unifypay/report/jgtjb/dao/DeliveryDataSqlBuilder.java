/*
 * Produces the SQL for a per-portfolio delivery report: six builder methods return null, while the
 * rest supply the view name, a column lookup and two query strings. getQueryConditionSql turns the
 * parameter name list into a filter on user relations and nests it in a grouped count query.
 * getQueryConditionCountSql wraps that whole query in COUNT(*). Placeholders occur with the
 * settlement day first, then one for each recognised name in list order.
 */
package com.brabelor.uco.transfer.unifypay.report.jgtjb.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class DeliveryDataSqlBuilder implements SQLBuilder {
    public DeliveryDataSqlBuilder() {
    }

    public String buildInsertSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildUpdateSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildDeleteSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildSelectSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getTableName(DBNameResolver dbNameResolver) {
        return "v_D_AC_TRADE_IVT_ht";
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        // valueOf throws IllegalArgumentException for any name that is not exactly a constant name
        // such as c_PORT_CODE.
        return dbNameResolver.getColumnName(DeliveryDataColumnName.valueOf(name));
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return null;
    }

    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        String rs = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer sqlWhere = new StringBuffer();
        try {
            setWhereSql(sqlWhere,paraNameList);
            buf.append("select M.C_PORT_CODE, F.C_PORT_NAME, M.C_HGJY_T0, M.C_ZQJY_T0, M.C_HGJY_T0+M.C_ZQJY_T0 as C_SUM_T0, ");
            buf.append("M.C_ZQJY_NO, M.C_HGJY_NO, M.C_ZQJY_NO+M.C_HGJY_NO as c_SUM_NO, M.C_SUM_T1, M.C_HGJY_T0+M.C_ZQJY_T0+C_SUM_T1 as C_SUM ");
            // Each inner decode gives 1 when its test holds and null otherwise, so their sum is 2
            // only when both hold; the outer decode maps 2 to 1, and count tallies the non-null
            // results. A row settled on its trade day with type HGJY gives 1+1=2 and is counted,
            // while the same row with type ZQJY gives 1+null=null and is not counted.
            buf.append("from (select V.c_port_code,count(decode(decode(V.D_TRADE,V.D_SETT_FACT,1)+decode(V.C_TD_TYPE,'HGJY',1),2,1)) as C_HGJY_T0, ");
            buf.append("count(decode(decode(V.D_TRADE,V.D_SETT_FACT,1)+decode(V.C_TD_TYPE,'ZQJY',1),2,1)) as C_ZQJY_T0, ");
            // These two counts also need the relation's C_DV_ORD_STATE to be ZL_WZZ, matched
            // together with the type as one concatenated type,state string.
            buf.append("count(decode(decode(V.D_TRADE,V.D_SETT_FACT,1)+decode(V.C_TD_TYPE||','||t.C_DV_ORD_STATE,'ZQJY'||','||'ZL_WZZ',1),2,1)) as C_ZQJY_NO, ");
            buf.append("count(decode(decode(V.D_TRADE,V.D_SETT_FACT,1)+decode(V.C_TD_TYPE||','||t.C_DV_ORD_STATE,'HGJY'||','||'ZL_WZZ',1),2,1)) as C_HGJY_NO, ");
            // Counts rows whose actual settlement date is exactly one day after the trade date.
            buf.append("count(decode(V.D_TRADE+1,V.D_SETT_FACT,1)) as C_SUM_T1 ");
            buf.append("from v_D_AC_TRADE_IVT_ht V ");
            buf.append(" left join T_D_AC_DVP_RELA T on T.c_iden_rela=V.c_iden ");
            // Keeps checked rows whose relation C_ZLCD_STATE is ZL_WCD, is blank, or is null
            // because the left join found no relation.
            buf.append("where V.N_CHECK_STATE=1 AND (T.C_ZLCD_STATE = 'ZL_WCD' OR trim(T.C_ZLCD_STATE) is null) AND ");
            // First placeholder: the settlement day as a yyyy-MM-dd string.
            buf.append(" to_char(V.D_SETT_FACT, 'yyyy-MM-dd') = ? AND ");
            // With an empty filter clause, the subquery takes every port code in t_s_user_rela.
            buf.append("V.C_PORT_CODE in (select distinct C_PORT_CODE from t_s_user_rela R "+ sqlWhere + ") group by V.C_PORT_CODE ) M ");
            buf.append("left join T_P_AB_PORT F on F.C_PORT_CODE=M.C_PORT_CODE ");
            buf.append("WHERE C_HGJY_T0>0 OR C_ZQJY_T0>0 OR C_ZQJY_NO>0 OR C_HGJY_NO>0 OR C_SUM_T1>0");
            rs = buf.toString();
        }catch (Exception e){
            throw e;
        }finally{
            StringUtil.clearStringBuffer(buf);
        }
        return rs;
    }

    /**
     * Appends one condition for each recognised name (ARRAY_C_PORT_CODE, ARRAY_C_POST_CODE,
     * C_USER_CODE), with WHERE before the first and ' AND ' after each; other names are skipped.
     * For [C_USER_CODE] the buffer holds 'WHERE  R.C_USER_CODE = ? AND ' before
     * StringUtil.delLastSplitMark is called. For an empty list it stays empty.
     */
    private void setWhereSql(StringBuffer valueFieldbuf,List<String> paraNameList){
        boolean where = true;
        for (String fieldedName : paraNameList) {
            if(fieldedName.equals("ARRAY_C_PORT_CODE")){
                if(where){
                    valueFieldbuf.append("WHERE ");
                    where = false;
                }
                // TABLE(?) takes a collection bound to the one placeholder, so a whole array of
                // codes uses a single parameter.
                valueFieldbuf.append(" R.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
            }else if(fieldedName.equals("ARRAY_C_POST_CODE")){
                if(where){
                    valueFieldbuf.append("WHERE ");
                    where = false;
                }
                valueFieldbuf.append(" R.C_POST_CODE IN (SELECT * FROM TABLE(?)) AND ");
            }else if(fieldedName.equals("C_USER_CODE")){
                if(where){
                    valueFieldbuf.append("WHERE ");
                    where = false;
                }
                valueFieldbuf.append(" R.C_USER_CODE = ? AND ");
            }
        }
        if(valueFieldbuf.length() > 0){
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        String rs = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer sqlWhere = new StringBuffer();
        try {
            setWhereSql(sqlWhere, paraNameList);
            buf.append("select COUNT(*) ");
            buf.append("from (");
            // Counts the rows of the full report query, so it takes the same binds as
            // getQueryConditionSql.
            buf.append(getQueryConditionSql(paraNameList));
            buf.append(")");
            rs = buf.toString();
        }catch (Exception e){
            throw e;
        }finally{
            StringUtil.clearStringBuffer(buf);
        }
        return rs;
    }
}
