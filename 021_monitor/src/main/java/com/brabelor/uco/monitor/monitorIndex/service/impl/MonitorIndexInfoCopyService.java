/*
 * Copies the index parameter settings of a reference portfolio (portCode) onto each listed target
 * portfolio, with a business log record per target. copy first drops targets whose cached
 * portfolio name is an empty string. For each remaining target it builds index info rows through
 * MonitorIndexInfoDao and saves them. It then gathers the index codes whose params carry the
 * "||QuickLink||" marker and passes them to IMonitorIndexInfoParamCopyService to copy their table
 * parameters. A failure on one target is logged and written as a failed record, and the loop moves
 * on to the next target.
 */
package com.brabelor.uco.monitor.monitorIndex.service.impl;

import com.brabelor.framework.api.busoperservice.ILogger;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.DataProcServiceFactroy;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexInfoDao;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexInfoSqlBuilder;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndexInfo;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexInfoParamCopyService;
import com.brabelor.uco.monitor.support.service.IMonitorIndexInfoCopyService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 将已有指标设置参数复制到其他产品
 */
public class MonitorIndexInfoCopyService extends ServiceBus<MonitorIndexInfoCopyService> implements IMonitorIndexInfoCopyService
{
    /**
     * Built once in the constructor over the monitor database pool and shared by every copy call
     * on this instance.
     */
    private MonitorIndexInfoDao monitorIndexInfoDao = null;

    public MonitorIndexInfoCopyService()
    {
        monitorIndexInfoDao = new MonitorIndexInfoDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new MonitorIndexInfoSqlBuilder());
    }

    /**
     * dataCode goes into each log record and execProcCode keys every log write. The method returns
     * null whatever the outcome, so callers learn results only from the written log records.
     */
    @Override
    public List<String> copy(String portCode , String[] portCodes , String dataCode , String execProcCode , String checkState)
    {
        ILogger log = DataProcServiceFactroy.getInstance().createService(ILogger.class);
        String userCode = ContextFactory.getContext().getUserCode();
        List<String> portCodeList = new ArrayList<String>();

        // Copies the array into an ArrayList so the iterator below can remove entries.
        for (String code : portCodes) {
            portCodeList.add(code);
        }
        Iterator<String> it = portCodeList.iterator();
        while (it.hasNext()) {
            String code = it.next();
            // A target whose name lookup returns an empty string is removed and gets no log
            // record. For example, with {A, B} where B's lookup gives "", only A is processed.
            if ("".equals(monitorIndexInfoDao.getCachPortNameByPortCode(code))) {
                it.remove();
            }
        }

        for (String port : portCodeList) {
            //指标参数设置复制开始
            BEN_RECORD ben_Record = new BEN_RECORD(userCode);
            ben_Record.appendDetailMes("指标参数设置复制开始");
            // The record is tied to this target and dataCode, then its item code is replaced with
            // the name that getDateName resolves from the code init set.
            ben_Record.init(port, dataCode, null);
            ben_Record.BeginLog();
            if (monitorIndexInfoDao instanceof MonitorIndexInfoDao) {
                String dateName = monitorIndexInfoDao.getDateName(ben_Record.getC_Item_Code());
                ben_Record.setC_Item_Code(dateName);
            }
            // This first write stores the started state. The finally block writes the same record
            // again with its end state, so each processed target produces two writes.
            log.write(execProcCode, ben_Record);
            ben_Record.appendDetailMes("组合代码:["+ port+"]");

            try {
                List<String> portList = new ArrayList<String>();
                portList.add(port);
                // The one-element list makes each target build, save and log on its own, so one
                // target's error cannot stop the others.
                List<MonitorIndexInfo> indexInfoList = monitorIndexInfoDao.buildIndexInfoByPortCode(portCode, portList);

                ben_Record.appendDetailMes("常规指标参数复制开始!");
                monitorIndexInfoDao.saveIndexInfo(indexInfoList);
                ben_Record.appendDetailMes("常规指标参数复制结束!");
                ben_Record.appendDetailMes("QuickLink类指标参数开始!");
                List<String> linkIndexList = new ArrayList<>();
                Map<String,String> portMap = new HashMap<>();
                for (MonitorIndexInfo info : indexInfoList) {
                    // The null check lets rows without params be skipped instead of throwing.
                    if (info.getIndexParams() != null && info.getIndexParams().contains("||QuickLink||")) {
                        linkIndexList.add(info.getIndexCode());
                    }
                }
                // The map holds only the current target, mapped to its cached name.
                portMap.put(port, monitorIndexInfoDao.getCachPortNameByPortCode(port));
                IMonitorIndexInfoParamCopyService paramCopyService = YssServiceFactory.getInstance().createService(IMonitorIndexInfoParamCopyService.class);
                // If the service cannot be created, the QuickLink step is skipped silently and the
                // record still ends as a success.
                if (paramCopyService != null) {
                    paramCopyService.copyPortTablePara(portCode, portMap, linkIndexList);
                }
                ben_Record.appendDetailMes("QuickLink类指标参数结束!");
                // The count reported is the number of rows built and saved for this one target.
                String end = "成功复制参照组合["+ portCode + "]共"+ indexInfoList.size()+ "条数据。";
                ben_Record.appendDetailMes(end);
                ben_Record.EndLog_Success(end);
            }catch (Exception e) {
                LogManager.getLogger(this.getClass()).error("产品参数复制出错:[指标关联设置]", e);
                ben_Record.EndLog_Fail("复制数据错误！");
            }finally {
                // The user code is set again on both the success and failure paths before the
                // closing write.
                ben_Record.setC_User_Code(userCode);
                log.write(execProcCode, ben_Record);
            }
        }
        return null;
    }

    /**
     * The generic query and menu members of the service interfaces return null here, and setMenuId
     * stores nothing.
     */
    @Override
    public <K extends BasePojo> List<K> getDataList() throws ServiceException
    {
        return null;
    }

    @Override
    public QueryRes getDataListRes() throws ServiceException
    {
        return null;
    }

    @Override
    public <K extends BasePojo> K getDataByCode(String dataCode) throws ServiceException
    {
        return null;
    }

    @Override
    public String getMenuId()
    {
        return null;
    }

    @Override
    public void setMenuId(String menuId)
    {

    }
}
