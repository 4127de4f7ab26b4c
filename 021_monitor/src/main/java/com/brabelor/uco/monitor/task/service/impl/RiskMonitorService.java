/*
 * Backs the risk monitor task. doBusOper runs the chosen indexes for the given ports over a
 * one-day range, then reads back the results stored under the execute id. It mails those results
 * as a workbook to matching dispatch mail policies and writes one log record. getRootBizItems and
 * getBizItems describe a riskMonitor root item with one child per monitoring index. The execute
 * service is created on first use and reused by later calls on the same instance.
 */
package com.brabelor.uco.monitor.task.service.impl;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.service.IMailPolicyService;
import com.brabelor.communicationProtocol.support.mail.send.service.ISendMailService;
import com.brabelor.uco.workflow.support.schedulingscheme.CP.mail.DispatchMailPolicy;
import com.brabelor.framework.api.busoperservice.BaseOper;
import com.brabelor.framework.api.busoperservice.BizItem;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.dataservice.IFunDataService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.excuter.service.MonitoringExecuteService;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexDao;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexSqlBuilder;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.service.IMonitoringExecuteService;
import com.brabelor.uco.monitor.task.service.IRiskMonitorService;
import com.brabelor.uco.monitor.task.util.RiskMonitorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 功能描述：风控任务定制执行接口实现
*/
public class RiskMonitorService extends BaseOper  implements
		IRiskMonitorService {
	private Logger logger = LogManager.getLogger(RiskMonitorService.class);


	@Override
	public String getMenuId() {
		return null;
	}

	@Override
	public void setMenuId(String menuId) {

	}

	@Override
	public void init(HashMap<String, Object> paraMap) {

	}

	@Override
	public List<BizItem> getBizItems() throws ServiceException {
		// Delegates with null codes; the code list plays no part in building the items.
		return getBizItems(null);
	}

	@Override
	public List<BizItem> getBizItems(List<String> codes)
			throws ServiceException {
		List<BizItem> list = new ArrayList<BizItem>();
		SysFun sysFunPojo = null;
		IFunDataService funService = (IFunDataService) HttpServiceFactory
				.getInstance().createService(IFunDataService.class);
		// If the riskMonitor function is not registered, an empty list is returned and no DAO
		// query runs.
		sysFunPojo = (SysFun) funService.getDataByCode("riskMonitor");
		if (sysFunPojo == null) {
			return list;
		}
		MonitorIndexDao dao = new MonitorIndexDao(YssDbPoolFactory.getInstance()
				.getDbPool(MonitorActivator.class), new MonitorIndexSqlBuilder());
		List<MonitorIndex> indexList = dao.getDataList();
		for (MonitorIndex monitorIndex : indexList) {
			BizItem item = new BizItem();
			item.setC_BizItem_Code(monitorIndex.getIndexCode());
			item.setC_BizItem_Name(monitorIndex.getIndexName());
			// Each index is attached under the function code, which is the code of the root item
			// built below.
			item.setC_BizItem_Code_P(sysFunPojo.getC_FUN_CODE());
			item.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());
			list.add(item);
		}
		return list;
	}

	@Override
	public List<BizItem> getRootBizItems() throws ServiceException {
		List<BizItem> list = new ArrayList<BizItem>();
		SysFun sysFunPojo = null;
		IFunDataService funService = (IFunDataService) HttpServiceFactory
				.getInstance().createService(IFunDataService.class);
		sysFunPojo = (SysFun) funService.getDataByCode("riskMonitor");
		if (sysFunPojo == null) {
			return list;
		}
		BizItem itemP = new BizItem();
		itemP.setC_BizItem_Code(sysFunPojo.getC_FUN_CODE());
		itemP.setC_BizItem_Name(sysFunPojo.getC_FUN_NAME());
		// The root's parent is the "[root]" marker, which the item parsing in the tasks skips.
		itemP.setC_BizItem_Code_P("[root]");
		itemP.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());
		list.add(itemP);
		return list;
	}

	@Override
	public Map.Entry<String, List<BEN_RECORD>> execute() throws Exception {
		return null;
	}

	/**
	 * Null until the first doBusOper call, which fills it from the factory.
	 */
	private MonitoringExecuteService monitoringExecuteService = null;
	/**
	 * Runs the indexes for one day, then mails and logs the results stored under executeId; errors
	 * are logged and thrown on to the calling task as a ServiceException.
	 */
	@Override
	public String doBusOper(HashMap<String, Object> hmData)
			throws ServiceException {
		String res = "false";
		try {
			if (monitoringExecuteService == null) {
				 // The factory result is cast to the concrete MonitoringExecuteService. If the
				 // cast fails, the error is caught below and rethrown as a ServiceException.
				 monitoringExecuteService=(MonitoringExecuteService) 
						 YssServiceFactory.getInstance().createService(IMonitoringExecuteService.class);
				
			}
			
			String date=(String) hmData.get("D_DATE");
			String proCode=(String) hmData.get("C_IDF_CODE");
			List<String> portCodes=(List<String>) hmData.get("portCodes");
			List<String> indexCodes=(List<String>) hmData.get("indexCodes");
			String executeId=(String) hmData.get("executeId");
			String funCode=(String) hmData.get("C_FUN_CODE");
			String disPatchId=(String) hmData.get("C_DISPATCH_ID");
			// Passing the same date as start and end limits the run to one day. executeId tags the
			// stored results so the next call can find them.
			monitoringExecuteService.executeNonBiz(portCodes, indexCodes, date,date,executeId); 
			List<MonitoringResult> list=monitoringExecuteService.getTaskResults(executeId);
			BEN_RECORD ben_Record = new BEN_RECORD(YssContextFactory.getInstance().getUserCode());
			// Unlike the confirm service, the date is kept as a string until here, where
			// YssFun.toDate converts it for the log record.
			ben_Record.init(proCode, funCode,YssFun.toDate(date));
			ben_Record.setC_Dispatch_ID(disPatchId);
			ben_Record.setC_Fun_Code(funCode);
			ben_Record.BeginLog();
			// With no results, no mail is attempted and the record closes as a warning.
			if(list.size()>0){
				// Policies and the mail service are looked up only when there are results to send.
				List<BaseMailPolicy> policyList=getPoliciesByFunCode(proCode);
				ISendMailService sendMailService=(ISendMailService) YssServiceFactory
						.getInstance().createService(ISendMailService.class);
				for (BaseMailPolicy policy : policyList) {
					StringBuffer content=new StringBuffer();
					content.append("您好！</br>");
					content.append("业务日期："+YssFun.formatDate(date)+"</br>");
					content.append("运营管理服务平台定时触发指标共产生"+list.size()+"的监控结果，请您查阅邮件！</br>");
					policy.setC_CONTENT(content.toString());
					// A new workbook is built from the same results for each matching policy.
					String fileName=RiskMonitorUtils.createExcel(list);
					res=sendMailService.SendMail(policy,fileName);
					
				}
				// The detail message carries the result count, for example "定时调度指标执行共产生3条监控结果" for
				// three results.
				ben_Record.appendDetailMes("定时调度指标执行共产生"+list.size()+"条监控结果");	    	
				ben_Record.setC_Doing_Type(BEN_RECORD.DoingType.Success);
				ben_Record.EndLog_Success("成功");
		 	}else{
		 		ben_Record.setC_Doing_Type(BEN_RECORD.DoingType.Warn);
		 		ben_Record.EndLog_Warn("当日无业务数据");
		 	}
			// The record is written under the dispatch id and kept in listRecord, where the
			// calling task picks it up.
			sender.write(disPatchId, ben_Record);	    
			listRecord.add(ben_Record);	
			
		} catch (Exception e) {
			// The original exception is logged with its stack trace and wrapped behind a fixed
			// message.
			logger.error("任务调度指标执行失败", e);
			throw new ServiceException("任务调度指标执行失败", e);
		}
		return res;
	}

	@Override
	public void init(Object... args) throws ServiceException {
		
	}
	private List<BaseMailPolicy> getPoliciesByFunCode(String proCode){
		List<BaseMailPolicy> policyList=new ArrayList<BaseMailPolicy>();
		IMailPolicyService service=(IMailPolicyService) YssServiceFactory.getInstance()
		.createService(IMailPolicyService.class);
		// All dispatchExecute policies are fetched, and only those whose plan list contains the
		// identifier code are kept.
		List<BaseMailPolicy> list=service.getPoliciesByFunCode("dispatchExecute", "DispatchMailPolicy");
		for(BaseMailPolicy baseMailPolicy:list){
			DispatchMailPolicy info=(DispatchMailPolicy)baseMailPolicy;
			if(info.getC_PLAN_LIST().contains(proCode)){
				policyList.add(baseMailPolicy);
			}
		}
		return policyList;
	}
	
	
}
