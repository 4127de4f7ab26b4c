package com.brabelor.uco.dataintegration.support.api.config.service;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.api.config.pojo.DataIntegrationConfig;

import java.util.List;

/**
 * Exposed through the framework's REST support, so each method here is reachable as an endpoint.
 */
@RestfulSupported
public interface IDataIntegrationConfigService {

	/**
	 * 读取配置
	 * @return
	 */
	DataIntegrationConfig readDIConfig();
	
	/**
	 * 获取串号列
	 * @return
	 */
	List<String> getSerialCfgCodes();
	
	/**
	 * 读取文件黑名单
	 * @return
	 */
	List<String> getExcludeExtentions();
	
	/**
	 * 读取导入界面A区是否显示配置
	 * @return
	 */
	String showAreaA();
	
	/**
	 * 导入文件的默认匹配规则
	 * @return
	 */
	String getDefaultMatchType();
	
	/**
	 * 界面数据从服务器获取还是从数据库获取
	 * @return
	 */
	String getDefaultSearchFromServer();
	
	/**
	 * 无效路径检查
	 * @return
	 */
	String getCheckInvalidPath();
	
	/**
	 * 需要添加不生成数据选项的系列化接口
	 * @return
	 */
	String getExportSerialReportCodes();
	/**
	 * 是否启用导出自动部署
	 * @return
	 */
	boolean getExportAutoDeploy();
	
	/**
	 * 是否启用导入自动部署
	 * @return
	 */
	boolean getImportAutoDeploy();

	/**
	 * 日期格式敏感字符及其格式
	 * @return
	 */
    List<String> getDateFormateConfig();
    
    /**
     * Unlike its neighbours this method carries no comment of its own; it returns the patterns as
     * a list.
     */
    List<String> getDateParsePatterns();
    
    /**
     * 是否检查文件日期
     * @return
     */
    boolean getImportCheckFileDate();
    
    /**
     * 需要分发的系列接口报表代码
     * @return
     */
    List<String> getExportDistributedSerialReportCodes();
}
