// Stand-in for the maker's class com.brabelor.framework.api.mvc.AutoDateProc: fills the effective dates of IEffectivable rows (from today, open-ended) before they are added.
package com.brabelor.framework.api.mvc;

import com.brabelor.framework.api.common.co.IEffectivable;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.util.Date;

public class AutoDateProc {
    /** The end date of a row that stays effective. */
    public static final String OPEN_END = "9998-12-31";

    private final DBNameResolver dbNameResolver;
    private final SQLBuilder sqlBuilder;
    private final Connection conn;

    public AutoDateProc(DBNameResolver dbNameResolver, SQLBuilder sqlBuilder, Connection conn) {
        this.dbNameResolver = dbNameResolver;
        this.sqlBuilder = sqlBuilder;
        this.conn = conn;
    }

    /** On Add, an effective row without dates becomes effective from today with no end. */
    public void effectiveData(Object pojo, String checkGroup) throws Exception {
        if (!(pojo instanceof IEffectivable) || !"Add".equals(checkGroup)) return;
        fill(pojo, "startUseDate", DateUtil.getCurrDate());
        fill(pojo, "endUseDate", DateUtil.stringtoDate(OPEN_END, "yyyy-MM-dd"));
    }

    private static void fill(Object pojo, String property, Date value) throws Exception {
        for (PropertyDescriptor p : PojoUtils.getPropertyDescriptors(pojo)) {
            if (!property.equals(p.getName())) continue;
            Object current = p.getReadMethod().invoke(pojo);
            if (current == null || current.toString().length() == 0) {
                p.getWriteMethod().invoke(pojo, DaoAssistance.convert(value, p.getPropertyType()));
            }
        }
    }
}
