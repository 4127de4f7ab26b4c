/*
 * Prepares fax jobs and passes them on for sending. It resolves stored document paths to absolute
 * paths and copies a document under a name built from organisation type, fax number and order
 * number. For each recipient it writes an .epi job description with EastFaxEpi; files are uploaded
 * through JcifsUtil and local copies are deleted afterwards. Each public copy…ChangeFileName
 * method builds the .epi path and then calls its matching update…FileInfo method to write it, and
 * sending and status lookups go straight to EastFaxUtil; no state is kept between calls.
 */
package com.brabelor.uco.transfer.unifypay.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.util.JcifsUtil;
import com.brabelor.platform.support.eastfax.service.IFilePathService;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.util.EastFaxEpi;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.util.EastFaxUtil;
import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.pojo.FundBegin;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.pojo.FaxInfo;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.pojo.FundBeginFaxInfo;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.pojo.KhzlFaxInfo;
import com.brabelor.uco.transfer.unifypay.service.ISendFaxService;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;
import com.brabelor.uco.transfer.unifypay.support.pojo.KhzlMgr;

import java.io.File;

@Deprecated
public class SendFaxService extends ServiceBus<SendFaxService> implements ISendFaxService {
	
	@Override
	public String send(String user, String pwd, String faxNum, String filePath, String level, String subject, String serverIp) {
		
		EastFaxUtil.send(user, pwd, faxNum, filePath, level, subject, serverIp);

		// The subject passed in is returned as the job's identifier, and getFaxSendstatus takes
		// the same subject to look up status.
		return subject;
	}
	
	@Override
	public String getFaxSendstatus(String accountSid, String accountPwd, String subject,String serverIP,HkzlMgr hkzlMgr) {
		
		// The HkzlMgr argument is not read; status comes only from the account, subject and
		// server.
		String status = EastFaxUtil.getFaxSendstatus(accountSid, accountPwd, subject, serverIP);
		return status; 
	}
	
	@Override
	public String changeFileName(String filePath, String orgType, String faxTel, String orderNum,String pathType) {
		StringBuffer newFilePath = new StringBuffer("");
		IFilePathService filePathService = YssServiceFactory.getInstance().createService(IFilePathService.class);
		try {
			String absolutelyPath = "";
		    // "YSSAPP" builds the path from the file store root, "NOCOPY" resolves it and returns
		    // at once, skipping the "_fax" check and the copy, and any other value resolves it and
		    // then copies.
		    if(pathType.equals("YSSAPP")){
		    	FileStorePathUtil fileStorePathUtil =new FileStorePathUtil("");
				absolutelyPath=fileStorePathUtil.getFilePath()+filePath;
				// The replacement "\\\\" is a literal backslash in regex terms, so each "/"
				// becomes "\"; the next line then drops everything up to and including the first
				// File.separator, or keeps the whole string when none is found (indexOf gives -1,
				// plus 1 is 0).
				absolutelyPath = absolutelyPath.replaceAll("/", "\\\\");
				absolutelyPath = absolutelyPath.substring(absolutelyPath.indexOf(File.separator)+1);
			}else if(pathType.equals("NOCOPY")){
				absolutelyPath = filePathService.getAbsolutelyPath(filePath);
				return absolutelyPath;
			}else{
				absolutelyPath = filePathService.getAbsolutelyPath(filePath);
			}
			// prefer the "_fax" variant of the file when it exists
			String addFaxPath = absolutelyPath.substring(0, absolutelyPath.length()-4)+"_fax"+absolutelyPath.substring(absolutelyPath.length()-4);
			File addFaxPathFile = new File(addFaxPath);
			if (addFaxPathFile.exists()) {
				absolutelyPath = addFaxPath;
			}
			// oldName is split into base and suffix, but only the suffix is used; a file name with
			// no "." throws at substring(-1).
			String oldName = absolutelyPath.substring(absolutelyPath.lastIndexOf(File.separator)+1);
			String suffix = oldName.substring(oldName.lastIndexOf("."));
			oldName = oldName.substring(0, oldName.lastIndexOf("."));
			
			// The copy stays in the source directory under the name orgType + faxTel + "_" +
			// orderNum + suffix, e.g. "\dir\a_fax.pdf" with "B", "021", "7" gives
			// "\dir\B021_7.pdf".
			newFilePath.append(absolutelyPath.substring(0, absolutelyPath.lastIndexOf(File.separator)+1));
			newFilePath.append(orgType);
			newFilePath.append(faxTel+"_");
			newFilePath.append(orderNum+suffix);

			boolean flg=JcifsUtil.copyFile(absolutelyPath, newFilePath.toString());
			if(flg==false){
				throw new ServiceException("指令文件重命名失败");
			}
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}

		return newFilePath.toString();
	}

	
	
	@Override
	public String uploadFilesToServer(String remoteUrl, String localFilePath, String deleteType) {
		JcifsUtil.smbUploadFile(remoteUrl, localFilePath);
		// Local cleanup runs after the upload call returns, so files removed here are those
		// already passed to the share.
		deleteDir(localFilePath,deleteType);
		return localFilePath;
	}
	
	/**
	 * Works on the parent directory of fileName; type chooses what to remove there, and "NONE" or
	 * any other value deletes nothing.
	 */
	private void deleteDir(String fileName,String type){
		File file=new File(fileName);
		String shortName = file.getName();
		// Base name is the text before the first dot, so for "a.pdf" the "ALL" mode also deletes
		// "a.epi" or "a.bak.txt" in the same folder.
		String baseName = shortName.split("\\.")[0];
		file =  file.getParentFile();
		if (file.isDirectory()) {
			 File[] files = file.listFiles();   
			 if(files!=null){
			     for(int i=0;i<files.length;i++){   
			    	 if(type.equals("ALL")){
			    		 // A name starting with "." gives an empty base name, which is skipped so
			    		 // that other dot-files are not matched.
			    		 if(!baseName.isEmpty() && baseName.equals(files[i].getName().split("\\.")[0])){
			    			 files[i].delete();
					     }
			    	 }else if(type.equals("SINGLE")){
			    		 // "SINGLE" removes only the file whose full name matches.
			    		 if(shortName.equals(files[i].getName())){
			    			 files[i].delete();
					     }
			    	 }else if(type.equals("NONE")){
			    		 
			    	 }
			     }
			 } 
		}
	}
	
	@Override
	public String deleteRemoteFiles(String remoteUrl) {
		 
		 return JcifsUtil.deleteSmbFile(remoteUrl);
	}

	
	/**
	 * Same resolution as changeFileName without the "NOCOPY" case; any type other than "YSSAPP"
	 * goes through IFilePathService.
	 */
	@Override
	public String getAbsolutelyPath(String filePath,String pathType) {
		IFilePathService filePathService = YssServiceFactory.getInstance().createService(IFilePathService.class);
		String absolutelyPath = "";
	    if(pathType.equals("YSSAPP")){
	    	FileStorePathUtil fileStorePathUtil =new FileStorePathUtil("");
			absolutelyPath=fileStorePathUtil.getFilePath()+filePath;
			absolutelyPath = absolutelyPath.replaceAll("/", "\\\\");
			absolutelyPath = absolutelyPath.substring(absolutelyPath.indexOf(File.separator)+1);
		}else{
			absolutelyPath = filePathService.getAbsolutelyPath(filePath);
		}
	    return absolutelyPath;
	}

	@Override
	public String copyAndChangeFileName(FaxInfo hkzlFaxInfo, String orgName,
			String ordNo) {
		StringBuffer newFileEpi = new StringBuffer("");
		IFilePathService filePathService = YssServiceFactory.getInstance().createService(IFilePathService.class);
		try {
			String absolutelyPath = "";
			String oppositePath="/file/updowntemp/TEMPLATE_DOC/";
			 
			absolutelyPath = filePathService.getAbsolutelyPath(oppositePath);
			// The .epi path is the resolved template folder plus orgName + faxTel + ".epi", taken
			// from the fax info, not from the orgName argument.
			newFileEpi.append(absolutelyPath+"\\");
			
			String orgNameStr = hkzlFaxInfo.getOrgName();
			String faxNo = hkzlFaxInfo.getFaxTel();
			newFileEpi.append(orgNameStr);
			newFileEpi.append(faxNo);
			newFileEpi.append(".epi");
			boolean flg = true;
			
			//生成对应的epi文件
			updateFileInfo(hkzlFaxInfo,newFileEpi.toString(),orgName,ordNo);
			if(flg==false){
				throw new ServiceException("生成配置文件失败！");
			}
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
		return newFileEpi.toString();
	}
	
	/**
	 * orgName is expected as "name-value": the first part becomes receiver 1's name and the second
	 * the email result. "A-B" gives "A" and "B", while "A" alone sets only the name.
	 */
	public void updateFileInfo(FaxInfo hkzlFaxInfo,String fileName,String orgName ,String ordNo ){
		String[] orgNames = orgName.split("-");
		EastFaxEpi epi = new EastFaxEpi();
		epi.putGeneral("");
		epi.putAccount("");
		// The subject and comments come from the first list entry only, so an empty list throws
		// IndexOutOfBoundsException before anything is written.
		epi.putSubject(hkzlFaxInfo.getHkzlList().get(0).getC_OPEN_ACC_NAME_I()+"传真");
		epi.putComments(hkzlFaxInfo.getHkzlList().get(0).getC_DESC());
		epi.putFaxFlowAccounts("");
		epi.putSerialNO(ordNo);
		epi.putPriority("1");
		if(orgNames.length>1){
			epi.putEmailResult(orgNames[1]);
		}
		epi.putReceiverNumber_1(hkzlFaxInfo.getFaxTel());
		if(orgNames.length>0){
			epi.putReceiverName_1(orgNames[0]);
		}
		epi.putReceiverCompany_1(hkzlFaxInfo.getOrgName());
		// Only one receiver is written; the second receiver's fields are set blank.
		epi.putReceiverNumber_2("");
		epi.putReceiverName_2("");
		epi.putReceiverCompany_2("");
		
		epi.putSendLine("-1");
		epi.putSendTime("");
		epi.putEastFax("Yes");

		try {
			// The file is written only after every field has been set; a failure comes back as a
			// ServiceException.
			epi.writerToFile(fileName);
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}
	 
	@Override
	public String deleteAppointFiles(String url) {
		// Deletes every entry in the directory that contains url, including url itself;
		// File.delete fails quietly on non-empty subfolders, so they stay.
		File file=new File(url);
		file =  file.getParentFile();
		if (file.isDirectory()) {
			 File[] files = file.listFiles();   
			 if(files!=null){
			     for(int i=0;i<files.length;i++){   
			   		files[i].delete();
			     }
			     return "";
			 } 
		}
		// Returns "" whether or not anything was deleted.
		return "";
	}

	/**
	 * Mirrors copyAndChangeFileName for KhzlFaxInfo, building the same folder + orgName + faxTel +
	 * ".epi" path.
	 */
	@Override
	public String khzlCopyAndChangeFileName(KhzlFaxInfo khzlFaxInfo,
			String orgName, String ordNo) {
		StringBuffer newFileEpi = new StringBuffer("");
		IFilePathService filePathService = YssServiceFactory.getInstance().createService(IFilePathService.class);
		try {
			String absolutelyPath = "";
			String oppositePath="/file/updowntemp/TEMPLATE_DOC/";
			 
			absolutelyPath = filePathService.getAbsolutelyPath(oppositePath);
			newFileEpi.append(absolutelyPath+"\\");
			
			String orgNameStr = khzlFaxInfo.getOrgName();
			String faxNo = khzlFaxInfo.getFaxTel();
			newFileEpi.append(orgNameStr);
			newFileEpi.append(faxNo);
			newFileEpi.append(".epi");
			boolean flg = true;
			
			//生成对应的epi文件
			khzlUpdateFileInfo(khzlFaxInfo,newFileEpi.toString(),orgName,ordNo);
			if(flg==false){
				throw new ServiceException("生成配置文件失败！");
			}
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
		return newFileEpi.toString();
	}
	
	/**
	 * Same fields and orgName split as updateFileInfo, but the subject and comments come from the
	 * first entry of getKhzlList.
	 */
	public void khzlUpdateFileInfo(KhzlFaxInfo khzlFaxInfo,String fileName,String orgName ,String ordNo ){
		String[] orgNames = orgName.split("-");
		EastFaxEpi epi = new EastFaxEpi();
		epi.putGeneral("");
		epi.putAccount("");
		epi.putSubject(khzlFaxInfo.getKhzlList().get(0).getC_OPEN_ACC_NAME()+"传真");
		epi.putComments(khzlFaxInfo.getKhzlList().get(0).getC_DESC());
		epi.putFaxFlowAccounts("");
		epi.putSerialNO(ordNo);
		epi.putPriority("1");
		if(orgNames.length>1){
			epi.putEmailResult(orgNames[1]);
		}
		epi.putReceiverNumber_1(khzlFaxInfo.getFaxTel());
		if(orgNames.length>0){
			epi.putReceiverName_1(orgNames[0]);
		}
		epi.putReceiverCompany_1(khzlFaxInfo.getOrgName());
		epi.putReceiverNumber_2("");
		epi.putReceiverName_2("");
		epi.putReceiverCompany_2("");
		
		epi.putSendLine("-1");
		epi.putSendTime("");
		epi.putEastFax("Yes");

		try {
			epi.writerToFile(fileName);
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}

	@Override
	public String beginCopyAndChangeFileName(FundBeginFaxInfo fundBeginFaxInfo, String orgName, String ordNo) {
		StringBuffer newFileEpi = new StringBuffer("");
		IFilePathService filePathService = YssServiceFactory.getInstance().createService(IFilePathService.class);
		try {
			String absolutelyPath = "";
			String oppositePath="/file/updowntemp/TEMPLATE_DOC/";
			 
			absolutelyPath = filePathService.getAbsolutelyPath(oppositePath);
			newFileEpi.append(absolutelyPath+"\\");
			
			String orgNameStr = fundBeginFaxInfo.getOrgName();
			String faxNo = fundBeginFaxInfo.getFaxTel();
			newFileEpi.append(orgNameStr);
			newFileEpi.append(faxNo);
			newFileEpi.append(".epi");
			boolean flg = true;
			
			//生成对应的epi文件
			beginUpdateFileInfo(fundBeginFaxInfo,newFileEpi.toString(),orgName,ordNo);
			if(flg==false){
				throw new ServiceException("生成配置文件失败！");
			}
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
		return newFileEpi.toString();
	} 
	
	public void beginUpdateFileInfo(FundBeginFaxInfo fundBeginFaxInfo,String fileName,String orgName ,String ordNo ){
		String[] orgNames = orgName.split("-");
		EastFaxEpi epi = new EastFaxEpi();
		epi.putGeneral("");
		epi.putAccount("");
		// The subject uses the first fund's name; unlike the other two writers, comments are left
		// blank.
		epi.putSubject(fundBeginFaxInfo.getFundBeginList().get(0).getC_FUND_NAME()+"传真");
		epi.putComments("");
		epi.putFaxFlowAccounts("");
		epi.putSerialNO(ordNo);
		epi.putPriority("1");
		if(orgNames.length>1){
			epi.putEmailResult(orgNames[1]);
		}
		epi.putReceiverNumber_1(fundBeginFaxInfo.getFaxTel());
		if(orgNames.length>0){
			epi.putReceiverName_1(orgNames[0]);
		}
		epi.putReceiverCompany_1(fundBeginFaxInfo.getOrgName());
		epi.putReceiverNumber_2("");
		epi.putReceiverName_2("");
		epi.putReceiverCompany_2("");
		
		epi.putSendLine("-1");
		epi.putSendTime("");
		epi.putEastFax("Yes");

		try {
			epi.writerToFile(fileName);
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}
}
