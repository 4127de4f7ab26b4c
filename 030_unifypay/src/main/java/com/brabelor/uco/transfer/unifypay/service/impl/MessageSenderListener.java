/*
 * Turns workflow task events into user messages for the payment and account instruction functions.
 * notify(task) finds the node's function code through WorkflowService, builds a message from the
 * task name plus a summary of the first matching record from getInfoContent, and sends it to the
 * assignee. With no assignee, getPostStr maps the node to a post code and sendMessageByRights
 * looks up the users holding that post for the records' portfolios or data rights. Execution
 * events are ignored; failures are logged, then YssRuntimeException is rethrown unchanged and
 * anything else wrapped in ServiceException.
 */
package com.brabelor.uco.transfer.unifypay.service.impl;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.platform.support.dataservice.pojo.dict.Vocabulary;
import com.brabelor.platform.support.dataservice.service.IVocDataService;
import com.brabelor.uco.transfer.unifypay.activator.UnifyPayActivator;
import com.brabelor.uco.transfer.unifypay.service.IUnifyPaySenderListener;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;
import com.brabelor.uco.transfer.unifypay.support.pojo.KhzlMgr;
import com.brabelor.uco.transfer.unifypay.support.service.IKhzlMgrService;
import com.brabelor.uco.transfer.unifypay.support.service.IZhzlMgrService;
import com.brabelor.uco.transfer.unifypay.workflow.monitor.service.WorkflowService;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YSSDelegateExecution;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YSSDelegateTask;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageSenderListener implements IUnifyPaySenderListener{

	private Logger logger = LogManager.getLogger(this.getClass());
	
	@Override
	public void notify(YSSDelegateTask delegateTask) {
		try
		{
			// The business key is a comma-separated list of record ids, for example "A1,A2"
			// becomes two ids. A null key fails here and is rethrown as a ServiceException. The
			// workflow hands the task over with the key on it (it carries no execution).
			String businessKeys = delegateTask.getProcessBusinessKey();
			String[] ids = businessKeys.split(",");
			
			//发送消息时确定发送对象
			WorkflowService wfService = new WorkflowService();
			// A node with no configured function code sends nothing; only the key of the pair is
			// used, never its value.
			Map.Entry<String, String> pair    = wfService.getNodeFunCodeAndOG(delegateTask.getProcessDefinitionId(), delegateTask.getTaskDefinitionKey());
			if(pair == null){
				return ;
			}
			String funCode = pair.getKey();
			
			//这里需要获取发送消息服务
			UserInfoProducer sender = UserInfoProducer.getInstance();
			// The Application the message is attributed to comes from the context registered for
			// UnifyPayActivator.
			Context treeProductContext = YssContextFactory.getInstance().getAppContext(UnifyPayActivator.class);
			Application application = ((ApplicationWrapper)treeProductContext.getLocalAppInfo()).getNativeApplication();
			//定义显示的标题与内容
			UserMessage msg = UserInfoProducer.createMessage(delegateTask.getName()+"\n------------------------------\n"+getInfoContent(ids, funCode), application,null,"");
			msg.setLog2Db(true);
			
			String assignee = delegateTask.getAssignee();
			IUserDataService userDataService = YssServiceFactory.getInstance().createService(IUserDataService.class);
			if(assignee == null || assignee.isEmpty()){
				// Split can return an empty array: ",,".split(",") yields length 0, so a key of
				// only commas sends nothing.
				if(ids.length > 0){

					String taskDefinitionKey = delegateTask.getTaskDefinitionKey();
					String postStr = this.getPostStr(taskDefinitionKey);
					// assignee is always null or empty on this path, so the assignee branch inside
					// sendMessageByRights is not taken from here.
					sendMessageByRights(ids, sender, msg, assignee, postStr,funCode);
				}
			}else{
				sender.send(msg, userDataService.getDataByCode(assignee));
			}
		}
		catch(YssRuntimeException e){
			logger.log(e.getMessage());
			throw e;
		}
		catch(Exception e){
			logger.log(e.getMessage());
			throw new ServiceException(e);
		}
	}
	
	/**
	 * 根据任务节点获取岗位代码
	 * @param taskDefinitionKey
	 * @return
	 */
	private String getPostStr(String taskDefinitionKey)
	{
		String result = "";
		
		// Only the review, approve and modify node keys map to a post code; any other key yields
		// the empty string.
		if("review".equals(taskDefinitionKey))
		{
			result = "ZLFHG";
		}
		else if("approve".equals(taskDefinitionKey))
		{
			result = "ZLSPG";
		}
		else if("modify".equals(taskDefinitionKey))
		{
			result = "ZLJBG";
		}
		
		return result;
	}
	
	private void sendMessageByRights(String[] ids,UserInfoProducer sender,UserMessage msg,String assignee,String postStr,String funCode)
	{
		Connection con = null;
		PreparedStatement pre = null;
		ResultSet rs = null;
		String sql = "";
		// Defaulting to DISB means a missing KXLX row in T_S_DATA_RIGHT_SET selects the
		// portfolio-relation query.
		String state = "DISB";
		List<User> userList = new ArrayList<User>();
		try
		{
			con = DbPoolFactory.getInstance().getPool().getConnection();
			IUserDataService userDataService = YssServiceFactory.getInstance().createService(IUserDataService.class);
			if(assignee != null && !assignee.isEmpty()){
				sender.send(msg, userDataService.getDataByCode(assignee));
				return ;
			}
			else
			{
				sql = "select C_DV_ENABLE from T_S_DATA_RIGHT_SET where C_RIGHT_TYPE = 'KXLX'";
				pre = con.prepareStatement(sql);
				rs = pre.executeQuery();
				
				// Only the first matching row decides the mode.
				if(rs.next())
				{
					state = rs.getString(1);
				}
				// Closed here because rs and pre are reassigned below; the finally block only
				// closes whichever objects they hold last.
				DbFun.closeResultSetFinal(rs);
				DbFun.closeStatementFinal(pre);
				if("DISB".equals(state))
				{
					// Users are found by post and checked portfolio relation, so the record ids
					// are first turned into their portfolio codes.
					sql = "select distinct C_USER_CODE from t_s_user_rela where c_post_code=? and n_check_state = 1 and c_port_code in (select * from table(?))";
					pre = con.prepareStatement(sql);
					pre.setString(1, postStr);
					//获取组合列表
					String cPortCodes = "";
					// Each record contributes its portfolio code, duplicates included; any other
					// function code leaves the list empty.
					if("zhzlMgr".equals(funCode)){
						IZhzlMgrService service = YssServiceFactory.getInstance().createService(IZhzlMgrService.class);
						service.setMenuId("zhzlMgr");
						List<BasePojo> hks = service.queryByIdsForWF(ids).getDataList();
						if(hks != null && hks.size() > 0){
							for(BasePojo pojo:hks){
								HkzlMgr hk = (HkzlMgr) pojo;
								cPortCodes += hk.getC_PORT_CODE() + ",";
							}
						}
					}else if("khzlMgr".equals(funCode)){
						IKhzlMgrService service = YssServiceFactory.getInstance().createService(IKhzlMgrService.class);
						service.setMenuId("khzlMgr");
						List<BasePojo> hks = service.queryByIdsForWF(ids).getDataList();
						if(hks != null && hks.size() > 0){
							for(BasePojo pojo:hks){
								KhzlMgr hk = (KhzlMgr) pojo;
								cPortCodes += hk.getC_PORT_CODE() + ",";
							}
						}
					}
					// Drops the trailing comma, e.g. "P1,P2," becomes "P1,P2".
					if(cPortCodes.length() > 1){
						cPortCodes = cPortCodes.substring(0, cPortCodes.length()-1);
					}
					// The comma-separated codes become the array bound to the second parameter,
					// which the query reads through table(?).
					pre.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(cPortCodes,con));
				}
				else
				{
					// Matches rights by the record's type and by the rights portfolio code cut
					// before its last underscore, e.g. "P01_X" gives "P01"; the khzlMgr variant
					// reads c_dv_type from t_c_oa_mgr instead of c_pay_type from t_c_cm_mgr.
					sql = "select distinct C_USER_CODE from T_S_DATA_RIGHTS where C_DATA_CODE != '[root]' and C_POST_CODE = ? and (C_DATA_CODE, substr(C_PORT_CODE,1,instr(C_PORT_CODE,'_',-1,1) - 1)) in (select distinct c_pay_type,c_port_code from t_c_cm_mgr where c_iden in (select * from table(?)))";
					if("khzlMgr".equals(funCode)){
						sql = "select distinct C_USER_CODE from T_S_DATA_RIGHTS where C_DATA_CODE != '[root]' and C_POST_CODE = ? and (C_DATA_CODE, substr(C_PORT_CODE,1,instr(C_PORT_CODE,'_',-1,1) - 1)) in (select distinct c_dv_type,c_port_code from t_c_oa_mgr where c_iden in (select * from table(?)))";
					}
					pre = con.prepareStatement(sql);
					pre.setString(1, postStr);
					
					// This branch binds the record ids themselves rather than portfolio codes.
					pre.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(ids, con));
				}
				rs = pre.executeQuery();
				String userCodes = "";
				while(rs.next())
				{
					userCodes += rs.getString(1) + ",";
				}
				// Codes are joined and split again, e.g. "U1,U2," becomes ["U1","U2"]; with no
				// rows userList stays the empty list and nothing is sent.
				if(userCodes.length() > 1)
				{
					userCodes = userCodes.substring(0, userCodes.length()-1);
					userList = userDataService.getDataListByKeys(userCodes.split(","));
				}
				
				if(userList.size() >0)
				{
					sender.sendtoUsers(msg, userList);
				}
			}	
		}
		catch(Exception e)
		{
			// Every failure, including SQL and service lookups, leaves as a DataAccessException
			// carrying the original as cause.
			throw new DataAccessException(e.getMessage(),e);
		}
		finally {
			// Runs on the early return above as well, so the pooled connection is released on
			// every path.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pre);
			DbFun.releaseConnection(con);
		}
	}
	
	/**
	 * 获取额外的显示内容
	 * @param ids
	 * @param funCode
	 * @return
	 */
	private String getInfoContent(String[] ids,String funCode){
		
		// Only the first record returned is summarised even when several ids are given; an unknown
		// function code yields an empty string.
		StringBuffer result = new StringBuffer();
		
		try {
			if("zhzlMgr".equals(funCode)){
				IZhzlMgrService mgrService = YssServiceFactory.getInstance().createService(IZhzlMgrService.class);
				mgrService.setMenuId(funCode);
				List<BasePojo> dataList = mgrService.queryByIdsForWF(ids).getDataList();
				if(dataList.size() != 0){
					HkzlMgr mgr = (HkzlMgr) dataList.get(0);
					result.append("[付款账号]：").append(mgr.getC_OPEN_ACC_NO_I()).append("\n");
					result.append("[付款行名]：").append(mgr.getC_OPEN_ADDR_I()).append("\n");
					// The pattern groups by three with two decimals, so 1234567.5 prints as
					// "1,234,567.50".
					result.append("[指令金额]：").append(new DecimalFormat("##,##0.00").format(mgr.getN_ORD_MONEY())).append("\n");
					result.append("[收款账号]：").append(mgr.getC_OPEN_ACC_NO()).append("\n");
					result.append("[收款行名]：").append(mgr.getC_OPEN_ADDR());
				}
			}else if("khzlMgr".equals(funCode)){
				IKhzlMgrService mgrService = YssServiceFactory.getInstance().createService(IKhzlMgrService.class);
				mgrService.setMenuId(funCode);
				List<BasePojo> dataList = mgrService.queryByIdsForWF(ids).getDataList();
				if(dataList.size() != 0){
					KhzlMgr mgr = (KhzlMgr) dataList.get(0);
					IVocDataService vocService = YssServiceFactory.getInstance().createService(IVocDataService.class);
					// The order type code is looked up in the vocabulary so the message shows its
					// display name rather than the code.
					Vocabulary voc = (Vocabulary) vocService.getDataByCode(mgr.getC_ORD_TYPE());
					result.append("[业务内容]：").append(voc.getC_DV_NAME()).append("\n");
					result.append("[开户机构]：").append(mgr.getC_ORG_CODE()).append("\n");
					result.append("[开户账户]：").append(mgr.getC_OPEN_ACC_NO());
				}
			}
		} catch (Exception e) {
			// Any failure while building the summary, whatever its cause, surfaces under this one
			// fixed message.
			throw new ServiceException("数据查询失败");
		}
		return result.toString();
		
	}

	/**
	 * Execution-level events are accepted and ignored; only task events produce messages.
	 */
	@Override
	public void notify(YSSDelegateExecution execution) throws Exception {
		
	}
}
