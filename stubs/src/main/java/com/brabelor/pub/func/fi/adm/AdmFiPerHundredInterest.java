// Stand-in for the maker's class com.brabelor.pub.func.fi.adm.AdmFiPerHundredInterest: a bond's interest per hundred on a date (table T_P_FI_PER_HUNDRED_INT: C_SEC_CODE, D_DATE, N_BEFORE_TAX_INT, N_AFTER_TAX_INT).
package com.brabelor.pub.func.fi.adm;

import com.brabelor.pub.func.fi.pojo.FiPerHundredInterestBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public final class AdmFiPerHundredInterest {
    private AdmFiPerHundredInterest() {}

    /** The row of the security on the date, or null when there is none. */
    public static FiPerHundredInterestBean getUnqiueFiHundInt(Connection conn, String secCode, Date date) throws SQLException {
        PreparedStatement pst = conn.prepareStatement("SELECT N_BEFORE_TAX_INT, N_AFTER_TAX_INT FROM T_P_FI_PER_HUNDRED_INT"
                + " WHERE C_SEC_CODE = ? AND D_DATE = ?");
        try {
            pst.setString(1, secCode);
            pst.setDate(2, new java.sql.Date(date.getTime()));
            ResultSet rs = pst.executeQuery();
            FiPerHundredInterestBean bean = null;
            if (rs.next()) {
                bean = new FiPerHundredInterestBean();
                bean.setBeforeTaxInterestDue(rs.getDouble(1));
                bean.setAfterTaxInterestDue(rs.getDouble(2));
            }
            rs.close();
            return bean;
        } finally {
            pst.close();
        }
    }
}
