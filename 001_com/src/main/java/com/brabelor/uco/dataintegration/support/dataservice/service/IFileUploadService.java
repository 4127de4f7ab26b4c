/*
 * Contract for taking an uploaded FileStreamParam together with a config code, a date string and a
 * user code. It offers two entry points: FileTransport, the relay, and doFileTransport, the
 * upload. Both are linked through the same FileUploadTransportVo, return a String, and throw the
 * OSGi ServiceException.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.FileStreamParam;
import com.brabelor.uco.dataintegration.support.vo.FileUploadTransportVo;

import org.osgi.framework.ServiceException;

/**
 * Bound keys differ from the Java parameter names: pluginCode arrives as cfgCode and billCode as
 * userCode. Renaming the Java parameters leaves the binding as is, but renaming the annotation
 * values changes the keys callers send.
 */
@RestfulSupported
public interface IFileUploadService extends IService {

    /**
     * 文件上传中转服务。
     *
     * @param fileStream
     * @param pluginCode
     * @param date
     * @param billCode
     * @return
     * @throws ServiceException
     */
    @LinkControllerMethod(value = "FileTransport", arguTypes = FileUploadTransportVo.class)
    String FileTransport(@LinkControllerMethodArgu("fileStream") FileStreamParam fileStream,
			 @LinkControllerMethodArgu("cfgCode") String pluginCode,
			 @LinkControllerMethodArgu("date") String date,
			 @LinkControllerMethodArgu("userCode") String billCode)
	    throws ServiceException;

    /**
     * 文件上传服务。
     *
     * @param fileStream
     * @param pluginCode
     * @param date
     * @param billCode
     * @return
     * @throws ServiceException
     */
    @LinkControllerMethod(value = "doFileTransport", arguTypes = FileUploadTransportVo.class)
    String doFileTransport(@LinkControllerMethodArgu("fileStream") FileStreamParam fileStream,
			   @LinkControllerMethodArgu("cfgCode") String pluginCode,
			   @LinkControllerMethodArgu("date") String date,
			   @LinkControllerMethodArgu("userCode") String billCode)
	    throws ServiceException;
}
