/*
 * Handles fax send records through FaxSendDao. It looks up fax numbers by port and organisation,
 * and stages stored files for client download after checking that they lie inside the file storage
 * root.
 */
package com.brabelor.uco.transfer.unifypay.faxsend.service.impl;

import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.copyfile.util.CopyFileUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.faxsend.dao.FaxSendDao;
import com.brabelor.uco.transfer.unifypay.faxsend.dao.FaxSendSqlBuilder;
import com.brabelor.uco.transfer.unifypay.faxsend.service.IFaxSendService;

import java.io.File;
import java.io.IOException;

public class FaxSendService extends ServiceBus<FaxSendService> implements IFaxSendService{
	FaxSendDao faxSendDao = null;
	
	public FaxSendService(){
		faxSendDao = new FaxSendDao(DbPoolFactory.getInstance().getPool(),new FaxSendSqlBuilder());
		// The DAO is also placed in the inherited dao field, which the base class uses for generic
		// record operations.
		this.dao = faxSendDao;
	}

	@Override
	public String getFaxNo(String portCode, String orgCode) throws Exception {
		return faxSendDao.getFaxNo(portCode, orgCode);
	}

	@Override
	public String downLoad(String filePath) throws Exception {
		FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("");
		String basePath = fileStorePathUtil.getFilePath();
		String realPath = basePath + filePath;
		Context context = ContextFactory.getContext();
		IApplication app = context.getPlatformInfo();
		File file = new File(realPath);
		if(!file.exists() || !isInsideBase(basePath, file)){
			throw new ServiceException("\u6587\u4ef6["+file.getName()+"]\u88ab\u79fb\u52a8,\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\uff01");
		}
		CopyFileUtil.copyFileToDiffAppServer(realPath,"/file/updowntemp/",app);
		return "/file/updowntemp/"+file.getName();
	}

	/**
	 * Canonical paths resolve ".." and links before they are compared. The separator is added to
	 * the base so that "/data/store2" does not pass as inside "/data/store". A null or empty base
	 * means the current directory.
	 */
	private static boolean isInsideBase(String basePath, File file) throws IOException {
		String base = new File(basePath == null || basePath.isEmpty() ? "." : basePath).getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

}
