// Stand-in for the maker's class com.brabelor.framework.api.mvc.MvcConstant: message codes and operation names of the return texts.
package com.brabelor.framework.api.mvc;

public class MvcConstant {
    public static final String _CodeSaveOK = "INF-000001";
    public static final String _CodeUpdateOK = "INF-000002";
    public static final String _CodeDelOK = "INF-000003";
    public static final String _CodeDelSaveOK = "INF-000004";
    public static final String _CodeCheckOK = "INF-000005";
    public static final String _CodeUnCheckOK = "INF-000007";
    public static final String _CodeSaveErr = "ERR-000001";
    public static final String _CodeUpdateErr = "ERR-000002";
    public static final String _CodeDelErr = "ERR-000003";
    public static final String _CodeCheckErr = "ERR-000004";
    public static final String _CodeUnCheckErr = "ERR-000005";
    public static final String _CodeUniqueErr = "ERR-000006";
    public static final String _CodeDateErr = "ERR-000007";
    public static final String _CodeDataCheckFault = "ERR-000008";
    public static final String _OPER_SAVE = "save";
    public static final String _OPER_UPDATE = "update";
    public static final String _OPER_DELETE = "delete";
    public static final String _OPER_AUDIT = "audit";
    public static final String _OPER_UNAUDIT = "unaudit";
}
