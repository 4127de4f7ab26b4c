/*
 * Holds the Oracle SQL text for futures info accounts as static methods that the DAO calls
 * directly, while every SQLBuilder interface method here returns null. Both select statements
 * gather checked portfolio relations of type RELA_QHGS and take their names from the port, market
 * and trading channel tables. They then attach T_M_D_FUTUREACC rows matched by port code and
 * relation code. The write statement picks update or insert from the same id and password tests
 * the DAO uses when binding, so the placeholder order in each branch is a contract with that DAO.
 */
package com.brabelor.uco.monitor.external.futureData.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class MonitorFutureAccDataSqlBuilder implements SQLBuilder {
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
        return null;
    }

    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        return null;
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return null;
    }

    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        return null;
    }

    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return null;
    }
    
    /**
     * Selects every qualifying relation and adds the account columns when a T_M_D_FUTUREACC row
     * exists. Its single placeholder takes an array of port codes.
     */
    public static String getDetailFutureAccData() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("  SELECT A.*,B.C_LOGIN_SITE,B.C_ACCOUNT,B.C_PASSWORD,B.C_IDEN                        "); 
        // DISTINCT keeps one row per combination of port code, relation code and the three names.
        // Several raw relation rows for the same pair therefore do not multiply the account rows
        // joined below.
        stringBuffer.append("    FROM (SELECT DISTINCT C_PORT_CODE,                                                        ");
        stringBuffer.append("                 C_PORT_NAME,                                                        ");
        stringBuffer.append("                 C_RELA_CODE,                                                        ");
        stringBuffer.append("                 C_TD_CHAN_NAME,                                                     ");
        stringBuffer.append("                 C_MKT_NAME                                                          ");
        stringBuffer.append("            FROM (SELECT R.*, P.C_PORT_NAME, M.C_MKT_NAME, C.C_TD_CHAN_NAME          ");
        stringBuffer.append("                    FROM T_P_AB_PORT_RELA R                                          ");
        stringBuffer.append("                    LEFT JOIN T_P_AB_PORT P                                          ");
        stringBuffer.append("                      ON R.C_PORT_CODE = P.C_PORT_CODE                               ");
        stringBuffer.append("                    LEFT JOIN T_P_BI_MKT M                                           ");
        stringBuffer.append("                      ON R.C_MKT_CODE = M.C_MKT_CODE                                 ");
        stringBuffer.append("                    LEFT JOIN T_P_AB_TD_CHAN C                                       ");
        stringBuffer.append("                      ON R.C_RELA_CODE = C.C_TD_CHAN_CODE) TD                        ");
        // TABLE(?) turns the bound array into rows, so any number of port codes fits in one
        // placeholder.
        stringBuffer.append("           WHERE C_PORT_CODE IN (SELECT * FROM TABLE(?))                             ");
        stringBuffer.append("             AND C_RELA_TYPE = 'RELA_QHGS'                                           ");
        stringBuffer.append("             AND N_CHECK_STATE = '1') A                                              ");
        // LEFT JOIN keeps relations that have no account row. Their C_IDEN comes back null, and
        // the DAO's update path later inserts these as new records.
        stringBuffer.append("    LEFT JOIN T_M_D_FUTUREACC B                                                      ");
        stringBuffer.append("      ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_RELA_CODE = B.C_RELA_CODE             ");
        // Oracle sorts nulls last in ascending order by default, so relations without an account
        // come after those that have one.
        stringBuffer.append("       ORDER BY C_ACCOUNT                                                            ");
        return stringBuffer.toString();
    }
    
    /**
     * Same statement as getDetailFutureAccData except for the account join, for callers that want
     * only relations with stored accounts.
     */
    public static String getDetailFutureAccDatas() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("  SELECT A.*,B.C_LOGIN_SITE,B.C_ACCOUNT,B.C_PASSWORD,B.C_IDEN                        "); 
        stringBuffer.append("    FROM (SELECT DISTINCT C_PORT_CODE,                                                        ");
        stringBuffer.append("                 C_PORT_NAME,                                                        ");
        stringBuffer.append("                 C_RELA_CODE,                                                        ");
        stringBuffer.append("                 C_TD_CHAN_NAME,                                                     ");
        stringBuffer.append("                 C_MKT_NAME                                                          ");
        stringBuffer.append("            FROM (SELECT R.*, P.C_PORT_NAME, M.C_MKT_NAME, C.C_TD_CHAN_NAME          ");
        stringBuffer.append("                    FROM T_P_AB_PORT_RELA R                                          ");
        stringBuffer.append("                    LEFT JOIN T_P_AB_PORT P                                          ");
        stringBuffer.append("                      ON R.C_PORT_CODE = P.C_PORT_CODE                               ");
        stringBuffer.append("                    LEFT JOIN T_P_BI_MKT M                                           ");
        stringBuffer.append("                      ON R.C_MKT_CODE = M.C_MKT_CODE                                 ");
        stringBuffer.append("                    LEFT JOIN T_P_AB_TD_CHAN C                                       ");
        stringBuffer.append("                      ON R.C_RELA_CODE = C.C_TD_CHAN_CODE) TD                        ");
        stringBuffer.append("           WHERE C_PORT_CODE IN (SELECT * FROM TABLE(?))                             ");
        stringBuffer.append("             AND C_RELA_TYPE = 'RELA_QHGS'                                           ");
        stringBuffer.append("             AND N_CHECK_STATE = '1') A                                              ");
        // INNER JOIN drops every relation that has no T_M_D_FUTUREACC row.
        stringBuffer.append("    INNER JOIN T_M_D_FUTUREACC B                                                     ");
        stringBuffer.append("      ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_RELA_CODE = B.C_RELA_CODE             ");
        stringBuffer.append("       ORDER BY C_ACCOUNT                                                            ");
        return stringBuffer.toString();
    }
    
    /**
     * 修改期货资讯账户：有标识时更新账户（密码为掩码时不改密码），否则新增记录
     * @param id
     * @param pwd
     * @return
     */
    public static String updateAccountOrPassword(String id,String pwd){
        StringBuffer stringBuffer = new StringBuffer();
        // These tests must stay identical to the DAO's binding branches. The mask check compares
        // the trimmed password with six asterisks, so the mask with surrounding spaces also counts
        // as unchanged.
        if(id != null) {
            if(pwd != null && pwd.trim().equals("******")){
                // Masked password: only the account changes, and the bound values are account then
                // id.
                stringBuffer.append(" UPDATE T_M_D_FUTUREACC SET C_ACCOUNT = ? WHERE C_IDEN = ? ");
            }else{
                // Any other password, including null, overwrites the stored one; the bound values
                // are account, password, id.
                stringBuffer.append(" UPDATE T_M_D_FUTUREACC SET C_ACCOUNT = ? ,C_PASSWORD = ? WHERE C_IDEN = ? ");
            }
        }else {
            stringBuffer.append(" INSERT INTO T_M_D_FUTUREACC (C_IDEN,C_PORT_CODE,C_RELA_CODE,C_ACCOUNT,C_PASSWORD) ");
            // The new C_IDEN is one more than the largest numeric id: stored ids 3 and 7 give 8,
            // and NVL yields 1 when the table is empty. Every stored C_IDEN must convert with
            // TO_NUMBER for this insert to run.
            stringBuffer.append(" VALUES ((SELECT NVL(MAX(TO_NUMBER(C_IDEN))+1,1) FROM T_M_D_FUTUREACC),?,?,?,?) ");
        }
        return stringBuffer.toString();
    }
    
    /**
     * The statement text is fixed, and the ids value reaches the database only through the DAO's
     * bind of the single placeholder.
     */
    public static String deleteAccountAndPassword(String ids) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("DELETE T_M_D_FUTUREACC WHERE C_IDEN IN (?)");
        return stringBuffer.toString();
    }
}
