package com.brabelor.uco.dataintegration.support.trep.deploy.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.uco.dataintegration.support.api.service.IDeployTemplateService;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefine;
import com.brabelor.uco.dataintegration.support.vo.BasicDefineDownloadFileVo;
import com.brabelor.uco.dataintegration.support.vo.BasicDefineUnDeployDelFlagVo;
import com.brabelor.uco.dataintegration.support.vo.BasicdefineFileInfoVo;
import com.brabelor.uco.dataintegration.support.vo.DeployFileVo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据报送 自定义报表配置 读取文件 上传数据
 */
@RestfulSupported
public interface IBasicDefineService extends IDeployTemplateService {

	/**
	 * 查询所有数据
	 * 
	 * @return Pojo
	 */
	List<BasicDefine> queryDetailBasicDefine();

	/**
	 * 动作说明: 根据条件查询数据(详情)
	 * 
	 * @return BasePojo<br/>
	 */
	@SuppressWarnings("rawtypes")
    BasePojo queryBasicDefineByRepCode(String repCode);

	/**
	 * 动作说明: 更新某条描述
	 * 
	 * @param cfgCode
	 * @param desc
	 * @return String 备注<br/>
	 */
	String updateDesc(String cfgCode, String desc);

	/**
	 * method 动作说明: 根据列表依次查询
	 * 
	 * @param repCodes
	 * @return Map<String,String>
	 */
	Map<String, String> queryRepCodeMap(String[] repCodes);

	/**
	 * method 动作说明: 修改导出披率配置
	 * 
	 * @param cfgCode  字段名称
	 * @param exportRate  引入披率配置
	 * @return String
	 */

	public String updateExportRate(String cfgCode, String exportRate);

	/**
	 * method 动作说明: 修改数据
	 * 
	 * @param pojo  表对于POJO
	 * @return String
	 */
	public String updateExpCfg(BasePojo pojo);

	/**
	 * Removes the custom report configurations whose codes are listed in delCfgCodes. The result
	 * is a String, and the sibling methods use that type for a message to show the user. The
	 * interface does not define what happens with an empty or null list, so callers should not
	 * rely on either case.
	 */
	String unInstallCustomCfg(List<String> delCfgCodes);

	/**
	 * 查询所有数据
	 * 
	 * @return List
	 */
	List<BasicDefine> queryAllBasicDefine();

	/***
	 * 动作说明: 根据主表主键查询主表及子表数据
	 * 
	 * @return List
	 */
	List<BasicDefine> queryDetailBasicDefineIgnoreStatus(List<String> colValues);

	/**
	 * 部署基本（自定义报表）
	 * 
	 * @param file    文件
	 * @param discard 部署类型
	 * @return String
	 * @throws Exception 异常
	 */
	@LinkControllerMethod(value = "deployFile", arguTypes = DeployFileVo.class)
	String deployFile(@LinkControllerMethodArgu("templateFile") File file,
			@LinkControllerMethodArgu("coverFlag") String discard) throws Exception;

	/**
	 * 修改数据
	 * 
	 * @param colValues
	 * @param discardType
	 * @return String 弹窗提示信息
	 */
	@LinkControllerMethod(value = "unDeployDelFlag", arguTypes = BasicDefineUnDeployDelFlagVo.class)
	String unDeployDelFlag(
			@LinkControllerMethodArgu("basePojoList") List<com.brabelor.framework.api.common.co.BasePojo> colValues,
			@LinkControllerMethodArgu("delFlag") String discardType);

	/**
	 * method 动作说明: 根据自定义报表配置代码查询导出样式
	 * 
	 * @param cfgCode  自定义报表配置代码
	 * @return HashMap
	 */
	public HashMap<String, String> queryExpStyleByReportCode(String cfgCode)
			throws Exception;

	/**
	 * 动作说明: 获取文件信息
	 * @param catalogCode
	 * @param pageName
	 * @param repCode
	 * @param portCodes
	 * @return HashMap<String,String>
	 */
	@LinkControllerMethod(value = "getFileInfo", arguTypes = BasicdefineFileInfoVo.class)
	HashMap<String, String> getFileInfo(@LinkControllerMethodArgu("c_catalog_code") String catalogCode,
			@LinkControllerMethodArgu("c_page_name") String pageName,
			@LinkControllerMethodArgu("c_report_code") String repCode,
			@LinkControllerMethodArgu("portCodes") List<String> portCodes) throws Exception;

	/**
	 * 外部硬盘 更改文件名称，获取文件信息
	 * @param catalogCode
	 * @param pageName
	 * @param repCode
	 * @param portCode
	 * @return HashMap<String,String>
	 */
	public HashMap<String, String> isFileName(String catalogCode,
			String pageName, String repCode, String portCode) throws Exception;

	/**
	 * method 动作说明: 参数还需要修改
	 * 
	 * @param fileMap
	 */
	void autoDeploy(Map<String, File> fileMap);

	/**
	 * method 动作说明: 压缩包自动加载
	 * 
	 * @param accountInfoCsv
	 */
	void autoDeployZip(List<String> accountInfoCsv);

	/***
	 * 动作说明: 取得该文件
	 * @param basePojo
	 * @param catalogCode
	 * @return FileTrans
	 * @throws Exception
	 */
	@LinkControllerMethod(value = "downloadFile", arguTypes = BasicDefineDownloadFileVo.class)
	FileTrans downloadFile(@LinkControllerMethodArgu("pojo") BasePojo<?> basePojo,
			@LinkControllerMethodArgu("cfgCode") String catalogCode) throws Exception;
}
