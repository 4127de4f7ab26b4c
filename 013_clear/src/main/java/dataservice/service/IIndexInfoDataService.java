package dataservice.service;

import java.util.HashMap;

/**
 * 指数信息数据服务
 */
public interface IIndexInfoDataService {
	/** 指数代码与名称的对应 */
	public HashMap<String, String> getKeyConvertMap();
}
