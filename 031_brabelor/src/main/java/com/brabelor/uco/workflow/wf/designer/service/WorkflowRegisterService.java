/*
 * Keeps an on-disk copy of a workflow configuration to tell new, changed and unchanged versions
 * apart, and passes workflow registration on to WorkflowRegisterAdmin. The content of a
 * configuration URL is copied into tmpdir/SymbolicName/qualifierVersion. A fresh copy is compared
 * with the saved one through FileCRC32CompareUtil.isSame. Registration failures come back as a
 * result string instead of an exception.
 */
package com.brabelor.uco.workflow.wf.designer.service;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileCRC32CompareUtil;
import com.brabelor.framework.workflow.IWorkflowRegisterService;
import com.brabelor.framework.workflow.register.WorkflowConfig;
import com.brabelor.uco.workflow.wf.designer.util.WorkflowRegisterAdmin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class WorkflowRegisterService implements IWorkflowRegisterService {
	private static final Logger logger = LogManager
			.getLogger(WorkflowRegisterService.class);

	/**
	 * Creates any missing folders. A folder that cannot be created shows up later, as a write
	 * error logged by storeWorkflowConfigFile.
	 */
	private File getStoredWorkflowConfigFilePath(String SymbolicName,
			String qualifierVersion) {
		File registerFileTempPath = new File(new File(System
				.getProperty("java.io.tmpdir"), SymbolicName), qualifierVersion);
		if (!registerFileTempPath.exists())
			registerFileTempPath.mkdirs();
		return registerFileTempPath;
	}

	/**
	 * Returns INSERT the first time, after saving workflowConfig.xml. Later calls copy the URL
	 * into workflowConfig_temp.xml and compare: UPDATE if the files differ, NONE if they match.
	 * The saved file is not replaced on UPDATE.
	 */
	private RegisterType getRegisterTypeAccordFileCompare(String SymbolicName,
			String qualifierVersion, URL workflowConfigUrl) {
		RegisterType registerType = RegisterType.NONE;
		File configFileStoredPath = getStoredWorkflowConfigFilePath(
				SymbolicName, qualifierVersion);
		File workflowConfigFile = new File(configFileStoredPath,
				"workflowConfig.xml");
		if (workflowConfigFile.exists()) {
			File workflowConfigFile_temp = new File(configFileStoredPath,
					"workflowConfig_temp.xml");
			storeWorkflowConfigFile(workflowConfigFile_temp, workflowConfigUrl);
			if (!FileCRC32CompareUtil.isSame(workflowConfigFile,
					workflowConfigFile_temp))
				registerType = RegisterType.UPDATE;
		} else {
			storeWorkflowConfigFile(workflowConfigFile, workflowConfigUrl);
			registerType = RegisterType.INSERT;
		}
		return registerType;
	}

	enum RegisterType {
		NONE, INSERT, UPDATE
	};

	/**
	 * Copies the content as UTF-8 without line terminators; both compared files are written here,
	 * so the comparison is unaffected. Errors are only logged, which can leave an empty or partial
	 * file.
	 */
	private void storeWorkflowConfigFile(File workflowConfigFile,
			URL workflowConfigUrl) {
		BufferedWriter writer = null;
		BufferedReader br = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(workflowConfigFile), "UTF-8"));
			br = new BufferedReader(new InputStreamReader(
					workflowConfigUrl.openStream(), "UTF-8"));
			String line = br.readLine();
			while (line != null) {
				writer.write(line);
				line = br.readLine();
			}
		} catch (Exception e) {
			logger.log(
					"磁盘写入文件出错，caused by: {}, 请确定当前用户具有磁盘读写权限", e);
		} finally {
			IOUtils.closeQuietly(br);
			IOUtils.closeQuietly(writer);
		}
	}

	/**
	 * Returns "success", or "failed" with the message appended directly, e.g. "failedtimeout" for
	 * a message of "timeout".
	 */
	@Override
	public String registerForWorkflow(WorkflowConfig workflowConfig,
			String bundleId, String bundleName, String bundleSymblicName) {
		String result = "success";
		try {
			WorkflowRegisterAdmin.registerForWorkflow(workflowConfig, bundleId,
					bundleName, bundleSymblicName);
		} catch (Exception e) {
			result = "failed" + e.getMessage();
		}
		return result;
	}
}
