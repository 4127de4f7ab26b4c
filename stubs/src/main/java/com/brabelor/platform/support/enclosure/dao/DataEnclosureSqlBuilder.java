// Stand-in for the maker's class com.brabelor.platform.support.enclosure.dao.DataEnclosureSqlBuilder: table and columns of the attachments (T_S_DATAENCLOSURE) and their list query.
package com.brabelor.platform.support.enclosure.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class DataEnclosureSqlBuilder implements SQLBuilder {
    public String buildInsertSql(DBNameResolver r) { return null; }

    public String buildUpdateSql(DBNameResolver r) { return null; }

    public String buildDeleteSql(DBNameResolver r) { return null; }

    public String buildSelectSql(DBNameResolver r) { return null; }

    public String getTableName(DBNameResolver r) { return "T_S_DATAENCLOSURE"; }

    public String getRecycleTableName(DBNameResolver r) { return null; }

    public String getLogSequenceName(DBNameResolver r) { return null; }

    public String getColumnNameByProperty(DBNameResolver r, String property) {
        if ("id".equals(property)) return "C_IDEN";
        if ("c_Fun_Code".equals(property)) return "C_FUN_CODE";
        if ("c_Data_Id".equals(property)) return "C_DATAID";
        if ("c_OperUser".equals(property)) return "C_OPERATOR";
        if ("c_OperDate".equals(property)) return "C_DATETIME";
        if ("c_Desc".equals(property)) return "C_DESC";
        if ("c_FileName_L".equals(property)) return "C_FILENAME_L";
        if ("c_FileName_S".equals(property)) return "C_FILENAME_S";
        if ("c_Port_Code".equals(property)) return "C_PORT_CODE";
        if ("c_Fax_Number".equals(property)) return "C_FAX_NUMBER";
        if ("c_Fax_Status".equals(property)) return "C_FAX_STATUS";
        if ("c_File_Type".equals(property)) return "C_FILE_TYPE";
        return "";
    }

    /** Every condition name is a column of the table compared with =, in the order given. */
    public String getQueryConditionSql(List<String> paraNameList) {
        return "SELECT A.* FROM T_S_DATAENCLOSURE A" + where(paraNameList) + " ORDER BY A.C_IDEN";
    }

    public String getQueryConditionCountSql(List<String> paraNameList) {
        return "SELECT COUNT(1) AS CNT FROM T_S_DATAENCLOSURE A" + where(paraNameList);
    }

    private static String where(List<String> names) {
        StringBuilder b = new StringBuilder();
        for (String n : names) {
            b.append(b.length() == 0 ? " WHERE " : " AND ").append("A.").append(n.replaceAll("[^A-Za-z0-9_]", "")).append(" = ?");
        }
        return b.toString();
    }
}
