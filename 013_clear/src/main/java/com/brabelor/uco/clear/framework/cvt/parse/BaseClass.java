/*
 * Base for the parse classes that turn mapping text into SQL. filterParams rewrites P; parameter
 * markers: P;PORT_CODE_IN is inlined as an IN list built from getPortCode, and any other marker
 * becomes a ? placeholder with its name recorded in lstParamKey.
 */
package com.brabelor.uco.clear.framework.cvt.parse;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 功能：参数处理抽象类
 */
public abstract class BaseClass  extends BaseModel  {

	
	protected List<String> lstParamKey = null;

	public List<String> getLstParamKey() {
		return lstParamKey;
	}

	public void setLstParamKey(List<String> lstParamKey) {
		this.lstParamKey = lstParamKey;
	}

	protected String filterParams(String sql) {
		if (sql.indexOf("P;") > -1) {
			int i_start = sql.indexOf("P;");
			// 参数名由字母、数字和下划线组成，到其后第一个其他字符（空格、换行、括号等）为止
			int i_end = i_start + 2;
			while (i_end < sql.length() && (Character.isLetterOrDigit(sql.charAt(i_end)) || sql.charAt(i_end) == '_')) {
				i_end++;
			}
			String param = sql.substring(i_start, i_end);
			// 组合代码参数直接替换为IN列表
			if ("P;PORT_CODE_IN".equals(param)) {
				String portIn = DbFun.sqlIn(this.getPortCode());
				sql = sql.replaceAll("P;PORT_CODE_IN", portIn);
			} else if(lstParamKey != null){
				// Example: a = P;BIZ_DATE AND b = P;CODE becomes a = ? AND b = ? with keys
				// BIZ_DATE, CODE. Each pass handles the first marker left, so the keys follow
				// placeholder order.
				lstParamKey.add(param.startsWith("P;") ? param.substring(2) : param);
				// replaceFirst takes a regular expression, so param is quoted to match literally.
				sql = sql.replaceFirst(Pattern.quote(param), "?");
			}
		}
		if (sql.indexOf("P;") > -1) {
			// Recurses until no marker remains in the text.
			sql = filterParams(sql);
		}
		return sql;
	}
}
