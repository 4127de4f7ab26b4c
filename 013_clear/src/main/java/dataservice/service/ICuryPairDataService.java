package dataservice.service;

import java.util.HashMap;

/**
 * 货币对数据服务
 */
public interface ICuryPairDataService {
	/** 货币对代码与名称的对应 */
	public HashMap<String, String> getKeyConvertMap();
}
