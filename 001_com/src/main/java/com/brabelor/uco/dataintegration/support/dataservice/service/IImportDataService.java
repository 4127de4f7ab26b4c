/*
 * Declares the import-side contract on IServiceBus: group and configuration lookups, key-port and
 * path queries, file listings under server paths filtered by name prefixes, date helpers, and
 * copy, delete and update operations. Every method except getDay has a default body that only
 * throws UnsupportedOperationException. An implementing class therefore compiles without
 * overriding them, and a missing override shows up only as a failure at the call. The throws
 * clauses name org.osgi.framework.ServiceException, which extends RuntimeException, so callers are
 * not forced to catch it; it is a different class from the framework ServiceException imported by
 * IImpCfgService.
 */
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
 * arguTypes, so each overload must keep a distinct argument type list. A method with a default
 * body has no implementation in the tree.
 */
@RestfulSupported
public interface IImportDataService extends IServiceBus {

    /**
     * Single-String overload of getAllEnableCfgList; the two-String overload below is bound to the
     * same controller name with arguTypes String and String, and neither labels its parameters
     * with LinkControllerMethodArgu.
     */
    @LinkControllerMethod(value = "getAllEnableCfgList", arguTypes = String.class)
	default List<ImportOperItem> getAllEnableCfgList(String strGroupCode) throws ServiceException {
		// The exception message is the method name, so a failure log shows which default was
		// reached; every default below follows the same pattern.
		throw new UnsupportedOperationException("getAllEnableCfgList");
	}

	/**
	 * getAllEnableCfgList
	 * @param strForm
	 * @param strCfgCode
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getAllEnableCfgList", arguTypes = {String.class, String.class})
	default List<ImportOperItem> getAllEnableCfgList(String strForm, String strCfgCode)
			throws ServiceException {
		throw new UnsupportedOperationException("getAllEnableCfgList");
	}

	/**
	 * @param filePath
	 * @param fileNamePrefixs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileNames", arguTypes = GetServiceFileNamesVo.class)
	default List<String> getServiceFileNames(@LinkControllerMethodArgu("filePath") String filePath, @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException {
		// Single-path form; it shares GetServiceFileNamesVo and the argument names filePath and
		// fileNamePrefixs with the String overload of getServiceFileNamesStrict.
		throw new UnsupportedOperationException("getServiceFileNames");
	}

	/**
	 * 获取某一制定目录文件列表
	 * @param filePath
	 * @param fileNamePrefixs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileListNames", arguTypes = GetServiceFileListNamesVo.class)
	default List<String> getServiceFileListNames(@LinkControllerMethodArgu("filePaths") List<String> filePath,@LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException {
		// Takes a list of paths bound through GetServiceFileListNamesVo as filePaths;
		// getServiceFileDictNames, getServiceFileDictNamesStrict and the list overload of
		// getServiceFileNamesStrict reuse that VO and the same argument names.
		throw new UnsupportedOperationException("getServiceFileListNames");
	}

	/**
	 * getServiceFileDictNames
	 * @param filePathList
	 * @param fileNamePrefixs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileDictNames", arguTypes = GetServiceFileListNamesVo.class)
	default HashMap<String, Long> getServiceFileDictNames(@LinkControllerMethodArgu("filePaths") List<String> filePathList,@LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException {
		// Returns a HashMap from String to Long rather than a list of names, so an override must
		// build a HashMap and not some other Map.
		throw new UnsupportedOperationException("getServiceFileDictNames");
	}

	/**
	 * @param groupCode
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getCfgGroupInfo", arguTypes = String.class)
	default List<ImpCfgGroup> getCfgGroupInfo(String groupCode) throws ServiceException {
		// The one-argument getCfgGroupInfo returns a list, while the two- and three-argument
		// overloads return a single ImpCfgGroup; all three share the controller name
		// getCfgGroupInfo.
		throw new UnsupportedOperationException("getCfgGroupInfo");
	}

	/**
	 * 制定日期获取任务执行配置信息
	 * getExeCfgGroupInfo
	 * @param strDate
	 * @return
	 */
	default List<ImpCfgGroup> getExeCfgGroupInfo(String strDate)throws ServiceException {
		// Not annotated with LinkControllerMethod; getExeCfgGroupsInfo takes the same String but
		// returns a HashMap of group lists and declares the checked Exception instead.
		throw new UnsupportedOperationException("getExeCfgGroupInfo");
	}

	/**
	 * getCfgGroupInfo
	 * @param groupcode
	 * @param cfgCode
	 * @return
	 */
	@LinkControllerMethod(value = "getCfgGroupInfo", arguTypes = {String.class, String.class})
	default ImpCfgGroup getCfgGroupInfo(String groupcode, String cfgCode) throws ServiceException {
		throw new UnsupportedOperationException("getCfgGroupInfo");
	}

	/**
	 * 根据业务日期获取相应组合日期时候的配置
	 * getCfgGroupInfo
	 * @param groupcode
	 * @param cfgCode
	 * @param bizDate
	 * @return
	 */
	@LinkControllerMethod(value = "getCfgGroupInfo", arguTypes = {String.class, String.class, String.class})
	default ImpCfgGroup getCfgGroupInfo(String groupcode, String cfgCode, String bizDate) throws ServiceException {
		// Three-String overload; its arguTypes array has one entry per parameter, so adding or
		// removing a parameter means changing that array too.
		throw new UnsupportedOperationException("getCfgGroupInfo");
	}

	/**
	 * getAllGroup
	 * @return
	 */
	public default List<ImpCfgGroup> getAllGroup() throws ServiceException {
		// Takes no arguments and, like getAllKeyPortMap, has no controller binding.
		throw new UnsupportedOperationException("getAllGroup");
	}

	/**
	 * getCfgGroupFile
	 * @param strGroup
	 * @param strCfg
	 * @return
	 */
	default ImpCfgGroupFile getCfgGroupFile(String strGroup, String strCfg) throws ServiceException {
		// Returns one ImpCfgGroupFile for a group and configuration pair; getCfgGroupFileByGroup
		// instead returns a map of them for one group.
		throw new UnsupportedOperationException("getCfgGroupFile");
	}

	/**
	 * updateDefPath
	 * @param paths
	 * @return
	 */
	default String updateDefPath(List<ImpCfgGroupPath> paths) throws ServiceException {
		throw new UnsupportedOperationException("updateDefPath");
	}

	/**
	 * getAllKeyPort
	 * @param strGroupCode
	 * @param strCfgCode
	 * @return
	 */
	public default List<KeyPort> getAllKeyPort(String strGroupCode, String strCfgCode) throws ServiceException {
		// List form filtered by group and configuration code; getAllKeyPortMap takes no arguments
		// and returns KeyPort lists in a Map keyed by String.
		throw new UnsupportedOperationException("getAllKeyPort");
	}

	/**
	 * updateFileList
	 * @param strGroupCode
	 * @param strCfgCode
	 * @param strFileName
	 * @return
	 */
	public default String updateFileList(String strGroupCode, String strCfgCode, String strFileName)throws ServiceException {
		throw new UnsupportedOperationException("updateFileList");
	}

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
	default HashMap<String, List<ImpCfgGroup>> getExeCfgGroupsInfo(String strDate)throws Exception {
		// Declares the checked Exception, so callers must handle it, unlike the methods that throw
		// the unchecked ServiceException.
		throw new UnsupportedOperationException("getExeCfgGroupsInfo");
	}

	/**
	 * This overload binds arguTypes to the raw List class and has no LinkControllerMethodArgu. The
	 * overload below binds GetPathFileInfoVo, whose argument names lstPath and checkUnExistPath
	 * differ from the Java parameter names strKey and isChcek.
	 */
	@LinkControllerMethod(value = "getPathFileInfo", arguTypes = List.class)
	public default HashMap<String, SimplePathInfo> getPathFileInfo(List<String> strKey) {
		throw new UnsupportedOperationException("getPathFileInfo");
	}

	/**
	 * 获取路径文件信息
	 * @param strKey 路径key值
	 * @param isChcek 是否验证路径存在
	 * @return
	 */
	@LinkControllerMethod(value = "getPathFileInfo", arguTypes = GetPathFileInfoVo.class)
	public default HashMap<String, SimplePathInfo> getPathFileInfo(@LinkControllerMethodArgu("lstPath") List<String> strKey, @LinkControllerMethodArgu("checkUnExistPath") String isChcek) {
		// The check flag is a String, not a boolean, so which values count as true is left to the
		// implementation.
		throw new UnsupportedOperationException("getPathFileInfo");
	}

	/**
	 * deleteByGroupCode
	 * @param strGroupCode
	 * @return
	 */
	default String deleteByGroupCode(String strGroupCode)throws Exception {
		throw new UnsupportedOperationException("deleteByGroupCode");
	}

	/**
	 * 根据cfgcode 查找所属组
	 * @param strCfgCode
	 * @return
	 */
	default List<String> queryGroupCodeByCFGCode(String strCfgCode) throws Exception {
		throw new UnsupportedOperationException("queryGroupCodeByCFGCode");
	}

	/**
	 * 检测临时表是否存在
	 * @param lstTableName
	 */
	default String checkTempTable(List<String> lstTableName) {
		throw new UnsupportedOperationException("checkTempTable");
	}

	/**
	 * 返回不存在目录的个数
	 * @param lstPath
	 * @return
	 */
	default String getPathUnExistCount(List<String> lstPath) {
		// The count comes back as a String, so callers must parse it to use it as a number.
		throw new UnsupportedOperationException("getPathUnExistCount");
	}


	/**
	 * 复制数据配置信息
	 * @param lstCfg
	 * @param groupPath
	 */
	@LinkControllerMethod(value = "copyCfgInfo", arguTypes = CopyCfgInfoVo.class)
	default String copyCfgInfo(@LinkControllerMethodArgu("cfgItemList") List<ImportOperItem> lstCfg, @LinkControllerMethodArgu("targetGroupItem") ImportOperItem groupPath) {
		// Bound through CopyCfgInfoVo: the list of items arrives as cfgItemList and the single
		// target as targetGroupItem.
		throw new UnsupportedOperationException("copyCfgInfo");
	}

	public default Map<String, List<KeyPort>> getAllKeyPortMap() {
		throw new UnsupportedOperationException("getAllKeyPortMap");
	}

	default String showAreaA() {
		throw new UnsupportedOperationException("showAreaA");
	}

	default Map<String, String> getAllKeyWordDesc() {
		throw new UnsupportedOperationException("getAllKeyWordDesc");
	}

	public default Map<String, ImpCfgGroupFile> getCfgGroupFileByGroup(String groupCode) {
		throw new UnsupportedOperationException("getCfgGroupFileByGroup");
	}

	/**
	 * Takes generic BasePojo objects rather than a specific type, so any narrower type must be
	 * recovered by the override.
	 */
	default String updateCheckInfo(List<BasePojo> pojos) throws Exception {
		throw new UnsupportedOperationException("updateCheckInfo");
	}

	/**
	 * Three arguments are bound through ArrivedIntListVo as intList, bizDate and exeDate; the
	 * result is a HashMap from String to lists of String.
	 */
	@LinkControllerMethod(value = "queryArrivedIntListByDateAndIntList", arguTypes = ArrivedIntListVo.class)
	public default HashMap<String, List<String>> queryArrivedIntListByDateAndIntList(@LinkControllerMethodArgu("intList") List<String> intList, @LinkControllerMethodArgu("bizDate") String bizDate, @LinkControllerMethodArgu("exeDate") String exeDate) {
		throw new UnsupportedOperationException("queryArrivedIntListByDateAndIntList");
	}

	/**
	 * getServiceFileDictNamesStrict
	 * @param filePathList
	 * @param fileNamePrefixs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileDictNamesStrict", arguTypes = GetServiceFileListNamesVo.class)
	default HashMap<String, Long> getServiceFileDictNamesStrict(@LinkControllerMethodArgu("filePaths") List<String> filePathList,
										  @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs)throws ServiceException {
		// Strict variant of getServiceFileDictNames with the same VO, the same argument names and
		// the same HashMap of String to Long result.
		throw new UnsupportedOperationException("getServiceFileDictNamesStrict");
	}

	/**
	 * getServiceFileDictNamesStrictBatch
	 * @param filePath
	 * @param fileNamePrefixs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileDictNamesStrictBatch", arguTypes = GetServiceFilePathWrapperVo.class)
	default List<FilePathWrapper> getServiceFileDictNamesStrictBatch(@LinkControllerMethodArgu("filePaths") List<FilePathWrapper> filePath, @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException {
		// The batch variants take FilePathWrapper objects instead of plain path strings and return
		// a list of wrappers; this one and getServiceFileDictNamesBatch both bind
		// GetServiceFilePathWrapperVo.
		throw new UnsupportedOperationException("getServiceFileDictNamesStrictBatch");
	}

	@LinkControllerMethod(value = "getServiceFileDictNamesBatch", arguTypes = GetServiceFilePathWrapperVo.class)
	default List<FilePathWrapper> getServiceFileDictNamesBatch(@LinkControllerMethodArgu("filePaths") List<FilePathWrapper> filePaths, @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException {
		throw new UnsupportedOperationException("getServiceFileDictNamesBatch");
	}

	/**
	 * getServiceFileNamesStrict
	 * @param filePath
	 * @param fileNamePrefixs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileNamesStrict", arguTypes = GetServiceFileListNamesVo.class)
	default List<String> getServiceFileNamesStrict(@LinkControllerMethodArgu("filePaths") List<String> filePath, @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException {
		// List overload of getServiceFileNamesStrict, bound to GetServiceFileListNamesVo; the
		// overload below takes a single path through GetServiceFileNamesVo, so the VO type alone
		// decides which one a controller call reaches.
		throw new UnsupportedOperationException("getServiceFileNamesStrict");
	}

	/**
	 * @param strPath
	 * @param lstPrefix
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "getServiceFileNamesStrict", arguTypes = GetServiceFileNamesVo.class)
	default List<String> getServiceFileNamesStrict(@LinkControllerMethodArgu("filePath") String strPath, @LinkControllerMethodArgu("fileNamePrefixs") List<String> lstPrefix) throws ServiceException {
		throw new UnsupportedOperationException("getServiceFileNamesStrict");
	}

	/**
	 * Takes no arguments and returns a String; getDefaultSearchFromServer, getCheckInvalidPath and
	 * isCkeckFileNameDate have the same shape.
	 */
	default String getDefaultMatchType() {
		throw new UnsupportedOperationException("getDefaultMatchType");
	}

	/**
	 * 文件下载
	 * @param strFileName
	 * @return
	 * @throws Exception
	 */
	default String download(String strFileName) throws Exception {
		// Declares the checked Exception and returns a String for a file name, unlike
		// IImpCfgService.downloadFile, which returns a FileTrans.
		throw new UnsupportedOperationException("download");
	}

	default String getDefaultSearchFromServer() {
		throw new UnsupportedOperationException("getDefaultSearchFromServer");
	}

	default String getCheckInvalidPath() {
		throw new UnsupportedOperationException("getCheckInvalidPath");
	}

	/**
	 * Takes a plain array of cfgCodes, not a list, and declares the checked Exception; the result
	 * maps String to String.
	 */
	default Map<String, String> getGroupCodesByCfgCodes(String[] cfgCodes) throws Exception {
		throw new UnsupportedOperationException("getGroupCodesByCfgCodes");
	}

	/**
	 * Returns a list of String for one file name, while getAllDateFormat returns a list of String
	 * and takes no input.
	 */
	default List<String> getFileNameDate(String fileName) {
		throw new UnsupportedOperationException("getFileNameDate");
	}

	default List<String> getAllDateFormat() {
		throw new UnsupportedOperationException("getAllDateFormat");
	}

	default String isCkeckFileNameDate() {
		throw new UnsupportedOperationException("isCkeckFileNameDate");
	}
}
