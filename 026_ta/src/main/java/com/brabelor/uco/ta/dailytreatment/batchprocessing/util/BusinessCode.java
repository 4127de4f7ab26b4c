package com.brabelor.uco.ta.dailytreatment.batchprocessing.util;

public class BusinessCode {
	/**
	 * Product-type and carry-type values; DailyUtil.getProductType and getCarryType return
	 * INCOME_TYPE and TYPE_DAY.
	 */
	public static String NET_TYPE = "NET";
	public static String INCOME_TYPE = "INCOME";
	public static String TYPE_DAY = "DAY";
	public static String TYPE_MONTH = "MONTH";
	
	
	//单据类型
	public static String ACC_JJZH_KH_SQ = "001";//基金账号开户申请
	/**
	 * The 00x account codes are not in numeric order of meaning: 003 is the information request,
	 * listed after 007.
	 */
	public static String ACC_JJZH_XH_SQ = "002";//基金账号销户申请
	public static String ACC_JJZH_DJ_SQ = "004";//基金账号冻结申请
	public static String ACC_JJZH_JD_SQ = "005";//基金账号解冻申请
	public static String ACC_JJZH_GS_SQ = "006";//基金账号挂失申请
	public static String ACC_JJZH_JG_SQ = "007";//基金账号解挂申请
	public static String ACC_JJZH_XG_SQ = "003";//基金账号信息申请
	public static String ACC_JYZH_KH_SQ = "008";//交易账号开通申请
	public static String ACC_JYZH_XH_SQ = "009";//交易账号销户申请
	public static String ACC_JYZH_XG_SQ = "058";//交易账号信息申请
	public static String TRADE_RG_SQ = "020";//认购申请
	public static String TRADE_SG_SQ = "022";//申购申请
	public static String TRADE_SH_SQ = "024";//赎回申请
	public static String TRADE_YYHS_SQ = "025";//定制预约申请
	public static String SHARE_DJ_SQ = "031";//份额冻结申请
	public static String SHARE_JD_SQ = "032";//份额解冻申请
	public static String TRADE_FJYGH_SQ = "033";//非交易过户申请
	public static String TRADE_JJZR_SQ = "037";//基金转入申请
	public static String TRADE_JJZC_SQ = "038";//基金转出申请
	//单据确认类型
	public static String ACC_JJZH_KH_QR = "101";//基金账号开户确认
	public static String ACC_JJZH_XH_QR = "102";//基金账号销户确认
	public static String ACC_JJZH_XG_QR = "103";//基金账号信息确认
	public static String ACC_JJZH_DJ_QR = "104";//基金账号冻结确认
	public static String ACC_JJZH_JD_QR = "105";//基金账号解冻确认
	public static String ACC_JJZH_GS_QR = "106";//基金账号挂失确认
	public static String ACC_JJZH_JG_QR = "107";//基金账号解挂确认
	public static String ACC_JYZH_KH_QR = "108";//交易账号开通确认
	public static String ACC_JYZH_XH_QR = "109";//交易账号销户确认
	public static String ACC_JYZH_XG_QR = "158";//交易账号信息确认
	public static String TRADE_RG_QR = "120";//认购确认
	public static String TRADE_SG_QR = "122";//申购确认
	public static String TRADE_SH_QR = "124";//赎回确认
	public static String TRADE_YYHS_QR = "125";//定制预约确认
	public static String SHARE_DJ_QR = "131";//份额冻结确认
	public static String SHARE_JD_QR = "132";//份额解冻确认
	/**
	 * This is the one confirmation code that is not numeric or request plus 100 (033 pairs with
	 * QR33), so do not derive confirmation codes by arithmetic.
	 */
	public static String TRADE_FJYGH_QR = "QR33";//非交易过户确认
	public static String TRADE_JJZR_QR = "137";//基金转入确认
	public static String TRADE_JJZC_QR = "138";//基金转出确认
	
	//基金账号状态
    public static String STAT_ACC_ZC = "0";//正常
    public static String STAT_ACC_DJ = "1";//冻结
    public static String STAT_ACC_GS = "2";//挂失
    public static String STAT_ACC_ZX = "3";//注销
    public static String STAT_ACC_GZ = "4";//过户
    public static String STAT_ACC_XM = "5";//限卖
    
    //交易账号状态
    public static String STAT_ACC_JY_ZC = "0";//正常
    public static String STAT_ACC_JY_ZX = "3";//注销
    
    /**
     * Share source codes, separate from the business codes above.
     */
    public static String SOURCE_RG="0";//认购
    public static String SOURCE_SG="1";//申购
    public static String SOURCE_FH="2";//分红
    public static String SOURCE_ZH="3";//转换
    public static String SOURCE_GH="4";//过户
    public static String SOURCE_ZTG="5";//转托管
    public static String SOURCE_TZ="6";//调账
    
    public static String TA_HLFF = "143";
}
