/*
 * Service-bus interface, marked @RestfulSupported, that declares lookups over
 * FileDownloadManagerPojo entries: all entries, a list of group strings, one entry matched by the
 * code in a given pojo, and a string found for a plain code.
 */
package com.brabelor.uco.dataintegration.support.api.download.services;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.api.download.pojo.FileDownloadManagerPojo;

import java.util.List;

@RestfulSupported
public interface IFileDownloadManagerService  extends IServiceBus{
	
      List<FileDownloadManagerPojo> queryAll ();
      
      String queryUsedByCode(String strCode);
      
      List<String> queryGroups();
      
      FileDownloadManagerPojo queryByCode(FileDownloadManagerPojo downloadManagerPojo);

}
