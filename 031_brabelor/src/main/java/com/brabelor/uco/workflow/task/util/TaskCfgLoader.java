package com.brabelor.uco.workflow.task.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.task.service.IJobHolder;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.SAXReaderUtil;

import java.io.File;

/**
 * Reads the task configuration at task/config/Task.xml, resolved against the base path held by
 * fileUtil. Failures while loading are logged by message only and are not rethrown.
 */
public class TaskCfgLoader {	
	private static final Logger logger = LogManager.getLogger(TaskCfgLoader.class);
	public void loadTaskManager(){
		try{
			if("task/config/Task.xml".equals("")){
				return;
			}
		}catch(Exception se){
			logger.error(se.getMessage());
		}
	}
	
	public IJobHolder loadJobs() throws Exception{
    	IJobHolder jobholder = null;
    	return jobholder;
	}
	
	
    private FileStorePathUtil fileUtil = new FileStorePathUtil("");
    private SAXReaderUtil saxUtil = new SAXReaderUtil();
    
    private File getFile(){
    	// The relative path is appended directly to getFilePath(), with no separator added.
    	File file = saxUtil.getFile(fileUtil.getFilePath()+"task/config/Task.xml");
    	return file;
    }
}
