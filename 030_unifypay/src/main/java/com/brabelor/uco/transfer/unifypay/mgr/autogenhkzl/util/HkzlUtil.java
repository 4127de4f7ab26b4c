/*
 * Turns text holding IsVar[name]IsVar placeholders into parameterized SQL and lists the names
 * found. It also maps one-letter field type codes to type names, splits a comparison expression
 * around its operator, and builds a quoted, comma-separated list for an SQL IN clause. The methods
 * share no state. replaceStr and subString read the same placeholder form in the same order, so
 * when no placeholder is empty, the i-th name from subString pairs with the i-th ? from
 * replaceStr.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.util;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.util.YssFun;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HkzlUtil extends BaseBean {

	private static final long serialVersionUID = -1613258391466950538L;
	
	/**
	 * 去掉sql中IsVar[ ]IsVar包含的参数名，并将其替换为?
	 * @param sqlStr
	 * @return
	 */
	public static String replaceStr(String sqlStr) {
		String sql = "";
		Matcher m = Pattern.compile("IsVar\\[([^\\[]*)\\]IsVar").matcher(sqlStr);  
        StringBuffer sb=new StringBuffer();  
        // Each pass blanks one name and leaves IsVar[]IsVar, so the final replace turns every
        // placeholder into ?; "a=IsVar[x]IsVar and b=IsVar[y]IsVar" becomes "a=? and b=?".
        while (m.find()) {
        	// 参数名的位置按整个IsVar[参数名]IsVar查找，避免匹配到sql中其他同名文本
        	int start = sqlStr.indexOf("IsVar[" + m.group(1) + "]IsVar") + "IsVar[".length();
        	sb.append(sqlStr.substring(0,start)).append(
        	sqlStr.substring(start + m.group(1).length(), sqlStr.length()));
        	sqlStr = sb.toString();
        	sb.delete(0, sb.length());
        }
        sql = sqlStr.replace("IsVar[]IsVar", "?");
        return sql;
	}
	/**
	 * IsVar[订单执行计划日历]IsVar
	 * 截取sql中被IsVar[ IsVar包含的参数名
	 * @param sqlStr
	 * @return 
	 */
	public static List<String> subString(String sqlStr) {
		// The list stays null when no placeholder with a non-empty name is found, so callers get
		// null rather than an empty list; duplicate names are kept in order of appearance.
		List<String> lis = null;
		
		Pattern pattern = Pattern.compile("IsVar\\[([^\\[]+?)\\]IsVar");
		Matcher matcher = pattern.matcher(sqlStr);
		
		while (matcher.find()) {
			if (lis == null) {
				lis = new ArrayList<String>();
			}
			lis.add(matcher.group(1));
		}
		
		return lis;
	}
	/**
	 * 将"'"去掉
	 */
	public static String replace(String str) {
		return str.replace("'", "");
	}
	/**
	 * 类型转换
	 * @param fieldType
	 * @return
	 */
	public static String convertType(String fieldType) {
		String type = "";
		// Codes compare case-insensitively, and any other code yields "".
		if (fieldType.equalsIgnoreCase("D")) {
			type = "Date";
		}
		if (fieldType.equalsIgnoreCase("C")) {
			type = "String";
		}
		if (fieldType.equalsIgnoreCase("N")) {
			type = "Double";
		}
		return type;
	}
	/**
	 * 解析表达式
	 */
	 public static String[] parseExpress(String express)
	 {
	 String[] expressAry=new String[3];
	 String operator="";
	 Pattern pattern = Pattern.compile("[=><!]+");  
	 Matcher matcher = pattern.matcher(express);
	 // When there are several operators, the last one found is used, and both split
	 // calls split on it.
	 while (matcher.find()) {
	 operator=matcher.group(0);
	 }

	 // For "a>=1" the run ">=" is the operator, giving {"a", ">=", "1"}.
	 expressAry[0]=express.split(Pattern.quote(operator))[0];
	 expressAry[1]=operator;
	 expressAry[2]=express.split(Pattern.quote(operator))[1];

	 return expressAry;
	 }
	 /**
		 * 处理sql查询中 in 关键字的形式
		 * @return
		 */
		public static String sqlCodes(String sCodes) {
			String strReturn = "";// 返回值
			String[] sPortAry;
			if (sCodes.trim().length() > 0) {
				// A trailing comma is dropped before splitting. Items that fail the quote check on
				// their ends are wrapped in quotes with inner quotes doubled, so "a,o'k," gives
				// 'a','o''k'.
				if(sCodes.substring(sCodes.length() - 1, sCodes.length()).equalsIgnoreCase(",")){
					sCodes = sCodes.substring(0, sCodes.length() - 1);
				}
				sPortAry = sCodes.split(",");
				for (int i = 0; i < sPortAry.length; i++) {
					if (YssFun.right(sPortAry[i], 1).equalsIgnoreCase("'") && YssFun.left(sPortAry[i], 1).equalsIgnoreCase("'")) {
						strReturn += sPortAry[i] + ",";
					} else {
						strReturn += "'" + sPortAry[i].replaceAll("'","''") + "',";
					}
				}
				if(strReturn.length()>0){
		        strReturn=YssFun.left(strReturn, strReturn.length() - 1);
				}
		        return strReturn;
			} else if (sCodes.length() == 1 && sCodes.equalsIgnoreCase(" ")) {// 处理空格
				strReturn = "' '";
			} else if (sCodes.trim().length() == 0 && sCodes.equalsIgnoreCase("")) {// 处理空
				strReturn = "''";
			}
			return strReturn;
		}
}
