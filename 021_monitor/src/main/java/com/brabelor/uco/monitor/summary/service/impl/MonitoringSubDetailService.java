/*
 * Serves second-level monitoring detail rows. It stores, pages and counts them either in a NoSQL
 * store or in Oracle, following the NosqlInit sub-detail switch as read on each call. A paged
 * query first loads a header record for the relation id and tab name; data rows are fetched and
 * the QueryRes filled only when that header exists. Column headers are built by reflection from
 * the header's fields named with "col". On the Oracle path, IdenRela is renamed to ARRAY_IDENRELA
 * before the inherited query and count methods run. Refreshing the NoSQL cache turns the switch on
 * and records the sync date.
 */
package com.brabelor.uco.monitor.summary.service.impl;

import com.brabelor.framework.api.common.co.AuthOrgFilter;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.monitor.init.NosqlInit;
import com.brabelor.uco.monitor.summary.dao.MonitoringSubDetailDao;
import com.brabelor.uco.monitor.summary.dao.MonitoringSubDetailSqlBuilder;
import com.brabelor.uco.monitor.summary.service.IMonitoringSubDetailService;
import com.brabelor.uco.monitor.support.index.MonitoringSubResult;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitoringSubDetailService extends ServiceBus<MonitorSummaryService> implements IMonitoringSubDetailService {

    private MonitoringSubDetailDao serviceDao = null;

    public MonitoringSubDetailService() {
        serviceDao = new MonitoringSubDetailDao(DbPoolFactory.getInstance().getPool("dbservice001"), new MonitoringSubDetailSqlBuilder());
        this.dao = serviceDao;
    }

    /**
     * The caller's paraMap is changed in place: MonitorDate is removed, N_AUTHORG may be added,
     * and on the Oracle path IdenRela is replaced. If no header record is found, the returned
     * QueryRes carries only the menu id, with no data, headers or page.
     */
    public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
        QueryRes queryRes = new QueryRes();
        queryRes.setMenuId(menuId);
        try {
            // A null page is replaced by the default pagination before any query.
            if (page == null) {
                page = getDefaultPageInation();
            }
            AuthOrgFilter filter = getAuthOrgFilter(getMenuId());
            // The org filter is added only when the menu has a filter and its N_AUTHORG value is
            // positive.
            if (filter != null && filter.getN_AUTHORG() > 0) {
                paraMap.put("N_AUTHORG", filter.getN_AUTHORG());
            }
            // 删除MonitorDate条件
            paraMap.remove("MonitorDate");
            //nosql判断启停，如果为true，则走nosql查询
            if (NosqlInit.getInstance().isSubDetailEnable()) {
                //获取监控列表表头信息
                MonitoringSubResult monitoringSubResult = serviceDao.getListHeadFromNoSql(String.valueOf(paraMap.get("IdenRela")),String.valueOf(paraMap.get("TabName")));
                if (monitoringSubResult != null) {
                    List<BasePojo> dataList = serviceDao.queryByConditionFromNosql(paraMap, page);
                    // countAll is passed as 0, so the page's total number is set to 0 here.
                    fillResultObject(queryRes, dataList, 0, page, menuId, monitoringSubResult);
                }
            } else {
                MonitoringSubResult monitoringSubResult = serviceDao.getListHeadFromOracle(String.valueOf(paraMap.get("IdenRela")),String.valueOf(paraMap.get("TabName")));
                if (monitoringSubResult != null) {
                    //通过Reflection获取类
                    //获取查询条件中的类ID
                    String classString = String.valueOf(paraMap.get("dataClass"));
                    //获取类
                    Class<?> clazz = PojoLoader.getPojoClassById(classString, bundleContext);
                    // The count in queryDataTotal makes the same rename, so the page query and the
                    // count read the same key.
                    paraMap.put("ARRAY_IDENRELA", String.valueOf(paraMap.get("IdenRela")));
                    paraMap.remove("IdenRela");
                    List<BasePojo> dataList = query(paraMap, page, clazz);
                    fillResultObject(queryRes, dataList, 0, page, menuId, monitoringSubResult);
                }
            }
            return queryRes;
        } catch (Exception ex) {
            // Framework runtime exceptions are wrapped and rethrown without logging; any other
            // exception has its message logged first and is then wrapped the same way.
            if (ex instanceof YssRuntimeException) {
                throw new ServiceException(ex);
            }
            logger.error(ex.getMessage());
            throw new ServiceException(ex);
        }
    }

    /**
     * 监控日志明细总数
     */
    @Override
    public String queryDataTotal(HashMap<String, Object> paraMap) {
        // Routes like queryByCondition and edits the map the same way, but it neither checks for a
        // header record nor adds N_AUTHORG itself. Any failure is logged and reported as "0"
        // rather than thrown.
        try {
            paraMap.remove("MonitorDate");
            if (NosqlInit.getInstance().isSubDetailEnable()) {
                return String.valueOf(serviceDao.queryCountByConditionFromNosql(paraMap));
            } else {
                paraMap.put("ARRAY_IDENRELA", String.valueOf(paraMap.get("IdenRela")));
                paraMap.remove("IdenRela");
                return super.queryDataTotal(paraMap);
            }
        } catch (Exception ex) {
            LogManager.getLogger(this.getClass()).error("获取二级明细日志总数出错"+ex);
            return "0";
        }
    }

    /**
     * Headers come from the header record. A null page gets a fresh PageInation; otherwise the
     * given page's total is set to countAll.
     */
    protected void fillResultObject(QueryRes queryRes, List<BasePojo> dataList, int countAll, PageInation page, String menuId, MonitoringSubResult monitoringSubResult) throws Exception {
        List<HeadKey> headKeyList = getObjectFieldsAndValue(monitoringSubResult);
        queryRes.setDataList(dataList);
        queryRes.setHeadKeyList(headKeyList);
        if (page == null) {
            page = new PageInation();
        } else {
            page.setTotalNum(countAll);
        }
        queryRes.setPage(page);
        setShowConvertAssemble(queryRes);
        queryRes.setOperRes("Success");
        queryRes.setMenuId(menuId);
    }

    /**
     * 根据类中的变量获取变量名和变量值
     *
     * @throws Exception
     */
    public List<HeadKey> getObjectFieldsAndValue(MonitoringSubResult monitoringSubResult) throws Exception {
        // Each declared field of MonitoringSubResult whose name contains "col" becomes a header
        // when its getter returns a non-empty value. The key is the field name with its first
        // letter upper-cased, so a field colX holding "Amount" gives key ColX and text "Amount".
        // Header order follows getDeclaredFields, which Java does not guarantee.
        Class clazz = MonitoringSubResult.class; // 得到类对象
        List<HeadKey> headKeyList = new ArrayList<>();
        // A null header record yields an empty list.
        if (monitoringSubResult != null) {
            Field[] fields = clazz.getDeclaredFields(); // 得到所有属性
            Map<String, String> servicesIdMap = null;
            if (monitoringSubResult.getServicesIds() != null) {
                // servicesIds is parsed as a JSON object keyed by field name; a header gets a
                // service id only when its field name is a key with a non-empty value.
                servicesIdMap = JsonUtil.toMap(monitoringSubResult.getServicesIds(), String.class);
            }
            for (int i = 0; i < fields.length; i++) {
                String name = fields[i].getName(); // 获取属性的名字
                if (name.contains("col")) {
                    // This PropertyDescriptor constructor needs a standard getter and setter for
                    // the field, or it throws IntrospectionException. The cast below requires each
                    // col field to be a String.
                    PropertyDescriptor pd = new PropertyDescriptor(name, MonitoringSubResult.class);
                    Method m = pd.getReadMethod();
                    String value = (String) m.invoke(monitoringSubResult);
                    if (!StringUtil.IsNullOrEmptyT(value)) {
                        HeadKey headKey = new HeadKey();
                        headKey.setKey(name.substring(0, 1).toUpperCase() + name.substring(1));
                        headKey.setText(value);
                        if (servicesIdMap != null && servicesIdMap.containsKey(name) && !StringUtil.IsNullOrEmpty(servicesIdMap.get(name))) {
                            headKey.setServiceId(servicesIdMap.get(name));
                        }
                        headKeyList.add(headKey);
                    }
                }
            }

            return headKeyList;
        } else {
            return headKeyList;
        }
    }

    /**
     * 新增二级明细
     * @param idenRela
     * @param list
     */
    @Override
    public String saveSubDetail(String idenRela, List<MonitoringSubResult> list) {
        // Rows are changed in place: each gets idenRela, and an empty tab name is set before
        // storage, whichever store is used.
        list.forEach(l -> {
            l.setIdenRela(idenRela);
            if (StringUtil.IsNullOrEmptyT(l.getTabName())) {
                //主表的二级明细TabName存成"-"
                l.setTabName("-");
            }
        });
        // 是否开启nosql，根据开关分别入nosql或者oracle
        if (NosqlInit.getInstance().isSubDetailEnable()) {
            // The returned string comes from the NoSQL save or from the inherited insertList, by
            // the switch at call time.
            return serviceDao.saveSubDetailToNosql(list);
        } else {
            return insertList(list);
        }
    }

    @Override
    public void deleteSubDetailFromNosqlIn(List<String> relaIdList) {
        serviceDao.deleteSubDetailFromNosql(relaIdList, "in");
    }

    @Override
    public void deleteSubDetailFromNosqlNotIn(List<String> relaIdList) {
        serviceDao.deleteSubDetailFromNosql(relaIdList, "notin");
    }

    @Override
    public void nosqlInit() {
        // The switch is turned on only after the DAO refresh returns; if the refresh throws, the
        // switch and the stored date stay unchanged.
        serviceDao.nosqlInit();
        NosqlInit.getInstance().setSubDetailEnable(true);
        // 更新日期
        NosqlInit.getInstance().setInitSubDetailDate(serviceDao.getInitDate());
    }

    @Override
    public Date getInitDate() {
        return serviceDao.getInitDate();
    }

    @Override
    public String nosqlIsEnable(String dateTime) {
        // Returns "true" only when NoSQL is enabled and the given time is not earlier than the
        // sync date. For example, a sync at 10:00 with dateTime 09:59 the same day gives "false",
        // and 10:00 gives "true". dateTime must use the yyyy-MM-dd HH:mm:ss pattern.
        boolean isEnable = false;
        if (NosqlInit.getInstance().isSubDetailEnable()) {
            // The sync date is read fresh from the DAO, not from the date cached in NosqlInit.
            Date initDate = getInitDate();
            Date paramDate = DateUtil.stringtoDate(dateTime, "yyyy-MM-dd HH:mm:ss");
            if (initDate.compareTo(paramDate) > 0) {
                isEnable = false;
            } else {
                isEnable = true;
            }
        }
        return String.valueOf(isEnable);
    }
}
