/*
 * Contract for data import runs. It covers deleting data, pretreatment, listing files under a
 * path, and importing without a file through sendNoFileRecord. Most calls share executeId,
 * funCode, impCfgCode and a dTrade date string, with an optional portCode. The deleteData and
 * getFileList links bind positional String arguTypes, while sendNoFileRecord binds by name through
 * VO classes.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.busoperservice.IBaseOper;
import com.brabelor.framework.api.busoperservice.IBusiness;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfgGroup;
import com.brabelor.uco.dataintegration.support.vo.SendNoFileRecordInsertDbVo;
import com.brabelor.uco.dataintegration.support.vo.SendNoFileRecordVo;

import java.util.List;

import org.osgi.framework.ServiceException;

@RestfulSupported
public interface IDataImpService extends IBaseOper, IBusiness {

    /**
     * Positional binding: the four String arguTypes map in order to executeId, funCode, impCfgCode
     * and dTrade. ServiceException here is the OSGi class, not the framework one used by
     * IGenerateServiceLog.
     */
    @LinkControllerMethod(value = "deleteData", arguTypes = { String.class, String.class, String.class, String.class })
    String deleteData(String executeId, String funCode, String impCfgCode, String dTrade) throws ServiceException;

    /**
     * Adds a fifth positional String for portCode; the arguTypes count alone tells this link apart
     * from the four-argument one.
     */
    @LinkControllerMethod(value = "deleteData", arguTypes = { String.class, String.class, String.class, String.class,
	    String.class })
    String deleteData(String executeId, String funCode, String impCfgCode, String dTrade, String portCode)
	    throws ServiceException;

    /**
     * Takes the same five values as the portCode overload of deleteData but has no controller
     * link.
     */
    String doPretreat(String executeId, String funCode, String impCfgCode, String dTrade, String portCode)
	    throws ServiceException;

    /**
     * The single-path form declares throws Exception, while the prefix overload below declares no
     * checked exception, so only this form forces callers to handle one.
     */
    @LinkControllerMethod(value = "getFileList", arguTypes = { String.class })
    List<String> getFileList(String filePath) throws Exception;

    @LinkControllerMethod(value = "getFileList", arguTypes = { String.class, String.class })
    List<String> getFileList(String filePath, String fileNamePrefix);

    /**
     * Works from a list of ids instead of the executeId set, and has no controller link.
     */
    String deleteDataList(List<String> ids) throws ServiceException;

    /**
     * 无文件导入。
     *
     * @param executeId
     * @param billCode
     * @param impCfgGroup
     * @param targetDate
     * @return
     */
    @LinkControllerMethod(value = "sendNoFileRecord", arguTypes = SendNoFileRecordVo.class)
    String sendNoFileRecord(@LinkControllerMethodArgu("executeId") String executeId,
			    @LinkControllerMethodArgu("funCode") String billCode,
			    @LinkControllerMethodArgu("impCfgGroup") ImpCfgGroup impCfgGroup,
			    @LinkControllerMethodArgu("dTrade") String targetDate);

    /**
     * 无文件导入。
     *
     * @param executeId
     * @param billCode
     * @param impCfgGroup
     * @param targetDate
     * @param insertDb
     * @return
     */
    @LinkControllerMethod(value = "sendNoFileRecord", arguTypes = SendNoFileRecordInsertDbVo.class)
    String sendNoFileRecord(@LinkControllerMethodArgu("executeId") String executeId,
			    @LinkControllerMethodArgu("funCode") String billCode,
			    @LinkControllerMethodArgu("impCfgGroup") ImpCfgGroup impCfgGroup,
			    @LinkControllerMethodArgu("dTrade") String targetDate,
			    @LinkControllerMethodArgu("insertDb") boolean insertDb);
}
