/*
 * Read-side service for monitoring-index records. getDataList loads every index, and for each
 * index whose version is set and not "1.0" it attaches parameter configs from a separately created
 * IMonitorIndexConfigService. getDataListRes wraps that list in a QueryRes for the menu, and query
 * turns the same records into DataRight entries. Lookups by lists of index or bundle codes go
 * straight to the DAO and return its maps.
 */
package com.brabelor.uco.monitor.monitorIndex.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexDao;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexSqlBuilder;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexConfigService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexDataService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonitorIndexDataService extends ServiceBus<MonitorIndexDataService> implements IMonitorIndexDataService {

	/**
	 * The constructor also installs this as the inherited ServiceBus dao.
	 */
	private MonitorIndexDao serviceDao = new MonitorIndexDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new MonitorIndexSqlBuilder());

	public MonitorIndexDataService() {
		super.dao = serviceDao;
	}

	@Override
	public <K extends BasePojo> K getPojoByCode(String pojoCode) throws ServiceException {
		// Unlike the config service, this attaches no parameter config list.
		return (K)serviceDao.getDataByCode(pojoCode);
	}

	public <K extends BasePojo> List<K> getDataListByTypes(String[] types) throws ServiceException {
		return null;
	}

	public QueryRes getQueryResByTypes(String[] types) throws ServiceException {
		return null;
	}

	public <K extends BasePojo> List<K> getDataListByKeys(String[] keys) throws ServiceException {
		return null;
	}

	public QueryRes getQueryResByKeys(String[] keys) throws ServiceException {
		return null;
	}

	@Override
	public <K extends BasePojo> List<K> getDataList() throws ServiceException {
		List<MonitorIndex> dataList = serviceDao.getDataList();
		IMonitorIndexConfigService configService =
				(IMonitorIndexConfigService) YssServiceFactory.getInstance().createService(IMonitorIndexConfigService.class);
		for(MonitorIndex index : dataList){
			// Example: version "2.0" gets its configs, while "1.0", null or empty leaves the list
			// unset.
			if(!StringUtil.IsNullOrEmptyT(index.getVersion())&&!"1.0".equals(index.getVersion())) {
				index.setParamConfigList(configService.getParamConfigByIndex(index.getIndexCode()));
			}
		}
		return (List<K>) (List) dataList;
	}

	public QueryRes getDataListRes() throws ServiceException {
		QueryRes queryRes = new QueryRes();
		try {
			List<BasePojo> dataList = getDataList();
			// Any failure is logged, and the QueryRes is returned as constructed, without data.
			fillResultObject(queryRes, dataList, 0, null, menuId);
		}catch (Exception e) {
			LogManager.getLogger(this.getClass()).error("获取监控指标列表失败",e);
		}
		return queryRes;
	}

	public <K extends BasePojo> K getDataByCode(String dataCode) throws ServiceException {
		return null;
	}

	public List<DataRight> query() {
		List<DataRight> dataRightList = new ArrayList<>();
		// Same code, name and type mapping as the config service's query.
		List<MonitorIndex> dataList = serviceDao.getDataList();
		for(MonitorIndex data : dataList){
			DataRight dataRight = new DataRight();
			dataRight.setC_DATA_CODE(data.getIndexCode());
			dataRight.setC_DATA_NAME(data.getIndexName());
			dataRight.setC_DATA_TYPE(data.getIndexType());
			dataRightList.add(dataRight);
		}
		return dataRightList;
	}

	public List<DataRight> queryByDimension(String dimensionType) {
		return null;
	}

	public List<DataDimension> queryDataDimensions() {
		return null;
	}

	public List<DataRight> query(String[] codes) {
		return null;
	}

	public List<DataRight> queryByDimension(String dimensionType, String[] codes) {
		return null;
	}

	/**
	 * 根据指标代码集合，获取指标数据
	 *
	 * @param indexCodeList
	 * @return
	 */
	@Override
	public Map<String, String> getDataByCode(List<String> indexCodeList) {
		// The whole code list goes to the DAO in one call, and the map's contents come from the
		// DAO.
		return serviceDao.getDataByCode(indexCodeList);
	}

	/**
	 * 根据指标组合编码集合，获取指标组合数据
	 *
	 * @param indexBundleCodeList
	 * @return
	 */
	@Override
	public Map<String, String> getDataByBundleCodes(List<String> indexBundleCodeList) {
		return serviceDao.getDataByBundleCodes(indexBundleCodeList);
	}
}
