/*
 * Declares the contract for ImpCfg records on top of what IDeployTemplateService already declares.
 * It covers lookups by code or by user and file name, listing, and the deploy, undeploy,
 * auto-deploy and download of configuration files. Five methods carry LinkControllerMethod, each
 * naming a controller method and one VO class, with LinkControllerMethodArgu labelling every
 * parameter. Checked exceptions differ by method: some declare the framework ServiceException,
 * some plain Exception, and some none, so an implementation may only throw checked exceptions
 * where its signature allows.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.uco.dataintegration.support.api.service.IDeployTemplateService;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfg;
import com.brabelor.uco.dataintegration.support.vo.DeployFileVo;
import com.brabelor.uco.dataintegration.support.vo.ImpCfgDownloadFileVo;
import com.brabelor.uco.dataintegration.support.vo.ImpCfgUnDeployVo;
import com.brabelor.uco.dataintegration.support.vo.SendNoFileMsgBatchVo;

import java.io.File;
import java.util.List;
import java.util.Map;

@RestfulSupported
public interface IImpCfgService extends IDeployTemplateService {

    /**
     * Returns a single ImpCfg for one configuration code, while getCfgByCodesIgnoreStatus takes a
     * list of codes, returns a list and declares no checked exception.
     */
    public ImpCfg getImpCfgInfo(String cfgCode) throws ServiceException;

	/**
	 * @param strUserCode
	 * @param strFileName
	 * @return
	 */
	public List<ImpCfg> getCfgInfoList(String strUserCode, String strFileName) throws ServiceException;

	String judgeDeployFileExists(String fileName) throws Exception;

	/**
	 * 是否是插件  isPlugin
	 * @param cfgCode
	 * @return
	 */
	String isPlugin(String cfgCode) throws Exception;

	/**
	 * 获取串型表达式的所有cfgCode  getSerialCfgCodes
	 * @return
	 */
	List<String> getSerialCfgCodes()throws Exception ;

	List<String> getExcludeExtentions() throws  ServiceException;

	/**
	 * checkIndexInfo
	 * @param fileSharePathes
	 * @return
	 */
	List<String> checkIndexInfo(List<String> fileSharePathes) throws ServiceException;

    List<ImpCfg> getCfgByCodesIgnoreStatus(List<String> addCfgCodes);

	String sendMsgForNoFile(String strUserCode, String fileName, String cfgCode, String strIdfName);

	/**
	 * Batch form of sendMsgForNoFile taking a list of strings; its three arguments are bound
	 * through SendNoFileMsgBatchVo under the names userCode, msgList and C_IDF_NAME.
	 */
	@LinkControllerMethod(value = "sendMsgForNoFileBatch", arguTypes = SendNoFileMsgBatchVo.class)
	String sendMsgForNoFileBatch(@LinkControllerMethodArgu("userCode") String strUserCode,
								 @LinkControllerMethodArgu("msgList") List<String> msgList,
								 @LinkControllerMethodArgu("C_IDF_NAME") String strIdfName);


	/**
	 * queryAllImpCfg
	 *
	 * @return
	 */
	List<ImpCfg> queryAllImpCfg();

	String unInstallCustomCfg(List<String> cfgCodes);

	/**
	 * deployFile and webDeployFile have identical signatures, and both bind DeployFileVo with the
	 * names templateFile and coverFlag, so a change to one binding has to be mirrored in the other
	 * to keep them alike.
	 */
	@LinkControllerMethod(value = "deployFile", arguTypes = DeployFileVo.class)
	String deployFile(@LinkControllerMethodArgu("templateFile") File file, @LinkControllerMethodArgu("coverFlag") String coverFlag) throws Exception;

	/**
	 * unDeployDelFlag
	 * @param basePojoList
	 * @param delFlag
	 * @return
	 * @throws Exception
	 */
	@LinkControllerMethod(value = "unDeployDelFlag", arguTypes = ImpCfgUnDeployVo.class)
	String unDeployDelFlag(@LinkControllerMethodArgu("basePojoList") List<BasePojo> basePojoList, @LinkControllerMethodArgu("delFlag") String delFlag) throws Exception;

    String createOrUpdateImpCfgDeployFile(List<BasePojo> deployPojos);

	/**
	 * defaultPathType
	 * @param cfgCode
	 * @return
	 * @throws Exception
	 */

	String defaultPathType(String cfgCode) throws Exception;

	/**
	 * Takes a map of named template files, while autoDeployZip takes only file names; neither
	 * returns a status string, unlike deployFile and webDeployFile.
	 */
	void autoDeploy(Map<String, File> templeteFileMap);

	@LinkControllerMethod(value = "webDeployFile", arguTypes = DeployFileVo.class)
	String webDeployFile(@LinkControllerMethodArgu("templateFile") File file, @LinkControllerMethodArgu("coverFlag") String coverFlag) throws Exception;

	/**
	 * 下载文件
	 * @param impCfg
	 * @param cfgCode
	 * @return
	 * @throws Exception
	 */
	@LinkControllerMethod(value = "downloadFile", arguTypes = ImpCfgDownloadFileVo.class)
	FileTrans downloadFile(@LinkControllerMethodArgu("pojo") BasePojo impCfg, @LinkControllerMethodArgu("cfgCode") String cfgCode) throws Exception;

	void autoDeployZip(List<String> fileNames);
}
