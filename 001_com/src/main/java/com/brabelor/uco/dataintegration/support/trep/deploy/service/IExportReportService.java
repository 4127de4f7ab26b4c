package com.brabelor.uco.dataintegration.support.trep.deploy.service;

import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.ClsExportReport;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.ClsExportReportGroupPath;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy.ConditionDefine;
import com.brabelor.uco.dataintegration.support.trep.generate.pojo.SummaryData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * method 动作说明: 数据报送 报表组出
 */
@GenericPojo(pojo = ClsExportReport.class)
@RestfulSupported
public interface IExportReportService extends IServiceBus {

	/**
	 * Returns the export report group paths for one catalog code and logical display page name.
	 * The other group-path methods in this interface take the same pair of keys. Keep them in the
	 * same order so a lookup here matches one done through getGroupPathByReportCode.
	 */
	public List<ClsExportReport> getGroupPath(String catalogCode, String pageName);

	/**
	 * Returns condition definitions grouped under a String key, with each key mapping to a list of
	 * ConditionDefine. Nothing here states whether the map is shared, so callers should treat it
	 * as read-only.
	 */
	public Map<String, List<ConditionDefine>> getConditionDefineMap();

	/**
	 * Lists the group exports for one report code. Unlike getGroupPath, it is not narrowed by
	 * catalog or page, and it declares a checked Exception that callers must handle.
	 */
	List<String> getGroupExports(String reportCode) throws Exception;
	
	/*
	 * 根据报表代码，报表类型获取后继导出结果
	 */
	List<ClsExportReportGroupPath> getGroupPathByReportCode(String catalogCode, String pageName, String reportCode)
			throws Exception;
	
	/*
	 * 获取所有逻辑展示页面名称
	 */
	List<String> getPageName() throws Exception;
	
	/*
	 * 根据逻辑任务ID保存逻辑展示名称
	 */
	String updatePageNameById(String jobId, String pageName);
	
	/**
	 * 动作说明: 获取已均衡校验的数据信息
	 */
	List<SummaryData> getSummaryData(HashMap<String, Object> hm) throws Exception;

	/**
	 * 动作说明：获取所有的type和name数据
	 * @return
	 * @throws Exception
	 */
	Map<String, String> getReportCodeAndExportType() throws Exception;

	/**
	 * 
	 * 方法名: getDataDimensionList
	 * 功能说明: 查询数据维度
	 * 输入输出说明
	 *
	 * @return List<String>
	 */
	public List<String> getDataDimensionList();

	/**
	 * 通过报表代码，目录代码，页面名称获取路径
	 * 输入输出说明
	 *
	 * @return List<ClsExportReportGroupPath>
	 */
	List<ClsExportReportGroupPath> getPathListByReportInfo(String reportCode, String catalogCode, String pageName) throws Exception;

	/**
	 * 
	 * 方法名: isShowSofaReportGroup
	 * 功能说明: 是否展示设备报表勾选
	 * 输入输出说明
	 *
	 * @return String
	 */
	public String isShowSofaReportGroup();
	
	/**
	 * 动作说明: 根据导出类型查询该导出类型下被哪些报表使用
	 * @param reportCode
	 * @param expType
	 * @return
	 */
	List<ClsExportReportGroupPath> getReportPathByReportCode(String reportCode, String expType) throws Exception ;

	/**
	 * 动作说明: 根据导出类型，获取该导出类型的默认路径
	 * @param reportCode
	 * @param expStyle
	 * @return
	 */
	String getPathByPort(String reportCode, String expStyle) throws Exception;

	/**
	 * 动作说明: 显示数据维度，不显示最新的导出格式
	 * @return
	 */
	public String showExpDefaultDataDimension();
	
	/**
	 * method 动作说明: 使用新客户端的导出方式(Intranet + fileData)
	 * @return String
	 */
	public String useNewClienExportMethod();
}
