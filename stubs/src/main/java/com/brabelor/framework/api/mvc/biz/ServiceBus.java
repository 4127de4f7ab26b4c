// Stand-in for the maker's class com.brabelor.framework.api.mvc.biz.ServiceBus: base of the menus' services; list/maintain operations over the service's GeneralDao.
package com.brabelor.framework.api.mvc.biz;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ServiceBus<T> implements IServiceBus {
    protected Logger logger = LogManager.getLogger(getClass());
    protected GeneralDao dao;
    protected String menuId;
    protected BundleContextWrapper bundleContext;

    public String getMenuId() { return menuId; }

    public void setMenuId(String menuId) { this.menuId = menuId; }

    public void setBundlContext(BundleContextWrapper bundleContext) { this.bundleContext = bundleContext; }

    public BundleContextWrapper getBundlContext() { return bundleContext; }

    public <S> S createService(Class<S> clazz) { return YssServiceFactory.getInstance().createService(clazz); }

    private static String now() { return new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date()); }

    /**
     * The pojo class of a query: paraMap's dataClass (a class name known to the service's bundle), else the one
     * a @GenericPojo names, else null: the DAO reads its own pojo class.
     */
    protected Class<?> pojoClass(HashMap<String, Object> paraMap) {
        Object name = paraMap == null ? null : paraMap.get("dataClass");
        if (name == null) {
            return genericPojo(getClass());
        }
        try {
            return PojoLoader.getPojoClassById(String.valueOf(name), bundleContext);
        } catch (ClassNotFoundException e) {
            try {
                return Class.forName(String.valueOf(name), true, getClass().getClassLoader());
            } catch (ClassNotFoundException e2) {
                throw new ServiceException("找不到数据类" + name, e2);
            }
        }
    }

    /** The pojo class a @GenericPojo annotation on the service's interfaces names; null if none. */
    private static Class<?> genericPojo(Class<?> c) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            for (Class<?> i : k.getInterfaces()) {
                com.brabelor.framework.api.dataservice.GenericPojo g = i.getAnnotation(com.brabelor.framework.api.dataservice.GenericPojo.class);
                if (g != null) return g.pojo();
                Class<?> inner = genericPojo(i);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    public String insert(List<BasePojo> pojoList) {
        String user = YssContextFactory.getInstance().getUserCode();
        String now = now();
        for (BasePojo pojo : pojoList) {
            if (pojo instanceof AuditableParamPojo) {
                AuditableParamPojo a = (AuditableParamPojo) pojo;
                a.setModifier(user);
                a.setModifyDate(now);
            }
        }
        List<String> ids = dao.insert(pojoList);
        return ReturnInfoGenerator.getSaveOKStr(menuId, ids);
    }

    /** Inserts the rows of a typed list, as insert(List). */
    public String insertList(List<? extends BasePojo> pojoList) {
        return insert(new ArrayList<BasePojo>(pojoList));
    }

    public String insert(BasePojo pojo) {
        List<BasePojo> list = new ArrayList<BasePojo>();
        list.add(pojo);
        return insert(list);
    }

    public String updateById(List<BasePojo> pojoList) {
        String user = YssContextFactory.getInstance().getUserCode();
        String now = now();
        for (BasePojo pojo : pojoList) {
            if (pojo instanceof AuditableParamPojo) {
                ((AuditableParamPojo) pojo).setModifier(user);
                ((AuditableParamPojo) pojo).setModifyDate(now);
            }
        }
        dao.updateById(pojoList);
        return ReturnInfoGenerator.getUpdateOKStr(menuId);
    }

    public String updateById(BasePojo pojo) {
        List<BasePojo> list = new ArrayList<BasePojo>();
        list.add(pojo);
        return updateById(list);
    }

    public String deleteById(List<BasePojo> pojoList) {
        dao.deleteById(pojoList);
        return ReturnInfoGenerator.getDeleteOKStr(menuId);
    }

    public String deleteById(BasePojo pojo) {
        List<BasePojo> list = new ArrayList<BasePojo>();
        list.add(pojo);
        return deleteById(list);
    }

    /**
     * Keeps deleted rows in the recycle table the DAO's builder names (one row a pojo, its mapped
     * properties as the columns); returns "" or, with no recycle table, does nothing.
     */
    public String saveDelRecord(List<BasePojo> pojoList) {
        String table = dao.getSqlbuilder().getRecycleTableName(dao.getDbNameResolver());
        if (table == null || table.trim().length() == 0 || pojoList == null || pojoList.isEmpty()) return "";
        java.sql.Connection conn = dao.loadNewConnection();
        try {
            for (BasePojo pojo : pojoList) {
                StringBuffer cols = new StringBuffer();
                StringBuffer marks = new StringBuffer();
                List<Object> values = new ArrayList<Object>();
                for (java.beans.PropertyDescriptor p : dao.getPropertyDescriptors(pojo)) {
                    if (p.getReadMethod() == null || p.getWriteMethod() == null) continue;
                    String col = dao.getColumnName(p.getName());
                    if (col.length() == 0) continue;
                    Object v = p.getReadMethod().invoke(pojo);
                    if (v instanceof Date) v = new java.sql.Timestamp(((Date) v).getTime());
                    else if (v != null && !(v instanceof String) && !(v instanceof Number)) continue;
                    cols.append(cols.length() > 0 ? "," : "").append(col);
                    marks.append(marks.length() > 0 ? "," : "").append("?");
                    values.add(v);
                }
                java.sql.PreparedStatement ps = conn.prepareStatement("INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ")");
                try {
                    for (int i = 0; i < values.size(); i++) ps.setObject(i + 1, values.get(i));
                    ps.executeUpdate();
                } finally {
                    dao.closeStatementFinal(ps);
                }
            }
            if (!conn.getAutoCommit()) conn.commit();
            return "";
        } catch (Exception e) {
            throw new com.brabelor.framework.api.exception.DataAccessException("保存回收站数据失败：" + e.getMessage(), e);
        } finally {
            dao.releaseConnection(conn);
        }
    }

    /** The text returned for a finished delete. */
    protected String getDelInfo(String retInfo) {
        return ReturnInfoGenerator.getDeleteOKStr(menuId);
    }

    public String auditById(List<BasePojo> pojoList) {
        dao.auditById(pojoList, 1);
        return ReturnInfoGenerator.getOperOKStr(com.brabelor.framework.api.mvc.MvcConstant._CodeCheckOK, "审核", menuId);
    }

    public String unAuditById(List<BasePojo> pojoList) {
        dao.auditById(pojoList, 0);
        return ReturnInfoGenerator.getOperOKStr(com.brabelor.framework.api.mvc.MvcConstant._CodeUnCheckOK, "反审核", menuId);
    }

    /**
     * The business step a finished review flow approved: the operation (audit, unaudit or delete) run by this
     * service on the records of the comma-separated ids.
     */
    public void doOperationAfterCheckProcess(String ids, String operation) {
        List<BasePojo> records = new ArrayList<BasePojo>();
        for (String id : ids.split(",")) {
            BasePojo record = new BasePojo();
            record.setId(id.trim());
            records.add(record);
        }
        if (com.brabelor.framework.api.mvc.MvcConstant._OPER_AUDIT.equalsIgnoreCase(operation)) {
            auditById(records);
        } else if (com.brabelor.framework.api.mvc.MvcConstant._OPER_UNAUDIT.equalsIgnoreCase(operation)) {
            unAuditById(records);
        } else if (com.brabelor.framework.api.mvc.MvcConstant._OPER_DELETE.equalsIgnoreCase(operation)) {
            deleteById(records);
        } else {
            throw new ServiceException("复核后的操作不支持：" + operation);
        }
    }

    public List<BasePojo> query(HashMap<String, Object> paraMap, Class<?> clazz) {
        return dao.queryByCondition(paraMap, clazz);
    }

    public List<BasePojo> query(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
        return page == null ? dao.queryByCondition(paraMap, clazz) : dao.queryByConditionPage(paraMap, page, clazz);
    }

    public List<BasePojo> queryListByCondition(HashMap<String, Object> paraMap) {
        return dao.queryByCondition(paraMap, pojoClass(paraMap));
    }

    protected int queryCount(HashMap<String, Object> paraMap) {
        return dao.queryCount(paraMap);
    }

    public String queryDataTotal(HashMap<String, Object> paraMap) {
        return String.valueOf(queryCount(paraMap));
    }

    /** The organisation filter of the user on the menu: the stand-in keeps no organisation rights, so it restricts nothing. */
    public com.brabelor.framework.api.common.co.AuthOrgFilter getAuthOrgFilter(String menuId) {
        return new com.brabelor.framework.api.common.co.AuthOrgFilter();
    }

    public PageInation getDefaultPageInation() {
        PageInation page = new PageInation();
        page.setCurrPage(1);
        page.setPageSize(Integer.MAX_VALUE);
        return page;
    }

    /** One page of the rows the condition selects, with heads, page and display texts. */
    public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
        QueryRes res = new QueryRes();
        Class<?> clazz = pojoClass(paraMap);
        List<BasePojo> list = page == null ? dao.queryByCondition(paraMap, clazz) : dao.queryByConditionPage(paraMap, page, clazz);
        int total = page == null ? list.size() : queryCount(paraMap);
        fillResultObject(res, list, total, page, menuId);
        return res;
    }

    public QueryRes queryByCondition(HashMap<String, Object> paraMap) {
        return queryByCondition(paraMap, null);
    }

    /** Puts rows, list heads of the menu, page and display texts into the result. */
    protected void fillResultObject(QueryRes queryRes, List<BasePojo> dataList, int countAll, PageInation page, String menuId) {
        queryRes.setMenuId(menuId);
        queryRes.setDataList(dataList == null ? new ArrayList<BasePojo>() : dataList);
        if (page != null) {
            page.setTotalNum(countAll > 0 ? countAll : queryRes.getDataList().size());
            queryRes.setPage(page);
        }
        List<HeadKey> heads = (bundleContext != null && bundleContext.getAppCode() != null
                ? YssContextFactory.getInstance().getAppContext(bundleContext.getAppCode())
                : com.brabelor.framework.api.context.AppContext.getInstance()).getListHeadMap(menuId).getHeadKeyList();
        queryRes.setHeadKeyList(heads);
        setShowConvertAssemble(queryRes);
        queryRes.setOperRes("Success");
    }

    /** For each head with a data service, the display texts of the rows' values, by service id. */
    protected void setShowConvertAssemble(QueryRes queryRes) {
        if (queryRes.getHeadKeyList() == null) return;
        for (HeadKey head : queryRes.getHeadKeyList()) {
            String serviceId = head.getServiceId();
            if (serviceId == null || serviceId.length() == 0 || queryRes.getShowConvertAssemble().containsKey(serviceId)) continue;
            List<String> keys = new ArrayList<String>();
            for (BasePojo pojo : queryRes.getDataList()) {
                for (Object v : pojo.getKeyConvertMap().values()) if (!keys.contains(String.valueOf(v))) keys.add(String.valueOf(v));
            }
            try {
                Object svc = YssServiceFactory.getInstance().createService(serviceId);
                if (svc instanceof IKeyConvertDataService) {
                    queryRes.getShowConvertAssemble().put(serviceId, ((IKeyConvertDataService) svc).getKeyConvertMap(keys));
                }
            } catch (RuntimeException e) {
                logger.warn("显示转换服务[" + serviceId + "]不可用：" + e.getMessage());
            }
        }
    }

    /** The context of the current caller (user, log info). */
    protected com.brabelor.framework.api.context.Context context = com.brabelor.framework.api.context.AppContext.getInstance();

    /** Updates one record by its id. */
    public String update(BasePojo pojo) { return updateById(pojo); }
}
