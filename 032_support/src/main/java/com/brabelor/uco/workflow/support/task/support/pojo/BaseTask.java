/*
 * Serves as the base for scheduled tasks. Ports, items and a business date are set through init or
 * setParamer. multiThreadExecute runs the subclass's execute on the calling thread, and execute
 * can hand pieces of work to a fixed thread pool through addToThread. Each piece runs
 * executeInThread, and its BEN_RECORD results are merged into listRecord once the pool has been
 * shut down. before opens a dispatch-history record, and after writes listRecord to the task log
 * and updates the dispatch state, so after only sees results once a run has finished.
 */
package com.brabelor.uco.workflow.support.task.support.pojo;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.I_Task;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.service.ITaskItemService;
import com.brabelor.framework.api.task.service.ITaskLogService;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchResult;
import com.brabelor.uco.workflow.support.schedulingscheme.service.IDispatchHisService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class BaseTask extends BaseBean implements I_Task {
	private static final long serialVersionUID = 5471205264093487073L;
	protected Logger logger = LogManager.getLogger(getClass());
	protected String idfCode = "";
	protected String funRelaId = "";

	/**
	 * Created anew by each multiThreadExecute call and shut down at the end of it. addToThread
	 * depends on this pool, so it may only be called from execute while multiThreadExecute is
	 * running.
	 */
	private ExecutorService exe = null;

	/**
	 * Defaults to one thread and is raised only when the task item asks for more than one. It is
	 * not reset between runs on the same instance.
	 */
	private int threadCount = 1;

	/**
	 * Holds the Future of every piece handed to addToThread. multiThreadExecute reads them in
	 * submission order to collect their results.
	 */
	private List<Future<List<BEN_RECORD>>> futures = new ArrayList<Future<List<BEN_RECORD>>>();

	protected TaskMeta taskMeta;

	/**
	 * Adapts one piece of work to Callable so the pool can run executeInThread on it and return
	 * its records through a Future.
	 */
	class InnerTaskExecute<E> implements Callable<List<BEN_RECORD>> {
		Object param;

		public InnerTaskExecute(Object hmData) {
			this.param = hmData;
		}

		@Override
		public List<BEN_RECORD> call() throws Exception {
			return executeInThread(this.param);
		}

	}

	/**
	 * Submits hmData as one unit of work and keeps its Future. The result is read only after
	 * execute returns, so a subclass calls this once for each piece it wants run in parallel.
	 */
	protected void addToThread(Object hmData) {
		Future<List<BEN_RECORD>> future = exe.submit(new InnerTaskExecute(hmData));
		futures.add(future);
	}

	/**
	 * The pool size comes from the task item named by C_FUN_CODE. For example, an item with a
	 * thread count of 4 gives a pool of 4 threads, while a count of 0 or 1, a missing key or a
	 * missing item leaves it at threadCount. f.get blocks until each piece finishes, and an
	 * exception thrown inside executeInThread is rethrown here wrapped in an ExecutionException.
	 */
	public void multiThreadExecute(HashMap<String, Object> hmData) throws Exception {
		String ItemCode;
		try {
			if (hmData != null && hmData.containsKey("C_FUN_CODE")) {
				ItemCode = hmData.get("C_FUN_CODE").toString();
				ITaskItemService taskItemService = (ITaskItemService) YssServiceFactory.getInstance().getSingletonService(ITaskItemService.class);
				TaskItem itemInfo = taskItemService.getTaskItem(ItemCode);

				if (itemInfo != null && itemInfo.getThreadCount() > 1) {
					threadCount = itemInfo.getThreadCount();
				}
			}
			// If the lookup throws, this line is skipped and the catch block builds the pool with
			// the current threadCount, so execute always has a pool.
			exe = Executors.newFixedThreadPool(threadCount);
		} catch (Exception e) {
			if (exe == null) {
				exe = Executors.newFixedThreadPool(threadCount);
			}
		}

		try {
			execute(hmData);
		} finally {
			if (exe != null) {
				exe.shutdown();
			}
		}
		if (futures != null && futures.size() > 0) {
			for (Future<List<BEN_RECORD>> f : futures) {
				// A piece that returns null or an empty list adds nothing to listRecord.
				if (f.get() != null && f.get().size() > 0) {
					listRecord.addAll(f.get());
				}
			}
		}
	}

	/**
	 * The default returns null, which multiThreadExecute skips. A subclass that uses addToThread
	 * has to override this to produce records.
	 */
	public List<BEN_RECORD> executeInThread(Object param) throws Exception {
		return null;
	}

	public void setIdfCode(String idfCode) {
		this.idfCode = idfCode;
	}

	public void setFunRelaId(String funRelaId) {
		this.funRelaId = funRelaId;
	}

	/**
	 * Sets the same fields as setParamer but takes them directly, with no default date.
	 */
	public void init(List<String> ports, List<String> items, Date date) {
		this.ports = ports;
		this.items = items;
		this.dDate = date;
	}

	protected List<String> items = null;
	protected List<String> ports = null;
	protected Date dDate = null;

	/**
	 * The default returns null; it is a hook for subclasses.
	 */
	public List<Runnable> threadExecute(HashMap<String, Object> hmData) {
		return null;
	}

	/**
	 * A failure to write the history is only logged, so the task goes on running without a parent
	 * record.
	 */
	public void before(String planCode, String execOperCode, String execUser) {
		try {
			// 写开始执行的父执行记录
			IDispatchHisService dispatchHisService = (IDispatchHisService) YssServiceFactory.getInstance()
					.getSingletonService(IDispatchHisService.class);
			dispatchHisService.startDispatchHis(execOperCode, planCode, execUser);
		} catch (Exception e) {
			logger.error("before:" + e.getMessage());
		}
	}

	/**
	 * When listRecord is null or empty, only the dispatch state is updated and nothing is inserted
	 * into the task log. Errors are logged and not rethrown, so the caller gets no signal that the
	 * write failed.
	 */
	public void after(String planCode, String execOperCode) {
		try {
			IDispatchHisService dispatchHisService = (IDispatchHisService) YssServiceFactory.getInstance()
					.getSingletonService(IDispatchHisService.class);
			if (listRecord == null || listRecord.isEmpty()) {
				dispatchHisService.updateJobDescState(execOperCode, listRecord);
				return;
			}
			// 插入执行日志表
			ITaskLogService taskLogService = (ITaskLogService) YssServiceFactory.getInstance()
					.getSingletonService(ITaskLogService.class);
			taskLogService.insertRecords(planCode, listRecord);

			// 写执行状态
			dispatchHisService.updateJobDescState(execOperCode, listRecord);
		} catch (Exception e) {
			logger.error("after:" + e.getMessage());
		}
	}

	protected String listToString(List<String> list) throws Exception {
		return StringUtil.join(list, ",");
	}

	/**
	 * Makes a shallow copy: a new map holding the same value objects, so changing a mutable value
	 * is seen through both maps. map must not be null.
	 */
	protected HashMap<String, Object> mapClone(HashMap<String, Object> map) {
		HashMap<String, Object> mapClone = new HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			mapClone.put(entry.getKey(), entry.getValue());
		}
		return mapClone;
	}

	/**
	 * A missing or empty Date entry falls back to the current time; a date that fails to parse
	 * throws.
	 */
	public void setParamer(Map<String, List<String>> params) {
		try {
			items = params.get("C_ITEM");
			ports = params.get("C_PORT");
			// Only the first entry of the Date list is used.
			if (params.get("Date") != null && params.get("Date").size() != 0) {
				dDate = YssFun.toDate(params.get("Date").get(0));
			} else {
				dDate = new Date();
			}
		} catch (Exception e) {
			// Any exception raised in the block, including one caused by a null params map, ends
			// up as this IllegalArgumentException.
			throw new IllegalArgumentException("Invalid Date parameter", e);
		}
	}

	/**
	 * This and the following empty methods are hooks that subclasses may override; the base
	 * versions do nothing or return null.
	 */
	public void getPort() throws Exception {
	}

	public String getMenuId() {
		return null;
	}

	public void setMenuId(String menuId) {
	}

	protected void getItems() throws Exception {
	}

	/**
	 * Filled by multiThreadExecute and by subclasses, and read by after. getListRecord returns
	 * this same list, so a caller's changes show up here.
	 */
	protected List<BEN_RECORD> listRecord = new ArrayList<BEN_RECORD>();

	/**
	 * End time of each function run by the task, by function code; the dispatch history takes the
	 * sub-steps' end times from it.
	 */
	protected Map<String, Date> endTImeMap = new HashMap<String, Date>();

	public List<BEN_RECORD> getListRecord() {
		return listRecord;
	}

	public TaskMeta getTaskMeta() {
		return taskMeta;
	}

	public void setTaskMeta(TaskMeta taskMeta) {
		this.taskMeta = taskMeta;
	}


	/**
	 * No-op by default; subclasses fill the mail detail from the records.
	 */
	public void parseRecord4Mail(List<BEN_RECORD> benList, DispatchResult.ItemResultDetail de) {
	}

	/**
	 * Collects the text between each red Font tag and the next closing tag. For example, "a<Font
	 * color=red>X</Font>b<Font color=red>Y</Font>" yields ["X","Y"]: after X the string is cut to
	 * "b<Font color=red>Y</Font>", Y is found, and the empty remainder ends the loop. mesDetail
	 * must not be null.
	 */
	protected List<String> parseRedContent(String mesDetail){
		List<String> contentList = new ArrayList<>();
		int start = mesDetail.indexOf("<Font color=red>");
		int end =  mesDetail.indexOf("</Font>");
		String newMsg = mesDetail;
		while (start>=0 && end>0){
			String content = newMsg.substring(start+"<Font color=red>".length(), end);
			contentList.add(content);
			newMsg = newMsg.substring(end+"</Font>".length());
			start = newMsg.indexOf("<Font color=red>");
			end =  newMsg.indexOf("</Font>");
		}
		return contentList;
	}
}
