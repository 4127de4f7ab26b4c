/*
 * Mails and logs monitoring results that are still unconfirmed for a business date. The scheduled
 * task calls doBusOper directly with a prepared map. Otherwise the framework calls init(HashMap)
 * with raw comma-separated C_ITEM and C_PORT_CODE strings, then execute, which runs doBusOper on
 * the map kept in hmPara. The biz item methods describe one root item for the monitorResultConfirm
 * function and one child per monitoring index. Recipients are the dispatch mail policies whose
 * plan list contains the identifier code.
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
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexDao;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexSqlBuilder;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLog;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorLogService;
import com.brabelor.uco.monitor.task.service.IMonitorResultConfirmService;
import com.brabelor.uco.monitor.task.util.ResultConfirmUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorResultConfirmService extends BaseOper implements IMonitorResultConfirmService{
	/**
	 * 自定义属性
	 */
	private HashMap<String, Object> hmPara = null;

	@Override
	public void init(Object... args) throws ServiceException {
		
	}

	/**
	 * Reads unconfirmed results for the date, ports and indexes, mails them to matching policies
	 * and logs one record; an exception is logged and thrown on to the calling task as a
	 * ServiceException.
	 */
	@Override
	public String doBusOper(HashMap<String, Object> paraMap)
			throws ServiceException {
		// This stays "false" unless a mail is sent. With several matching policies, only the last
		// SendMail result is returned.
		String res = "false";
		try {
			// D_DATE arrives as a string; the scheduled task formats it as yyyy-MM-dd.
			Date date=YssFun.parseDate((String)paraMap.get("D_DATE"));
			List<String> ports=(List<String>)paraMap.get("portCodes");
			List<String> indexs=(List<String>)paraMap.get("indexCodes");
			String proCode=(String)paraMap.get("C_IDF_CODE");
			String disPatchId=(String)paraMap.get("C_DISPATCH_ID");
 			String funCode=(String)paraMap.get("C_FUN_CODE");
			// Policies are matched on the identifier code (C_IDF_CODE), not on the function code.
			List<BaseMailPolicy> policyList=getPoliciesByFunCode(proCode);
			IMonitorLogService service=(IMonitorLogService) YssServiceFactory.getInstance().createService(IMonitorLogService.class);
			List<MonitorLog> logList=service.getUnConfirmResult(ports, indexs, date);
			// The record is opened before the branch, so both the success path and the warning
			// path close the same record.
			BEN_RECORD ben_Record = new BEN_RECORD(YssContextFactory.getInstance().getUserCode());
			ben_Record.init(proCode, funCode,date);
			ben_Record.setC_Dispatch_ID(disPatchId);
			ben_Record.setC_Fun_Code(funCode);
			ben_Record.BeginLog();
			ISendMailService sendMailService=(ISendMailService) YssServiceFactory.getInstance().createService(ISendMailService.class);
			// When there are no unconfirmed results, no mail is sent and the record ends as a
			// warning.
			if(logList.size()>0){
				for (BaseMailPolicy policy : policyList) {
					StringBuffer content=new StringBuffer();
					content.append("您好！</br>");
					content.append("业务日期："+YssFun.formatDate(date)+"</br>");
					content.append("运营管理服务平台检查到有未确认的监控结果，请您查阅邮件！</br>");
					policy.setC_CONTENT(content.toString());
					// The workbook is built again from the same results for each policy in the
					// loop.
					String fileName = ResultConfirmUtils.createExcel(logList);
					res=sendMailService.SendMail(policy,fileName);

				}
				ben_Record.appendDetailMes("检测到"+logList.size()+"条监控结果未确认");	    	
				ben_Record.setC_Doing_Type(BEN_RECORD.DoingType.Success);
				ben_Record.EndLog_Success("成功");
		 	}else{
		 		ben_Record.setC_Doing_Type(BEN_RECORD.DoingType.Warn);
		 		ben_Record.EndLog_Warn("当日无业务数据");
		 	}
			// The record is written to the sender under the dispatch id and also kept in
			// listRecord, where the calling task picks it up through getListRecord.
			sender.write(disPatchId, ben_Record);	    
			listRecord.add(ben_Record);		    
		} catch (Exception e) {
			LogManager.getLogger(getClass()).error(e.getMessage());
			throw new ServiceException(e.getMessage(), e);
		}
		return res;
	}

	
	
	
	
	@Override
	public String getMenuId() {
		return null;
	}

	@Override
	public void setMenuId(String menuId) {
		
	}

	@Override
	public void init(HashMap<String, Object> paraMap) {
		List<String> codeList = new ArrayList<>();
		// C_ITEM is a comma-separated list of "code;..." items. "[root];x,IDX01;a,IDX02" yields
		// ["IDX01"], because the root is skipped and "IDX02" has no ';'.
		List<String> items = Arrays.asList(((String) paraMap.get("C_ITEM")).split(","));
		for (String tmplCode : items) {
			if (tmplCode.contains(";")) {
				if (!tmplCode.split(";")[0].equals("[root]")) {
					codeList.add(tmplCode.split(";")[0]);
				}
			}
		}
		paraMap.put("indexCodes", codeList);
		// Arrays.asList gives a fixed-size list, so later code cannot add ports to it.
		paraMap.put("portCodes", Arrays.asList(((String) paraMap.get("C_PORT_CODE")).split(",")));
		// The same map object is kept, now holding the derived indexCodes and portCodes.
		hmPara = paraMap;
	}

	@Override
	public List<BizItem> getBizItems() throws ServiceException {
		return this.getBizItems(null);
	}

	@Override
	public List<BizItem> getBizItems(List<String> codes)
			throws ServiceException {
		List<BizItem> list = new ArrayList<BizItem>();
		SysFun sysFunPojo = null;
		IFunDataService funService = (IFunDataService) HttpServiceFactory.getInstance()
				.createService(IFunDataService.class);
		// If the function code is not registered, no biz items are offered.
		sysFunPojo = (SysFun) funService.getDataByCode("monitorResultConfirm");
		if (sysFunPojo == null) { return list; }
		MonitorIndexDao dao = new MonitorIndexDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class),
				new MonitorIndexSqlBuilder());
		List<MonitorIndex> indexList = dao.getDataList();
		for (MonitorIndex monitorIndex : indexList) {
			BizItem item = new BizItem();
			item.setC_BizItem_Code(monitorIndex.getIndexCode());
			item.setC_BizItem_Name(monitorIndex.getIndexName());
			// Every index becomes a child of the function's root item, which getRootBizItems
			// returns.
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
		IFunDataService funService = (IFunDataService) HttpServiceFactory.getInstance()
				.createService(IFunDataService.class);
		sysFunPojo = (SysFun) funService.getDataByCode("monitorResultConfirm");
		if (sysFunPojo == null) { return list; }
		BizItem itemP = new BizItem();
		itemP.setC_BizItem_Code(sysFunPojo.getC_FUN_CODE());
		itemP.setC_BizItem_Name(sysFunPojo.getC_FUN_NAME());
		// The "[root]" parent is the same marker that item parsing skips when selections come
		// back.
		itemP.setC_BizItem_Code_P("[root]");
		itemP.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());
		list.add(itemP);
		return list;
	}

	@Override
	public Map.Entry<String, List<BEN_RECORD>> execute() throws Exception {
		// The result string becomes the map key. The map holds a single entry, so the first entry
		// of the array is exactly (result, listRecord).
		String result = doBusOper(hmPara);
		Map<String, List<BEN_RECORD>> map = new HashMap<String, List<BEN_RECORD>>();
		map.put(result, listRecord);
		return (Map.Entry) map.entrySet().toArray()[0];
	}

	@Override
	public List<BEN_RECORD> getListRecord() {
		return listRecord;
	}
	
	
	@Override
	public List<MonitorIndex> getDataTreeList() {
		// A new DAO on the monitor module's database pool is created for each call.
		MonitorIndexDao dao=new MonitorIndexDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new MonitorIndexSqlBuilder());
		return dao.getDataTreeList();
	}

	@Override
	public String updateIndexConfirm(List<MonitorIndex> list) {
		MonitorIndexDao dao=new MonitorIndexDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new MonitorIndexSqlBuilder());
		// The DAO's boolean is returned as "true" or "false".
		return Boolean.toString(dao.updateIndexConfirm(list));
	}
	
	
	private List<BaseMailPolicy> getPoliciesByFunCode(String proCode){
		List<BaseMailPolicy> policyList=new ArrayList<BaseMailPolicy>();
		IMailPolicyService service=(IMailPolicyService) YssServiceFactory.getInstance()
		.createService(IMailPolicyService.class);
		// All DispatchMailPolicy policies under dispatchExecute are fetched and filtered here.
		// Each one is cast to DispatchMailPolicy to read its plan list.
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
