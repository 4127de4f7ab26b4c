package dataservice.service;

import java.util.HashMap;

/**
 * 债券转换数据服务
 */
public interface IZqzhDataService {
	/** 按条件统计的转出金额 */
	public String getZcJe(HashMap<String, Object> map);
}
