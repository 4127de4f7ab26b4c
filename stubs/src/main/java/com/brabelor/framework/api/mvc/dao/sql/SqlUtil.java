// Stand-in for the maker's class com.brabelor.framework.api.mvc.dao.sql.SqlUtil: the audit-state filter of list queries.
package com.brabelor.framework.api.mvc.dao.sql;

import java.util.List;

public class SqlUtil {

    /**
     * Whether the condition names end with the audit-state value of the query (GeneralDao.getParaName
     * appends it last): digits, optionally several separated by commas, e.g. "1" or "0,1".
     */
    public static boolean isSearchTypeValueExists(List<String> paraNameList) {
        if (paraNameList == null || paraNameList.isEmpty()) return false;
        String last = paraNameList.get(paraNameList.size() - 1);
        return last != null && last.matches("\\s*\\d+(\\s*,\\s*\\d+)*\\s*");
    }

    /** " alias.N_CHECK_STATE IN (values) AND " for the audit-state value at the end of the names, else "". */
    public static String getCheckStateClause(List<String> paraNameList, String alias) {
        if (!isSearchTypeValueExists(paraNameList)) return "";
        String values = paraNameList.get(paraNameList.size() - 1).replace(" ", "");
        String prefix = alias == null || alias.length() == 0 ? "" : alias + ".";
        return " " + prefix + "N_CHECK_STATE IN (" + values + ") AND ";
    }
}
