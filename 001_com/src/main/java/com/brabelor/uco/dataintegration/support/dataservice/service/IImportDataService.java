package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.FilePathWrapper;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfgGroup;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfgGroupFile;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfgGroupPath;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImportOperItem;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.KeyPort;
import com.brabelor.uco.dataintegration.support.imp.bizoper.pojo.SimplePathInfo;
import com.brabelor.uco.dataintegration.support.vo.ArrivedIntListVo;
import com.brabelor.uco.dataintegration.support.vo.CopyCfgInfoVo;
import com.brabelor.uco.dataintegration.support.vo.GetPathFileInfoVo;
import com.brabelor.uco.dataintegration.support.vo.GetServiceFileListNamesVo;
import com.brabelor.uco.dataintegration.support.vo.GetServiceFileNamesVo;
import com.brabelor.uco.dataintegration.support.vo.GetServiceFilePathWrapperVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.ServiceException;

/**
 * Marked RestfulSupported. Several controller methods share one name and are told apart only by
 * arguTypes, so each overload must keep a distinct argument type list.
 */
@RestfulSupported
public interface IImportDataService extends IServiceBus {

    /**
     * Shares the name getAllEnableCfgList with the two-String overload below. The single
     * String.class in arguTypes is what picks this one.
     */
    @LinkControllerMethod(value = "getAllEnableCfgList", arguTypes = String.class)
	List<ImportOperItem> getAllEnableCfgList(String strGroupCode) throws ServiceException;

	/**
	 * getAllEnableCfgList
	 * @param strForm
	 * @param strCfgCode
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getAllEnableCfgList", arguTypes = {String.class, String.class})
	List<ImportOperItem> getAllEnableCfgList(String strForm, String strCfgCode)
			throws ServiceException;

	/**
	 * @param filePath
	 * @param fileNamePrefixs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileNames", arguTypes = GetServiceFileNamesVo.class)
	List<String> getServiceFileNames(@LinkControllerMethodArgu("filePath") String filePath, @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException;

	/**
	 * 获取某一制定目录文件列表
	 * @param filePath
	 * @param fileNamePrefixs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileListNames", arguTypes = GetServiceFileListNamesVo.class)
	List<String> getServiceFileListNames(@LinkControllerMethodArgu("filePaths") List<String> filePath,@LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException;

	/**
	 * getServiceFileDictNames
	 * @param filePathList
	 * @param fileNamePrefixs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileDictNames", arguTypes = GetServiceFileListNamesVo.class)
	HashMap<String, Long> getServiceFileDictNames(@LinkControllerMethodArgu("filePaths") List<String> filePathList,@LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException;

	/**
	 * @param groupCode
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getCfgGroupInfo", arguTypes = String.class)
	List<ImpCfgGroup> getCfgGroupInfo(String groupCode) throws ServiceException;

	/**
	 * 制定日期获取任务执行配置信息
	 * getExeCfgGroupInfo
	 * @param strDate
	 * @return
	 */
	List<ImpCfgGroup> getExeCfgGroupInfo(String strDate)throws ServiceException;

	/**
	 * getCfgGroupInfo
	 * @param groupcode
	 * @param cfgCode
	 * @return
	 */
	@LinkControllerMethod(value = "getCfgGroupInfo", arguTypes = {String.class, String.class})
	ImpCfgGroup getCfgGroupInfo(String groupcode, String cfgCode) throws ServiceException;

	/**
	 * 根据业务日期获取相应组合日期时候的配置
	 * getCfgGroupInfo
	 * @param groupcode
	 * @param cfgCode
	 * @param bizDate
	 * @return
	 */
	@LinkControllerMethod(value = "getCfgGroupInfo", arguTypes = {String.class, String.class, String.class})
	ImpCfgGroup getCfgGroupInfo(String groupcode, String cfgCode, String bizDate) throws ServiceException;

	/**
	 * getAllGroup
	 * @return
	 */
	public List<ImpCfgGroup> getAllGroup() throws ServiceException;

	/**
	 * getCfgGroupFile
	 * @param strGroup
	 * @param strCfg
	 * @return
	 */
	ImpCfgGroupFile getCfgGroupFile(String strGroup, String strCfg) throws ServiceException;

	/**
	 * updateDefPath
	 * @param paths
	 * @return
	 */
	String updateDefPath(List<ImpCfgGroupPath> paths) throws ServiceException;

	/**
	 * getAllKeyPort
	 * @param strGroupCode
	 * @param strCfgCode
	 * @return
	 */
	public List<KeyPort> getAllKeyPort(String strGroupCode, String strCfgCode) throws ServiceException;

	/**
	 * updateFileList
	 * @param strGroupCode
	 * @param strCfgCode
	 * @param strFileName
	 * @return
	 */
	public String updateFileList(String strGroupCode, String strCfgCode, String strFileName)throws ServiceException;

	/**
	 * 根据利率、工作日(利率、工作日在月份中是第几天)，获取当前日期
	 * getDay
	 * @param strRate
	 * @param strWorkDay
	 * @param strDate
	 * @param strMonth
	 * @return
	 */
	String getDay(String strRate, String strWorkDay, String strDate, String strMonth)throws ServiceException;

	/**
	 * 获取制定日期
	 * getExeCfgGroupsInfo
	 * @param strDate
	 * @return
	 */
	HashMap<String, List<ImpCfgGroup>> getExeCfgGroupsInfo(String strDate)throws Exception;

	/**
	 * This overload takes only the path list. The two-argument form below adds checkUnExistPath,
	 * bound from GetPathFileInfoVo.
	 */
	@LinkControllerMethod(value = "getPathFileInfo", arguTypes = List.class)
	public HashMap<String, SimplePathInfo> getPathFileInfo(List<String> strKey);

	/**
	 * 获取路径文件信息
	 * @param strKey 路径key值
	 * @param isChcek 是否验证路径存在
	 * @return
	 */
	@LinkControllerMethod(value = "getPathFileInfo", arguTypes = GetPathFileInfoVo.class)
	public HashMap<String, SimplePathInfo> getPathFileInfo(@LinkControllerMethodArgu("lstPath") List<String> strKey, @LinkControllerMethodArgu("checkUnExistPath") String isChcek);

	/**
	 * deleteByGroupCode
	 * @param strGroupCode
	 * @return
	 */
	String deleteByGroupCode(String strGroupCode)throws Exception;

	/**
	 * 根据cfgcode 查找所属组
	 * @param strCfgCode
	 * @return
	 */
	List<String> queryGroupCodeByCFGCode(String strCfgCode) throws Exception;

	/**
	 * 检测临时表是否存在
	 * @param lstTableName
	 */
	String checkTempTable(List<String> lstTableName);

	/**
	 * 返回不存在目录的个数
	 * @param lstPath
	 * @return
	 */
	String getPathUnExistCount(List<String> lstPath);


	/**
	 * 复制数据配置信息
	 * @param lstCfg
	 * @param groupPath
	 */
	@LinkControllerMethod(value = "copyCfgInfo", arguTypes = CopyCfgInfoVo.class)
	String copyCfgInfo(@LinkControllerMethodArgu("cfgItemList") List<ImportOperItem> lstCfg, @LinkControllerMethodArgu("targetGroupItem") ImportOperItem groupPath);

	public Map<String, List<KeyPort>> getAllKeyPortMap();

	String showAreaA();

	Map<String, String> getAllKeyWordDesc();

	public Map<String, ImpCfgGroupFile> getCfgGroupFileByGroup(String groupCode);

	String updateCheckInfo(List<BasePojo> pojos) throws Exception;

	/**
	 * intList, bizDate and exeDate are bound by name from ArrivedIntListVo. The dates are passed
	 * as Strings.
	 */
	@LinkControllerMethod(value = "queryArrivedIntListByDateAndIntList", arguTypes = ArrivedIntListVo.class)
	public HashMap<String, List<String>> queryArrivedIntListByDateAndIntList(@LinkControllerMethodArgu("intList") List<String> intList, @LinkControllerMethodArgu("bizDate") String bizDate, @LinkControllerMethodArgu("exeDate") String exeDate);

	/**
	 * getServiceFileDictNamesStrict
	 * @param filePathList
	 * @param fileNamePrefixs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileDictNamesStrict", arguTypes = GetServiceFileListNamesVo.class)
	HashMap<String, Long> getServiceFileDictNamesStrict(@LinkControllerMethodArgu("filePaths") List<String> filePathList,
										  @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs)throws ServiceException;

	/**
	 * getServiceFileDictNamesStrictBatch
	 * @param filePath
	 * @param fileNamePrefixs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileDictNamesStrictBatch", arguTypes = GetServiceFilePathWrapperVo.class)
	List<FilePathWrapper> getServiceFileDictNamesStrictBatch(@LinkControllerMethodArgu("filePaths") List<FilePathWrapper> filePath, @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException;

	/**
	 * Takes FilePathWrapper entries and returns FilePathWrapper entries, so several paths are
	 * handled in one call.
	 */
	@LinkControllerMethod(value = "getServiceFileDictNamesBatch", arguTypes = GetServiceFilePathWrapperVo.class)
	List<FilePathWrapper> getServiceFileDictNamesBatch(@LinkControllerMethodArgu("filePaths") List<FilePathWrapper> filePaths, @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException;

	/**
	 * getServiceFileNamesStrict
	 * @param filePath
	 * @param fileNamePrefixs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileNamesStrict", arguTypes = GetServiceFileListNamesVo.class)
	List<String> getServiceFileNamesStrict(@LinkControllerMethodArgu("filePaths") List<String> filePath, @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException;

	/**
	 * @param strPath
	 * @param lstPrefix
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileNamesStrict", arguTypes = GetServiceFileNamesVo.class)
	List<String> getServiceFileNamesStrict(@LinkControllerMethodArgu("filePath") String strPath, @LinkControllerMethodArgu("fileNamePrefixs") List<String> lstPrefix) throws ServiceException;

	String getDefaultMatchType();

	/**
	 * 文件下载
	 * @param strFileName
	 * @return
	 * @throws Exception
	 */
	String download(String strFileName) throws Exception;

	String getDefaultSearchFromServer();

	String getCheckInvalidPath();

	Map<String, String> getGroupCodesByCfgCodes(String[] cfgCodes) throws Exception;

	List<String> getFileNameDate(String fileName);

	List<String> getAllDateFormat();

	String isCkeckFileNameDate();
}
