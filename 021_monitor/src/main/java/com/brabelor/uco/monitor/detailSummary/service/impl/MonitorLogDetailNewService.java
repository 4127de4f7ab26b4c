/*
 * Stores, queries, confirms and migrates monitoring-log detail rows, using either the relational
 * tables or a NoSQL store through one DAO. Most methods check NosqlInit's detail flag at call
 * time, so the store is chosen per call and changes as soon as nosqlInit sets the flag. The query
 * methods first resolve the parent log IDs, either from the caller's IDEN_RELA or from the daily
 * latest logs that IMonitorLogService returns. They then build the grid headers from one detail
 * row's non-empty col fields, followed by the headers configured for the menu. Confirming details
 * can in turn confirm a parent log through IMonitorLogService once none of its details is left
 * unchecked.
 */
package com.brabelor.uco.monitor.detailSummary.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.uco.monitor.detailSummary.dao.MonitorLogDetailNewDao;
import com.brabelor.uco.monitor.detailSummary.dao.MonitorLogDetailNewSqlBuilder;
import com.brabelor.uco.monitor.detailSummary.util.ResultDetailUtil;
import com.brabelor.uco.monitor.init.NosqlInit;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLog;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLogDetail;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorLogService;
import com.brabelor.uco.monitor.support.index.MonitorLogDetailNew;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.monitorLog.service.IMonitorLogDetailNewService;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MonitorLogDetailNewService extends ServiceBus<MonitorLogDetailNewService> implements IMonitorLogDetailNewService {
	/**
	 * One DAO per service instance, built on the shared pool from DbPoolFactory; every method in
	 * this class goes through it.
	 */
	private MonitorLogDetailNewDao serviceDao = new MonitorLogDetailNewDao(DbPoolFactory.getInstance().getPool(), new MonitorLogDetailNewSqlBuilder());
	public MonitorLogDetailNewService () {
		// Also handed to the inherited dao field so that base methods such as insertList and the
		// super queryDataTotal work on the same DAO.
		this.dao = serviceDao;
	}
	
	/**
	 * Prepares the detail rows for one monitoring result and copies the audit fields of the
	 * previous matching rows onto them. It then saves them to whichever store is active and
	 * returns what that save returns.
	 */
	@Override
	public String saveLogDetailNew(String relaID, MonitoringResult monitoringResult) throws Exception {
		List<MonitorLogDetailNew> list = new ArrayList<MonitorLogDetailNew>();
		// Detail rows already carried by the result are stamped in place; otherwise they are built
		// from the whole result by ResultDetailUtil.
		if(monitoringResult.getLogDetailNewList()!=null&&monitoringResult.getLogDetailNewList().size()>0){
			// Formatted once, to the second, so every row of this result gets the same bizDate
			// string.
			String bizDate = DateUtil.dateToString( monitoringResult.getBizDate(), "yyyy-MM-dd HH:mm:ss" );
			list = monitoringResult.getLogDetailNewList();
			for (MonitorLogDetailNew monitorLogDetailNew : list) {
				monitorLogDetailNew.setIdenRela(relaID);
				// A null or empty tab name is stored as "-".
				if(StringUtil.IsNullOrEmptyT(monitorLogDetailNew.getTabName())){
					monitorLogDetailNew.setTabName("-");
				}
				monitorLogDetailNew.setBizDate(bizDate);
			}
		}else{
			list = ResultDetailUtil.toMonitorLogDetailNew(relaID, monitoringResult);
		}
		List<MonitorLogDetailNew> previousList = null;
		// START_DATE and END_DATE are the same yyyy-MM-dd day, so the lookup covers only the
		// latest logs of this port and index on the business day.
		if(NosqlInit.getInstance().isDetailEnable()){
			List<String> idenRelaList = new ArrayList<String>();
			HashMap<String, Object> paraMap = new HashMap<String, Object>();
			paraMap.put("PORT_CODE", monitoringResult.getPortCode());
			paraMap.put("INDEX_CODE", monitoringResult.getId());
	    	paraMap.put("START_DATE", DateUtil.dateToString(monitoringResult.getBizDate(), "yyyy-MM-dd"));
	    	paraMap.put("END_DATE", DateUtil.dateToString(monitoringResult.getBizDate(), "yyyy-MM-dd"));
	    	//获取最新监控日志ID
	    	IMonitorLogService monitorLogService = (IMonitorLogService)YssServiceFactory.getInstance().createService(IMonitorLogService.class);
	    	List<MonitorLog> listMonitorLog = monitorLogService.getDailyLatestMonitorLog(paraMap);
	    	for (MonitorLog monitorLog : listMonitorLog) {
	    		idenRelaList.add(monitorLog.getId());
			}
	    	previousList = serviceDao.getPreviousLogDetailNewFromNosql(idenRelaList);
		}else{
			previousList = serviceDao.getPreviousLogDetailNew(monitoringResult);
		}
		// 沿用上一份明细的审核信息
		for (MonitorLogDetailNew pojo : list) {
			for (MonitorLogDetailNew p : previousList) {
				if( !StringUtil.IsNullOrEmptyT(pojo.getDataID()) 
						&& !StringUtil.IsNullOrEmptyT(p.getDataID())
						&&pojo.getDataID().equals(p.getDataID())){
					pojo.setMonitorDesc(p.getMonitorDesc());
					pojo.setAuditState(p.getAuditState());
					pojo.setOperUser(p.getOperUser());
					pojo.setAuditDate(p.getAuditDate());
				}
			}	
		}
		// The flag is read again here, so it decides the target store on its own.
		if(NosqlInit.getInstance().isDetailEnable()){
			return serviceDao.saveLogDetailNewToNosql(list);
		}else{
			return this.insertList(list);
		}
	}

	@Override
	public void deleteLogDetailNewFromNosqlIn(List<String> relaIdList) {
		// Passes the mode string "in" to the DAO delete, with the same list of relation IDs.
		serviceDao.deleteLogDetailNewFromNosql(relaIdList, "in");
	}

	@Override
	public void deleteLogDetailNewFromNosqlNotIn(List<String> relaIdList) {
		// Same DAO delete as above, with mode "notin".
		serviceDao.deleteLogDetailNewFromNosql(relaIdList, "notin");
	}
	
	/**
	 * Returns the tab names of the detail rows for the resolved logs. It returns an empty list
	 * when no log ID resolves or when anything throws, since errors are only logged. It changes
	 * the caller's map: MONITOR_STATE is removed and IDEN_RELA may be replaced.
	 */
	public List<String> getLogDetailNewTabs(HashMap<String, Object> paraMap) {
		List<String> tabs =new ArrayList<String>();
		try {
			paraMap.remove("MONITOR_STATE");
			String idenRela = "";
			//多标签页的时候，不需要传IDEN_RELA日志ID，单独多标签的时候需要传日志日志ID，由多标签页传入
			if(!paraMap.containsKey("IDEN_RELA")){
				//获取最新一份的日志
		    	IMonitorLogService monitorLogService = (IMonitorLogService)YssServiceFactory.getInstance().createService(IMonitorLogService.class);
		    	List<MonitorLog> list = monitorLogService.getDailyLatestMonitorLog(paraMap);
		    	//若为多个日志的情况，获取日志ID
				for (MonitorLog monitorLog : list) {
					// IDs are joined with a trailing comma. For example, logs A and B give "A,B,",
					// which is still non-empty, and split(",") turns it back into the ID list.
					idenRela += (monitorLog.getId()+",");
				}
			}else{
				idenRela = paraMap.get("IDEN_RELA").toString();
			}
			//获取明细日志
			if(!StringUtil.IsNullOrEmpty(idenRela)){
				if(NosqlInit.getInstance().isDetailEnable()){
					// The NoSQL DAO takes IDEN_RELA as a list. The relational DAO below reads the
					// comma-joined string already in the map.
					paraMap.put("IDEN_RELA", StringUtil.split(idenRela, ","));
					tabs = serviceDao.getTabNameFromNosql(paraMap);
				}else{
					tabs = serviceDao.getLogDetailNewTabs(paraMap);
				}
			}
		} catch (Exception ex) {
			LogManager.getLogger(getClass()).error("获取日志明细的TabName出错" + ex);
		}	
		return tabs;
	}

	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
		QueryRes res = new QueryRes();
		res.setMenuId(menuId);
		try {
			paraMap.remove("MONITOR_STATE");
			String idenRela = "";
			//多标签页的时候，不需要传IDEN_RELA日志ID，单独多标签的时候需要传日志日志ID，由多标签页传入
			if(!paraMap.containsKey("IDEN_RELA")){
		    	//获取最新一份的日志
		    	IMonitorLogService monitorLogService = (IMonitorLogService)YssServiceFactory.getInstance().createService(IMonitorLogService.class);
		    	List<MonitorLog> list = monitorLogService.getDailyLatestMonitorLog(paraMap);
				for (MonitorLog monitorLog : list) {
					idenRela += (monitorLog.getId()+",");
				}
			}else{
				idenRela = paraMap.get("IDEN_RELA").toString();
			}
			//获取明细日志
			if(!StringUtil.IsNullOrEmpty(idenRela)){
				if(NosqlInit.getInstance().isDetailEnable()){
					paraMap.put("IDEN_RELA", StringUtil.split(idenRela, ","));
					// ARRAY_DETAIL_STATE and CHECK_STATE must be in the map: toString on a missing
					// key throws and ends in the catch. ARRAY_CHECK_STATE is filled from
					// CHECK_STATE.
					paraMap.put("ARRAY_DETAIL_STATE", StringUtil.split(paraMap.get("ARRAY_DETAIL_STATE").toString(),","));
					paraMap.put("ARRAY_CHECK_STATE", StringUtil.split(paraMap.get("CHECK_STATE").toString(),","));
					if(paraMap.containsKey("ARRAY_DETAIL_DESC")){
						paraMap.put("ARRAY_DETAIL_DESC",StringUtil.split(paraMap.get("ARRAY_DETAIL_DESC").toString(), ","));  
					}
					List<BasePojo> dataList = new ArrayList<BasePojo>();
					// This row supplies the dynamic column headers. When it is null no data is
					// queried and res stays empty apart from the menu ID.
					MonitorLogDetailNew detailNew = serviceDao.getListHeadFromNoSql(paraMap);
					if(detailNew != null){
						dataList = serviceDao.queryByConditionFromNosql(paraMap,page);
						fillResultObject(res, dataList, 0, page, menuId,detailNew);
					}
				}else{
					// The relational path keeps IDEN_RELA as the comma string, trailing comma
					// included.
					paraMap.put("IDEN_RELA", idenRela);
					List<BasePojo> dataList = new ArrayList<BasePojo>();
					List<MonitorLogDetailNew> listDetailNew  = serviceDao.getListHead(paraMap);
					if(listDetailNew != null && listDetailNew.size() > 0){
						// dataMap gets only the filter values, all as strings. That is what the
						// page query and the base count receive.
						HashMap<String, Object> dataMap = new HashMap<String, Object>();
						dataMap.put("ARRAY_IDEN_RELA", idenRela);
						dataMap.put("TAB_NAME", paraMap.get("TAB_NAME").toString());
						dataMap.put("ARRAY_DETAIL_STATE", paraMap.get("ARRAY_DETAIL_STATE").toString());
						dataMap.put("ARRAY_CHECK_STATE", paraMap.get("CHECK_STATE").toString());
						if(paraMap.containsKey("ARRAY_DETAIL_DESC")){
							dataMap.put("ARRAY_DETAIL_DESC",paraMap.get("ARRAY_DETAIL_DESC").toString());  
						}
						String classString = String.valueOf(paraMap.get("dataClass"));
						// The pojo class for the rows is looked up by the caller's dataClass ID.
						Class<?> clazz = PojoLoader.getPojoClassById(classString,bundleContext);
						// 处理STOCK_YWSHQKJK指标的情况，其数据需要特殊查询
						if (paraMap.containsKey("INDEX_CODE")
								&& "STOCK_YWSHQKJK".equals(paraMap.get("INDEX_CODE").toString())) {
							dataList = serviceDao.querySpecialByConditionPage(dataMap, page, clazz);
							for (BasePojo pojo : dataList) {
								((MonitorLogDetailNew) pojo).setIdenRela(paraMap.get("IDEN_RELA").toString());
								if (Integer.parseInt(((MonitorLogDetailNew) pojo).getCol5()) == 0) {
									((MonitorLogDetailNew) pojo).setCol6("-");
								} else {
									// col4和col5比较
									if (Integer.parseInt(((MonitorLogDetailNew) pojo).getCol4()) == Integer
											.parseInt(((MonitorLogDetailNew) pojo).getCol5())) {
										((MonitorLogDetailNew) pojo).setCol6("正常，已全部审核");
									} else {
										// 处理col6的状态展示
										if (Integer.parseInt(((MonitorLogDetailNew) pojo).getCol3()) == Integer
												.parseInt(((MonitorLogDetailNew) pojo).getCol5())) {
											((MonitorLogDetailNew) pojo).setCol6("注意，全部数据未审核");
											((MonitorLogDetailNew) pojo).setCellExceptoins("col3,col6");
										} else {
											((MonitorLogDetailNew) pojo).setCol6("注意，部分数据未审核");
											((MonitorLogDetailNew) pojo).setCellExceptoins("col3,col6");
										}
									}
								}
							}
						} else {
							dataList = serviceDao.queryByConditionPage(dataMap, page, clazz); 
						}
						// countAll is passed as 0, so a non-null page has its total set to zero
						// here.
						fillResultObject(res, dataList, 0, page, menuId,listDetailNew.get(0));
					}
				}
			}
		} catch (Exception ex) {
			LogManager.getLogger(getClass()).error("获取明细日志数据出错" + ex);
		}	
		return res;
	}

	@Override
	public String queryDataTotal(HashMap<String, Object> paraMap) {
		try {
			paraMap.remove("MONITOR_STATE");
			String idenRela = "";
			//多标签页的时候，不需要传IDEN_RELA日志ID，单独多标签的时候需要传日志日志ID，由多标签页传入
			if(!paraMap.containsKey("IDEN_RELA")){
				//获取最新一份的日志
		    	IMonitorLogService monitorLogService = (IMonitorLogService)YssServiceFactory.getInstance().createService(IMonitorLogService.class);
		    	List<MonitorLog> list = monitorLogService.getDailyLatestMonitorLog(paraMap);
		    	for (MonitorLog monitorLog : list) {
					idenRela += (monitorLog.getId()+",");
				}
			}else{
				idenRela = paraMap.get("IDEN_RELA").toString();
			}
			//获取明细日志
			if(StringUtil.IsNullOrEmpty(idenRela)){
				return "0";
			}else if(NosqlInit.getInstance().isDetailEnable()){
				paraMap.put("IDEN_RELA", StringUtil.split(idenRela, ","));
				paraMap.put("ARRAY_DETAIL_STATE", StringUtil.split(paraMap.get("ARRAY_DETAIL_STATE").toString(),","));
				paraMap.put("ARRAY_CHECK_STATE", StringUtil.split(paraMap.get("CHECK_STATE").toString(),","));
				if(paraMap.containsKey("ARRAY_DETAIL_DESC")){
					paraMap.put("ARRAY_DETAIL_DESC",StringUtil.split(paraMap.get("ARRAY_DETAIL_DESC").toString(), ","));  
				}
				return String.valueOf(serviceDao.queryCountByConditionFromNosql(paraMap));
			}else{
				HashMap<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("ARRAY_IDEN_RELA", idenRela);
				dataMap.put("TAB_NAME", paraMap.get("TAB_NAME").toString());
				dataMap.put("ARRAY_DETAIL_STATE", paraMap.get("ARRAY_DETAIL_STATE").toString());
				dataMap.put("ARRAY_CHECK_STATE", paraMap.get("CHECK_STATE").toString());
				if(paraMap.containsKey("ARRAY_DETAIL_DESC")){
					dataMap.put("ARRAY_DETAIL_DESC",paraMap.get("ARRAY_DETAIL_DESC").toString());  
				}
				//处理STOCK_YWSHQKJK指标的特殊情况
				if(paraMap.containsKey("INDEX_CODE") && "STOCK_YWSHQKJK".equals(paraMap.get("INDEX_CODE").toString())){
					// This index's count uses the same special query as its page data, so the
					// total matches the rows shown.
					return String.valueOf(serviceDao.querySpecialByConditionCount(dataMap));
				}else{
					// Any other index is counted by the base ServiceBus count over dataMap.
					return  super.queryDataTotal(dataMap);
				}
			}
		} catch (Exception ex) {
			LogManager.getLogger(getClass()).error("获取明细日志总数出错" + ex);
			return "0";
		}	
	}
	
	/**
	 * Headers are the dynamic col headers of detailNew first, then the list-head entries
	 * configured for menuId. Those entries come from the OSGi app context or from AppContext,
	 * depending on the runtime mode.
	 */
	protected void fillResultObject(QueryRes queryRes, List<BasePojo> dataList, int countAll, PageInation page,
			String menuId,MonitorLogDetailNew detailNew) throws Exception
	{
		List<HeadKey> headKeyList = getObjectFieldsAndValue(detailNew);
		ListHeadDtl listHeadInfo = null;
		//listhead不从sql获取
		boolean isOSGI = YssContextFactory.getInstance().getOSGI();
		if (isOSGI)
		{
			Context context = YssContextFactory.getInstance().getAppContext(bundleContext.getAppCode());
			listHeadInfo = context.getListHeadMap(menuId);
		}
		else
		{
			listHeadInfo = AppContext.getInstance().getListHeadMap(menuId);
		}
		// 动态字段和配置项组合
		headKeyList.addAll(listHeadInfo.getHeadKeyList());
		queryRes.setDataList(dataList);
		queryRes.setHeadKeyList(headKeyList);
		// A null page is replaced by a new PageInation and countAll is not applied. A given page
		// gets countAll as its total.
		if (page == null)
		{
			page = new PageInation();
		}
		else
		{
			page.setTotalNum(countAll);
		}
		queryRes.setPage(page);
		// 转换型装配
		this.setShowConvertAssemble(queryRes);
		queryRes.setOperRes("Success");
		queryRes.setMenuId(menuId);
	}
	
	/**
	 * Reads each declared field of MonitorLogDetailNew whose name contains "col" through its bean
	 * getter. A field gives a header only when its String value is non-empty. The value becomes
	 * the header text, and the key is the name with a capital first letter, so "col3" gives
	 * "Col3". A servicesIds JSON map from field name to service ID attaches a non-empty service ID
	 * to that header. It returns an empty list for a null row.
	 */
	public List<HeadKey> getObjectFieldsAndValue(MonitorLogDetailNew detailNew) throws Exception{
		Class<MonitorLogDetailNew> clazz = MonitorLogDetailNew.class;
		List<HeadKey> headKeyList = new ArrayList<HeadKey>();
		if(detailNew!=null){
			Field[] fields = clazz.getDeclaredFields();
			Map<String, String> servicesIdMap = null;
			if(detailNew.getServicesIds()!=null){
				servicesIdMap = JsonUtil.toMap(detailNew.getServicesIds(), String.class);
			}
			
			for (int i = 0; i < fields.length; i++) {
				String name = fields[i].getName();
				if (name.contains("col")) {
					PropertyDescriptor pd = new PropertyDescriptor(name, MonitorLogDetailNew.class);
					Method m = pd.getReadMethod();
					// Each matching getter must return a String, or the cast throws.
					String value = (String) m.invoke(detailNew);
					if(!StringUtil.IsNullOrEmptyT(value)){
						HeadKey headKey = new HeadKey();
						headKey.setKey(name.substring(0, 1).toUpperCase()+name.substring(1));
						headKey.setText(value);
						if(servicesIdMap!=null&&servicesIdMap.containsKey(name)){
							if(!StringUtil.IsNullOrEmpty(servicesIdMap.get(name))){
								headKey.setServiceId(servicesIdMap.get(name));
							}
						}
						headKeyList.add(headKey);
					}
				}
			}
			// ExeResult, when non-empty, is always the last header.
			if(!StringUtil.IsNullOrEmptyT(detailNew.getExeResult())){
				HeadKey headKey = new HeadKey();
				headKey.setKey("ExeResult");
				headKey.setText(detailNew.getExeResult());
				headKeyList.add(headKey);
			}
			return headKeyList;
		}
		return headKeyList;
	}
	
	/**
	 * DATALIST is a JSON list of detail rows and COMMENT is the audit comment; either key missing
	 * ends in the catch. It returns "true" only if the details were confirmed and, when some
	 * parent log became fully checked, confirming that log also succeeded.
	 */
	public String doConfirmLogDetailNew(HashMap<String, Object> paraMap) {
		boolean res = false;
		try {
			List<MonitorLogDetailNew> list = JsonUtil.toList(paraMap.get("DATALIST").toString(), MonitorLogDetailNew.class);
			String comment = paraMap.get("COMMENT").toString();
			List<String> ids = new ArrayList<String>();
			List<String> idenList = new ArrayList<String>();
			for (MonitorLogDetailNew monitorLogDetailNew : list) {
				// One row may carry several detail IDs joined by commas; "a,b" adds two IDs.
				if(monitorLogDetailNew.getId().contains(",")){
					ids.addAll(StringUtil.split(monitorLogDetailNew.getId(), ","));
				}else{
					ids.add(monitorLogDetailNew.getId());
				}
				idenList.add(monitorLogDetailNew.getIdenRela());
			}
			if(NosqlInit.getInstance().isDetailEnable()){
				res = serviceDao.doComfirmLogDetailFromNosql(ids, comment);
			}else{
				res = serviceDao.doConfirmLogDetailNew(ids, comment);
			}
			if(res){
				//当审核通过时，判断明细是否全部审核，若全部审核通过时，更新主表日志为审核通过 
				Map<String, Integer> unCheckedMap = new HashMap<String, Integer>();
				if(NosqlInit.getInstance().isDetailEnable()){
					unCheckedMap = serviceDao.getAllDetailsUnCheckedIDsFromNosql(idenList);
				}else{
					unCheckedMap = serviceDao.getAllDetailsUnCheckedIDs(idenList);
				}
				List<String> allCheckedIDs=new ArrayList<String>();
				for (String iden : idenList) {
					// idenList keeps one entry per row, so one log shared by several rows appears
					// several times here.
					if(!unCheckedMap.containsKey(iden)){
						allCheckedIDs.add(iden);
					}
				}
				if(allCheckedIDs.size()>0){
					IMonitorLogService monitorLogService = (IMonitorLogService)YssServiceFactory.getInstance().createService(IMonitorLogService.class);
					res = monitorLogService.doConfirmMonitorLogOnAllDetailConfirm(allCheckedIDs, comment);
					if(res){
						// The confirm record is written only after the parent logs were confirmed.
						serviceDao.upsertConfirmRecord(allCheckedIDs,comment);
					}
				}
			}
		} catch (Exception ex) {
			LogManager.getLogger(getClass()).error("日志详情确认出错"+ex);
		}
		return String.valueOf(res);
	}

	@Override
	public boolean doConfirmAllLogDetailNew(String idenRelas, String comment, String c_MonitorDate) {
		boolean res = false;
		try {
			if(NosqlInit.getInstance().isDetailEnable()){
				res = serviceDao.doComfirmAllLogDetailNewFromNosql(StringUtil.split(idenRelas, ","), comment);
			}else{
				res = serviceDao.doConfirmAllLogDetailNew(idenRelas,comment);
			}
		} catch (Exception ex) {
			LogManager.getLogger(getClass()).error("根据总览批量确认详情出错"+ex);
		}
		
		return res;
	}

	@Override
	public void nosqlInit() {
		serviceDao.nosqlInit(); 
		NosqlInit.getInstance().setDetailEnable(true);
		NosqlInit.getInstance().setInitDetailDate(serviceDao.getInitDate());

	}
	
	public Date getInitDate() {
		return serviceDao.getInitDate();
	}
	
	/**
	 * Returns "true" only when the NoSQL flag is on and dateTime, parsed as yyyy-MM-dd HH:mm:ss,
	 * is not before the init date. A time equal to the init date counts as enabled.
	 */
	public String nosqlIsEnable(String dateTime) {
		boolean isEnable = false;
		if(NosqlInit.getInstance().isDetailEnable()){
			Date initDate = getInitDate();
			Date paramDate = DateUtil.stringtoDate(dateTime, "yyyy-MM-dd HH:mm:ss");
			if(initDate.compareTo(paramDate)>0){
				isEnable = false;
			}else{
				isEnable = true;
			}
		}
		return String.valueOf(isEnable);
	}
	
	/**
	 * Fetches every detail row of the logs, then keeps in memory only the rows whose tab name is
	 * in includeTabNameList.
	 */
	public List<BasePojo> getMonitorLogDetailByIdenRelasAndTabNames(List<String> idenRelaList,
			List<String> includeTabNameList, String c_Monitor_Date) {
		List<BasePojo> result = new ArrayList<BasePojo>();
		List<BasePojo> monitoringResultDetailListByIdenRela = getMonitorLogDetailByIdenRelas(idenRelaList,
				c_Monitor_Date);
		for (BasePojo pojo : monitoringResultDetailListByIdenRela) {
			MonitorLogDetailNew monitorLogDetailNew = (MonitorLogDetailNew) pojo;
			if (includeTabNameList.contains(monitorLogDetailNew.getTabName())) {
				result.add(monitorLogDetailNew);
			}
		}
		return result;
	}

	/**
	 * Returns the header rows for the given logs, or an empty list on error. NoSQL takes the IDs
	 * as a list, SQL as a comma-joined string.
	 */
	public List<MonitorLogDetailNew> getMonitorLogDetailHeadByIdenRelas(List<String> idenRelaList, String modifyDate) {
		List<MonitorLogDetailNew> dataList = new ArrayList<MonitorLogDetailNew>();
		try {
			HashMap<String, Object> paraMap = new HashMap<String, Object>();
			if(NosqlInit.getInstance().isDetailEnable()){
				paraMap.put("IDEN_RELA",idenRelaList);
				dataList = serviceDao.getAllListHeadFromNoSql(paraMap);
			}else{
				paraMap.put("IDEN_RELA",StringUtils.join(idenRelaList,","));
				dataList = serviceDao.getListHead(paraMap);
			}
		} catch (Exception ex) {
			LogManager.getLogger(getClass()).error("按日期获取监控日志列头出错"+ex);
		}
		return dataList;
	}
		
	@Override
	public List<BasePojo> getMonitorLogDetailByIdenRelas(List<String> idenRelaList, String modifyDate) {
		List<BasePojo> dataList = new ArrayList<BasePojo>();
		try {
			if(NosqlInit.getInstance().isDetailEnable()){
				dataList = serviceDao.getMonitorLogDetailByIdenRelasFromNosql(idenRelaList);
			}else{
				dataList = serviceDao.getMonitorLogDetailByIdenRelas(idenRelaList);
			}
		} catch (Exception ex) {
			LogManager.getLogger(getClass()).error("按日期获取监控日志详情出错"+ex);
		}
		return dataList;
	}

	@Override
	public void migrateLogDetail(String address) {
		long start = System.currentTimeMillis();
		List<java.util.Date> dateList = null;
		java.util.Date[] dateArray = null; 
		if(!serviceDao.hasMigrationDate()){
			//获取所有监控日志日期
			dateList = serviceDao.getDateList(null);
			if(dateList != null && dateList.size() > 0){
				//初始化迁移信息表
				try {
					serviceDao.initMigrationDate(dateList.get(dateList.size()-1),address);
					dateArray = serviceDao.getMigrationDate();
				} catch (Exception e) {
					LogManager.getLogger(getClass()).error("初始化迁移信息表失败：",e);
					return;
				}
			}
		}else{
			//获取迁移表里的日期数组
			dateArray = serviceDao.getMigrationDate();
			//取需要迁移的日志日期
			dateList = serviceDao.getDateList(dateArray[0]);
		}
		//判断有没有符合条件的数据
		if(dateList == null || dateList.size() == 0){
			return;
		}
		//判断服务器和迁移表里的日期是否允许迁移
		if(!serviceDao.checkServerValid(address) || (dateArray[0] != null && dateArray[0].compareTo(dateArray[1]) >= 0)){
			return;
		}
		//有需要迁的数据
		for(java.util.Date date : dateList){
			try {
				List<MonitorLogDetail> list = serviceDao.getMonitorLogDetailByDate(date);
				// A date with no rows still moves the migration marker forward, so it is not
				// scanned again.
				if(list == null || list.size() == 0){
					serviceDao.updateMigrationDate(date);
					continue;
				}
				//封装new详情list
				List<MonitorLogDetailNew> dataist = ResultDetailUtil.toMonitorLogDetailNew(list);
				//保存
				serviceDao.saveLogDetailNew(dataist);
				//保存成功后更新迁移日期
				serviceDao.updateMigrationDate(date);
			} catch (Exception e) {
				e.printStackTrace();
				LogManager.getLogger(getClass()).error("日志详情数据迁移出错,数据日期："+date , e);
			}
		}
		long end = System.currentTimeMillis();
		// Elapsed time is integer-divided into whole seconds, so a run under one second logs 0.
		LogManager.getLogger(getClass()).info("监控日志详情数据迁移完成，总耗时："+(end-start)/1000+"秒");
	}

	public List<String> getDetailDesc(String indexCode) {
		return serviceDao.getDetailDesc(indexCode);
		
	}

	@Override
	public boolean isAllDetailCheckedById(String iden) {
		if(NosqlInit.getInstance().isDetailEnable()){
			return serviceDao.isAllDetailCheckedByIdFromNosql(iden);
		}else{
			return serviceDao.isAllDetailCheckedById(iden);
		}
	}
}
