/*
 * The constructor parses schedulerConfig.xml from the "transfer/timeScheduler" store directory. It
 * registers with QuartzManager each schedulerConfig element whose isexecute attribute is exactly
 * "yes", passing that element's jobName, jobClass and timeRule. Because this work runs in the
 * constructor, creating the service is what starts scheduling, and a failure is only logged.
 */
package com.brabelor.uco.transfer.unifypay.timejob.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.uco.transfer.unifypay.timejob.service.ITimerSchedulerService;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TimerSchedulerService implements ITimerSchedulerService {
	
	/**
	 * 读取调度配置文件,将isexecute为yes的任务加入定时调度
	 */
	public TimerSchedulerService(){
		Logger logger = LogManager.getLogger(this.getClass());
		int jobNum = 0;
		// If parsing or one registration fails, jobs registered before it stay scheduled. The
		// closing log still runs and reports only the count reached so far.
		try {
			NodeList list = getXMLNodeList();
            if (list != null && list.getLength() > 0) {
                for (int i = 0; i < list.getLength(); i++) {
                   Element element = (Element) list.item(i);
                   String isexecute = element.getAttribute("isexecute");
                   String jobName = element.getAttribute("jobName");
                   String jobClass = element.getAttribute("jobClass");
                   String timeRule = element.getAttribute("timeRule");
                   if("yes".equals(isexecute)){
                	   QuartzManager.addJob(jobName, jobClass, timeRule);
                       jobNum ++;
                   }
                }
            }
        } catch (Exception ex) {
           logger.log("定式调度执行失败!请检查调度任务配置文件!", ex);
        }		
		logger.log("定式调度执行成功!共有" + jobNum + "个定时调度任务被执行!");
	}
	
	private NodeList getXMLNodeList() throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// External entities and external DTD loading are switched off, so parsing reads only the
		// config file itself.
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		FileStorePathUtil fileUtil = new FileStorePathUtil("transfer/timeScheduler");
		Document document = db.parse(new File(fileUtil.getFilePath()+"schedulerConfig.xml"));
		// Elements are matched by tag name at any depth, so nesting in the file does not matter.
		return document.getElementsByTagName("schedulerConfig");
	}
}
