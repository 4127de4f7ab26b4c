package dataservice.service;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

/**
 * 组合单元数据服务
 */
public interface IPortUnitDataService {
	/** 清除后重新插入组合单元数据，返回处理信息 */
	public String insertAndClear(List<BasePojo> pojoList);
}
