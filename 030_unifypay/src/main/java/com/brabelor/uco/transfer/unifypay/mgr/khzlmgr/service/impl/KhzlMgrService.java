/*
 * Manages account-opening and void instructions (KhzlMgr records) by pairing database updates
 * through KhzlMgrDao with actions on IBPMService. Orders of type KHZLLX_KH run under process_kh
 * and those of type KHZLLX_ZF under process_cancelkh. Batch methods such as confirmKhzl,
 * reviewKhzlOK, reviewKhzlFail, endKhzl and confirm walk the given list and check each record's
 * flow state. They drive the matching process, save the new state with update, count failures per
 * record instead of stopping, and throw one summary exception after the loop. The after* callbacks
 * load records by id through queryByIdsForWF, keep only those whose stored flow state fits the
 * step, and stamp users and times before saving.
 */
package com.brabelor.uco.transfer.unifypay.mgr.khzlmgr.service.impl;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.mvc.anotation.CacheReload;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.platform.support.dataservice.pojo.dict.Vocabulary;
import com.brabelor.platform.support.dataservice.service.IPostDataService;
import com.brabelor.platform.support.dataservice.service.IVocDataService;
import com.brabelor.uco.dataintegration.support.dataservice.service.IFileDownLoadService;
import com.brabelor.uco.transfer.unifypay.activator.UnifyPayActivator;
import com.brabelor.uco.transfer.unifypay.mgr.khzlmgr.dao.KhzlMgrDao;
import com.brabelor.uco.transfer.unifypay.mgr.khzlmgr.dao.KhzlMgrSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.util.FlowState;
import com.brabelor.uco.transfer.unifypay.para.hktplaterela.pojo.HkTplateRela;
import com.brabelor.uco.transfer.unifypay.para.hktplaterela.service.impl.HkTplateRelaService;
import com.brabelor.uco.transfer.unifypay.para.hktype.service.impl.HkTypeUnifypayDataService;
import com.brabelor.uco.transfer.unifypay.support.pojo.KhzlMgr;
import com.brabelor.uco.transfer.unifypay.support.service.IKhzlMgrService;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.transfer.unifypay.workflow.service.TaskService;
import com.brabelor.uco.transfer.unifypay.workflow.support.monitor.service.IWFBasePojo;
import com.brabelor.uco.transfer.unifypay.workflow.support.monitor.service.IWFTaskCoService;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.osgi.framework.ServiceException;

/**
 * <p>Title: 开户指令数据服务实现</p>
 * <p>Description: 通用业务类 </p>
 */
public class KhzlMgrService extends ServiceBus<KhzlMgrService> implements IKhzlMgrService,IWFTaskCoService {
    /**
     * Same DAO instance as the inherited dao field, kept with its concrete type so that KhzlMgrDao
     * queries such as getFlowStateById, getOrdNum and updateSendOrdNum can be called.
     */
    private KhzlMgrDao serviceDao = null;
    /**
     * Order-type codes stored in C_DV_ORD_TYPE and compared case-insensitively. KHZLLX_KH selects
     * process_kh and KHZLLX_ZF selects process_cancelkh. commonAfterDoTask writes KHZLLX_ZF onto
     * the void copy it inserts.
     */
    private static final String KHZLLX_KH= "KHZLLX_KH";
    private static final String KHZLLX_ZF = "KHZLLX_ZF";
    private static final String WF_STATUS_PASS = "98";
    /**
     * Compared with taskResult in afterDoTask to choose the early-return path.
     */
    private static final String WF_STATUS_NOT_PASS="99";

    /**
     * Assigns one KhzlMgrDao, built on the shared pool with a KhzlMgrSqlBuilder, to both
     * serviceDao and the inherited dao field, so both use one pool and builder. The bundle context
     * is taken for UnifyPayActivator.
     */
    public KhzlMgrService() throws Exception{
        serviceDao = new KhzlMgrDao(DbPoolFactory.getInstance().getPool(), new KhzlMgrSqlBuilder());
        this.dao = serviceDao;
        this.bundleContext = YssContextFactory.getInstance().getBundleContext(UnifyPayActivator.class);
    }

    @Override
    public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
        QueryRes queryRes = null;
        try {
            queryRes = super.queryByCondition(paraMap, page);
            if (queryRes == null) return null;
            List<BasePojo> dataList = queryRes.getDataList();
            if (dataList == null || dataList.isEmpty()) return queryRes;
            List<String> idlist = new ArrayList<String>();
            // The id-to-row map lets tasks coming back from the workflow service be matched to
            // rows by business key. If two rows share an id, only the last one is kept and
            // receives the task.
            Map<String, BasePojo> map = new HashMap<String, BasePojo>();
            for (BasePojo basePojo : dataList) {
                idlist.add(basePojo.getId());
                map.put(basePojo.getId(),basePojo);
            }
            setProcessFields2(map, idlist);
        } catch (Exception ex) {
            this.logger.log(ex.getMessage());
            if (queryRes != null) queryRes.setOperRes("Fault");
            return queryRes;
        }
        return queryRes;
    }

    /**
     * 给workflow任务字段赋值
     * @param pojos Map<String, BasePojo>
     * @param idlist List<String>
     */
    private void setProcessFields2(Map<String, BasePojo> pojos, List<String> idlist) {
        // Ids are split by order type. KHZLLX_KH (any case) goes to the process_kh lookup and
        // every other type goes to process_cancelkh, so the two lookups together cover every row
        // on the page.
        List<String> hkIdList = new ArrayList<String>();
        List<String> cancelIdList = new ArrayList<String>();
        try {
            for (Iterator<BasePojo> it = pojos.values().iterator(); it.hasNext(); ) {
                KhzlMgr mgr = (KhzlMgr) it.next();
                if (mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(KHZLLX_KH)) {
                    hkIdList.add(mgr.getId());
                } else {
                    cancelIdList.add(mgr.getId());
                }
            }

            // Tasks of both process keys are merged into one list, and each is attached to the row
            // whose id equals its business key. Any failure is logged and rethrown as
            // ServiceException, which queryByCondition then turns into a Fault result.
            TaskService svc = new TaskService();
            List<WFTaskInfo> tasks = svc.getWFTask("process_kh", hkIdList);
            tasks.addAll(svc.getWFTask("process_cancelkh", cancelIdList));
            for (WFTaskInfo task : tasks) {
                IWFBasePojo wfPojo = (IWFBasePojo) pojos.get(task.getBusinessKeys());
                wfPojo.setWFTask(task);
            }
        } catch (Exception e) {
            logger.log(e.getMessage());
            throw new ServiceException("查询出错", e);
        }
    }

    /**
     * 通过BPM去设置流程ID
     * @param khzlMgr KhzlMgr
     */
    private void setProcessFields(KhzlMgr khzlMgr) {
        // Fills one record from the workflow engine in three cases. A running process supplies the
        // flow state, process id, initiator, the current user's task and the joined review
        // comments. Without one, a finished process supplies the flow state and its deletion
        // reason. With neither, the record is marked UNCONFIRM. Exceptions are only logged, so
        // fields set before the failure stay set.
        try {
            IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
            String processKey = "";
            if (khzlMgr.getC_DV_ORD_TYPE().equalsIgnoreCase(KHZLLX_KH)) {
                processKey = "process_kh";
            } else {
                processKey = "process_cancelkh";
            }

            // A null or empty process id is treated as "no running process" and sends control to
            // the historic branch.
            String processId = bpmService.getProcessId(processKey, khzlMgr.getId());
            if (processId != null && !processId.isEmpty()) {
                khzlMgr.setFlowState(bpmService.getProcessVars(processId).get("flowState").toString());
                khzlMgr.setProcessId(processId);
                khzlMgr.setInitiator(bpmService.getProcessVars(processId).get("applyUserId").toString());
                // Post codes of the current user are collected and passed, together with the user
                // code, to getTask; its result becomes the record's task id.
                IPostDataService postDataService = (IPostDataService) YssServiceFactory.getInstance().createService(IPostDataService.class);
                List<Post> postList = postDataService.getByUser(context.getUserCode());
                List<String> postCodes = new ArrayList<String>();
                for (Post p : postList) {
                    postCodes.add(p.getC_POST_CODE());
                }
                khzlMgr.setTaskId(bpmService.getTask(context.getUserCode(), postCodes, khzlMgr.getId(), processId));

                // Comments from the historic tasks are joined in the order getHistoricTasks
                // returns them, with no separator. Tasks whose variables are null or lack a
                // comment add nothing, so a process with no comments gives an empty review cause.
                List<String> historicTaskIds = bpmService.getHistoricTasks(processId);
                StringBuilder sb = new StringBuilder();
                for (String hisTaskId : historicTaskIds) {
                    Map<String, Object> vars = bpmService.getHistoricTaskVars(hisTaskId);
                    if (vars != null && vars.containsKey("comment")) {
                        sb.append(vars.get("comment"));
                    }
                }
                khzlMgr.setReviewCause(sb.toString());
            } else {
                // The historic lookup uses the record id and the same process key chosen above.
                String hisProcessId = bpmService.getHistoricProcess(khzlMgr.getId(), processKey);
                if (hisProcessId != null && !hisProcessId.isEmpty()) {
                    khzlMgr.setFlowState(bpmService.getHisProcessVars(hisProcessId).get("flowState").toString());
                    khzlMgr.setCancelReason(bpmService.getHisProcessDelReason(hisProcessId));
                } else {
                    khzlMgr.setFlowState(FlowState.UNCONFIRM + "");
                }
            }

        } catch (Exception ex) {
            logger.log(ex.getMessage());
        }
    }

    /**
     * Instance field initializers run before the constructor body, so this logger is ready for
     * every method even though it is declared partway down the class.
     */
    private Logger logger = LogManager.getLogger(this.getClass());

    /**
     *
     * @param pojoList List<BasePojo>
     * @return String
     */
    @Override
    @CacheReload
    public String insert(List<BasePojo> pojoList) {
        // Stamps each pojo with the creating user, creation time and modify date, all in yyyyMMdd
        // HH:mm:ss, inserts it, and gathers the returned keys into the save-OK message for this
        // menu. currPojo follows the row being inserted so the error handler can report the one
        // that failed.
        List<String> cidenList = new ArrayList<String>();
        String retInfo = "";
        BasePojo currPojo = null;
        try {
            logger.debug("================================= \r\n  Start Insert Data... ");
            for (BasePojo pojo : pojoList) {
                currPojo = pojo;
                ((KhzlMgr) pojo).setC_CREATE_BY(ContextFactory.getContext().getUserCode());
                ((KhzlMgr) pojo).setC_CREATE_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                ((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                String ciden = dao.insert(pojo);
                cidenList.add(ciden);
            }
            retInfo = ReturnInfoGenerator.getSaveOKStr(this.menuId, cidenList);
            logger.debug("  Complete \r\n================================= ");
        } catch (Exception ex) {
            String errorMess = "";
            // A message containing ORA-00001 goes to getChkUniqueErrStrs with the failing pojo and
            // the DAO to build a uniqueness error text. Any other failure gets the generic
            // save-error text for the menu. Both are rethrown as ErrorMessageException wrapping
            // the cause.
            if (ex.getMessage().contains("ORA-00001"))
                errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), this.dao, currPojo);
            else errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, this.menuId);
            throw new ErrorMessageException(ex, errorMess);
        }
        return retInfo;
    }

    /**
     * 通过组合获取指令序号
     * @param paraMap HashMap
     * @return String
     */
    public String getOrdNum(HashMap<String, Object> paraMap) {
        // Passes the caller's parameter map unchanged to the DAO and returns its result.
        return serviceDao.getOrdNum(paraMap);
    }

    /**
     * 做工作流指令
     * @param khzlList List<KhzlMgr>
     * @return String
     */
    public String confirmKhzl(List<KhzlMgr> khzlList) {
        // Starts the workflow for each instruction that is still UNCONFIRM in storage, completes
        // its first task with status CONFIRM, and saves the record as CONFIRM. Returns Success
        // only when no record failed.
        IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
        int num=0;
        for (KhzlMgr mgr : khzlList) {
             try {
                // The flow state is re-read from storage instead of trusting the caller's object.
                // Records in any other state are skipped and are not counted as failures.
                mgr.setFlowState(serviceDao.getFlowStateById(mgr.getId()));
                if(!(FlowState.UNCONFIRM+"").equals(mgr.getFlowState()))
                    continue;
                String processKey = "";
                if(mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(KHZLLX_KH))
                    processKey = "process_kh";
                else if(mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(KHZLLX_ZF))
                    processKey = "process_cancelkh";
                 // Urgency maps COMMON to 103, MATTER to 102 and URGENCY to 101. Any other value,
                 // including a differently cased one, leaves 0. For example, C_URG_LEVEL MATTER
                 // starts the process with level 102.
                 int urgLevel = 0;
                 if(mgr.getC_URG_LEVEL().equals("COMMON"))
                     urgLevel = 103;
                 else if(mgr.getC_URG_LEVEL().equals("MATTER"))
                     urgLevel = 102;
                 else if(mgr.getC_URG_LEVEL().equals("URGENCY"))
                     urgLevel = 101;
                // Order matters here. completeFirstTask needs the process id returned by
                // startProcess, and the record is updated only after both workflow calls succeed,
                // so a failed start leaves the stored record UNCONFIRM.
                String processId = bpmService.startProcess(ContextFactory.getContext().getUserCode(), processKey, mgr.getId(), "开户指令", urgLevel, null,"khzlMgr");
                Map<String, Object> vars = new HashMap<String, Object>();
                vars.put("status", FlowState.CONFIRM);
                bpmService.completeFirstTask(ContextFactory.getContext().getUserCode(), processId, vars);
                mgr.setFlowState( FlowState.CONFIRM + "");
                update(mgr);
            }catch (Exception ex) {
                // Each failure is logged with the record id and counted, and the loop moves on to
                // the next record.
                logger.log( mgr.getId(), ex);
                num++;
            }
        }
        // With 5 records of which 2 fail, the message reads 3指令处理成功，2指令执行失败. Skipped records are
        // counted as successes in this subtraction.
        if (num > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(khzlList.size() - num).append("指令处理成功，").append(num).append("指令执行失败");
            throw new ErrorMessageException(sb.toString());
        }
        return "Success";
    }

    /**
     * 终止指令
     * @param khzlList List<KhzlMgr>
     * @param state int
     * @return String
     */
    private String endKhzl(List<KhzlMgr> khzlList, int state) {
        // Shared by recallKhzl and stopKhzl. For each record, it stops the running process with
        // the given state, stores that state, and updates the record. Failures are counted and
        // reported the same way as in confirmKhzl.
        IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
        int num = 0;
        String processKey = "";
        String processId = "";
        for (KhzlMgr mgr : khzlList) {
            try {
                if (mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(KHZLLX_KH))
                    processKey = "process_kh";
                else if (mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(KHZLLX_ZF))
                    processKey = "process_cancelkh";
                processId = bpmService.getProcessId(processKey, mgr.getId());
                // Records without a running process are skipped and are not counted as failures.
                if (processId.isEmpty())continue;
                // The cancel reason of the first list element is used for every record in the
                // batch.
                bpmService.stopProcess(processId, khzlList.get(0).getCancelReason(), state);
                mgr.setFlowState(String.valueOf(state));
                //当终止指令，设置审核状态为已审核
                if (state == FlowState.ORM_STOP)
                    mgr.setAuditState(1);
                update(mgr);
            } catch (Exception ex) {
                logger.log(mgr.getId(), ex);
                num++;
            }
        }
        if (num > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(khzlList.size() - num).append("指令处理成功，").append(num).append("指令执行失败");
            throw new ErrorMessageException(sb.toString());
        }
        return "Success";
    }

    /**
     * 返回指令
     * @param khzlList List<KhzlMgr>
     * @return String
     */
    public String recallKhzl(List<KhzlMgr> khzlList) {
        // A recall is endKhzl with FlowState.RECALL.
        return endKhzl(khzlList, FlowState.RECALL);
    }

    /**
     * 终止指令
     * @param khzlList List<KhzlMgr>
     * @return String
     */
    public String stopKhzl(List<KhzlMgr> khzlList) {
        // A stop is endKhzl with FlowState.ORM_STOP, which also sets audit state 1.
        return endKhzl(khzlList, FlowState.ORM_STOP);
    }

    /**
     * 复核成功指令(确认之后的步骤，都是复核。审核)
     * @param khzlList List<KhzlMgr>
     * @return String
     */
    public String reviewKhzlOK(List<KhzlMgr> khzlList) {
        // Approves the current review step. A record in CONFIRM moves to REVIEW and one in REVIEW
        // moves to APPROVAL. A record with an empty process id or task id, or in any other state,
        // is counted as a failure without any workflow call.
        IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
        int num = 0;
        for (KhzlMgr mgr : khzlList) {
            if (mgr.getProcessId().isEmpty()) {
                num++;
                continue;
            } else {
                if (!mgr.getFlowState().equals(FlowState.CONFIRM + "")&&
                        !mgr.getFlowState().equals(FlowState.REVIEW + ""))  {
                    num++;
                    continue;
                }
            }
            if (mgr.getTaskId().isEmpty()) {
                num++;
                continue;
            }
            try {
                // The task is claimed for the current user before doTask completes it. result true
                // is always sent, and a comment is added only when getReviewResult is false.
                bpmService.claimTask(mgr.getTaskId(), context.getUserCode());
                Map<String, Object> var = new HashMap<String, Object>();
                var.put("result", true);
                if (!mgr.getReviewResult())
                    var.put("comment", mgr.getReviewCause());
                // CONFIRM to REVIEW stamps the reviewer and review time. The else branch, reached
                // only from REVIEW, stamps audit state 1, operator and audit date instead.
                if(mgr.getFlowState().equals(FlowState.CONFIRM + "")){
                    bpmService.doTask(mgr.getTaskId(), var, FlowState.REVIEW + "");
                    mgr.setC_REVIEW_BY(ContextFactory.getContext().getUserCode());
                    mgr.setC_REVIEW_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                    mgr.setFlowState(FlowState.REVIEW + "");
                    update(mgr);
                }
                else{
                    bpmService.doTask(mgr.getTaskId(), var, FlowState.APPROVAL + "");
                    mgr.setAuditState(1);
                    mgr.setOperator(ContextFactory.getContext().getUserCode());
                    mgr.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                    mgr.setFlowState(FlowState.APPROVAL + "");
                    update(mgr);

                }
            } catch (Exception ex) {
                logger.log(mgr.getId(), ex);
                num++;
            }
        }
        if (num > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(khzlList.size() - num).append("指令处理成功，").append(num).append("指令执行失败");
            throw new ErrorMessageException(sb.toString());
        }
        return "Success";
    }

    /**
     * 复核失败指令
     * @param khzlList List<KhzlMgr>
     * @return String
     */
    public String reviewKhzlFail(List<KhzlMgr> khzlList) {
        // Rejects the current review step. Records need a process id, a task id and a CONFIRM or
        // REVIEW state; otherwise they count as failures. A passing record has its task claimed
        // and completed with result false, and is saved as RETURN.
        IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
        int num = 0;
        for (KhzlMgr mgr : khzlList) {
            if (mgr.getProcessId().isEmpty()) {
                num++;
                continue;
            }
            if (mgr.getTaskId().isEmpty()) {
                num++;
                continue;
            }
            if(!mgr.getFlowState().equals(FlowState.CONFIRM + "")&&
                !mgr.getFlowState().equals(FlowState.REVIEW + ""))  {
                num++;
                continue;
            }
            try {
                bpmService.claimTask(mgr.getTaskId(), context.getUserCode());
                Map<String, Object> var = new HashMap<String, Object>();
                var.put("result", false);
                // The review cause goes to the workflow only when getReviewResult is false, as in
                // reviewKhzlOK.
                if (!mgr.getReviewResult())
                    var.put("comment", mgr.getReviewCause());
                bpmService.doTask(mgr.getTaskId(), var, FlowState.RETURN + "");
                mgr.setFlowState(FlowState.RETURN + "");
                update(mgr);
            } catch (Exception ex) {
                logger.log(mgr.getId(), ex);
                num++;
            }
        }
        if (num > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(khzlList.size() - num).append("指令处理成功，").append(num).append("指令执行失败");
            throw new ErrorMessageException(sb.toString());
        }
        return "Success";
    }

    /**
     * 根据模板后台生成文档
     */
    public List<String> generateWord(List<KhzlMgr> khzlList) {
        // For each instruction, finds the template linked to its port code and pay type with
        // N_STATE 1, then asks the file download service for documents built from the paired id
        // and template lists. The result holds the returned file entries plus one info:-prefixed
        // message for each instruction without a template. Any exception is only logged, and
        // whatever was gathered so far is returned.
        List<String> files = new ArrayList<String>();
        String info = "";
        try {
            HkTplateRelaService relaService = new HkTplateRelaService();
            IFileDownLoadService service = (IFileDownLoadService) YssServiceFactory.getInstance().createService(IFileDownLoadService.class);
            HashMap<String, Object> paraMap = new HashMap<String, Object>();

            List<String> idList = new ArrayList<String>();
            List<String> docList = new ArrayList<String>();

            HashMap<String, String> coverMap = null;

            for (KhzlMgr o : khzlList) {
                String id = o.getId();
                // paraMap is reused for every instruction, so it is cleared before the three
                // lookup keys are set again.
                paraMap.clear();
                paraMap.put("C_PORT_CODE", o.getC_PORT_CODE());
                paraMap.put("C_PAY_TYPE", o.getC_DV_TYPE());
                paraMap.put("N_STATE", 1);

                List<HkTplateRela> list = relaService.getRelaData(paraMap);
                if (list != null && list.size() > 0) {
                    // Only the first matching relation is used. A blank template code leaves the
                    // instruction out without any info message.
                    String tempCode = list.get(0).getC_TPL_CODE();
                    if (tempCode.trim().length() > 0) { // 模板编码
                        idList.add(id);
                        docList.add(tempCode);
                    }
                } else {
                    // The pay-type display map is loaded once, on the first unmatched instruction,
                    // and used to show the type name in the message. A type missing from the map
                    // prints as null.
                    if(coverMap == null){
                        coverMap = new HkTypeUnifypayDataService().getKeyConvertMap();
                    }

                    info = new StringBuilder("组合代码[").append(o.getC_PORT_CODE()).append("]")
                                .append("款项类型[").append(coverMap.get(o.getC_DV_TYPE())).append("]")
                                .append("指令 没有匹配的模板！").toString();
                    files.add(new StringBuilder("info:").append(info).toString());
                }
            }
            // idList and docList are filled together, so entry i of each refers to the same
            // instruction when both are passed to getWordFromTemplate.
            files.addAll(service.getWordFromTemplate(idList, docList));
        } catch (Exception e) {
            logger.log(e.getMessage());
        }
        return files;
    }

    /**
     * 清算和开户指令，确认成功、失败、返回指令。生成文档后修改状态
     * @param khzlList List<KhzlMgr>
     * @param state String
     * @return String
     */
    private String confirm(List<KhzlMgr> khzlList, String state) {
        // Applies a result state to each record. It reloads the flow state and the send state from
        // storage. If both exist and the flow state is not TRANSFER_FAILURE, TRANSFER_SUCCESS or
        // INVAILD_CONFIRM_OK, the state is written directly with no workflow call. Otherwise the
        // record needs a process id and task id, and its task is claimed and completed with the
        // state.
        IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
        int num = 0;
        for (KhzlMgr mgr : khzlList) {
            mgr.setFlowState(serviceDao.getFlowStateById(mgr.getId()));
            // The send state is copied from the stored row, or set to null when no row comes back,
            // so the direct path below depends only on stored values.
            List<BasePojo> storedList = queryByIdsForWF(new String[]{mgr.getId()}).getDataList();
            mgr.setC_DV_SEND_STATE(storedList == null || storedList.isEmpty()
                    ? null : ((KhzlMgr) storedList.get(0)).getC_DV_SEND_STATE());
            // parseInt needs the stored flow state to be numeric; a non-numeric value throws
            // outside the try and ends the whole batch.
            if(mgr.getFlowState()!=null&&mgr.getC_DV_SEND_STATE()!=null&&
                    !(Integer.parseInt(mgr.getFlowState())==FlowState.TRANSFER_FAILURE ||
                    Integer.parseInt(mgr.getFlowState())== FlowState.TRANSFER_SUCCESS||
                    Integer.parseInt(mgr.getFlowState())== FlowState.INVAILD_CONFIRM_OK
                    )){
                mgr.setFlowState(state);
                update(mgr);
                // Writing INVAILD also runs commonAfterDoTask for this one id, which saves INVAILD
                // again and inserts a KHZLLX_ZF copy of the record.
                if(Integer.parseInt(state)==FlowState.INVAILD){
                    List<String> ids = new ArrayList<String>();
                    ids.add(mgr.getId());
                    commonAfterDoTask(ids, FlowState.INVAILD);
                    ids.clear();
                }

                continue;
            }
            // Reached when a stored value is missing or the state is one of the three listed. A
            // missing process id or task id counts as a failure.
            if (mgr.getProcessId().isEmpty()) {
                num++;
                continue;
            }
            if (mgr.getTaskId().isEmpty()) {
                num++;
                continue;
            }
            try {
                bpmService.claimTask(mgr.getTaskId(), context.getUserCode());
                bpmService.doTask(mgr.getTaskId(), null, state);
                mgr.setFlowState(state);
                update(mgr);
            } catch (Exception ex) {
                logger.log(mgr.getId(), ex);
                num++;
            }
        }
        if (num > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(khzlList.size() - num).append("指令处理成功，").append(num).append("指令执行失败");
            // Unlike the other batch methods, failures here are reported as ServiceException, with
            // the same success/failure count text.
            throw new ServiceException(sb.toString());
        }
        return "Success";
    }

    /**
     * 确认成功后发送指令
     * @param khzlList List<KhzlMgr>
     * @return String
     */
    public String confirmOK(List<KhzlMgr> khzlList) {
        // Moves each record to ACCOUNT_OPENED through confirm.
        return confirm(khzlList, FlowState.ACCOUNT_OPENED + "");
    }
    /**
     * 作废确认成功后发送指令
     * @param khzlList List<KhzlMgr>
     * @return String
     */
    public String confirmInvaildOK(List<KhzlMgr> khzlList) {
        // Moves each record to INVAILD_CONFIRM_OK through confirm.
        return confirm(khzlList, FlowState.INVAILD_CONFIRM_OK + "");
    }

    /**
     * 确认失败后发送指令
     * @param khzlList List<KhzlMgr>
     * @return String
     */
    public String confirmFail(List<KhzlMgr> khzlList) {
        // Moves each record to ACCOUNT_OPEN_FAILURE through confirm.
        return confirm(khzlList, FlowState.ACCOUNT_OPEN_FAILURE + "");
    }
    /**
     * 作废确认失败后发送指令
     * @param khzlList List<KhzlMgr>
     * @return String
     */
    public String invaildConfirmFail(List<KhzlMgr> khzlList) {
        // Moves each record to INVAILD_CONFIRM_FAIL through confirm.
        return confirm(khzlList, FlowState.INVAILD_CONFIRM_FAIL + "");
    }
    /**
     * 作废指令
     * @param hkzlList List<KhzlMgr>
     * @return String
     */
    public String invaildkhzl(List<KhzlMgr> hkzlList) {
        // invaildkhzl and invaildHkzl both pass INVAILD to confirm and behave identically,
        // including the void copy made by commonAfterDoTask.
        return confirm(hkzlList, FlowState.INVAILD + "");
    }

    /**
     * 作废指令
     * @param khzlList List<KhzlMgr>
     * @return String
     */
    public String invaildHkzl(List<KhzlMgr> khzlList) {
        // Same call as invaildkhzl.
        return confirm(khzlList, FlowState.INVAILD + "");
    }

    /**
     * 发送指令 （做完提前审核和审核后发送指令）
     * @param khzlMgr KhzlMgr
     * @return String
     */
    public String sendKhzl(KhzlMgr khzlMgr) {
        // Completes the record's task with APPROVAL without claiming it first and without updating
        // the stored record. Failures are logged and rethrown as ErrorMessageException carrying
        // the original message.
        try{
            IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
            bpmService.doTask(khzlMgr.getTaskId(), null, FlowState.APPROVAL+"");
        }catch(Exception ex){
            logger.log(ex.getMessage());
            throw new ErrorMessageException(ex,ex.getMessage());
        }
        return "Success";
    }

    /**
     * Empty: nothing is done before a workflow task runs; the per-task updates happen in
     * afterDoTask.
     */
    public void beforeDoTask(String curTask, String taskResult, List<String> ids) {

    }

    /**
     *              重写workflow的afterDoTask方法 curTask
     *                 submit：申请
     *                 review：复核
     *                 approve：审核
     *                 send：发送指令
     *                 modify：修改
     * @param curTask    String
     * @param taskResult String
     * @param ids        List<String>
     */
    public void afterDoTask(String curTask, String taskResult, List<String> ids) {
        // Loads the affected records by id, applies the stamps for curTask, and saves all of them
        // with updateById. A curTask matching none of the names still saves the loaded rows
        // unchanged.
        QueryRes res = null;
        String[] ary = new String[0];
        // Calling toArray with a zero-length array makes it return a new array sized to the id
        // list.
        ary = ids.toArray(ary);
        res = queryByIdsForWF(ary);
        List<BasePojo> pojoList = res.getDataList();
        try {
            // For the not-pass result the method returns here and reaches none of the task
            // branches below. For a send task it first sets the send state to UNSEND on the loaded
            // objects.
            if(WF_STATUS_NOT_PASS.equals(taskResult)){ //（退回后的操作）
                if("send".equals(curTask)){
                    for(BasePojo o : pojoList){
                        KhzlMgr mgr  = (KhzlMgr)o;
                        mgr.setC_DV_SEND_STATE("UNSEND");
                    }
                }
                return;
            }
            if("submit".equals(curTask)){
                for(BasePojo o : pojoList){
                    KhzlMgr mgr = (KhzlMgr) o;
                    mgr.setC_CREATE_BY(ContextFactory.getContext().getUserCode());
                    mgr.setC_CREATE_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                }
            }else if("review".equals(curTask)){
                for(BasePojo o : pojoList){
                    KhzlMgr mgr = (KhzlMgr) o;
                    mgr.setC_REVIEW_BY(ContextFactory.getContext().getUserCode());
                    mgr.setC_REVIEW_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                }
            }else if("approve".equals(curTask)){
                for(BasePojo o : pojoList){
                    KhzlMgr mgr = (KhzlMgr) o;
                    mgr.setAuditState(1);
                    mgr.setOperator(ContextFactory.getContext().getUserCode());
                    mgr.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                }
            }else if("send".equals(curTask)){
                for(BasePojo o : pojoList){
                    KhzlMgr mgr = (KhzlMgr) o;
                    mgr.setC_DV_SEND_STATE("SEND");
                }
            }else if("modify".equals(curTask)){
                for(BasePojo o : pojoList){
                    KhzlMgr mgr = (KhzlMgr) o;
                    mgr.setModifier(ContextFactory.getContext().getUserCode());
                    mgr.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                }
            }
            // Every loaded row is saved in one call, whichever branch ran.
            this.updateById(pojoList);
        } catch (Exception ex) {
            // Any failure in the branches or in updateById is rethrown as ServiceException with
            // the same message.
            throw new ServiceException(ex.getMessage(), ex);
        }

    }

    @Override
    public QueryRes queryByIdsForWF(String[] ids){
        // Joins the ids with commas into ARRAY_C_IDEN and runs the base list query with dataClass
        // KhzlMgr, wrapping the list in a QueryRes for this menu. Errors are logged and rethrown
        // as ServiceException.
        HashMap<String,Object> paraMap = new HashMap<String,Object>();
        QueryRes queryRes = new QueryRes();
        try {
            paraMap.put("dataClass", "KhzlMgr");
            String idStr = "";
            for (String id: ids){
                idStr = idStr + id + ",";
            }
            // For ids {a, b} the loop builds "a,b," and the substring drops the final comma to
            // give "a,b".
            paraMap.put("ARRAY_C_IDEN", idStr.substring(0,idStr.length()-1));
            this.fillResultObject(queryRes, super.queryListByCondition(paraMap), 0, null, this.menuId);
            return queryRes;
        } catch (Exception e) {
            logger.log(e.getMessage());
            throw new ServiceException("查询出错", e);
        }
    }

   /**
     *
     * @param ids  数据主键
     * @param flowState int
     * @return int
     */
    public int commonAfterDoTask(List<String> ids,int flowState) {
        // Sets every listed record to flowState and saves it. When flowState is INVAILD, the same
        // object then becomes a new void instruction: it links to the original through C_IDEN_SUB
        // and has no id, type KHZLLX_ZF, state UNCONFIRM, cleared audit and review fields, fresh
        // creator and modifier stamps, and send state UNSEND. All copies are inserted together at
        // the end. Returns 1 unless an exception is rethrown.
        int result = 0;
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        try {
            String[] ary = new String[ids.size()];
            ary = ids.toArray(ary);
            pojoList = queryByIdsForWF(ary).getDataList();
            List<KhzlMgr> mgrList=new ArrayList<KhzlMgr>();

            for (BasePojo pojo : pojoList) {
                KhzlMgr mgr = new KhzlMgr();
                // The new KhzlMgr is replaced at once by the cast, so the loaded pojo itself is
                // the object that gets changed.
                mgr = (KhzlMgr) pojo;
                mgr.setFlowState(flowState+"");
                // The original id is captured before setId(null), and update runs first, so the
                // stored original gets the new state before the object is reused as the copy.
                String cIden = mgr.getId();
                this.update(mgr);
                if(flowState==FlowState.INVAILD){

                    mgr.setC_IDEN_SUB(cIden);
                    mgr.setId(null);
                    mgr.setC_DV_ORD_TYPE(KHZLLX_ZF);
                    mgr.setFlowState(FlowState.UNCONFIRM+"");
                    mgr.setAuditDate("");
                    mgr.setAuditState(0);
                    mgr.setOperator("");
                    mgr.setC_REVIEW_BY("");
                    mgr.setC_REVIEW_TIME("");
                    mgr.setC_CREATE_BY(ContextFactory.getContext().getUserCode());
                    mgr.setC_CREATE_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                    mgr.setModifier(ContextFactory.getContext().getUserCode());
                    mgr.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                    mgr.setC_DV_SEND_STATE("UNSEND");
                    mgrList.add(mgr);
                }

            }
            // insertList runs only when at least one copy was made, so other states cause no
            // insert.
            if(mgrList.size()!=0){
                insertList(mgrList);
            }
        } catch (Exception e) {
            throw new ServiceException("更新数据失败", e);
        }
        result = 1;
        return result;
    }

    /**
     * 复核后发送指令自动跳转发送流程
     */
    public int afterReview(List<String> ids,int flowState){
        // For records whose stored state is CONFIRM, writes flowState, the reviewer and the review
        // time; all other records are skipped. A RETURN result also resets audit state to 0.
        // Returns 1 unless an exception is rethrown as ServiceException.
        int result = 0;
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        try {
            String[] ary = new String[ids.size()];
            ary = ids.toArray(ary);
            pojoList = queryByIdsForWF(ary).getDataList();

            for (BasePojo pojo : pojoList) {
                KhzlMgr mgr = new KhzlMgr();
                mgr = (KhzlMgr) pojo;
                mgr.setFlowState(serviceDao.getFlowStateById(mgr.getId()));
                if(!(FlowState.CONFIRM+"").equals(mgr.getFlowState()))
                    continue;
                mgr.setFlowState(flowState+"");
                mgr.setC_REVIEW_BY(ContextFactory.getContext().getUserCode());
                mgr.setC_REVIEW_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                if(flowState==FlowState.RETURN) //退回
                    mgr.setAuditState(0);
                this.update(mgr);
            }
        } catch (Exception e) {
            throw new ServiceException("更新数据失败", e);
        }
        result = 1;
        return result;
    }

    /**
     * 审核后发送指令自动跳转发送流程
     */
    public int afterCheck(List<String> ids,int flowState){
        // Handles the audit step for records whose stored state is REVIEW. It sets flowState,
        // audit state 1 (or 0 for RETURN), operator and audit date, then saves the record. The
        // user, message and vocabulary services and the application are obtained once before the
        // loop.
        int result = 0;
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        try {
            UserInfoProducer sender = UserInfoProducer.getInstance();
            IUserDataService userSvc = (IUserDataService) YssServiceFactory
                    .getInstance().createService(
                            IUserDataService.class);
            Context context = YssContextFactory.getInstance().getAppContext(UnifyPayActivator.class);
            Application app = ((ApplicationWrapper) context.getLocalAppInfo()).getNativeApplication();
            // 字典服务
            IVocDataService vocService = (IVocDataService) YssServiceFactory
                    .getInstance().createService(IVocDataService.class);
            String[] ary = new String[ids.size()];
            ary = ids.toArray(ary);
            pojoList = queryByIdsForWF(ary).getDataList();
            for (BasePojo pojo : pojoList) {
                KhzlMgr mgr = new KhzlMgr();
                mgr = (KhzlMgr) pojo;
                mgr.setFlowState(serviceDao.getFlowStateById(mgr.getId()));
                if(!(FlowState.REVIEW+"").equals(mgr.getFlowState()))
                    continue;
                mgr.setFlowState(flowState+"");


                mgr.setAuditState(1);
                mgr.setOperator(ContextFactory.getContext().getUserCode());
                mgr.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                if(flowState==FlowState.RETURN) {//退回
                    mgr.setAuditState(0);
                }
                String subject="发送";
                //如果是作废指令审核后，修改原指令状态为作废
                if (KHZLLX_ZF.equals(mgr.getC_DV_ORD_TYPE())) {
                    // For a void instruction, the original is loaded through C_IDEN_SUB. If it was
                    // never sent (UNSEND), both records become INVAILD_CONFIRM_OK and the message
                    // subject changes from 发送 to 作废成功.
                    KhzlMgr mgrParent = (KhzlMgr)queryByIdsForWF(new String[]{mgr.getC_IDEN_SUB()}).getDataList().get(0);
                        if( "UNSEND".equals ( mgrParent.getC_DV_SEND_STATE())) { //作废指令审核后，原指令为未发送，则原指令state为作废成功
                            mgr.setFlowState(FlowState.INVAILD_CONFIRM_OK+"");
                            mgrParent.setFlowState(FlowState.INVAILD_CONFIRM_OK + "");
                            this.update(mgrParent);
                            subject="作废成功";
                        }
                }

                // The void instruction is saved after its original, whatever state it ended with.
                this.update(mgr);
                // The message depends on the flowState argument, not on the record's final state,
                // so a void instruction set to INVAILD_CONFIRM_OK still triggers a message when
                // flowState is APPROVAL.
                if(flowState==FlowState.APPROVAL){ //审核后发送站内信

                    // The body lists the vocabulary name of C_ORD_TYPE, the opening organisation
                    // and the account number, under the subject and a dashed rule. The message is
                    // also logged to the database.
                    StringBuffer res = new StringBuffer();
                    Vocabulary khzlVoc = (Vocabulary) vocService
                            .getDataByCode(mgr.getC_ORD_TYPE());
                    res.append("[业务内容]："+ khzlVoc.getC_DV_NAME() +"\n");
                    res.append("[开户机构]："+ mgr.getC_ORG_CODE() +"\n");
                    res.append("[开户账户]："+ mgr.getC_OPEN_ACC_NO() +"\n");
                    UserMessage userMsg = UserInfoProducer.createMessage(
                            subject+"\n" + "------------------------------\n"+res, app, null, "");
                    userMsg.setLog2Db(true);


                    // Only the record's creator, looked up by C_CREATE_BY, receives the message.
                    List<User> userList = new ArrayList<User>();
                    User user = (User)(Object)userSvc.getDataByCode(mgr
                            .getC_CREATE_BY());
                    userList.add(user);
                    sender.sendtoUsers(userMsg, userList);
                }
            }
        } catch (Exception e) {
            throw new ServiceException("更新数据失败", e);
        }
        result = 1;
        return result;
    }
    /**
     * Passes the id unchanged to the DAO's getSubIdCnt and returns its result.
     */
    public String getSubIdCnt(String id){
        return serviceDao.getSubIdCnt(id);
    }
    /**
     *        指令退回后重新提交
     * @param ids       List<String>
     * @param flowState int
     * @return int
     */
    public int afterCommit(List<String> ids,int flowState) {
        // Handles resubmission after a return. Only records whose stored state is RETURN get
        // flowState and a fresh creator and creation time; others are skipped. Returns 1 unless an
        // exception is rethrown as ServiceException.
        int result = 0;
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        try {
            String[] ary = new String[ids.size()];
            ary = ids.toArray(ary);
            pojoList = queryByIdsForWF(ary).getDataList();
            for (BasePojo pojo : pojoList) {
                KhzlMgr mgr = new KhzlMgr();
                mgr = (KhzlMgr) pojo;
                mgr.setFlowState(serviceDao.getFlowStateById(mgr.getId()));
                if(!(FlowState.RETURN+"").equals(mgr.getFlowState()))
                    continue;
                mgr.setFlowState(flowState+"");
                mgr.setC_CREATE_BY(ContextFactory.getContext().getUserCode());
                mgr.setC_CREATE_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));

                this.update(mgr);
            }
        } catch (Exception e) {
            throw new ServiceException("更新数据失败", e);
        }
        result = 1;
        return result;
    }

    /**
     * 删除表及退回指定指令
     * @param pojoList List<BasePojo>
     * @return String
     */
    @Override
    public String deleteById(List<BasePojo> pojoList) {
        // Before the base delete, each record in RETURN state has its running process stopped with
        // the reason 已退回数据删除 and state RETURN. Records in other states are deleted with no
        // workflow call. The flow state checked is the one on the passed object; it is not re-read
        // from storage.
        IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
        String processKey="";
        for (BasePojo pojo : pojoList) {
            KhzlMgr mgr = (KhzlMgr) pojo;
            if (mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(KHZLLX_KH)) {
                processKey = "process_kh";
            }else if(mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(KHZLLX_ZF)){
                processKey = "process_cancelkh";
            }
            if(mgr.getFlowState().equals(FlowState.RETURN+"")){
                bpmService.stopProcess(bpmService.getProcessId(processKey,mgr.getId()), "已退回数据删除",FlowState.RETURN);
            }
        }
        return super.deleteById(pojoList);
    }

    /**
     * 根据id更新指令序号
     * @param id String
     * @param ordNum String
     * @return String
     */
    public String updateSendOrdNum(String id, String ordNum) {
        // Passes the id and instruction number to the DAO and returns its result string.
        return serviceDao.updateSendOrdNum(id, ordNum);
    }



    /**
     * Reads the stored flow state for an id; the batch and after* methods use this same DAO read
     * to re-check state before acting.
     */
    public String getFlowStateById(String id) {
        return  serviceDao.getFlowStateById(id);
    }
}
