/*
 * Keeps database connection settings in a dblink.xml file under the "global" file store path and
 * serves lookups, paged queries, inserts, updates, deletes and audit changes against that file
 * instead of a table. When the file is absent at construction, it is first filled from table
 * t_di_db_cfg over a pooled connection. After that, every method works on the child elements of
 * the root node held by one shared XmlProcessor, and each change is followed by saveXmlFile. A
 * link found by connection code or mark can be opened as a plain JDBC connection whose driver and
 * URL depend on the database type. Inserts, updates and deletes treat C_CONN_CODE as a unique key,
 * while updates and audits locate records by the numeric C_IDEN.
 */
package com.brabelor.uco.monitor.support.db;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.common.co.IEffectivable;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.file.XmlProcessor;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * All reads and writes go through xmlProcessor, which the constructor sets in both branches, so
 * any method is usable as soon as construction returns.
 */
public class DbLinkDao extends GeneralDao {

    /**
     * Holds the same builder passed to super, cast so that setToPojo and auditById can map
     * property names to column names; passing any other builder type fails here with
     * ClassCastException.
     */
    private DbLinkSqlBuilder sqlbuilder = null;

    /**
     * The single in-memory document shared by every method; changes reach disk only when a method
     * calls saveXmlFile.
     */
    private XmlProcessor xmlProcessor = null;

    public DbLinkDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
        this.sqlbuilder = (DbLinkSqlBuilder) sqlBuilder;
        FileStorePathUtil fileUtil = new FileStorePathUtil("global");
        String path = fileUtil.getFilePath();
        File dbLinkFile = new File(path + "/dblink.xml");
        // Seeding happens only when the file is missing; an existing file is loaded as it is and
        // is not compared with the table again.
        if (!dbLinkFile.exists()) {
            // The processor is bound to the target path before loading because loadToXml adds
            // nodes to its root and saves through it.
            this.xmlProcessor = new XmlProcessor(dbLinkFile.getAbsolutePath());
            loadToXml(xmlProcessor);
        } else {
            xmlProcessor = new XmlProcessor(dbLinkFile.getAbsolutePath());
        }
    }

    // 从数据库表读取连接配置并写入XML文件
    private void loadToXml(XmlProcessor xmlProcessor) {
        ResultSet rs = null;
        PreparedStatement pst = null;
        Connection conn = null;
        // Each row becomes one Dblink element whose attributes are the row's columns read as
        // strings; an empty table still yields a saved file with only the root.
        String sql = "select * from t_di_db_cfg";
        try {
            conn = loadNewConnection();
            pst = conn.prepareStatement(sql);
            rs = pst.executeQuery();
            Element element = null;
            while (rs.next()) {
                element = xmlProcessor.addNode(xmlProcessor.getRootNode(), "Dblink", null);
                xmlProcessor.addAttr(element, "C_IDEN", rs.getString("C_IDEN"));
                xmlProcessor.addAttr(element, "C_CONN_NAME", rs.getString("C_CONN_NAME"));
                xmlProcessor.addAttr(element, "C_CONN_CODE", rs.getString("C_CONN_CODE"));
                xmlProcessor.addAttr(element, "C_DB_NAME", rs.getString("C_DB_NAME"));
                xmlProcessor.addAttr(element, "C_DB_TYPE", rs.getString("C_DB_TYPE"));
                xmlProcessor.addAttr(element, "C_IP", rs.getString("C_IP"));
                xmlProcessor.addAttr(element, "C_PORT", rs.getString("C_PORT"));
                xmlProcessor.addAttr(element, "C_USER", rs.getString("C_USER"));
                xmlProcessor.addAttr(element, "C_PWD", rs.getString("C_PWD"));
                xmlProcessor.addAttr(element, "N_CHECK_STATE", rs.getString("N_CHECK_STATE"));
                xmlProcessor.addAttr(element, "C_UPDATE_BY", rs.getString("C_UPDATE_BY"));
                xmlProcessor.addAttr(element, "C_UPDATE_TIME", rs.getString("C_UPDATE_TIME"));
                xmlProcessor.addAttr(element, "C_CHECK_BY", rs.getString("C_CHECK_BY"));
                xmlProcessor.addAttr(element, "C_CHECK_TIME", rs.getString("C_CHECK_TIME"));
                xmlProcessor.addAttr(element, "C_DB_MARK", rs.getString("C_DB_MARK"));
                xmlProcessor.addAttr(element, "C_DV_LINK_TYPE", rs.getString("C_DV_LINK_TYPE"));
            }
            // The file is written once, after every row is added; an exception before this point
            // skips the save and surfaces as DataAccessException.
            xmlProcessor.saveXmlFile();
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            // Result set, statement and connection are closed in that order whether the load
            // succeeded or failed.
            closeResultSetFinal(rs);
            closeStatementFinal(pst);
            releaseConnection(conn);
        }
    }

    /**
     * 按连接代码查找连接配置
     * 
     * @param c_CONN_CODE
     *            连接代码
     * @return 找到的连接配置，未找到时为null
     */
    public DbLink getLink(String c_CONN_CODE) throws DataAccessException {
        DbLink dbLink = null;
        // A null code returns null without scanning; the match is exact and case-sensitive, and
        // the first matching element wins if the file holds duplicates.
        if (c_CONN_CODE != null) {
            List<Element> list = xmlProcessor.getRootNode().elements();
            for (Element element : list) {
                Attribute att = null;
                if ((att = element.attribute("C_CONN_CODE")) != null
                        && c_CONN_CODE.equals(att.getText())) {
                    dbLink = setDblink(element);
                    break;
                }
            }
        }
        return dbLink;
    }

    public Connection getConnection(DbLink dbLink) throws Exception {
        Connection conn = null;
        try {
            String derverClass = "";
            String dbUrl = "";
            // A null link yields a null connection rather than an error, which is what
            // getConnection(String) returns for an unknown code.
            if (dbLink == null) {
                return null;
            }
            // The type is compared without regard to case, so "ora" and "ORA" both select the
            // Oracle driver.
            if ("ORA".equalsIgnoreCase(dbLink.getC_DB_TYPE())) {
                derverClass = "oracle.jdbc.driver.OracleDriver";
                // Unlike the type, "CLUSTER" is compared case-sensitively; any other value uses
                // the host:port:name form, e.g. host db1, port 1521, name ORCL gives
                // jdbc:oracle:thin:@db1:1521:ORCL.
                if ("CLUSTER".equals(dbLink.getC_DV_LINK_TYPE())) {
                    dbUrl = "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST="
                            + dbLink.getC_IP()
                            + ")(PORT = "
                            + dbLink.getC_PORT()
                            + ")))"
                            + "(CONNECT_DATA=(SERVICE_NAME="
                            + dbLink.getC_DB_NAME() + ")))";
                } else {
                    dbUrl = "jdbc:oracle:thin:@" + dbLink.getC_IP() + ":" + dbLink.getC_PORT() + ":"
                            + dbLink.getC_DB_NAME();
                }
            } else if ("DB2".equalsIgnoreCase(dbLink.getC_DB_TYPE())) {
                derverClass = "com.ibm.db2.jcc.DB2Driver";
                dbUrl = "jdbc:db2://" + dbLink.getC_IP() + ":" + dbLink.getC_PORT() + "/"
                        + dbLink.getC_DB_NAME();
            } else if ("MSSQL".equalsIgnoreCase(dbLink.getC_DB_TYPE())) {
                derverClass = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
                dbUrl = "jdbc:sqlserver://" + dbLink.getC_IP() + ":" + dbLink.getC_PORT()
                        + ";DatabaseName=" + dbLink.getC_DB_NAME();
            } else if ("MSSQL2000".equalsIgnoreCase(dbLink.getC_DB_TYPE())) {
                derverClass = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
                dbUrl = "jdbc:microsoft:sqlserver://" + dbLink.getC_IP() + ":" + dbLink.getC_PORT()
                        + ";DatabaseName=" + dbLink.getC_DB_NAME();
            } else {
                // An unrecognised type returns null without loading a driver or raising an error.
                return conn;
            }
            // Loading the class registers the driver with DriverManager; if the driver jar is not
            // on the classpath, the ClassNotFoundException is logged and rethrown.
            Class.forName(derverClass);
            conn = DriverManager.getConnection(dbUrl, dbLink.getC_USER(), dbLink.getC_PWD());
        } catch (Exception e) {
            // Every failure is logged with its stack trace and rethrown unchanged, so callers see
            // the original exception type.
            logger.error(e.getMessage(), e);
            throw e;
        }
        return conn;
    }

    public Connection getConnection(String c_CONN_CODE) throws Exception {
        // Returns null when the code is null or matches no element, because getLink then returns
        // null.
        DbLink dbLink = getLink(c_CONN_CODE);
        return getConnection(dbLink);
    }

    public List<DbLink> selectAll() {
        // Converts every child of the root in document order, whatever its element name;
        // attributes that are missing become empty strings.
        List<DbLink> list = new ArrayList<DbLink>();
        List<Element> nodeList = xmlProcessor.getRootNode().elements();
        for (Element element : nodeList) {
            DbLink dbLink = setDblink(element);
            list.add(dbLink);
        }
        return list;
    }

    public DbLink getLinkByDBMark(String dbMark) {
        DbLink dbLink = null;
        List<Element> elementList = xmlProcessor.getRootNode().elements();
        // Exact, case-sensitive match on C_DB_MARK; the first matching element is returned and
        // null input returns null.
        if (dbMark != null) {
            for (Element element : elementList) {
                Attribute att = null;
                if ((att = element.attribute("C_DB_MARK")) != null && dbMark.equals(att.getText())) {
                    dbLink = setDblink(element);
                    break;
                }
            }
        }
        return dbLink;
    }

    public List<DbLink> getLinksLikeDBMark(String dbMark) {
        List<DbLink> list = new ArrayList<DbLink>();
        DbLink dbLink = null;
        if (dbMark != null) {
            List<Element> elementList = xmlProcessor.getRootNode().elements();
            for (Element element : elementList) {
                Attribute att = null;
                // Case-insensitive prefix match, e.g. query "TA" matches mark "ta_prod"; an empty
                // query matches every element that has a C_DB_MARK attribute.
                if ((att = element.attribute("C_DB_MARK")) != null
                        && att.getText().toUpperCase().startsWith(dbMark.toUpperCase())) {
                    dbLink = setDblink(element);
                    list.add(dbLink);
                }
            }
        }
        return list;
    }

    /**
     * Copies eleven attributes only; N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY and
     * C_CHECK_TIME are not mapped, so links returned by lookups carry no audit data.
     */
    private DbLink setDblink(Element element) {
        DbLink dbLink = new DbLink();
        dbLink.setId(getAttribute(element, "C_IDEN"));
        dbLink.setC_CONN_NAME(getAttribute(element, "C_CONN_NAME"));
        dbLink.setC_DB_NAME(getAttribute(element, "C_DB_NAME"));
        dbLink.setC_CONN_CODE(getAttribute(element, "C_CONN_CODE"));
        dbLink.setC_DB_TYPE(getAttribute(element, "C_DB_TYPE"));
        dbLink.setC_PORT(getAttribute(element, "C_PORT"));
        dbLink.setC_IP(getAttribute(element, "C_IP"));
        dbLink.setC_USER(getAttribute(element, "C_USER"));
        dbLink.setC_PWD(getAttribute(element, "C_PWD"));
        dbLink.setC_DB_MARK(getAttribute(element, "C_DB_MARK"));
        dbLink.setC_DV_LINK_TYPE(getAttribute(element, "C_DV_LINK_TYPE"));
        return dbLink;
    }

    private String getAttribute(Element element, String attName) {
        // A missing attribute yields an empty string rather than null.
        return element.attribute(attName) != null ? element.attribute(attName).getText() : "";
    }

    public int queryByConditionCount(HashMap<String, Object> paraMap) {
        // paraMap is ignored; the count is every element in the file, matching
        // queryByConditionPage, which applies no filter either.
        return xmlProcessor.getRootNode().elements().size();
    }

    public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page,
            Class<?> clazz) {
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        BasePojo pojo = null;
        int begin = 0;
        int end = 100;
        int pageSize = 0;
        pageSize = page.getPageSize();
        // begin and end are 1-based and inclusive: page 2 with size 10 gives begin 11, and with 25
        // elements end is min(25, 20) = 20; page 3 gives 21 to min(25, 30) = 25; a page past the
        // end gives begin > end and an empty list.
        begin = (page.getCurrPage() - 1) * pageSize + 1;
        List<Element> dbLinkList = xmlProcessor.getRootNode().elements();
        end =
                dbLinkList.size() < page.getCurrPage() * pageSize ? dbLinkList.size() : page
                        .getCurrPage() * pageSize;
        for (int i = begin; i <= end; i++) {
            pojo = null;
            try {
                // i - 1 converts the 1-based position back to the list index.
                pojo = setToPojo(dbLinkList.get(i - 1), clazz);
            } catch (Exception e) {
                throw new DataAccessException(e.getMessage(), e);
            }
            if (pojo != null) {
                PropertyDescriptor[] pros = PojoUtils.getPropertyDescriptors(pojo);
                // Each pojo goes through the base class getConvertKey with its property
                // descriptors before it is added, the same way as in queryByCondition.
                this.getConvertKey(pros, pojo);
                pojoList.add(pojo);
            }
        }
        return pojoList;
    }

    private BasePojo setToPojo(Element element, Class<?> pojoClass) throws Exception {
        // clazz must be a BasePojo type with an accessible no-argument constructor; otherwise
        // instantiation or the cast throws, and callers wrap that as DataAccessException.
        BasePojo pojo = (BasePojo) pojoClass.newInstance();
        // 取得读写方法数组
        PropertyDescriptor[] props = PojoUtils.getPropertyDescriptors(pojo);
        PropertyDescriptor prop = null;
        String name = "";
        Object resValue = null;

        for (int i = 0; i < props.length; i++) {
            prop = props[i];
            // Properties that DaoAssistance.isSetValue rejects are never written.
            if (false == DaoAssistance.isSetValue(prop))
                continue;
            name = prop.getName();
            // 当非有效性 pojo时，直接过滤 "startUseDate"和"endUseDate"字段
            if (false == (pojo instanceof IEffectivable)
                    && ("startUseDate".equals(name) || "endUseDate".equals(name)))
                continue;

            String columnName = "";
            // 如果pojo中的字段没有在xml中定义,则无需进行设值
            try {
                // The column name resolved by the builder is used directly as the XML attribute
                // name; any lookup failure leaves it empty, so that property is skipped rather
                // than failing the whole conversion.
                columnName = sqlbuilder.getColumnNameByProperty(this.dbNameResolver, name);
            } catch (Exception e) {
            }
            if ("".equals(columnName))
                continue;
            try {
                // An attribute absent from the element gives an empty string, which is still
                // passed to conversion and the setter.
                resValue = getAttribute(element, columnName);
            } catch (Exception e) {
                throw new Exception(e.getMessage() + " : " + columnName);
            }
            if (resValue == null)
                continue;

            // 将查询出的数据类型与pojo要求类型进行兼容性转换
            resValue = DaoAssistance.resultSetValueConvert(resValue, prop);

            try {
                // Setter failures are rethrown with the column name appended, so the message
                // identifies the attribute that could not be applied.
                prop.getWriteMethod().invoke(pojo, resValue);
            } catch (Exception e) {
                throw new Exception(e.getMessage() + " : " + columnName);
            }
        }
        return pojo;
    }

    /**
     * 插入一条或多条记录
     * 
     * @param list
     *            Dblink数据实例List
     * @return ID主键值
     * 
     */
    public <T extends BaseBean> List<String> insert(List<T> list) throws DataAccessException {
        List<String> cidenList = new ArrayList<String>();
        String ciden = "";
        if (list == null) {
            throw new InvalidParametersException("list数据不能为空");
        }
        // Each bean gets a fresh id because insertToXML receives a null id; processing stops at
        // the first failure, and earlier beans stay saved.
        for (T pojo : list) {
            if (pojo instanceof ParamPojo) {
                ((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            }
            try {
                ciden = insertToXML(pojo, null);
            } catch (IllegalArgumentException e) {
                throw new DataAccessException("插入失败：" + e.getMessage(), e);
            }
            cidenList.add(ciden);
        }
        return cidenList;
    }

    /**
     * Returns the largest numeric C_IDEN plus one, e.g. ids 1, 4 and 7 give "8" and an empty file
     * gives "1"; gaps are never reused, and a non-numeric id throws NumberFormatException.
     */
    private String findMaxC_IDEN() {
        List<Element> elements = xmlProcessor.getRootNode().elements();
        int max = 0;
        for (Element element : elements) {
            Attribute att = element.attribute("C_IDEN");
            if (att != null) {
                String str = att.getText();
                int temp = Integer.parseInt(str);
                if (temp > max) {
                    max = temp;
                }
            }
        }
        max = max + 1;
        return String.valueOf(max);
    }

    /**
     * Exact, case-sensitive comparison of C_CONN_CODE; a bean with a null code never equals any
     * attribute text and so counts as unique.
     */
    private boolean isUnique(DbLink dbLink) {
        boolean flag = true;
        List<Element> elements = xmlProcessor.getRootNode().elements();
        for (Element element : elements) {
            Attribute att = element.attribute("C_CONN_CODE");
            if (att != null && att.getText().equals(dbLink.getC_CONN_CODE())) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public <T extends BaseBean> String insertToXML(T baseBean, String id) {
        String ciden = "";
        DbLink dbLink = (DbLink) baseBean;
        // Uniqueness is checked before the node is added, so a rejected insert leaves the document
        // untouched.
        if (!isUnique(dbLink)) {
            throw new DataAccessException("插入失败：连接代码重复");
        }
        Element element = xmlProcessor.addNode(xmlProcessor.getRootNode(), "Dblink", null);
        // ID主键值
        String C_IDEN = dbLink.getId();
        // 未传入id时，取XML中最大的C_IDEN加一作为新id
        if (id == null || "".equals(id)) {
            C_IDEN = this.findMaxC_IDEN();
        }
        xmlProcessor.addAttr(element, "C_IDEN", C_IDEN);
        // Only the name, modify date and audit date are defaulted to an empty string when null;
        // the other fields are passed to addAttr as the bean holds them.
        xmlProcessor.addAttr(element, "C_CONN_NAME", dbLink.getC_CONN_NAME() == null ? ""
                : dbLink.getC_CONN_NAME());
        xmlProcessor.addAttr(element, "C_CONN_CODE", dbLink.getC_CONN_CODE());
        xmlProcessor.addAttr(element, "C_DB_NAME", dbLink.getC_DB_NAME());
        xmlProcessor.addAttr(element, "C_DB_TYPE", dbLink.getC_DB_TYPE());
        xmlProcessor.addAttr(element, "C_IP", dbLink.getC_IP());
        xmlProcessor.addAttr(element, "C_PORT", dbLink.getC_PORT());
        xmlProcessor.addAttr(element, "C_USER", dbLink.getC_USER());
        xmlProcessor.addAttr(element, "C_PWD", dbLink.getC_PWD());
        // The audit state is stored as text, e.g. 1 becomes "1".
        xmlProcessor.addAttr(element, "N_CHECK_STATE", String.valueOf(dbLink.getAuditState()));
        xmlProcessor.addAttr(element, "C_UPDATE_BY", dbLink.getModifier());
        xmlProcessor.addAttr(element, "C_UPDATE_TIME",
                dbLink.getModifyDate() == null ? "" : dbLink.getModifyDate());
        xmlProcessor.addAttr(element, "C_CHECK_BY", dbLink.getOperator());
        xmlProcessor.addAttr(element, "C_CHECK_TIME",
                dbLink.getAuditDate() == null ? "" : dbLink.getAuditDate());
        xmlProcessor.addAttr(element, "C_DB_MARK", dbLink.getC_DB_MARK());
        xmlProcessor.addAttr(element, "C_DV_LINK_TYPE", dbLink.getC_DV_LINK_TYPE());
        xmlProcessor.saveXmlFile();
        return C_IDEN;
    }

    /**
     * 根据连接代码删除一条或多条记录
     * 
     * @param <T>
     * 
     * @param pojoList
     *            Dblink数据实例List
     */
    public <T extends BasePojo> void deleteById(List<T> pojoList) throws DataAccessException {
        // An empty list is rejected here, whereas insert accepts an empty list and returns an
        // empty result.
        if (pojoList == null || pojoList.size() == 0) {
            throw new InvalidParametersException("baseBean数据实例不能为空");
        }
        for (int i = 0; i < pojoList.size(); i++) {
            DbLink dbLink = (DbLink) pojoList.get(i);
            List<Element> elements = xmlProcessor.getRootNode().elements();
            // Records are matched by connection code, not id; for each pojo at most one element is
            // removed and saved, and codes that match nothing are ignored.
            for (Element element : elements) {
                Attribute att = element.attribute("C_CONN_CODE");
                if (att != null && att.getText().equals(dbLink.getC_CONN_CODE())) {
                    xmlProcessor.deleteNode(element);

                    xmlProcessor.saveXmlFile();
                    break;
                }
            }
        }
    }

    /**
     * 根据主键修改一条或多条记录
     * 
     * @param <T>
     * @param pojoList
     *            Dblink数据实例List
     */
    public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
        if (pojoList == null) {
            throw new InvalidParametersException("list数据不能为空");
        }
        DbLink dbLink = null;
        for (T pojo : pojoList) {
            dbLink = (DbLink) pojo;
            // The modify date is stamped here, and updateToXml stamps it again just before
            // reinserting.
            dbLink.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            this.updateToXml(dbLink);
        }
    }

    // 先删除,后插入
    private void updateToXml(DbLink dbLink) {
        String id = dbLink.getId();
        try {
            List<Element> elements = xmlProcessor.getRootNode().elements();
            boolean found = false;
            for (Element element : elements) {
                Attribute att = element.attribute("C_IDEN");
                // The record is located by C_IDEN; before anything is deleted, every other element
                // is checked for the new code, so keeping a link's own code is allowed but taking
                // another link's code is rejected.
                if (att != null && att.getText().equals(id)) {
                    for (Element other : elements) {
                        Attribute code = other.attribute("C_CONN_CODE");
                        if (other != element && code != null
                                && code.getText().equals(dbLink.getC_CONN_CODE())) {
                            throw new DataAccessException("插入失败：连接代码重复");
                        }
                    }
                    // The old element is removed and saved, then re-added by insertToXML, so an
                    // updated link moves to the end of the document and its position in paged
                    // results changes.
                    xmlProcessor.deleteNode(element);
                    xmlProcessor.saveXmlFile();
                    found = true;
                    break;
                }
            }
            // 未找到对应记录时不做任何修改
            if (!found) {
                // An id that matches no element leaves the file unchanged and raises no error.
                return;
            }
            if (isUnique(dbLink)) {
                dbLink.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                // The original id is passed so insertToXML keeps the bean's id instead of
                // generating a new one.
                this.insertToXML(dbLink, id);
            } else {
                throw new DataAccessException("插入失败：连接代码重复");
            }
        } catch (Exception ex) {
            // Every failure, including the duplicate-code errors above, is wrapped again with the
            // update prefix, so the message nests both texts.
            throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
        }
    }

    public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz) {
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        BasePojo pojo = null;
        List<Element> dbLinkList = xmlProcessor.getRootNode().elements();
        // paraMap is ignored; every element in the file is converted to clazz in document order.
        for (Element element : dbLinkList) {
            pojo = null;
            try {
                pojo = setToPojo(element, clazz);
            } catch (Exception e) {
                throw new DataAccessException("查询失败：" + e.getMessage(), e);
            }
            if (pojo != null) {
                PropertyDescriptor[] pros = PojoUtils.getPropertyDescriptors(pojo);
                this.getConvertKey(pros, pojo);
                pojoList.add(pojo);
            }
        }
        return pojoList;
    }

    public void auditById(List<BasePojo> pojoList, int auditState) throws DataAccessException {
        // Column names are resolved once and used as attribute names; each must already exist on
        // the matched element, because attribute() returns null otherwise.
        String auditStateName =
                sqlbuilder.getColumnNameByProperty(this.dbNameResolver, "auditState");
        String operatorName = sqlbuilder.getColumnNameByProperty(this.dbNameResolver, "operator");
        String auditDateName = sqlbuilder.getColumnNameByProperty(this.dbNameResolver, "auditDate");
        for (BasePojo pojo : pojoList) {
            // Each pojo must be an AuditableParamPojo, and its audit date is stamped on the pojo
            // itself, so the caller sees the same value that is written.
            AuditableParamPojo auditPojo = (AuditableParamPojo) pojo;
            auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            List<Element> elements = xmlProcessor.getRootNode().elements();
            for (Element element : elements) {
                Attribute att = element.attribute("C_IDEN");
                // Records are matched by C_IDEN; the file is saved after each matched pojo, and
                // ids that match nothing are skipped silently.
                if (att != null && att.getText().equals(auditPojo.getId())) {
                    element.attribute(auditStateName).setText(String.valueOf(auditState));
                    element.attribute(operatorName).setText(auditPojo.getOperator());
                    element.attribute(auditDateName).setText(auditPojo.getAuditDate());
                    xmlProcessor.saveXmlFile();
                    break;
                }
            }
        }

    }

}
