/*
 * Shared string constants for export templates and import settings: tag prefixes and regular
 * expressions for data-set block markers, template field names, file type codes, query condition
 * types, a default group name and table field names. Every member is a public static final String,
 * so callers read them directly without creating an instance.
 */
package com.brabelor.uco.dataintegration.support.trep;

public class Constant {
    public static final String TAG_PREFIX = "$";
    public static final String DS_TAG_PREFIX = "$ds_";
    /**
     * A tag starting with this prefix also starts with DS_TAG_PREFIX, so a startsWith test against
     * the general prefix alone cannot tell a stock data-set tag from any other.
     */
    public static final String STOCK_DS_TAG_PREFIX = "$ds_stock";

    /**
     * Matches a block-opening tag such as "$ds_trade.begin(1)"; at least one character must follow
     * "(", so "$ds_trade.begin(" alone does not match.
     */
    public static final String DS_TAG_PATTERN_BEGIN = "\\$ds_.+\\.begin\\(.+";

    /**
     * Matches only a closing tag with empty parentheses, e.g. "$ds_trade.end()"; anything after
     * the closing parenthesis makes a whole-string match fail.
     */
    public static final String DS_TAG_PATTERN_END = "\\$ds_.+\\.end\\(\\)";

    public static final String DS_TAG_MAIN_TITLE = "${MAIN_TITLE}";
    public static final String DS_TAG_TAB_DATE = "${TAB_DATE}";


    /**导出模板中涉及到存储的字段*/

    public static final String TAG_FIELD_DAI = "dai";
    public static final String TAG_FIELD_INV_CLS = "inv_cls";
    public static final String TAG_FIELD_KM_CLS = "km_cls";
    public static final String TAG_FIELD_SEC_VAR = "sec_var";

    /********************** 文件类型 **********************/
    public static final String FILE_TYPE_XLS = "XLS";
    public static final String FILE_TYPE_XLSX = "XLSX";
    public static final String FILE_TYPE_TXT = "TXT";
    public static final String FILE_TYPE_DBF = "DBF";
    public static final String FILE_TYPE_MDB = "MDB";
    public static final String FILE_TYPE_XML = "XML";
    /**
     * 平台数据库中(交易平台)
     */
    public static final String FILE_TYPE_DB = "DB";
    public static final String FILE_TYPE_DBF_VFP = "DBF-VFP";
    public static final String FILE_TYPE_PDF = "PDF";
    public static final String FILE_TYPE_DB2DB = "DB2DB";
    /********************** 条件类型 **********************/
    public static final String CONDITION_TYPE_BETWEEN_DATA = "betweenDate";
    public static final String CONDITION_TYPE_BEGIN_DATE = "beginDate";
    public static final String CONDITION_TYPE_END_DATE = "endDate";
    public static final String CONDITION_TYPE_PORT_M = "port_m";
    public static final String CONDITION_TYPE_PORT_S = "port_s";
    /**
     * The condition codes differ in case ("kmCode" versus "KM_NAME"), so any exact string
     * comparison must use them exactly as written here.
     */
    public static final String CONDITION_TYPE_KM = "kmCode";
    public static final String CONDITION_TYPE_KM_NAME = "KM_NAME";
    /**
     * 异动单号
     */
    public static final String CONDITION_TYPE_CMD_CODES = "cmdCodes";
    /********************** 默认分组名 **********************/
    public static final String DEFAULT_PAGE_NAME = "默认分组";

    /**存储资金交易结算表[数据取数]的是否第二日数据的字段名。dr为0表示非第二日数据；dr为1，则表示第二日数据*/
    public static final String DCJZR_DR = "DCJZR_DR";

    /**存储资金交易结算表[该笔资金交易实际入账日期]的是否第二日数据的字段名。zjyr为0表示当天数据；zjyr为1，则表示第二日数据*/
    public static final String DCJZR_ZJYR = "DCJZR_DR";

    /**查询代码为表名的日期字段，hday_code表字段*/
    public static final String DAYFIELD_LAST_HDAY = "lastHDay";

    /**查询代码为表名的日期字段，hday_code表字段*/
    public static final String DAYFIELD_FIRST_HDAY = "firstHday";
}
