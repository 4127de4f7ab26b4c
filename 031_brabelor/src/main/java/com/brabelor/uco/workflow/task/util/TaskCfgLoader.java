/*
 * Reads task/config/Task.xml under the file-store path and turns each TaskItem element, with its
 * Param children, into a TaskItem added to the shared TaskContext.TASKCFG list. It then registers
 * a new instance of the item's class as an OSGi I_Task service, tagged with the item's id. The
 * class is looked up in this bundle first and then in the installed bundles in turn. A missing
 * file makes the load do nothing, and a failure for one item is logged while the loop moves on to
 * the next.
 */
package com.brabelor.uco.workflow.task.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.task.service.IJobHolder;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.SAXReaderUtil;

import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.I_Task;
import com.brabelor.framework.api.task.util.TaskContext;
import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import org.dom4j.Element;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

import java.io.File;
import java.util.Hashtable;

public class TaskCfgLoader {	
	private static final Logger logger = LogManager.getLogger(TaskCfgLoader.class);
	/**
	 * Puts each TaskItem of Task.xml (its Param children the item's parameters) into TaskContext.TASKCFG and
	 * registers an instance of its class as the I_Task service with serviceId = the item's id.
	 */
	public void loadTaskManager(){
		try{
			File file = getFile();
			// If the path is missing or is a directory, nothing is added to TASKCFG and no service
			// is registered.
			if(!file.isFile()){
				return;
			}
			BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
			for (Object o : saxUtil.readDocument(file).getRootElement().elements("TaskItem")) {
				Element e = (Element) o;
				TaskItem item = new TaskItem();
				item.setId(e.attributeValue("id"));
				item.setCode(e.attributeValue("code"));
				item.setName(e.attributeValue("name"));
				item.setClazz(e.attributeValue("class"));
				for (Object p : e.elements("Param")) {
					Param param = new Param();
					param.setKey(((Element) p).attributeValue("key"));
					param.setName(((Element) p).attributeValue("name"));
					param.setMethodName(((Element) p).attributeValue("methodName"));
					item.getParamMeta().add(param);
				}
				// The item is added to TASKCFG before registration, so it stays listed even when
				// its class cannot be loaded or instantiated.
				TaskContext.TASKCFG.add(item);
				Hashtable<String, Object> props = new Hashtable<String, Object>();
				props.put(YssServiceFactory.SERVICE_ID, item.getId());
				// Catching Throwable here stops one bad class from halting the remaining items.
				// Errors outside this block, such as an XML parse failure, end the whole load at
				// the outer catch.
				try{
					context.registerService(I_Task.class.getName(), loadClass(context, item.getClazz()).newInstance(), props);
				}catch(Throwable t){
					logger.error("task item " + item.getId() + ": " + t);
				}
			}
		}catch(Exception se){
			logger.error(se.getMessage());
		}
	}

	/** The class from this bundle, else from the first bundle that has it. */
	private static Class<?> loadClass(BundleContext context, String name) throws ClassNotFoundException {
		try{
			return context.getBundle().loadClass(name);
		}catch(ClassNotFoundException e){
			// another bundle's task
		}
		for (Bundle b : context.getBundles()) {
			try{
				return b.loadClass(name);
			}catch(ClassNotFoundException e){
				// not in this bundle
			}
		}
		throw new ClassNotFoundException(name);
	}
	
	public IJobHolder loadJobs() throws Exception{
    	return null;
	}
	
	
    private FileStorePathUtil fileUtil = new FileStorePathUtil("");
    private SAXReaderUtil saxUtil = new SAXReaderUtil();
    
    private File getFile(){
    	// The file-store path and "task/config/Task.xml" are joined by plain concatenation, with
    	// no separator inserted between them.
    	return saxUtil.getFile(fileUtil.getFilePath()+"task/config/Task.xml");
    }
}
