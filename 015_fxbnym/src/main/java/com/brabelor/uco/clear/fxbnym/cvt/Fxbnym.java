/*
 * Copies one day's staged FX rows into R_D_OD_FX_BNYM with portfolio codes, then checks that every
 * row there has a portfolio. doConvert hands SelPortData to CvtProcessExecutor, which returns the
 * number of inserted rows. It then calls check on the same connection. On the shared log wrapper,
 * the record's doing type becomes Warn when nothing was inserted and Doing otherwise, but a Fail
 * that is already set is kept.
 */
package com.brabelor.uco.clear.fxbnym.cvt;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseConvertModel;
import com.brabelor.uco.clear.api.control.execute.impl.CvtProcessExecutor;
import com.brabelor.uco.clear.fxbnym.cvt.config.FxbnymEnum;
import com.brabelor.uco.clear.fxbnym.cvt.process.SelPortData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Fxbnym extends BaseConvertModel {

    @Override
    public int doConvert() throws Exception {
        int rowCount = 0;
        rowCount = CvtProcessExecutor.execute(SelPortData.class, this,getLogWraper());
        // check runs before the row count is tested, so an unmatched account throws even when this
        // run inserted nothing, and the doing type stays unchanged.
        check();
        if (rowCount == 0) {
            if(getLogWraper().getRecord().getC_Doing_Type()!=BEN_RECORD.DoingType.Fail)
                getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            return 0;
        }else if(getLogWraper().getRecord().getC_Doing_Type()!=BEN_RECORD.DoingType.Fail){
            getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Doing);
        }
        return rowCount;
    }

    /**
     * 校验不在产品里面的账户信息
     *
     * @throws Exception
     */
    public String check() throws Exception {
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        String cashAccountNumber = "";
        try {
            bufSql = new StringBuffer();
            // A row whose portfolio code stayed null yields its cash account number, and a matched
            // row yields the marker 可匹配. The query has no date filter, so it covers every row in
            // the table.
            bufSql.append(" SELECT case when q.C_PORT_CODE is null then q.cash_account_number else '可匹配' end cash_account_number ");
            bufSql.append(" FROM R_D_OD_FX_BNYM Q ");
            pst = conn.prepareStatement(bufSql.toString());
            rs = pst.executeQuery();
            while (rs.next()) {
                cashAccountNumber = rs.getString("cash_account_number");
                if ("可匹配".equals(cashAccountNumber)) {
                    continue;
                }
                throw new Exception("Cash Account Number " + cashAccountNumber + " 未维护在产品账户信息，无法获取对应的组合、现金账户!");
            }
            return null;
        } catch (Exception e) {
            throw e;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
    }

    private String getResourceAsStream() throws Exception {
        return getSource(FxbnymEnum.class, "ConvertMap.xml");
    }
}
