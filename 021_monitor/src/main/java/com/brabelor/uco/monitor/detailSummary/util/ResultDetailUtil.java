/*
 * Turns monitoring output into rows for the detail table, either from a MonitoringResult's JSON
 * detail strings or from MonitorLogDetail records. Both paths group cells by key in first-seen
 * order. They emit header rows (detail index 0) that carry cell keys, then one data row per group
 * that carries cell values and a monitor state of "1" or "0". Cells are written into the colN
 * properties of MonitorLogDetailNew by reflection, by their position within the group.
 */
package com.brabelor.uco.monitor.detailSummary.util;

import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLogDetail;
import com.brabelor.uco.monitor.support.index.MonitorLogDetailNew;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.index.MonitoringResultDetail;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * <p>目的:  监控结果明细工具类
 * 
 *
 */
public class ResultDetailUtil {
	
	/**
	 * 从监控结果转全息明细列表
	 */
	public static List<MonitorLogDetailNew> toMonitorLogDetailNew(String idenRela, MonitoringResult monitoringResult) throws Exception {
		// Each JSON string becomes one cell, and cells sharing a table name and detail index form
		// one row. For example, cells A/1, A/1, B/1, A/2 give groups A###1 (two cells), B###1 and
		// A###2. The result is header A, header B, then data rows A/1, B/1 and A/2.
		List<String> resultDetail = monitoringResult.getResultDetail();
		String bizDate = DateUtil.dateToString(monitoringResult.getBizDate(), "yyyy-MM-dd HH:mm:ss");
		List<MonitorLogDetailNew> list = new ArrayList<MonitorLogDetailNew>();
		if(resultDetail == null || resultDetail.size() == 0) return list;
		
		LinkedHashMap<String, List<MonitoringResultDetail>> dataMap = new LinkedHashMap<>();
		for (String string : resultDetail) {
			MonitoringResultDetail detail = (MonitoringResultDetail) JsonUtil.toBean(string, MonitoringResultDetail.class);
			String tabName = "-"; // 表名为空统一用"-"填充
			if(!StringUtil.IsNullOrEmptyT(detail.getC_Tab_Name())) {
				tabName = detail.getC_Tab_Name();
			}
			// The "###" separator is split apart again below. getN_Detail_Index() must be
			// non-null, because toString is called on it.
			groupByStr(dataMap, tabName + "###" + detail.getN_Detail_Index().toString(), detail);
		}
		
		// 生成头部行，先插入头部行，然后再插入数据行
		Set<String> tabNames = new HashSet<String>();
		for(Map.Entry<String, List<MonitoringResultDetail>> entry : dataMap.entrySet()) {
		    String tabName = StringUtil.IsNullOrEmptyT(entry.getKey().split("###")[0]) ? "-" : entry.getKey().split("###")[0]; // 表名为空统一用"-"填充 
		    // Only the first group seen for a table supplies its header, so that group's cell keys
		    // become the column titles for every row of the table.
		    if(!tabNames.contains(tabName)){
		        tabNames.add(tabName);
		        MonitorLogDetailNew pojo = new MonitorLogDetailNew();
		        pojo.setIdenRela(idenRela); // 设置"全息明细"外键关联"全息"表 -> C_IDEN_RELA
		        pojo.setTabName(tabName); // 设置表名 -> C_TAB_NAME
		        pojo.setDetailIndex(0); // 设置索引 -> N_DETAIL_INDEX
				setObjectFieldsAndValue(pojo, entry.getValue(), true);
		        list.add(pojo);
		    }
		}
		
		// 生成"全息明细"数据行
		for(Map.Entry<String, List<MonitoringResultDetail>> entry : dataMap.entrySet()) {
			MonitorLogDetailNew pojo = new MonitorLogDetailNew();
			pojo.setIdenRela(idenRela); // 设置"全息明细"外键关联"全息"表 -> C_IDEN_RELA
			pojo.setTabName(StringUtil.IsNullOrEmptyT(entry.getKey().split("###")[0]) ? "-" : entry.getKey().split("###")[0]); // 设置表名 -> C_TAB_NAME
			pojo.setDetailIndex(Integer.parseInt(entry.getKey().split("###")[1])); // 设置索引 -> N_DETAIL_INDEX
			pojo.setBizDate(bizDate); // 设置获取数据的日期 -> C_BIZ_DATE
			setObjectFieldsAndValue(pojo, entry.getValue(), false);
			
			// 如果该组明细中含有异常，监控状态设置为异常，否则为正常
			boolean isException = checkStateByindex(entry.getValue());
			if(isException) {
				pojo.setMonitorState("1"); //设置监控状态-监控异常（1）
			} else {
				pojo.setMonitorState("0"); //设置监控状态-监控正常（0）
			}
			
			list.add(pojo);
		}
		
		return list;
	}
	
	/**
	 * 详细分组
	 */
	private static <T> void groupByStr(LinkedHashMap<String, List<T>> rootMap, String key, T value) {
		// Appends value to the list stored under key, creating the list on first use.
		// LinkedHashMap keeps keys in first-insertion order, which fixes the row order of the
		// output.
		if(!rootMap.containsKey(key)) {
			List<T> list = new ArrayList<T>();
			list.add(value);
			rootMap.put(key, list);
		}else {
			List<T> list = rootMap.get(key);
			list.add(value);
		}
	}

	/**
	 * Fills the colN properties from the group's cells by position. On a header row each property
	 * gets a cell key, and non-empty service IDs are recorded under the property name. On a data
	 * row each property gets a cell value, and cells highlighted "1" have their property name
	 * added to a comma-joined exception list.
	 */
	private static void setObjectFieldsAndValue(MonitorLogDetailNew monitorLogDetailNew, List<MonitoringResultDetail> list, boolean isHead) throws Exception {
		if(monitorLogDetailNew != null) {
			Map<String, String> colServiceIdMap = new HashMap<>();
			List<String> cellExceptions = new ArrayList<>();
			Class<MonitorLogDetailNew> clazz = MonitorLogDetailNew.class;
	        Field[] fields = clazz.getDeclaredFields();
	        int listIndex = 0;
	        for(Field field : fields) {
	        	String name = field.getName();
	        	// Only fields whose name contains "col" are used, and the rest of the name must
	        	// parse as an integer or parseInt throws. A field colN is filled only when N does
	        	// not exceed the group size, and listIndex advances once per filled field. So with
	        	// 3 cells, fields col1 to col3 take cells 0 to 2 in the order getDeclaredFields
	        	// returns them.
	        	if(!name.contains("col")) continue;
				int j = Integer.parseInt(name.replace("col", ""));
				if(j <= list.size()) { 
					PropertyDescriptor pd = new PropertyDescriptor(name, MonitorLogDetailNew.class); 
					Method m = pd.getWriteMethod();
					if(isHead) { // 设置表头值
						m.invoke(monitorLogDetailNew, list.get(listIndex).getC_Detail_Key());
						if(!StringUtil.IsNullOrEmpty(list.get(listIndex).getServicesId())) {
							colServiceIdMap.put(field.getName(), list.get(listIndex).getServicesId());
						}
					} else { // 设置数据行值
						m.invoke(monitorLogDetailNew, list.get(listIndex).getC_Detail_Value());
						if("1".equals(list.get(listIndex).getC_Is_High_Light())) {
							cellExceptions.add(name);
						}
					}
					listIndex++;
				}
			}
	        if(colServiceIdMap.size() > 0) {
	        	monitorLogDetailNew.setServicesIds(colServiceIdMap);
	        }
	        if(cellExceptions.size() > 0) {
	        	monitorLogDetailNew.setCellExceptoins(StringUtils.join(cellExceptions, ","));
	        }
	        // 特殊---监控结果描述，取最后一条不为空的数据
			boolean hasDesc = false;
			String exeResult = "";
			// 特殊---数据ID，取最后一条不为空的数据
			boolean hasDataID = false;
			String dataID = "";
			for(MonitoringResultDetail pojo : list) {
				if (!StringUtil.IsNullOrEmptyT(pojo.getExeResult())) {
					hasDesc = true;
					exeResult = pojo.getExeResult();
				}
				if (!StringUtil.IsNullOrEmptyT(pojo.getDataID())) {
					hasDataID = true;
					dataID = pojo.getDataID();
				}
			}
			if (hasDesc) {
				if(isHead) {
					monitorLogDetailNew.setExeResult("结果描述");
				} else {
					monitorLogDetailNew.setExeResult(exeResult);
				}
			}
			if (hasDataID && !isHead) {
				monitorLogDetailNew.setDataID(dataID);
			}
		}
	}

	/**
	 * Returns true when any cell is highlighted "1" or any non-null cell value contains one of the
	 * three status words below. An empty group returns false.
	 */
	private static boolean checkStateByindex(List<MonitoringResultDetail> list) {
		// 判断该组明细是否异常的对象
		boolean highLight = false; // 是否高亮
		boolean descState = false; // 描述是否有状态字
		// 判断是否有状态字
		List<String> val = new ArrayList<String>();
		for(MonitoringResultDetail pojo : list) {
			if(pojo.getC_Detail_Value() != null) {
				val.add(pojo.getC_Detail_Value());
			}
			if("1".equals(pojo.getC_Is_High_Light())) {
				highLight = true;
			}
		}
		for(String string : val) {
			if(string.contains("异常") || string.contains("预警") || string.contains("不一致")) {
				descState = true;
				break;
			}
		}
		if(highLight || descState) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 从监控结果明细转全息明细列表
	 */
	public static List<MonitorLogDetailNew> toMonitorLogDetailNew(List<MonitorLogDetail> list) throws Exception {
		// Follows the same layout as the method above, but the group key also carries the monitor
		// log id. Headers are therefore made once per log id and table name pair, and data rows
		// take their idenRela from the key. Unlike that method, it sets no business date, service
		// IDs, cell exceptions, result description or data ID.
		List<MonitorLogDetailNew> dataList = new ArrayList<MonitorLogDetailNew>();
		if(list == null || list.size() == 0) return dataList;
		
		LinkedHashMap<String, List<MonitorLogDetail>> dataMap = new LinkedHashMap<>();
		for (MonitorLogDetail logDetail : list) {
			// 按监控日志标识、表名和索引分组
			String tabName = "-"; // 表名为空统一用"-"填充
			if(logDetail.getC_TAB_NAME() != null && !StringUtil.IsNullOrEmptyT(logDetail.getC_TAB_NAME())) {
				tabName = logDetail.getC_TAB_NAME();
			}
			groupByStr(dataMap, logDetail.getC_IDEN_RELA() + "###" + tabName + "###" + logDetail.getN_DETAIL_INDEX().toString(), logDetail);
		}
		
		// 生成头部行，先插入头部行，然后再插入数据行
		Set<String> tabNames = new HashSet<String>();
		for(Map.Entry<String, List<MonitorLogDetail>> entry : dataMap.entrySet()) {
		    String idenRela = entry.getKey().split("###")[0];
		    String tabName = entry.getKey().split("###")[1];
		    if(!tabNames.contains(idenRela + tabName)){ // 同一个监控日志标识+同一个表名只填充一次
		        tabNames.add(idenRela + tabName);
		        MonitorLogDetailNew pojo = new MonitorLogDetailNew();
		        pojo.setIdenRela(idenRela); // 设置"全息明细"外键关联"全息"表 -> C_IDEN_RELA
		        pojo.setTabName(tabName); // 设置表名 -> C_TAB_NAME
		        pojo.setDetailIndex(0); // 设置索引 -> N_DETAIL_INDEX
				setLogDetailFieldsAndValue(pojo, entry.getValue(), true);
		        dataList.add(pojo);
		    }
		}
		
		// 生成"全息明细"数据行
		for(Map.Entry<String, List<MonitorLogDetail>> entry : dataMap.entrySet()) {
			String idenRela = entry.getKey().split("###")[0];
			String tabName = entry.getKey().split("###")[1];
			int index = Integer.parseInt(entry.getKey().split("###")[2]);
			MonitorLogDetailNew pojo = new MonitorLogDetailNew();
			pojo.setIdenRela(idenRela); // 设置"全息明细"外键关联"全息"表 -> C_IDEN_RELA
			pojo.setTabName(tabName); // 设置表名 -> C_TAB_NAME
			pojo.setDetailIndex(index); // 设置索引 -> N_DETAIL_INDEX
			setLogDetailFieldsAndValue(pojo, entry.getValue(), false);
			
			// 如果该组明细中含有异常，监控状态设置为异常，否则为正常
			boolean isException = checkStateByLogDetail(entry.getValue());
			if(isException) {
				pojo.setMonitorState("1"); //设置监控状态-监控异常（1）
			} else {
				pojo.setMonitorState("0"); //设置监控状态-监控正常（0）
			}
			
			dataList.add(pojo);
		}
		
		return dataList;
	}
	
	/*
	 * 用于上一传递方法使用
	 */
	private static void setLogDetailFieldsAndValue(MonitorLogDetailNew monitorLogDetailNew, List<MonitorLogDetail> list, boolean isHead) throws Exception {
		// Copies cell keys (header) or cell values (data) into colN properties by position,
		// following the same field rules as setObjectFieldsAndValue.
		Class<MonitorLogDetailNew> clazz = MonitorLogDetailNew.class;
		if(monitorLogDetailNew != null) {
	        Field[] fields = clazz.getDeclaredFields();
	        int listIndex = 0;
	        for(Field field : fields) {
	        	String name = field.getName();
	        	if(!name.contains("col")) continue;
				int j = Integer.parseInt(name.replace("col", ""));
				if(j <= list.size()) { 
					PropertyDescriptor pd = new PropertyDescriptor(name, MonitorLogDetailNew.class); 
					Method m = pd.getWriteMethod();
					if(isHead) { // 设置表头值
						m.invoke(monitorLogDetailNew, list.get(listIndex).getC_DETAIL_KEY());
					} else { // 设置数据行值
						m.invoke(monitorLogDetailNew, list.get(listIndex).getC_DETAIL_VALUE());
					}
					listIndex++;
				}
			}
		}
	}
	
	/*
	 * 用于上一传递方法使用
	 */
	private static boolean checkStateByLogDetail(List<MonitorLogDetail> list) {
		// 判断该组明细是否异常的对象
		boolean highLight = false; // 是否高亮
		boolean descState = false; // 描述是否有状态字
		// 判断是否有状态字
		List<String> val = new ArrayList<String>();
		// Applies the same rule as checkStateByindex to MonitorLogDetail records.
		for(MonitorLogDetail pojo : list) {
			if(pojo.getC_DETAIL_VALUE() != null) {
				val.add(pojo.getC_DETAIL_VALUE());
			}
			if("1".equals(pojo.getC_IS_HIGH_LIGHT())) {
				highLight = true;
			}
		}
		for(String string : val) {
			if(string.contains("异常") || string.contains("预警") || string.contains("不一致")) {
				descState = true;
				break;
			}
		}
		if(highLight || descState) {
			return true;
		}else {
			return false;
		}
	}
	
}
