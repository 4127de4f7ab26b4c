/*
 * Carries one export configuration record as plain mutable fields. Each field is read and written
 * through a matching getter and setter that pass the value in or out without checks or conversion.
 * Nothing is computed here: whatever a caller sets, null included, is exactly what the later
 * getter returns. Initial values differ by field: most text fields start as an empty string, three
 * start as a single space, seven have no initializer and stay null, three hold preset codes, and
 * every int starts at 0. Fields are declared among the accessors rather than grouped, which Java
 * allows because member order inside a class does not affect visibility.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 导出接口组合表
 */
public class InterfacePort extends AuditableParamPojo {

	/**
	 * uid
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 报表编号
	 */
	private String reportCode = "";

	/**
	 * 组合代码
	 */
	private String portCode = "";

	/**
	 * 组合名称
	 */
	private String portName = "";

	/**
	 * 组合类型
	 */
	private String portType = "";

	/**
	 * 交易日期偏移量
	 */
	private int expDateOffset = 0;

	/**
	 * 节假日代码
	 */
	private String c_HDAY_CODE = "";

	/**
	 * 数据类型 0--当日数据，1--上日数据
	 */
	private String c_DV_DATE_TYPE = "";

	/**
	 * 导出风格配置信息
	 */
	private String expStyleConfig = "";

	/**
	 * 交易席位
	 */
	private String transportSeatCode = "";

	/**
	 * 导出投资组合
	 */
	private String expPortCodes = "";

	/**
	 * 导出投资组合群
	 */
	private String expPortClsCodes = "";

	/**
	 * 特殊预警通知配置
	 */
	private String hbSpecialConfig = "";

	/**
	 * 入库返回状态
	 */
	private String state = "";

	/**
	 * 重复生成策略
	 */
	private String repeatStragety;

	/**
	 * 是否判断净值生成
	 */
	private String isValueConfirmed;

	/**
	 * SWIFT文件合并
	 */
	private String isMerge;

	/**
	 * 节假日数据导出
	 */
	private String holidayDataExport;

	/**
	 * SWIFT文件合并
	 * 
	 * @return
	 */
	public String getIsMerge() {
		// isMerge has no initializer, so this returns null until setIsMerge runs; test for null or
		// put the constant on the left when comparing.
		return isMerge;
	}

	/**
	 * SWIFT文件合并
	 */
	public void setIsMerge(String isMerge) {
		// No trimming or validation: the getter later returns exactly this reference, blank or
		// null included.
		this.isMerge = isMerge;
	}

	/**
	 * 必须导出
	 */
	private String isMustDataExport = "";

	/**
	 * 导出全部数据
	 */
	private String isPositiveDataExport = "";

	/**
	 * 同类同构组合类
	 */
	private String reportSameSetCode = "";

	/**
	 * 导出基准日
	 */
	private String c_EXPORT_BASE_DAY = "";

	/**
	 * 小数位保留模式
	 */
	private String c_POINTKEEP_MODEL = "";

	/**
	 * 实际文件名
	 */
	private String actualFileName = " "; // 默认为空格

	/**
	 * 基金属性配置
	 */
	private String c_CAPITAL_TYPE = " "; // 默认为空格

	/**
	 * Starts as an empty string, so a read before any set yields "" rather than null.
	 */
	private String c_MUL_PORT_EXP = "";

	/**
	 * 证券期货业数据标准六大属性 1 合格投资者 2 养老金 3 私募基金
	 */
	private String c_GLRQS_TYPE = "";

	/**
	 * 校验现金差额
	 */
	private String c_CHECK_XJCE = "";

	/**
	 * 重复生成频率
	 */
	private int n_REPEAT_FREQUENCY = 0;

	/**
	 * 导出辅助核算项编码
	 */
	private String expCaCodes = "";

	/**
	 * 报表分组
	 */
	private String c_Catalog_Code = "";

	/**
	 * 自定义数据代码
	 */
	private String c_Page_Name = "";

	/**
	 * 导出组合群
	 */
	private String c_DV_PORT_CLS = "";

	/**
	 * 导出路径
	 */
	private String c_EXP_PATH = "";

	/**
	 * Defaults to a single space, not an empty string: " ".isEmpty() is false, so an unset value
	 * only reads as blank after trim(), where " ".trim().isEmpty() is true.
	 */
	private String expKMLevel = " ";

	/**
	 * Returns the stored text untrimmed, so a fresh instance gives back " ".
	 */
	public String getExpKMLevel() {
		return expKMLevel;
	}

	public void setExpKMLevel(String expKMLevel) {
		this.expKMLevel = expKMLevel;
	}

	/**
	 * n_APPEND_SHEET is declared further down, which Java resolves by class scope; it reads 0
	 * until set.
	 */
	public int getN_APPEND_SHEET() {
		return n_APPEND_SHEET;
	}

	public void setN_APPEND_SHEET(int n_APPEND_SHEET) {
		this.n_APPEND_SHEET = n_APPEND_SHEET;
	}

	/**
	 * The path is stored as given: separators, trailing slashes and case are whatever the caller
	 * set, and the default is "".
	 */
	public String getC_EXP_PATH() {
		return c_EXP_PATH;
	}

	public void setC_EXP_PATH(String c_EXP_PATH) {
		this.c_EXP_PATH = c_EXP_PATH;
	}

	/**
	 * 科目代码，保存导出接口对应的科目代码，适用于衍化基金获取零帐户导出数据的情况
	 */
	private String c_KM_CODE = "";

	/**
	 * 业务类型
	 */
	private String c_IF_TYPE = "EXP_PORT";

	/**
	 * 导出确认净值
	 */
	private String c_CONFIRM_NAV = "JZQR_NO";

	/**
	 * 路径类型
	 */
	private String c_PATH_TYPE = "";

	/**
	 * TA来源
	 */
	private String c_TA_SOURCE = "";

	/**
	 * 上次导出日期
	 */
	private String c_LAST_EXP_DATE = "";

	/**
	 * 主标题
	 */
	private String c_MAIN_TITLE = "";

	/**
	 * 日期格式
	 */
	private String c_TAB_DATE_TYPE = "0";

	/**
	 * 日期表达格式
	 */
	private String c_TAB_DATE_FORMAT = "";

	/**
	 * 币种对
	 */
	private String c_CURRENCY_PAIR = "";

	/**
	 * 上级组合代码
	 */
	private String c_PARENT_PORT_CODE = "";

	/**
	 * 导出日期偏移量扩展
	 */
	private int expDateOffsetExt = 0;

	/**
	 * Backs the accessors near the top of the class; any int is accepted, and the initial value is
	 * 0.
	 */
	private int n_APPEND_SHEET = 0;

	/**
	 * 辅助核算类型，标识明细账科目对应的辅助核算类型内容，如外币核算的币种等,格式（辅助核算类型|辅助核算项）CassExpExpType|AssExpNO
	 * ,如需支持多辅助核算项组合，多条用,隔开，即CassExpExpType|AssExpNO,CassExpExpType|AssExpNO
	 */

	private String c_GROUP_TYPE = "";

	/**
	 * 财务报表类型
	 */
	private String c_FINAREPORT_TYPE = "";

	/**
	 * 导出 MD5 文件
	 */
	private String c_EXP_MD5_FILE = "";

	/**
	 * Unlike c_KM_CODE, which starts as "", this has no initializer, so on an untouched instance
	 * one reads "" and the other null.
	 */
	private String c_KM_CODE_NOTPOINT;

	/**
	 * 半年末年末是否强制导出
	 */
	private int n_HALFYEAR_YEAR_END_MUSTEXP = 0;

	/**
	 * Independent of expDateOffset: setting one leaves the other unchanged, and both start at 0.
	 */
	public int getExpDateOffsetExt() {
		return expDateOffsetExt;
	}

	public void setExpDateOffsetExt(int expDateOffsetExt) {
		this.expDateOffsetExt = expDateOffsetExt;
	}

	/**
	 * tcModel is declared just below with no initializer, so this returns null on a fresh
	 * instance.
	 */
	public String getTcModel() {
		return tcModel;
	}

	public void setTcModel(String tcModel) {
		this.tcModel = tcModel;
	}

	/**
	 * Null until setIsTcHoliday is called; being a String, it needs an explicit value comparison
	 * rather than use as a boolean.
	 */
	public String getIsTcHoliday() {
		return isTcHoliday;
	}

	public void setIsTcHoliday(String isTcHoliday) {
		this.isTcHoliday = isTcHoliday;
	}

	/**
	 * 模拟业务模式
	 */
	private String tcModel;

	/**
	 * 模拟节假日
	 */
	private String isTcHoliday;

	/**
	 * Returns " " rather than "" when never set, so a caller choosing between this and another
	 * name must trim before testing for blank.
	 */
	public String getActualFileName() {
		return actualFileName;
	}

	public void setActualFileName(String actualFileName) {
		this.actualFileName = actualFileName;
	}

	public String getReportCode() {
		return reportCode;
	}

	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}

	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPortType() {
		return portType;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public int getExpDateOffset() {
		return expDateOffset;
	}

	/**
	 * Any int is stored, negative values included; nothing here clamps the offset.
	 */
	public void setExpDateOffset(int expDateOffset) {
		this.expDateOffset = expDateOffset;
	}

	public String getExpStyleConfig() {
		return expStyleConfig;
	}

	public void setExpStyleConfig(String expStyleConfig) {
		this.expStyleConfig = expStyleConfig;
	}

	public String getTransportSeatCode() {
		return transportSeatCode;
	}

	public void setTransportSeatCode(String transportSeatCode) {
		this.transportSeatCode = transportSeatCode;
	}

	public String getExpPortCodes() {
		return expPortCodes;
	}

	public void setExpPortCodes(String expPortCodes) {
		this.expPortCodes = expPortCodes;
	}

	public String getHbSpecialConfig() {
		return hbSpecialConfig;
	}

	public void setHbSpecialConfig(String hbSpecialConfig) {
		this.hbSpecialConfig = hbSpecialConfig;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getReportSameSetCode() {
		return reportSameSetCode;
	}

	public void setReportSameSetCode(String reportSameSetCode) {
		this.reportSameSetCode = reportSameSetCode;
	}

	public String getC_HDAY_CODE() {
		return c_HDAY_CODE;
	}

	public void setC_HDAY_CODE(String c_HDAY_CODE) {
		this.c_HDAY_CODE = c_HDAY_CODE;
	}

	/**
	 * The documented values 0 and 1 are held as text, so comparisons use "0" and "1"; the default
	 * "" matches neither.
	 */
	public String getC_DV_DATE_TYPE() {
		return c_DV_DATE_TYPE;
	}

	public void setC_DV_DATE_TYPE(String c_DV_DATE_TYPE) {
		this.c_DV_DATE_TYPE = c_DV_DATE_TYPE;
	}

	/**
	 * No initializer, so this is null until set, unlike most neighbouring text fields, which start
	 * as "".
	 */
	public String getRepeatStragety() {
		return repeatStragety;
	}

	public void setRepeatStragety(String repeatStragety) {
		this.repeatStragety = repeatStragety;
	}

	/**
	 * Null on a fresh instance, like isMerge and isValueConfirmed.
	 */
	public String getHolidayDataExport() {
		return holidayDataExport;
	}

	public void setHolidayDataExport(String holidayDataExport) {
		this.holidayDataExport = holidayDataExport;
	}

	public String getIsValueConfirmed() {
		return isValueConfirmed;
	}

	public void setIsValueConfirmed(String isValueConfirmed) {
		this.isValueConfirmed = isValueConfirmed;
	}

	public String getC_EXPORT_BASE_DAY() {
		return c_EXPORT_BASE_DAY;
	}

	public void setC_EXPORT_BASE_DAY(String c_EXPORT_BASE_DAY) {
		this.c_EXPORT_BASE_DAY = c_EXPORT_BASE_DAY;
	}

	public String getC_POINTKEEP_MODEL() {
		return c_POINTKEEP_MODEL;
	}

	public void setC_POINTKEEP_MODEL(String c_POINTKEEP_MODEL) {
		this.c_POINTKEEP_MODEL = c_POINTKEEP_MODEL;
	}

	/**
	 * Returns the single-space default until set, so apply the same trim rule as actualFileName.
	 */
	public String getC_CAPITAL_TYPE() {
		return c_CAPITAL_TYPE;
	}

	public void setC_CAPITAL_TYPE(String c_CAPITAL_TYPE) {
		this.c_CAPITAL_TYPE = c_CAPITAL_TYPE;
	}

	public String getC_MUL_PORT_EXP() {
		return c_MUL_PORT_EXP;
	}

	public void setC_MUL_PORT_EXP(String c_MUL_PORT_EXP) {
		this.c_MUL_PORT_EXP = c_MUL_PORT_EXP;
	}

	/**
	 * The documented codes 1, 2 and 3 are stored as strings; the default "" matches none of them.
	 */
	public String getC_GLRQS_TYPE() {
		return c_GLRQS_TYPE;
	}

	public void setC_GLRQS_TYPE(String c_GLRQS_TYPE) {
		this.c_GLRQS_TYPE = c_GLRQS_TYPE;
	}

	public String getC_CHECK_XJCE() {
		return c_CHECK_XJCE;
	}

	public void setC_CHECK_XJCE(String c_CHECK_XJCE) {
		this.c_CHECK_XJCE = c_CHECK_XJCE;
	}

	public int getN_REPEAT_FREQUENCY() {
		return n_REPEAT_FREQUENCY;
	}

	/**
	 * Stored apart from repeatStragety: this class does not link the two, so setting one never
	 * changes the other.
	 */
	public void setN_REPEAT_FREQUENCY(int n_REPEAT_FREQUENCY) {
		this.n_REPEAT_FREQUENCY = n_REPEAT_FREQUENCY;
	}

	/**
	 * expPortClsCodes and c_DV_PORT_CLS are separate fields; writing one leaves the other
	 * untouched.
	 */
	public String getExpPortClsCodes() {
		return expPortClsCodes;
	}

	public void setExpPortClsCodes(String expPortClsCodes) {
		this.expPortClsCodes = expPortClsCodes;
	}

	/**
	 * Kept apart from c_CA_CODES: each has its own accessors, and both start as "".
	 */
	public String getExpCaCodes() {
		return expCaCodes;
	}

	public void setExpCaCodes(String expCaCodes) {
		this.expCaCodes = expCaCodes;
	}

	public String getC_Catalog_Code() {
		return c_Catalog_Code;
	}

	public void setC_Catalog_Code(String c_Catalog_Code) {
		this.c_Catalog_Code = c_Catalog_Code;
	}

	public String getC_Page_Name() {
		return c_Page_Name;
	}

	public void setC_Page_Name(String c_Page_Name) {
		this.c_Page_Name = c_Page_Name;
	}

	public String getC_DV_PORT_CLS() {
		return c_DV_PORT_CLS;
	}

	public void setC_DV_PORT_CLS(String c_DV_PORT_CLS) {
		this.c_DV_PORT_CLS = c_DV_PORT_CLS;
	}

	public String getC_KM_CODE() {
		return c_KM_CODE;
	}

	public void setC_KM_CODE(String c_KM_CODE) {
		this.c_KM_CODE = c_KM_CODE;
	}

	public String getIsPositiveDataExport() {
		return isPositiveDataExport;
	}

	public void setIsPositiveDataExport(String isPositiveDataExport) {
		this.isPositiveDataExport = isPositiveDataExport;
	}

	/**
	 * A fresh instance already returns "EXP_PORT" here, so callers only need to set this to use a
	 * different code.
	 */
	public String getC_IF_TYPE() {
		return c_IF_TYPE;
	}

	public void setC_IF_TYPE(String c_IF_TYPE) {
		this.c_IF_TYPE = c_IF_TYPE;
	}

	public String getIsMustDataExport() {
		return isMustDataExport;
	}

	public void setIsMustDataExport(String isMustDataExport) {
		this.isMustDataExport = isMustDataExport;
	}

	/**
	 * Returns the preset "JZQR_NO" until overwritten.
	 */
	public String getC_CONFIRM_NAV() {
		return c_CONFIRM_NAV;
	}

	public void setC_CONFIRM_NAV(String c_CONFIRM_NAV) {
		this.c_CONFIRM_NAV = c_CONFIRM_NAV;
	}

	public String getC_PATH_TYPE() {
		return c_PATH_TYPE;
	}

	public void setC_PATH_TYPE(String c_PATH_TYPE) {
		this.c_PATH_TYPE = c_PATH_TYPE;
	}

	public String getC_LAST_EXP_DATE() {
		return c_LAST_EXP_DATE;
	}

	public void setC_LAST_EXP_DATE(String c_LAST_EXP_DATE) {
		this.c_LAST_EXP_DATE = c_LAST_EXP_DATE;
	}

	public String getC_MAIN_TITLE() {
		return c_MAIN_TITLE;
	}

	public void setC_MAIN_TITLE(String c_MAIN_TITLE) {
		this.c_MAIN_TITLE = c_MAIN_TITLE;
	}

	/**
	 * Starts as the string "0", not an int, so compare it as text.
	 */
	public String getC_TAB_DATE_TYPE() {
		return c_TAB_DATE_TYPE;
	}

	public void setC_TAB_DATE_TYPE(String c_TAB_DATE_TYPE) {
		this.c_TAB_DATE_TYPE = c_TAB_DATE_TYPE;
	}

	public String getC_TAB_DATE_FORMAT() {
		return c_TAB_DATE_FORMAT;
	}

	public void setC_TAB_DATE_FORMAT(String c_TAB_DATE_FORMAT) {
		this.c_TAB_DATE_FORMAT = c_TAB_DATE_FORMAT;
	}

	public String getC_TA_SOURCE() {
		return c_TA_SOURCE;
	}

	public void setC_TA_SOURCE(String c_TA_SOURCE) {
		this.c_TA_SOURCE = c_TA_SOURCE;
	}

	public String getC_CURRENCY_PAIR() {
		return c_CURRENCY_PAIR;
	}

	public void setC_CURRENCY_PAIR(String c_CURRENCY_PAIR) {
		this.c_CURRENCY_PAIR = c_CURRENCY_PAIR;
	}

	/**
	 * 
	 * @return 上级组合代码
	 */
	public String getC_PARENT_PORT_CODE() {
		return c_PARENT_PORT_CODE;
	}

	/**
	 * 
	 * @param c_PARENT_PORT_CODE 上级组合代码
	 */
	public void setC_PARENT_PORT_CODE(String c_PARENT_PORT_CODE) {
		this.c_PARENT_PORT_CODE = c_PARENT_PORT_CODE;
	}

	public String getC_GROUP_TYPE() {
		return c_GROUP_TYPE;
	}

	/**
	 * 
	 * @param groupType 辅助核算项类型
	 */
	public void setC_GROUP_TYPE(String groupType) {
		// The parameter name differs from the field, so the bare assignment hits the field; the
		// pipe- and comma-separated pairs are stored as one string and not parsed or checked here.
		c_GROUP_TYPE = groupType;
	}

	/**
	 * 财务报表类型
	 * 
	 * @return
	 */
	public String getC_FINAREPORT_TYPE() {
		return c_FINAREPORT_TYPE;
	}

	public void setC_FINAREPORT_TYPE(String c_FINAREPORT_TYPE) {
		this.c_FINAREPORT_TYPE = c_FINAREPORT_TYPE;
	}

	/**
	 * 导出 MD5 文件
	 * 
	 * @return
	 */
	public String getC_EXP_MD5_FILE() {
		return c_EXP_MD5_FILE;
	}

	public void setC_EXP_MD5_FILE(String c_EXP_MD5_FILE) {
		this.c_EXP_MD5_FILE = c_EXP_MD5_FILE;
	}

	/**
	 * Returns null on a fresh instance, since the field has no initializer.
	 */
	public String getC_KM_CODE_NOTPOINT() {
		return c_KM_CODE_NOTPOINT;
	}

	public void setC_KM_CODE_NOTPOINT(String c_KM_CODE_NOTPOINT) {
		this.c_KM_CODE_NOTPOINT = c_KM_CODE_NOTPOINT;
	}

	public int getN_HALFYEAR_YEAR_END_MUSTEXP() {
		return n_HALFYEAR_YEAR_END_MUSTEXP;
	}

	/**
	 * Any int is accepted, not only 0 or 1; the initial value is 0.
	 */
	public void setN_HALFYEAR_YEAR_END_MUSTEXP(int n_HALFYEAR_YEAR_END_MUSTEXP) {
		this.n_HALFYEAR_YEAR_END_MUSTEXP = n_HALFYEAR_YEAR_END_MUSTEXP;
	}

	/**
	 * Empty string by default, so reads before any set give "" rather than null.
	 */
	private String c_DC_CODES = "";

	public String getC_DC_CODES() {
		return c_DC_CODES;
	}

	public void setC_DC_CODES(String c_DC_CODES) {
		this.c_DC_CODES = c_DC_CODES;
	}

	/**
	 * c_CA_CODES is declared below its accessors and still starts as "".
	 */
	public String getC_CA_CODES() {
		return c_CA_CODES;
	}

	public void setC_CA_CODES(String c_CA_CODES) {
		this.c_CA_CODES = c_CA_CODES;
	}

	private String c_CA_CODES = "";

	/**
	 * 自定义方式取数的基准日期讯息 0--业务日期；1--业务日期之前第一个交易日
	 */
	private String c_BASE_CLS_DAY_SETT = "";

	/**
	 * The documented settings 0 and 1 are strings; the default "" is neither until a caller sets
	 * one.
	 */
	public String getC_BASE_CLS_DAY_SETT() {
		return c_BASE_CLS_DAY_SETT;
	}

	public void setC_BASE_CLS_DAY_SETT(String c_BASE_CLS_DAY_SETT) {
		this.c_BASE_CLS_DAY_SETT = c_BASE_CLS_DAY_SETT;
	}
}
