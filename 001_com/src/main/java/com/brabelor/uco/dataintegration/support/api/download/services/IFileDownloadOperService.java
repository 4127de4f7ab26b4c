/*
 * Declares download operations on an interface that, unlike the others here, does not extend
 * IServiceBus. download takes a map of string parameters and returns a string. generateBenrecord
 * takes a BEN_RECORD, a download log, a manager entry and a parameter map, and returns a string.
 */
package com.brabelor.uco.dataintegration.support.api.download.services;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.uco.dataintegration.support.api.download.pojo.FileDownloadLog;
import com.brabelor.uco.dataintegration.support.api.download.pojo.FileDownloadManagerPojo;
import com.brabelor.uco.dataintegration.support.vo.GenerateBenrecordVo;

import java.util.HashMap;
import java.util.Map;

public interface IFileDownloadOperService {
	
	String download(HashMap<String, String> paramsMap);

    /**
     * The method is linked under the name generateBenrecord with GenerateBenrecordVo as its
     * argument type, and each parameter under its own string name. These names are literals, so
     * renaming a Java parameter leaves the link names unchanged.
     */
    @LinkControllerMethod(value="generateBenrecord",arguTypes={GenerateBenrecordVo.class})
	String generateBenrecord(@LinkControllerMethodArgu("record")BEN_RECORD record,
                             @LinkControllerMethodArgu("fileDownloadLog")FileDownloadLog fileDownloadLog,
                             @LinkControllerMethodArgu("downloadManagerPojo") FileDownloadManagerPojo downloadManagerPojo,
                             @LinkControllerMethodArgu("params")Map<String,String> params) ;

}
