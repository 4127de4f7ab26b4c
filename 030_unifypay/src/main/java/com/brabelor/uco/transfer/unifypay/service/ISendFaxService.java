/*
 * Declares fax-server operations that each return a String: sending a file to a fax number with
 * cover page and subject, querying a request's status together with an HkzlMgr record, uploading,
 * renaming, copying and deleting files on the server, and resolving an absolute path from a file
 * name prefix.
 */
package com.brabelor.uco.transfer.unifypay.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.pojo.FaxInfo;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.pojo.FundBeginFaxInfo;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.pojo.KhzlFaxInfo;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;

/**
 * 功    能:向传真服务器发送传真
 */
@Deprecated
public interface ISendFaxService extends IServiceBus {
	public String send(String serviceUrl,String userName,String userPwd,String CoverPage,String faxNumber,String fileUrl,String faxSubject);
	public String getFaxSendstatus(final String serviceUrl,final String userName,final String userPass,String reqID, HkzlMgr hkzlMgr) ;
	public String uploadFilesToServer(final String serverurl,final String userName,final String userPwd);
	public String changeFileName(String serviceUrl,String userName,String userPwd,String fileUrl,String filePrefix);
	public String deleteRemoteFiles(String serviceUrl);
	public String getAbsolutelyPath(String serviceUrl,String fileNamePrefix);
	/**
	 * The three copy-and-rename methods share the URL and prefix parameters and differ only in the
	 * info object they take: FaxInfo, KhzlFaxInfo or FundBeginFaxInfo.
	 */
	public String copyAndChangeFileName(FaxInfo info,String serviceUrl,String fileNamePrefix);
	public String khzlCopyAndChangeFileName(KhzlFaxInfo info,String serviceUrl,String fileNamePrefix);
	public String deleteAppointFiles(String serviceUrl);
	public String beginCopyAndChangeFileName(FundBeginFaxInfo info,String serviceUrl,String fileNamePrefix);
}
