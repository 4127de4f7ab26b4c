// Stand-in for the maker's class com.brabelor.dayf.actProvider.actParams.AdmPortActParams: the accounting parameters (CO class) in force for a portfolio on a date: the portfolio's own value (V_P_AO_PARAMS) or else the platform value (T_S_DSP_PARA).
package com.brabelor.dayf.actProvider.actParams;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AdmPortActParams {
    private final String portCode;
    private final Date date;
    private Connection dbConn;
    /** Parameter code -> value. */
    public Map<String, String> actSummaryParams = new HashMap<String, String>();

    public AdmPortActParams(String portCode, Date date) {
        this.portCode = portCode;
        this.date = date;
    }

    public void setDbConn(Connection conn) {
        this.dbConn = conn;
    }

    public void initActParams() throws SQLException {
        actSummaryParams.clear();
        PreparedStatement pst = dbConn.prepareStatement(
                "SELECT C_DSP_CODE, C_DV_PLAT_VALUE FROM T_S_DSP_PARA WHERE C_DSP_CLASS = 'CO'");
        try {
            ResultSet rs = pst.executeQuery();
            while (rs.next()) actSummaryParams.put(rs.getString(1), rs.getString(2));
            rs.close();
        } finally {
            pst.close();
        }
        pst = dbConn.prepareStatement("SELECT C_DSP_CODE, C_DV_PARAMS_VALUE FROM V_P_AO_PARAMS WHERE N_CHECK_STATE = 1"
                + " AND ? BETWEEN D_BEGIN AND D_END AND C_PORT_CODE = ?");
        try {
            pst.setDate(1, new java.sql.Date(date.getTime()));
            pst.setString(2, portCode);
            ResultSet rs = pst.executeQuery();
            while (rs.next()) actSummaryParams.put(rs.getString(1), rs.getString(2));
            rs.close();
        } finally {
            pst.close();
        }
    }
}
