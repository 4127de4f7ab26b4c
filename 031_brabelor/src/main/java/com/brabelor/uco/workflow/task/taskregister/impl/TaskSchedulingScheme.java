/*
 * Runs one scheduling plan. setParamer stores the plan code and base date, and buildParams stores
 * the batch code. execute then checks the plan is enabled, resolves the portfolios, and shifts the
 * date by the plan's offset. For each function entry of the plan it runs a fresh instance of the
 * registered task class with those portfolios, items and date. Each sub-task's records are tallied
 * into a DispatchResult and gathered into one list. In finally a background thread sends mail and
 * SMS by the plan's policies, and the gathered records plus a root record go to the
 * business-control factor.
 */
package com.brabelor.uco.workflow.task.taskregister.impl;

import com.brabelor.busoper.service.impl.BizControlFactor;
import com.brabelor.busoper.util.BusiMsgPool;
import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.service.IMailPolicyService;
import com.brabelor.communicationProtocol.support.mail.send.service.ISendMailService;
import com.brabelor.communicationProtocol.support.sms.policy.pojo.SMSPolicy;
import com.brabelor.communicationProtocol.support.sms.policy.service.ISMSPolicyService;
import com.brabelor.communicationProtocol.support.sms.send.service.ISendSMSService;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IFunDataService;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.I_Task;
import com.brabelor.framework.api.task.service.ITaskItemService;
import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.platform.support.dataservice.service.IPostDataService;
import com.brabelor.platform.support.hday.service.IHdayService;
import com.brabelor.uco.workflow.support.schedulingscheme.CP.mail.DispatchMailPolicy;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DetailContent;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchManager;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchResult;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchResult.ItemResultDetail;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchResult.ResultType;
import com.brabelor.uco.workflow.support.schedulingscheme.service.IDispatchManagerService;
import com.brabelor.uco.workflow.support.task.support.pojo.BaseTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;

/**
 * 调度方案执行任务类
 */
public class TaskSchedulingScheme extends BaseTask implements I_Task {

	private static final long serialVersionUID = -4458158716350942133L;

	/**
	 * Set only by buildParams, so buildParams must run before execute; otherwise the sub-tasks and
	 * the root record get an empty batch code.
	 */
	private String execOperCode="";//批次号
	
	private IDispatchManagerService dispatchService = null;
	private String planCode = "";
	/**
	 * Keys have the form "funCode_relaId" and are split on "_" in execute; each value is that
	 * entry's item list.
	 */
	private LinkedHashMap<String, List<String>> listMap = null; //fun_relaId,itemList
	private ITaskItemService taskItemService = null;
	
	private HashMap<String, String> funKeyConvertMap = null;
	/**
	 * Loaded from the function data service on the first call and reused for the life of this
	 * instance.
	 */
	private HashMap<String, String> getKeyCovertMap() {
		if(funKeyConvertMap == null){
			IFunDataService funDataSvc = YssServiceFactory.getInstance().createService(IFunDataService.class);
			funKeyConvertMap = funDataSvc.getKeyConvertMap();
		}
		return funKeyConvertMap;
	}
	
	/**
	 * Both services are fetched once here and reused by every method.
	 */
	public TaskSchedulingScheme(){
		dispatchService = (IDispatchManagerService)YssServiceFactory.getInstance().getSingletonService(IDispatchManagerService.class);
		taskItemService = YssServiceFactory.getInstance().getSingletonService(ITaskItemService.class);
	}
	
	@Override
	public void setParamer(Map<String, List<String>> params) {
		// Parse errors are swallowed, leaving earlier values. A null map changes neither field.
		// Without a "Date" entry, or with an empty one, the base date becomes the current time.
		try{
			if (params != null && params.containsKey("PLANCODE")) {
				planCode = params.get("PLANCODE").get(0); 
			} 
			if (params != null) {
				if(params.get("Date") != null && params.get("Date").size() != 0){
					dDate = YssFun.toDate(params.get("Date").get(0));
				}else{
					dDate = new Date();
				}
			}
		}catch(Exception ex){
			
		}
	}

	@Override
	public void execute(HashMap<String, Object> hmData) throws Exception {
		List<BEN_RECORD> lstRecord=new ArrayList<BEN_RECORD>();
		BizControlFactor factor = null; //封装相关组合与数据信息
		DispatchResult dispatchResult = null;
		
		try {
			logger.log("方案代码为：" + planCode);
			// When the check fails nothing runs. finally still executes, but with a null result
			// and a null factor, so no mail is sent and factor.after is skipped.
			if(checkScheme()){
				logger.log("开始执行定时任务.....");
				logger.log("自动执行日期：" + YssFun.formatDate(dDate));
				
				// A caller may pass the portfolios under "ports"; otherwise getPort derives them
				// from the plan.
				if(hmData!=null && hmData.containsKey("ports")){
					ports = (List<String>)hmData.get("ports");
				}else{
					getPort(); 
				}
				
				Map<String, Param> mapFun = getFunMap();
				listMap = dispatchService.getAutoExecuteItems(planCode);
				
				DispatchManager dispatchManager = dispatchService.getPlanInfo(planCode);
				dispatchResult = new DispatchResult();
				dispatchResult.setPlanCode(planCode);
				dispatchResult.setPlanName(dispatchManager.getC_PLAN_NAME());
				
				String cHdayCode = dispatchManager.getC_HDAY_CODE();
				int nDaysOffset = dispatchManager.getN_DAYS_OFFSET();
				if(StringUtil.IsNullOrEmpty(cHdayCode)){
					// Without a holiday calendar the offset counts plain days of 86,400,000 ms.
					// The L suffix keeps the product long: for 30 days, 24*3600000*30 =
					// 2,592,000,000, which is above the int maximum.
					dDate = new Date(dDate.getTime() + 24*3600000L*nDaysOffset);
				}else{
					IHdayService hdayService = YssServiceFactory.getInstance().createService(IHdayService.class);
					// With a calendar code, the offset day is computed by the holiday service from
					// the formatted date, the offset as text and the calendar code.
					dDate = YssFun.toDate(hdayService.getDay(YssFun.formatDate(dDate), Integer.toString(nDaysOffset), cHdayCode, "W"));
				}
				logger.log("业务执行日期：" + YssFun.formatDate(dDate));
				logger.log("业务执行组合：" + ports);
				
				for (Entry<String, List<String>> entry : listMap.entrySet()) {
					List<String> funItems = entry.getValue();
					
					// For key "FUN01_7", funCode is "FUN01" and relaId is "7". A key without "_"
					// throws on index 1, and the catch below handles it.
					String funCode = entry.getKey().split("_")[0]; 
					String funName = getKeyCovertMap().get(funCode);
					String relaId = entry.getKey().split("_")[1];         
					// Lets a caller skip one function code through "excludeFun".
					if(hmData!=null && hmData.containsKey("excludeFun") && funCode.equals((String)hmData.get("excludeFun"))){
						continue;
					}
					
					factor = new BizControlFactor();
					factor.init(" ", YssContextFactory.getInstance().getUserCode(), funCode, planCode, "", funRelaId);
					
					// Functions with no registered parameter in mapFun are skipped without any
					// log.
					if (mapFun.containsKey(funCode)) {
						Param param = mapFun.get(funCode);
						// The registered singleton only supplies the class. A new instance comes
						// from its no-arg constructor, so sub-task state is not shared between
						// entries or runs.
						I_Task instance = YssServiceFactory.getInstance().getSingletonService(I_Task.class,param.getKey());
						@SuppressWarnings("rawtypes")
						Class clazz = instance.getClass();
						I_Task iTaskRun = (I_Task) clazz.newInstance();
						if(iTaskRun instanceof BaseTask){
							BaseTask iBaseTaskRun = (BaseTask)iTaskRun;
							// Portfolios, items, the shifted date, plan code and relation id are
							// set before buildParams and multiThreadExecute are called. The batch
							// code is passed on through buildParams.
							iBaseTaskRun.init(ports, funItems, dDate);
							iBaseTaskRun.setIdfCode(planCode); 
							iBaseTaskRun.setFunRelaId(relaId);
							
						}
						
						iTaskRun.multiThreadExecute(iTaskRun.buildParams(execOperCode));
						// Keyed by function code, so a code that appears twice keeps the later end
						// time.
						endTImeMap.put(funCode, new Date());
						if(iTaskRun instanceof BaseTask){
							BaseTask iBaseTaskRun = (BaseTask)iTaskRun;
							if(iBaseTaskRun.getListRecord() != null){

								// Results are tallied under funCode before the detail for that
								// code is fetched and filled from the same records.
								collectDispatchResult(iBaseTaskRun.getListRecord(), dispatchResult, funCode, funName);
								
								lstRecord.addAll(((BaseTask) iTaskRun).getListRecord());
								// 获取当前功能对应的ItemResultDetail
								ItemResultDetail ird = dispatchResult.getResultDetailByCode(funCode);
								iBaseTaskRun.parseRecord4Mail(iBaseTaskRun.getListRecord(), ird);
							}
						}
					}
				}
				logger.log("定时任务执行完成。.....");
			}
		}catch (Exception ex) {
			// Failures are recorded under the code "taskDispatch". If the exception happened
			// before the result was created, for example in getPort, it is only logged.
			if(dispatchResult != null){
				dispatchResult.addOneReult("taskDispatch", "任务调度", ResultType.Fail);
				ItemResultDetail ird = dispatchResult.getResultDetailByCode("taskDispatch");
				DetailContent content = new DetailContent();
				content.setType(ResultType.Fail);
				content.setContent("定时任务执行失败："+ex.getMessage());
				ird.addDetailContent(content);
			}
			logger.log("定时任务执行失败:"+ex.getMessage());
		}finally{
			// 发送邮件和短信
			SendThread t = new SendThread(dispatchResult, ContextFactory.getContext().getLogInfo());
			t.start();
			
			BusiMsgPool.getRecordList(execOperCode);
			// factor is non-null once any function entry reached its init; lstRecord is never null
			// here. The root record is appended last, the list is copied into listRecord, and then
			// it is handed to factor.after.
			if(factor != null && lstRecord != null){
				lstRecord.add(getRootBizLog());
				copyList(lstRecord);
				factor.setbPlanAutoExecute(true); 
				factor.after(lstRecord);
			}
		}
	}
	
	/**
	 * 复制lstRecord到父类listRecord
	 * @param lstRecord
	 */
	private void copyList(List<BEN_RECORD> lstRecord){
		// A null or empty list leaves the inherited listRecord as it was.
		if(lstRecord==null||lstRecord.isEmpty()) return ;
		listRecord=new ArrayList<BEN_RECORD>(lstRecord.size());
		for (BEN_RECORD ben_RECORD : lstRecord) {
			listRecord.add(ben_RECORD);
		}
	} 
	
	/**
	 * 获取业务日志批次与父级执行批次设置为同一个conditon
	 * @return
	 */
	private BEN_RECORD getRootBizLog(){
		// Builds a record that links the batch code and plan code under function code
		// "dispatchExecute". It is dated with the shifted business date, uses single-space
		// placeholders, and is always marked Success.
		BEN_RECORD record=new BEN_RECORD();
		record.setC_Dispatch_ID(execOperCode);
		record.setC_Idf_Code(planCode);
		record.setC_Fun_Code("dispatchExecute");
		
		record.setD_Trade(dDate);
		record.setD_Update(dDate);
		
		record.setC_Port_Code(" ");
		record.setC_Item_Code(" ");
		record.setC_Item_Name(" ");
		
		record.setC_User_Code(YssContextFactory.getInstance().getUserCode());
		record.setModifier(record.getC_User_Code());
		
		record.setC_Mes_Detail(" ");
		record.setC_FunRela_Id(" ");
		record.setC_Mes_Text("Success");
		record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf("Success"));
		return record;
	}

	public void destrory() {
		
	}
	
	public void getPort() {
		DispatchManager dispatchManager = dispatchService.getPlanInfo(planCode);
		Map<String, String> map = null;
		// For "all", the plan modifier's posts are joined as "P1,P2" once the trailing comma is
		// removed, and the portfolios are looked up by user and posts. Otherwise they are looked
		// up by plan. In both cases ports holds the returned map's keys.
		if("all".equals(dispatchManager.getC_APPLY_PORT())){
			IPostDataService postDataService = YssServiceFactory.getInstance().createService(IPostDataService.class);
			List<Post> postList = null;
			try {
				postList = postDataService.getByUser(dispatchManager.getModifier());
			} catch (Exception e) {
				logger.log(e.getMessage(),e);
			}
			StringBuffer buff = new StringBuffer();
			for (Post post : postList) {
				buff.append(post.getC_POST_CODE()).append(",");
			}
			StringUtil.delLastSplitMark(buff,",");
			map = dispatchService.getPortCodeByUserAndPost(dispatchManager.getModifier(), buff.toString());
		}else{
			map = dispatchService.getPortCodeByPlan(planCode); 
		}
		ports = new ArrayList<String>();
		ports.addAll(map.keySet());
	}
	
	public void getItems() {
	}

	@Override
	public HashMap<String, Object> buildParams(String execOperCode) throws Exception {
		this.execOperCode = execOperCode;
		return new HashMap<String, Object>();
	}
	
	/**
	 * 任务调度校验
	 * @return
	 * @throws Exception 
	 */
	private boolean checkScheme() throws Exception{
		boolean bCheck = false;
		try{
			// Boolean.parseBoolean is true only for "true" in any letter case; any other text, or
			// null, gives false, and an exception also gives false.
			bCheck = Boolean.parseBoolean(dispatchService.checkPlanEnable(planCode));
			if(!bCheck){
				logger.log("任务校验结果：false");
			}
		}catch(Exception ex){
			logger.log("任务校验结果失败："+ex.getMessage());
			bCheck = false;
		}
		
		logger.log("任务校验结果返回："+bCheck);
		return bCheck;
		
	}
	
	private HashMap<String, Param> getFunMap() throws ServiceException {
		HashMap<String, Param> map = new HashMap<String, Param>();
		ClassLoader loader = this.getClass().getClassLoader();
		// The class loader is cast to the OSGi DefaultClassLoader to read its bundle's symbolic
		// name, keeping the text before the first ';'. The task item "dispatchExecute" is then
		// fetched for that bundle.
		TaskItem taskItem = taskItemService.getTaskItem(((DefaultClassLoader) loader).getBundle().getSymbolicName().split(";")[0], "dispatchExecute");
		if(taskItem != null && taskItem.getParamMeta() != null){
			for (Param param : taskItem.getParamMeta()) {
				// Keyed by the second "_" segment of the parameter key, so "x_FUN01" maps under
				// "FUN01". Duplicate keys keep the last parameter.
				map.put(param.getKey().split("_")[1],param);
			}
		}
		
		return map;
	}
	
	/**
	 * 收集调度考核结果
	 * @param recordList
	 * @param dispatchResult
	 * @param funCode
	 * @param funName
	 */
	private void collectDispatchResult(List<BEN_RECORD> recordList, 
										DispatchResult dispatchResult, 
										String funCode, 
										String funName) {
		
		// Each record adds one result of its type for the function; any other doing type adds
		// nothing.
		for (BEN_RECORD record : recordList) {
			switch (record.getC_Doing_Type()) {
			case Success:
				dispatchResult.addOneReult(funCode, funName, DispatchResult.ResultType.Success);
				break;
			case Fail:
				dispatchResult.addOneReult(funCode, funName, DispatchResult.ResultType.Fail);
				break;
			case Warn:
				dispatchResult.addOneReult(funCode, funName, DispatchResult.ResultType.Warn);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 发送邮件和短信的线程
	 */
	class SendThread extends Thread{

		private LoggingInfo info = null;
		private DispatchResult dispatchResult;
		
		public SendThread(DispatchResult dispatchResult, LoggingInfo info){
			this.info = info;
			this.dispatchResult = dispatchResult; 
		}
		
		@Override
		public void run() {
			// A null result, when the plan check failed or execute threw early, sends nothing.
			if(dispatchResult == null) return;
			
			AppContext context = ((AppContext)ContextFactory.getContext());
			context.setLocalLogInfo(info);
			sendMailAndSMS(dispatchResult);
		}
		
		/**
		 * 发送邮件和短信
		 * @param result
		 */
		private void sendMailAndSMS(DispatchResult result){
			// 发送邮件策略
			IMailPolicyService mailPolicyService;
			try {
				mailPolicyService = YssServiceFactory.getInstance().createService(IMailPolicyService.class);
				List<String> planList = new ArrayList<String>();
				planList.add(planCode);
				// Mail policies are looked up for function "dispatchExecute" and type
				// "DispatchMailPolicy" by matching this plan code against property c_PLAN_LIST.
				List<BaseMailPolicy> mailList = mailPolicyService.getPoliciesByFunAndPropInfo("dispatchExecute", "DispatchMailPolicy",
						"c_PLAN_LIST", planList);
				
				if(mailList != null && mailList.size() > 0){
					ISendMailService sendMailService = 
							YssServiceFactory.getInstance().createService(ISendMailService.class);
					
					for(BaseMailPolicy mailPolicy : mailList){
						if(!needSend(result, mailPolicy)){
							continue;
						}
						// CRLF is replaced by "<br>" for mail only. SMS below gets the plain
						// content and is sent for every policy with no level check. The first
						// exception stops all remaining sends and is only logged.
						mailPolicy.setC_CONTENT(result.createContent().replace("\r\n", "<br>"));
						sendMailService.SendMail(mailPolicy);
					}
				}
				
				ISMSPolicyService smsPolicySerivice = 
						YssServiceFactory.getInstance().createService(ISMSPolicyService.class);
				List<SMSPolicy> smsList = smsPolicySerivice.getPoliciesByFunAndPlans("dispatchExecute", planList);
				if(smsList != null && smsList.size() > 0){
					ISendSMSService sendSMSService = 
						YssServiceFactory.getInstance().createService(ISendSMSService.class);
					
					for(SMSPolicy smsPolicy : smsList){
						smsPolicy.setC_CONTENT(result.createContent());
						sendSMSService.sendSMS(smsPolicy);
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
		
		/**
		 * 是否需要发送消息
		 * @param result
		 * @param mailPolicy
		 * @return
		 */
		private boolean needSend(DispatchResult result, BaseMailPolicy mailPolicy){
			boolean flag = false;
			if(mailPolicy instanceof DispatchMailPolicy){
				DispatchMailPolicy dispatchMailPolicy = (DispatchMailPolicy)mailPolicy;
				String level = dispatchMailPolicy.getC_SEND_LEVEL();
				// Level "2" sends when the result has a warning or an error, and "3" only when it
				// has an error. Any other level, or a policy that is not a DispatchMailPolicy, is
				// not sent.
				if("2".equals(level)){
					if(result.hasWarnOrError()){
						flag = true;
					}
				}else if("3".equals(level)){
					if(result.hasError()){
						flag = true;
					}
				}
			}else{
				logger.debug("策略类型[" + mailPolicy.getClass().getName() + "]不是调度的策略，不予发送");
			}
			return flag;
		}
	}
}
