package com.brabelor.uco.clear.function.icinfo.dao;

/**
 *<p>类名称：ICGroupTableName.java</p>
 *<p>功能描述：接口分组表名枚举</p>
 */
public enum ICGroupTableName
{
	/**
	 * 接口分组表名
	 */
	userInfo("T_C_IC_GROUP");
	
	/**
	 * 属性值
	 */
	private String value;
	
	/**
	 * 构造方法
	 * @param value
	 */
	private ICGroupTableName (String value)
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
