/*
 * Turns SQL templates holding ${name} placeholders into JDBC statements and binds their values.
 * parsePret replaces each placeholder with ? and records its trimmed name in a list the caller
 * supplies, in the order the placeholders appear. setPst then walks that same list and binds
 * parameter i+1 from the import-file info or, for names that are not KeyWord constants, from the
 * keyword map. The two calls share only that list, so it must pass unchanged from parsePret to
 * setPst on the statement prepared from the returned SQL.
 */
package com.brabelor.uco.dataintegration.support.api.fun;

import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;

import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;

/**
 * 
 * 标识解析
 * 
 */
public class SqlAssist {

	/**
	 * 数据字典表匹配标识
	 * 
	 */
	public enum KeyWord {
		/**
		 * Templates name these by constant name, matched with valueOf, not by the PretDesc key; a
		 * dotted key such as PORT.CODE is accepted only if keyWordMap holds it.
		 */
		@PretDesc(value = "导入日期", key = "D_DATE")
		D_DATE("D_DATE"),

		@PretDesc(value = "当前日期", key = "D_NOW_DATE")
		D_NOW_DATE("D_NOW_DATE"),

		@PretDesc(value = "当前用户", key = "C_USER")
		C_USER("C_USER"),

		@PretDesc(value = "当前时间", key = "C_NOW_TIME")
		C_NOW_TIME("C_NOW_TIME"),

		@PretDesc(value = "节假日群", key = "C_HDAY")
		C_HDAY("C_HDAY"),

		@PretDesc(value = "专用参数", key = "C_PORT")
		C_PORT("C_PORT"),

		@PretDesc(value = "接口代码", key = "C_CFG")
		C_CFG("C_CFG"),

		@PretDesc(value = "组合代码", key = "PORT.CODE")
		PORT_CODE("PORT_CODE"),

		@PretDesc(value = "组合名称", key = "PORT.NAME")
		PORT_NAME("PORT_NAME"),

		@PretDesc(value = "资产列表", key = "ASSETS_LIST")
		ASSETS_LIST("ASSETS_LIST"),

		@PretDesc(value = "组合列表", key = "PORT_LIST")
		PORT_LIST("PORT_LIST"),

		@PretDesc(value = "行号", key = "ROWNUM")
		ROWNUM("ROWNUM"),

		@PretDesc(value = "文件更新时间", key = "C_FILEMODIFY_TIME")
		C_FILEMODIFY_TIME("C_FILEMODIFY_TIME"),

		@PretDesc(value = "分组组合代码", key = "GROUP_PORT_CODE")
		GROUP_PORT_CODE("GROUP_PORT_CODE");

		private String value;

		private KeyWord(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * 构造方法
	 * 
	 * @param info
	 */
	public <T extends BaseImpFileInfo> SqlAssist(T info) {
		// Leaves keyWordMap null; only the two-argument constructor sets it.
		this.fileInfo = info;
	}

	/**
	 * 构建器
	 * 
	 * @param info
	 * @param wordMap
	 */
	public <T extends BaseImpFileInfo> SqlAssist(T info,
			Map<String, String> wordMap) {
		this.fileInfo = info;
		this.keyWordMap = wordMap;
	}

	/**
	 * 基础信息对象
	 */
	private BaseImpFileInfo fileInfo = null;

	/**
	 * 关键字处理
	 */
	private Map<String, String> keyWordMap;

	/**
	 * 
	 * 解析Sql
	 * 
	 * @param sqlPret
	 * @param lstKeyword
	 * @return
	 * @throws Exception
	 */
	public String parsePret(String sqlPret, List<String> lstKeyword)
			throws Exception {
		String sql = sqlPret;
		String keyword = null;
		String kw;

		// Each pass handles the first placeholder and recurses on the rewritten SQL until no "${"
		// or "}" remains. For example, "a=${D_DATE} and b=${ X }" with X in keyWordMap gives "a=?
		// and b=?" and appends D_DATE, then X. lstKeyword is appended to and never cleared, so
		// pass an empty list to keep positions aligned with the ? marks.
		if (sql.indexOf("${") > -1 && sql.indexOf("}") > -1) {
			kw = sql.substring(sql.indexOf("${") + 2, sql.indexOf("}"));
			// The untrimmed text builds the regex so that replaceFirst removes the placeholder
			// together with any inner spaces; only the name check uses the trimmed form.
			keyword = "\\$\\{" + kw + "\\}";
			kw = kw.trim();
			if (check(kw)) {
				lstKeyword.add(kw);
				sql = sql.replaceFirst(keyword, "?");
			} else {
				if (checkOther(kw)) {
					lstKeyword.add(kw);
					sql = sql.replaceFirst(keyword, "?");
				} else {
					// An unrecognised name aborts the whole parse, the rewritten SQL is dropped,
					// and the message names the placeholder pattern.
					sql = sql.replaceFirst(keyword, "");
					throw new Exception(keyword + "不能识别");
				}
			}

			return parsePret(sql, lstKeyword);
		} else {
			return sqlPret;
		}
	}

	/**
	 * 设置pst
	 * 
	 * @param pst
	 * @param lstKeyword
	 * @throws Exception
	 */
	public void setPst(PreparedStatement pst, List<String> lstKeyword)
			throws Exception {
		if (lstKeyword != null && lstKeyword.size() > 0) {
			for (int i = 0; i < lstKeyword.size(); i++) {
				try {
					// valueOf throws for names outside KeyWord, and the catch below then binds
					// keyWordMap's string for that name. A failure inside any case also falls to
					// that lookup, and it is rethrown only when the map lacks the name.
					switch (KeyWord.valueOf(lstKeyword.get(i))) {
					case D_DATE:
						pst.setDate(i + 1,
								YssFun.toSqlDate(YssFun.toDate(fileInfo.getDate())));
						break;
					case D_NOW_DATE:
						pst.setDate(i + 1,
								YssFun.toSqlDate(DateUtil.currDay()));
						break;
					case C_PORT:
						pst.setString(i + 1, fileInfo.getSpecialParam());
						break;
					case C_USER:
						pst.setString(i + 1, fileInfo.getUserCode());
						break;
					case C_NOW_TIME:
						pst.setString(i + 1,
								DateUtil.getNow("yyyyMMdd HH:mm:ss"));
						break;
					case C_CFG:
						pst.setString(i + 1, fileInfo.getCfgCode());
						break;
					case C_HDAY:
						pst.setString(i + 1, fileInfo.gethDayCode());
						break;
					case PORT_CODE:
						// With no key port, a single space is bound rather than null.
						pst.setString(
								i + 1,
								fileInfo.getKeyPort() != null ? fileInfo
										.getKeyPort().getCode() : " ");
						break;
					case PORT_NAME:
						pst.setString(
								i + 1,
								fileInfo.getKeyPort() != null ? fileInfo
										.getKeyPort().getName() : " ");
						break;
					case PORT_LIST:
						// Each list element is cast to String, and the array is bound through
						// OraDbTool using the statement's own connection.
						String[] strPort = new String[fileInfo.getPortList()
								.size()];
						for (int j = 0; j < fileInfo.getPortList().size(); j++) {
							strPort[j] = (String) fileInfo.getPortList().get(j);
						}
						pst.setArray(
								i + 1,
								OraDbTool.newInstance().sqlOverLongCondition(
										strPort, pst.getConnection()));
						break;
					case ASSETS_LIST:
						String[] strAssets = new String[fileInfo
								.getAssetsList().size()];
						for (int j = 0; j < fileInfo.getAssetsList().size(); j++) {
							strAssets[j] = (String) fileInfo.getAssetsList().get(j);
						}
						pst.setArray(
								i + 1,
								OraDbTool.newInstance().sqlOverLongCondition(
										strAssets, pst.getConnection()));
						break;
					case GROUP_PORT_CODE:
						pst.setString(i + 1, fileInfo.getGroupPortCode());
						break;
					// ROWNUM and C_FILEMODIFY_TIME reach here and leave their parameter unbound.
					default:
						break;
					}
				} catch (Exception e) {
					String key = lstKeyword.get(i);
					if (keyWordMap.containsKey(key)) {
						pst.setString(i + 1, keyWordMap.get(key));
					} else {
						throw e;
					}
				}
			}
		}
	}

	/**
	 * 校验关键字
	 * 
	 * @param keyword
	 * @return
	 */
	protected boolean check(String keyword) {
		// Matching is exact and case-sensitive against constant names; a null name also returns
		// false.
		try {
			KeyWord.valueOf(keyword);
		} catch (Exception ex) {
			return false;
		}

		return true;
	}

	/**
	 * 校验其他的关键字
	 * 
	 * @param kw
	 * @return
	 */
	protected boolean checkOther(String kw) {
		if (keyWordMap.containsKey(kw)) {
			return true;
		}

		return false;
	}
}
