/*
 * Serves workflow design data: process definitions, node properties and exceptions, forms and
 * custom forms, business operations, process themes, listeners and registered system functions.
 * The constructor builds every DAO over one shared connection pool, and most methods pass their
 * arguments straight to one of them. Some methods do their own work: they convert between
 * registered system functions and business operation records, filter process lists by the login
 * user's data rights, decide whether a process may start on a holiday, and fill in a theme's
 * modifier. Fields used but not declared here, such as dao, logger, bundleContext, context and
 * menuId, come from the ServiceBus base.
 */
package com.brabelor.uco.workflow.wf.designer.service;

import com.brabelor.fast.right.support.right.pojo.UserPostData;
import com.brabelor.fast.right.support.right.service.IFASTDataAuthorityService;
import com.brabelor.framework.api.common.IDataRightService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DataRightWrapper;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.commonInfo.service.IFastHolidayService;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.log.annotations.OperLog;
import com.brabelor.framework.workflow.register.CustomListenerModel;
import com.brabelor.framework.workflow.register.SysFunModel;
import com.brabelor.framework.workflow.register.SysFunVariableMappingModel;
import com.brabelor.mvc.service.ServiceAssistance;
import com.brabelor.uco.workflow.manage.activitor.WorkflowActivator;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.BusOperInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormElementInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.FormInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeDetails;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeExceptions;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeProperty;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessGroup;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessTheme;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.support.wf.monitor.service.IWFMsgService;
import com.brabelor.uco.workflow.wf.designer.dao.BusOperInfoDao;
import com.brabelor.uco.workflow.wf.designer.dao.BusOperInfoSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.CustomFormElementInfoDao;
import com.brabelor.uco.workflow.wf.designer.dao.CustomFormElementInfoSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.CustomFormInfoDao;
import com.brabelor.uco.workflow.wf.designer.dao.CustomFormInfoSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.CustomListenerDao;
import com.brabelor.uco.workflow.wf.designer.dao.CustomListenerSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.FormInfoDao;
import com.brabelor.uco.workflow.wf.designer.dao.FormInfoSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.NodePropertyDao;
import com.brabelor.uco.workflow.wf.designer.dao.NodePropertySqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.ProcDefDao;
import com.brabelor.uco.workflow.wf.designer.dao.ProcessInfoSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.SysFunVariableMappingDao;
import com.brabelor.uco.workflow.wf.designer.dao.SysFunVariableMappingSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.WFRegisterSysFunDao;
import com.brabelor.uco.workflow.wf.designer.dao.WFRegisterSysFunSqlBuilder;
import com.brabelor.uco.workflow.wf.monitor.dao.ProcessThemeDao;
import com.brabelor.uco.workflow.wf.monitor.dao.ProcessThemeSqlBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Besides process design, it implements the workflow message and data right interfaces; those
 * methods return a fixed message or hand their inputs back unchanged.
 */
public class ProcDefService extends ServiceBus<ProcDefService> implements IProcDefService, IWFMsgService,
        IDataRightService {
    /**
     * Main DAO for process definitions, nodes, themes and locks; the constructor also exposes it
     * through the inherited dao field.
     */
    private ProcDefDao procDefDao = null;
    private NodePropertyDao propertyDao = null;
    private FormInfoDao formInfoDao = null;
    private CustomFormInfoDao customFormInfoDao = null;
    private CustomFormElementInfoDao customFormElementInfoDao = null;
    private BusOperInfoDao busOperInfoDao = null;
    private ProcessThemeDao procThemeDao = null;
    private CustomListenerDao customListenerDao;
    /**
     * Reads and writes registered system functions; both the business operation methods and the
     * form insert methods go through it rather than through the form or business operation DAOs.
     */
    private WFRegisterSysFunDao sysFunDao;
    private SysFunVariableMappingDao sysFunVariableMappingDao;

    /**
     * Fetches the pool once so every DAO shares it, and pairs each DAO with its own SQL builder;
     * none of the DAOs are created lazily, so all of them exist after construction.
     */
    public ProcDefService() {
        DbPool dbPool = DbPoolFactory.getInstance().getPool();
        procDefDao = new ProcDefDao(dbPool, new ProcessInfoSqlBuilder());
        // Generic operations in the ServiceBus base work on the inherited dao, so pointing it at
        // procDefDao makes them act on process definitions.
        dao = procDefDao;
        propertyDao = new NodePropertyDao(dbPool, new NodePropertySqlBuilder());
        formInfoDao = new FormInfoDao(dbPool, new FormInfoSqlBuilder());
        busOperInfoDao = new BusOperInfoDao(dbPool, new BusOperInfoSqlBuilder());
        customListenerDao = new CustomListenerDao(dbPool, new CustomListenerSqlBuilder());
        sysFunDao = new WFRegisterSysFunDao(dbPool, new WFRegisterSysFunSqlBuilder());
        sysFunVariableMappingDao = new SysFunVariableMappingDao(dbPool, new SysFunVariableMappingSqlBuilder());
        procThemeDao = new ProcessThemeDao(dbPool, new ProcessThemeSqlBuilder());
        customFormInfoDao = new CustomFormInfoDao(dbPool, new CustomFormInfoSqlBuilder());
        customFormElementInfoDao = new CustomFormElementInfoDao(dbPool, new CustomFormElementInfoSqlBuilder());
    }

    @Override
    public int insertNodeException(NodeExceptions nodeExceptions) {
        return procDefDao.addNodeException(nodeExceptions);
    }

    @Override
    public String queryNodeException(String processKey, String procInstId, String nodeCode) {
        if (!StringUtils.isBlank(processKey) && !StringUtils.isBlank(procInstId) && !StringUtils.isBlank(nodeCode)) {
            return procDefDao.getNodeException(processKey, procInstId, nodeCode);
        } else {
            throw new ServiceException("传入参数错误！");
        }
    }

    @Override
    public List<CustomListenerModel> queryCustomListeners() {
        return customListenerDao.queryAllCustomListeners();
    }

    @Override
    public List<SysFunModel> querySysFun() {
        return sysFunDao.queryAllSysFun();
    }

    @Override
    public String verifyHasEnabled(String processCode) {
        try {
            int flag = procDefDao.verifyHasEnabled(processCode);
            if (flag <= 0)
                return "false";
            else
                return "true";
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ServiceException(e);
        }
    }

    @Override
    public String addProcessGroup(ProcessGroup processGroup) {
        return "";
    }

    @Override
    public String updateProcessGroup(ProcessGroup processGroup) {
        return "";
    }

    @Override
    public void deleteProcessGroup(String groupCode) {

    }

    @Override
    public List<ProcessGroup> getAllProcessGroup() {
        return null;
    }

    @Override
    public List<NodeDetails> getProcessNodeDetailsByNodeKey(String processCode, String nodeKey) {
        try {
            return procDefDao.getProcessNodeDetailsByNodeKey(processCode, nodeKey);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ServiceException(e);
        }
    }

    @Override
    public ProcessInfo getProcessInfo(String processCode) throws ServiceException {
        try {
            return procDefDao.getProcessInfo(processCode);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ServiceException(e);
        }
    }

    @Override
    public List<ProcessInfo> getProcessInfosByIds(String[] processCodes) throws ServiceException {
        List<ProcessInfo> processList = new ArrayList<ProcessInfo>();
        try {
            for (String processCode : processCodes) {
                ProcessInfo process = procDefDao.getProcessInfo(processCode);
                processList.add(process);
            }
            return processList;
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ServiceException(e);
        }
    }

    @Override
    public List<ProcessInfo> getProcessInfosByGroup(String groupCode) {
        return null;
    }

    @Override
    public String addProcessInfo(ProcessInfo process) {
        return "";
    }

    @Override
    public String updateProcessInfo(ProcessInfo process) throws ServiceException {
    	try {
            return procDefDao.updateProcessInfo(process);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return "流程模板保存出错！可能获取数据库连接出错，或者空间不足等原因导致，错误详情请下载日志查看！";
        }
    }

    @Override
    public String deleteProcessInfo(String processCode) {
        try {
            return procDefDao.deleteProcessInfo(processCode);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ServiceException(e);
        }
    }

    @Override
    public String copyProcessInfo(ProcessInfo process) {
        try {
            return procDefDao.copyProcessInfo(process);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ServiceException(e);
        }
    }

    @Override
    public List<CustomFormInfo> queryAllCustomFormInfoList() {
        return customFormInfoDao.queryAllCustomFormInfoList();
    }

    @Override
    public void startProcessInfo(String processCode) {

    }

    @Override
    public void stopProcessInfo(String processCode) {

    }

    @Override
    public List<FormInfo> getAllFormInfos() {
        // The DAO receives the inherited bundleContext along with the request.
        return formInfoDao.getAllFormInfos(bundleContext);
    }

    @Override
    public FormInfo getFormInfo(String funCode) {
        return formInfoDao.getFormInfo(funCode);
    }

    @Override
    @OperLog(Ignore = true)
    public List<NodeProperty> getAllNodeProperties() {
        return propertyDao.getAllNodeProperties(bundleContext);
    }

    @Override
    public List<BusOperInfo> getAllBusOperInfos() {
        List<SysFunModel> sysFunModelList = sysFunDao.queryAllSysFun();
        List<BusOperInfo> busOperInfoList = new ArrayList<BusOperInfo>(sysFunModelList.size());
        if (sysFunModelList == null || sysFunModelList.isEmpty())
            return busOperInfoList;
        for (SysFunModel sysFun : sysFunModelList) {
            BusOperInfo busOper = new BusOperInfo();
            busOper.setC_DV_OPER_TYPE(sysFun.getC_OPERATION_ID());
            busOper.setC_DV_OPER_NAME(sysFun.getC_OPERATION_NAME());
            // Joins the function code and operation id with a dash, so function "F01" with
            // operation "ADD" becomes "F01-ADD".
            busOper.setC_FUN_CODE(sysFun.getC_FUN_CODE() + "-" + sysFun.getC_OPERATION_ID());
            busOper.setC_FUN_NAME(sysFun.getC_OPERATION_NAME());
            busOper.setC_FUN_CODE_P("-1");
            busOper.setC_NODE_TYPE("1");
            busOper.setId(sysFun.getId());
            busOperInfoList.add(busOper);
        }

        return busOperInfoList;
    }

    @Override
    public List<BusOperInfo> getBusOperInfosByIds(String[] funCodes) {
        return busOperInfoDao.getBusOperInfosByIds(funCodes, bundleContext);
    }

    @Override
    public List<ProcessInfo> getProcessInfos() {
        try {
            return procDefDao.getProcessInfos();
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ServiceException("获取流程下拉信息失败!");
        }
    }

    /**
     * Packs the processes for the given ids into a QueryRes, with header keys taken from the
     * inherited menuId. On success operRes is "Success". On any failure operRes becomes "Fault",
     * and fields set before the failure stay on the returned object.
     */
    public QueryRes queryByIdsForWF(String[] ids) {
        QueryRes queryRes = new QueryRes();
        try {
            queryRes = new QueryRes();
            List<BasePojo> basePojos = new ArrayList<BasePojo>();
            List<ProcessInfo> processInfos = procDefDao.getProcessInfosById(ids);
            for (ProcessInfo processInfo : processInfos) {
                // ProcessInfo is a BasePojo, so each element is added by upcast without
                // conversion.
                BasePojo basePojo = processInfo;
                basePojos.add(basePojo);
            }
            queryRes.setDataList(basePojos);
            queryRes.setHeadKeyList(ServiceAssistance.getListHead(menuId, WorkflowActivator.class));
            queryRes.setOperRes("Success");
            queryRes.setMenuId(menuId);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            queryRes.setOperRes("Fault");
        }
        return queryRes;
    }

    @Override
    public String insertBusOperInfos(List<BusOperInfo> busOperList) {
        List<SysFunModel> sysFunModelList = new ArrayList<SysFunModel>(busOperList.size());
        for (BusOperInfo busOperInfo : busOperList) {
            SysFunModel sysFunModel = new SysFunModel();
            sysFunModel.setC_FUN_CODE(busOperInfo.getC_FUN_CODE());
            sysFunModel.setC_OPERATION_NAME(busOperInfo.getC_FUN_NAME());
            sysFunModel.setC_OPERATION_ID(busOperInfo.getC_DV_OPER_TYPE());
            sysFunModelList.add(sysFunModel);
        }
        sysFunDao.insert(sysFunModelList);
        return "success";
    }

    @Override
    public String insertFormInfos(List<FormInfo> formList) {
        List<SysFunModel> sysFunModelList = new ArrayList<SysFunModel>(formList.size());
        for (FormInfo formInfo : formList) {
            SysFunModel sysFunModel = new SysFunModel();
            sysFunModel.setC_FUN_CODE(formInfo.getCode());
            sysFunModel.setC_OPERATION_NAME(formInfo.getName());
            sysFunModelList.add(sysFunModel);
        }
        sysFunDao.insert(sysFunModelList);
        return "success";
    }

    @Override
    public String getMessageForWF(String funCode, String[] businessKeys) {
        return "新流程信息保存成功！";
    }

    @Override
    public DataRightWrapper filterUserOrPostByDataRight(String funCode, List<String> businessKeys,
                                                        DataRightWrapper wrapper) {

        return wrapper;
    }

    /**
     * Returns the key list it was given, so data rights filter out nothing here.
     */
    public List<String> filterBusinessKeysByDataRight(String funCode, List<String> businessKeys, String userCode) {

        return businessKeys;
    }

    @Override
    public boolean isProcessCanStartOnHoliday(String processKey) {
        ProcessInfo processInfo = procDefDao.getProcessStartParam(processKey);
        // The holiday service is obtained from the factory on every call instead of being kept in
        // a field.
        IFastHolidayService fastHolidayService = (IFastHolidayService) YssServiceFactory.getInstance()
                .createService(IFastHolidayService.class);
        String c_start_param = processInfo.getC_START_PARAM();
        String c_date_type = "W";
        try {
            // Checks today's date against the process's holiday group; if the check throws, the
            // error is only logged and the day stays "W", so the method goes on to return false.
            String isHoliday = fastHolidayService.isHoliday(new Date(), processInfo.getC_HOLIDAY_GROUP());
            if ("true".equalsIgnoreCase(isHoliday)) {
                c_date_type = "H";
            }
        } catch (Exception e) {
            logger.error("查询流程启动参数失败", e);
        }

        // "LCQDCS_D" is checked before the holiday result, so it returns false whether or not
        // today is a holiday.
        if (c_start_param.equalsIgnoreCase("LCQDCS_D")) {
            return false;
        }
        if ("".equalsIgnoreCase(c_date_type) || null == c_date_type) {
            // 节假日信息缺失
            throw new DataAccessException("缺少节假日初始化信息! ");
        }
        // Within the holiday branch only "LCQDCS_A" permits a start; the B and C branches and the
        // final else all return false.
        if (c_date_type.equalsIgnoreCase("H")) {// 节假日
            if (c_start_param.equalsIgnoreCase("LCQDCS_A")) {
                return true;
            } else if (c_start_param.equalsIgnoreCase("LCQDCS_B")) {
                return false;
            } else if (c_start_param.equalsIgnoreCase("LCQDCS_C")) {
                return false;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void addProcessTheme(ProcessTheme processTheme) {
        if (StringUtil.IsNullOrEmpty(processTheme.getModifier())) {
            if (!StringUtil.IsNullOrEmpty(context.getUserCode())) {
                processTheme.setModifier(context.getUserCode());
            } else {
                String processCode = processTheme.getC_PROCESS_CODE();
                ProcessInfo processInfo = procDefDao.getProcessInfo(processCode);
                if (processInfo != null) {
                    // The process modifier is tested with IsNullOrEmptyT, while the theme and
                    // context values are tested with IsNullOrEmpty.
                    if (!StringUtil.IsNullOrEmptyT(processInfo.getModifier())) {
                        processTheme.setModifier(processInfo.getModifier());
                    } else {
                        processTheme.setModifier("Scheduler");
                    }
                } else {
                    processTheme.setModifier("Robot");
                }
            }
        }
        procDefDao.addProcessTheme(processTheme);
    }

    @Override
    public void updateProcessDeployStatus(String processKey, ProcessDeployStatus deployStatus) {
        procDefDao.updateDeployStatus(processKey, deployStatus.getStatus());
    }

    @Override
    public List<String> queryProcessListBySysFunAndOperType(String funCode, String operType) {
        return procDefDao.getBusProcessById(funCode, operType);
    }

    @Override
    public List<SysFunVariableMappingModel> querySysFunVariabeMappingByFuncode(String funCode) {
        return sysFunVariableMappingDao.querySysFunVariableMappingByFunCode(funCode);
    }

    @Override
    public ProcessTheme queryProcThemeByProcInstId(String procInstId) {
        return procThemeDao.getProcessThemeByProcInstId(procInstId);

    }

    @Override
    public List<ProcessInfo> queryProcessListByFunCodeAndOper(String funCode, String operType) {
        return procDefDao.queryProcessListByFunCodeAndOper(funCode, operType);
    }

    @Override
    public QueryRes queryAllManualWorkflows() {
        QueryRes queryRes = new QueryRes();
        String menuId = "processTest";
        queryRes.setHeadKeyList(ServiceAssistance.getListHead(menuId, WorkflowActivator.class));
        List<BasePojo> dataList = procDefDao.queryAllManualWorkflows();
        queryRes.setDataList(dataList);
        PageInation page = new PageInation();
        queryRes.setPage(page);
        queryRes.setOperRes("Success");
        queryRes.setMenuId(menuId);
        return queryRes;
    }

    @Override
    public String queryOperBundledUserTask(String taskId, String processKey, String funCode, String operType) {
        return procDefDao.queryOperBundledUserTask(taskId, processKey, funCode, operType);
    }

    @Override
    public List<String> importCustomFormtempalte(List<CustomFormInfo> customFormInfoList) {
        return customFormInfoDao.insertCustomFormAndElements(customFormInfoList);
    }

    @Override
    public List<CustomFormInfo> queryBindledCustomFormsByProcessKey(String processCode) {
        return customFormInfoDao.queryCustomFormByProcessKey(processCode, false);
    }

    @Override
    public List<CustomFormElementInfo> getAllFormElementsByProcessCode(String processCode) {
        return customFormElementInfoDao.getAllFormElementsByProcessCode(processCode);
    }

    @Override
    public List<CustomFormInfo> queryBindledCustomFormsByProcessKey(String processCode, String isIncludeFormElements) {
        List<CustomFormInfo> formInfoList = customFormInfoDao.queryCustomFormByProcessKey(processCode,
                Boolean.valueOf(isIncludeFormElements));
        return formInfoList;
    }

    @Override
    public List<String> getUserTaskNodeBindedFormElements(String taskId, String processCode) {
        return procDefDao.getUserTaskNodeBindedFormElements(taskId, processCode);
    }

    @Override
    public List<CustomFormElementInfo> getAllFormElementsByFormId(String formId) {
        return customFormElementInfoDao.getAllFormElementsByFormId(formId);
    }

    @Override
    public int tryLockCurrentProcInst(String processCode, String userCode) throws Exception {
        return procDefDao.tryLockCurrentProcInst(processCode, userCode);
    }

    @Override
    public void releaseCurrentProcInstLock(String processKey, String currentLoginCode) {
        procDefDao.releaseCurrentProcInstLock(processKey, currentLoginCode);
    }

    @Override
    public String getCounterSignTask(String procInstId, String processCode, String taskId) {
        return procDefDao.getCounterSignTask(procInstId, processCode, taskId);
    }

    @Override
    public Map<String, String> getTaskNodeDetail(String procInstId, String processCode, String taskId) {
        return procDefDao.getTaskNodeDetail(procInstId, processCode, taskId);
    }

    @Override
    public List<ProcessInfo> getProcessInfoListByUserRight() {
        List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
        IFASTDataAuthorityService authorService = (IFASTDataAuthorityService) YssServiceFactory.getInstance()
                .createService(IFASTDataAuthorityService.class);
        // User and post codes come from the current context's login info, so this only filters
        // correctly when a login context is present.
        LoggingInfo loginInfo = ContextFactory.getContext().getLogInfo();
        String loginPostCode = loginInfo.getLoggingPostCode();
        List<ProcessInfo> processInfosFilter = new ArrayList<ProcessInfo>();
        try {
            processInfos = procDefDao.getProcessInfos();
            List<UserPostData> userPostDataList = authorService.getUserDataRight(loginInfo.getLoggingUserCode(),
                    loginPostCode, "ProcessInfo");
            if (userPostDataList == null || userPostDataList.isEmpty())
                return processInfosFilter;
            List<String> procCodeList = new ArrayList<String>(userPostDataList.size());
            for (UserPostData upd : userPostDataList)
                procCodeList.add(upd.getC_DATA_CODE());
            for (ProcessInfo procInfo : processInfos) {
                String procCode = procInfo.getC_PROCESS_CODE();
                if (procCodeList.contains(procCode))
                    processInfosFilter.add(procInfo);
            }
            return processInfosFilter;
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ServiceException("获取流程下拉信息失败!");
        }
    }

    @Override
    public String getProcessCodeByPlanCode(String planCode) {
        return procDefDao.getProcessCodeByPlanCode(planCode);
    }

    @Override
    public String getStratNodeExistUrl(String processCode) {
        return procDefDao.getStratNodeExistUrl(processCode);
    }

    @Override
    public List<NodeInfo> queryNodeInfoByProcessCode(String processCode) {
        return procDefDao.getNodeInfoList(processCode);
    }

    @Override
    public NodeInfo queryNodeInfoByProcessCodeAndTaskId(String processCode, String taskId) {
        return procDefDao.queryNodeInfoByProcessCodeAndTaskId(processCode, taskId);
    }

    @Override
    public Map<String, String> getTaskNodeDetail(String processCode, String taskId) {
        return procDefDao.getTaskNodeDetail(processCode, taskId);
    }

    @Override
    public List<ProcessInfo> getNoParamWizardProcessInfoListByUserRight() {
        List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
        IFASTDataAuthorityService authorService = (IFASTDataAuthorityService) YssServiceFactory.getInstance()
                .createService(IFASTDataAuthorityService.class);
        LoggingInfo loginInfo = ContextFactory.getContext().getLogInfo();
        String loginPostCode = loginInfo.getLoggingPostCode();
        List<ProcessInfo> processInfosFilter = new ArrayList<ProcessInfo>();
        try {
            processInfos = procDefDao.getNoParamWizardProcessInfos();
            List<UserPostData> userPostDataList = authorService.getUserDataRight(loginInfo.getLoggingUserCode(),
                    loginPostCode, "ProcessInfo");
            if (userPostDataList == null || userPostDataList.isEmpty())
                return processInfosFilter;
            List<String> procCodeList = new ArrayList<String>(userPostDataList.size());
            for (UserPostData upd : userPostDataList)
                procCodeList.add(upd.getC_DATA_CODE());
            for (ProcessInfo procInfo : processInfos) {
                String procCode = procInfo.getC_PROCESS_CODE();
                if (procCodeList.contains(procCode))
                    processInfosFilter.add(procInfo);
            }
            return processInfosFilter;
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ServiceException("获取流程下拉信息失败!");
        }
    }

    @Override
    public String updateWFProcessInfo(String updateBy, String updateTime, String flowID, String processCode) {
        return procDefDao.updateWFProcessInfo(updateBy, updateTime, flowID, processCode);
    }

    @Override
    public List<ProcessInfo> getWFProcessInfo() {
        return procDefDao.getWFProcessInfo();
    }

    @Override
    public List<ProcessInfo> getWFProcessInfo(String processCode) {
        // This and the next overloads narrow the same query by more columns; all filtering happens
        // in the DAO.
        return procDefDao.getWFProcessInfo(processCode);
    }

    @Override
    public List<ProcessInfo> getWFProcessInfo(String processCode, String deploystate) {
        return procDefDao.getWFProcessInfo(processCode, deploystate);
    }

    @Override
    public List<ProcessInfo> getWFProcessInfo(String processcode, String checkstate, String processname) {
        return procDefDao.getWFProcessInfo(processcode, checkstate, processname);
    }

    @Override
    public List<ProcessInfo> getWFProcessInfo(String deployState, String checkstate, String processname,
                                              List<String> processcode) {
        return procDefDao.getWFProcessInfo(deployState, checkstate, processname, processcode);
    }

    @Override
    public List<TaskInfo> getWFTaskInfo() {
        return procDefDao.getWFTaskInfo();
    }

    @Override
    public List<TaskInfo> getWFTaskInfoByProcessCode(String processinstcode) {
        return procDefDao.getWFTaskInfoByProcessCode(processinstcode);
    }

    @Override
    public List<TaskInfo> getWFTaskInfoByTaskCode(String taskcode) {
        return procDefDao.getWFTaskInfoByTaskCode(taskcode);
    }

    @Override
    public List<TaskInfo> getWFTaskInfoByNodeName(String processinstcode, List<String> nodecode,
                                                  String filenameandformat) {
        return procDefDao.getWFTaskInfoByNodeName(processinstcode, nodecode, filenameandformat);
    }

    @Override
    public List<NodeInfo> getWFNodeInfo(String nodename) {
        return procDefDao.getWFNodeInfo(nodename);
    }

    @Override
    public ProcessInfo getProcessSimpleInfoByCode(String processCode) {
        try {
            return procDefDao.getProcessSimpleInfoByCode(processCode);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ServiceException(e);
        }
    }

    @Override
    public List<ProcessInfo> queryProcessByProcType(String procType) {
        return procDefDao.queryProcessByProcType(procType);
    }

    @Override
    public String queryLastVersionProcessDefIdByPrcocessCode(String procCode) {
        return procDefDao.queryLastVersionProcessDefIdByPrcocessCode(procCode);
    }


}
