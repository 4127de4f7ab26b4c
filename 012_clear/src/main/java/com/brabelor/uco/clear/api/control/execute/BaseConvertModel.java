package com.brabelor.uco.clear.api.control.execute;

/**
 * 转换基类对象
 * 
 *
 */
public abstract class BaseConvertModel extends BaseModel {
	/**
	 * 处理转换的逻辑
	 * 
	 * @return 转换的行数
	 * @throws Exception
	 */
	public abstract int doConvert() throws Exception;// 具体转换逻辑

}
