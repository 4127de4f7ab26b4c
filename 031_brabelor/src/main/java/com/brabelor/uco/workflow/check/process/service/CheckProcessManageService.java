/*
 * Serves check-process requests through a DAO built from the shared pool in DbPoolFactory.
 * listProcessByFunCode loads the processes for a function code and keeps only those whose process
 * definition grants access to the current user, either directly or through a post.
 * doStartCheckProcess starts a process through IBPMService. The running-audit and operation
 * queries are passed to the DAO.
 */
package com.brabelor.uco.workflow.check.process.service;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.workflow.ICheckProcessManageService;
import com.brabelor.framework.workflow.check.CheckProcessInfo;
import com.brabelor.uco.workflow.check.process.dao.CheckProcessInfoDao;
import com.brabelor.uco.workflow.check.process.dao.CheckProcessInfoSqlBuilder;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.wf.util.UserTaskPermissionParseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CheckProcessManageService extends ServiceBus<CheckProcessManageService> implements ICheckProcessManageService {

	private CheckProcessInfoDao ckProcDao;
	private CheckProcessInfoSqlBuilder chProcessSqlBuilder;
	private IProcDefService procDefService = null;

	public CheckProcessManageService() {
		super();
		DbPool dbPool = DbPoolFactory.getInstance().getPool();
		this.chProcessSqlBuilder = new CheckProcessInfoSqlBuilder();
		ckProcDao = new CheckProcessInfoDao(dbPool, this.chProcessSqlBuilder);
		// The DAO is also set as the inherited dao field, and the typed reference is kept for the
		// methods below.
		this.dao = ckProcDao;
	}

  /**
   * Created on first use and cached in the field.
   */
  private IProcDefService getProcDefService() {
    if (procDefService == null) {
      procDefService = (IProcDefService) YssServiceFactory.getInstance().createService(IProcDefService.class);
    }
      return procDefService;
  }

  public QueryRes queryBySpecParam(final HashMap<String, String> paraMap) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("dataClass", CheckProcessInfo.class);
		queryByCondition(map);
		return null;
	}

	@Override
  public List<CheckProcessInfo> listProcessByFunCode(String funCode, String currentUserCode, String currentUserPostCodes) {
    // The DAO returns an empty list on failure, so errors end in the empty result below.
    List<CheckProcessInfo> procInfoList = ckProcDao.listProcessByFunCode(funCode);
    if (procInfoList != null && !procInfoList.isEmpty()) {
      List<CheckProcessInfo> filterdByPostAndUserProcList = new ArrayList<CheckProcessInfo>();
      // Caches each ProcessInfo by process code, so a definition shared by several rows is fetched
      // only once per call.
      Map<String, ProcessInfo> procMap = new HashMap<String, ProcessInfo>();
      for (CheckProcessInfo checkProcessInfo : procInfoList) {
        String procCode = checkProcessInfo.getC_Process_Code();
        ProcessInfo processInfo = procMap.get(procCode);
        if (processInfo == null) {
          processInfo = getProcDefService().getProcessInfo(procCode);
          procMap.put(procCode, processInfo);
        }
        // A process with a blank permission string is never added, because a row is kept only when
        // a check below matches.
        String postUserCode = processInfo.getC_POST_USER_CODE();
        if (!StringUtils.isBlank(postUserCode)) {
          UserTaskPermissionParseHelper.PermissionCompositeObj<Map<String, List<String>>, List<String>, List<String>> permissionCompositeObj = UserTaskPermissionParseHelper.parsePermissionCodeStr(postUserCode);
          Map<String, List<String>> postUserMap = permissionCompositeObj.getPostUserMap();
          List<String> userList = permissionCompositeObj.getUserList();
          // When currentUserPostCodes is blank, no check runs, so even a direct user match is not
          // kept.
          List<String> postList = permissionCompositeObj.getPostList();
          //判断当前用户是否有权限操作该流程
          if (!StringUtils.isBlank(currentUserPostCodes)) {
            //先判断直接设置用户权限（用户在岗位列表里肯定也能找到，即岗位上包含了该用户）
            if (userList != null && !userList.isEmpty() && userList.contains(currentUserCode)) {
              // continue skips the post checks, so the row cannot be added twice.
              filterdByPostAndUserProcList.add(checkProcessInfo);
              continue;
            }
            //然后判断当前用户的岗位在岗位列表里面
            boolean isContinue = false;
            // Splits on commas without trimming; for example "P1,P2" gives P1 and P2, but "P1, P2"
            // gives " P2".
            List<String> currentUserPostList = Arrays.asList(currentUserPostCodes.split(","));
            if (postList != null && !postList.isEmpty()) {
              for (String postStr : currentUserPostList) {
                if (postList.contains(postStr)) {
                  filterdByPostAndUserProcList.add(checkProcessInfo);
                  //记录已经添加
                  isContinue = true;
                  // Stops at the first matching post; isContinue then skips the post-user check.
                  break;
                }
              }
              if (isContinue) {
                continue;
              }
            }
            //当设置了某个岗位上的具体某些用户的时候
            if (postUserMap != null && !postUserMap.isEmpty()) {
              Set<Map.Entry<String, List<String>>> entrySet = postUserMap.entrySet();
              Iterator<Map.Entry<String, List<String>>> it = entrySet.iterator();
              while(it.hasNext()) {
                Map.Entry<String, List<String>> entry = it.next();
                String postCode = entry.getKey();
                List<String> userListInPost = entry.getValue();
                //当前用户的岗位包含了该主岗，并且该岗位下的用户列表包含了当前用户
                if (currentUserPostList.contains(postCode) && userListInPost.contains(currentUserCode)) {
                  filterdByPostAndUserProcList.add(checkProcessInfo);
                  // Stops after the first match, so the row is added at most once.
                  break;
                }
              }
            }
          }
        }
      }
      // Kept rows stay in the DAO's order.
      return filterdByPostAndUserProcList;
    }
    return Collections.emptyList();
  }
	/* (non-Javadoc)
	 * @see com.brabelor.framework.workflow.ICheckProcessManageService#doStartCheckProcess(java.util.Map)
	 */
	@Override
	public String doStartCheckProcess(Map<String, String> paraMap) {
		IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().createService(IBPMService.class);
		Map<String, Object> param = new HashMap<String, Object>();
		Iterator<Map.Entry<String, String>> it = paraMap.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			// Copies every entry into a map of Objects so that non-string values can be added.
			param.put(entry.getKey(), entry.getValue());
		}
		String bizIds = paraMap.get("businessKeys");
		final String processCode = paraMap.get("processCode");
		// Set after the copy, so these override any sponsorDate or processType the caller passed.
		param.put("sponsorDate", new Date());
		//流程设置为复核流程
		param.put("processType", "checkProcess");
		bpmService.startProcess(processCode, bizIds, param);
		// Returns "success" whenever startProcess returns without throwing.
		return "success";
		
	}
	/* (non-Javadoc)
	 * @see com.brabelor.framework.workflow.ICheckProcessManageService#listRunningAuditByFlowRecords(java.lang.String, java.lang.String)
	 */
	@Override
	public List<String> listRunningAuditByFlowRecords(String funCode, String opeartion) {
		List<String> idList = ckProcDao.listRunningAuditByFlowRecords(funCode, opeartion);
		// A null or empty DAO result becomes an immutable empty list; otherwise the DAO's own list
		// is returned.
		if (idList != null && !idList.isEmpty()) {
			return idList;
		} else {
			return Collections.emptyList();
		}
	}
	/* (non-Javadoc)
	 * @see com.brabelor.framework.workflow.ICheckProcessManageService#queryAllOperations()
	 */
	@Override
	public HashMap<String, String> queryAllOperations() {
		// The returned map is keyed by button code, with the button name as value.
		return ckProcDao.queryAllOperations();
	}
}
