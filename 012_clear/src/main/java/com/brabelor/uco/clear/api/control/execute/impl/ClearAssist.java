/*
 * Runs one configured business class against one model. initProcess creates the processing object
 * through the clear factory service and copies the model into it. initMethod indexes the class's
 * sub-business methods by key, filterExecuteMethod picks the methods for the requested business
 * items, and executor calls them in that order by reflection. The three preparation calls must run
 * in this order, because initMethod reads the class set by initProcess and filtering reads the
 * index built by initMethod.
 */
package com.brabelor.uco.clear.api.control.execute.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.BundleServiceUtil;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.control.control.IClearFactory;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.control.pojo.clearmap.BusinessClass;
import com.brabelor.uco.clear.api.control.pojo.clearmap.SubBusItem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 清算方法处理辅助类
 * 
 *
 */
public class ClearAssist {
	private BaseModel model = null;
	private BusinessClass busClass = null;

	public ClearAssist(BaseModel model) {
		this.model = model;
	}

	private BaseClrProcess baseProcess = null;

	/**
	 * 筛选需要的执行方法，加入到执行列表中
	 * 
	 * @param lstCvtItem
	 *            筛选条件的关键字
	 * @throws Exception
	 */
	public void filterExecuteMethod(List<String> lstCvtItem)
			throws Exception {
		if (lstCvtItem != null) {
			for (String cvtItem : lstCvtItem) {
				// Keys with no methods are skipped; a method listed under several requested keys
				// is added once, at its first position.
				if (hmInitMethod.containsKey(cvtItem)) {
					for (String methodName : hmInitMethod.get(cvtItem)) {
						if (!lstExecuteMethod.contains(methodName)) {
							lstExecuteMethod.add(methodName);
						}
					}
				}
			}
		} else {
			// A null selection takes every indexed method, in HashMap iteration order, which Java
			// does not specify.
			for (Map.Entry<String, List<String>> entry : hmInitMethod.entrySet()) {
				for (String methodName : entry.getValue()) {
					if (!lstExecuteMethod.contains(methodName)) {
						lstExecuteMethod.add(methodName);
					}
				}
			}
		}
		// 当只有一个对象时，且对象的KEY为空的时候，需要进行该值的获取
		if (this.lstExecuteMethod.size() == 0 && hmInitMethod.size() == 1
				&& hmInitMethod.containsKey("NULL")) {
			// When nothing matched and the only index entry is the blank-key one, its method runs
			// anyway: requesting ["X"] with a single keyless method still runs that method.
			lstExecuteMethod.add(hmInitMethod.get("NULL").get(0));
		}
	}

	/**
	 * 初始化处理对象，用于建立实际的处理对象
	 * 
	 * @param busClazz
	 *            配置对象
	 * @throws Exception
	 */
	public void initProcess(BusinessClass busClazz) throws Exception {
		busClass = busClazz;
		// The process object is created once per helper; a later call with another class updates
		// busClass but keeps the first process object.
		if (this.baseProcess == null && busClass != null) {
			IClearFactory clearFactory = (IClearFactory) BundleServiceUtil
					.getService(IClearFactory.class,
							ClearFrameworkActivator.class);
			this.baseProcess = clearFactory.createClearTrade(busClass);
			this.baseProcess.init(model.getPortCode(), model.getDate(),
					model.getClrCode(), model.getCfgCode());
			this.baseProcess.setDate(model.getStartDate(), model.getEndDate());
			this.baseProcess.setRunningLogId(model.getExecuteId(),
					model.getItemId());
			this.baseProcess.setConnection(model.getConn());
			// setModel also copies the log, cache groups and log wrapper, so init() runs with the
			// full model state.
			this.baseProcess.setModel(model);
			this.baseProcess.init();
		}
	}

	/**
	 * 初始化执行方法，用以进行方法列表的获取
	 * 
	 * @throws Exception
	 */
	public void initMethod() throws Exception {
		if (this.busClass == null || this.busClass.getSubBusiness() == null) {
			return;
		}
		this.hmKey.clear();
		List<String> list = null;
		for (SubBusItem busItem : this.busClass.getSubBusiness()) {
			if (busItem.getKey() == null || busItem.getKey().trim().length() <= 0) {
				// 记录值为空的方法
				list = new ArrayList<String>();
				list.add(busItem.getMethod());
				// 只会存在一种这样的字段
				this.hmInitMethod.put("NULL", list);
				continue;
			}
			// A key such as "A,B" indexes the method under both A and B, while hmKey keeps the
			// whole "A,B" string for setKey.
			String[] arrKey = busItem.getKey().split(",");
			for (String key : arrKey) {
				if (this.hmInitMethod.containsKey(key)) {
					list = this.hmInitMethod.get(key);
				} else {
					list = new ArrayList<String>();
					this.hmInitMethod.put(key, list);
				}
				list.add(busItem.getMethod());
			}
			hmKey.put(busItem.getMethod(), busItem.getKey());
		}
	}

	/**
	 * 执行方法
	 * 
	 * @return 处理结果
	 * @throws Exception
	 */
	public String executor() throws Exception {
		String xml = "";// 最后一个执行方法的返回值
		Object result = null;
		Object obj = null;
		try {
			for (String methodName : this.lstExecuteMethod) {
				// The key is reset before each call so that a method with no key does not inherit
				// the previous method's key.
				this.baseProcess.setKey("");// 侦听的方法列表，无业务关键字段
				if (hmKey.containsKey(methodName)) {
					this.baseProcess.setKey(hmKey.get(methodName));
				}
				obj = this.baseProcess;// 以便进行下一次的反射，否则即没办法找到对象
				Logger logger = LogManager.getLogger(this.getClass());
				logger.log(new StringBuilder().append("接口【")
						.append(model.getClrCode()).append("】,组合【")
						.append(model.getPortCode()).append("】,调用方法【")
						.append(methodName).append("】处理清算业务！").toString());
				result = ReflectionUtil.invoke(obj, methodName, new Object[] {});
			}
		} catch (Exception ex) {
			// InvocationTargetException is rethrown wrapping the cause. Any other exception
			// is rethrown as is.
			if(ex instanceof InvocationTargetException){
				InvocationTargetException ie = (InvocationTargetException)ex;
				// Failures thrown inside the invoked method are unwrapped, so the caller sees that
				// method's own exception as the cause.
				throw new Exception(ie.getTargetException());
			}
			throw ex;
		}
		// Only the last method's return value is kept; a null there gives an empty string.
		if (result != null) {
			xml = (String) result;
		}
		return xml;
	}

	private List<String> lstExecuteMethod = new ArrayList<String>();
	private HashMap<String, List<String>> hmInitMethod = new HashMap<String, List<String>>();
	// 保存每个方法对应的KEY值
	private HashMap<String, String> hmKey = new HashMap<String, String>();
}
