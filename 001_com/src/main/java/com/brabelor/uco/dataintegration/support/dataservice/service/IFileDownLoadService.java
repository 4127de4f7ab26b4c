package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.vo.DownLoadByProductLineVo;
import com.brabelor.uco.dataintegration.support.vo.GetWordFromTemplateVo;

import java.util.HashMap;
import java.util.List;

/**
 * Only getWordFromTemplate and downLoadByProductLine are bound as controller actions here.
 */
@RestfulSupported
public interface IFileDownLoadService {
    /**
     * 根据报表导出模板生成Word
     *
     * @param idList
     * @param tplCodeList
     * @return
     * @throws Exception
     */
    @LinkControllerMethod(value = "getWordFromTemplate", arguTypes = GetWordFromTemplateVo.class)
    List<String> getWordFromTemplate(@LinkControllerMethodArgu("idList") List<String> idList,
				     @LinkControllerMethodArgu("tplCodeList") List<String> tplCodeList) throws Exception;

    /**
     * 下载文件。
     *
     * @param filePath
     * @return
     * @throws Exception
     */
    String downLoad(String filePath) throws Exception;

    /**
     * 下载文件。
     *
     * @param filePath
     * @return
     * @throws Exception
     */
    String downloadTrue(String filePath) throws Exception;

    /**
     * 判断文件是否存在
     * @param filePaths
     * @return
     * @throws Exception
     */
    String isFileExists(String filePaths) throws Exception;

    /**
     * 从原磁盘拷贝文件到其他服务器
     * @param filePaths
     * @return
     * @throws Exception
     */
    String copyFile2AllFastNode(String filePaths) throws Exception;

    /**
     * 根据产品线下载文件。
     *
     * @param filePath
     * @param productLine
     * @return
     * @throws Exception
     */
    @LinkControllerMethod(value = "downLoadByProductLine", arguTypes = DownLoadByProductLineVo.class)
    String downLoadByProductLine(@LinkControllerMethodArgu("filePath") String filePath,
				 @LinkControllerMethodArgu("productLine") ProductLine productLine) throws Exception;

    /**
     * 下载文件。
     *
     * @param filePath
     * @return
     * @throws Exception
     */
    String downLoadYssFile(String filePath) throws Exception;

    /**
     * 拷贝附件至平台服务器。
     *
     * @param filePath
     * @return
     * @throws Exception
     */
    String copyAttachToPlatform(String filePath) throws Exception;

    /**
     * 获取XML文件路径。
     *
     * @param hm
     * @return
     * @throws Exception
     */
    String getXmlFromTemplate(HashMap<String, Object> hm) throws Exception;

}
