/*
 * Holds fixed values for the fax module: a data source bean id, a page size of 30, and the
 * EastFaxError enum, which pairs each fax service error code with its message. When the enum class
 * initialises it fills the static ERROR_INFO map once, so a numeric code returned by the service
 * can be turned into text with ERROR_INFO.get(code).
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * @deprecated 已废弃
 */
@Deprecated
public final class Constants
{
    /**
     * sofa数据源对应spring的bean的id
     */
    public static final String DS_MAPPING_ID = "sofaSessionFactory";

    /**
     * EastFax错误信息枚举类
     */
    public static enum EastFaxError
    {
	/**
	 * FAX服务未启动
	 */
	FAX_SERVICE_NO_START("EAST FAX 服务未启动", -1),

	/**
	 * 未知错误
	 */
	UNKNOWN("未知错误", 0),

	/**
	 * App_key不正确
	 */
	APP_KEY("App_key不正确", 1),

	/**
	 * 调用方法参数不正确
	 */
	PARAM("调用方法参数不正确", 2),

	/**
	 * SIGN签名校验参数不正确
	 */
	SIGN("sign签名校验参数不正确", 3),

	/**
	 * 传入参数不正确
	 */
	PUT_PARAM("传入参数不正确", 11),

	/**
	 * EastFax用户未正确登录
	 */
	USER_LOGIN("EastFax用户未正确登录", 12),

	/**
	 * EastFax用户会话超时
	 */
	SESSION_TIME_OUT("EastFax用户会话超时", 13),

	/**
	 * 用户重复登录，且与上次登录位置相同
	 */
	BEGIN_LOGIN("用户重复登录，且与上次登录位置相同", 14),

	/**
	 * 用户已登录，与上次登录位置不同
	 */
	XML_ERROR("用户已登录，与上次登录位置不同", 15),

	/**
	 * 登录用户不存在或登录密码错误
	 */
	USER_OR_PASS("登录用户不存在或登录密码错误", 17),

	/**
	 * 用户旧密码不匹配
	 */
	OLD_PASS("用户旧密码不匹配", 18),

	/**
	 * 登录用户帐号被锁定
	 */
	USER_LOCK("登录用户帐号被锁定", 19),

	/**
	 * 用户登录发生异常
	 */
	LOGIN_ERROR("用户登录发生异常", 20),

	/**
	 * 传真文件不存在
	 */
	FAX_FILE_NOEXIST("传真文件不存在", 21),

	/**
	 * 用户相关记录不存在
	 */
	USER_INFO_NOEXIST("用户相关记录不存在", 29),

	/**
	 * 指定ID的传真草稿不存在
	 */
	FAX_CG_NOEXIST("指定ID的传真草稿不存在", 201),

	/**
	 * 指定ID的传真草稿附件不存在
	 */
	FAX_CGFJ_NOEXIST("指定ID的传真草稿附件不存在", 202),

	/**
	 * 传真附件格式系统不支持
	 */
	FAX_FJ_FORMAT("传真附件格式系统不支持", 203),

	/**
	 * 传真未指定收件人
	 */
	FAX_NO_ADD("传真未指定收件人", 204),

	/**
	 * 传真未添加任何附件
	 */
	FAX_NO_FJ("传真未添加任何附件", 205),

	/**
	 * 传真草稿的签审流程中不能包含发起者自己
	 */
	FAX_CG_FLOW("传真草稿的签审流程中不能包含发起者自己", 206),

	/**
	 * 指定ID的签审退回传真不存在
	 */
	FAX_BACK("指定ID的签审退回传真不存在", 207),

	/**
	 * 传真签审未指定签审流程
	 */
	FAX_NO_FLOW("传真签审未指定签审流程", 208),

	/**
	 * 联系人组别已存在
	 */
	ATTN_GROUP_EXIST("联系人组别已存在", 209),

	/**
	 * 联系人ID无效
	 */
	ATTN_ID_INVALID("联系人ID无效", 210),

	/**
	 * 指定ID的联系人不存在
	 */
	ATTN_NO_EXIST("指定ID的联系人不存在", 211);
	/**
	 * 错误信息
	 */
	private String value;

	/**
	 * 错误码
	 */
	private int key;

	/**
	 * 静态常量map，错误码与错误信息键值对
	 */
	public final static Map<Integer, String> ERROR_INFO = new HashMap<Integer, String>(
		50);

	/**
	 * In an enum, this static block runs after every constant has been constructed, so each key
	 * and value read here is already set. The 27 puts cover all 27 constants, and their codes are
	 * distinct, so no entry overwrites another. For example, ERROR_INFO.get(12) yields the
	 * USER_LOGIN message, and a code that is not listed, such as 16, yields null.
	 */
	static
	{
	    ERROR_INFO.put(UNKNOWN.key, UNKNOWN.value);
	    ERROR_INFO.put(APP_KEY.key, APP_KEY.value);
	    ERROR_INFO.put(PARAM.key, PARAM.value);
	    ERROR_INFO.put(SIGN.key, SIGN.value);
	    ERROR_INFO.put(PUT_PARAM.key, PUT_PARAM.value);
	    ERROR_INFO.put(USER_LOGIN.key, USER_LOGIN.value);
	    ERROR_INFO.put(SESSION_TIME_OUT.key, SESSION_TIME_OUT.value);
	    ERROR_INFO.put(BEGIN_LOGIN.key, BEGIN_LOGIN.value);
	    ERROR_INFO.put(XML_ERROR.key, XML_ERROR.value);
	    ERROR_INFO.put(USER_OR_PASS.key, USER_OR_PASS.value);
	    ERROR_INFO.put(OLD_PASS.key, OLD_PASS.value);
	    ERROR_INFO.put(USER_LOCK.key, USER_LOCK.value);
	    ERROR_INFO.put(LOGIN_ERROR.key, LOGIN_ERROR.value);
	    ERROR_INFO.put(FAX_FILE_NOEXIST.key, FAX_FILE_NOEXIST.value);
	    ERROR_INFO.put(USER_INFO_NOEXIST.key, USER_INFO_NOEXIST.value);
	    ERROR_INFO.put(FAX_CG_NOEXIST.key, FAX_CG_NOEXIST.value);
	    ERROR_INFO.put(FAX_CGFJ_NOEXIST.key, FAX_CGFJ_NOEXIST.value);
	    ERROR_INFO.put(FAX_FJ_FORMAT.key, FAX_FJ_FORMAT.value);
	    ERROR_INFO.put(FAX_NO_ADD.key, FAX_NO_ADD.value);
	    ERROR_INFO.put(FAX_NO_FJ.key, FAX_NO_FJ.value);
	    ERROR_INFO.put(FAX_CG_FLOW.key, FAX_CG_FLOW.value);
	    ERROR_INFO.put(FAX_BACK.key, FAX_BACK.value);
	    ERROR_INFO.put(FAX_NO_FLOW.key, FAX_NO_FLOW.value);
	    ERROR_INFO.put(ATTN_GROUP_EXIST.key, ATTN_GROUP_EXIST.value);
	    ERROR_INFO.put(ATTN_ID_INVALID.key, ATTN_ID_INVALID.value);
	    ERROR_INFO.put(ATTN_NO_EXIST.key, ATTN_NO_EXIST.value);
	    // FAX_SERVICE_NO_START, with code -1, is declared first but added last; insertion order
	    // has no effect in a HashMap.
	    ERROR_INFO.put(FAX_SERVICE_NO_START.key, FAX_SERVICE_NO_START.value);
	}

	/**
	 * 构造EastFaxError枚举项
	 * 
	 * @param value
	 *            错误信息
	 * @param key
	 *            错误码
	 */
	EastFaxError(String value, int key)
	{
	    // The constructor takes the message first and the code second, the reverse of an
	    // ERROR_INFO entry, which maps code to message.
	    this.value = value;
	    this.key = key;
	}

	/**
	 * 获取错误信息
	 * 
	 * @return 错误信息
	 */
	public String getValue()
	{
	    return value;
	}

	/**
	 * 设置错误信息
	 * 
	 * @param value
	 *            错误信息
	 */
	public void setValue(String value)
	{
	    // Changing the message here alters the shared enum constant for the whole JVM but not
	    // ERROR_INFO, which keeps the text captured at class initialisation.
	    this.value = value;
	}

	/**
	 * 获取错误码
	 * 
	 * @return 错误码
	 */
	public int getKey()
	{
	    return key;
	}

	/**
	 * 设置错误码
	 * 
	 * @param key
	 *            错误码
	 */
	public void setKey(int key)
	{
	    // A new code is likewise not reflected in ERROR_INFO: lookups by the new code return null,
	    // and the old code still maps to this constant's message.
	    this.key = key;
	}
    }

    /**
     * 分页显示行数
     */
    public static final int PAGE_SIZE30 = 30;
}
