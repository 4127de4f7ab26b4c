/*
 * Runs the asset-clearing job for the chosen interface items, portfolios and day range, and serves
 * the interface-group trees and trade counts that screens use around it. doBusOper reads the
 * request through analyzeRequest, loads net-value and month-end lock data, and has the
 * RegistryLoader sort the items into unregistered, public, portfolio and portfolio-DZ lists; then,
 * day by day, it calls doClearOper for each configured item. doClearOper drives a BusExecutor once
 * for public items, or per portfolio or in portfolio batches on a thread pool, skipping locked
 * portfolios, then closes the item's log and writes confirm rows. The instance fields hold one
 * run's request, lock data and records, so doBusOper must set them before doClearOper reads them,
 * and two runs on one instance share them.
 */
package com.brabelor.uco.clear.framework.control.control;

import com.brabelor.cache.PortCache;
import com.brabelor.fast.right.support.right.service.IFASTDataAuthorityService;
import com.brabelor.framework.api.busoperservice.BaseOper;
import com.brabelor.framework.api.busoperservice.BizItem;
import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.framework.api.busoperservice.RunningLogWriter;
import com.brabelor.framework.api.cache.CacheManager;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.dataservice.IFunDataService;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.SAXReaderUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.right.constants.RightConstants;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.control.RegistryLoader;
import com.brabelor.uco.clear.api.log.ClearExecuteDetailLog;
import com.brabelor.uco.clear.api.log.ClearExecuteLog;
import com.brabelor.uco.clear.framework.control.control.pojo.IcGroupRela;
import com.brabelor.uco.clear.framework.control.control.pojo.InterfaceConfig;
import com.brabelor.uco.clear.framework.control.execute.impl.BusExecutor;
import com.brabelor.uco.clear.function.icinfo.dao.ClearICDao;
import com.brabelor.uco.clear.function.icinfo.service.IClearICService;
import com.brabelor.uco.clear.function.icinfo.service.impl.ClearICService;
import com.brabelor.uco.support.comm.pojo.ConfirmRes;
import com.brabelor.uco.support.comm.pojo.EConfirm;
import com.brabelor.uco.support.comm.pojo.ICGroup;

import dataservice.service.IEConfirmDataService;
import dataservice.service.IRoleRelaDataService;

import dayfsupport.service.assetStats.IAssetClearCtlService;
import dayfsupport.service.econfirm.IEConfirmValidService;
import dayfsupport.service.monthbalance.IMonthBalanceService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.SelfInfoType;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Business operation entry: execute() runs doBusOper on the map given to init(HashMap), so
 * init(HashMap) has to be called first; the tree and lookup methods further down need none of the
 * run fields.
 */
public class ClearControlService extends BaseOper implements IAssetClearCtlService {

    /**
     * Runs one batch of portfolios on a pool thread. The constructor runs on the submitting thread
     * and captures that thread's log info and request from YssContextFactory; call() installs them
     * on the pool thread before the executor starts, so the batch logs and reads the request as
     * the caller would.
     */
    class ExecutorThread implements Callable<Long> {

        /**
         * Comma-joined portfolio codes of this batch, ending with a comma; the submitter swaps in
         * a new buffer right after submitting, so this one is not appended to again.
         */
        private StringBuffer buf = null;
        private BusExecutor executor = null;
        private String cfgCode = "";
        private java.util.Date date = null;
        private String clrCode = "";
        /**
         * Starting total handed to the executor; call() returns it plus the executor's own count.
         * doClearOper submits every batch before it sums any future, so each batch receives the
         * total as it stood then, which is 0.
         */
        private Long sumRowCount;
        private int cfgthreadcount = 0;
        private LoggingInfo logInfo = null;
        private HttpServletRequest request = null;

        public ExecutorThread(StringBuffer buf, BusExecutor executor, String cfgCode, Date date, String clrCode, Long sumRowCount, int cfgthreadcount) {
            this.buf = buf;
            this.executor = executor;
            this.cfgCode = cfgCode;
            this.date = date;
            this.clrCode = clrCode;
            this.sumRowCount = sumRowCount;
            this.cfgthreadcount = cfgthreadcount;
            this.logInfo = YssContextFactory.getInstance().getLogInfo();
            this.request = YssContextFactory.getInstance().getRequest();
        }

        @Override
        public Long call() throws Exception {
            // The captured context must be installed before init, because init and execute run on
            // the pool thread rather than on the caller's.
            YssContextFactory.getInstance().setLocalLogInfo(logInfo);
            YssContextFactory.getInstance().setRequest(request);
            // Same call order as the leftover batch on the caller thread: init with the batch
            // string, day, item code and config code, then the counts, then execute(false).
            executor.init(buf.toString(), date, clrCode, cfgCode);
            executor.setSumRowCount(sumRowCount);
            executor.setCfgthreadcount(cfgthreadcount);
            executor.execute(false);
            sumRowCount = sumRowCount + executor.getSumRowCount();
            return sumRowCount;
        }
    }

    /**
     * Creates one RunningLog per item and day in doClearOper.
     */
    private RunningLogWriter runLogWriter = RunningLogWriter.newInstace();
    /**
     * Null until init() runs; doBusOper reads it to sort the item codes.
     */
    private RegistryLoader regLoader = null;
    /**
     * Run number taken from C_OPER_CODE; it names the running log and starts each log item id.
     */
    private String executeId = "";

    /**
     *
     * 清算项目编号
     */
    private String[] clrCodes = null;

    /**
     * 组合代码
     */
    private String portCode = "";

    private Date startDate;
    private Date endDate;
    /**
     * Request map stored by init(HashMap) and passed to doBusOper by execute().
     */
    private HashMap<String, Object> hmParam;
    /**
     * Dispatch id stamped on each BEN_RECORD; a single space until doBusOper reads the request.
     */
    private String c_Dispatch_ID = " ";
    private String funCode = "";//功能号
    private String funRelaId = " ";//关联ID
    // 业务日志记录
    private List<BEN_RECORD> lstRecord = new ArrayList<>();

    // 净值确认信息
    private Map<String, Date> navLockedMap;
    // 托管行估值
    private Map<String, Date> navLockedDZMap;
    //月结确认信息
    private List<String> mbLockedList;

    /**
     * 执行业务
     *
     * @param params 传入参数
     * @return the string
     * @throws ServiceException the service exception
     */
    public String doBusOper(HashMap<String, Object> params) throws ServiceException {

        // Records from an earlier run on this instance are dropped first; init loads the registry
        // loader and analyzeRequest fills portCode, the dates and executeId, which every later
        // step reads, so this order cannot change.
        lstRecord.clear();
        init();
        analyzeRequest(params);

        // 过滤在净值确认中查询日期区间中的组合
        IEConfirmValidService eConfirmValidService = (IEConfirmValidService) YssServiceFactory.getInstance().createService(IEConfirmValidService.class);
        try {
            // Both maps are fetched once, for startDate only, and are keyed by portfolio code with
            // the lock date; doClearOper skips a portfolio on a day that falls on or before that
            // date. If the call fails, the error is logged and the run goes on with whatever the
            // maps held before.
            navLockedMap = eConfirmValidService.getConfirmData("assetclear", portCode, YssFun.formatDate(startDate, "yyyy-MM-dd"));
            navLockedDZMap = eConfirmValidService.getConfirmData("ISLOCKDZ", portCode, YssFun.formatDate(startDate, "yyyy-MM-dd"));
        } catch (Exception e) {
            logger.log("获取已经净值确认的数据时失败!", e);
        }

        // 过滤月结中月份区间的组合
        IMonthBalanceService monthbalanceService = (IMonthBalanceService) YssServiceFactory.getInstance().createService(IMonthBalanceService.class);
        try {
            // Month-end locks for every month from startDate's month to endDate's; doClearOper
            // looks entries up as the portfolio code, an underscore and the day as yyyyMMdd.
            mbLockedList = monthbalanceService.isMonthBalanceed(portCode, YssFun.formatDate(startDate, "yyyy-MM"), YssFun.formatDate(endDate, "yyyy-MM"));
        } catch (Exception e) {
            logger.log("获取已经月结确认的数据时失败!", e);
        }

        //通过项目编号分类查询配置
        HashMap<String, List<String>> map = regLoader.getInterfaceMode(clrCodes);


        //获取所有接口编号-名称对应关系
        IClearICService clearICService = new ClearICService();
        // Maps item code to display name; used only for log titles and messages.
        HashMap<String, String> interfaceNames = clearICService.getInterfaceNamesByCode();

        //业务插件执行参数设置
        HashMap<String, String> parms = new HashMap<>();
        parms.put("C_IDF_CODE", (String) params.get("C_IDF_CODE"));
        parms.put("C_FUN_CODE", (String) params.get("C_FUN_CODE"));
        parms.put("C_RELA_ID", (String) params.get("C_RELA_ID"));

        // 设置调度编号
        if (params.get("C_OPER_CODE") != null) {
            c_Dispatch_ID = (String) params.get("C_OPER_CODE");
        }
        if (params.get("C_DISPATCH_ID") != null) {
            c_Dispatch_ID = (String) params.get("C_DISPATCH_ID");
        }
        //功能关联ID为空时置为空格
        funRelaId = params.get("C_RELA_ID") == null ? " " : (String) params.get("C_RELA_ID");
        // The day loop includes both ends: a start on day 1 and an end on day 3 give dateDiff 2,
        // so i runs 0, 1 and 2 and three days are cleared. An end before the start gives a
        // negative diff, and no day runs.
        for (int i = 0; i <= YssFun.dateDiff(startDate, endDate); i++) {
            Date currDate = YssFun.addDay(startDate, i);

            // One execute log per day. Each newBEN_RECORD call starts a fresh current record on
            // it, and getRecord returns that current record, which is why every item creates its
            // record before it sets fields through getRecord.
            ClearExecuteLog clearExecuteLog = new ClearExecuteLog(sender, executeId);
            clearExecuteLog.setAccDate(currDate);
            clearExecuteLog.newBEN_RECORD(c_Dispatch_ID, funCode, funRelaId);

            // Items the registry does not know are never run; each gets its own failed record with
            // an E001 error entry, so the day's log still lists it.
            for (String clr : map.get("Un_Registry")) {
                clearExecuteLog.newBEN_RECORD(c_Dispatch_ID, funCode, funRelaId);
                clearExecuteLog.getRecord().setC_Fun_Code((String) params.get("C_FUN_CODE"));
                clearExecuteLog.getRecord().setC_Item_Code(clr);
                clearExecuteLog.getRecord().setC_Item_Name(interfaceNames.get(clr));
                ClearExecuteDetailLog clearExecuteDetailLog = (ClearExecuteDetailLog) clearExecuteLog.createFirstTitle("接口部署");
                clearExecuteLog.createBeginLogMsg(clr);
                //接口未部署的错误日志
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder infoPlaceHolder = new InfoPlaceHolder();
                infoPlaceHolder.setFunCodeId(FunEnum.assetclear);
                infoPlaceHolder.setInterfaceCode(interfaceNames.get(clr));
                loginBuilder.setBusiItemName("清算["+interfaceNames.get(clr)+"]接口业务");
                loginBuilder.buildSelfInfo(SelfInfoType.E001,infoPlaceHolder, ClearActivator.class);
                clearExecuteDetailLog.createErrorTableLog(loginBuilder);
                clearExecuteLog.createEndLogFailMsg("清算接口["+interfaceNames.get(clr)+"]未部署。");

                lstRecord.add(clearExecuteLog.getRecord());
            }

            String funCodeStr = (String) params.get("C_FUN_CODE");
            clearExecuteLog.getRecord().setC_Fun_Code(funCodeStr);
            List<String> listPub = map.get("pub");
            // Each day, public items run first, then unPub items, then unPubDZ items; doClearOper
            // adds each item's record to lstRecord itself.
            for (String cfgInfo : listPub) {
                clearExecuteLog.newBEN_RECORD(c_Dispatch_ID, funCode, funRelaId);
                String clrCode = cfgInfo.split(",")[0];
                String clrName = cfgInfo.split(",")[1];
                String cfgCode = cfgInfo.split(",")[2];

                clearExecuteLog.getRecord().setC_Fun_Code((String) params.get("C_FUN_CODE"));
                clearExecuteLog.getRecord().setC_Item_Code(clrCode);
                clearExecuteLog.getRecord().setC_Item_Name(clrName);

                // The returned string is not used; success or failure reaches the caller only
                // through the record and the confirm rows.
                doClearOper(clrCode, clrName, cfgCode, currDate, interfaceNames, "pub", clearExecuteLog);
            }

            List<String> listPort = map.get("unPub");
            for (String cfgInfo : listPort) {
                clearExecuteLog.newBEN_RECORD(c_Dispatch_ID, funCode, funRelaId);
                String clrCode = cfgInfo.split(",")[0];
                String clrName = cfgInfo.split(",")[1];
                String cfgCode = cfgInfo.split(",")[2];

                clearExecuteLog.getRecord().setC_Fun_Code((String) params.get("C_FUN_CODE"));
                clearExecuteLog.getRecord().setC_Item_Code(clrCode);
                clearExecuteLog.getRecord().setC_Item_Name(clrName);

                doClearOper(clrCode, clrName, cfgCode, currDate, interfaceNames, "unPub", clearExecuteLog);
            }

            // DZ items are handled like unPub ones, but doClearOper checks them against
            // navLockedDZMap instead of navLockedMap.
            List<String> listDZPort = map.get("unPubDZ");
            for (String cfgInfo : listDZPort) {
                clearExecuteLog.newBEN_RECORD(c_Dispatch_ID, funCode, funRelaId);
                String clrCode = cfgInfo.split(",")[0];
                String clrName = cfgInfo.split(",")[1];
                String cfgCode = cfgInfo.split(",")[2];

                clearExecuteLog.getRecord().setC_Fun_Code((String) params.get("C_FUN_CODE"));
                clearExecuteLog.getRecord().setC_Item_Code(clrCode);
                clearExecuteLog.getRecord().setC_Item_Name(clrName);
                doClearOper(clrCode, clrName, cfgCode, currDate, interfaceNames, "unPubDZ", clearExecuteLog);
            }

        }
        // The collected records go out through listRecord; the empty string returned here becomes
        // the map key in execute().
        listRecord = lstRecord;
        return "";
    }

    /**
     * Only prepares the registry loader; the varargs are ignored.
     */
    public void init(Object... args) throws ServiceException {

        loadRegistryConfig();// 加载注册配置文件

    }

    public String getMenuId() {
        return null;
    }

    public void setMenuId(String menuId) {

    }

    /**
     * 执行清算操作
     *
     * @param clrCode         清算项目编号
     * @param clrName         清算项目名称
     * @param cfgCode         配置编号
     * @param date            估值日期
     * @param interfaceNames  清算项目编号与清算项目名称的集合
     * @param isPub           接口类型 pub:公共 unPub/unPubDZ:非公共
     * @param clearExecuteLog 清算项目日志实体
     */
    private String doClearOper(String clrCode, String clrName, String cfgCode, Date date, HashMap<String, String> interfaceNames, String isPub, ClearExecuteLog clearExecuteLog) {

        // result holds the last string an executor returned, or stays empty if none ran, and is
        // what the method returns; cResult, either Success or Fault, is what the confirm rows
        // record.
        String result = "";
        String logItemId = "";
        RunningLog runLog = null;
        IEConfirmDataService confirmService = (IEConfirmDataService) YssServiceFactory.getInstance().createService(IEConfirmDataService.class);
        List<EConfirm> lstPojo = new ArrayList<>();
        String cResult = "";
        try {
            // Tab-joined run number, item code and formatted day; run R, item X and day D give
            // "R\tX\tD". It ties the running log and every batch executor to this item and day.
            logItemId = executeId + "\t" + clrCode + "\t" + YssFun.formatDate(date);
            clearExecuteLog.createBeginLogMsg("正在清算业务……");
            runLog = runLogWriter.createLog(executeId, logItemId);
            runLog.getRecord().setC_FunRela_Id(funRelaId);
            // 设置运行日志
            ClearExecuteDetailLog clearExecuteDetailLog = null;
            // This executor serves the public call, every portfolio in the one-at-a-time path, and
            // the leftover batch in the batch path.
            BusExecutor executor = new BusExecutor();
            executor.setDate(startDate, endDate);
            executor.setRunLog(runLog);
            executor.setRunningLogId(executeId, logItemId);
            executor.setClearExecuteLog(clearExecuteLog);
            // Any type other than "pub" (compared ignoring case) is run per portfolio; unPub and
            // unPubDZ differ only in which lock map is checked.
            if (!"pub".equalsIgnoreCase(isPub)) {

                clearExecuteDetailLog = (ClearExecuteDetailLog) clearExecuteLog.createFirstTitle("组合接口");
                executor.setClearExecuteDetailLog(clearExecuteDetailLog);

                // With no portfolio left after analyzeRequest's filter, the item fails at once;
                // the return still passes through the finally block, so the record is added and
                // confirm rows are built.
                if (portCode == null || portCode.trim().length() == 0) {
                    clearExecuteLog.createEndLogFailMsg("当前没有勾选组合");
                    cResult = "Fault";
                    return cResult;
                }

                // A null config, from a missing file or no matching id, gives batch size 0 and one
                // thread of each kind. For example, ports="" with threadCount="4" gives size 0, so
                // the batch branch runs, no batch is ever submitted, and all portfolios run on
                // this thread in the leftover step.
                InterfaceConfig config = readInterfaceConfig(clrCode);
                List<String> lstPort = StringUtil.split(portCode, ",");
                if (lstPort == null) {
                    lstPort = new ArrayList<>();
                }
                //每次几个组合执行业务

                int size = (config != null ? config.getPorts() : 0);
                //使用几个线程
                int threadCount = (config != null ? config.getThreadCount() : 1);

                // Passed to every executor, the leftover one included; it is 1 when there is no
                // config.
                int cfgthreadcount = config != null ? config.getCfgthreadcount() : 1;

                IEConfirmValidService eConfirmValidService = (IEConfirmValidService) YssServiceFactory.getInstance().createService(IEConfirmValidService.class);
                // The exemption list is a single string; the lock checks below use
                // String.contains, so an item is exempt whenever its code occurs anywhere in that
                // string.
                String allowClList = eConfirmValidService.getAllowClList();//获取允许被确认的清算项目

                // A batch size of exactly 1 runs the portfolios one by one on this thread with one
                // reused executor; every other size goes through the pool.
                if (size == 1) {
                    for (int i = 0; i < lstPort.size(); i++) {

                        String port = lstPort.get(i);
                        // Re-initialised for each portfolio before the lock checks, so a skipped
                        // portfolio leaves the executor set up for it until the next iteration
                        // overwrites that setup.
                        executor.init(port, date, clrCode, cfgCode);

                        // 组合当日已确认或已月结时跳过执行
                        if ("unPub".equalsIgnoreCase(isPub) && navLockedMap.containsKey(port) && YssFun.dateDiff(date, navLockedMap.get(port)) >= 0 && !allowClList.contains(clrCode)) {
                            // The portfolio is net-value locked on or after this day. A lock on
                            // day 10 and a run on day 8 give dateDiff 2, which is at least 0, so
                            // the portfolio is skipped with a W001 warning; a run on day 11 gives
                            // -1 and goes ahead. This warning carries the run day.
                            LogInfoBuilder loginBuilder = new LogInfoBuilder();
                            InfoPlaceHolder infoPlaceHolder = new InfoPlaceHolder();
                            infoPlaceHolder.setFunCodeId(FunEnum.assetclear);
                            infoPlaceHolder.setPortCode((port));
                            infoPlaceHolder.setAccDate(YssFun.formatDate(date, "yyyy-MM-dd"));
                            loginBuilder.setBusiItemName("估值表已锁定");
                            loginBuilder.buildSelfInfo(SelfInfoType.W001,infoPlaceHolder, ClearActivator.class);
                            clearExecuteDetailLog.createWarnTableLog(loginBuilder);
                            continue;
                        } else if ("unPubDZ".equalsIgnoreCase(isPub) && navLockedDZMap.containsKey(port) && YssFun.dateDiff(date, navLockedDZMap.get(port)) >= 0 && !allowClList.contains(clrCode)) {
                            LogInfoBuilder loginBuilder = new LogInfoBuilder();
                            InfoPlaceHolder infoPlaceHolder = new InfoPlaceHolder();
                            infoPlaceHolder.setFunCodeId(FunEnum.assetclear);
                            infoPlaceHolder.setPortCode((port));
                            infoPlaceHolder.setAccDate(YssFun.formatDate(date, "yyyy-MM-dd"));
                            loginBuilder.setBusiItemName("估值表已锁定");
                            loginBuilder.buildSelfInfo(SelfInfoType.W001,infoPlaceHolder, ClearActivator.class);
                            clearExecuteDetailLog.createWarnTableLog(loginBuilder);
                            continue;
                        } else if (mbLockedList.contains(port + "_" + YssFun.formatDate(date, "yyyyMMdd"))) {
                            LogInfoBuilder loginBuilder = new LogInfoBuilder();
                            InfoPlaceHolder infoPlaceHolder = new InfoPlaceHolder();
                            infoPlaceHolder.setFunCodeId(FunEnum.assetclear);
                            infoPlaceHolder.setPortCode((port));
                            infoPlaceHolder.setAccDate(YssFun.formatDate(date, "yyyy-MM-dd"));
                            loginBuilder.setBusiItemName("已经月结确认");
                            loginBuilder.buildSelfInfo(SelfInfoType.W001,infoPlaceHolder, ClearActivator.class);
                            clearExecuteDetailLog.createWarnTableLog(loginBuilder);
                            continue;
                        }
                        // Each execute overwrites result, so the method returns the string of the
                        // last portfolio that actually ran.
                        result = executor.execute(false);
                    }
                } else {
                    // buf gathers portfolio codes for the next batch; sumRowCount is summed only
                    // after every batch has been submitted.
                    StringBuffer buf = new StringBuffer();
                    long sumRowCount = 0;
                    // Fixed pool of threadCount threads; a threadCount below 1 makes
                    // newFixedThreadPool throw IllegalArgumentException, which the outer catch
                    // turns into a Fault.
                    ExecutorService threadExe = Executors.newFixedThreadPool(threadCount);

                    List<Future<Long>> futureList = new ArrayList<>();

                    for (int i = 0; i < lstPort.size(); i++) {

                        // 如果执行的是非公共接口的话判断该组合当日是否已经确认（napv锁定），如果已经确认则无法执行。
                        if ("unPub".equalsIgnoreCase(isPub) && navLockedMap.containsKey(lstPort.get(i)) && YssFun.dateDiff(date, navLockedMap.get(lstPort.get(i))) >= 0 && !allowClList.contains(clrCode)) {
                            LogInfoBuilder loginBuilder = new LogInfoBuilder();
                            InfoPlaceHolder infoPlaceHolder = new InfoPlaceHolder();
                            infoPlaceHolder.setFunCodeId(FunEnum.assetclear);
                            infoPlaceHolder.setPortCode((lstPort.get(i)));
                            // Unlike the one-at-a-time path, this warning carries the lock date
                            // rather than the run day.
                            infoPlaceHolder.setAccDate(YssFun.formatDate(navLockedMap.get(lstPort.get(i)), "yyyy-MM-dd"));
                            loginBuilder.setBusiItemName("估值表已锁定");
                            loginBuilder.buildSelfInfo(SelfInfoType.W001,infoPlaceHolder, ClearActivator.class);
                            clearExecuteDetailLog.createWarnTableLog(loginBuilder);
                            continue;
                        } else if ("unPubDZ".equalsIgnoreCase(isPub) && navLockedDZMap.containsKey(lstPort.get(i)) && YssFun.dateDiff(date, navLockedDZMap.get(lstPort.get(i))) >= 0 && !allowClList.contains(clrCode)) {
                            LogInfoBuilder loginBuilder = new LogInfoBuilder();
                            InfoPlaceHolder infoPlaceHolder = new InfoPlaceHolder();
                            infoPlaceHolder.setFunCodeId(FunEnum.assetclear);
                            infoPlaceHolder.setPortCode((lstPort.get(i)));
                            infoPlaceHolder.setAccDate(YssFun.formatDate(navLockedDZMap.get(lstPort.get(i)), "yyyy-MM-dd"));
                            loginBuilder.setBusiItemName("估值表已锁定");
                            loginBuilder.buildSelfInfo(SelfInfoType.W001,infoPlaceHolder, ClearActivator.class);
                            clearExecuteDetailLog.createWarnTableLog(loginBuilder);

                            continue;
                        } else if (mbLockedList.contains(lstPort.get(i) + "_" + YssFun.formatDate(date, "yyyyMMdd"))) {
                            LogInfoBuilder loginBuilder = new LogInfoBuilder();
                            InfoPlaceHolder infoPlaceHolder = new InfoPlaceHolder();
                            infoPlaceHolder.setFunCodeId(FunEnum.assetclear);
                            infoPlaceHolder.setPortCode((lstPort.get(i)));
                            infoPlaceHolder.setAccDate(YssFun.formatDate(date, "yyyy-MM-dd"));
                            loginBuilder.setBusiItemName("已经月结确认");
                            loginBuilder.buildSelfInfo(SelfInfoType.W001,infoPlaceHolder, ClearActivator.class);
                            clearExecuteDetailLog.createWarnTableLog(loginBuilder);
                            continue;
                        }

                        // A batch is sent when i is a positive multiple of size, and i also counts
                        // skipped portfolios. With size 3 and seven unlocked portfolios p0 to p6,
                        // p0 to p3 go out at i=3 and p4 to p6 at i=6, so the first batch holds
                        // size+1 codes. A skipped portfolio at a multiple of size delays the send
                        // to the next multiple, and a size of 0 never sends.
                        buf.append(lstPort.get(i)).append(",");
                        if (size > 0 && (i % size == 0) && i != 0) {

                            // Each batch gets its own executor but shares the run log, the execute
                            // log and the detail log with the caller.
                            BusExecutor executorTmp = new BusExecutor();
                            executorTmp.setDate(startDate, endDate);
                            executorTmp.setRunLog(runLog);
                            executorTmp.setRunningLogId(executeId, logItemId);
                            executorTmp.setClearExecuteLog(clearExecuteLog);
                            executorTmp.setClearExecuteDetailLog(clearExecuteDetailLog);
                            ExecutorThread exeThread = new ExecutorThread(buf, executorTmp, cfgCode, date, clrCode, sumRowCount, cfgthreadcount);
                            futureList.add(threadExe.submit(exeThread));
                            // A fresh buffer, so the submitted task keeps only its own codes.
                            buf = new StringBuffer();
                        }
                    }
                    // Futures are awaited in submission order. The first failure shuts the pool
                    // down and rethrows to the outer catch, which marks the item Fault and skips
                    // the leftover batch; shutdown still lets batches that were already submitted
                    // finish.
                    for (Future<Long> future : futureList) {
                        try {
                            sumRowCount = sumRowCount + future.get();
                        } catch (Exception ex) {
                            threadExe.shutdown();
                            throw ex;
                        }
                    }
                    //最后不够一次用的拼成一个组合串
                    if (buf.length() > 0) {
                        executor.init(buf.toString(), date, clrCode, cfgCode);
                        executor.setSumRowCount(sumRowCount);
                        executor.setCfgthreadcount(cfgthreadcount);
                        result = executor.execute(false);
                        sumRowCount = sumRowCount + executor.getSumRowCount();
                    }
                    // The pool is shut down on the normal path too, after the leftover batch has
                    // run.
                    threadExe.shutdown();
                    StringUtil.clearStringBuffer(buf);
                }
            } else {
                // Public items run once with the whole portfolio string and execute(true), with no
                // lock checks.
                clearExecuteDetailLog = (ClearExecuteDetailLog) clearExecuteLog.createFirstTitle("公共接口");
                executor.setClearExecuteDetailLog(clearExecuteDetailLog);
                executor.init(portCode, date, clrCode, cfgCode);
                result = executor.execute(true);
            }

            // The final status comes from the record's doing type, set while the executors ran.
            // Fail and Warn both yield Fault; only the remaining case yields Success.
            if (clearExecuteLog.getRecord().getC_Doing_Type() == BEN_RECORD.DoingType.Fail) {
                clearExecuteLog.createEndLogFailMsg("清算执行失败!");
                cResult = "Fault";
            } else if (clearExecuteLog.getRecord().getC_Doing_Type() == BEN_RECORD.DoingType.Warn) {
                // When the lock map is not empty, the message compares the number of selected
                // portfolios with the number of entries in the map: equal counts report every
                // selected portfolio as confirmed, and other counts report a partial lock. The
                // comparison is by count only, not by which portfolios are locked.
                if ("unPub".equalsIgnoreCase(isPub) && (navLockedMap != null && !navLockedMap.isEmpty())) {
                    if (!StringUtil.IsNullOrEmptyT(portCode) && StringUtil.split(portCode, ",").size() == navLockedMap.size()) {
                        clearExecuteLog.createEndLogWarnMsg("所选组合已净值确认,请查看详细信息!");
                        cResult = "Fault";
                    } else {
                        clearExecuteLog.createEndLogWarnMsg("清算无数据!部分组合已净值确认,请查看详细信息!");
                        cResult = "Fault";
                    }
                } else if ("unPubDZ".equalsIgnoreCase(isPub) && (navLockedDZMap != null && !navLockedDZMap.isEmpty())) {
                    if (!StringUtil.IsNullOrEmptyT(portCode) && StringUtil.split(portCode, ",").size() == navLockedDZMap.size()) {
                        clearExecuteLog.createEndLogWarnMsg("所选组合已净值确认,请查看详细信息!");
                        cResult = "Fault";
                    } else {
                        clearExecuteLog.createEndLogWarnMsg("清算无数据!部分组合已净值确认,请查看详细信息!");
                        cResult = "Fault";
                    }
                } else {
                    clearExecuteLog.createEndLogWarnMsg("清算无数据!");
                    cResult = "Fault";
                }
            } else {
                // The same message split on the success path; the Success result does not depend
                // on which message is chosen.
                if ("unPub".equalsIgnoreCase(isPub) && (navLockedMap != null && !navLockedMap.isEmpty())) {
                    if (!StringUtil.IsNullOrEmptyT(portCode) && StringUtil.split(portCode, ",").size() == navLockedMap.size()) {
                        clearExecuteLog.createEndLogSuccessMsg("所选组合已净值确认,请查看详细信息!");
                        cResult = "Success";
                    } else {
                        clearExecuteLog.createEndLogSuccessMsg("清算执行成功!部分组合已净值确认,请查看详细信息!");
                        cResult = "Success";
                    }
                } else if ("unPubDZ".equalsIgnoreCase(isPub) && (navLockedDZMap != null && !navLockedDZMap.isEmpty())) {
                    if (!StringUtil.IsNullOrEmptyT(portCode) && StringUtil.split(portCode, ",").size() == navLockedDZMap.size()) {
                        clearExecuteLog.createEndLogSuccessMsg("所选组合已净值确认,请查看详细信息!");
                        cResult = "Success";
                    } else {
                        clearExecuteLog.createEndLogSuccessMsg("清算执行成功!部分组合已净值确认,请查看详细信息!");
                        cResult = "Success";
                    }
                } else {
                    clearExecuteLog.createEndLogSuccessMsg("清算执行成功!");
                    cResult = "Success";
                }
            }
        } catch (Throwable ex) {
            clearExecuteLog.createEndLogFailMsg("清算执行失败!");
            logger.log("清算异常", ex);
            cResult = "Fault";
        } finally {
            // 记录业务日志并写入确认信息
            lstRecord.add(clearExecuteLog.getRecord());
            lstPojo = setConfirm(lstPojo, clrCode, date, cResult);

            if (lstPojo.size() != 0) {
                confirmService.insertAll(lstPojo, date, date, portCode, ConfirmRes.BizCls.assetclear.name(), clrCode);
            }
        }
        return result;
    }

    /**
     * The item field of each row gets the caller's clrCode, passed in the parameter named cfgCode.
     * String.split drops trailing empty strings, so "A,B," yields rows for A and B; an empty
     * portCode still yields one row with an empty code.
     */
    private List<EConfirm> setConfirm(List<EConfirm> list, String cfgCode, Date date, String cResult) {
        String[] arrPort = portCode.split(",");
        for (String cPort : arrPort) {
            EConfirm confirm = new EConfirm();
            confirm.setC_PORT_CODE(cPort);
            confirm.setD_BIZ_DATE(YssFun.formatDate(date));
            confirm.setC_BIZ_CLS(ConfirmRes.BizCls.assetclear.name());
            confirm.setC_BIZ_ITEM(cfgCode);
            // The user code and modify time are read anew for each row.
            String modifer = YssContextFactory.getInstance().getUserCode();
            confirm.setModifier(modifer);
            confirm.setModifyDate(YssFun.formatDatetime(new java.util.Date()));
            confirm.setC_EXECUTE(cResult);
            list.add(confirm);
        }
        return list;
    }

    /**
     * 加载配置
     */
    private void loadRegistryConfig() {
        // A new loader is created each time init runs.
        regLoader = RegistryLoader.newInstance();
    }

    private void analyzeRequest(HashMap<String, Object> hm) throws ServiceException {
        try {
            // Replaced further down by the filtered list. The values are cast to String, so a
            // non-string value throws ClassCastException, which the catch at the end wraps.
            portCode = (String) hm.get("C_PORT_CODE"); // 组合
            String clrCodes = (String) hm.get("C_OPER_ITEM");

            startDate = YssFun.toDate(String.valueOf((String) hm.get("D_START"))); // 开始日期
            endDate = YssFun.toDate(String.valueOf((String) hm.get("D_END"))); // 结束日期
            executeId = (String) hm.get("C_OPER_CODE"); // 运行编号
            // The field stays null when C_OPER_ITEM is absent; the local of the same name shadows
            // the field here.
            if (clrCodes != null) {
                this.clrCodes = clrCodes.split(",");
            }

            // 过滤开始日期前已停用的组合
            if (!StringUtil.IsNullOrEmptyT(portCode)) {
                // A portfolio is kept only if the cache knows it and its formatted close-account
                // date is not earlier than D_START. The comparison is on strings, so it orders
                // dates correctly only when D_START uses the same pattern as formatDate's output.
                PortCache portCache =
                        (PortCache) CacheManager.getInstance().getCache(CacheGroup.PORT);
                String[] portCodeArr = portCode.split(",");

                StringBuffer sbf = new StringBuffer();
                Port port;
                for (int i = 0, length = portCodeArr.length; i < length; i++) {
                    port = portCache.getCacheByKey(portCodeArr[i]);
                    // The raw request string, shadowing the startDate field; it is read again on
                    // each pass.
                    String startDate = (String) hm.get("D_START");
                    if (port == null || YssFun.formatDate(port.getD_COLSE_ACC()).compareTo(startDate) < 0) {
                        continue;
                    }

                    sbf.append(portCodeArr[i]).append(",");
                }
                // The result keeps a trailing comma, e.g. "A,B,"; if every portfolio is dropped it
                // becomes empty, which doClearOper treats as no portfolio chosen for portfolio
                // items.
                portCode = sbf.toString();
            }
        } catch (Exception e) {
            // Any parse, cast or cache failure reaches the caller as a ServiceException.
            throw new ServiceException(e);
        }
    }

    /**
     * Needs init(HashMap) first. The entry's value is lstRecord itself, not a copy, so the next
     * doBusOper on this instance clears the list the caller holds.
     */
    public Map.Entry<String, List<BEN_RECORD>> execute() throws Exception {
        String result = doBusOper(hmParam);
        Map<String, List<BEN_RECORD>> map = new HashMap<>();
        map.put(result, lstRecord);
        // The map always has exactly one entry, so the first array element is that entry.
        return map.entrySet().toArray(new Map.Entry[map.size()])[0];
    }

    /**
     * 获取业务项目元数据
     *
     * @return the bizItems
     * @throws ServiceException the service exception
     */
    public List<BizItem> getBizItems() throws ServiceException {
        // init() only refreshes the registry loader here. The result is a flat tree: a root item
        // for the assetclear function with parent "[root]", then one item per type "0" group
        // allowed by the user's data rights. Groups whose parent is "unpublic" or "public" are
        // hung under the function code. If the function is not found, the list is empty.
        init();
        List<BizItem> list = new ArrayList<>();

        SysFun sysFunPojo = null;
        // 获取功能的Pojo对象
        IFunDataService funService = (IFunDataService) HttpServiceFactory.getInstance().createService(IFunDataService.class);
        sysFunPojo = (SysFun) funService.getDataByCode("assetclear");
        if (sysFunPojo == null) {
            return list;
        }

        BizItem itemP = new BizItem();
        itemP.setC_BizItem_Code(sysFunPojo.getC_FUN_CODE());
        itemP.setC_BizItem_Name(sysFunPojo.getC_FUN_NAME());
        itemP.setC_BizItem_Code_P("[root]");


        itemP.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());

        list.add(itemP);

        ClearICDao clearICDao = new ClearICDao(YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class), null);
        // Type "0" here; getBizInterface builds the same tree from type "1" groups.
        List<ICGroup> icGroupList = clearICDao.getICGroupAndICDetailByType("0", getDataRightCodes("C_INT"));
        BizItem item;
        for (ICGroup icGroup : icGroupList) {
            item = new BizItem();
            item.setC_BizItem_Code(icGroup.getC_group_code());
            item.setC_BizItem_Name(icGroup.getC_group_name());
            // The ICGroup returned by the DAO is itself changed before its parent code is copied
            // into the item.
            if ("unpublic".equals(icGroup.getC_group_code_p()) || "public".equals(icGroup.getC_group_code_p())) {
                icGroup.setC_group_code_p(sysFunPojo.getC_FUN_CODE());
            }
            item.setC_BizItem_Code_P(icGroup.getC_group_code_p());
            item.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());
            list.add(item);
        }

        return list;
    }

    /**
     * Only stores the map; execute() reads it.
     */
    public void init(HashMap<String, Object> paraMap) {
        hmParam = paraMap;
    }

    /**
     * 获取业务项目元数据的根节点
     *
     * @return 集合
     * @throws ServiceException the service exception
     */
    public List<BizItem> getRootBizItems() throws ServiceException {
        // The same root lookup as getBizItems, without the groups.
        init();
        List<BizItem> list = new ArrayList<>();

        SysFun sysFunPojo = null;
        // 获取功能的Pojo对象
        IFunDataService funService = (IFunDataService) HttpServiceFactory.getInstance().createService(IFunDataService.class);
        sysFunPojo = (SysFun) funService.getDataByCode("assetclear");
        if (sysFunPojo == null) {
            return list;
        }

        BizItem itemP = new BizItem();
        itemP.setC_BizItem_Code(sysFunPojo.getC_FUN_CODE());
        itemP.setC_BizItem_Name(sysFunPojo.getC_FUN_NAME());
        itemP.setC_BizItem_Code_P("[root]");


        itemP.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());

        list.add(itemP);

        return list;
    }

    /**
     * 获取接口的菜单树
     *
     * @return
     */
    @Override
    public List<ICGroup> getICGroupAndICDetail() {
        // Each lookup of this kind builds a new DAO on the ClearActivator pool per call and
        // returns the DAO's rows as they come.
        ClearICDao clearICDao = new ClearICDao(YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class), null);
        return clearICDao.getICGroupAndICDetail();

    }

    /**
     * 根据项目编号获取关联的接口的菜单树
     *
     * @return
     */
    public List<ICGroup> getICGroupAndICDetailByCodes(List<String> funCodeList) {
        ClearICDao clearICDao = new ClearICDao(YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class), null);
        return clearICDao.getICGroupAndICDetailByCodes(funCodeList);

    }

    /**
     * 根据类型从cfg_int读取清算的接口
     *
     * @param type 接口类型
     * @return 集合
     */
    public QueryRes getClearInterface(String type) {
        // The same group rows as getBizItems, but top-level groups get "[root]" as parent instead
        // of the function code, and each is packed as an IcGroupRela with code, name and parent.
        ClearICDao clearICDao = new ClearICDao(YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class), null);
        List<ICGroup> icGroupList = clearICDao.getICGroupAndICDetailByType(type, getDataRightCodes("C_INT"));
        List<BasePojo> dataList = new ArrayList<>();
        for (ICGroup icGroup : icGroupList) {
            IcGroupRela icGroupRela = new IcGroupRela();
            icGroupRela.setC_CFG_CODE(icGroup.getC_group_code());
            icGroupRela.setC_CFG_NAME(icGroup.getC_group_name());
            if ("unpublic".equals(icGroup.getC_group_code_p()) || "public".equals(icGroup.getC_group_code_p())) {
                icGroup.setC_group_code_p("[root]");
            }
            icGroupRela.setC_GROUP_CODE(icGroup.getC_group_code_p());
            dataList.add(icGroupRela);
        }
        QueryRes res = new QueryRes();
        res.setDataList(dataList);
        res.setMenuId("assetclear");

        return res;
    }

    /**
     * 获取当前组合已经注册的接口
     *
     * @return 集合
     */
    public HashMap<String, List<String>> getImpClearMap() {
        // Maps each interface id to its cfgCode values from Registry.xml under the yssclear/config
        // store path; a missing file gives an empty map.
        HashMap<String, List<String>> map = new HashMap<>();

        FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("yssclear/config");//文件地址
        String registoryFilePath = fileStorePathUtil.getFilePath() + "/Registry.xml"; //文件名

        // 注册文件不存在时返回空的map
        File xmlFile = new File(registoryFilePath);
        if (xmlFile.exists()) {

            try {
                SAXReaderUtil saxUtil = new SAXReaderUtil();
                Document doc = saxUtil.readDocument(xmlFile);
                Element root = doc.getRootElement();

                Element intsElement = root.element("interfaces");
                Iterator<Element> iterator = intsElement.elementIterator("interface");
                Element intElement;
                // Repeated ids collect their codes in one list in file order, a repeated code is
                // kept twice, and codes that StringUtil.IsNullOrEmpty rejects are skipped.
                while (iterator.hasNext()) {
                    intElement = iterator.next();
                    String id = intElement.attributeValue("id");
                    String cfgCode = intElement.attributeValue("cfgCode");
                    if (StringUtil.IsNullOrEmpty(cfgCode)) {
                        continue; // 如果cfgcode为空的话那么跳过
                    }
                    if (!map.containsKey(id)) {
                        map.put(id, new ArrayList<String>());
                    }
                    map.get(id).add(cfgCode);
                }

            } catch (DocumentException e) {
                // Only a DocumentException is caught and logged; the root is expected to hold an
                // interfaces element.
                logger.log("读取接口注册信息时失败!", e);
            }
        }

        return map;
    }

    /**
     * 根据类型和功能号关联串读取清算的接口
     *
     * @param type 接口类型
     * @param idf  功能号关联串
     * @return 集合
     */
    public QueryRes getClearInterfaceByIdf(String type, String idf) {
        // Rows come back from the DAO unchanged, limited by type, the user's data rights and the
        // idf string.
        ClearICDao clearICDao = new ClearICDao(YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class), null);
        //获取已配置接口
        List<BasePojo> icGroupAndDetailList = clearICDao.getICGroupAndICDetailByTypeAndIdf(type, getDataRightCodes("C_INT"), idf);


        QueryRes res = new QueryRes();
        res.setDataList(icGroupAndDetailList);
        res.setMenuId("assetclear");
        return res;
    }

    /**
     * 获取未分组接口
     *
     * @return
     */
    public QueryRes getUngroupedClearInterfaceByIdf(String type) {
        ClearICDao clearICDao = new ClearICDao(YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class), null);

        List<BasePojo> ungroupedICGroupAndICDetailList = clearICDao.getUngroupedICGroupAndICDetailByTypeAndIdf(type, getDataRightCodes("C_INT"));
        QueryRes res = new QueryRes();
        res.setDataList(ungroupedICGroupAndICDetailList);
        res.setMenuId("assetclear");
        return res;
    }

    /**
     * 获取未分组接口
     *
     * @return
     */
    public QueryRes getUngroupedClearInterface(String type) {
        ClearICDao clearICDao = new ClearICDao(YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class), null);

        List<BasePojo> ungroupedICGroupAndICDetailList = clearICDao.getUngroupedICGroupAndICDetail(type, getDataRightCodes("C_INT"));
        QueryRes res = new QueryRes();
        res.setDataList(ungroupedICGroupAndICDetailList);
        res.setMenuId("assetclear");
        return res;
    }

    /**
     * 初始化gs过程变量
     *
     * @param map 传过来的
     * @return 集合
     */
    private HashMap<String, String> initBizControlFactor(Map<String, Object> map) {
        // Copies five request keys and the current user code; absent keys map to null, and a
        // non-string value throws ClassCastException.
        HashMap<String, String> factorMap = new HashMap<>();
        factorMap.put("C_PORT_CODE", (String) map.get("C_PORT_CODE"));
        factorMap.put("C_FUN_CODE", (String) map.get("C_FUN_CODE"));
        factorMap.put("C_IDF_CODE", (String) map.get("C_IDF_CODE"));
        factorMap.put("C_RELA_ID", (String) map.get("C_RELA_ID"));
        factorMap.put("C_OPER_CODE", (String) map.get("C_OPER_CODE"));
        factorMap.put("C_USER_CODE", YssContextFactory.getInstance().getUserCode());
        return factorMap;
    }

    /**
     * 获取公共接口参数，即是参数为组合,功能号。 公共接口的参数
     *
     * @return
     */
    public List<BizItem> getBizInterface() {
        // Built like getBizItems, but from type "1" groups.
        init();
        List<BizItem> list = new ArrayList<>();

        SysFun sysFunPojo = null;
        // 获取功能的Pojo对象
        IFunDataService funService = (IFunDataService) HttpServiceFactory.getInstance().createService(IFunDataService.class);
        sysFunPojo = (SysFun) funService.getDataByCode("assetclear");
        if (sysFunPojo == null) {
            return list;
        }

        BizItem itemP = new BizItem();
        itemP.setC_BizItem_Code(sysFunPojo.getC_FUN_CODE());
        itemP.setC_BizItem_Name(sysFunPojo.getC_FUN_NAME());
        itemP.setC_BizItem_Code_P("[root]");


        itemP.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());

        list.add(itemP);

        ClearICDao clearICDao = new ClearICDao(YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class), null);
        List<ICGroup> icGroupList = clearICDao.getICGroupAndICDetailByType("1", getDataRightCodes("C_INT"));
        BizItem item;
        for (ICGroup icGroup : icGroupList) {
            item = new BizItem();
            item.setC_BizItem_Code(icGroup.getC_group_code());
            item.setC_BizItem_Name(icGroup.getC_group_name());
            if ("unpublic".equals(icGroup.getC_group_code_p()) || "public".equals(icGroup.getC_group_code_p())) {
                icGroup.setC_group_code_p(sysFunPojo.getC_FUN_CODE());
            }
            item.setC_BizItem_Code_P(icGroup.getC_group_code_p());
            item.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());
            list.add(item);
        }
        return list;
    }


    /**
     * 读取清算接口配置
     *
     * @param clrId the clr id
     * @return the interface config
     */
    public InterfaceConfig readInterfaceConfig(String clrId) {
        // Returns null for a null id, a missing InterfaceConfig.xml, no matching interface or a
        // parse error, which is logged.
        InterfaceConfig config = null;
        if (clrId != null) {

            FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("yssclear/config");//文件地址
            String interfaceFilePath = fileStorePathUtil.getFilePath() + "/InterfaceConfig.xml"; //文件名

            // 配置文件不存在时返回空
            File xmlFile = new File(interfaceFilePath);
            if (!xmlFile.exists()) {
                return null;
            }
            try {

                SAXReaderUtil saxUtil = new SAXReaderUtil();
                Document doc = saxUtil.readDocument(xmlFile);
                Element root = doc.getRootElement();

                Element intsElement = root.element("interfaces");
                List<Element> intElementList = intsElement.elements("interface");

                for (Element intElements : intElementList) {
                    String id = intElements.attributeValue("id");
                    // Ids match ignoring case, and the loop does not stop at a match, so when
                    // several elements match, the last one wins.
                    if (clrId.equalsIgnoreCase(id)) {
                        config = new InterfaceConfig();

                        String desc = intElements.attributeValue("desc");
                        String ports = intElements.attributeValue("ports");
                        String cfgCode = intElements.attributeValue("cfgCode");
                        String threadCount = intElements.attributeValue("threadCount");
                        String cfgthreadcount = intElements.attributeValue("cfgthreadcount");
                        config.setId(id);
                        config.setDesc(desc);
                        // A blank or missing ports value gives 0. threadCount and cfgthreadcount
                        // default to 1 only when missing or empty, so a whitespace-only value
                        // reaches parseInt, and its NumberFormatException is not caught here.
                        config.setPorts(ports == null || ports.trim().length() == 0 ? 0 : Integer.parseInt(ports));
                        config.setCfgCode(cfgCode);
                        config.setThreadCount(threadCount == null || threadCount.isEmpty() ? 1 : Integer.parseInt(threadCount));
                        config.setCfgthreadcount(cfgthreadcount == null || cfgthreadcount.isEmpty() ? 1 : Integer.parseInt(cfgthreadcount));

                    }
                }
            } catch (DocumentException e) {
                logger.log("读取清算接口配置文件时失败!", e);
            }
        }
        return config;
    }

    /**
     * The codes argument is ignored, and the full list is returned.
     */
    public List<BizItem> getBizItems(List<String> codes) throws ServiceException {
        return getBizItems();
    }

    /**
     * RightConstants.isFastRight chooses the data-right source. On that path any error is logged
     * and an empty list is returned; the role-relation path lets its errors through.
     */
    private List<String> getDataRightCodes(String type) {
        List<String> queryByLogin = new ArrayList<>();
        if (RightConstants.isFastRight) {
            try {
                IFASTDataAuthorityService dataService = (IFASTDataAuthorityService) YssServiceFactory
                        .getInstance().createService(IFASTDataAuthorityService.class);
                queryByLogin = dataService
                        .queryByLogin(type);

            } catch (ServiceException e) {
                logger.error(e.getMessage());
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        } else {
            IRoleRelaDataService roleRelaService = (IRoleRelaDataService) YssServiceFactory
                    .getInstance().createService(IRoleRelaDataService.class);
            queryByLogin = roleRelaService.getRolelaFunsByCINT(type);

        }
        return queryByLogin;
    }

    public String getFunRelaId() {
        return funRelaId;
    }

    public void setFunRelaId(String funRelaId) {
        this.funRelaId = funRelaId;
    }


    /**
     * 获取所有清算配置代码
     *
     * @return all ic group code
     */
    public List<String> getAllICGroupCode() {
        ClearICDao clearICDao = new ClearICDao(YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class), null);
        return clearICDao.getAllICGroupCode();
    }

    /**
     * 获取需要输出业务日志的接口
     *
     * @param keys      the keys
     * @param portCodes the port codes
     * @param dateStr   the date
     * @return the ta remind interface
     */
    public List<String> getTaRemindInterface(String keys, String portCodes, String dateStr) {
        // keys is a colon-separated list of config codes. Each known code triggers a count for
        // dateStr over the given portfolios, and the code is added when the count is above 0. The
        // results follow the order of the checks below, not the order in keys.
        List<String> resultList = new ArrayList<>();
        PreparedStatement pstm1 = null, pstm2 = null, pstm3 = null, pstm4 = null;
        PreparedStatement pstm5 = null, pstm6 = null, pstm7 = null, pstm8 = null;
        ResultSet rs1 = null, rs2 = null, rs3 = null, rs4 = null, rs5 = null, rs6 = null, rs7 = null, rs8 = null;
        Connection conn = null;
        try {
            // A null keys throws here; the catch below swallows it, so the method returns an empty
            // list.
            String[] split = keys.split(":");
            List<String> c_cfg_code_list = Arrays.asList(split);
            // Uses the default pool from DbPoolFactory, not the ClearActivator pool that the DAO
            // methods use.
            conn = DbPoolFactory.getInstance().getPool().getConnection();

            if (c_cfg_code_list.contains("INFI_JY_QSMXNEW")) {
                StringBuilder budszd = new StringBuilder();
                budszd.append(
                        " select count(1) as count1 from t_d_ac_Trade_ivt where  ");
                budszd.append("" + " c_cfg_code ='INFI_JY_QSMXNEW' and d_trade=? ");
                // The portfolio string is bound as one array parameter built by OraDbTool and
                // unnested with TABLE(?) inside the IN clause.
                budszd.append(" and c_port_code in( SELECT * FROM TABLE(?) ) ");
                pstm1 = conn.prepareStatement(budszd.toString());
                pstm1.setDate(1, YssFun.toSqlDate(dateStr));
                pstm1.setArray(2,
                        OraDbTool.newInstance().sqlOverLongCondition(portCodes, conn));
                rs1 = pstm1.executeQuery();
                // count(1) returns a single row, so this loop body runs once.
                while (rs1.next()) {
                    int count1 = rs1.getInt("count1");
                    if (count1 > 0) {
                        resultList.add("INFI_JY_QSMXNEW");
                    }
                }
            }

            // Both codes share one query on INFI_JY_GH_SH, and each code that was requested is
            // added when that query finds rows.
            if (c_cfg_code_list.contains("SJSGH")||c_cfg_code_list.contains("SJSGHNEW")) {
                StringBuilder budshghk = new StringBuilder();
                budshghk.append(
                        " select count(1) as count1 from t_d_ac_Trade_ivt where  ");
                budshghk.append("" + " c_cfg_code ='INFI_JY_GH_SH' and d_trade=? ");
                budshghk.append(" and c_port_code in( SELECT * FROM TABLE(?) ) ");
                pstm2 = conn.prepareStatement(budshghk.toString());
                pstm2.setDate(1, YssFun.toSqlDate(dateStr));
                pstm2.setArray(2,
                        OraDbTool.newInstance().sqlOverLongCondition(portCodes, conn));
                rs2 = pstm2.executeQuery();
                while (rs2.next()) {
                    int count1 = rs2.getInt("count1");
                    if (count1 > 0) {
                        if (c_cfg_code_list.contains("SJSGH")) {
                        resultList.add("SJSGH");
                    }
                        if (c_cfg_code_list.contains("SJSGHNEW")) {
                            resultList.add("SJSGHNEW");
                        }
                    }
                }
            }

            // ZDJSMX is checked against trade rows with config code INFI_JY_JSMX.
            if (c_cfg_code_list.contains("ZDJSMX")) {
                StringBuilder budszdjsmx = new StringBuilder();
                budszdjsmx.append(
                        " select count(1) as count1 from t_d_ac_Trade_ivt where  ");
                budszdjsmx.append("" + " c_cfg_code ='INFI_JY_JSMX' and d_trade=? ");
                budszdjsmx.append(" and c_port_code in( SELECT * FROM TABLE(?) ) ");
                pstm3 = conn.prepareStatement(budszdjsmx.toString());
                pstm3.setDate(1, YssFun.toSqlDate(dateStr));
                pstm3.setArray(2,
                        OraDbTool.newInstance().sqlOverLongCondition(portCodes, conn));
                rs3 = pstm3.executeQuery();
                while (rs3.next()) {
                    int count1 = rs3.getInt("count1");
                    if (count1 > 0) {
                        resultList.add("ZDJSMX");
                    }
                }
            }

            // The TA codes count rows of t_d_ac_sell_ta on d_sell, each against its own config
            // code.
            if (c_cfg_code_list.contains("TA_ALLOT")) {
                StringBuilder budTasg = new StringBuilder();
                budTasg.append(
                        " select count(1) as count1 from t_d_ac_sell_ta where  ");
                budTasg.append("" + " c_cfg_code ='INFI_XS_ALLOT_HS' and d_sell=? ");
                budTasg.append(" and c_port_code in( SELECT * FROM TABLE(?) ) ");
                pstm4 = conn.prepareStatement(budTasg.toString());
                pstm4.setDate(1, YssFun.toSqlDate(dateStr));
                pstm4.setArray(2,
                        OraDbTool.newInstance().sqlOverLongCondition(portCodes, conn));
                rs4 = pstm4.executeQuery();
                while (rs4.next()) {
                    int count1 = rs4.getInt("count1");
                    if (count1 > 0) {
                        resultList.add("TA_ALLOT");
                    }
                }
            }


            if (c_cfg_code_list.contains("TA_REDEEM")) {
                StringBuilder budTash = new StringBuilder();
                budTash.append(
                        " select count(1) as count1 from t_d_ac_sell_ta where  ");
                budTash.append("" + " c_cfg_code ='INFI_XS_REDEEM_HS' and d_sell=? ");
                budTash.append(" and c_port_code in( SELECT * FROM TABLE(?) ) ");
                pstm5 = conn.prepareStatement(budTash.toString());
                pstm5.setDate(1, YssFun.toSqlDate(dateStr));
                pstm5.setArray(2,
                        OraDbTool.newInstance().sqlOverLongCondition(portCodes, conn));
                rs5 = pstm5.executeQuery();
                while (rs5.next()) {
                    int count1 = rs5.getInt("count1");
                    if (count1 > 0) {
                        resultList.add("TA_REDEEM");
                    }
                }
            }

            if (c_cfg_code_list.contains("TA_SWITCH")) {
                StringBuilder budTazhzc = new StringBuilder();
                budTazhzc.append(
                        " select count(1) as count1 from t_d_ac_sell_ta where  ");
                budTazhzc.append("" + " c_cfg_code ='INFI_XS_SWITCH_HS' and d_sell=? ");
                budTazhzc.append(" and c_port_code in( SELECT * FROM TABLE(?) ) ");
                pstm6 = conn.prepareStatement(budTazhzc.toString());
                pstm6.setDate(1, YssFun.toSqlDate(dateStr));
                pstm6.setArray(2,
                        OraDbTool.newInstance().sqlOverLongCondition(portCodes, conn));
                rs6 = pstm6.executeQuery();
                while (rs6.next()) {
                    int count1 = rs6.getInt("count1");
                    if (count1 > 0) {
                        resultList.add("TA_SWITCH");
                    }
                }
            }

            if (c_cfg_code_list.contains("TA_SWITCHIN")) {
                StringBuilder budTazr = new StringBuilder();
                budTazr.append(
                        " select count(1) as count1 from t_d_ac_sell_ta where  ");
                budTazr.append("" + " c_cfg_code ='INFI_XS_SWITCHIN_HS' and d_sell=? ");
                budTazr.append(" and c_port_code in( SELECT * FROM TABLE(?) ) ");

                pstm7 = conn.prepareStatement(budTazr.toString());
                pstm7.setDate(1, YssFun.toSqlDate(dateStr));
                pstm7.setArray(2,
                        OraDbTool.newInstance().sqlOverLongCondition(portCodes, conn));
                rs7 = pstm7.executeQuery();
                while (rs7.next()) {
                    int count1 = rs7.getInt("count1");
                    if (count1 > 0) {
                        resultList.add("TA_SWITCHIN");
                    }
                }
            }

            if (c_cfg_code_list.contains("TA_SWITCHOUT")) {
                StringBuilder budTazc = new StringBuilder();
                budTazc.append(
                        " select count(1) as count1 from t_d_ac_sell_ta where  ");
                budTazc.append("" + " c_cfg_code ='INFI_XS_SWITCHOUT_HS' and d_sell=? ");
                budTazc.append(" and c_port_code in( SELECT * FROM TABLE(?) ) ");
                pstm8 = conn.prepareStatement(budTazc.toString());
                pstm8.setDate(1, YssFun.toSqlDate(dateStr));
                pstm8.setArray(2,
                        OraDbTool.newInstance().sqlOverLongCondition(portCodes, conn));
                rs8 = pstm8.executeQuery();
                while (rs8.next()) {
                    int count1 = rs8.getInt("count1");
                    if (count1 > 0) {
                        resultList.add("TA_SWITCHOUT");
                    }
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已收集的结果
        } finally {
            // Runs on every path; statements and result sets that were never opened are still null
            // when passed here.
            DbFun.closeResultSetFinal(rs1, rs2, rs3, rs4);
            DbFun.closeResultSetFinal(rs5, rs6, rs7, rs8);
            DbFun.closeStatementFinal(pstm1, pstm2, pstm3, pstm4);
            DbFun.closeStatementFinal(pstm5, pstm6, pstm7, pstm8);
            DbFun.releaseConnection(conn);
        }
        return resultList;
    }
}
