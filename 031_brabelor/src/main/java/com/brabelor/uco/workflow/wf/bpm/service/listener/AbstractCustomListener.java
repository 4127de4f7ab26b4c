/*
 * Bridges Activiti execution and task events to pluggable YssCustomListener services and to the
 * subclass's own doNotify hooks. Both notify methods resolve a service by the implementation class
 * name held in listenerClassName, copy engine data into YSSDelegateExecution or YSSDelegateTask,
 * and hand it over. Task events are first filtered by process variables that select, exclude, skip
 * or restart task items; skipped tasks are completed in the background. Complete events run the
 * custom listener inline, other events run it on a shared static executor once the lock handshake
 * says a create event has finished. Failures are stored as variables and node-exception records
 * and may delete the process instance.
 */
package com.brabelor.uco.workflow.wf.bpm.service.listener;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.executor.StandardThreadExecutor;
import com.brabelor.uco.workflow.support.task.workflow.service.IAutoInstService;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YSSDelegateExecution;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YSSDelegateTask;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YssCustomListener;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeExceptions;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.wf.bpm.service.BPMService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.ExecutionListener;
import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.impl.el.FixedValue;
import org.activiti.engine.task.Task;

/**
 * 抽象自定义监听器方式处理
 */
public abstract class AbstractCustomListener implements ExecutionListener, TaskListener
{

	private static final long serialVersionUID = 1L;
	protected final Logger logger = LogManager.getLogger(AbstractCustomListener.class);

	/**
	 * Event names are matched against delegateTask.getEventName() with equalsIgnoreCase, so
	 * "CREATE" or "Complete" match as well.
	 */
	protected static final String TASK_CREATE_EVENT = "create";

	protected static final String TASK_COMPLETE_EVENT = "complete";
	/**
	 * 标识节点异常时是否抛出异常中止流程
	 */
	private static final String IS_EXCEPTION_INTERRUPT_PROCESS = "isExceptionInterruptProcess";
	
	/**
	 * 标识节点异常时是否抛出异常中止流程
	 */
	private static final String IS_NODE_EXCEPTION_INTERRUPT = "isInterrupt";
	
	/**
	 * Resolved once when the class loads and shared by every instance; notify(DelegateTask) uses
	 * it to read node details before any filtering.
	 */
	private static IProcDefService procDefService = (IProcDefService) YssServiceFactory.getInstance().createService(IProcDefService.class);

	/**
	 * One pool shared by all listener instances; it runs both DoCustomListenerThread and
	 * CompleteTaskThread jobs and is started in the static block below.
	 */
	private static StandardThreadExecutor executor;

	
	/*
	 * 监听类名称
	 */
	private FixedValue listenerClassName;
	
	
	/**
	 * Produces non-daemon, normal-priority threads named "WorkflowTaskListener-<pool>-thread-<n>",
	 * whatever the creating thread's daemon flag and priority.
	 */
	static class CustomThreadFactory implements ThreadFactory  
	{  
			/**
			 * Static, so each new factory takes the next pool number: the first is 1, the second
			 * 2, and so on.
			 */
			final static AtomicInteger poolNumber = new AtomicInteger(1);  
			final ThreadGroup group;  
			final AtomicInteger threadNumber = new AtomicInteger(1);  
			final String namePrefix;  
	// 构造器中，获取ThreadGroup  
			CustomThreadFactory()
			{  
					SecurityManager s = System.getSecurityManager();  
					// With a security manager installed its thread group is used; otherwise new
					// threads join the caller's group.
					group = (s != null)? s.getThreadGroup() : Thread.currentThread().getThreadGroup();  
					namePrefix = "WorkflowTaskListener-" + poolNumber.getAndIncrement() + "-thread-";  
			}  
			// 在newThread方法中，修改线程名字、线程优先级、后台线程标志    
			@Override
			public Thread newThread(Runnable r)
			{  
					// A stack size of 0 lets the JVM use its default.
					Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);  
					if(t.isDaemon())
					{  
							t.setDaemon(false);  
					}  
					if(t.getPriority() != Thread.NORM_PRIORITY)
					{  
							t.setPriority(Thread.NORM_PRIORITY);  
					}  
					return t;  
			}  
	}  
	
	

	
	//初始化线程池
	static
	{
		// Default pool size, kept when the property is absent, unreadable or not an integer.
		int taskexecutecount=8;
		try
		{
				PropertiesUtil propertiesUtil=new PropertiesUtil();
				Properties properties=propertiesUtil.getRuntimeProperties();
				// Integer.valueOf throws NumberFormatException for text such as "eight", which the
				// catch below turns back into 8.
				taskexecutecount=Integer.valueOf(properties.getProperty("com.brabelor.fast.workflow.AbstractCustomListener.threadcount","8"));
		}
		catch(Exception e)
		{
			taskexecutecount=8;
		}finally{
	       // For a configured count of 12, initSize is 0 and maxSize is 12; for a count of 4,
	       // maxSize is raised to the floor of 8.
	       int initSize = Math.min(0, taskexecutecount);  
	       int maxSize = Math.max(8, taskexecutecount) ;
	       executor = new StandardThreadExecutor();  
	       executor.setMaxThreads(maxSize);  
	       executor.setMinSpareThreads(initSize);  
	       executor.setNamePrefix("AbstractCustomListener");  
	       try {  
	           // Any exception thrown by start is swallowed, so class initialisation still
	           // completes.
	           executor.start();  
	       }catch(Exception e1) { }
		}
		
		
		
		
	}
	

	
	

	/**
	 * Holds the injected listener specification, read by both notify methods, in the form
	 * "className", "className(bundle)" or, for task items, "className,itemCode(Task)_sysId".
	 */
	public FixedValue getListenerClassName(){
		return listenerClassName;
	}
	
	public void setListenerClassName(FixedValue listenerClassName){
		this.listenerClassName = listenerClassName;
	}
	
	
	/**
	 * 流程执行监听
	 */

	@Override
	public void notify(DelegateExecution delegateExecution) throws Exception {

		//首先执行各业务系统向流程中心添加的监听
		doNotify(delegateExecution);

		if(listenerClassName != null){
			// getValue on a FixedValue returns the configured text regardless of the scope
			// argument, so null is passed.
			String name = listenerClassName.getValue(null).toString();
			
			//获取去掉模块名称后的类名
			int braceIndex = name.indexOf("(");  

			String filter = null;

			// For "com.a.Foo(mod)" the class name becomes "com.a.Foo"; the bundle text runs to the
			// last character, so a closing parenthesis is expected at the end.
			if(braceIndex != -1){
				filter = "(bundleName=" + name.substring(braceIndex+1, name.length()-1) + ")";
				name = name.substring(0, braceIndex);
			}
			
			// A null result means no service implements YssCustomListener under that class name;
			// it is only logged, and the subclass doNotify above has already run.
			Object objInst = YssServiceFactory.getInstance().createServiceByImplClass(YssCustomListener.class, name);
			if(objInst == null){
				logger.log("自定义流程监听器:{} 没有注册到OSGI服务中心，请确定是否已经注册",new Object[]{name});
				return;
			}

			if(YssCustomListener.class.isInstance(objInst)){

				YssCustomListener customListener = (YssCustomListener)objInst;

				// The custom listener receives these copied fields rather than the engine's
				// DelegateExecution.
				YSSDelegateExecution yssDelegateExecution = new YSSDelegateExecution();
				yssDelegateExecution.setId(delegateExecution.getId());
				yssDelegateExecution.setBusinessKey(delegateExecution.getBusinessKey());
				yssDelegateExecution.setProcessBusinessKey(delegateExecution.getProcessBusinessKey());
				yssDelegateExecution.setCurrentActivityId(delegateExecution.getCurrentActivityId());
				yssDelegateExecution.setCurrentActivityName(delegateExecution.getCurrentActivityName());
				yssDelegateExecution.setEventName(delegateExecution.getEventName());
				yssDelegateExecution.setParentId(delegateExecution.getParentId());
				yssDelegateExecution.setProcessDefinitionId(delegateExecution.getProcessDefinitionId());
				yssDelegateExecution.setProcessInstanceId(delegateExecution.getProcessInstanceId());
				yssDelegateExecution.setVariables(delegateExecution.getVariables());
				yssDelegateExecution.setVariablesLocal(delegateExecution.getVariablesLocal());
				yssDelegateExecution.setTenantId(delegateExecution.getTenantId());
				customListener.notify(yssDelegateExecution);
			}
		}
	}
	
	
	/**
	 * Per-instance monitor shared with DoCustomListenerThread workers: notify(DelegateTask) sets
	 * isTaskFinished and calls notifyAll in its finally block for create events, and workers wait
	 * on it.
	 */
	Object lock = new Object();
	
	/**
	 * Volatile so worker threads see the update; nothing in this class sets it back to false, so
	 * once a create event has finished here later waits pass at once.
	 */
	volatile boolean isTaskFinished =false;
	
	

	@Override
	public void notify(DelegateTask delegateTask)
	{
			try
			{
					String proceInstId = delegateTask.getProcessInstanceId();
					logger.log("流程实例id【" + proceInstId + "】任务id【" + delegateTask.getId() + "】事件【" + delegateTask.getEventName() + "】开始执行");
					//特殊处理，添加任务扩展属性
					Map<String,String> nodeDetails = procDefService.getTaskNodeDetail(delegateTask.getProcessDefinitionId().substring(0, delegateTask.getProcessDefinitionId().indexOf(":")),
							delegateTask.getTaskDefinitionKey());															
					// The process definition key is the text before the first ":" of the
					// definition id, so "payProc:3:2504" looks up node details of "payProc" for
					// this task definition key.
					if(nodeDetails.containsKey("extProps"))
					{
						delegateTask.setVariable("extProps", nodeDetails.get("extProps"));
					}
					//必须执行的任务列表ID
					Object selectedListObj = delegateTask.getVariable("selectedTaskList");
					// Left empty when the variable is absent, and an empty list disables the "must
					// run" filter rather than skipping every item.
					List<String> toBeExecutedList = new ArrayList<String>();
					if(selectedListObj != null) {
						List<String> tmpList = (List<String>)selectedListObj;
						toBeExecutedList = tmpList;
					}
					//需要剔除任务ID，优先级较高
					List<String> excludeFunList = new ArrayList<String>();
					Object excludeFunObj = delegateTask.getVariable("excludeFunList");
					if(excludeFunObj != null) {
						List<String> tmpList = (List<String>)excludeFunObj;
						excludeFunList = tmpList;
					}
					// 从某一任务开始执行（不做校验，类似于上次执行重跑操作）
					Object startTaskCodeObj = delegateTask.getVariable("startTaskCode");
					String startTaskCode = null;
					if(startTaskCodeObj != null) {
						startTaskCode = (String) startTaskCodeObj;
					}
					
					// 判断当前任务是否需要跳过
					Object skipedTaskListObj = delegateTask.getVariable("skipedTaskList");
					List<String> skipedTaskList = new ArrayList<String>();
					if(skipedTaskListObj != null) {
						skipedTaskList = (List<String>) skipedTaskListObj;
					}
					
					Set<String> varNames = delegateTask.getVariableNames();
					if(varNames.contains("AUTO_UUID"))
					{
							IAutoInstService instService=(IAutoInstService) YssServiceFactory.getInstance().createService(IAutoInstService.class);
							// Links the automation instance to this process instance, then removes
							// the variable so later tasks of the same process do not repeat the
							// update.
							instService.updateAutomaticInstanceId(delegateTask.getVariable("AUTO_UUID").toString(), proceInstId);
							delegateTask.removeVariable("AUTO_UUID");
					}
					
					if(listenerClassName != null){
							String name = listenerClassName.getValue(null).toString();
							// 获取去掉模块名称后的类名
							int braceIndex = name.indexOf("(");  
							String filter = null;
							// Without parentheses bundleName is the whole specification, so the
							// task-item branch is taken only when the entire text equals "Task".
							String bundleName=name;
							int rightBraceIndex = name.indexOf(")");
							if(braceIndex != -1)
							{
									// Unlike the execution path, the bundle ends at the first ")".
									// For "com.a.Run,T001(Task)_S1" this gives bundleName "Task"
									// and name "com.a.Run,T001".
									bundleName=name.substring(braceIndex+1,rightBraceIndex);
									filter = "(bundleName=" + bundleName + ")";
									name = name.substring(0, braceIndex);					
							}
							//流程中任务
							if(bundleName.equalsIgnoreCase("Task"))
							{
									String tempName=name;
								    //类名后以逗号分隔任务项代码
								    int commaIdx=tempName.indexOf(",");
								    String taskItemCode = "";
									// Only a comma after the first character splits, so
									// "com.a.Run,T001" yields class "com.a.Run" and item code
									// "T001"; with no comma the item code stays "".
									if(commaIdx > 0)
									{
										   name=tempName.substring(0,commaIdx);
										   taskItemCode=tempName.substring(commaIdx + 1);											
									}
									
									// An item is skipped if any condition holds. Example:
									// selectedTaskList [T001, T002] with item T003 meets condition
									// 1; startTaskCode "t002" with item T002 fails condition 3
									// because the comparison ignores case.
									if((!toBeExecutedList.isEmpty() && !toBeExecutedList.contains(taskItemCode)) || // 条件1
									   (!excludeFunList.isEmpty() && excludeFunList.contains(taskItemCode)) || // 条件2
									   (!StringUtil.IsNullOrEmptyT(startTaskCode) && !taskItemCode.equalsIgnoreCase(startTaskCode)) || //条件3
									   (!skipedTaskList.isEmpty() && skipedTaskList.contains(taskItemCode)) // 条件4
									   ){
										// 不需执行的任务：完成事件直接返回，其余事件由线程池自动完成该任务
										if(delegateTask.getEventName().equalsIgnoreCase(TASK_COMPLETE_EVENT)){
												// Returning inside try still runs the finally block,
												// so subclass doNotify and the create-event
												// handshake happen for skipped items too.
												return;												
										}
										else {
												String taskInstId = delegateTask.getId();
												String processInstId = delegateTask.getProcessInstanceId();
												
												// The skipped task is completed from a pool thread
												// once the engine can query it, so the flow moves
												// past it without calling the custom listener.
												executor.execute(new CompleteTaskThread(processInstId,taskInstId));	
												return;
										}
								    }
									
									delegateTask.setVariable("taskItemCode", taskItemCode);
									
									String temp=listenerClassName.getValue(null).toString();
									int idx=temp.indexOf(")_");
									if(idx!=-1)
									{
										// For "com.a.Run,T001(Task)_S1" the text after ")_" gives
										// sysId "S1".
										String sysId=temp.substring(idx+2);
										delegateTask.setVariable("sysId", sysId);										
									}	
							}
							Object objInst = YssServiceFactory.getInstance().createServiceByImplClass(YssCustomListener.class, name);
							if(objInst == null)
							{
									logger.log("自定义监听器:{}没有注册到OSGI服务中心，请确定是否已经注册",new Object[]{name});				
									return;
							}
							
							// Clears startTaskCode when the start task's complete event arrives;
							// only a non-skipped item can reach here, so from then on condition 3
							// no longer skips later items.
							if(StringUtil.IsNullOrEmptyT(startTaskCode) == false && 
							   delegateTask.getEventName().equalsIgnoreCase(TASK_COMPLETE_EVENT)){
								   delegateTask.removeVariable("startTaskCode");
							}
							
							if(YssCustomListener.class.isInstance(objInst))
							{
									YssCustomListener customListener = (YssCustomListener) objInst;
									YSSDelegateTask ojbYSSDelegateTask = new YSSDelegateTask();
		
									ojbYSSDelegateTask.setId(delegateTask.getId());
									ojbYSSDelegateTask.setExecutionId(delegateTask.getExecutionId());
									ojbYSSDelegateTask.setAssignee(delegateTask.getAssignee());
									ojbYSSDelegateTask.setCategory(delegateTask.getCategory());
									ojbYSSDelegateTask.setDescription(delegateTask.getDescription());
									ojbYSSDelegateTask.setDueDate(delegateTask.getDueDate());
									ojbYSSDelegateTask.setName(delegateTask.getName());
									ojbYSSDelegateTask.setOwner(delegateTask.getOwner());
									ojbYSSDelegateTask.setPriority(delegateTask.getPriority());
									ojbYSSDelegateTask.setCreateTime(delegateTask.getCreateTime());
		
									ojbYSSDelegateTask.setEventName(delegateTask.getEventName());
		
									ojbYSSDelegateTask.setProcessDefinitionId(delegateTask.getProcessDefinitionId());
									ojbYSSDelegateTask.setProcessInstanceId(delegateTask.getProcessInstanceId());
									ojbYSSDelegateTask.setTaskDefinitionKey(delegateTask.getTaskDefinitionKey());
									ojbYSSDelegateTask.setVariableNames(varNames);
									ojbYSSDelegateTask.setVariableNamesLocal(delegateTask.getVariableNamesLocal());
									// getExecution() is used here, so a task without an execution
									// would throw and be handled by the catch block.
									ojbYSSDelegateTask.setProcessBusinessKey(delegateTask.getExecution().getProcessBusinessKey());
									//完成事件同步执行，其余事件交由线程池异步执行
									if(delegateTask.getEventName().equalsIgnoreCase(TASK_COMPLETE_EVENT))
										customListener.notify(ojbYSSDelegateTask);
									else executor.execute(new DoCustomListenerThread(customListener,ojbYSSDelegateTask,delegateTask.getVariables(),delegateTask.getExecution().getEngineServices().getRuntimeService(),delegateTask.getExecution().getEngineServices().getTaskService(),0));
							}
					}
			}
			catch(Exception e)
			{
					logger.log("执行用户自定义监听器发生错误", e);									
					// Messages accumulate in one List<String> per process instance under
					// "EXCEPTION_<processInstanceId>", appended on each failure.
					String expKey="EXCEPTION_"+delegateTask.getProcessInstanceId();	
					if(delegateTask.getVariable(expKey)==null)
					{
						List<String> exps=new ArrayList<String>();
						exps.add(e.getMessage());
						delegateTask.setVariable(expKey, exps);
					}else{
						List<String> exps=(List<String>)delegateTask.getVariable(expKey);
						exps.add(e.getMessage());
						delegateTask.setVariable(expKey, exps);
					}				
					
					NodeExceptions nodeExceptions=new NodeExceptions();
					nodeExceptions.setC_NODE_TYPE("userTask");
					nodeExceptions.setC_NODE_CODE(delegateTask.getTaskDefinitionKey());
					String processDefId=delegateTask.getExecution().getProcessDefinitionId();
					nodeExceptions.setC_PROCESS_CODE(processDefId.substring(0,processDefId.indexOf(":")));
					nodeExceptions.setC_PROCESS_INST_CODE(delegateTask.getExecution().getProcessInstanceId());
					nodeExceptions.setC_NODE_EXCEPTION_TEXT("执行流程自定义监听器发生错误，请检查节点所用到的自定义监听器是否正常注册");
					
					// A freshly resolved local service, shadowing the static field.
					IProcDefService procDefService=(IProcDefService) YssServiceFactory.getInstance().createService(IProcDefService.class);
					procDefService.insertNodeException(nodeExceptions);
					
					//判断是否中断，优先节点级，无节点级判断系统参数
					boolean interrupt = false;
					//节点级判断
					Object nodeInterruptFlag = delegateTask.getVariable(IS_NODE_EXCEPTION_INTERRUPT);
					// The node flag "isInterrupt" wins whenever present and must be stored as a
					// Boolean; only without it is the process flag read, as a String where "true"
					// in any case means interrupt.
					if(nodeInterruptFlag == null)
					{
						Object interruptFlag=delegateTask.getVariable(IS_EXCEPTION_INTERRUPT_PROCESS);
						if(interruptFlag!=null)
							interrupt = Boolean.valueOf((String) interruptFlag);
					}
					else
					{
						interrupt = (Boolean) nodeInterruptFlag;
					}
					if(interrupt)
					{
						// Deletes the whole process instance, using the exception message as
						// reason or a fixed text when the message is null or empty.
						delegateTask.getExecution().getEngineServices().getRuntimeService().deleteProcessInstance(delegateTask.getProcessInstanceId(),
								StringUtil.IsNullOrEmpty(e.getMessage()) ? "自定义任务调用异常" : e.getMessage());
					}
					else 
					{
					  //定时调度方式下继续完成任务，向后走
						Object runType = delegateTask.getVariable("runType");
						// Without interruption, only a "scheduler" run completes the failed task
						// so the flow continues; other run types leave the task open.
						if(runType != null && !StringUtil.IsNullOrEmptyT((String) runType)){
							if("scheduler".equalsIgnoreCase((String)runType)) 
							{
		                     String taskInstId = delegateTask.getId();
					         String processInstId = delegateTask.getProcessInstanceId();
					         executor.execute(new CompleteTaskThread(processInstId,taskInstId));
				            }
						 }
					}
			}
			finally
			{
		        try
				{
					// Removing the node flag limits it to the current event; a failure to remove
					// it is ignored.
					delegateTask.removeVariable(IS_NODE_EXCEPTION_INTERRUPT);
				}catch(Exception e){	}
				// 非定时调度方式时执行子类的监听处理
				Object runType = delegateTask.getVariable("runType");
				// The subclass hook is skipped only for runType "scheduler" (any case); it runs
				// even after the early returns above.
				if(runType == null || StringUtil.IsNullOrEmptyT((String)runType) || !"scheduler".equalsIgnoreCase((String)runType))
				{
				  this.doNotify(delegateTask);	
				}
				
				synchronized(lock)
				{
					// Only create events release workers, and this happens after the subclass hook
					// has run.
					if(delegateTask.getEventName().equalsIgnoreCase(TASK_CREATE_EVENT))
					{
						isTaskFinished = true;
						lock.notifyAll();
					}
				}
			}
	}
	
	
	 /**
	  * Non-static inner class so it shares the enclosing listener's lock and isTaskFinished.
	  */
	 class DoCustomListenerThread implements Runnable
     {
            private YssCustomListener listener;

            private YSSDelegateTask delegateTask;
            
            private RuntimeService runtimeService;

            private TaskService taskService;
     
            private Map<String,Object> runVaribles;

            
            /**
             * Carried across resubmissions because executor.execute(this) reuses this object, so
             * the poll limit counts every poll over all runs.
             */
            int count=0;

            public DoCustomListenerThread(YssCustomListener listener, YSSDelegateTask delegateTask,Map<String,Object> runVaribles, RuntimeService runtimeService,TaskService taskService,int count)
            {
                    this.listener = listener;
                    this.delegateTask = delegateTask;
                    this.runtimeService = runtimeService;
                    this.taskService = taskService;
                    this.runVaribles=runVaribles;
                    this.count=count;
            }

            @Override
            public void run()
            {
                    try
                    {
                    	//等待创建事件处理完成后再执行自定义监听器
                    	synchronized(lock)
						{
							// Looping on the flag guards against spurious wakeups; the 5-second
							// timeout makes the thread re-check even without a notifyAll.
							while(!isTaskFinished)
							{
								lock.wait(5000);
							}
						}
                    	String processInstanceId = delegateTask.getProcessInstanceId();
                    	String taskInstId=delegateTask.getId();
                    	IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().createService(IBPMService.class);
                    	boolean bresult=bpmService.isTaskInstanceExists(taskInstId);
                    	// Each run polls up to 10 times, 2 seconds apart, before resubmitting
                    	// itself. Count reaches 10 after the first run and 110 after eleven runs;
                    	// the first poll of the twelfth run makes it 111 and raises the error.
                    	int iCount=10;
                    	while(bresult==false && iCount>0)
                    	{
                    		iCount--;
                    		count++;
             	
               				if(count>110)
               				{
               					logger.error("流程实例id【" + delegateTask.getProcessInstanceId() + "】任务id【" + delegateTask.getId() + "查找实例数据出错");
                   				//发送自动化异常消息
      				            IAutoInstService instService=(IAutoInstService) YssServiceFactory.getInstance().createService(IAutoInstService.class);
          					    // The automation exception message is sent before the throw, which
          					    // the catch below then records.
          					    instService.sendAutoExceptionMsg(processInstanceId, "流程引擎繁忙，2min仍未从流程引擎中查到任务实例数据");
      				            throw new Exception("执行自定义监听器："+listener.getClass().getName()+"根据流程实例ID:"+processInstanceId+" 查找任务出错");
               				}
                    		
                    		bresult=bpmService.isTaskInstanceExists(taskInstId);
                    		TimeUnit.MILLISECONDS.sleep(2000);
                    	}

                    	// If the task is still missing, the job is queued again instead of holding
                    	// this pool thread longer.
                    	if(bresult)
                                listener.notify(delegateTask);
                    	else
                    		executor.execute(this);
                    }
                    
                    catch(Exception e)
					{
						logger.log("执行用户自定义监听器发生错误", e);									
						// Same bookkeeping as the inline path, but variables are read and written
						// through the YSSDelegateTask copy rather than the engine's task.
						String expKey="EXCEPTION_"+delegateTask.getProcessInstanceId();
						
						
						if(delegateTask.getVariable(expKey)==null)
						{
							List<String> exps=new ArrayList<String>();
							exps.add(e.getMessage());
							delegateTask.setVariable(expKey, exps);
						}else{
							List<String> exps=(List<String>)delegateTask.getVariable(expKey);
							exps.add(e.getMessage());
							delegateTask.setVariable(expKey, exps);
						}				
						
						NodeExceptions nodeExceptions=new NodeExceptions();
						nodeExceptions.setC_NODE_TYPE("userTask");
						nodeExceptions.setC_NODE_CODE(delegateTask.getTaskDefinitionKey());
						String processDefId=delegateTask.getProcessDefinitionId();
						nodeExceptions.setC_PROCESS_CODE(processDefId.substring(0,processDefId.indexOf(":")));
						nodeExceptions.setC_PROCESS_INST_CODE(delegateTask.getProcessInstanceId());
						nodeExceptions.setC_NODE_EXCEPTION_TEXT("执行流程自定义监听器发生错误，请检查节点所用到的自定义监听器是否正常注册");
						
						IProcDefService procDefService=(IProcDefService) YssServiceFactory.getInstance().createService(IProcDefService.class);
						procDefService.insertNodeException(nodeExceptions);
						
						//判断是否中断，优先节点级，无节点级判断系统参数
						boolean interrupt = false;
						//节点级判断
						Object nodeInterruptFlag = delegateTask.getVariable(IS_NODE_EXCEPTION_INTERRUPT);
						if(nodeInterruptFlag == null)
						{
							Object interruptFlag=delegateTask.getVariable(IS_EXCEPTION_INTERRUPT_PROCESS);
							if(interruptFlag!=null)
							interrupt = Boolean.valueOf((String) interruptFlag);
						}
						else
						{
							interrupt = (Boolean) nodeInterruptFlag;
						}
						if(interrupt)
						{
							// In the worker thread the whole process instance is deleted, as on
							// the synchronous path, with the same reason text.
							runtimeService.deleteProcessInstance(delegateTask.getProcessInstanceId(),
									StringUtil.IsNullOrEmpty(e.getMessage()) ? "自定义任务调用异常" : e.getMessage());
						}
						else 
						{
						  //定时调度方式下继续完成任务，向后走
							Object runType = delegateTask.getVariable("runType");
							if(runType != null && !StringUtil.IsNullOrEmptyT((String) runType)){
								if("scheduler".equalsIgnoreCase((String)runType))
								{
				                   String taskInstId = delegateTask.getId();
					               String processInstId = delegateTask.getProcessInstanceId();
					               executor.execute(new CompleteTaskThread(processInstId,taskInstId));
				                }
							 }
						}
					}
                    finally
    				{
                 		try
                		{
                			delegateTask.removeVariable(IS_NODE_EXCEPTION_INTERRUPT);
                		}catch(Exception e){	}
    					//自动运行的创建事件，推进任务
                		IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().createService(IBPMService.class);                	
            			// The task is advanced through doTask only for a create event whose
            			// captured variables contain runType and whose copy reports runType
            			// exactly "Auto"; the match is case-sensitive, unlike the "scheduler"
            			// checks.
            			if(runVaribles!=null && runVaribles.get("runType")!=null && "Auto".equals(delegateTask.getVariable("runType")) && TASK_CREATE_EVENT.equalsIgnoreCase(delegateTask.getEventName()))
            				bpmService.doTask(delegateTask.getId(),delegateTask.getVariables(),"");		
            		}
            }
            
     }
	 
    
    
	/**
	 * Static, so it keeps only the two ids and reads the engine services from BPMService when it
	 * runs.
	 */
	static class CompleteTaskThread implements Runnable
	{
		private String taskInstId;
		private String processInstId;
		
		public CompleteTaskThread(String processInstId,String taskInstId)
		{
			this.taskInstId = taskInstId;
			this.processInstId = processInstId;
		}
		
		@Override
		public void run()
		{
			IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
			// The process instance id narrows the query, so a task id belonging to another
			// instance is never found.
			Task task = BPMService.getTaskService().createTaskQuery().processInstanceId(processInstId).taskId(taskInstId).singleResult();
			// 等待任务实例可查询到后再完成任务
			while(task == null)
			{
				// a task completed or deleted elsewhere is ended in the history: nothing is left to complete
				if(BPMService.getHistoryService().createHistoricTaskInstanceQuery().taskId(taskInstId).finished().count() > 0)
				{
					return;
				}
				try
				{
					TimeUnit.MILLISECONDS.sleep(500l);
				}catch(InterruptedException e)
				{
					// Restores the interrupt flag and stops without completing the task.
					Thread.currentThread().interrupt();
					return;
				}
				task = BPMService.getTaskService().createTaskQuery().processInstanceId(processInstId).taskId(taskInstId).singleResult();
			} 
			// Reached only once the task is visible to the query; completion goes through
			// IBPMService rather than the raw task service.
			bpmService.completeSpecUserTask(processInstId,taskInstId);
		}
	}

	
	 /**
	 * 抽象处理流程监听
	 * @param delegateExecution
	 */
	public abstract void doNotify(DelegateExecution delegateExecution);
	
	/**
	 * 抽象处理任务监听
	 * @param delegateTask
	 */
	public abstract void doNotify(DelegateTask delegateTask);
	

	
}
