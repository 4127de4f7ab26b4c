/*
 * Inserts a bean into the table the SQL builder names, building the column list from the bean's
 * properties at run time. IEffectivable beans first pass through AutoDateProc; then the property
 * descriptors are scanned twice with the same filter, once to list columns and placeholders and
 * once to bind values in that order. The caller supplies the connection, and only the statement is
 * closed here.
 */
package com.brabelor.uco.transfer.unifypay.para.tempports.dao;

import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.IEffectivable;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidDataException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.AutoDateProc;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.SysUtil;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * 
 * 组合持久层
 *
 */
public class TempPortDao extends GeneralDao {
    /**
     * sqlbuilder
     */
    private TempPortSqlBuilder sqlbuilder;

    /**
     * 构造方法
     * @param pool DbPool
     * @param sqlBuilder SQLBuilder
     */
    public TempPortDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
        // The builder must be a TempPortSqlBuilder, which supplies the table name; any other
        // SQLBuilder fails this cast.
        this.sqlbuilder = (TempPortSqlBuilder) sqlBuilder;
    }

    /**
     * 重写保存方法
     * @param baseBean T
     * @param conn Connection
     * @throws DataAccessException 数据访问异常
     * @return String
     */
    @Override
    public <T extends BaseBean> String insert(T baseBean, Connection conn)
            throws DataAccessException {
        // Never reassigned, so a successful insert returns an empty string.
        String ciden = "";
        PreparedStatement pstmt = null;
        try {
            // For IEffectivable beans, effectiveData runs with the Add check group before the
            // property scan, so any field it changes goes into the insert; the processor is kept
            // in the inherited autDateProc field.
            if (baseBean instanceof IEffectivable) {
                autDateProc =
                        new AutoDateProc(dbNameResolver, this.sqlbuilder,
                                conn);
                autDateProc.effectiveData(
                        (ParamPojo) baseBean,
                        CheckFuncGroup.Add.toString());
            }

            PropertyDescriptor[] proDescriptors =
                    getPropertyDescriptors(baseBean);
            StringBuffer fieldNames = new StringBuffer();
            StringBuffer wildcards = new StringBuffer();

            logger.debug("==============================\r\nPropertyName : ");
            for (PropertyDescriptor prop : proDescriptors) {
                // A property is skipped when isAppendEffectDate rejects it, when Class can be
                // assigned to its type (the getClass property, or an Object-typed one), when it is
                // named id, when its type is not a base type, or when it is primeKey.
                if (!DaoAssistance.isAppendEffectDate(baseBean, prop.getName())
                        || prop.getPropertyType().isAssignableFrom(Class.class)
                        || "id".equals(prop.getName())) {
                    continue;
                }
                if (!SysUtil.isBaseType(prop.getPropertyType())) {
                    continue;
                }
                if ("primeKey".equals(prop.getName())) {
                    continue;
                }
                // Each kept property adds its column and a placeholder, each followed by a comma
                // that the substring calls below drop.
                this.buildFieldByComma(fieldNames, prop, baseBean);
                this.buildWildcardsByComma(wildcards, prop, baseBean);
            }

            logger.debug("==============================");

            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("insert into ")
                    .append(this.sqlbuilder.getTableName(dbNameResolver));
            // An empty placeholder list means no property passed the filter; that case throws
            // InvalidDataException instead of running an insert with no columns.
            if (wildcards.length() > 0) {
                sqlBuffer.append(" (")
                        .append(fieldNames.substring(
                                0,
                                fieldNames.length() - 1))
                        .append(")");
                sqlBuffer.append(" values ").append(" (")
                        .append(wildcards.substring(0,
                                wildcards.length() - 1))
                        .append(")");                

                pstmt = conn.prepareStatement(sqlBuffer.toString());
                logger.debug(new StringBuilder("Executing Sql : \r\n").append(sqlBuffer.toString()).append("\r\n")
                        .append("==============================").append("\r\n").append("Property Value Set : ")
                        .toString());
                int index = 1;

                for (int i = 0; i < proDescriptors.length; i++) {
                    PropertyDescriptor prop = proDescriptors[i];
                    // This test must match the first loop's filter, in the same property order, or
                    // values bind to the wrong columns. Example: properties a, id, b, primeKey
                    // give columns a,b, and binding uses index 1 for a and 2 for b.
                    if (DaoAssistance.isAppendEffectDate(baseBean,
                            prop.getName())
                            && !prop.getPropertyType().isAssignableFrom(
                                    Class.class)
                            && !"id".equals(prop.getName())
                            && SysUtil.isBaseType(prop.getPropertyType())) {
                        if ("primeKey".equals(prop.getName())) {
                            continue;
                        }
                        // The value setFieldsValue returns becomes the parameter index for the
                        // next property.
                        index = this.setFieldsValue(prop,
                                baseBean,
                                index,
                                pstmt);
                    }
                }
                logger.debug("==============================");
                pstmt.executeUpdate();
            } else {
                throw new InvalidDataException(
                        baseBean.getClass().toString() + "的实例没有属性值");
            }
        } catch (Exception ex) {
            // Exceptions of the YssRuntimeException type are rethrown unwrapped; anything else is
            // logged and wrapped in a DataAccessException carrying its message.
            if (ex instanceof YssRuntimeException) {
                throw (DataAccessException) ex;
            } else {
                logger.log(new StringBuilder("保存失败：").append(ex.getMessage())
                        .toString());
                throw new DataAccessException(new StringBuilder("插入失败：")
                        .append(ex.getMessage()).toString(), ex);
            }
        } finally {
            // Only the statement is closed; the connection belongs to the caller, which stays
            // responsible for releasing it.
            closeStatementFinal(pstmt);
        }
        return ciden;

    }

}
