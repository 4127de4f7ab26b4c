/*
 * Quartz job that finds the DVP trade records due for export on today's date and scans a directory
 * for files whose names contain each trade's number. Each new match is copied into the attachment
 * store and recorded. execute reads the path template, operator and a map of already-copied file
 * names from the job data map and hands them to exportCJD. exportCJD resolves each trade's
 * directory with getRealLoadAddr and copies through UpLoad. It then batch-inserts attachment
 * records, rewrites each trade's path list and merges the new names into that map, so later
 * firings skip them.
 */
package com.brabelor.uco.transfer.unifypay.timejob.jobs.others;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.platform.support.enclosure.pojo.DataEnclosure;
import com.brabelor.uco.transfer.unifypay.fax.faxfilemgr.IFaxFilesMgrService;
import com.brabelor.uco.transfer.unifypay.service.impl.FileUtils;
import com.brabelor.uco.transfer.unifypay.support.pojo.DVPTrade;
import com.brabelor.uco.transfer.unifypay.support.service.IDVPMgrService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class DVPExportCJDTimer implements Job{

	public void execute(JobExecutionContext context)
			throws JobExecutionException {
		JobDataMap dataMap = context.getJobDetail().getJobDataMap();
		String loadAddr = dataMap.getString("CJDpath");
		String balanceDate = DateFormatUtils.format(new Date(),"yyyy-MM-dd");
		// This map is changed in place by exportCJD, so names stored here carry over to later
		// firings for as long as the job keeps the same map instance. If it is null, the file loop
		// throws as soon as it meets a regular file.
		HashMap<String,String> addedFiles = (HashMap)dataMap.get("addedFiles");
		String userCode = dataMap.getString("operUser");
		exportCJD(loadAddr,balanceDate,userCode,addedFiles);
	}
	
	public String exportCJD(String loadAddr,String balanceDate,String userCode,HashMap<String,String> addedFiles){
		String returnMsg = "导入成交单成功!";		
		Logger logger = LogManager.getLogger(this.getClass());
		IDVPMgrService dvpMgrService = (IDVPMgrService)YssServiceFactory.getInstance().createService(IDVPMgrService.class);
		IFaxFilesMgrService faxFilesMgrService = (IFaxFilesMgrService)YssServiceFactory.getInstance().createService(IFaxFilesMgrService.class);
		List<String> filesAddrToUpload;//上传所用路径信息
		List<BasePojo> filesToUpload;//上传数据库所用信息
		filesAddrToUpload = new ArrayList<String>();
		filesToUpload = new ArrayList<BasePojo>();
		List<DVPTrade> addFileDvp;
		try {
			List<DVPTrade> dvpMgrs = dvpMgrService.getDvpMgrToExportCJD(balanceDate);
			if(dvpMgrs != null && dvpMgrs.size()>0){
				addFileDvp = new ArrayList<DVPTrade>();
				HashMap<String,String> newFiles = new HashMap<String,String>();
				String portCode = null;
				String realAddr = null;
				for(DVPTrade dvpMgr: dvpMgrs){
					portCode = dvpMgr.getC_PORT_CODE();
					
					// The directory is resolved per trade because the template may contain
					// <PORTCODE>, which differs between records.
					realAddr = getRealLoadAddr(loadAddr, balanceDate, portCode);
					
					// listFiles returns null when the path is not a readable directory; that case
					// and an empty directory both skip the trade.
					File[] files = (new File(realAddr)).listFiles();
					if(files != null && files.length>0){
						for (File file : files) {
							String fileName = file.getName();
							// A file is taken only if it was not copied in an earlier run, was not
							// taken earlier in this run and its name contains the trade number.
							// When one name contains two trades' numbers, only the first trade in
							// list order gets it.
							if(file.isFile() && addedFiles.get(fileName) == null && newFiles.get(fileName) == null && fileName.contains(dvpMgr.getC_TD_NO())){//未复制过的同时为文件(非文件夹)
								filesAddrToUpload.add(file.getPath());
								DataEnclosure pojo = new DataEnclosure();
								pojo.setC_OperDate(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
								pojo.setC_Fun_Code("faxFilesMgr");
								pojo.setC_Port_Code(dvpMgr.getC_PORT_CODE());
								pojo.setC_Data_Id(dvpMgr.getId());//直接关联到dvp数据
								pojo.setC_OperUser(userCode);//从quartz传入:经办人
								pojo.setC_FileName_L(file.getPath());
								pojo.setC_Desc(fileName);
								pojo.setC_File_Type("DVP_TYPE");
								pojo.setC_Fax_Status("ZL_WCZ");
								pojo.setC_Fax_Number(faxFilesMgrService.getFaxNumByPortCode(dvpMgr.getC_PORT_CODE()));
								pojo.setC_FileName_S("transfer/attachment/"+fileName);//存的是相对地址,放在attachment下
								// The record is kept only if the copy succeeds. A failed copy
								// leaves the name unmarked, so the next firing tries it again.
								Boolean check = UpLoad(fileName,file.getPath(),"transfer/attachment");
								if(check){
									//文件是pdf时,添加印章信息
								   if(fileName.endsWith(".pdf")){
								       faxFilesMgrService.addFileSealOfPDF(dvpMgr.getC_PORT_CODE(), fileName);
								    }
								}
								if(check){
									filesToUpload.add(pojo);
									//记录已处理的文件,并将附件路径追加到dvp的c_path中
									newFiles.put(fileName, fileName);
									// An empty path starts the list; otherwise the new entry is
									// appended with ";" unless present. For example,
									// "transfer/attachment/a.pdf" plus b.pdf becomes
									// "transfer/attachment/a.pdf;transfer/attachment/b.pdf". A
									// trade matching several files is added several times, but
									// every entry is the same object, so each update writes its
									// final path.
									if(dvpMgr.getC_Path() == null||"".equals(dvpMgr.getC_Path())||StringUtil.IsNullOrEmpty(dvpMgr.getC_Path().trim())){
										dvpMgr.setC_Path("transfer/attachment/"+fileName);
										addFileDvp.add(dvpMgr);
									}else{
										if(!dvpMgr.getC_Path().contains("transfer/attachment/"+fileName)){
											dvpMgr.setC_Path(dvpMgr.getC_Path()+";"+"transfer/attachment"+"/"+fileName);
											addFileDvp.add(dvpMgr);
										}
									}
								}
							}
						}
					}					
				}
				// Database writes and the map merge happen only after all trades are scanned and
				// only if at least one file was copied. If the insert or an update throws, the
				// names are not merged, although the files were already copied.
				if(filesToUpload != null && filesToUpload.size()>0){
					faxFilesMgrService.insert(filesToUpload);
					if(addFileDvp != null && addFileDvp.size() > 0){
						for(DVPTrade pojo: addFileDvp){
							dvpMgrService.updateCPathById(pojo.getId(), pojo.getC_Path());
						}
					}					
					addedFiles.putAll(newFiles);
					logger.log(returnMsg+DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
				}
				else{
					returnMsg = "无匹配dvp数据编号的附件或附件文件为空文件!";
				}				
			}else{
				returnMsg = "结算日["+balanceDate+"]无dvp数据!";
			}
		} catch (Exception e) {
			logger.log("导入成交单失败！",e);
			throw new DataAccessException("导入成交单失败："+e.getMessage(), e);
		}
		return returnMsg;
	}
	
	/**
	 * balanceDate must be in yyyy-MM-dd form so that the split yields year, month and day. For
	 * example, "in/<YYYY>/<MMDD>/<PORTCODE>" with portfolio P1 becomes "in/" + year + "/" + month
	 * + day + "/P1".
	 */
	private String getRealLoadAddr(String loadAddr, String balanceDate, String portCode){
		String[] dateArray = balanceDate.split("-");
		//替换loadAddr中对应日期样式的字符串，以获导入对应位置
		//注意：占位符之间存在子字符串关系，故先替换较长的占位符
		String realAddr = loadAddr;
		if(realAddr.contains("<YYYYMMDD>")){
			realAddr = realAddr.replace("<YYYYMMDD>", dateArray[0]+dateArray[1]+dateArray[2]);
		}
		if(realAddr.contains("<YYYY-MM-DD>")){
			realAddr = realAddr.replace("<YYYY-MM-DD>", dateArray[0]+"-"+dateArray[1]+"-"+dateArray[2]);
		}
		if(realAddr.contains("<YYYY年MM月DD日>")){
			realAddr = realAddr.replace("<YYYY年MM月DD日>", dateArray[0]+"年"+dateArray[1]+"月"+dateArray[2]+"日");
		}
		if(realAddr.contains("<MMDD>")){
			realAddr = realAddr.replace("<MMDD>", dateArray[1]+dateArray[2]);
		}
		if(realAddr.contains("<PORTCODE>")){
			realAddr = realAddr.replace("<PORTCODE>", portCode);
		}
		if(realAddr.contains("<YYYY>")){
			realAddr = realAddr.replace("<YYYY>", dateArray[0]);
		}
		if(realAddr.contains("<MM>")){
			realAddr = realAddr.replace("<MM>", dateArray[1]);
		}
		if(realAddr.contains("<DD>")){
			realAddr = realAddr.replace("<DD>", dateArray[2]);
		}
		return realAddr;
	}
	
	/**
	 * Copies the file to the store directory for serverPath under serverFileName, deleting any
	 * existing target first. Same-named files from different source folders therefore overwrite
	 * one another. Returns false only when the copy throws IOException.
	 */
	private Boolean UpLoad(String serverFileName,String oldFileName,String serverPath){
		Logger logger = LogManager.getLogger(this.getClass());
    	FileStorePathUtil fileUtil = new FileStorePathUtil(serverPath);

		String targetFileName = fileUtil.getFilePath()+serverFileName;
        File target = new File(targetFileName);
        File oldFile = new File(oldFileName);
        Boolean result = true;
        try {
			if(!target.exists()){
				if(!target.getParentFile().exists()){
					target.getParentFile().mkdirs();
				}
				FileUtils.copyFile(oldFile, target);
			} else{
				target.delete();
				FileUtils.copyFile(oldFile, target);
			}
		} catch (IOException e) {
			logger.log("复制文件失败！",e);
			result = false;
		}
        return result;
	}

}
