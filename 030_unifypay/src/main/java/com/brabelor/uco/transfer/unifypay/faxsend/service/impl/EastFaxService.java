/*
 * Sends fax requests to a fax server that is reached over SMB, and records each one that is sent.
 * sendFaxByEastFax drives a fixed pipeline over the same FaxSend objects: it stamps a seal onto
 * the PDFs, fills in missing fax numbers, validates the entries, merges entries that share a fax
 * number and copies their files into a dated fax folder. It then renames each entry's files,
 * uploads them with a generated .epi descriptor and inserts one record per entry. The SMB address
 * and the storage root are resolved on first use and cached in fields for later calls on the same
 * instance.
 */
package com.brabelor.uco.transfer.unifypay.faxsend.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.JcifsUtil;
import com.brabelor.platform.support.eastfax.service.IFilePathService;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.service.IFaxStatService;
import com.brabelor.uco.transfer.unifypay.fax.faxfilemgr.dao.FaxFilesMgrDao;
import com.brabelor.uco.transfer.unifypay.faxsend.pojo.EpiFile;
import com.brabelor.uco.transfer.unifypay.faxsend.pojo.FaxSend;
import com.brabelor.uco.transfer.unifypay.faxsend.service.IEastFaxService;
import com.brabelor.uco.transfer.unifypay.faxsend.service.IFaxSendService;
import com.brabelor.uco.transfer.unifypay.para.faxset.pojo.FaxSet;
import com.brabelor.uco.transfer.unifypay.para.faxset.service.IFaxSetService;
import com.brabelor.uco.transfer.unifypay.para.fundacc.pojo.FundAcc;
import com.brabelor.uco.transfer.unifypay.para.fundacc.service.IFundAccUnifyPayService;

import dataservice.comm.pojo.Org;
import dataservice.service.IOrgDataService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将传真数据发送给东亚传真服务器
 */
public class EastFaxService extends ServiceBus<EastFaxService> implements IEastFaxService {

	private IFaxStatService faxStatService = null;

	private IFaxSetService faxSetService = null;

	private IFundAccUnifyPayService fundAccDataService = null;

	private IOrgDataService orgDataService = null;

	private IFaxSendService faxSendService = null;

	private FaxFilesMgrDao faxFilesMgrDao = null;

	private String remoteUrl = "";

	private String yssAppPath = "";

	/**
	 * Creates the fax statistics, fax settings and fax send services and the file DAO up front,
	 * while the fund account and organisation services are created lazily in setFaxNo.
	 */
	public EastFaxService() {
		faxStatService = (IFaxStatService) YssServiceFactory.getInstance().createService(IFaxStatService.class);
		faxSetService = (IFaxSetService) YssServiceFactory.getInstance().createService(IFaxSetService.class);
		faxSendService = (IFaxSendService) YssServiceFactory.getInstance().createService(IFaxSendService.class);
		faxFilesMgrDao = new FaxFilesMgrDao(DbPoolFactory.getInstance().getPool(), null);
	}

	@Override
	public String sendFaxByEastFax(List<FaxSend> faxSendList) throws Exception {
		// The result becomes "Success" only after every grouped entry has been processed; any
		// exception is logged and rethrown wrapped in a ServiceException.
		String result = "Failed";
		try {
			List<BasePojo> pojoList = new ArrayList<BasePojo>();
			// 电子签章，签章文件名与C_FUN_CODE一致
			this.addElectronicSealOfPDF(faxSendList);
			// The order matters: fax numbers must be filled before the check, and the check must
			// run before grouping, because groupByFaxNo calls equals on the fax number and would
			// fail on a null one.
			this.setFaxNo(faxSendList);
			this.checkFaxSendList(faxSendList);
			// Later steps work on the merged list, so each fax number is sent once with all of its
			// files.
			faxSendList = this.groupByFaxNo(faxSendList);
			this.copyFileList(faxSendList);
			String oldFilePath = "";
			String newFilePath = "";
			String newFileName = "";
			boolean succ = true;

			String epiFilePath = "";
			for (FaxSend faxSend : faxSendList) {
				List<String> fileList = new ArrayList<String>();

				String[] files = faxSend.getC_FILES().split(";");

				String fileSuffix = "";
				File file = null;
				int i;
				for (i = 0; i < files.length; i++) {
					oldFilePath = files[i];
					if (!StringUtil.IsNullOrEmpty(oldFilePath)) {
						file = new File(oldFilePath);
						fileSuffix = file.getName().substring(file.getName().lastIndexOf('.')); // 文件后缀

						// Files are renamed to receiver_faxNo_position plus the original
						// extension, so receiver "Org", fax "123" and the second path "x.pdf" give
						// "Org_123_2.pdf". Each name needs a dot for the extension to be cut out.
						newFileName = faxSend.getC_RECEIVER() + "_" + faxSend.getC_FAX_NO() + "_" + (i + 1)
								+ fileSuffix;
						newFilePath = oldFilePath.substring(0, oldFilePath.indexOf(file.getName())) + newFileName;

						succ = JcifsUtil.copyFile(oldFilePath, newFilePath) && succ;// 返回的succ还要&&上一个succ，就代表了只有全部的循环都为true的时候，succ才会返回true；只要有一个返回false的情况，succ都是false；
						fileList.add(newFilePath);									
					}
				}


				// succ is declared outside the loop over entries and combined with &&, so it is
				// true only while every copy made so far has succeeded.
				if (succ) {
					// The upload also deletes each local renamed copy once it has been sent.
					this.uploadToFaxServer(fileList);
	                
                    // 生成epi文件并上传
					faxSend.setC_FAX_ID(faxStatService.getSequNexval());
					faxSend.setC_SEND_TIME(YssFun.formatDate(new Date(),"yyyyMMdd HH:mm:ss"));
					if(StringUtil.IsNullOrEmpty(faxSend.getC_USER_CODE())){
						 faxSend.setC_USER_CODE(YssContextFactory.getInstance().getUserCode());
					}
					 
					// The .epi file is written into the directory of the last file that was
					// processed in this entry.
					epiFilePath =   oldFilePath.substring(0, oldFilePath.indexOf(file.getName()));
					
					EpiFile.generateEpiFile(faxSend, epiFilePath+faxSend.getC_RECEIVER()+"_"+faxSend.getC_FAX_NO()+".epi");
					
					fileList.clear();
					fileList.add(epiFilePath +faxSend.getC_RECEIVER()+"_"+faxSend.getC_FAX_NO()+".epi");
                    
					this.uploadToFaxServer(fileList);
				    // The list is recreated after each insert, so every entry is stored as its own
				    // record right after its upload.
				    pojoList.add(faxSend); 
				    faxSendService.insert(pojoList);
				    pojoList = new ArrayList<BasePojo>();
				    
				} else {
					throw new ServiceException("\u6587\u4ef6\u4e0a\u4f20\u670d\u52a1\u5668\u65f6\uff0c\u91cd\u547d\u540d\u5931\u8d25");
				}
			}
			result = "Success";
		} catch (Exception e) {
			logger.log("\u53d1\u9001eastfax\u4f20\u771f\u51fa\u9519", e);
			throw new ServiceException("\u53d1\u9001eastfax\u4f20\u771f\u51fa\u9519", e);
		}
		return result;
	}

	/**
	 * 给PDF添加电子签章
	 * @param faxSendList
	 */
	private void addElectronicSealOfPDF(List<FaxSend> faxSendList) {
		// 拿全部公章数据
		FileStorePathUtil fileUtil = new FileStorePathUtil("public_file_storage/electronic_seal");
		File sealPath = new File(fileUtil.getFilePath());
		File[] sealFileList = sealPath.listFiles();
		Map<String, String> sealMap = new HashMap<String, String>();
		if (sealFileList != null) {
			for (File file : sealFileList) {
				if (file != null) {
					String[] strs = file.getName().split("\\.");
					sealMap.put(strs[0], file.getAbsolutePath());
				}
			}
		}

		IFilePathService filePathService = (IFilePathService) YssServiceFactory.getInstance().createService(IFilePathService.class);
		String fileAbsolutelyPath = filePathService.getAbsolutelyPath("/file/updowntemp");
		for (FaxSend faxSend : faxSendList) {
			String sealAbsolutePath = "";// 章所在绝对路径

			if (sealMap.containsKey(faxSend.getC_FUN_CODE())) {// 拿到对应的公章
				sealAbsolutePath = sealMap.get(faxSend.getC_FUN_CODE());
			}
			if (StringUtil.IsNullOrEmpty(sealAbsolutePath)) {
				throw new ServiceException("\u516c\u7ae0\u672a\u8bbe\u7f6e\u6216\u672a\u542f\u7528,\u8bf7\u68c0\u67e5");
			}

			String[] fileNames = faxSend.getC_FILES().split(";");
			String newC_FILES = "";
			for (int i = 0; i < fileNames.length; i++) {
				String fileName = fileNames[i];
				// pdf的绝对路径
				String pdfAbsolutePath = fileAbsolutelyPath + File.separator + fileName.split("/")[2];
				String pdfAbsolutePathNew = fileAbsolutelyPath + File.separator + "getSeal_" + fileName.split("/")[2];
				// 给pdf添加电子签章
				faxFilesMgrDao.addPdfMark(pdfAbsolutePath, pdfAbsolutePathNew, sealAbsolutePath);

				// C_FILES is rewritten to absolute paths under the temp upload directory,
				// separated by ";" with the trailing separator removed below.
				newC_FILES += pdfAbsolutePath + ";";
			}
			faxSend.setC_FILES(newC_FILES.substring(0, newC_FILES.length() - 1));// 去除最后的
																					// ;
		}
	}

	/**
	 * The check throws at the first entry that has a missing fax number or missing files, and the
	 * message names that entry's port code for each missing item.
	 */
	private void checkFaxSendList(List<FaxSend> faxSendList) {
		String erroInfo = "";
		String noFaxNoStr = "\u6ca1\u6709\u8bbe\u7f6e\u4f20\u771f\u53f7\u7801\uff0c\u8bf7\u68c0\u67e5\uff01";
		String noFaxFileStr = "\u6ca1\u6709\u8bbe\u7f6e\u4f20\u771f\u6587\u4ef6\uff0c\u8bf7\u68c0\u67e5\uff01";
		for (FaxSend faxSend : faxSendList) {
			if (StringUtil.IsNullOrEmpty(faxSend.getC_FAX_NO()) || StringUtil.IsNullOrEmpty(faxSend.getC_FAX_NO().trim())) {
				erroInfo += "\u7ec4\u5408\u4ee3\u7801" + faxSend.getC_PORT_CODE() + noFaxNoStr + "\r\n";
			}
			if (StringUtil.IsNullOrEmpty(faxSend.getC_FILES()) || StringUtil.IsNullOrEmpty(faxSend.getC_FILES().trim())) {
				erroInfo += "\u7ec4\u5408\u4ee3\u7801" + faxSend.getC_PORT_CODE() + noFaxFileStr + "\r\n";
			}
			if (!StringUtil.IsNullOrEmpty(erroInfo)) {
				throw new ServiceException(erroInfo);
			}
		}
	}

	private void uploadToFaxServer(List<String> fileList) {
		if (StringUtil.IsNullOrEmpty(remoteUrl)) {
			HashMap<String, Object> paraMap = new HashMap<String, Object>();
			paraMap.put("dataClass", "FaxSet");
			paraMap.put("C_DV_SEND_TYPE", "EASTFAX");
			paraMap.put("C_DV_STATE", "ENABLED");
			faxSetService.setBundlContext(bundleContext);
			faxSetService.setMenuId("eleFaxConfig");
			QueryRes rs = faxSetService.queryByCondition(paraMap);
			if (rs.getDataList() != null && rs.getDataList().size() > 0) {
				FaxSet fs = (FaxSet) rs.getDataList().get(0);
				remoteUrl = "smb://" + fs.getC_SERVER_USER() + ":" + fs.getC_SERVER_PWD() + "@" + fs.getC_SERVER_PATH();
			} else {
				throw new ServiceException("\u7535\u5b50\u4f20\u771f\u4fe1\u606f\u672a\u8bbe\u7f6e\u6216\u672a\u542f\u7528");
			}

		}
		for (String file : fileList) {
			JcifsUtil.smbUploadFile(remoteUrl, file);
			File uploadFile = new File(file);
			if (uploadFile.exists()) {
				uploadFile.delete();
			}
		}
	}

	/**
	 * Only entries with an empty fax number and a non-empty port code are filled. The number comes
	 * from the first fund account of the port and its organisation, or from the parent
	 * organisation when the organisation has none. An entry whose port has no fund account gets an
	 * empty number and fails the later check.
	 */
	private void setFaxNo(List<FaxSend> faxSendList) throws Exception {
		for (FaxSend sendInfo : faxSendList) {
			if (StringUtil.IsNullOrEmpty(sendInfo.getC_FAX_NO()) && !StringUtil.IsNullOrEmpty(sendInfo.getC_PORT_CODE())) {
				String faxNo = "";
				// 传真号码为空且组合代码不为空时，从组合-主体-个体账户中拿传真号码
				Org org = null;
				if (fundAccDataService == null)
					fundAccDataService = (IFundAccUnifyPayService) YssServiceFactory.getInstance().createService(
							IFundAccUnifyPayService.class);
				List<FundAcc> fundAccList = fundAccDataService.getDataListByPort(sendInfo.getC_PORT_CODE());
				if(fundAccList!=null&&fundAccList.size()!=0){
					FundAcc fundAcc = fundAccList.get(0);
					if(!StringUtil.IsNullOrEmpty(fundAcc.getC_ORG_CODE())){// 主体为空时跳过
						if (orgDataService == null)
							orgDataService = (IOrgDataService) YssServiceFactory.getInstance().createService(IOrgDataService.class);
						org = (Org) (Object) orgDataService.getDataByCode(fundAcc.getC_ORG_CODE());
						// 拿主体对应的传真
						faxNo = faxSendService.getFaxNo(sendInfo.getC_PORT_CODE(), fundAcc.getC_ORG_CODE());
						// 主体对应的传真没有就拿它上层主体对应的传真
						if (StringUtil.IsNullOrEmpty(faxNo)) {
							if (!StringUtil.IsNullOrEmpty(org.getC_ORG_CODE_P())) {
								faxNo = faxSendService.getFaxNo(sendInfo.getC_PORT_CODE(), org.getC_ORG_CODE_P());
								// 第一次拿的主体是账户对应主体，此处表示|拿到的传真号码是上层主体的，所以后面主题也应该是上层主体
								org = (Org) (Object) orgDataService.getDataByCode(org.getC_ORG_CODE_P());
							}
						}
					}
				}
		
				// The receiver is changed only when an organisation was found; otherwise the given
				// receiver is kept.
				sendInfo.setC_FAX_NO(faxNo);
				if (org != null) {
					sendInfo.setC_RECEIVER(org.getC_ORG_NAME());
				}
			}
		}
	}

	/**
	 * 功能：按照传真号码分组
	 * 
	 * @param faxSendList
	 * @return
	 */
	private List<FaxSend> groupByFaxNo(List<FaxSend> faxSendList) {
		// Entries are merged into the first one that has the same fax number, and that input
		// object is modified. Files are always appended, but subjects and port codes are appended
		// only when they are not already a substring. For example, fax 123 with (x.pdf, S1) and
		// (y.pdf, S1) becomes one entry with files "x.pdf;y.pdf" and subject "S1".
		List<FaxSend> newFaxSendList = new ArrayList<FaxSend>();
		for (FaxSend faxSend : faxSendList) {
			boolean containsFaxNo = false;
			for (FaxSend newFaxSend : newFaxSendList) {
				// 分组信息 传真号码一样
				if (newFaxSend.getC_FAX_NO().equals(faxSend.getC_FAX_NO())) {
					newFaxSend.setC_FILES(newFaxSend.getC_FILES() + ";" + faxSend.getC_FILES());
					if (!newFaxSend.getC_SUBJECT().contains(faxSend.getC_SUBJECT())) {
						newFaxSend.setC_SUBJECT(newFaxSend.getC_SUBJECT() + ";" + faxSend.getC_SUBJECT());
					}
					if (!newFaxSend.getC_PORT_CODE().contains(faxSend.getC_PORT_CODE())) {
						newFaxSend.setC_PORT_CODE(newFaxSend.getC_PORT_CODE() + ";" + faxSend.getC_PORT_CODE());
					}
					containsFaxNo = true;
				}
			}
			if (!containsFaxNo) {
				newFaxSendList.add(faxSend);
			}
		}
		return newFaxSendList;
	}

	/**
	 * 将传真请求信息对应的文件复制到传真数据所在目录，并将文件路径修改为新路径
	 */
	private void copyFileList(List<FaxSend> faxSendList) {
		// The storage root is read once and cached, with any leading "/" removed before it is used
		// as a prefix.
		if (StringUtil.IsNullOrEmpty(yssAppPath)) {
			FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("");
			this.yssAppPath = fileStorePathUtil.getFilePath();
			if (yssAppPath.startsWith("/")) {
				yssAppPath = yssAppPath.substring(1);
			}
		}
		for (FaxSend faxSend : faxSendList) {
			String[] filePathList;
			File oldFile = null;
			String newFiles = "";
			String newFilePath = "";
			filePathList = faxSend.getC_FILES().split(";");
			for (String oldFilePath : filePathList) {
				oldFile = new File(oldFilePath);
				// Each file goes to fax/yyyyMMdd/ under the root and keeps its name. A failed copy
				// throws, and a successful one deletes the source file.
				newFilePath = yssAppPath + "fax/" + YssFun.formatDate(new Date(), "yyyyMMdd") + "/" + oldFile.getName();
				if (!JcifsUtil.copyFile(oldFilePath, newFilePath)) {
					throw new ServiceException("\u6587\u4ef6\u590d\u5236\u5931\u8d25: " + oldFilePath);
				}
				oldFile.delete(); // 复制后删除原文件
				newFiles = newFiles + newFilePath + ";";
			}
			if (newFiles.endsWith(";")) {
				newFiles = newFiles.substring(0, newFiles.lastIndexOf(";"));
			}
			faxSend.setC_FILES(newFiles);
		}
	}
}
