package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.busoperservice.IBaseOper;
import com.brabelor.framework.api.busoperservice.IBusiness;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.uco.dataintegration.support.vo.DelExpFileOnServerVo;
import com.brabelor.uco.dataintegration.support.vo.GenerateWordListVo;

import java.util.HashMap;
import java.util.List;

/**
 * Overloaded actions are resolved by argument types. "DelExpFileOnServer" takes a String or a
 * List, and the lower-case "delExpFileOnServer" takes a VO.
 */
public interface IGenerateService extends IBaseOper, IBusiness {

    /**
     * 添加邮件附件信息。
     *
     * @param executeId
     * @param reportCode
     * @param docList
     */
    void addPmServerExportFileInfo(String executeId, String reportCode, String docList);

    /**
     * 根据报表导出模板生成Word
     *
     * @param idList
     * @param docList
     * @return
     * @throws Exception
     */
    @LinkControllerMethod(value = "generateWord", arguTypes = GenerateWordListVo.class)
    List<String> generateWord(@LinkControllerMethodArgu("idList") List<String> idList,
			      @LinkControllerMethodArgu("docList") List<String> docList) throws Exception;

    /**
     * Takes a loosely typed map of parameters and has no controller binding.
     */
    String generateXmlFile(HashMap<String, Object> hm) throws Exception;

    /**
     * 删除服务器上导出的文件。
     *
     * @param filePath
     * @return
     * @throws Exception
     */
    @LinkControllerMethod(value = "DelExpFileOnServer", arguTypes = String.class)
    String DelExpFileOnServer(String filePath) throws Exception;

    /***
     * 发送通知信息
     *
     * @param executeId
     * @param msg
     * @return
     */
    String sendWSNotifications(String executeId, String msg);

    /**
     * 根据报表导出模板生成Word
     *
     * @param id
     * @param reportCode
     * @param tplCode
     * @param targetDate
     * @return
     * @throws Exception
     */
    @LinkControllerMethod(value = "generateWord", arguTypes = { String.class, String.class, String.class, String.class })
    String generateWord(String id, String reportCode, String tplCode, String targetDate) throws Exception;

    /**
     * 删除服务器上导出的文件。
     *
     * @param fileNameList
     * @return
     * @throws Exception
     */
    @LinkControllerMethod(value = "DelExpFileOnServer", arguTypes = List.class)
    String DelExpFileOnServer(List<String> fileNameList) throws Exception;

    /**
     * 删除服务器上导出的文件。
     *
     * @param fileNameList
     * @param isCopyAttachToPlatform
     * @return
     * @throws Exception
     */
    @LinkControllerMethod(value = "delExpFileOnServer", arguTypes = DelExpFileOnServerVo.class)
    String delExpFileOnServer(@LinkControllerMethodArgu("fileNames") List<String> fileNameList,
			      @LinkControllerMethodArgu("delPlatform") boolean isCopyAttachToPlatform) throws Exception;

    /**
     * Not exposed as an action, and takes the same reportCode and docList pair as
     * addPmServerExportFileInfo.
     */
    String getPortCodeAndDateAndReCode(String reportCode, String docList);

    /**
     * 添加邮件附件记录
     *
     * @param recordList
     * @return
     */
    String insertRecord(List<String> recordList);

}
