package com.brabelor.uco.clear.framework.cvt.cvtmapping;

/**
 * <p>Title: qs-clear</p>
 * @Package com.brabelor.uco.clear.framework.cvt.cvtmapping
 * @Desc TabMapEnum 
 */
public enum TabMapEnum {
	/**
	 * 
	* 打标识结果表 (交易打标路由表)
	 */
	R_D_OS_TRADE("R_D_OS_TRADE"),	
	/**
	 * 
	* 打标识结果表  （市场打标路由表）
	 */
	R_D_OS_MKT("R_D_OS_MKT"),
	/**
	 * 
	* 打标识结果表 （交易-交割单路由表）
	 */
	R_D_OS_TRADE_OMGEO_JS("R_D_OS_TRADE_OMGEO_JS"),
	/**
	 * 
	* （证券基础信息结果表）
	 */
	R_P_SV_SEC_BASE("R_P_SV_SEC_BASE");
	private String value = "";

	TabMapEnum(String value) 
	{
		this.value = value;
	}

	@Override
	public String toString() 
	{
		// Returns the routing table name, which is identical to the constant name here.
		return value.toString();
	}
}
