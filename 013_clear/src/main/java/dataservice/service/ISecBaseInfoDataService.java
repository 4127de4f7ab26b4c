/*
 * Security base information contract: a code-to-name map over all securities, plus a lookup of a
 * single SecBase by its code.
 */
package dataservice.service;

import com.brabelor.framework.api.dataservice.IDataService;

import dataservice.comm.pojo.SecBase;

import java.util.HashMap;

/**
 * 证券基本信息数据服务
 */
public interface ISecBaseInfoDataService extends IDataService {
	/** 证券代码与名称的对应 */
	public HashMap<String, String> getKeyConvertMap();

	public SecBase getSecBaseInfoDataBySecCode(String secCode);
}
