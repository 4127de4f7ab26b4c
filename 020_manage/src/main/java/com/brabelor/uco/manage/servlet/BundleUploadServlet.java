/*
 * Installs bundle jars uploaded as multipart form data. Each file part is saved under tempfiles,
 * and its manifest is checked for the vendor, the upload limit flag and the application code; if
 * that application is started, the jar is copied to plugins/appCode/symbolicName.jar and installed
 * and started through BundleOperService. The reply is a one-element JSON list of MessageInfo whose
 * empty type and message mean success.
 */
package com.brabelor.uco.manage.servlet;

import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.file.PluginJARUtil;
import com.brabelor.uco.manage.activator.ApplicationActivator;
import com.brabelor.uco.manage.bean.MessageInfo;
import com.brabelor.uco.manage.service.IBundleOperService;
import com.brabelor.uco.manage.service.impl.BundleOperService;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.osgi.framework.BundleContext;

public class BundleUploadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		doPost(request, response);
	}
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException{
			
			response.setContentType("application/json");
			request.setCharacterEncoding("UTF-8");
			response.setCharacterEncoding("UTF-8");
			
			String type="";
			String message="";
			// Holds the name of the file being processed so failure messages can name it.
			String bundleFileName="";
			
			DiskFileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			try {
				@SuppressWarnings("unchecked")
				List<FileItem> items = upload.parseRequest(request);
				Iterator<FileItem> n = items.iterator();
				BundleContext bundleContext=YssContextFactory.getInstance().getBundleContext(ApplicationActivator.class);
				PluginJARUtil pluginJARUtil=new PluginJARUtil();
				FileStorePathUtil fileStorePathUtil=new FileStorePathUtil("tempfiles/");
				// The manifest reads below join this path and the file name directly, so they hit
				// savedFile only if the path ends with a separator.
				String tempFilePath=fileStorePathUtil.getOSGIContrainerFilePath();
				while (n.hasNext()) {
					// Files are handled in order; a later file's result overwrites type and
					// message, and an exception stops all remaining files.
					FileItem fi = n.next();		
					if (!fi.isFormField()) {
						String fileName = fi.getName();
						bundleFileName=fileName;
						if (fileName != null) {
							// File.getName drops any leading path before the last separator of the
							// client's file name before saving.
							File fullFile = new File(fi.getName());
							File tempDirectory =new File(tempFilePath);
							if(!tempDirectory.exists()){
								tempDirectory.mkdirs();
							}
							File savedFile = new File(tempFilePath, fullFile
									.getName());
							fi.write(savedFile);
							String bundleVendor=pluginJARUtil.readMFFile(tempFilePath+fullFile.getName(), "Bundle-Vendor");
							if(!"YSSUCO".equals(bundleVendor)){
								throw new Exception("文件不是估值系统的插件，请核查！");
							}
							String isLimitedUpload=pluginJARUtil.readMFFile(tempFilePath+fullFile.getName(), "Bundle-IsLimitedUpload");
							if("TRUE".equals(isLimitedUpload)){
								throw new Exception("插件是基础支持插件，被限制上传，请核查！");
							}
							String appCode=pluginJARUtil.readMFFile(tempFilePath+fullFile.getName(), "Bundle-AppCode");
							// A missing app code is reported as a failure but does not throw, so
							// later files are still processed.
							if(appCode == null){
								type="fail";
								message=fullFile.getName()+" MANIFEST.MF未配置所属应用代码!";
							}else{
								//启动情况下
								IBundleOperService bundleOperService=new BundleOperService();
								// Installation happens only when the application is in the started
								// state; otherwise the file stays in the temp folder and a failure
								// is reported.
								if(ApplicationState.started == bundleOperService.getAppState(appCode)){
									//文件拷贝至pulgins
									FileStorePathUtil pathUtil=
											new FileStorePathUtil("plugins/"+appCode);
									String plginPath=pathUtil.getFilePath();
									createBundleDirectory(plginPath);
									String bundleName=pluginJARUtil.readMFFile(tempFilePath+fullFile.getName(), "Bundle-SymbolicName");
									// Symbolic names containing a slash, a backslash or .. are
									// rejected before the name is used to build a path.
									if(bundleName!=null && (bundleName.contains("/") || bundleName.contains("\\") || bundleName.contains(".."))){
										throw new Exception("插件名称不合法，请核查！");
									}
									// Naming the file after the symbolic name lets getBundle find
									// it by the location name.jar, which installAndStartBundle
									// sets from this file name.
									String bundleFilePath=plginPath+"/"+bundleName+".jar";
									File bundleFile=new File(bundleFilePath);
									// An existing jar is never overwritten; the upload is reported
									// as already present.
									if(bundleFile.exists()){
										type="fail";
										message="安装的Bundle "+fullFile.getName()+" 已经存在!";
									}else{
										FileUtils.copyFile(savedFile, bundleFile);
										bundleOperService.installAndStartBundle(bundleContext, bundleFile);
									}
								}else{
									type="fail";
									message=fullFile.getName()+" "+appCode+"应用未启用!";
								}

							}
						}
					}
				}
			} catch (FileUploadException e) {
				type="fail";
				message=bundleFileName+"安装失败 "+e.getMessage();
			} catch (Exception e) {
				type="fail";
				message=bundleFileName+"安装失败 "+e.getMessage();
			}
			MessageInfo info=new MessageInfo();
			info.setType(type);
			info.setMessage(message);
			List<MessageInfo> list=new ArrayList<MessageInfo>();
			list.add(info);
			String json=JsonUtil.toString(list);	
			PrintWriter pw=response.getWriter();
			pw.write(json);
			pw.flush();
		
	}
	
	private void createBundleDirectory(String directoryPath){
		File file=new File(directoryPath);
		if(!file.exists()){
			file.mkdirs();
		}
	}
}
