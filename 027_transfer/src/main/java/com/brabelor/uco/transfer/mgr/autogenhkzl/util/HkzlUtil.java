/*
 * Static helpers for the transfer-instruction SQL templates: pulling IsVar[name]IsVar variable
 * names out of SQL, turning those placeholders into JDBC "?" markers, mapping field type letters
 * to type names, splitting comparison expressions and quoting comma-separated codes for IN lists.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.util;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.util.YssFun;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HkzlUtil extends BaseBean{
	private static final long serialVersionUID = -1613258391466950538L;
	
	// 去掉 IsVar[...]IsVar 中的变量名，并把占位替换为 ?
	public static String replaceStr(String sqlStr){
		// For "a=IsVar[P]IsVar and b=IsVar[Q]IsVar", the loop keeps only the text around P and Q,
		// leaving two empty IsVar[]IsVar markers that the final replace turns into "a=? and b=?".
		String sql = "";
		 // Each name is cut out at the position where its placeholder matched in the SQL.
		 Pattern pattern = Pattern.compile("IsVar\\[([^\\[]*)\\]IsVar"); 
		 Matcher m = pattern.matcher(sqlStr);
		 StringBuffer sb = new StringBuffer(); 
		 int last = 0;
		 while(m.find()){ 
			 sb.append(sqlStr.substring(last, m.start(1)));
			 last = m.end(1);
		 }
		 sb.append(sqlStr.substring(last));
		 sqlStr = sb.toString();
		 sql = sqlStr.replace(HkzlCons.LIMIT_L+HkzlCons.LIMIT_R, "?");
		 
		return sql;
	}
	
	/**
	 * Returns the names in order of appearance, or null rather than an empty list when the SQL has
	 * none; unlike replaceStr, this pattern skips empty names.
	 */
	public static List<String> subString(String sqlStr){
	     List<String> lis = null;
		 Pattern pattern = Pattern.compile("IsVar\\[([^\\[]+?)\\]IsVar"); 
		 Matcher matcher = pattern.matcher(sqlStr); 
		 while( matcher.find()){
			 if(null == lis)
				 lis = new ArrayList<String>();
			 lis.add(matcher.group(1)); 
		 }
		 return lis;		
	}
	
	public static String replace(String str){
		return str.replace("'", "");
	}
	
	/**
	 * The match is case-insensitive: D gives "Date", C gives "String" and N gives "Double"; any
	 * other letter gives an empty string.
	 */
	public static String convertType(String fieldType){
		  String type = "";
		  if(fieldType.equalsIgnoreCase("D")){
			  type = HkzlCons.TYPE_D;
		  }
		  if(fieldType.equalsIgnoreCase("C")){
			  type = HkzlCons.TYPE_S;
		  }
		  if(fieldType.equalsIgnoreCase("N")){
			  type = HkzlCons.TYPE_N;
		  }
		  return type;
	}
	
	public static String[] parseExpress(String express){
		String[] expressAry = new String[3];
		String operator = "";
		// The last operator found ('>=', '<=', '<>', '=', '>' or '<') becomes the split
		// operator; "a>=b" splits on '>='.
		Pattern pattern = Pattern.compile("[<>]=|<>|[=><]");
		Matcher matcher = pattern.matcher(express);
		while(matcher.find()){
			operator = matcher.group(0);
		}
		// For "a<>b" the result is {"a", "<>", "b"}; split treats the operator as a regex, and
		// none of these characters is special there.
		expressAry[0] = express.split(operator)[0];
		expressAry[1] = operator;
		expressAry[2] = express.split(operator)[1];
		return expressAry;
	}
	
	/**
     * 把逗号分隔的代码格式化为SQL IN 条件，已带引号的代码不再重复处理
	 * @param sCodes
	 * @return
	 */
	public static String sqlCodes(String sCodes) {
		String strReturn = "";
		// Example: "A,B'C," loses its trailing comma and becomes "'A','B''C'"; a code already
		// wrapped in quotes, such as 'X', is kept as it is.
		if (sCodes.trim().length() > 0) {
			if (sCodes.substring(sCodes.length() - 1, sCodes.length())
					.equalsIgnoreCase(",")) {
				sCodes = sCodes.substring(0, sCodes.length() - 1);
			}
			String[] sPortAry = sCodes.split(",");
			for (int i = 0; i < sPortAry.length; i++) {
				if (YssFun.right(sPortAry[i], 1).equalsIgnoreCase("'")
						&& YssFun.left(sPortAry[i], 1).equalsIgnoreCase("'")) {
					strReturn += sPortAry[i] + ",";
				} else {
					strReturn += ("'" + sPortAry[i].replaceAll("'", "''") + "',");
				}
			}
			if (strReturn.length() > 0) {
				strReturn = YssFun.left(strReturn, strReturn.length() - 1);
			}
		} else {
			// For blank input, a single space gives "' '", an empty string gives "''", and any
			// other all-whitespace string gives "".
			if (sCodes.length() == 1 && sCodes.equalsIgnoreCase(" ")) {
				strReturn = "' '";
			} else if (sCodes.trim().length() == 0
					&& sCodes.equalsIgnoreCase("")) {
				strReturn = "''";
			}
		}
		return strReturn;
	}
}
