package com.brabelor.uco.dataintegration.support.trep.deploy.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.task.xmlPojo.TaskDynamicData;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.ReportPath;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.ReportPathDetail;

import java.util.List;

/**
 * 动作说明: 数据报送 文件导出路径配置
 */
@RestfulSupported
public interface IExportPathConfigService extends IServiceBus {

	/**
	 * method 动作说明: 查询接口数据
	 * @return List<TaskDynamicData>
	 * */
	List<TaskDynamicData> queryInterface();

	/**
	 * 动作说明: 新增页面显示的类别
	 * @return List<String>
	 */
	List<String> queryAllSetDisPlayCode();
	
	/**
	 * method 动作说明: 新增数据
	 * @param reportPathDatas
	 * @return String
	 * */
	String saveExportPathConfigWithPort(List<ReportPath> reportPathDatas);

	/**
	 * method 动作说明: 查询导出路径配置明细
	 * @param catalogCode
	 * @return List<ReportPathDetail>
	 * */
	List<ReportPathDetail> queryExportPathConfigDetail(String catalogCode);

	/**
	 * 动作说明: 查询显示数据 
	 * @param reportCode 
	 * @param pageName
	 * @param catalogCode
	 * @return String
	 * */
	String queryExpPortConfigPath(String reportCode, String pageName, String catalogCode);

}
