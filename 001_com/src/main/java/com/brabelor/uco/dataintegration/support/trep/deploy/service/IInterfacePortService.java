package com.brabelor.uco.dataintegration.support.trep.deploy.service;

import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.CashAcc;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.MergeCfg;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.OrgMgr;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.InterfacePort;
import com.brabelor.uco.dataintegration.support.trep.generate.pojo.ConditionNode;
import com.brabelor.uco.dataintegration.support.vo.BaseQueryInterfacePortsVo;
import com.brabelor.uco.dataintegration.support.vo.GetPortCodeSetVo;
import com.brabelor.uco.dataintegration.support.vo.QueryAllInterfacePortsStrVo;
import com.brabelor.uco.dataintegration.support.vo.QueryAllInterfacePortsVo;
import com.brabelor.uco.dataintegration.support.vo.QueryInterfacePortsVo;
import com.brabelor.uco.dataintegration.support.vo.UpdateInterfacePortExpDateVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据报送 查询页面的显示。
 */
@RestfulSupported
public interface IInterfacePortService extends IServiceBus {

	/**
	 * 取得端口Set
	 * 
	 * @param colValue   报表代码
	 * @param tagetStr   端口代码
	 * @param paramMap  条件值
	 * @return List
	 * @throws Exception 异常
	 */
	@LinkControllerMethod(value = "getPortCodeSet", arguTypes = GetPortCodeSetVo.class)
	List<InterfacePort> getPortCodeSet(@LinkControllerMethodArgu("reportCode") String colValue, @LinkControllerMethodArgu("portCode") String tagetStr,@LinkControllerMethodArgu("conditionMap") Map<String, ConditionNode> paramMap)
			throws Exception;

	/**
	 * 获取查询口配置
	 * 
	 * @param portCode  端口代码
	 * @return object
	 */
	InterfacePort getInterfacePort(String portCode);

	/**
	 * 通过reportCode，portCodes查询查询口配置
	 * @param reportCode 报表代码
	 * @param portCodes  端口值
	 * @return Key：portCode <br/>
	 *         Key：interfacePortobj
	 */
	@LinkControllerMethod(value = "queryInterfacePorts", arguTypes = BaseQueryInterfacePortsVo.class)
	HashMap<String, InterfacePort> queryInterfacePorts(@LinkControllerMethodArgu("reportCode") String reportCode,@LinkControllerMethodArgu("portCodes") List<String> portCodes)
			throws DataAccessException;

	/**
	 * 前端调用，通过reportCode，portCodes获取查询口配置 
	 * @param reportCode    报表代码
	 * @param catalogCode   目录代码
	 * @param pageName      页面名称
	 * @param portCodes     端口值
	 * @return 
	 * Key： portCode   <br/>
	 * Key： interfacePortobj
	 */
	@LinkControllerMethod(value = "queryInterfacePorts", arguTypes = QueryInterfacePortsVo.class)
	HashMap<String, InterfacePort> queryInterfacePorts(@LinkControllerMethodArgu("reportCode") String reportCode,@LinkControllerMethodArgu("catalogCode") String catalogCode,@LinkControllerMethodArgu("pageName") String pageName,@LinkControllerMethodArgu("portCodes") List<String> portCodes) throws Exception;

	/**
	 *通过reportCode 获取查询口配置的产品编号 
	 *@param reportCode  报表代码
	 *@return productNum
	 */
	public String getProductNum(String reportCode ) throws Exception;

	/**
	 *通过reportCode 获取查询口配置的计划编号
	 *@param reportCode
	 *@return planCode
	 */
	String queryPlanCode(String reportCode) throws Exception;

	/**
	 * 查询报表对应的默认端口 不针对目录和逻辑展示页面
	 * @param reportCode 报表代码
	 * @return default InterfacePort Object
	 */
	InterfacePort queryDefaultInterfacePort(String reportCode) throws Exception;

	/**
	 * 根据三个条件获取PortCode
	 * @param catalogCode 目录代码
	 * @param pageName    页面名称
	 * @param reportCode  报表代码
	 */
	@LinkControllerMethod(value = "getPortCodeList", arguTypes = {String.class, String.class, String.class })
	List<String> getPortCodeList(String catalogCode, String pageName, String reportCode);

	/**
	 * 通过报表代码，目录代码 获取端口代码(不区分逻辑展示页面)
	 * @param catalogCode 目录代码
	 * @param reportCode  报表代码
	 */
	@LinkControllerMethod(value = "getPortCodeList", arguTypes = {String.class, String.class })
	List<String> getPortCodeList(String catalogCode,String reportCode );

	
	/**
	 * 获取接口查询口
	 * @param catalogCode   目录代码
	 * @param pageName      页面名称
	 * @param reportCode    报表代码
	 * @param portCode      端口代码
	 * @return 接口查询口
	 */
	InterfacePort queryInterfacePortByReportCodePortCodeCataCode(String catalogCode, String pageName, String reportCode, String portCode);
	
	/**
	 * 获取所有的core账套
	 * @return List<OrgMgr> 账户列表
	 */
	List<OrgMgr> getCacodes() throws Exception;
	
	/**
	 * 获取存储的接口端口合并设置数据
	 * @param interfacePort   接口配置
	 * @return List<MergeCfg>
	 */
	List<MergeCfg> getMergCfgListByInterfacePort(InterfacePort interfacePort);
	
	/**
	 * 根据接口配置，更新接口配置合并端口设置
	 * @param mergeCfgs  合并设置列表
	 * @return String
	 */
	String updateMergeCfg(List<MergeCfg> mergeCfgs);
	
	/**
	 * 删除接口配置合并端口
	 * @param cfgCode
	 * @return
	 */
	String deleteMergeCfg(String cfgCode);

	/**
	 * 动作说明:
	 *按照reportCode,catalogCode priority_type prioritycatalog_code,priority_pagename查询Code
	 * @param reportCode
	 * @return
	 */
	@LinkControllerMethod(value = "getPortCodeList", arguTypes = { String.class })
	List<String> getPortCodeList(String reportCode);
	
	/**
	 * 动作说明:根据传入查询条件，获取不同状态的接口端口
	 * @param reportCode
	 * @param catalogCode
	 * @param pageName
	 * @return
	 */
	List<InterfacePort> getSzInterfacePorts(String reportCode, String catalogCode, String pageName);

	/**
	 * 动作说明: 更新导出文件名称
	 * @param reportCode
	 * @param portCodeList
	 * @param expDate
	 */
	@LinkControllerMethod(value = "UpdateInterfacePortExpDate", arguTypes = UpdateInterfacePortExpDateVo.class)
	void UpdateInterfacePortExpDate(@LinkControllerMethodArgu("reportCode") String reportCode,@LinkControllerMethodArgu("portCodeList")  List<String> portCodeList,@LinkControllerMethodArgu("expDateStr") String expDate);
	
	/**
	 * method 动作说明: 通过接口配置，获取已选择及默认导出结果
	 * @param portCode  
	 * @return HashMap 
	 */
	@LinkControllerMethod(value = "getExpSetByPort", arguTypes = { String.class })
	HashMap<String, String> getExpSetByPort(String portCode) throws Exception;
	
	/*
	 * 根据接口配置，获取设置的多导出结果
	 */
	@LinkControllerMethod(value = "getMulExpByPorts", arguTypes = {List.class})
	String getMulExpByPorts(List<String> portCodes) throws Exception;
	
	@LinkControllerMethod(value = "getMergeSetting", arguTypes = QueryInterfacePortsVo.class)
	HashMap<String, String> getMergeSetting(@LinkControllerMethodArgu("catalogCode") String catalogCode, @LinkControllerMethodArgu("pageName") String pageName, @LinkControllerMethodArgu("portCodes") List<String> portCodes, @LinkControllerMethodArgu("reportCode") String reportCode) throws Exception;
	
	
	/**
	 * This overload shares the "getMulExpByPorts" link name with the List-only version above. The
	 * framework tells them apart only by arguTypes: one takes a QueryInterfacePortsVo and the
	 * other takes a List. Changing either arguTypes value can make the two resolve to the same
	 * route. This version also declares no checked exception, while the List-only version declares
	 * one.
	 */
	@LinkControllerMethod(value = "getMulExpByPorts", arguTypes = QueryInterfacePortsVo.class)
	String getMulExpByPorts(@LinkControllerMethodArgu("catalogCode") String catalogCode, @LinkControllerMethodArgu("pageName") String pageName, @LinkControllerMethodArgu("portCodes") List<String> portCodes, @LinkControllerMethodArgu("reportCode") String reportCode);
	
	/*
	 * 获取接口配置的不同版本接口配置中数据查询时的导出结果和默认结果
	 */
	@LinkControllerMethod(value = "getExpSetByPort", arguTypes = {String.class, String.class, String.class,
			String.class })
	public HashMap<String, String> getExpSetByPort(String catalogCode,
			String pageName, String reportCode, String portCode);
	
	/*
	 * 查询目录下所有接口配置信息
	 */
	@LinkControllerMethod(value = "queryAllReportInterfacePort", arguTypes = QueryAllInterfacePortsVo.class)
	List<InterfacePort> queryAllReportInterfacePort(@LinkControllerMethodArgu("pageName") String pageName, @LinkControllerMethodArgu("catalogCode") String catalogCode, @LinkControllerMethodArgu("reportCode") String reportCode, @LinkControllerMethodArgu("portCodes") List<String> portCodes, @LinkControllerMethodArgu("expDefault") boolean defaultValue);
	
	/**
	 * This is the second "queryAllReportInterfacePort" binding. It differs from the one above only
	 * in the type of expDefault, a String here and a boolean there, and it is selected through
	 * QueryAllInterfacePortsStrVo. Both overloads must keep their own VO in arguTypes, or the link
	 * becomes ambiguous. The String form accepts the flag as text, and this interface does not
	 * define how that text is parsed.
	 */
	@LinkControllerMethod(value = "queryAllReportInterfacePort", arguTypes = QueryAllInterfacePortsStrVo.class)
	List<InterfacePort> queryAllReportInterfacePort(@LinkControllerMethodArgu("pageName") String pageName, @LinkControllerMethodArgu("catalogCode") String catalogCode, @LinkControllerMethodArgu("reportCode") String reportCode, @LinkControllerMethodArgu("portCodes") List<String> portCodes, @LinkControllerMethodArgu("expDefault") String defaultValue);

	/**
	 * 按照账户取到的对应的数据
	 * 方法名: getDataListByPortCode
	 * 输入输出说明
	 *
	 * @param portCode
	 * @param reportCode
	 * @return List<CashAcc>
	 * @throws Exception
	 */
	public List<CashAcc> getDataListByPortCode(String portCode, String reportCode) throws Exception;
}
