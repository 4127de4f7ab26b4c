package com.brabelor.uco.clear.function.icinfo.dao;

/**
 *<p>类名称：ICDetailTableName.java</p>
 *<p>功能描述：接口明细数据库表名枚举</p>
 */
public enum ICDetailTableName
{
	/**
	 * 接口明细表名
	 */
	userInfo("T_C_IC_DETAIL");
	
	/**
	 * 属性值
	 */
	private String value;
	
	/**
	 * 构造方法
	 * @param value
	 */
	private ICDetailTableName (String value)
	{
		// toString returns this text, so string concatenation yields the table name rather than
		// the constant name.
		this.value = value;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public String toString ()
	{
		return value;
	}
}
