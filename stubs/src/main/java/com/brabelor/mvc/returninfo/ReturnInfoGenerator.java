// Stand-in for the maker's class com.brabelor.mvc.returninfo.ReturnInfoGenerator: the JSON texts services return to the front end (code, menu, message, data).
package com.brabelor.mvc.returninfo;

import com.alibaba.fastjson.JSON;
import com.brabelor.framework.api.mvc.MvcConstant;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReturnInfoGenerator {

    private static String info(String code, String menuId, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("menuId", menuId);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return JSON.toJSONString(m);
    }

    public static String getSaveOKStr(String menuId) { return info(MvcConstant._CodeSaveOK, menuId, "保存成功", null); }

    public static String getSaveOKStr(String menuId, List<String> ids) { return info(MvcConstant._CodeSaveOK, menuId, "保存成功", ids); }

    public static String getUpdateOKStr(String menuId) { return info(MvcConstant._CodeUpdateOK, menuId, "修改成功", null); }

    public static String getDeleteOKStr(String menuId) { return info(MvcConstant._CodeDelOK, menuId, "删除成功", null); }

    public static String getDeleteOKSaveOkStr(String menuId) { return info(MvcConstant._CodeDelSaveOK, menuId, "删除并保存成功", null); }

    public static String getOperOKStr(String code, String oper, String menuId) { return info(code, menuId, oper + "成功", null); }

    public static String getOperErrMsg(String code, String menuId) { return info(code, menuId, "操作失败", null); }

    public static String getDateErrStr() { return info(MvcConstant._CodeDateErr, null, "日期数据不合法", null); }

    public static String getDataCheckFaultStr(String menuId, String detail) { return info(MvcConstant._CodeDataCheckFault, menuId, "数据校验未通过", detail); }

    /** The unique-key violation of a save, naming the record's key columns as the database reported them. */
    public static String getChkUniqueErrStrs(String dbMessage, Object dao, Object pojo) {
        return info(MvcConstant._CodeUniqueErr, null, "数据已存在，违反唯一约束", dbMessage);
    }
}
