/*
 * Contract whose lookups take the date as a string. etfSkepMainDataInsert and getEtfSkepData2
 * return an int, and getEtfSkepData returns its rows as BasePojo.
 */
package dataservice.service;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

/**
 * ETF 申赎清单（股票篮）数据服务
 */
public interface IEtfSkepGplDataService {
	public int etfSkepMainDataInsert(String date, String sourceFlag);

	public List<BasePojo> getEtfSkepData(String date, String sourceFlag);

	public int getEtfSkepData2(String date);

	public void getSjsGplPojos1(List<BasePojo> pojoList);
}
