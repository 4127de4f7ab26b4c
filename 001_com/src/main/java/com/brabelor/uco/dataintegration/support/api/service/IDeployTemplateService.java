/*
 * Declares the REST-exposed lifecycle for plugin templates: upload a file stream, deploy by id,
 * change status or undeploy for lists of plugins, and fetch a deploy report as lines of text.
 * Every method may throw Exception, and downLoad is marked deprecated.
 */
package com.brabelor.uco.dataintegration.support.api.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.FileStreamParam;

import java.util.List;

@RestfulSupported
public interface IDeployTemplateService extends IServiceBus {
	/** 部署插件 **/
	public String deploy(String id) throws Exception;

	/** 卸载 **/
	public String unDeploy(List<BasePojo> plugins) throws Exception;

	/** 上传服务器端目录，并解压 **/
	public String upload(FileStreamParam fileStream) throws Exception;

	/** 下载 服务器端解压后的类(formatCode) **/
	@Deprecated
	public String downLoad(BasePojo plugin) throws Exception;

	/** 激活 **/
	public String updateStatus(List<BasePojo> plugins) throws Exception;

	public List<String> getDeployReport() throws Exception;

}
