/*
 * Service-bus interface for FileDownloadLog records. One call stores a log together with its
 * detail. The other returns the list of logs that match the process and task instance ids carried
 * by the log it is given.
 */
package com.brabelor.uco.dataintegration.support.api.download.services;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.dataintegration.support.api.download.pojo.FileDownloadLog;

import java.util.List;

public interface IFileDownloadLogService extends IServiceBus{

	
	
	public void insertFileDownloadLogAndDetail(FileDownloadLog fileDownloadLog);
	
	public List<FileDownloadLog> queryByProcessInstIdAndTaskInstId(FileDownloadLog fileDownloadLog);
}
