/*
 * Adds a single-record save to GeneralDao: the given pojo is cast to FeeSplit and inserted, and
 * the identifier string that insert returns is passed back. Any failure is logged and rethrown as
 * DataAccessException.
 */
package com.brabelor.uco.transfer.unifypay.para.feesplit.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.transfer.unifypay.support.pojo.FeeSplit;

public class FeeSplitDao extends GeneralDao {

    public FeeSplitDao(DbPool dbPool, SQLBuilder sqlBuilder) {
        super(dbPool, sqlBuilder);
    }

    public String saveFeeSplit(BasePojo pojo) {
        String ciden = "";
        try {
            // A pojo that is not a FeeSplit throws ClassCastException here. The catch below logs
            // it and wraps it like any insert failure.
            FeeSplit feeSplit = (FeeSplit) pojo;
            ciden = super.insert(feeSplit);
        }
        catch (Exception ex) {
            logger.log(ex.getMessage());
            throw new DataAccessException("保存失败！" + ex.getMessage(), ex);
        }
        return ciden;
    }
}
