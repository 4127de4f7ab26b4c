/*
 * Fills in missing file names on stored monitoring indexes and deploys legacy indexes to
 * portfolios by creating index-portfolio link rows. File names come from the index list loaded
 * through IMonitorBundleAdmin, keyed by index code, and are written back only for stored rows that
 * lack one. Adding or updating an index first writes it through MonitorIndexDao and then calls
 * autoBindIndexInfo. That method reads the index's parameter configs and builds one
 * MonitorIndexInfo per qualifying portfolio, or one "N/A" sample for a public index, then saves
 * them through IMonitorIndexInfoService. The remaining methods pass straight through to the DAO.
 */
package com.brabelor.uco.monitor.monitorIndex.service.impl;

import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.platform.support.dataservice.service.IPortDataService;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.monitorBundle.IMonitorBundleAdmin;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexDao;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexSqlBuilder;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndexInfo;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamConfig;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamVal;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexInfoService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorIndexService extends ServiceBus<MonitorIndexService> implements
		IMonitorIndexService {
	
	/**
	 * Single DAO for every persistence call in this service; it is created once per service
	 * instance on the monitor bundle's database pool.
	 */
	private MonitorIndexDao monitorIndexDao = null;
	
	public MonitorIndexService() {
		super();
		monitorIndexDao = new MonitorIndexDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new MonitorIndexSqlBuilder());
	}
	
	@Override
	public boolean refreshIndexFileName(){
		List<MonitorIndex> updateList = new ArrayList<MonitorIndex>();
		//获取所有指标-文件信息映射
		IMonitorBundleAdmin monitorBundleAdmin = (IMonitorBundleAdmin)YssServiceFactory.getInstance().createService(IMonitorBundleAdmin.class);
		// Code-to-file-name lookup built from the bundle's index list; if two entries share a
		// code, the later one wins in the map.
		List<MonitorIndex> indexList = monitorBundleAdmin.loadMonitorIndexList();
		HashMap<String,String> indexMap = new HashMap<String,String>();
		for (MonitorIndex index: indexList) {
			indexMap.put(index.getIndexCode(), index.getFileName());
		}
		//获取所有指标
		List<MonitorIndex> allList = monitorIndexDao.getDataList();
		for (MonitorIndex index: allList) {
			// Only rows with a blank file name and a known code are changed, so a file name
			// already stored is never overwritten.
			if (StringUtil.IsNullOrEmpty(index.getFileName()) && indexMap.containsKey(index.getIndexCode())) {
				//将指标与文件信息对应，更新到PO
				index.setFileName(indexMap.get(index.getIndexCode()));
				updateList.add(index);
			}
		}
		// The list may be empty when nothing needs filling; the DAO's result is returned
		// unchanged.
		return monitorIndexDao.updateIndexFileName(updateList);
	}

	@Override
	public void addIndexInfo(MonitorIndex monitorIndex) {
		// The insert comes first so the binding step works on an index that is already stored.
		monitorIndexDao.addIndexInfo(monitorIndex);
		//自动部署旧版本或标准监控指标
		autoBindIndexInfo(monitorIndex);
	}

	@Override
	public void updateIndexInfo(MonitorIndex monitorIndex) {
		monitorIndexDao.updateIndexInfo(monitorIndex);
		//自动部署旧版本或标准监控指标
		autoBindIndexInfo(monitorIndex);
	}

	@Override
	public void removeIndexInfo(String indexCode) {
		monitorIndexDao.removeIndexInfo(indexCode);
	}

	@Override
	public void refreshInstallState(String indexCode) {
		monitorIndexDao.refreshInstallState(indexCode);
	}

	@Override
	public Map<String, String> getIndexCodeByFileNames(List<String> fileNames) {
		return monitorIndexDao.getIndexCodeByFileNames(fileNames);
	}

	@Override
	public Map<String,MonitorIndex> getMonitorIndexMap() {
		return monitorIndexDao.getMonitorIndexMap();
	}
	
	@Override
	public Map<String, String> getIndexDetailDescs(String indexCode) {
		return monitorIndexDao.getIndexDetailDescs(indexCode);
	}

	@Override
	public List<MonitorIndex> getIndexByDatParam(String datCode, String datCls) {
		return monitorIndexDao.getIndexByDatParam(datCode, datCls);
	}
	
	@Override
	public void autoBindIndexInfo(MonitorIndex monitorIndex) {
		// Every failure in this block is caught and logged by the handler at its end, so a binding
		// error never makes addIndexInfo or updateIndexInfo fail, and the index row they wrote
		// stays in place.
		try {
			//新版本、标准指标不需要部署关联指标
			if (StringUtil.IsNullOrEmptyT(monitorIndex.getVersion()) 
				|| "1.0".equals(monitorIndex.getVersion())) {
				return;
			}
			//获取必要的Service
			IMonitorIndexInfoService infoService = (IMonitorIndexInfoService)YssServiceFactory.getInstance().createService(IMonitorIndexInfoService.class);
			IPortDataService portDataService = (IPortDataService)YssServiceFactory.getInstance().createService(IPortDataService.class);
			
			List<MonitorIndexInfo> indexInfoList = null;
			// The logged-in user's code is recorded as the modifier on each link row built below.
			String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
			//判断是否已经部署了该指标
			if (infoService.queryIndexInfoCountByIndex(monitorIndex.getIndexCode()) == 0) {
				indexInfoList = new ArrayList<MonitorIndexInfo>();
				//获取指标参数配置
				List<MonitorParamConfig> paramConfigs = monitorIndexDao.getParamConfigByIndex(monitorIndex.getIndexCode());
				// The configs are stored on the index because buildIndexInfoParam reads them from
				// there, so this has to happen before any link row is built.
				monitorIndex.setParamConfigList(paramConfigs);
				//部署停用，注销或者未完成的组合不需要自动部署
				String portStauts = "PS5, PS6, PS7";
				// Any value other than "1" (case-insensitive) for isPublic counts as non-public
				// and links the index to each matching portfolio.
				if (!"1".equalsIgnoreCase(monitorIndex.getIsPublic())) {
					List<Port> list = portDataService.getAllDataList();
					for (Port port: list) {
						// A portfolio qualifies only when its state is not listed above and its
						// audit state is 1. A blank data code or class on the index matches any
						// portfolio, while a non-blank one must equal the portfolio's.
						if (port != null && !portStauts.contains(port.getC_DV_PROD_STATE())
							&& port.getAuditState() == 1
							&& (port.getC_DAT_CODE().equals(monitorIndex.getDatCode()) || 		//sys - 标准
								StringUtil.IsNullOrEmptyT(monitorIndex.getDatCode()))
							&& (port.getC_DAT_CLS().equals(monitorIndex.getDatCls()) ||			//sys - 标准
								StringUtil.IsNullOrEmptyT(monitorIndex.getDatCls())
								)) {
							MonitorIndexInfo info = new MonitorIndexInfo();
							info.setPortCode(port.getC_PORT_CODE());
							info.setPortName(port.getC_PORT_NAME());
							info.setIndexCode(monitorIndex.getIndexCode());
							info.setIndexName(monitorIndex.getIndexName());
							info.setIndexParam(monitorIndex.getParamValue());
							// The link's valid period runs from the portfolio's build date to its
							// close date, both parsed as yyyy-MM-dd.
							info.setStartUseDate(YssFun.toDate(port.getD_BUILD(), "yyyy-MM-dd"));		//组合生效日期
							info.setEndUseDate(YssFun.toDate(port.getD_CLOSE(), "yyyy-MM-dd"));			//组合注销日期
							info.setModifier(userCode);
							// Called after the port code is set, because each parameter value
							// copies the link's port code.
							buildIndexInfoParam(monitorIndex, info);
							indexInfoList.add(info);
						}
					}
				} else {
					//组合公共指标部署示例配置
					MonitorIndexInfo info = new MonitorIndexInfo();
					// A public index gets one sample row with "N/A" as both port code and name
					// instead of a row per portfolio.
					info.setPortCode("N/A");
					info.setPortName("N/A");
					info.setIndexCode(monitorIndex.getIndexCode());
					info.setIndexName(monitorIndex.getIndexName());
					info.setIndexParam(monitorIndex.getParamValue());
					info.setStartUseDate(new Date());
					// Valid from now with a far-future end date, so the sample row has no
					// practical expiry.
					info.setEndUseDate(YssFun.toDate("9998-12-31", "yyyy-MM-dd"));
					info.setModifier(userCode);
					//创建指标参数示例
					buildIndexInfoParam(monitorIndex, info);
					indexInfoList.add(info);
				}
				//保存关联关系
				if(indexInfoList != null && indexInfoList.size() > 0) {
					// Nothing is saved when no portfolio qualified.
					infoService.saveIndexInfo(indexInfoList);
				}
				
			}
		} catch (Exception e) {
			//错误信息记录下日志,不抛错
			LogManager.getLogger(getClass()).error("指标["+monitorIndex.getIndexName()+monitorIndex.getIndexCode()+"]部署时自动关联组合失败:"+e);
		}
	}

	/**
	 * 根据指标配置参数构建指标-组合参数
	 * @param index				指标配置参数
	 * @param info				指标-组合关联关系
	 */
	private void buildIndexInfoParam(MonitorIndex index, MonitorIndexInfo info) {
		// With no parameter configs, the link row's parameter value list is left unset.
		if (index.getParamConfigList() != null && index.getParamConfigList().size() > 0) {
			List<MonitorParamVal> list = new ArrayList<MonitorParamVal>();
			for (MonitorParamConfig config: index.getParamConfigList()) {
				MonitorParamVal val = new MonitorParamVal();
				val.setPortCode(info.getPortCode());
				val.setIndexCode(info.getIndexCode());
				val.setParamID(config.getParamID());
				// Every value is tagged "port" and carries the link's port code, so a public
				// sample row yields values with port code "N/A".
				val.setParamType("port");
				val.setNameCode(config.getNameCode());
				val.setNameVal(config.getNameVal());
				val.setConditionCode(config.getConditionCode());
				val.setConditionVal(config.getConditionVal());
				val.setValueCode(config.getValueCode());
				val.setValueVal(config.getValueVal());
				val.setDescCode(config.getDescCode());
				val.setDescVal(config.getDescVal());
				list.add(val);
			}
			info.setParamValList(list);
		}
	}
}
