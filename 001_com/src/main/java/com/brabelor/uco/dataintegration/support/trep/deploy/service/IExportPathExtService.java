package com.brabelor.uco.dataintegration.support.trep.deploy.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.ReportPathExt;

import java.util.List;

/**
 * <p>
 * 保存文件导出类型扩展
 * </p>
 */
@RestfulSupported
public interface IExportPathExtService extends IServiceBus {
	/**
	 * 初始化时初始数据库
	 */
	List<ReportPathExt> queryReportPathExt();

	/**
	 * 保存数据
	 * 
	 */
	String saveReportPathExt(List<ReportPathExt> list);
}
