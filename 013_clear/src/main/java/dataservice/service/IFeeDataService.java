package dataservice.service;

import java.util.Map;

/**
 * 费用数据服务
 */
public interface IFeeDataService {
	/** 费用代码与简称的对应 */
	public Map<String, String> getShortDataMap();
}
