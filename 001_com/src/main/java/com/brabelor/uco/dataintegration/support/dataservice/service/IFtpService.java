/*
 * Contract for FTP and SFTP file work. Every method takes the connection settings as a HashMap of
 * strings, named p, hm or ftpCfg. It covers checking the connection, listing names under
 * directories filtered by name prefixes (as a list or as a name-to-Long map, each with a Strict
 * form), downloading, and uploading named files from a source path. getFtpInfo returns that same
 * map type from an export code and a user code.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.uco.dataintegration.support.vo.DownloadFtpFileToPathVo;
import com.brabelor.uco.dataintegration.support.vo.DownloadFtpFileVo;
import com.brabelor.uco.dataintegration.support.vo.GetFtpFileNamesVo;
import com.brabelor.uco.dataintegration.support.vo.UploadFtpFileVo;

import java.util.HashMap;
import java.util.List;

import org.osgi.framework.ServiceException;

/**
 * The two downloadFtpFile overloads share one link name and are told apart only by
 * DownloadFtpFileVo versus DownloadFtpFileToPathVo. The four listing methods all reuse
 * GetFtpFileNamesVo with the keys ftpCfg, filePaths and fileNamePrefixs. getFtpFileNames binds its
 * Java parameters hm and paths under those keys. checkConnect, uploadFtpFile and downloadSFtpFile
 * declare no checked exception, so their failures can only show as unchecked exceptions or in a
 * returned value.
 */
public interface IFtpService {

    /**
     * 测试和FTP的连接。
     *
     * @param p
     * @return
     */
    String checkConnect(HashMap<String, String> p);


    /**
     * 获得指定目录下的全部文件名称。
     *
     * @param hm
     * @param paths
     * @param fileNamePrefixs
     * @return
     * @throws ServiceException
     */
    @LinkControllerMethod(value = "getFtpFileNames", arguTypes = GetFtpFileNamesVo.class)
    List<String> getFtpFileNames(@LinkControllerMethodArgu("ftpCfg") HashMap<String, String> hm,
				 @LinkControllerMethodArgu("filePaths") List<String> paths,
				 @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException;

    /**
     * 从FTP上下载文件。
     *
     * @param hm
     * @param filePath
     * @param cfgCode
     * @param date
     * @param userCode
     * @return
     * @throws Exception
     */
    @LinkControllerMethod(value = "downloadFtpFile", arguTypes = DownloadFtpFileVo.class)
    String downloadFtpFile(@LinkControllerMethodArgu("ftpCfg") HashMap<String, String> hm,
			   @LinkControllerMethodArgu("filePath") String filePath,
			   @LinkControllerMethodArgu("cfgCode") String cfgCode,
			   @LinkControllerMethodArgu("date") String date,
			   @LinkControllerMethodArgu("userCode") String userCode) throws Exception;

    /**
     * 从FTP上下载文件。
     *
     * @param hm
     * @param filePath
     * @param cfgCode
     * @param date
     * @param userCode
     * @return
     * @throws Exception
     */
    @LinkControllerMethod(value = "doDownloadFtpFile", arguTypes = DownloadFtpFileVo.class)
    String doDownloadFtpFile(@LinkControllerMethodArgu("ftpCfg") HashMap<String, String> hm,
			     @LinkControllerMethodArgu("filePath") String filePath,
			     @LinkControllerMethodArgu("cfgCode") String cfgCode,
			     @LinkControllerMethodArgu("date") String date,
			     @LinkControllerMethodArgu("userCode") String userCode) throws Exception;

    /**
     * 获取FTP上指定目录的文件信息。
     *
     * @param ftpCfg
     * @param filePaths
     * @param fileNamePrefixs
     * @return
     * @throws ServiceException
     */
    @LinkControllerMethod(value = "getFtpFileDictNames", arguTypes = GetFtpFileNamesVo.class)
    HashMap<String, Long> getFtpFileDictNames(@LinkControllerMethodArgu("ftpCfg") HashMap<String, String> ftpCfg,
					      @LinkControllerMethodArgu("filePaths") List<String> filePaths,
					      @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs) throws ServiceException;


    /**
     * 获得指定目录下的全部文件名称。
     *
     * @param ftpCfg
     * @param filePaths
     * @param fileNamePrefixs
     * @return
     * @throws ServiceException
     */
    @LinkControllerMethod(value = "getFtpFileNamesStrict", arguTypes = GetFtpFileNamesVo.class)
    List<String> getFtpFileNamesStrict(@LinkControllerMethodArgu("ftpCfg") HashMap<String, String> ftpCfg,
				       @LinkControllerMethodArgu("filePaths") List<String> filePaths,
				       @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs)
	    throws ServiceException;

    /**
     * 获得指定目录下的全部文件名称。
     *
     * @param ftpCfg
     * @param filePaths
     * @param fileNamePrefixs
     * @return
     * @throws ServiceException
     */
    @LinkControllerMethod(value = "getFtpFileDictNamesStrict", arguTypes = GetFtpFileNamesVo.class)
    HashMap<String, Long> getFtpFileDictNamesStrict(@LinkControllerMethodArgu("ftpCfg") HashMap<String, String> ftpCfg,
						    @LinkControllerMethodArgu("filePaths") List<String> filePaths,
						    @LinkControllerMethodArgu("fileNamePrefixs") List<String> fileNamePrefixs)
	    throws ServiceException;

    /**
     * Has no controller link and no doc comment. It is the only method here that takes an export
     * code and user code and returns a String-to-String map, the same type every other method
     * accepts as its connection settings.
     */
    HashMap<String, String> getFtpInfo(String ftpExpCode, String userCode) throws Exception;

    /**
     * 通过FTP上传文件。
     *
     * @param ftpCfg
     * @param sourcePath
     * @param fileNames
     */
    @LinkControllerMethod(value = "uploadFtpFile", arguTypes = UploadFtpFileVo.class)
    void uploadFtpFile(@LinkControllerMethodArgu("ftpCfg") HashMap<String, String> ftpCfg,
		       @LinkControllerMethodArgu("sourcePath") String sourcePath,
		       @LinkControllerMethodArgu("fileNames") List<String> fileNames);

    /**
     * 从FTP上下载文件到指定路径。
     *
     * @param ftpCfg
     * @param sourcePath
     * @param destPath
     * @return
     * @throws Exception
     */
    @LinkControllerMethod(value = "downloadFtpFile", arguTypes = DownloadFtpFileToPathVo.class)
    String downloadFtpFile(@LinkControllerMethodArgu("ftpCfg") HashMap<String, String> ftpCfg,
			   @LinkControllerMethodArgu("sourcePath") String sourcePath,
			   @LinkControllerMethodArgu("destPath") String destPath) throws Exception;

    /**
     * 从SFTP上下载文件到指定路径。
     *
     * @param ftpCfg
     * @param sourcePath
     * @param destPath
     * @return
     */
    @LinkControllerMethod(value = "downloadSFtpFile", arguTypes = DownloadFtpFileToPathVo.class)
    String downloadSFtpFile(@LinkControllerMethodArgu("ftpCfg") HashMap<String, String> ftpCfg,
			    @LinkControllerMethodArgu("sourcePath") String sourcePath,
			    @LinkControllerMethodArgu("destPath") String destPath);

}
