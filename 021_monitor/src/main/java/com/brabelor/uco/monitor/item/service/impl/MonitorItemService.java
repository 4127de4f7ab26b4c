/*
 * Implements the monitor-item service by delegating to a MonitorItemDao bound to the monitor
 * bundle's database pool. The same DAO is also handed to the ServiceBus parent, so both sides
 * share one data access object. Only the merge-type query does extra work: it wraps the DAO rows
 * in a QueryRes with list headers and a menu id, and reports failures through that result's status
 * instead of throwing.
 */
package com.brabelor.uco.monitor.item.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.platform.support.dataservice.pojo.dict.Vocabulary;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.item.dao.MonitorItemDao;
import com.brabelor.uco.monitor.item.dao.MonitorItemSqlBuilder;
import com.brabelor.uco.monitor.item.pojo.MonitorItemRela;
import com.brabelor.uco.monitor.item.service.IMonitorItemService;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;

import java.util.List;

public class MonitorItemService extends ServiceBus<MonitorItemService> implements IMonitorItemService{
    private MonitorItemDao monitorItemDao;
    
    public MonitorItemService(){
        this.monitorItemDao = new MonitorItemDao(YssDbPoolFactory.getInstance()
                        .getDbPool(MonitorActivator.class),new MonitorItemSqlBuilder());
        // The parent's dao field is set to the same instance, so the parent class works against
        // this module's DAO too.
        super.dao = monitorItemDao;
    }
    
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<MonitorIndex> getEnabledMonitorIndexs(String itemCode) {
        // The DAO list is cast raw to List<MonitorIndex>; elements are not checked here, so a
        // wrong element type only fails where a caller reads one.
        return (List) this.monitorItemDao.getMonitorIndexsByItem(itemCode);
    }
    

    @Override
    public List<Vocabulary> getMonitorItemKeys(String itemCode) {
        return this.monitorItemDao.getMonitorItemKeys(itemCode);
    }

    @Override
    public String getSequenceNextNumber() {
        return monitorItemDao.getSequenceNextNumber();
    }


    @Override
    public QueryRes getEnabledMonitorIndex(String mergeType) {
        QueryRes queryRes = new QueryRes();;
        // Any exception is logged and turned into operRes "Fault". This includes a missing
        // "monitorIndexForItem" list head, which makes listHeadInfo null. The data list may
        // already be set on the result at that point.
        try {
           List<BasePojo> dataList =this.monitorItemDao.getEnabledMonitorIndexs(mergeType);         
            queryRes.setDataList(dataList);
            Context context = YssContextFactory.getInstance()
                            .getAppContext(bundleContext.getAppCode());
            ListHeadDtl listHeadInfo = context.getListHeadMap(
                            "monitorIndexForItem");
            List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
            queryRes.setHeadKeyList(headKeyList);
            this.setShowConvertAssemble(queryRes);
            queryRes.setOperRes("Success");
            //给queryRes附上MenuId信息，便于前台使用
            queryRes.setMenuId("monitorIndexForItem");
        } catch (Exception ex) {
            logger.error("查询失败",ex);
            queryRes.setOperRes("Fault");
        }
        return queryRes;
    }

    @Override
    public String updateItemRelaLevel(List<MonitorItemRela> monitorItemRelaList) {
        // The DAO's boolean comes back as the text "true" or "false".
        return Boolean.toString(this.monitorItemDao.updateItemRelaLevel(monitorItemRelaList));
    }

}
