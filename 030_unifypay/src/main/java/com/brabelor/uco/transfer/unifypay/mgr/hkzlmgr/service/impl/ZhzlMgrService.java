/*
 * Manages payment instructions held as HkzlMgr rows, whose order type is ZHZLLX_HK for a transfer
 * or ZHZLLX_ZF for a stop. It covers creation, paged queries that refresh derived states, workflow
 * actions, voiding, document and XML generation, sending, and notices. Workflow actions choose the
 * BPM process key from the order type, "process_transfer" or "process_cancel", call IBPMService to
 * start, claim, complete or stop tasks, and then write the new flow state back through serviceDao
 * or the inherited update. afterCommit, afterReview and afterCheck re-read each id's stored flow
 * state and skip rows not in the state they expect. They gather the remaining ids into
 * comma-joined strings for batched updateHKZLByIds calls.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.service.impl;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.pojo.PortRelaMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.service.IMailPolicyService;
import com.brabelor.communicationProtocol.support.mail.send.service.ISendMailService;
import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.IDataRightService;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DataRightWrapper;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.license.License4Client;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.copyfile.util.CopyFileUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.mvc.anotation.CacheReload;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.uco.dataintegration.support.dataservice.service.IFileDownLoadService;
import com.brabelor.uco.dataintegration.support.dataservice.service.IGenerateService;
import com.brabelor.uco.transfer.unifypay.activator.UnifyPayActivator;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.HkzlMgrDao;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.HkzlMgrSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.mgrRela.dao.MgrRelaDao;
import com.brabelor.uco.transfer.unifypay.mgr.mgrRela.dao.MgrRelaSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.mgrRela.pojo.MgrRela;
import com.brabelor.uco.transfer.unifypay.mgr.util.BoseraIAWebService;
import com.brabelor.uco.transfer.unifypay.mgr.util.FlowState;
import com.brabelor.uco.transfer.unifypay.para.hktplaterela.pojo.HkTplateRela;
import com.brabelor.uco.transfer.unifypay.para.hktplaterela.service.impl.HkTplateRelaService;
import com.brabelor.uco.transfer.unifypay.para.hktype.service.impl.HkTypeUnifypayDataService;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;
import com.brabelor.uco.transfer.unifypay.support.service.IDVPMgrService;
import com.brabelor.uco.transfer.unifypay.support.service.IMgrSrcService;
import com.brabelor.uco.transfer.unifypay.support.service.IWFChkSetService;
import com.brabelor.uco.transfer.unifypay.support.service.IZhzlMgrService;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.transfer.unifypay.workflow.service.TaskService;
import com.brabelor.uco.transfer.unifypay.workflow.support.monitor.service.IWFBasePojo;
import com.brabelor.uco.transfer.unifypay.workflow.support.monitor.service.IWFTaskCoService;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;

import dataservice.IElecDataService;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.osgi.framework.ServiceException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ServiceBus supplies the menuId, context, dao, update, insert, updateById and generic queries
 * used throughout. ZHZLLX_HK, ZHZLLX_ZF and SPMS_EJSP are the codes stored on instructions or
 * passed to the review-setting service.
 */
public class ZhzlMgrService extends ServiceBus<ZhzlMgrService> implements IZhzlMgrService, IWFTaskCoService, IDataRightService {

    /**
     * Once the constructor runs, this is the same instance as the inherited dao. Calls made here
     * and the superclass's generic query, insert, update and delete therefore all go through one
     * HkzlMgrDao.
     */
    private HkzlMgrDao serviceDao = null;
    //综合指令 划款
    private static final String ZHZLLX_HK = "ZHZLLX_HK";
    //综合指令 止付
    private static final String ZHZLLX_ZF = "ZHZLLX_ZF";
    //审批模式 两级审批
    private static final String SPMS_EJSP = "SPMS_EJSP";
    /**
     * Holds relation rows keyed by instruction id. insert writes a FAX_NUM_PAYEE row for CWSS pay
     * types, and queryByCondition reads the FAX_STAT_BANK and FAX_STAT_FUND statuses and updates
     * the fund send state through it.
     */
    private MgrRelaDao relaDao ;

    public ZhzlMgrService() throws Exception {
        // Both DAOs take a pool from the same DbPoolFactory singleton. Assigning serviceDao to dao
        // is what lets the inherited ServiceBus methods work on instructions. The bundle context
        // is looked up through UnifyPayActivator.
        serviceDao = new HkzlMgrDao(DbPoolFactory.getInstance().getPool(), new HkzlMgrSqlBuilder());
        this.dao = this.serviceDao;
        this.bundleContext = YssContextFactory.getInstance().getBundleContext(UnifyPayActivator.class);
        this.relaDao = new MgrRelaDao(DbPoolFactory.getInstance().getPool(), new MgrRelaSqlBuilder());
    }

    /*
     * 重写根据条件查询功能,将查询出来的划款指令进行分类
     */
    @Override
    public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
        // Runs the page query twice. The first pass reconciles approved, sent instructions against
        // bank payment records and may change their flow states in the table. The second pass
        // reads the page again so those changes show. Rows from the second pass then get their
        // send states synced from fax statuses, their workflow tasks attached, and their three
        // time fields normalized by fillTime.
        QueryRes queryRes = null;
        // A non-numeric N_ORD_NUM such as "12a" makes the method return null rather than an empty
        // result, so callers must allow for a null QueryRes. An integer value goes on to the query
        // unchanged.
        if (paraMap.containsKey("N_ORD_NUM")) {
            try {
                Integer.parseInt(paraMap.get("N_ORD_NUM").toString());
            } catch (Exception e) {
                return null;
            }
        }
        try {
            queryRes = super.queryByCondition(paraMap, page);
            if (queryRes == null)
                return null;

            List<BasePojo> dataList = queryRes.getDataList();
            // An empty page skips reconciliation and the second query. It still passes through
            // fillTime, so the result has the same shape as a full one.
            if (dataList == null || dataList.isEmpty()) {
                queryRes = fillTime(queryRes);
                return queryRes;
            }
            // 判断指令筛选时是否上传了银行水单
            // 上传水单后，指令状态更新为流程完成状态
            List<String> matchList = new ArrayList<String>();
            for (BasePojo basePojo : dataList) {
                HkzlMgr hkzlMgr = (HkzlMgr) basePojo;
                String matchString = "" + hkzlMgr.getC_OPEN_ACC_NO_I() + hkzlMgr.getC_OPEN_ACC_NO() + hkzlMgr.getD_PAY() + hkzlMgr.getN_ORD_MONEY();
                // Only rows in APPROVAL flow state whose bank send state is SEND are reconciled.
                // FlowState.APPROVAL + "" turns the int constant into the string form the pojo
                // stores.
                if (!matchList.contains(matchString) && hkzlMgr.getFlowState().equals(FlowState.APPROVAL + "")
                    && "SEND".equals(hkzlMgr.getC_DV_SEND_STATE())) {
                    matchList.add(matchString);
                    // sumOrdCnt returns the group's instruction count under "cnt" and its ids
                    // under "ids". sumPayRecord returns how many bank payment records exist for
                    // the group. The ids are then narrowed through getIdsByState before any state
                    // is written.
                    HashMap<String, Object> ordSumMap = serviceDao.sumOrdCnt(hkzlMgr);
                    int ordAmount = YssFun.toInt((ordSumMap.get("cnt").toString()));
                    int accWaterAmount = serviceDao.sumPayRecord(hkzlMgr);
                    String ids = ordSumMap.get("ids").toString();
                    String newIds = "";
                    ids = getIdsByState(ids);

                    // With fewer payment records than instructions, the whole group is first reset
                    // to APPROVAL and then the first accWaterAmount ids in split order are marked
                    // TRANSFER_SUCCESS; otherwise every id is marked. Example: ids "a,b,c" with 2
                    // records reset all three, then mark "a,b," as successful. With 3 or more
                    // records all three are marked at once. The trailing comma in newIds comes
                    // from the loop.
                    if (accWaterAmount < ordAmount) {
                        serviceDao.updateFlowStateByIds(FlowState.APPROVAL, ids);
                        for (int i = 0; i < accWaterAmount; i++) {
                            newIds = newIds + ids.split(",")[i] + ",";
                        }
                        serviceDao.updateFlowStateByIds(FlowState.TRANSFER_SUCCESS, newIds);
                    } else {
                        serviceDao.updateFlowStateByIds(FlowState.TRANSFER_SUCCESS, ids);
                    }
                }
            }

            // Reads the page again so the flow states just written by updateFlowStateByIds appear
            // in the returned rows.
            queryRes = super.queryByCondition(paraMap, page);
            dataList = queryRes.getDataList();

            List<String> idlist = new ArrayList<String>();
            Map<String, BasePojo> map = new HashMap<String, BasePojo>();
            List<BasePojo> newDataList = new ArrayList<BasePojo>();
            for (BasePojo basePojo : dataList) {
                HkzlMgr hkzlMgr = (HkzlMgr) basePojo;
                //页面显示已发送的赋值
                if (hkzlMgr.getN_SEND_TIMES() != 0 && !"SEND".equals(hkzlMgr.getC_DV_SEND_STATE())) {
                    int status = relaDao.getFaxStatusByHkzlId(hkzlMgr.getId(), "FAX_STAT_BANK");
                    if (status == 1) {
                        this.updateSendStauts(hkzlMgr.getId(), "SEND");
                        hkzlMgr.setC_DV_SEND_STATE("SEND");
                    }
                }
                // Same check for the fund side: a FAX_STAT_FUND status of 1 sets the fund send
                // state to SEND through relaDao. The instruction's own bank send state is left
                // alone.
                if (hkzlMgr.getN_SEND_TIMES() != 0 && !"SEND".equals(hkzlMgr.getC_FUND_SEND_STATE())) {
                    int status = relaDao.getFaxStatusByHkzlId(hkzlMgr.getId(), "FAX_STAT_FUND");
                    if (status == 1) {
                        relaDao.updateSendStateByRelaId(hkzlMgr.getId(), "SEND");
                        hkzlMgr.setC_FUND_SEND_STATE("SEND");
                    }
                }

                // setProcessFields2 uses the id-keyed map to hand each workflow task to its
                // instruction. newDataList keeps the query order for the response.
                newDataList.add(hkzlMgr);
                idlist.add(basePojo.getId());
                map.put(basePojo.getId(), basePojo);
            }
            setProcessFields2(map, idlist);
            queryRes.setDataList(newDataList);
        } catch (Exception ex) {
            // Any failure in the queries, reconciliation or task lookup is logged and rethrown as
            // an OSGi ServiceException carrying the cause, so the caller gets no partial QueryRes.
            if (queryRes != null) queryRes.setOperRes("Fault");
            logger.log("查询出错", ex);
            throw new ServiceException("查询出错", ex);
        }
        queryRes = fillTime(queryRes);
        return queryRes;
    }

    private QueryRes fillTime(QueryRes queryRes) {
        // Rewrites C_ORD_TIME, C_PAY_TIME and C_SETT_TIME of every row through changeTime and puts
        // the rows back into a new list in the same order. Each row must be an HkzlMgr or the cast
        // throws.
        List<BasePojo> lists = queryRes.getDataList();
        List<BasePojo> datalists = new ArrayList<BasePojo>();
        for (int i = 0; i < lists.size(); i++) {
            HkzlMgr pojo = (HkzlMgr) lists.get(i);
            pojo.setC_ORD_TIME(changeTime(pojo.getC_ORD_TIME()));
            pojo.setC_PAY_TIME(changeTime(pojo.getC_PAY_TIME()));
            pojo.setC_SETT_TIME(changeTime(pojo.getC_SETT_TIME()));
            datalists.add(pojo);
        }
        queryRes.setDataList(datalists);
        return queryRes;
    }
    private String changeTime(String time) {
        // Null or blank becomes "00:00:00". A trimmed value of exactly eight characters is
        // returned as given. Any other length is split on colons and each one-character part gets
        // a leading zero, so "9:5:0" becomes "09:05:00" and "9:05" becomes "09:05". No parts are
        // added, so a value without seconds stays without them.
        if (time == null || time.trim().equals("")) {
            time = "00:00:00";
        } else if (time.trim().length() != "00:00:00".length()) {
            String[] times = time.trim().split(":");
            time = "";
            for (int i = 0; i < times.length; i++) {
                if (times[i].trim().length() == 1) {
                    times[i] = "0" + times[i];
                    time += (":" + times[i]);
                } else {
                    time += (":" + times[i]);
                }
            }
            // Each part was appended after a colon, so the first character is dropped: ":09:05:00"
            // becomes "09:05:00".
            time = time.substring(1);
        }
        return time;
    }
    /*
     * 按指令类型获取流程任务，并赋值到对应指令
     */
    private void setProcessFields2(Map<String, BasePojo> pojos, List<String> idlist) {
        // Instructions whose order type is ZHZLLX_HK, compared ignoring case, get their tasks from
        // "process_transfer"; every other order type is looked up under "process_cancel". The two
        // task lists are merged, and each task goes to the pojo whose id equals the task's
        // business keys, so the map must be keyed by instruction id.
        List<String> hkIdList = new ArrayList<String>();
        List<String> cancelIdList = new ArrayList<String>();
        try {
            Iterator<BasePojo> it = pojos.values().iterator();
            while (it.hasNext()) {
                HkzlMgr mgr = (HkzlMgr) it.next();
                if (mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(ZHZLLX_HK)) {
                    hkIdList.add(mgr.getId());
                } else {
                    cancelIdList.add(mgr.getId());
                }
            }
            TaskService svc = new TaskService();
            List<WFTaskInfo> tasks = svc.getWFTask("process_transfer", hkIdList);
            tasks.addAll(svc.getWFTask("process_cancel", cancelIdList));
            for (WFTaskInfo task : tasks) {
                IWFBasePojo wfPojo = (IWFBasePojo) pojos.get(task.getBusinessKeys());
                // The pojo is reached through the IWFBasePojo interface, so instruction objects
                // must implement it for this cast to succeed.
                wfPojo.setWFTask(task);
            }

        } catch (Exception e) {
            // A task lookup failure aborts the whole query with a ServiceException instead of
            // returning rows without tasks.
            logger.log("流程变量赋值出错", e);
            throw new ServiceException("流程变量赋值出错", e);
        }
    }

    /**
     * The methods log through this field, except checkBeforeConfirmZl, which creates a local
     * logger of its own.
     */
    private Logger logger = LogManager.getLogger(this.getClass());

    /*
     * 重写插入指令功能
     */
    @Override
    @CacheReload
    public String insert(List<BasePojo> pojoList) {
        // Inserts the instructions one by one, stamping the current user and time. Each id
        // returned by dao.insert goes into cidenList, which ReturnInfoGenerator turns into the
        // save-OK reply for this menu.
        List<String> cidenList = new ArrayList<String>();
        String retInfo = "";
        BasePojo currPojo = null;

        try {
            logger.debug("================================= \r\n  Start Insert Data... ");
            for (BasePojo pojo : pojoList) {
                // currPojo tracks the instruction being saved, so a unique-key failure can be
                // reported against that row.
                currPojo = pojo;
                ((HkzlMgr) pojo).setC_CREATE_BY(ContextFactory.getContext().getUserCode());
                ((HkzlMgr) pojo).setC_CREATE_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                ((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                ((HkzlMgr) pojo).setC_SEQ_NO_SZT(null);

                // C_SEQ_NO_SZT was cleared just above, so a new instruction starts without a
                // sequence number from the caller. dao.insert returns the new row's id, which is
                // kept both for the reply and as the key of the fax relation row below.
                String ciden = dao.insert(pojo);
                cidenList.add(ciden);
				//传真件收款人维护
                if (((HkzlMgr)pojo).getC_PAY_TYPE().startsWith("CWSS")){
                    MgrRela relaPojo = new MgrRela();
                    relaPojo.setC_DV_REAL_TYPE("FAX_NUM_PAYEE");
                    relaPojo.setC_DV_SEND_STATE("UNSEND");
                    relaPojo.setC_IDEN_REAL(ciden);
                    relaPojo.setC_VALUE("  ");
                    relaDao.deleByRelaId(ciden,"FAX_NUM_PAYEE");
                    relaDao.insert(relaPojo);
                }
            }

            retInfo = ReturnInfoGenerator.getSaveOKStr(this.menuId, cidenList);
            logger.debug("  Complete \r\n================================= ");
        } catch (Exception ex) {
            String errorMess = "";
            // ORA-00001 is Oracle's unique-constraint error. In that case the message names the
            // clashing unique fields of currPojo; for anything else a generic save error for the
            // menu is used. Either way an ErrorMessageException carries the cause, and rows before
            // the failing one were already passed to dao.insert.
            if (ex.getMessage().contains("ORA-00001")) {
                errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), this.dao, currPojo);

            } else {
                errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, this.menuId);
            }

            throw new ErrorMessageException(ex, errorMess);
        }

        return retInfo;
    }

    public String getOrdNum(HashMap<String, Object> paraMap) {
        // getXmlFiles makes the same DAO call with D_ORD and C_PORT_CODE to fill in a missing
        // order number.
        return serviceDao.getOrdNum(paraMap);
    }

    /*
    * 提交指令
    */
    public String submitHkzl(List<HkzlMgr> hkzlList) {
        // Submits the whole list as one workflow process. The first instruction's order type
        // chooses the process key and its pay type goes in as the payType variable, so items of
        // another type are still started under the first item's key. An empty list fails at get(0)
        // and is reported as "提交指令失败".
        try {
            IBPMService bpmService = YssServiceFactory.getInstance()
                .getSingletonService(IBPMService.class);
            //选中指令提交到流程中
            String processKey = "";
            // 判断是划款指令还是止付指令
            if (hkzlList.get(0).getC_DV_ORD_TYPE().equalsIgnoreCase(ZHZLLX_HK)) {
                //划款指令key
                processKey = "process_transfer";
            } else if (hkzlList.get(0).getC_DV_ORD_TYPE().equalsIgnoreCase(ZHZLLX_ZF)) {
                //止付指令key
                processKey = "process_cancel";
            }

            List<String> idList = new ArrayList<String>();
            // Urgency codes are COMMON 103, MATTER 102 and URGENCY 101, and the process gets the
            // smallest, most urgent code in the list; for example, COMMON and URGENCY give 101.
            // temp keeps its last value, so an unknown level repeats the previous instruction's
            // code, or 103 for the first.
            int urgLevel = 103;
            int temp= 103;
            for (HkzlMgr mgr : hkzlList) {
                idList.add(mgr.getId());
                if (mgr.getC_URG_LEVEL().equals("COMMON"))
                // 一般
                    temp = 103;
                else if (mgr.getC_URG_LEVEL().equals("MATTER"))
                // 重要
                    temp = 102;
                else if (mgr.getC_URG_LEVEL().equals("URGENCY"))
                // 紧急
                    temp = 101;
                if (urgLevel > temp)
                    urgLevel = temp;
            }

            String[] ids = idList.toArray(new String[0]);
            // Arrays.toString gives "[a, b]". Cutting the first and last characters leaves "a, b",
            // which is passed as the process business key.
            String idsStr = Arrays.toString(ids);
            idsStr = idsStr.substring(1, idsStr.length() - 1);
            Map<String, Object> vars = new HashMap<String, Object>();
            vars.put("payType", hkzlList.get(0).getC_PAY_TYPE());
            String processId = bpmService.startProcess(ContextFactory.getContext().getUserCode(), processKey, idsStr, "综合指令", urgLevel, vars, "zhzlMgr");
            // The start variables are cleared and reused to carry status 1 into completeFirstTask,
            // so the first node is completed as part of submission.
            vars.clear();
            vars.put("status", 1);
            // 完成第一个指令节点
            bpmService.completeFirstTask(ContextFactory.getContext().getUserCode(), processId, vars);
            // afterCommit re-reads each id and rewrites only those whose stored flow state is
            // RETURN. It sets them to CONFIRM and records the current user and time as creator;
            // rows in other states are not written.
            List<String> idsList =new ArrayList<>();
            for(String id :ids){
            	idsList.add(id);
            }
            afterCommit( idsList, FlowState.CONFIRM);
            
        } catch (Exception ex) {
            // Any BPM or DB error is logged and rethrown as ErrorMessageException with "提交指令失败". A
            // process may already have been started when a later step fails.
            logger.log(ex.getMessage());
            throw new ErrorMessageException(ex, "提交指令失败");
        }
        return "Success";
    }

    /*
     * 确认指令：对未确认的指令启动流程并完成第一个节点
     */
    public String confirmHkzl(List<HkzlMgr> hkzlList) {
        // Starts one workflow process per instruction, with the instruction id as business key,
        // and completes its first node with status CONFIRM and an endFlg2 variable. Failures are
        // counted per instruction, so one bad row does not stop the rest; the count is reported
        // after the loop.
        IBPMService bpmService = YssServiceFactory.getInstance()
            .getSingletonService(IBPMService.class);
        int num = 0; //指令处理失败条目数
        // ary holds the ids in list order for the single endWfByIds call made before the loop.
        String ary[] = new String[hkzlList.size()];
        for (int i=0; i < hkzlList.size(); i++) {
            ary[i] = hkzlList.get(i).getId();
        }
        HashMap<String, Boolean> endflgMap = null;
        try {
            //获取是否两级复核标志
            IWFChkSetService chkSetService = YssServiceFactory.getInstance()
                .createService(IWFChkSetService.class);
            // If endWfByIds throws, the error is only logged and endflgMap stays null. The lookup
            // further down then throws inside the per-instruction try, so each unconfirmed
            // instruction counts as failed. An id missing from the map does the same when its null
            // is unboxed.
            endflgMap = chkSetService.endWfByIds(ary, SPMS_EJSP);
        } catch (Exception e) {
            logger.log(e.getMessage());
        }

        for (HkzlMgr mgr : hkzlList) {
            // FLOWSTATE为未确认的，才进行确认开始流程
            mgr.setFlowState(serviceDao.getFlowStateById(mgr.getId()));
            if (!(FlowState.UNCONFIRM+"").equals(mgr.getFlowState())) {
                continue;
            }
            try {
                String processKey = "";
                // 判断是划款指令还是止付指令
                if (mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(ZHZLLX_HK)) {
                    //划款指令KEY
                    processKey = "process_transfer";
                } else if (mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(ZHZLLX_ZF)) {
                    //止付指令KEY
                    processKey = "process_cancel";
                }
                // urgLevel stays 0 for an unknown level. Here each instruction gets its own level,
                // unlike submitHkzl, which uses the most urgent level of the list.
                int urgLevel = 0;
                if (mgr.getC_URG_LEVEL().equals("COMMON"))
                // 一般
                    urgLevel = 103;
                else if (mgr.getC_URG_LEVEL().equals("MATTER"))
                // 重要
                    urgLevel = 102;
                else if (mgr.getC_URG_LEVEL().equals("URGENCY"))
                // 紧急
                    urgLevel = 101;
                // 启动流程
                String processId = bpmService.startProcess(ContextFactory
                        .getContext().getUserCode(), processKey, mgr.getId(),
                        "综合指令", urgLevel, null, "zhzlMgr");
                Map<String, Object> vars = new HashMap<String, Object>();
                vars.put("status", FlowState.CONFIRM);
                //是否为末级
                boolean endFlg2 = endflgMap.get(mgr.getId());
                if (endFlg2) {
                    vars.put("endFlg2", 0);
                } else {
                    vars.put("endFlg2", 1);
                }
                // 完成第一个指令节点
                bpmService.completeFirstTask(ContextFactory.getContext()
                        .getUserCode(), processId, vars);
                // The in-memory state becomes CONFIRM only after the first node completes. The
                // check below relies on it, so a failed start leaves the row unchanged in the
                // table.
                mgr.setFlowState(FlowState.CONFIRM+"");

            } catch (Exception ex) {
                logger.log(mgr.getId(), ex);
                num++;
            }
            // 修改指令状态为已确认
            if ((FlowState.CONFIRM + "").equals(mgr.getFlowState())) {
                // Writes CONFIRM for this one id, passing the instruction's C_CREATE_BY along as
                // c_create_by.
                HashMap<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("ids", mgr.getId());
                paramMap.put("flowstate", FlowState.CONFIRM + "");
                paramMap.put("c_create_by", mgr.getC_CREATE_BY());
                serviceDao.updateHKZLByIds(paramMap);
            }
        }

        // 指令执行条目有中断 抛出信息
        if (num > 0) {
            // The message counts list size minus failures as successes. Example: 5 instructions
            // with 2 failures give "3指令处理成功，2指令执行失败". The work for the other instructions is
            // already saved when this is thrown.
            StringBuilder sb = new StringBuilder();
            sb.append(hkzlList.size() - num).append("指令处理成功，").append(num).append("指令执行失败");
            throw new ErrorMessageException(sb.toString());
        }
        return "Success";
    }

    /*
     * 结束流程
     */
    private String endHkzl(List<HkzlMgr> hkzlList, int state) {
        // Stops each instruction's running process with the given end state and saves that state;
        // recallHkzl passes RECALL and stopHkzl passes ORM_STOP. An instruction whose process id
        // is empty was never submitted and is skipped without counting as a failure.
        IBPMService bpmService = YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
        int num = 0; //指令处理失败条目数
        // processKey is declared outside the loop, so an instruction whose order type is neither
        // ZHZLLX_HK nor ZHZLLX_ZF reuses the key of the one before it, or "" if it comes first.
        String processKey = "";
        String processId = "";

        for (HkzlMgr mgr : hkzlList) {
            try {
                // 判断是划款指令还是止付指令
                if (mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(ZHZLLX_HK)) {
                    processKey = "process_transfer";
                } else if (mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(ZHZLLX_ZF)) {
                    //止付的流程名称
                    processKey = "process_cancel";
                }

                processId = bpmService.getProcessId(processKey, mgr.getId());
                //如果流程未提交，跳过该指令
                if (processId.isEmpty()) {
                    continue;
                }
                //停止当前流程
                bpmService.stopProcess(processId, hkzlList.get(0).getCancelReason(), state);
                //更新业务信息
                mgr.setFlowState(state+"");
                //撤销指令时，指令审核状态更新为已审核
                if(state == FlowState.ORM_STOP){
                    mgr.setAuditState(1);
                }
                // update is the inherited ServiceBus method working through serviceDao as dao; it
                // saves the new flow state and any audit state set above.
                update(mgr);

            } catch (Exception ex) {
                logger.log(mgr.getId(), ex);
                num++;
            }
        }
        // 指令执行条目有失败记录 抛出信息
        if (num > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(hkzlList.size() - num).append("指令处理成功，").append(num).append("指令执行失败");
            throw new ErrorMessageException(sb.toString());
        }
        return "Success";
    }

    /*
     * 撤回指令
     */
    public String recallHkzl(List<HkzlMgr> hkzlList) {
        // Ends each submitted process with FlowState.RECALL; endHkzl applies the skip and failure
        // rules.
        return this.endHkzl(hkzlList, FlowState.RECALL);
    }

    /*
     * 撤销指令
     */
    public String stopHkzl(List<HkzlMgr> hkzlList) {
        // Ends each submitted process with FlowState.ORM_STOP, which also sets the audit state to
        // 1 before saving.
        return this.endHkzl(hkzlList, FlowState.ORM_STOP);
    }

    /*
     * 复核通过
     */
    public String reviewHkzlOK(List<HkzlMgr> hkzlList) {
        // Moves each instruction one review step forward. From CONFIRM, the task is completed
        // toward REVIEW and the reviewer is stamped; from REVIEW, it is completed toward APPROVAL
        // and the audit fields are set. An instruction without a process id or task id, or in
        // another flow state, counts as a failure without any BPM call. The flow state checked is
        // the one the caller sent, not a fresh read from the table.
        IBPMService bpmService = YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
        int num = 0;
        for (HkzlMgr mgr : hkzlList) {
            if (mgr.getProcessId().isEmpty()) {
                num++;
                continue;
            }
            if (!(mgr.getFlowState().equals(FlowState.CONFIRM+"") || (mgr.getFlowState()).equals(FlowState.REVIEW+""))) {
                num++;
                continue;
            }
            if (mgr.getTaskId().isEmpty()) {
                num++;
                continue;
            }
            // claimTask assigns the task to the context user before doTask completes it. If either
            // call throws, the instruction's state is not saved and it counts as failed.
            try {
                //任务签到
                bpmService.claimTask(mgr.getTaskId(), context.getUserCode());
                Map<String, Object> var = new HashMap<String, Object>();
                //完成当前任务节点
                var.put("result", true);
                if (!mgr.getReviewResult()) {
                    var.put("comment", mgr.getReviewCause());
                }
                if (mgr.getFlowState().equals(FlowState.CONFIRM+"")) {
                    //下一级复核
                    bpmService.doTask(mgr.getTaskId(), var, FlowState.REVIEW + "");
                    mgr.setC_REVIEW_BY(ContextFactory.getContext().getUserCode());
                    mgr.setC_REVIEW_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                    mgr.setFlowState(FlowState.REVIEW+"");
                    update(mgr);

                } else {
                    //最终复核通过
                    bpmService.doTask(mgr.getTaskId(), var, FlowState.APPROVAL + "");
                    mgr.setAuditState(1);
                    mgr.setOperator(ContextFactory.getContext().getUserCode());
                    mgr.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                    mgr.setFlowState(FlowState.APPROVAL+"");
                    update(mgr);
                }
            } catch (Exception ex) {
                logger.log(mgr.getId(), ex);
                num++;
            }
        }
        // 指令执行条目有失败记录 抛出信息
        if (num > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(hkzlList.size() - num).append("指令处理成功，").append(num).append("指令执行失败");
            throw new ErrorMessageException(sb.toString());
        }
        return "Success";
    }

    /*
     * 复核不通过
     */
    public String reviewHkzlFail(List<HkzlMgr> hkzlList) {
        // Rejects each instruction using the same three checks as reviewHkzlOK, taken in a
        // different order. The task is completed with result false toward RETURN, and the flow
        // state RETURN is saved; review and audit fields are left as they were.
        IBPMService bpmService = YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
        int num = 0; //指令处理失败条目数
        for (HkzlMgr mgr : hkzlList) {
            if (mgr.getProcessId().isEmpty()) {
                num++;
                continue;
            }
            if (mgr.getTaskId().isEmpty()) {
                num++;
                continue;
            }

            if (!(mgr.getFlowState().equals(FlowState.CONFIRM+"") || (mgr.getFlowState()).equals(FlowState.REVIEW+""))) {
                num++;
                continue;
            }

            try {
                //任务签到
                bpmService.claimTask(mgr.getTaskId(), context.getUserCode());
                Map<String, Object> var = new HashMap<String, Object>();
                //完成当前任务节点
                var.put("result", false);
                if (!mgr.getReviewResult()) {
                    var.put("comment", mgr.getReviewCause());
                }

                bpmService.doTask(mgr.getTaskId(), var, FlowState.RETURN + "");
                mgr.setFlowState(FlowState.RETURN+"");
                update(mgr);

            } catch (Exception ex) {
                logger.log(mgr.getId(), ex);
                num++;
            }
        }

        // 指令执行条目有失败记录 抛出信息
        if (num > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(hkzlList.size() - num).append("指令处理成功，").append(num).append("指令执行失败");
            throw new ErrorMessageException(sb.toString());
        }
        return "Success";
    }

    /**
     *  word文档生成 根据组合代码,付款账号,款项类型 取划款指令模板配置
     *  1 获取待生成word的划款指令
     *  2 根据条件获取模板名称
     *  3 生成指令对应的word文档
     *
     * @param hkzlList
     * @return
     */
    public List<String> generateWord(List<HkzlMgr> hkzlList) {
        // Builds Word documents for instructions that have a TEMP_ZL template relation matching
        // port, payer account and pay type with N_STATE 1; the first match's template code is
        // used. An instruction without a match adds an "info:" message naming its order number,
        // port, payer account and pay-type name. The returned list therefore holds those messages
        // first, then whatever getWordFromTemplate returns for the matched instructions.
        List<String> files = new ArrayList<String>();
        try {
            String info = "";
            HkTplateRelaService relaService = new HkTplateRelaService();
            //获取文档下载服务
            IFileDownLoadService service = YssServiceFactory.getInstance().createService(IFileDownLoadService.class);
            HashMap<String, Object> paraMap = new HashMap<String, Object>();
            List<String> idList = new ArrayList<String>();
            List<String> docList = new ArrayList<String>();
            HashMap<String, String> coverMap = null;

            for (HkzlMgr o : hkzlList) {
                String id = o.getId();
                paraMap.clear();
                paraMap.put("C_PORT_CODE", o.getC_PORT_CODE());
                paraMap.put("C_OPEN_ACC_NO_I", o.getC_OPEN_ACC_NO_I());
                paraMap.put("C_PAY_TYPE", o.getC_PAY_TYPE());
                //取划款回款模板
                paraMap.put("C_DV_TPL_TYPE", "TEMP_ZL");
                paraMap.put("N_STATE", 1);
                List<HkTplateRela> list = relaService.getRelaData(paraMap);
                //设置生成划款指令模板路径
                if (list != null && list.size() > 0) {
                    // A match with a blank template code is skipped, producing neither a file nor
                    // a message.
                    String tempCode = list.get(0).getC_TPL_CODE();
                    if (tempCode.trim().length() > 0) {
                        idList.add(id);
                        // idList and docList grow together, so the i-th id is paired with the i-th
                        // template code when both are handed to getWordFromTemplate.
                        docList.add(tempCode);
                    }
                } else {
                    // The pay-type name map is loaded once, on the first unmatched instruction,
                    // and reused for the rest of the list.
                    if (coverMap == null) {
                        coverMap = new HkTypeUnifypayDataService().getKeyConvertMap();
                    }
                    info = new StringBuilder("指令编号[").append(o.getN_ORD_NUM()).append(
                            "]组合代码[").append(o.getC_PORT_CODE()).append("]").append(
                            "付款账户[").append(o.getC_OPEN_ACC_NO_I()).append("]").append(
                            "款项类型[").append(coverMap.get(o.getC_PAY_TYPE())).append(
                            "]指令 没有匹配的划款指令模板配置！").toString();
                    files.add(new StringBuilder("info:").append(info).toString());
                }
            }
            //生成划款指令文档
            files.addAll(service.getWordFromTemplate(idList, docList));

        } catch (Exception e) {
            logger.log("generateWord生成word文档失败", e);
            // Any failure, including a template lookup, discards the messages gathered so far and
            // surfaces as a ServiceException.
            throw new ServiceException("generateWord生成word文档失败", e);
        }

        return files;
    }

    /**
     * 深证通发送生成的xml文件
     *
     * @param fileNames
     * @return
     * @throws ServiceException
     */
    public List<String> sendSZT(List<String> fileNames) throws ServiceException {

        // Passes the file names to IElecDataService.send and returns its result list. Send errors
        // are logged and rethrown as ServiceException with the cause.
        IElecDataService service = (IElecDataService) YssServiceFactory.getInstance().createService(IElecDataService.class);
        try {

            return service.send(fileNames);

        } catch (Exception e) {
            logger.log("深证通发送失败", e);
            throw new ServiceException("深证通发送失败", e);
        }
    }

    /**
     * 更新指令发送状态
     *
     * @param id
     * @param sendStauts
     * @return
     */
    public String updateSendStauts(String id, String sendStauts) {

        // SENDBYHAND and ZL_MAILSEND are stored as the send way, and the state written becomes
        // SEND. A SEND state also stamps the send time with milliseconds; any other state, such as
        // UNSEND, is written as given and leaves the time alone. Example: ("a1", "ZL_MAILSEND")
        // writes way ZL_MAILSEND, state SEND and the current time.
        if ("SENDBYHAND".equals(sendStauts) || "ZL_MAILSEND".equals(sendStauts)) {
            serviceDao.updateSendWay(id, sendStauts);
            sendStauts = "SEND";
        }
        serviceDao.updateSendStauts(id, sendStauts);
        if ("SEND".equals(sendStauts)) {
            serviceDao.updateSendTime(id, DateUtil.getNow("yyyyMMdd HH:mm:ssSSS"));
        }
        return "";
    }

    /*
     * 执行完成任务
     */
    private String confirm(List<HkzlMgr> hkzlList, String state) {

        // Shared by confirmOK, confirmFail, confirmInvaildOK and invaildHkzl, with state as the
        // target flow state in string form. An instruction whose flow and send states are set and
        // whose flow state is not TRANSFER_FAILURE, TRANSFER_SUCCESS or INVAILD_CONFIRM_OK is
        // changed in the table without a BPM call. The rest go through their workflow task.
        // Task-branch failures are counted and reported after the loop.
        IBPMService bpmService = YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
        int num = 0; //指令处理失败条目数

        for (HkzlMgr mgr : hkzlList) {

            // Because && binds tighter than ||, this condition reads as INVAILD_CONFIRM_OK, or
            // INVAILD with an UNSEND bank state. For such DVP_DATA instructions, the DVP record
            // linked through C_IDEN_LINK gets made status ZL_WZZ. This runs before, and
            // independently of, the branch below.
            if ("DVP_DATA".equals(mgr.getC_DATA_IDF()) && (Integer.parseInt(state) == FlowState.INVAILD_CONFIRM_OK || Integer.parseInt(state) == FlowState.INVAILD && "UNSEND".equals(mgr.getC_DV_SEND_STATE()))) {
                //修改dvp表中生成指令状态
                IDVPMgrService dvpMgrService = YssServiceFactory.getInstance().createService(IDVPMgrService.class);
                dvpMgrService.updateMadeStatus(mgr.getC_IDEN_LINK(), "ZL_WZZ");
            }


            // Example: confirmOK on an instruction passed in as APPROVAL with a send state set
            // takes this branch and simply saves TRANSFER_SUCCESS. The same call on one already
            // TRANSFER_FAILURE takes the task branch and completes its workflow task instead.
            // Integer.parseInt needs the flow state to be numeric.
            if (mgr.getFlowState() != null && mgr.getC_DV_SEND_STATE() != null &&
                    //清算失败、清算成功、作废已确认的指令不走此分支
                    Integer.parseInt(mgr.getFlowState()) != FlowState.TRANSFER_FAILURE && Integer.parseInt(mgr.getFlowState()) != FlowState.TRANSFER_SUCCESS && Integer.parseInt(mgr.getFlowState()) != FlowState.INVAILD_CONFIRM_OK) {
                boolean falg = false;
                // The original send way and send state are kept so that, after its copy is
                // inserted, the voided original can get them back.
                String sendWay = mgr.getC_DV_SEND_WAY();
                String sendIng = mgr.getC_DV_SEND_STATE();
                //更新作废标志位
                mgr.setFlowState(String.valueOf(state));

                // Voiding turns the instruction into a ZHZLLX_ZF record with audit state 1, the
                // current time as audit and review time, the current user as creator, modifier and
                // C_BACK_USER, and send state UNSEND. An unsent instruction is voided outright as
                // INVAILD_CONFIRM_OK. A sent one is held at APPROVAL and flagged, so below a new
                // record is inserted and the original is marked INVAILD rather than overwritten.
                if (Integer.parseInt(state) == FlowState.INVAILD) {
                    //已发送的作废指令需要复核后才能作废
                    if ("SEND".equals(mgr.getC_DV_SEND_STATE())) {
                        //更新作废标志位
                        mgr.setFlowState("" + FlowState.APPROVAL);
                        state = "903";
                        falg = true;
                    } else {
                        //更新作废标志位
                        mgr.setFlowState("" + FlowState.INVAILD_CONFIRM_OK);
                    }
                    mgr.setC_DV_ORD_TYPE(ZHZLLX_ZF);
                    mgr.setC_DV_SEND_WAY(null);
                    mgr.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                    mgr.setAuditState(1);
                    mgr.setOperator(mgr.getOperator());
                    mgr.setC_REVIEW_BY(mgr.getC_REVIEW_BY());
                    mgr.setC_REVIEW_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                    mgr.setC_CREATE_BY(ContextFactory.getContext().getUserCode());
                    mgr.setC_CREATE_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                    mgr.setModifier(ContextFactory.getContext().getUserCode());
                    mgr.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                    mgr.setC_DV_SEND_STATE("UNSEND");//未发送
                    mgr.setC_BACK_USER(ContextFactory.getContext().getUserCode());

                }

                if (!falg) {
                    // An unflagged instruction is saved in place with the state set above.
                    update(mgr);
                } else {
                    mgr.setC_DV_SEND_WAY(sendWay);
                    //新增一条
                    String id = mgr.getId();
                    mgr.setC_IDEN_SUB(id);
                    // The inserted copy, a new row with an id of its own, points back to the
                    // original through C_IDEN_SUB. The original is then restored to transfer type
                    // with its earlier send state and marked voided.
                    mgr.setId(null);
                    insert(mgr);
                    mgr.setId(id);
                    mgr.setC_IDEN_SUB(null);
                    mgr.setC_DV_ORD_TYPE(ZHZLLX_HK);
                    mgr.setC_DV_SEND_STATE(sendIng);
                    //更新作废标志位
                    mgr.setFlowState(FlowState.INVAILD + "");
                    update(mgr);
                }

                // When confirming a voided instruction, the C_IDEN_SUB link is followed and the
                // linked record is turned back to ZHZLLX_HK with flow state INVAILD_CONFIRM_OK. An
                // empty link or a missing row changes nothing.
                if (state.equals(FlowState.INVAILD_CONFIRM_OK + "")) {
                    String id = mgr.getC_IDEN_SUB();
                    String[] ids = {id};
                    if(id!=null&&!id.trim().equals("")){
                        QueryRes querys = queryByIdsForWF(ids);
                        int c = querys.getDataList().size();
                        if (c > 0) {
                            HkzlMgr tem = (HkzlMgr)querys.getDataList().get(0);
                            if (tem != null) {
                                tem.setC_DV_ORD_TYPE(ZHZLLX_HK);
                                tem.setFlowState(FlowState.INVAILD_CONFIRM_OK + "");
                               update(tem);
                            }
                        }
                    }

                }

                // For a void, commonAfterDoTask then rewrites this id's flow state in one batch
                // update; that method decides which value is stored.
                if (Integer.parseInt(state) == FlowState.INVAILD) {
                    List<String> ids = new ArrayList<String>();
                    ids.add(mgr.getId());
                    this.commonAfterDoTask(ids, FlowState.INVAILD);
                    ids.clear();
                }

            } else {
                // In the task branch, an instruction without a process id or task id counts as
                // failed. Otherwise the task is claimed and completed with state as its outcome,
                // and the same state is saved on the row.
                if (mgr.getProcessId().isEmpty()) {
                    num++;
                    continue;
                }
                if (mgr.getTaskId().isEmpty()) {
                    num++;
                    continue;
                }
                try {
                    //任务签到
                    bpmService.claimTask(mgr.getTaskId(), context.getUserCode());
                    bpmService.doTask(mgr.getTaskId(), null, state);
                    mgr.setFlowState(state);
                    update(mgr);
                } catch (Exception ex) {
                    logger.log(mgr.getId(), ex);
                    num++;
                }
            }

        }

        // 指令执行条目有失败记录 抛出信息
        if (num > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(hkzlList.size() - num).append("指令处理成功，").append(num).append("指令执行失败");
            // Unlike the other batch actions, this reports the count through ServiceException
            // rather than ErrorMessageException.
            throw new ServiceException(sb.toString());
        }
        return "Success";
    }

    public String confirmOK(List<HkzlMgr> hkzlList) {
        // Calls confirm with TRANSFER_SUCCESS.
        return confirm(hkzlList, FlowState.TRANSFER_SUCCESS + "");
    }


    /**
     * 已作废已确认-补单确认
     *
     * @param hkzlList
     * @return
     */
    public String confirmInvaildOK(List<HkzlMgr> hkzlList) {
        // Calls confirm with INVAILD_CONFIRM_OK, which also updates the linked record reached
        // through C_IDEN_SUB.
        return confirm(hkzlList, FlowState.INVAILD_CONFIRM_OK + "");
    }

    public String confirmFail(List<HkzlMgr> hkzlList) {
        // Calls confirm with TRANSFER_FAILURE.
        return confirm(hkzlList, FlowState.TRANSFER_FAILURE + "");
    }

    /**
     * 作废
     *
     * @param hkzlList
     * @return
     */
    public String invaildHkzl(List<HkzlMgr> hkzlList) {
        // Calls confirm with INVAILD, which converts instructions into stop records and may insert
        // a copy.
        return confirm(hkzlList, FlowState.INVAILD + "");
    }

    /**
     * 获取配置表中的指令历史记录
     *
     * @return
     */
    public List<String> getLastHisMemo(String portCode, String payType, String dvType) {
        return serviceDao.getLastHisMemo(portCode, payType, dvType);
    }

    /**
     * 添加配置表中的指令 历史记录
     *
     * @param portCode
     * @param payType
     * @param dvType
     * @param centent
     * @return
     */
    public String insertHisMemo(String portCode, String payType, String dvType, String centent) {
        serviceDao.insertHisMemo(portCode, payType, dvType, centent);
        return "";
    }

    /**
     * 添加配置表中的指令 历史记录
     *
     * @param map
     * @return
     */
    public String insertHisMemo(HashMap<String, Object> map) {
        // Each of the four keys portCode, payType, dvType and centent must be present and
        // non-null, since toString is called on every value before delegating.
        return insertHisMemo(map.get("portCode").toString(), map.get("payType").toString(), map.get("dvType").toString(), map.get("centent").toString());
    }

    /**
     * 获取xml文件
     *
     * @return
     */
    public List<String> getXmlFiles(List<HkzlMgr> hkzlList) {

        // Builds one XML file per instruction from its template and adds one string per
        // instruction: "id#payerAccount#fileName" on success, "id#message" otherwise. A successful
        // instruction also gets send way ZL_SZT saved through updateById. Errors are caught per
        // instruction, so one failure does not stop the rest.
        List<String> files = new ArrayList<String>();
        HashMap<String, Object> paraMap = new HashMap<String, Object>();
        HashMap<String, Object> paraMap2 = new HashMap<String, Object>();
        HkTplateRelaService relaService = null;
        try {
            relaService = new HkTplateRelaService();
        } catch (Exception e) {
            logger.log(e.getMessage());
        }
        //获取深证通文档下载
        IFileDownLoadService service = YssServiceFactory.getInstance().createService(IFileDownLoadService.class);

        for (HkzlMgr hkzl : hkzlList) {
            String id = hkzl.getId();
            try {
                // A missing, blank or "0" order number is replaced by a fresh one from getOrdNum,
                // keyed on D_ORD and port. It is set on the pojo and saved by updateById once the
                // XML is produced.
                if (hkzl.getN_ORD_NUM() == null || hkzl.getN_ORD_NUM().trim().length() == 0 || "0".equals(hkzl.getN_ORD_NUM())) {
                    paraMap.clear();
                    paraMap.put("D_ORD", hkzl.getD_ORD());
                    paraMap.put("C_PORT_CODE", hkzl.getC_PORT_CODE());
                    hkzl.setN_ORD_NUM(serviceDao.getOrdNum(paraMap));
                }

                String tplCode = "";
                paraMap.clear();
                paraMap.put("C_PORT_CODE", hkzl.getC_PORT_CODE());
                paraMap.put("C_OPEN_ACC_NO_I", hkzl.getC_OPEN_ACC_NO_I());
                paraMap.put("C_PAY_TYPE", hkzl.getC_PAY_TYPE());
                paraMap.put("N_STATE", 1);

                // An instruction already SEND through ZL_SZT uses TEMP_ZL_SZT_ZT and drops the
                // pay-type filter. Otherwise a stop uses TEMP_ZL_SZT_CX and a transfer uses
                // TEMP_ZL_SZT. Example: a ZHZLLX_HK row that is SEND under another send way still
                // looks up TEMP_ZL_SZT with its pay type.
                if (hkzl.getC_DV_ORD_TYPE().equals(ZHZLLX_ZF)) {
                    // 止付
                    if (hkzl.getC_DV_SEND_STATE().equals("SEND") && "ZL_SZT".equals(hkzl.getC_DV_SEND_WAY())) {
                        //已发送且之前发送方式是深证通的指令 取TEMP_ZL_SZT_ZT模板类型，不区分款项类型
                        paraMap.remove("C_PAY_TYPE");
                        paraMap.put("C_DV_TPL_TYPE", "TEMP_ZL_SZT_ZT");
                    } else {
                        paraMap.put("C_DV_TPL_TYPE", "TEMP_ZL_SZT_CX");
                    }

                } else if (hkzl.getC_DV_ORD_TYPE().equals(ZHZLLX_HK)) {
                    // 划款
                    if (hkzl.getC_DV_SEND_STATE().equals("SEND") && "ZL_SZT".equals(hkzl.getC_DV_SEND_WAY())) {
                        //已发送且之前发送方式是深证通的指令 取TEMP_ZL_SZT_ZT模板类型，不区分款项类型
                        paraMap.remove("C_PAY_TYPE");
                        paraMap.put("C_DV_TPL_TYPE", "TEMP_ZL_SZT_ZT");
                    } else {
                        paraMap.put("C_DV_TPL_TYPE", "TEMP_ZL_SZT");
                    }
                } else {
                    // Any other order type adds "id#<type>指令未定义！" and produces no file.
                    files.add(new StringBuilder(String.valueOf(id)).append("#").append(hkzl.getC_DV_ORD_TYPE()).append("指令未定义！").toString());
                    continue;
                }

                List<HkTplateRela> list = relaService.getRelaData(paraMap);

                if (list != null && list.size() > 0) {
                    tplCode = list.get(0).getC_TPL_CODE();
                    //正常指令
                    paraMap2.clear();
                    paraMap2.put("code", tplCode);
                    // For TEMP_ZL_SZT_CX, the template is filled from the record named by
                    // C_IDEN_SUB. That id, not the instruction's own, also leads the returned
                    // string and any error entry.
                    if (paraMap.get("C_DV_TPL_TYPE").toString().equals("TEMP_ZL_SZT_CX")) {
                        id = hkzl.getC_IDEN_SUB();
                    }
                    paraMap2.put("id", id);
                    String fileName = service.getXmlFromTemplate(paraMap2);
                    files.add(new StringBuilder(String.valueOf(id)).append("#").append(hkzl.getC_OPEN_ACC_NO_I()).append("#").append(fileName).toString());
                    // Setting the send way to ZL_SZT after generation means a later run picks
                    // TEMP_ZL_SZT_ZT once the instruction is SEND.
                    hkzl.setC_DV_SEND_WAY("ZL_SZT");
                    updateById(hkzl);
                } else {
                    files.add(new StringBuilder(String.valueOf(id)).append("#没有匹配的深证通指令模板！").toString());
                }
            } catch (Exception e) {
                // ORA-01427 is Oracle's error for a single-row subquery returning more than one
                // row. It is reported as a hint to check for duplicate payer or payee accounts;
                // other errors are reported by their message.
                if (e.getMessage().startsWith("ORA-01427")) {
                    files.add(new StringBuilder(String.valueOf(id)).append("#").append("请检查收、付款账号是否存在重复数据").toString());
                } else {
                    files.add(new StringBuilder(String.valueOf(id)).append("#").append(e.getMessage()).toString());
                }
            }
        }
        return files;
    }

    /**
     * 将指令附件拷贝至平台目录
     *
     * @param file
     */
    public List<String> copyAttachToPlatfrom(String file) {
        //获取文档下载服务
        IFileDownLoadService service = YssServiceFactory.getInstance().createService(IFileDownLoadService.class);
        List<String> path = new ArrayList<String>();
        // The argument is a semicolon-separated list of attachment paths, copied in order. The
        // first failing copy aborts with a ServiceException after the earlier copies were already
        // made. Example: "a.pdf;b.pdf" returns the two platform paths in that order.
        for (String attachPath : file.split(";")) {
            try {
                path.add(service.copyAttachToPlatform(attachPath));
            } catch (Exception e) {
                logger.log("指令附件拷贝至平台目录下", e);
                throw new ServiceException("指令附件拷贝至平台目录下", e);
            }
        }
        return path;
    }

    /**
     * 提交指令
     */
    public String sendHkzl(HkzlMgr hkzlMgr) {
        // Completes the instruction's current task with outcome APPROVAL. No claim is made and no
        // flow state is written here.
        try {
            IBPMService bpmService = YssServiceFactory.getInstance().getSingletonService(IBPMService.class);
            bpmService.doTask(hkzlMgr.getTaskId(), null, FlowState.APPROVAL + "");
        } catch (Exception ex) {
            logger.log(ex.getMessage());
            throw new ErrorMessageException(ex, ex.getMessage());
        }
        return "Success";
    }

    /**
     * Empty before-task hook; nothing runs here.
     */
    public void beforeDoTask(String curTask, String taskResult, List<String> ids) {
    }

    /**
     * Empty after-task hook; flow states are written by commonAfterDoTask, afterCommit,
     * afterReview and afterCheck instead.
     */
    public void afterDoTask(String curTask, String taskResult, List<String> ids) {
    }

    /**
     * 根据ids查询指令
     */
    @Override
    public QueryRes queryByIdsForWF(String[] ids) {
        // Loads instructions by id in one query. The ids are joined under ARRAY_C_IDEN with
        // dataClass HkzlMgr, and fillResultObject puts the list into the QueryRes for the current
        // menuId. An empty array skips the query and returns the QueryRes as newly built.
        HashMap<String, Object> paraMap = new HashMap<String, Object>();
        QueryRes queryRes = new QueryRes();
        try {
            paraMap.put("dataClass", "HkzlMgr");
            String idStr = "";
            for (String id : ids) {
                idStr = idStr + id + ",";
            }
            if (idStr.length() > 0) {
                // The trailing comma is cut off: ids a and b build "a,b," and send "a,b".
                paraMap.put("ARRAY_C_IDEN", idStr.substring(0, idStr.length() - 1));//ID
                fillResultObject(queryRes, super.queryListByCondition(paraMap), 0, null, this.menuId);
            }
        } catch (Exception e) {
            logger.log("通过ids查询指令失败", e);
            throw new ServiceException("通过ids查询指令失败", e);
        }
        return queryRes;
    }

    /**
     * 流程任务完成后更新指令状态
     */
    public int commonAfterDoTask(List<String> ids, int flowState) {
        // Writes one flow state to all given ids in a single updateHKZLByIds call. With INVAILD,
        // an unsent instruction switches the local flowState to INVAILD_CONFIRM_OK, and that
        // switched value is what the batch writes for every id; the setFlowState calls only change
        // the loaded objects. Example: one unsent id passed with INVAILD is stored as
        // INVAILD_CONFIRM_OK, one sent id as INVAILD. Returns 1 when no exception occurs.
        int result = 0;
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
	    List<HkzlMgr> mgrList = new ArrayList<HkzlMgr>();
        try {
            String ary[] = new String[ids.size()];
            ary = ids.toArray(ary);
            pojoList = queryByIdsForWF(ary).getDataList();
            String idsToUp = "";
            for (BasePojo pojo : pojoList) {
                HkzlMgr mgr = new HkzlMgr();
                mgr = (HkzlMgr) pojo;
                mgr.setFlowState(flowState + "");
                String cIden = mgr.getId();
                idsToUp = idsToUp + cIden + ",";

                if (flowState == FlowState.INVAILD) {
                    // 已发送的作废指令需要复核后才能作废
                    if ("SEND".equals(mgr.getC_DV_SEND_STATE())) {
                        //更新作废标志位
                        mgr.setFlowState("" + FlowState.APPROVAL);
                    } else {
                        flowState = FlowState.INVAILD_CONFIRM_OK;
                        //更新作废标志位
                        mgr.setFlowState("" + FlowState.INVAILD_CONFIRM_OK);
                    }
                }

            }
            HashMap<String, Object> paramMap = null;
            // idsToUp contains a comma only when at least one row was loaded, so this doubles as
            // the empty check.
            if (idsToUp.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsToUp.substring(0, idsToUp.length() - 1));
                paramMap.put("flowstate", flowState + "");
                serviceDao.updateHKZLByIds(paramMap);
            }
            if(mgrList.size() != 0){
            	insertList(mgrList);
            }
        } catch (Exception e) {
            logger.log("更新指令状态失败", e);
            throw new ServiceException("更新指令状态失败", e);
        }
        result = 1;
        return result;
    }

    /**
     * 执行完提交任务
     */
    public int afterCommit(List<String> ids, int flowState) {
        // Rewrites only instructions whose stored flow state is RETURN. They get flowState plus
        // the current user and time as c_create_by and c_create_time in one batch; rows in any
        // other state are not written. Returns 1 when no exception occurs.
        int result = 0;
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        try {
            String ary[] = new String[ids.size()];
            ary = ids.toArray(ary);
            pojoList = queryByIdsForWF(ary).getDataList();
            String idsToUp = "";
            for (BasePojo pojo : pojoList) {
                HkzlMgr mgr = new HkzlMgr();
                mgr = (HkzlMgr) pojo;
                mgr.setFlowState(serviceDao.getFlowStateById(mgr.getId()));//状态不为RETURN表示直接通过提交按钮下数据的
                if (!(FlowState.RETURN + "").equals(mgr.getFlowState())) {
                    continue;
                }
                idsToUp = idsToUp + mgr.getId() + ",";
            }
            HashMap<String, Object> paramMap = null;
            if (idsToUp.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsToUp.substring(0, idsToUp.length() - 1));
                paramMap.put("flowstate", flowState + "");
                paramMap.put("c_create_by", ContextFactory.getContext().getUserCode());
                paramMap.put("c_create_time", DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                serviceDao.updateHKZLByIds(paramMap);
            }
        } catch (Exception e) {
            logger.log("指令提交失败", e);
            throw new ServiceException("指令提交失败", e);
        }
        result = 1;
        return result;
    }

    /**
     * 执行完复核任务
     */
    public int afterReview(List<String> ids, int flowState) {
        // Applies a review outcome to instructions whose stored state is CONFIRM; others are
        // skipped. Each processed row gets the reviewer and time, RETURN clears its audit state,
        // and REVIEW on an instruction flagged by endWfByIds goes straight to APPROVAL with audit
        // state 1. Rows are sorted into id strings by resulting flow state and audit state, and
        // the batches after the loop write those groups.
        int result = 0;
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        try {
            String ary[] = new String[ids.size()];
            ary = ids.toArray(ary);
            pojoList = queryByIdsForWF(ary).getDataList();
            String idsUpReview = "";
            String idsUpFlowState1 = "";
            String idsUpFlowState2 = "";
            String idsUpFlowState3 = "";
            String idsUpUnaudit = "";
            String idsUpAudit = "";

            //获取是否两级复核标志
            IWFChkSetService chkSetService = YssServiceFactory.getInstance()
                .createService(IWFChkSetService.class);
            // One endWfByIds call covers all ids. An id missing from the map throws when its null
            // is unboxed below, which aborts through the outer catch before any batch update runs.
            HashMap<String, Boolean> endflgMap = chkSetService.endWfByIds(ary, SPMS_EJSP);

            for (BasePojo pojo : pojoList) {

                HkzlMgr mgr = new HkzlMgr();
                mgr = (HkzlMgr) pojo;
                mgr.setFlowState(serviceDao.getFlowStateById(mgr.getId()));
                //状态不为已确认CONFIRM的跳过
                if (!(FlowState.CONFIRM + "").equals(mgr.getFlowState())) {
                    continue;
                }
                mgr.setFlowState(String.valueOf(flowState));
                //复核人，复核时间设置为当前的用户和时间
                mgr.setC_REVIEW_BY(ContextFactory.getContext().getUserCode());
                mgr.setC_REVIEW_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                //用户复核失败，更新审核状态为0
                if (flowState == FlowState.RETURN) {
                    mgr.setAuditState(0);
                }
                //获取是否两级复核标志
                boolean endFlg = endflgMap.get(mgr.getId());
                // With the end flag set, review completes the approval. A default user configured
                // for the port and pay type is written as c_check_by at once, in its own update
                // rather than in the batches below.
                if (flowState == FlowState.REVIEW && endFlg) {
                    mgr.setFlowState(FlowState.APPROVAL + "");
                    mgr.setAuditState(1);
                    //查询复核通过后的指令操作员
                    String defaultUser = chkSetService
                        .getDefaultUser(mgr.getC_PORT_CODE(), mgr.getC_PAY_TYPE());

                    String subject = "发送";
                    if (!StringUtil.IsNullOrEmpty(defaultUser)) {
                        HashMap<String, Object> paramMap = new HashMap<String, Object>();
                        paramMap.put("ids", mgr.getId());
                        paramMap.put("c_check_by", defaultUser);
                        paramMap.put("c_check_time", DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                        serviceDao.updateHKZLByIds(paramMap);
                    }
                    // 如果是作废指令且父指令状态为未发送，则更新原指令为作废状态
                    if (ZHZLLX_ZF.equals(mgr.getC_DV_ORD_TYPE()) && flowState == FlowState.REVIEW){
                        HkzlMgr mgrParent = (HkzlMgr) queryByIdsForWF(new String[]{mgr.getC_IDEN_SUB()}).getDataList().get(0);
                        if ("UNSEND".equals(mgrParent.getC_DV_SEND_STATE())) {
                            mgr.setFlowState("" + FlowState.INVAILD_CONFIRM_OK);
                            idsUpFlowState3 = idsUpFlowState3 + mgrParent.getId() + ",";
                            subject = "作废成功";
                        }
                    }

                    // The creator is notified here, inside the loop, so a failure later in the
                    // method does not undo messages already sent.
                    sendMessageToReviewer(subject, mgr);
                }
                idsUpReview = idsUpReview + mgr.getId() + ",";

                // Rows still at flowState go into group 1, APPROVAL rows into group 2, and
                // INVAILD_CONFIRM_OK rows into group 3. Example: REVIEW without the end flag lands
                // in group 1, with the flag in group 2, and a stop with an unsent original lands
                // in group 3 beside that original. A RETURN row lands in group 1 and in the
                // unaudited list; untouched rows keep their loaded audit state.
                String flowStateStr = flowState + "";
                if (flowStateStr.equals(mgr.getFlowState())) {
                    idsUpFlowState1 = idsUpFlowState1 + mgr.getId() + ",";
                } else if ((FlowState.APPROVAL + "").equals(mgr.getFlowState())) {
                    idsUpFlowState2 = idsUpFlowState2 + mgr.getId() + ",";
                } else if ((FlowState.INVAILD_CONFIRM_OK + "").equals(mgr.getFlowState())) {
                    idsUpFlowState3 = idsUpFlowState3 + mgr.getId() + ",";
                }

                if (mgr.getAuditState() == 0) {
                    idsUpUnaudit = idsUpUnaudit + mgr.getId() + ",";
                } else {
                    idsUpAudit = idsUpAudit + mgr.getId() + ",";
                }

            }
            HashMap<String, Object> paramMap = null;
            // Each non-empty id string, with its trailing comma cut, becomes one updateHKZLByIds
            // call. Review user and time are written for every processed row, then the three
            // flow-state groups, then the two audit-state groups.
            if (idsUpReview.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsUpReview.substring(0, idsUpReview.length() - 1));
                paramMap.put("c_review_by", ContextFactory.getContext().getUserCode());
                paramMap.put("c_review_time", DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                serviceDao.updateHKZLByIds(paramMap);
            }
            if (idsUpFlowState1.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsUpFlowState1.substring(0, idsUpFlowState1.length() - 1));
                paramMap.put("flowstate", flowState + "");
                serviceDao.updateHKZLByIds(paramMap);
            }
            if (idsUpFlowState2.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsUpFlowState2.substring(0, idsUpFlowState2.length() - 1));
                paramMap.put("flowstate", FlowState.APPROVAL + "");
                serviceDao.updateHKZLByIds(paramMap);
            }
            if (idsUpFlowState3.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsUpFlowState3.substring(0, idsUpFlowState3.length() - 1));
                paramMap.put("flowstate", FlowState.INVAILD_CONFIRM_OK + "");
                serviceDao.updateHKZLByIds(paramMap);
            }
            if (idsUpUnaudit.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsUpUnaudit.substring(0, idsUpUnaudit.length() - 1));
                paramMap.put("n_check_state", 0);
                serviceDao.updateHKZLByIds(paramMap);
            }
            if (idsUpAudit.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsUpAudit.substring(0, idsUpAudit.length() - 1));
                paramMap.put("n_check_state", 1);
                serviceDao.updateHKZLByIds(paramMap);
            }
        } catch (Exception e) {
            logger.log("指令复核失败", e);
            throw new ServiceException("指令复核失败", e);
        }
        result = 1;
        return result;
    }

    /**
     * 执行完审批任务
     */
    public int afterCheck(List<String> ids, int flowState) {
        // Applies an approval outcome to instructions whose stored state is REVIEW; others are
        // skipped. Each processed row is marked audited by the current user, unless the outcome is
        // RETURN, which clears the audit state. The creator is notified when the outcome is
        // APPROVAL. The current user is written as c_check_by for every processed row, whereas
        // afterReview writes the configured default user.
        int result = 0;
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        try {
            String ary[] = new String[ids.size()];
            ary = ids.toArray(ary);
            pojoList = queryByIdsForWF(ary).getDataList();
            String idsUpOperator = "";
            String idsUpAudit = "";
            String idsUpUnAudit = "";
            String idsUpFlowState = "";
            String idsUpFlowStateINVAILD = "";
            for (BasePojo pojo : pojoList) {
                HkzlMgr mgr = new HkzlMgr();
                mgr = (HkzlMgr) pojo;
                mgr.setFlowState(serviceDao.getFlowStateById(mgr.getId()));
                //状态不为已复核REVIEW的跳过
                if (!(FlowState.REVIEW + "").equals(mgr.getFlowState())) {
                    continue;
                }
                mgr.setFlowState(String.valueOf(flowState));
                mgr.setAuditState(1);
                mgr.setOperator(ContextFactory.getContext().getUserCode());
                mgr.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));

                String subject = "发送";
                // 如果是作废指令且父指令状态为未发送，则更新原指令为作废状态
                if (ZHZLLX_ZF.equals(mgr.getC_DV_ORD_TYPE()) && flowState == FlowState.APPROVAL){
                    HkzlMgr mgrParent = (HkzlMgr) queryByIdsForWF(new String[]{mgr.getC_IDEN_SUB()}).getDataList().get(0);
                    if ("UNSEND".equals(mgrParent.getC_DV_SEND_STATE())) {
                        mgr.setFlowState("" + FlowState.INVAILD_CONFIRM_OK);
                        idsUpFlowStateINVAILD = idsUpFlowStateINVAILD + mgrParent.getId() + ",";
                        subject = "作废成功";
                    }
                }
                //退回时，更新审核状态为0
                if (flowState == FlowState.RETURN) {
                    mgr.setAuditState(0);
                }
                idsUpOperator = idsUpOperator + mgr.getId() + ",";
                if (mgr.getAuditState() == 0) {
                    idsUpUnAudit = idsUpUnAudit + mgr.getId() + ",";
                } else {
                    idsUpAudit = idsUpAudit + mgr.getId() + ",";
                }
                String flowStateStr = flowState + "";
                // Rows still at the outcome state go into the flow-state batch; voided stop
                // records go into the INVAILD_CONFIRM_OK batch next to their originals.
                if (flowStateStr.equals(mgr.getFlowState())) {
                    idsUpFlowState = idsUpFlowState + mgr.getId() + ",";
                } else if ((FlowState.INVAILD_CONFIRM_OK + "").equals(mgr.getFlowState())) {
                    idsUpFlowStateINVAILD = idsUpFlowStateINVAILD + mgr.getId() + ",";
                }
                if (flowState == FlowState.APPROVAL) {
                    // Notices go out inside the loop, before any of the batch updates run.
                    sendMessageToReviewer(subject, mgr);
                }
            }

            HashMap<String, Object> paramMap = null;

            if (idsUpFlowState.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsUpFlowState.substring(0, idsUpFlowState.length() - 1));
                paramMap.put("flowstate", flowState + "");
                serviceDao.updateHKZLByIds(paramMap);
            }

            if (idsUpFlowStateINVAILD.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsUpFlowStateINVAILD.substring(0, idsUpFlowStateINVAILD.length() - 1));
                paramMap.put("flowstate", FlowState.INVAILD_CONFIRM_OK + "");
                serviceDao.updateHKZLByIds(paramMap);
            }

            if (idsUpOperator.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsUpOperator.substring(0, idsUpOperator.length() - 1));
                paramMap.put("c_check_by", ContextFactory.getContext().getUserCode());
                paramMap.put("c_check_time", DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                serviceDao.updateHKZLByIds(paramMap);
            }
            if (idsUpUnAudit.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsUpUnAudit.substring(0, idsUpUnAudit.length() - 1));
                paramMap.put("n_check_state", 0);
                serviceDao.updateHKZLByIds(paramMap);
            }
            if (idsUpAudit.contains(",")) {
                paramMap = new HashMap<String, Object>();
                paramMap.put("ids", idsUpAudit.substring(0, idsUpAudit.length() - 1));
                paramMap.put("n_check_state", 1);
                serviceDao.updateHKZLByIds(paramMap);
            }
        } catch (Exception e) {
            logger.log("指令审批失败", e);
            throw new ServiceException("指令审批失败", e);
        }
        result = 1;
        return result;
    }

    /*
     * 给指令创建人发送消息
     */
    public void sendMessageToReviewer(String subject, HkzlMgr mgr) throws Exception {
        // Builds a five-line message of payer account, payer bank, amount, payee account and payee
        // bank, placed under the subject and a dashed divider. The message is marked to be logged
        // to the database and sent to the user found for C_CREATE_BY; if no user is found, nothing
        // is sent.
        IUserDataService userSvc = YssServiceFactory.getInstance().createService(IUserDataService.class);
        UserInfoProducer sender = UserInfoProducer.getInstance();
        Context context = YssContextFactory.getInstance().getAppContext(UnifyPayActivator.class);
        ApplicationWrapper wapper = (ApplicationWrapper) context.getLocalAppInfo();
        Application app = (Application) (wapper).getNativeApplication();

        StringBuffer res = new StringBuffer();
        res.append(new StringBuilder("[付款账号]：").append(mgr.getC_OPEN_ACC_NO_I()).append( "\n").toString() );
        res.append(new StringBuilder("[付款行名]：").append(mgr.getC_OPEN_ADDR_I()).append( "\n" ).toString());
        // The amount is grouped by thousands with two decimals, so 1234567.5 prints as
        // "1,234,567.50" and 0.5 as "0.50".
        res.append(new StringBuilder("[指令金额]：").append(new DecimalFormat("##,##0.00").format(mgr.getN_ORD_MONEY())).append( "\n").toString());
        res.append(new StringBuilder("[收款账号]：").append(mgr.getC_OPEN_ACC_NO()).append( "\n").toString());
        res.append(new StringBuilder("[收款行名]：").append(mgr.getC_OPEN_ADDR()).toString());
        UserMessage userMsg = (UserInfoProducer.createMessage(new StringBuilder(String.valueOf(subject)).append("\n------------------------------\n").append(res).toString(), app, null, ""));
        userMsg.setLog2Db(true);

        List<User> userList = new ArrayList<User>();
        User user = userSvc.getDataByCode(mgr.getC_CREATE_BY());
        if (user != null) {
            userList.add(user);
            sender.sendtoUsers(userMsg, userList);
        }
    }

    /**
     * 调用IA的webservice获取指令金额
     *
     * @param paraMap
     * @return
     */
    public String getOrdAmountFromIA(HashMap paraMap) {
        // Returns the text between the first <AMOUNT> and the first </AMOUNT> in the web service
        // reply, without trimming. Example: "<R><AMOUNT>100.00</AMOUNT></R>" gives "100.00".
        BoseraIAWebService service = new BoseraIAWebService();
        String result = service.sendGet(paraMap);
        String start = "<AMOUNT>";
        String end = "</AMOUNT>";
        return result.substring(result.indexOf(start) + start.length(), result.indexOf(end));
    }

    public String getStateBySerialNo(String serialNo) {
        return serviceDao.getStateBySerialNo(serialNo);
    }


    public String getSubIdCnt(String id) {
        return serviceDao.getSubIdCnt(id);
    }

    /**
     * 核对页面下载
     *
     * @param filePath
     * @return
     */
    public String fileDown(String filePath) {
        //定义工作目录
        String SAVE_PATH = "/file/updowntemp/";
        // Resolves filePath under the configured store root and rejects paths that leave it. It
        // then copies the file to SAVE_PATH with CopyFileUtil.copyFileToDiffAppServer for the
        // current platform; the return value is SAVE_PATH plus the file name.
        File file = null;
        try {

            FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("");
            String basePath = fileStorePathUtil.getFilePath();
            String realPath = basePath + filePath;
            if (!isInsideBase(basePath, realPath)) {
                throw new ServiceException("文件路径不合法");
            }
            //定义工作上下文
            Context context = ContextFactory.getContext();
            //得到应用平台对象，获取当前应用所处的平台信息
            IApplication app = context.getPlatformInfo();
            file = new File(realPath);
            if (file.exists()) {
                CopyFileUtil.copyFileToDiffAppServer(realPath, SAVE_PATH, app);
            } else {
                throw new ServiceException(new StringBuilder("文件[").append(file.getName()).append("]被移动,请联系管理员！").toString());
            }
        } catch (Exception e) {
        }
        // The empty catch swallows the path check, a missing file and copy errors alike, so
        // callers get a path either way. The path is "/file/updowntemp/" alone when the failure
        // came before file was set.
        return SAVE_PATH + (file == null ? "" : file.getName());
    }

    private static boolean isInsideBase(String basePath, String path) throws IOException {
        // Both paths are made canonical, which resolves "..", and the target counts as inside when
        // its path begins with the base's name elements. Example: base /data/store accepts
        // /data/store/a/b.doc but rejects /data/store/../etc/x and /data/store2/x, because
        // Path.startsWith compares whole elements, not characters. A null or empty base is taken
        // as the working directory.
        String base = (basePath == null || basePath.isEmpty()) ? "." : basePath;
        File baseDir = new File(base).getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        return target.toPath().startsWith(baseDir.toPath());
    }

    public String getFaxById(String hkzlId) {
        return serviceDao.getFaxById(hkzlId);
    }

    public String deleteByPayType(String portCode, String payType, String ordDate) {
        return serviceDao.deleteByPayType(portCode, payType, ordDate);
    }

    /**
     * 根据ID删除
     *
     * @param pojoList
     * @return
     */

    @Override
    public String deleteById(List<BasePojo> pojoList) {


        // Before the rows are deleted, each instruction's source documents are released through
        // IMgrSrcService. A RETURN instruction that still has a process has it stopped with reason
        // "已退回数据删除". serviceDao.deleteRelaData then runs once, and the inherited deleteById
        // removes the rows.
        IBPMService bpmService = YssServiceFactory.getInstance()
            .getSingletonService(IBPMService.class);

        // processKey is shared across the loop, so an unknown order type reuses the previous
        // instruction's key.
        String processKey = "";
        String processId = "";
        //如果指令为已退回，删除前需将流程置为结束
        IMgrSrcService srcService = YssServiceFactory.getInstance()
            .createService(IMgrSrcService.class);
        for (BasePojo pojo : pojoList) {
            HkzlMgr mgr = (HkzlMgr) pojo;
            // 删除指令时需要把原始单据表中的单据数据的C_HKZL_GEN_FLAG字段置为0
            srcService.deleteByHkzlId(mgr.getId(), mgr.getC_DATA_IDF());
            if (mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(ZHZLLX_HK)) {
                processKey = "process_transfer";
            } else if (mgr.getC_DV_ORD_TYPE().equalsIgnoreCase(ZHZLLX_ZF)) {
                processKey = "process_cancel";
            }
            processId = bpmService.getProcessId(processKey, mgr.getId());
            if (mgr.getFlowState().equals(FlowState.RETURN + "") && !StringUtil.IsNullOrEmpty(processId)) {
                bpmService.stopProcess(processId,
                    "已退回数据删除", FlowState.RETURN);
            }
        }
        serviceDao.deleteRelaData();
		return super.deleteById(pojoList);
    }

    /**
     * 根据ID获取指令流程状态
     *
     * @param id
     * @return
     */
    public String getFlowStateById(String id) {
        return serviceDao.getFlowStateById(id);
    }

    /**
     * 更新发送序号
     *
     * @return
     */
    public String updateSendOrdNum(String id, String ordNum) {
        return serviceDao.updateSendOrdNum(id, ordNum);
    }

    /*
     *后台定时器进 深证通划款确认报文文件发送
     */
    public String hkqrSzt() {
        // Regenerates and resends XML for today's transfer instructions that are APPROVAL and
        // already SEND through ZL_SZT, so getXmlFiles picks the TEMP_ZL_SZT_ZT template for them.
        // Only entries ending in .xml are sent; the rest are error strings from getXmlFiles and
        // are logged.
        try {
            HashMap<String, Object> paraMap = new HashMap<String, Object>();
            paraMap.put("dataClass", "HkzlMgr");
            paraMap.put("C_DV_SEND_WAY", "ZL_SZT");
            paraMap.put("C_DV_SEND_STATE", "SEND");
            paraMap.put("C_DV_ORD_TYPE", ZHZLLX_HK);  //划款类型
            paraMap.put("ARRAY_FLOWSTATE", FlowState.APPROVAL + "");  //流程状态
            //默认为发送日当天生成的报文
            paraMap.put("D_ORD", DateUtil.getNow("yyyy-MM-dd"));
            // menuId defaults to zhzlMgr when unset, for the query and result building that read
            // it.
            if (StringUtil.IsNullOrEmpty(this.menuId)) {
                menuId = "zhzlMgr";
            }
            List<BasePojo> pojoList = queryByCondition(paraMap).getDataList();
            if (pojoList == null || pojoList.size() == 0) {
                return "";
            } else {
                List<HkzlMgr> dataList = new ArrayList<HkzlMgr>();

                for (BasePojo pojo : pojoList) {
                    dataList.add((HkzlMgr) pojo);
                }
                List<String> files = getXmlFiles(dataList);
                List<String> sendFiles = new ArrayList<String>();
                for (String file : files) {
                    if (!file.endsWith(".xml")) {
                        logger.log("生成深证通文件失败：" + file);
                    } else {
                        sendFiles.add(file);
                    }
                }

                if (sendFiles.size() != 0) {
                    //生成深证通文件成功的--发送
                    List<String> resultList = sendSZT(sendFiles);
                    //反馈发送深证通结果
                    for (String result : resultList) {
                        logger.log("发送深证通文件结果：" + result);
                    }
                }
            }
        } catch (Exception e) {
            logger.log("发送划款确认报文出错", e);
            throw new ServiceException("发送划款确认报文出错", e);
        }

        return "";
    }
    /**
     * 修改发送次数
     *
     * @return
     */
    public String addSendTimes(String id) {
        return serviceDao.addSendTimes(id);
    }

    /*
     * 根据流程任务状态更新指令流程状态
     */
    public String updateFlowStateAsTaskState(List<HkzlMgr> orderList) throws Exception {
        // Derives each instruction's flow state from the last history task status and the current
        // runtime task status, and saves it only when it differs from the stored value. Both empty
        // gives UNCONFIRM, and approve with no runtime task gives APPROVAL. modify gives RETURN
        // when the runtime status is also modify, CONFIRM otherwise. review gives REVIEW, or
        // APPROVAL when endWf says the flow ends there. Other combinations leave the row
        // untouched.
        IBPMService bpmService = YssServiceFactory.getInstance()
            .getSingletonService(IBPMService.class);
        String histroyState = "";
        String runtimeState = "";
        //流程状态
        int taskFlowState = 0;
        IWFChkSetService chkSetService = YssServiceFactory.getInstance()
            .createService(IWFChkSetService.class);
        for (HkzlMgr mgr : orderList) {
            taskFlowState = 0;
            //获取流程状态
            histroyState = bpmService.queryHistoryTaskStatus(mgr.getId());
            logger.debug("histroyState: " + histroyState);

            runtimeState = bpmService.queryRuntimeTaskStatus(mgr.getId());
            if (StringUtil.IsNullOrEmpty(histroyState) && StringUtil.IsNullOrEmpty(runtimeState)) {
                taskFlowState = FlowState.UNCONFIRM; //未执行
            } else if ("approve".equals(histroyState) && StringUtil.IsNullOrEmpty(runtimeState)) {
                taskFlowState = FlowState.APPROVAL; //已执行
                mgr.setAuditState(1);
                mgr.setOperator(ContextFactory.getContext().getUserCode());
                mgr.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            } else if ("modify".equals(histroyState)) {
                if ("modify".equals(runtimeState)) {
                    taskFlowState = FlowState.RETURN; //已退回
                } else {
                    taskFlowState = FlowState.CONFIRM; //已确认
                }
            } else if ("review".equals(histroyState)) {
                taskFlowState = FlowState.REVIEW; //已复核
                mgr.setC_REVIEW_BY(ContextFactory.getContext().getUserCode());
                mgr.setC_REVIEW_TIME(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                //获取是否两级复核标志
                String dataIdf = mgr.getC_DATA_IDF();
                // Only HAND_MADE is passed on as is; any other data source, including null, is
                // sent to endWf as AUTO_MADE.
                if (!("HAND_MADE".equals(dataIdf))) {
                    dataIdf = "AUTO_MADE";
                }
                boolean endFlg = chkSetService.endWf(mgr.getC_PORT_CODE(), mgr.getC_PAY_TYPE(), SPMS_EJSP, dataIdf);
                if (endFlg) {
                    taskFlowState = FlowState.APPROVAL; //已审批通过
                    mgr.setAuditState(1);
                    mgr.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                    //查询复核通过后的指令操作员
                    String defaultUser = chkSetService
                        .getDefaultUser(mgr.getC_PORT_CODE(), mgr.getC_PAY_TYPE());
                    if (!StringUtil.IsNullOrEmpty(defaultUser)) {
                        mgr.setOperator(defaultUser);
                    }
                }
            }
            // An approved stop record whose original is UNSEND turns both records into
            // INVAILD_CONFIRM_OK, and the original is written at once by updateFlowStateById.
            if (ZHZLLX_ZF.equals(mgr.getC_DV_ORD_TYPE()) && taskFlowState == FlowState.APPROVAL) {
                HkzlMgr mgrParent = (HkzlMgr) queryByIdsForWF(new String[]{mgr.getC_IDEN_SUB()}).getDataList().get(0);
                if ("UNSEND".equals(mgrParent.getC_DV_SEND_STATE())) {
                    taskFlowState = FlowState.INVAILD_CONFIRM_OK;
                    serviceDao.updateFlowStateById(mgr.getC_IDEN_SUB(), taskFlowState + "");
                }
            }
            String flowState = getFlowStateById(mgr.getId());
            // Example: history "modify" with runtime "" gives CONFIRM. If the table already holds
            // CONFIRM, nothing is written, so audit or review fields set above are saved only
            // together with a real state change.
            if (taskFlowState != 0 && !(taskFlowState + "").equals(flowState)) {
                mgr.setFlowState(taskFlowState + "");
                update(mgr);
            }
        }
        return null;
    }
    /*
    * 生成指令文件，并将指令文件存储
    *
    * */
    public List<String> generateWordAndSaveFaxFile(List<HkzlMgr> hkzlList) {
        // Like generateWord, but generates each document through IGenerateService and records the
        // result as the instruction's fax file. An instruction whose stored fax file still exists
        // on disk is returned as is, without generating again. The returned list mixes these
        // relative paths with "info:" messages for instructions lacking a TEMP_ZL template.
        List<String> files = new ArrayList<String>();
        try {
            String info = "";
            HkTplateRelaService relaService = new HkTplateRelaService();

            HashMap<String, Object> paraMap = new HashMap<String, Object>();
            String dateStr = "";
            String portCode = "";
            HashMap<String, String> coverMap = null;
            String file = "";
            //获取生成文档服务
            IGenerateService service = YssServiceFactory.getInstance().createService(IGenerateService.class);
            File zlFile = null;

            for (HkzlMgr o : hkzlList) {
                if(!StringUtil.IsNullOrEmpty(o.getC_HKZL_FAXFILE()) && o.getC_HKZL_FAXFILE().trim().length() != 0){
                    FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("");
                    String absolutelyPath = fileStorePathUtil.getFilePath() + o.getC_HKZL_FAXFILE();
                    // Forward slashes become backslashes, then everything up to the first
                    // File.separator is dropped. On a backslash system, "C:\store\transfer\a.doc"
                    // becomes "store\transfer\a.doc". Where the separator is "/", none is left
                    // after the replacement, so indexOf gives -1 and the whole string is kept.
                    absolutelyPath = absolutelyPath.replaceAll("/", "\\\\");
                    absolutelyPath = absolutelyPath.substring(absolutelyPath.indexOf(File.separator) + 1);
                    zlFile = new File(absolutelyPath);
                    if(zlFile.exists()){
                        files.add(o.getC_HKZL_FAXFILE());
                        continue;
                    }
                }
                String id = o.getId();
                paraMap.clear();
                paraMap.put("C_PORT_CODE", o.getC_PORT_CODE());
                paraMap.put("C_OPEN_ACC_NO_I", o.getC_OPEN_ACC_NO_I());
                paraMap.put("C_PAY_TYPE", o.getC_PAY_TYPE());
                //取划款回款模板
                paraMap.put("C_DV_TPL_TYPE", "TEMP_ZL");
                paraMap.put("N_STATE", 1);
                List<HkTplateRela> list = relaService.getRelaData(paraMap);
                //设置生成划款指令模板路径
                if (list != null && list.size() > 0) {
                    String tempCode = list.get(0).getC_TPL_CODE();
                    if (tempCode.trim().length() > 0) {
                        // The document date is D_PAY formatted as yyyyMMdd and is passed to
                        // generateWord with the port and template code.
                        dateStr = YssFun.formatDate(YssFun.toDate(o.getD_PAY()), "yyyyMMdd");
                        portCode = o.getC_PORT_CODE();
                        //生成划款指令文档
                        file = service.generateWord(id, dateStr, portCode, tempCode);
                        // The stored and returned path is the part of the generated path from
                        // "transfer" on, so "C:\store\transfer\P1\a.doc" becomes
                        // "transfer\P1\a.doc". A result without "transfer" is neither returned nor
                        // stored.
                        if(file != null && file.contains("transfer")){
                            file = file.substring(file.indexOf("transfer"));
                            files.add(file);
                            serviceDao.updateFaxFileById(id, file);
                        }
                    }
                } else {
                    if (coverMap == null) {
                        coverMap = new HkTypeUnifypayDataService().getKeyConvertMap();
                    }
                    info = new StringBuilder("指令编号[").append(o.getN_ORD_NUM()).append(
                        "]组合代码[").append(o.getC_PORT_CODE()).append("]").append(
                        "付款账户[").append(o.getC_OPEN_ACC_NO_I()).append("]").append(
                        "款项类型[").append(coverMap.get(o.getC_PAY_TYPE())).append(
                        "]指令 没有匹配的划款指令模板配置！").toString();
                    files.add(new StringBuilder("info:").append(info).toString());
                }
            }
        } catch (Exception e) {
            logger.log("生成指令文件失败", e);
            throw new ServiceException("生成指令文件失败", e);
        }
        return files;
    }

    public String getCidenBySeqNo(String seqNo) throws Exception {
        return serviceDao.getCidenBySeqNo(seqNo);
    }

    public List<String> getCtrlsByPayType(String payType) throws Exception {
        return serviceDao.getCtrlsByPayType(payType);
    }


    public DataRightWrapper filterUserOrPostByDataRight(String funCode, List<String> businessKeys, DataRightWrapper wrapper) {
        // Returns null for every call; no user or post filtering happens here.
        return null;
    }

    /**
     * 提交流程前校验 按钮权限
     */
    public List<String> filterBusinessKeysByDataRight(String funCode, List<String> businessKeys, String userCode) {
        // Keeps a business key only when four conditions hold: its instruction exists, it sits in
        // a state tied to a post, the session's post codes contain that post, and the DAO grants
        // userCode that post's right on the instruction's port. Keys are checked one query at a
        // time and kept in input order.
        List<String> resultList = new ArrayList<String>();
        HkzlMgr mgr = null;
        boolean hasOperRight = false;
        
        String postCode = "";

        // 依次获取id以及状态判断当前用户的岗位是否有操作权限
        for (String id : businessKeys){
            // menuId is set to zhzlMgr before each lookup, so queryByIdsForWF builds its result
            // for that menu whatever the caller had set.
            this.setMenuId("zhzlMgr");
            List<BasePojo> baseList = this.queryByIdsForWF(new String[]{id}).getDataList();
            if (baseList != null && baseList.size() > 0) {
                mgr = (HkzlMgr)baseList.get(0);
            } else {
                continue;
            }
            postCode = "";
            // The post is RETURN for handling, CONFIRM for review and REVIEW for approval. In any
            // other state the id is skipped.
            if ((FlowState.RETURN + "").equals(mgr.getFlowState()))
                postCode = "ZLJBG";
            else if ((FlowState.CONFIRM + "").equals(mgr.getFlowState()))
                postCode = "ZLFHG";
            else if ((FlowState.REVIEW + "").equals(mgr.getFlowState()))
                postCode = "ZLSPG";
            if (postCode.isEmpty())
                continue;

            // 判断当前用户是否担任 postCode岗位且具备业务数据组合的权限
            String postCodes = context.getLogInfo().getLoggingPostCode();
            // getLoggingPostCode returns one string and contains is a substring test, so "ZLFHG"
            // matches a value such as "ZLJBG,ZLFHG". The post comes from the session context,
            // while the right check uses the userCode argument.
            hasOperRight = serviceDao.getPostOperRight(userCode, postCode, mgr.getC_PORT_CODE());
            if (postCodes.contains(postCode) && hasOperRight )
                resultList.add(id);
        }
        return resultList;
    }

    public String updateOrgInfo(HkzlMgr hkzlMgr) throws Exception {
        serviceDao.updateBankCodeAndPsn(hkzlMgr);
        return "Success";
    }

    public List<String> getExistsOrdByIds(String ids) {
        return serviceDao.getExistsOrdByIds(ids);
    }

    public String updateSendTime(String id, String sendTime) throws Exception {
        return serviceDao.updateSendTime(id, sendTime);
    }

    /**
     * 勾选多条或者一条指令时，检查指令的划款类型是否在银行划款类型表中存在映射(每个机构)
     * @param ids
     * @return
     */
    public String checkHkTypeMapped(String ids) {

        // Returns "" when the DAO finds no unmapped rows. Otherwise each row adds one line; for
        // example, HK_NAME X and ORG_NAME Y give "【X】款项类型未设置机构【Y】的业务类型映射". A closing line asks for
        // the mappings to be set before sending.
        String checkResult = "";
        List<HashMap<String, String>> checkList = serviceDao.checkHkTypeMapped(ids);
        if (checkList != null && checkList.size() > 0) {
            for (HashMap<String, String> map : checkList) {
                checkResult += "【" + map.get("HK_NAME") + "】款项类型未设置机构【" + map.
                    get("ORG_NAME") + "】的业务类型映射\n";
            }
            checkResult += "请到业务类型映射中设置好后再发送!";
            return checkResult;
        }
        return checkResult;
    }


    public String checkSendAutoState() {
        return serviceDao.checkSendAutoState();
    }


    public List<String> checkWayOfSendAuto(List<String> ids) {
        // Returns four strings in a fixed order: TEMP_ZL ids followed by "fax", TEMP_ZL_SZT ids
        // plus "szt", EMAIL_ZL ids plus "email", and the remaining ids with no suffix. Each id
        // keeps its trailing comma, so ids a (TEMP_ZL) and b (other way) give ["a,fax", "szt",
        // "email", "b,"]. An empty input returns an empty list without querying.
        List<String> result = new ArrayList<>();
        String idsStr = "";
        for (String id : ids) {
            idsStr += id + ",";
        }
        if (idsStr.length() == 0)
            return result;
        List<HkzlMgr> list =  serviceDao.queryWayOfSendAuto(idsStr.substring(0, idsStr.length() - 1));
        String idsFAX = "";
        String idsSZT = "";
        String idsNo = "";
        String idsEmail = "";
        for(HkzlMgr hkzlMgr : list){
            if ("TEMP_ZL".equals(hkzlMgr.getC_DV_SEND_WAY())) {
                idsFAX += hkzlMgr.getId() + ",";
            } else if ("TEMP_ZL_SZT".equals(hkzlMgr.getC_DV_SEND_WAY())) {
                idsSZT += hkzlMgr.getId() + ",";
            } else if ("EMAIL_ZL".equals(hkzlMgr.getC_DV_SEND_WAY())) {
                idsEmail += hkzlMgr.getId() + ",";
            } else {
                idsNo += hkzlMgr.getId() + ",";
            }
        }

        result.add(idsFAX + "fax");
        result.add(idsSZT + "szt");
        result.add(idsEmail + "email");
        result.add(idsNo);
        return result;
    }

    public String getLisceseIdFromContext() {
        // Empty when the context has no license; otherwise the license's UniPay platform flag.
        License4Client license = ContextFactory.getContext().getLicense();
        String platformFlag = "";
        if(license != null){
            platformFlag =  license.getUniPayPlatformFlag();
        }
        return platformFlag;
    }


    public String getAotoSendFaxFileFlag() {
        return serviceDao.getAotoSendFaxFileFlag();
    }


    public String changeFaxFileSendState(String ids, String state) {
        return serviceDao.changeFaxFileSendState(ids, state);
    }

    public String getHeadBankByCode(String bankCode) {
        return serviceDao.getHeadBankByCode(bankCode);
    }

    public String getFaxBanKZHZLMgr(String accNo, String portCode, String payType) {
        return serviceDao.getFaxBanKZHZLMgr(accNo, portCode, payType);
    }

    public String insertAutoSendWay(String portCode, String openAccNoI, String sendWay, String content, String cPayType) {
        return serviceDao.insertAutoSendWay(portCode, openAccNoI, sendWay, content, cPayType);
    }

    public String queryAutoSendWay(String portCode, String openAccNoI, String type, String cPayType) {
        return serviceDao.queryAutoSendWay(portCode, openAccNoI, type, cPayType);
    }

    public String updateSendWay(String ids, String sendWay) {
        return serviceDao.updateSendWay(ids, sendWay);
    }

    public String getFlowreState(String beginTime, String endTime, String ports) {
        return serviceDao.getFlowreState(beginTime, endTime, ports);
    }

    @Override
    public String getPortCodeByAgreementId(String agreementId) {
        return serviceDao.getPortCodeByAgreementId(agreementId);
    }


    @Override
    public String getJDBTcaCode() {
        return serviceDao.getJDBTcaCode();
    }

    public String getJudgeNewStorge(String c_port_code, String c_iden, String c_pay_type,
                                    String c_OPEN_ACC_NAME, String c_OPEN_ADDR,
                                    String c_OPEN_ACC_NO) {
        return serviceDao.getJudgeNewStorge(c_port_code, c_iden, c_pay_type,
            c_OPEN_ACC_NAME, c_OPEN_ADDR, c_OPEN_ACC_NO);
    }

    public String getJudgeNewStorge(String id) {
        return serviceDao.getJudgeNewStorge(id);
    }

    public List<String> getFaxBanKZHZLMgr(String bankCode) {
        return serviceDao.getFaxBanKZHZLMgr(bankCode);
    }

    public String getBankMailZHZLMgr(String portCode) {
        return serviceDao.getBankMailZHZLMgr(portCode);
    }


    public String deployProcess() {
        // Redeploys four BPMN definitions from the transfer\workflow store directory in a fixed
        // order. The first failure stops the rest and is thrown as ServiceException, so a normal
        // return is always "SUCCESS".
        String result = "SUCCESS";
        try{
            IBPMService bpmService = YssServiceFactory.getInstance()
                .getSingletonService(IBPMService.class);
            FileStorePathUtil fileUtil = new FileStorePathUtil("transfer\\workflow");
            String fileName = fileUtil.getFilePath() + "transferInstruction.bpmn";
            bpmService.deployProcess("transferInstruction.bpmn", fileName, true);
            fileName = fileUtil.getFilePath() + "cancelInstruction.bpmn";
            bpmService.deployProcess("cancelInstruction.bpmn", fileName, true);

            fileName = fileUtil.getFilePath() + "KHZL.bpmn";
            bpmService.deployProcess("KHZL.bpmn", fileName, true);
            fileName = fileUtil.getFilePath() + "CANCELKHZL.bpmn";
            bpmService.deployProcess("CANCELKHZL.bpmn", fileName, true);
            logger.log("流程重新部署成功");
        }catch(Exception e){
            logger.log("流程重新部署失败", e);
            result = "FAILED";
            throw new ServiceException("流程重新部署失败", e);
        }

        return result;
    }

    public int getIVTRemain() {
        return serviceDao.getIVTRemain();
    }


    public int getIPO() {
        return serviceDao.getIPO();
    }


    public int getDQRemain() {
        return serviceDao.getDQRemain();
    }


    public String insertReturnIno(BasePojo tem, String way) {
        return serviceDao.insertReturnIno(tem, way);
    }

    public HashMap<String, String> getOrg(String orgCode) {
        return serviceDao.getOrg(orgCode);
    }

    public String getIsCommonORecitic(String code) {
        return serviceDao.getIsCommonORecitic(code);
    }


    public String getIdbySubId(String subId) {
        return serviceDao.getIdbySubId(subId);
    }


    public String getIdsByState(String ids) {
        return serviceDao.getIdsByState(ids);
    }


    public List<String> buttonsOfRight() {
        return serviceDao.buttonsOfRight();
    }


    public String SenMail(String c_iden) {
        // Mails the creator that the instruction was sent, using the first mail policy for zhzlMgr
        // whose C_PORT_LIST includes the instruction's port; the policy's subject and content are
        // overwritten with the port and pay type. An unknown id or a missing policy sends nothing.
        // Errors are only logged, so the method returns "" either way.
        List<BasePojo> mgrs = serviceDao.queryByIds(c_iden, HkzlMgr.class);
        try {
            if (mgrs.size() > 0) {
                HkzlMgr mgr = (HkzlMgr) mgrs.get(0);
                ISendMailService sendService = YssServiceFactory.getInstance().createService(ISendMailService.class);
                IMailPolicyService mailPolicyService = YssServiceFactory.getInstance().createService(IMailPolicyService.class);
                List<String> lists = new ArrayList<>();
                lists.add(mgr.getC_PORT_CODE());
                List<BaseMailPolicy> mailPolicys = mailPolicyService.getPoliciesByFunAndPropInfo("zhzlMgr", PortRelaMailPolicy.class.getSimpleName(), "C_PORT_LIST", lists);
                if (mailPolicys.size() > 0) {
                    mailPolicys.get(0).setC_SUBJECT(mgr.getC_PORT_CODE() + "划款指令已发送");
                    mailPolicys.get(0).setC_CONTENT(new StringBuilder(String.valueOf(mgr.getC_PORT_CODE())).append(mgr.getC_PAY_TYPE()).append("划款指令直连发送，请及时处理").toString());
                    sendService.SendMail(mailPolicys.get(0), "", mgr.getC_CREATE_BY());
                }
            }
        } catch (Exception e) {
            logger.log(new StringBuilder("错误").append(e).toString());
        }
        return "";
    }


    public List<String> queryUnsolvedOrderRemain(String flowState, String time) {
        return serviceDao.queryUnsolvedOrderRemain(flowState, time);
    }


    public String checkBeforeConfirmZl(String[] ids) {
        // Checks the selected instructions against the checkConfig rules in checkConfirmZL.xml. A
        // rule applies to rows whose BANKCODE_P equals its bankCode and whose C_PAY_TYPE equals
        // its payType, where a blank payType matches any. notNull flags a blank checkColoumn
        // value, and length flags a value longer than the length attribute. Returns "passed" when
        // nothing is flagged, otherwise the messages plus a question about continuing; after an
        // exception, only what was collected so far.
        Logger logger = LogManager.getLogger(this.getClass());
        StringBuffer result = new StringBuffer();
        try {


            NodeList list = getXMLNodeList();

            List<HashMap<String, String>> mgrInfo = new ArrayList<>();
            mgrInfo = this.serviceDao.getMgrById(ids);

            if (list != null && list.getLength() > 0) {
                for (int i = 0; i < list.getLength(); i++) {
                    Element element = (Element) list.item(i);
                    String bankCode = element.getAttribute("bankCode");
                    String payType = element.getAttribute("payType");
                    String checkColoumn = element.getAttribute("checkColoumn");
                    String checkRule = element.getAttribute("checkRule");
                    // A missing or blank length attribute leaves length at 0, so under the length
                    // rule any non-empty value is flagged.
                    int length = 0;
                    if (element.getAttribute("length") != null
                        && !"".equals(element.getAttribute("length").trim())) {
                        length = Integer.parseInt(element.getAttribute("length"));
                    }
                    for (HashMap<String, String> map : mgrInfo) {
                        if (map.get("BANKCODE_P").equals(bankCode)
                            && ("".equals(payType.trim()) || map.get("C_PAY_TYPE")
                            .equals(payType))) {
                            if ("notNull".equals(checkRule)) {
                                if ("".equals(map.get(checkColoumn).trim())) {
                                    // 有为空的情况，不能通过判断;(含有银行信息的判断)
                                    StringBuffer msg = new StringBuffer();
                                    msg.append(map.get("BANKNAME_P"));
                                    msg.append(map.get("C_HK_NAME").trim());
                                    msg.append("指令未维护收方大额支付号,");

                                    // 以免银行划款类型相同时，存在提示重复的情况
                                    if (result.indexOf(msg.toString()) == -1) {
                                        result.append(msg);
                                    }
                                }
                            } else if ("length".equals(checkRule)) {
                                // 判断字符长度

                                if (map.get(checkColoumn).length() > length) {
                                    // 付款用途存在超出长度的情况
                                    StringBuffer msg = new StringBuffer();
                                    msg.append(map.get("BANKNAME_P"));
                                    msg.append(map.get("C_HK_NAME").trim());
                                    msg.append("指令的划款用途字符长度超过,");
                                    msg.append(length);
                                    // 以免银行划款类型相同时，存在提示重复的情况
                                    if (result.indexOf(msg.toString()) == -1) {
                                        result.append(msg);
                                    }
                                }
                            }
                        }
                    }

                }
            }
            if (result.length() > 0) {
                result.append("是否继续经办确认？");
            } else {
                result.append("passed");
            }
        } catch (Exception e) {
            logger.log("经办确认之前检查失败！", e);
        }
        return result.toString();
    }

    /**
     * Parses checkConfirmZL.xml from the unifypay/checkBeforeConfirmZL store directory with
     * external DTD loading also turned off, and returns its checkConfig elements in document
     * order. The file is read again on every call, so rule edits apply to the next check.
     */
    private NodeList getXMLNodeList() throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // 禁止解析外部实体
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        FileStorePathUtil fileUtil = new FileStorePathUtil("unifypay/checkBeforeConfirmZL");
        Document document = db.parse(new File(fileUtil.getFilePath() + "checkConfirmZL.xml"));
        return document.getElementsByTagName("checkConfig");
    }


}
