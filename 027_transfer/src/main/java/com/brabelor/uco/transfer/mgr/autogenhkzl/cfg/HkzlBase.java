/*
 * Shared base of the configuration-driven SQL builders, each of which is handed the value maps
 * through setObje and turns a configuration node into SQL text. convert splits an expression into
 * operand tokens of the form source;value and replaces each with one of four things: a rule result
 * (R, built by a nested HkzlRule), a configured literal (S), a formatted parameter (P), or the
 * token itself. It then wraps the whole result for =, LIKE, IN or BETWEEN. getStrValue renders one
 * value as SQL text by field type, and the two column lookups share a static per-table cache in
 * HkzlCons.HMCOLS.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.Column;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.SimpleFieldType;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.SimpleReturnType;
import com.brabelor.uco.transfer.mgr.autogenhkzl.util.HkzlCons;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @explain:基础最开始的类，实现初始化代码和最基础的算法
 */
class HkzlBase {

	protected Logger logger = LogManager.getLogger(this.getClass());// 加入 Log 日志对象
	/**
	 * Maps by source type: "P" holds parameters and "R" rule definitions, and HkzlExecfactor also
	 * reads "SIGN_PRE". It stays null until setObje is called.
	 */
	protected HashMap<String, HashMap<String, Object>> hmObject = null;
	protected GeneralDao dao = null;
	protected String usercode = null;

	public HkzlBase() {
		// Each builder gets its own DAO on the default pool, used for column information and for
		// sqlDate and sqlString rendering.
		this.dao = new GeneralDao(DbPoolFactory.getInstance().getPool(), null);
	}

	public void setObje(HashMap<String, HashMap<String, Object>> hmObj) {
		this.hmObject = hmObj;
	}
	
	public void setUserCode(String user) {
		this.usercode = user;
	}

	/**
	 * 对xml字段类型转换; C--String N--Number D--Date
	 * @param fieldType
	 * @return
	 */
	protected SimpleReturnType convertType(SimpleFieldType fieldType) {
		SimpleReturnType type = SimpleReturnType.STRING;
		// D maps to DATE and N to DOUBLE, while C and any other value give STRING.
		switch (fieldType) {
		case C:
			type = SimpleReturnType.STRING;
			break;
		case D:
			type = SimpleReturnType.DATE;
			break;
		case N:
			type = SimpleReturnType.DOUBLE;
			break;
		}
		return type;
	}

	/**
	 * 将一个表达式按照符号分割得到最末端的字段名称表达式
	 * @param express
	 * @return
	 */
	protected ArrayList<String> splitExpress(String express) {
		// Every operator, parenthesis, comma, || and backslash separates operands; since ">" is
		// listed before ">=", ">=" splits as ">" then "=", which yields the same pieces.
		String c_Regex = "\\+|\\-|\\*|\\/|\\(|\\)|=|!=|,|<|>|>=|<=|\\|\\||\\\\";// 分隔符
		ArrayList<String> list = new ArrayList<String>();
		// Separators become tabs before splitting, and the empty pieces between adjacent
		// separators are dropped, so "P;N_A+(S;1)" gives the tokens "P;N_A" and "S;1".
		String[] arrTmp = Pattern.compile(c_Regex).matcher(express).replaceAll("\t").split("\t");
		for (String s : arrTmp) {
			if (s != null && s.trim().length() > 0) {
				list.add(s.trim());
			}
		}
		return list;
	}

	/**
	 * 得到表的字段及其字段类型
	 * @param targetTab
	 * @return
	 * @throws YssException
	 */
	protected HashMap<String, Object> getTarTab_Column(String targetTab) throws YssException {
		HashMap<String, Object> hmCols = new HashMap<String, Object>();// 挑选出来的字段
		ArrayList<Column> ltCols = null;
		try {

			// 缓存建表字段数据，提高性能
			if (HkzlCons.HMCOLS.get(targetTab.toUpperCase()) == null) {
				ltCols = (ArrayList<Column>) this.dao.getColumnInfo(targetTab);
				HkzlCons.HMCOLS.put(targetTab.toUpperCase(), ltCols);
			} else {
				ltCols = (ArrayList<Column>) HkzlCons.HMCOLS.get(targetTab.toUpperCase());
			}

			for (Column col : ltCols) {

				// Maps each column name to its data type as the DAO reports them.
				hmCols.put(col.getColumn_Name(), col.getData_Type());
			}
			return hmCols;
		} catch (Exception ex) {

			// Any failure, including a lookup on an unknown table, is wrapped in a YssException.
			throw new YssException(ex.getMessage(), ex);
		}

	}

	/**
	 * 通过表名构造列名
	 * 
	 * @param targetTab
	 * @return
	 * @throws YssException
	 */
	protected String buildColumn(String targetTab) throws YssException {
		StringBuffer buf = new StringBuffer();
		ArrayList<Column> ltCols = null;

		if (HkzlCons.HMCOLS.get(targetTab.toUpperCase()) == null) {
			ltCols = (ArrayList<Column>) this.dao.getColumnInfo(targetTab);
			HkzlCons.HMCOLS.put(targetTab.toUpperCase(), ltCols);
		} else {
			ltCols = (ArrayList<Column>) HkzlCons.HMCOLS.get(targetTab.toUpperCase());
		}

		for (Column col : ltCols) {
				buf.append(col.getColumn_Name()).append(",");
		}
		if (buf.length()>0)
		{
			// Drops the trailing comma; a table with no columns gives "".
			buf.setLength(buf.length()-1);
		}
		return buf.toString();
	}

	/**
	 * 得到表示字符
	 * @param objValue
	 * @return
	 */
	protected String getStrValue(String fieldType, Object objValue, String format, int n_Index,
			boolean isWhere, boolean isVar) {
		String c_Result = "";

		try {
			Object tmpObj = null;

			if (objValue instanceof ArrayList) {

				// A list value is read at n_Index, where -1 means the first element.
				tmpObj = ((ArrayList) objValue).get(n_Index == -1 ? 0 : n_Index);

			} else {

				tmpObj = objValue;

			}
			if (fieldType.equalsIgnoreCase("DATE")) {
				// 假如字段类型为Date
				if (isWhere && isVar) {//假如是where后面的（条件）并且是变量
					if (tmpObj instanceof java.util.Date) {
						c_Result = YssFun.formatDate((java.util.Date) tmpObj);
					}else {
						c_Result = YssFun.formatDate(YssFun.toDate(String.valueOf(tmpObj)));
					}
				} else {
					if (tmpObj instanceof java.util.Date) {
						c_Result = dao.sqlDate(YssFun.formatDate((java.util.Date) tmpObj));
					} else {
						c_Result = dao.sqlDate(YssFun.formatDate(YssFun.toDate(String.valueOf(tmpObj))));
					}

				}

			} else if (fieldType.equalsIgnoreCase("NUMBER")
					|| fieldType.equalsIgnoreCase("DOUBLE")) {
				// 假如字段类型为Number
				c_Result = String.valueOf(tmpObj).trim();
				// One surrounding pair of quotes is removed, so "'1.50'" becomes 1.50 before it is
				// parsed and formatted with ##0.####.
				c_Result = (c_Result.startsWith("'")) ? c_Result.substring(1) : c_Result;
				c_Result = (c_Result.endsWith("'")) ? c_Result.substring(0, c_Result.length() - 1)
						: c_Result;
				c_Result = YssFun.formatNumber(new Double(c_Result), "##0.####");

			} else if (fieldType.equalsIgnoreCase("INT")) {
				// 假如字段类型为Int
				c_Result = String.valueOf(new Integer(String.valueOf(tmpObj)).intValue());

			} else if (fieldType.equalsIgnoreCase("VARCHAR2")
					|| fieldType.equalsIgnoreCase("STRING")) {
				// 假如字段类型为VARCHAR2
				String c_Tmp = String.valueOf(tmpObj).trim();
				// Quotes are stripped first, so an already quoted value is not quoted a second
				// time by sqlString.
				c_Tmp = (c_Tmp.startsWith("'")) ? c_Tmp.substring(1) : c_Tmp;
				c_Tmp = (c_Tmp.endsWith("'")) ? c_Tmp.substring(0, c_Tmp.length() - 1) : c_Tmp;
				c_Result = dao.sqlString(c_Tmp);

			} else if (fieldType.equalsIgnoreCase("BOOLEAN")) {
				// 假如字段类型为Boolean
				c_Result = String.valueOf(tmpObj).trim();
			}

			else {

				// For any other type, including "", a Date or Double uses format when it is
				// non-empty and the default rendering otherwise; other values become trimmed text.
				if (tmpObj instanceof java.util.Date) {
					c_Result = (format.length() > 0) ? YssFun.formatDate((java.util.Date) tmpObj,
							format) : YssFun.formatDate((java.util.Date) tmpObj);
				} else if (tmpObj instanceof Double) {
					c_Result = (format.length() > 0) ? YssFun.formatNumber((Double) tmpObj, format)
							: String.valueOf(tmpObj);

				} else {
					c_Result = String.valueOf(tmpObj).trim();
				}
			}
		} catch (Exception ex) {
			// The failure is only logged, and c_Result is returned as it stood. That is "" in most
			// branches, but a NUMBER value that does not parse comes back as its unquoted text.
			logger.log(ex.getMessage());
		}
		return c_Result;
	}

	/**
	 * 拆解具体的表达式, 该表达式可能精确到某个维度下面的某个值，也有可能只精确到某个维度
	 * @param express
	 * @param fieldType
	 * @param format
	 * @param isWhere
	 * @param n_Index
	 * @param isVar
	 * @return
	 * @throws YssException
	 */
	protected String convert(String express, String fieldType, String format, boolean isWhere,
			int n_Index, boolean isVar) throws YssException {
		String qualifier = "";
		String c_Result = "";
		try {

			// A null expression gives "" with no qualifier at all.
			if (express == null) {
				return "";
			}

			// A leading LIKE, IN or BETWEEN, in any case, is cut off and kept for the final
			// wrapping.
			if (express.toUpperCase().startsWith("LIKE")) {
				qualifier = "LIKE";
				express = express.substring(4);
			} else if (express.toUpperCase().startsWith("IN")) {
				qualifier = "IN";
				express = express.substring(2);
			} else if (express.toUpperCase().startsWith("BETWEEN")) {
				qualifier = "BETWEEN";
				express = express.substring(7);
			}

			ArrayList<String> list = this.splitExpress(express);

			// Commas of the expression become form feeds, so IN and BETWEEN later split only on
			// these and not on commas inside substituted values; all form feeds turn back into
			// commas at the end.
			c_Result = express.trim().replaceAll(",", "\f");

			for (String s : list) {

				String c_Value = "";// 值
				String dsType = "";// 数据来源类型
				// A token with ';' is split into a source type and a value; tokens without one are
				// handled as literals further down.
				if (s.split(";").length > 1) {
					dsType = s.split(";")[0];// 数据来源类型
					c_Value = s.split(";")[1];// 值

					// 解析形如 name[index] 的下标
					if ((c_Value.indexOf("[") > -1) && (c_Value.indexOf("]") > -1)) {
						String c_Index = "";
						c_Index = c_Value.substring(c_Value.indexOf("[") + 1).trim();
						c_Index = c_Index.substring(0, c_Index.indexOf("]")).trim();

						c_Value = c_Value.substring(0, c_Value.indexOf("[")).trim();

						// 转义方括号以便作为正则替换
						s = dsType + ";" + c_Value + "\\[" + c_Index + "\\]";
						n_Index = YssFun.toInt(c_Index);
					}

					if (dsType.equalsIgnoreCase("R")) {

						// An R key missing from the rule map leaves the token in the text
						// unchanged.
						if (this.hmObject.get("R").get(c_Value) != null) {

							// 用户自定义表达式
							IConfig i_Rule = new HkzlRule();
							i_Rule.setObje(hmObject);
							((HkzlRule) i_Rule).setIndex(n_Index);
							// The nested rule shares these maps and the current index, and its
							// output is inserted as untyped text.
							c_Value = i_Rule.build(this.hmObject.get("R").get(c_Value));
							c_Result = c_Result.replaceFirst(s, this.getStrValue("", c_Value, "",
									-1, isWhere, isVar)); // 将对应的用户代码加入到语句之中

						}

					} else if (dsType.equalsIgnoreCase("S")) {
						// 主动取得公配在XML中的值，而不是参数中的值
						c_Result = c_Result.replaceFirst(s, c_Value);
					} else if (dsType.equalsIgnoreCase("P")) {
						// 参数
						if (this.hmObject.get("P").get(c_Value) != null) {
							Object obj = this.hmObject.get("P").get(c_Value);
							// For field type SQL, the type is chosen by the parameter's class: a
							// String becomes STRING, a Date becomes DATE, and anything else
							// becomes "" (plain text). The changed fieldType also applies to the
							// later tokens.
							if (fieldType.equalsIgnoreCase("SQL")) {
								fieldType = (obj instanceof java.lang.String) ? "STRING" : (obj instanceof java.util.Date) ? "DATE"
										: "";
							}
							// quoteReplacement keeps any $ or \ in the value from being read as a
							// group reference.
							c_Result = c_Result.replaceFirst(s, Matcher.quoteReplacement(this.getStrValue(fieldType, obj,
									format, n_Index, isWhere, isVar)));
						}

					} else {

						// Any other source type is inserted as it is when the field type is empty;
						// otherwise it is formatted through getStrValue.
						if (fieldType == null
								|| (fieldType != null && fieldType.length() <= 0
										&& !dsType.equalsIgnoreCase("S") && !dsType
											.equalsIgnoreCase("R"))) {
							c_Result = c_Result.replaceFirst(s, c_Value);
						} else {
							c_Result = c_Result.replaceFirst(s, this.getStrValue(fieldType, c_Value,
									"", -1, isWhere, isVar));
						}
					}

				} else {
					// 有可能代表一个字符串，也可以是一个 无法解析的表达式
					c_Value = s;
					// A plain token is left as it is when the field type is empty; otherwise it is
					// formatted through getStrValue.
					if (fieldType == null
							|| (fieldType != null && fieldType.length() <= 0 && !dsType
									.equalsIgnoreCase("S")
									&& !dsType.equalsIgnoreCase("R") && !dsType
										.equalsIgnoreCase("P"))) {
						c_Result = c_Result.replaceFirst(s, c_Value);
					} else {
						c_Result = c_Result.replaceFirst(s, this.getStrValue(fieldType, c_Value, "",
								-1, isWhere, isVar));
					}
				}
			}

			// With no leading keyword the operator is "=".
			qualifier = (qualifier.length() == 0) ? "=" : qualifier;
			if (qualifier.equalsIgnoreCase("LIKE")) {
				// Quotes are removed and % appended: "LIKE P;C_NAME" with the parameter "AB" and
				// an empty type gives LIKE 'AB%'.
				c_Result = qualifier + " '" + c_Result.replaceAll("'", "") + "%'";
			} else if (qualifier.equalsIgnoreCase("IN")) {
				// "IN P;C_CODE" with the parameter "A,B" and an empty type gives IN ('A','B') via
				// sqlCodes.
				c_Result = qualifier + " ("
						+ this.sqlCodes(c_Result.replaceAll("\f", ",")) + ")";
			} else if (qualifier.equalsIgnoreCase("BETWEEN")) {
				// BETWEEN expects exactly two comma-separated parts. With fewer, a YssException is
				// thrown.
				c_Result = qualifier + " " + c_Result.split("\f")[0] + " and "
						+ c_Result.split("\f")[1];
			}

			else if (qualifier.equalsIgnoreCase("="))// 假如是变量而且是where，则在生成的sql中给变量附加上字段类型
			{
				if (isWhere && isVar) {
					// A where-clause variable gets "=" followed by the value framed by LIMIT_L,
					// the field type, a tab and LIMIT_R.
					c_Result = HkzlCons.LIMIT_L + fieldType + "\t" + c_Result + HkzlCons.LIMIT_R;// 加上字段类型
					c_Result = qualifier + c_Result;
				}
				else {
					// Outside a where clause no operator is prefixed and the value stands alone.
					c_Result = ((isWhere) ? qualifier : "") + c_Result;
				}
			}

		} catch (Exception ex) {
			throw new YssException(ex.getMessage(), ex);
		}

		return c_Result.replaceAll("\f", ",");
	}

	/**
	 * 拆解具体的表达式, 该表达式可能精确到某个维度下面的某个值，也有可能只精确到某个维度
	 * @param express
	 * @param fieldType
	 * @param isWhere
	 * @return
	 * @throws YssException
	 */
	protected String convert(String express, String fieldType, boolean isWhere)
			throws YssException {
		// Uses an empty format, the first element of a list value, and isVar false.
		return this.convert(express, fieldType, "", isWhere, -1, false);
	}

	/**
	 * 拆解具体的表达式, 该表达式可能精确到某个维度下面的某个值，也有可能只精确到某个维度
	 * @param express
	 * @param fieldType
	 * @param isWhere
	 * @param isVar
	 * @return
	 * @throws YssException
	 */
	protected String convert(String express, String fieldType, boolean isWhere, boolean isVar)
			throws YssException {
		// Same as the three-argument form, but it passes isVar on, which selects the typed framing
		// for where-clause variables.
		return this.convert(express, fieldType, "", isWhere, -1, isVar);
	}

	/**
	 * 用于拼接以", "隔开的Code，为in做条件
	 * @param sCodes
	 *            String 编号字符串
	 * @return String 每个编号加上单引号后的字符串
	 */
	public String sqlCodes(String sCodes) // 为in处理Codes格式
	{
		String strReturn = "";
		if (sCodes.trim().length() > 0) {
			// Only one trailing comma is dropped.
			if (sCodes.substring(sCodes.length() - 1, sCodes.length()).equalsIgnoreCase(",")) {
				sCodes = sCodes.substring(0, sCodes.length() - 1);
			}
			String[] sPortAry = sCodes.split(",");
			for (int i = 0; i < sPortAry.length; i++) {
				// A part already starting and ending with a quote is kept; others are quoted with
				// inner quotes doubled, so "A,'B',C'D," gives 'A','B','C''D'. Parts are not
				// trimmed.
				if (YssFun.right(sPortAry[i], 1).equalsIgnoreCase("'")
						&& YssFun.left(sPortAry[i], 1).equalsIgnoreCase("'")) {
					strReturn += sPortAry[i] + ",";
				} else {
					strReturn += "'" + sPortAry[i].replaceAll("'", "''") + "'" + ",";
				}
			}
			if (strReturn.length() > 0) {
				strReturn = YssFun.left(strReturn, strReturn.length() - 1);
			}
		} else {
			// A single space gives ' ' and an empty string gives '', while other whitespace-only
			// input such as two spaces gives "".
			if (sCodes.length() == 1 && sCodes.equalsIgnoreCase(" ")) {
				strReturn = "' '";
			} else if (sCodes.trim().length() == 0 && sCodes.equalsIgnoreCase("")) {
				strReturn = "''";
			}
		}

		return strReturn;
	}
}
