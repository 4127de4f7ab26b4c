/*
 * Declares two lookups: one takes and returns ImpTransInfo lists, the other returns a string map
 * for a clearing id.
 */
package com.brabelor.uco.clear.datacheck;

import com.brabelor.uco.clear.datacheck.pojo.ImpTransInfo;

import java.util.List;
import java.util.Map;

/**
 * 待清算交易校验：导入数据与组合的对应关系，清算接口与导入接口的对应关系
 */
public interface IClearDataCheckService {
	public List<ImpTransInfo> getDataImpRelaPortData(List<ImpTransInfo> pojoList) throws Exception;

	public Map<String, String> getInterInfoMap(String cleardId);
}
