/*
 * Looks up the fax number to use for a port and an organisation. The query has two branches joined
 * by UNION ALL: fax rows for the given port and fax rows with no port. Both branches are limited
 * to rows without a pay type whose assist code is related to the organisation. The first returned
 * row is read, and its extension, if any, is appended after the "-" separator.
 */
package com.brabelor.uco.transfer.unifypay.faxsend.dao;

import static com.brabelor.uco.transfer.unifypay.faxsend.constant.FaxConstants.EXT_SPLIT;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class FaxSendDao extends GeneralDao {

    public FaxSendDao(DbPool dbPool, SQLBuilder sqlBuilder) {
        super(dbPool, sqlBuilder);
    }

    /**
     * 查询传真号码，有分机号时以分隔符拼接在号码后
     */
    public String getFaxNo(String portCode,String orgCode) {
        // Stays empty when no row matches, so callers get "" rather than null.
        String result = "";
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try{
            conn = this.loadNewConnection();
            StringBuffer buffer = new StringBuffer();
            buffer.append(" select c_fax,c_fax_ext from t_p_bi_fax where c_port_code = ?  ");
            buffer.append(" and c_pay_type is null and c_assist_code in ( ");
            buffer.append(" select c_rela_code from t_p_bi_org_rela where c_org_code = ? ) ");
            buffer.append(" union all ");
            buffer.append(" select c_fax,c_fax_ext from t_p_bi_fax where c_port_code is null ");
            buffer.append(" and c_pay_type is null and c_assist_code in ( ");
            buffer.append(" select c_rela_code from t_p_bi_org_rela where c_org_code = ? ) ");
            
            pst = conn.prepareStatement(buffer.toString());
            // Bind order follows the placeholders: the port code, then the organisation code once
            // for each branch.
            pst.setString(1, portCode);
            pst.setString(2, orgCode);
            //传真号码既有按口岸建立的，也有组合关联建立的
            pst.setString(3, orgCode);
            rs = pst.executeQuery();
            // Only the first row is read; any further matches are ignored.
            if(rs.next()){
            	// Example: fax "12345" with extension "67" gives "12345-67"; a null or empty
            	// extension gives just "12345".
            	result = rs.getString(1)
            			+ (StringUtil.IsNullOrEmpty(rs.getString(2))?"":EXT_SPLIT + rs.getString(2));
            }
        }catch(Exception e){
            logger.log("查询传真号码异常", e);
            // Every failure is logged and rethrown as DataAccessException; the finally block
            // closes the result set, statement and connection in that order.
            throw new DataAccessException("查询传真号码异常", e);
        }finally{
            closeResultSetFinal(rs);
            closeStatementFinal(pst);
            releaseConnection(conn);
        }
        return result ;
    }

}
