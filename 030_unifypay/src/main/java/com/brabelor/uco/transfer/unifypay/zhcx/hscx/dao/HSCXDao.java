/*
 * Writes batches of HSCX records into T_C_CP_HSCX and reads the list of custody port codes. insert
 * picks one of two column layouts by the HSCX type, binds eleven parameters per record, runs them
 * as one JDBC batch and commits once, on a connection it opens and releases itself. getTGHCode
 * queries fund accounts on its own connection and joins the distinct port codes with commas. Both
 * methods log failures and rethrow them as DataAccessException.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.hscx.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import dzdz.bus.zl.pojo.HSCXRecordElement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class HSCXDao extends GeneralDao {
	public HSCXDao(DbPool dbPool, SQLBuilder sqlBuilder){
		super(dbPool, sqlBuilder);
	}
	public String insert(List pojoList, String hscxType){
		PreparedStatement ptmt = null;
		Connection conn = null;
		StringBuffer sqlbuf = new StringBuffer();
		
		// HSJY rows fill the booking direction, amount and summary columns; every other type fills
		// c_type, n_balance and c_prdcod in the same three placeholder positions.
		if("HSJY".equals(hscxType) ){
			sqlbuf.append(" insert into T_C_CP_HSCX (   ")
			.append(" c_iden,c_port_code,c_hscx_type,d_date,c_accnbr,c_accnam,c_accadr,c_buscod,c_busnam, ")
			.append(" c_bokdir,n_trsamt,c_summary,n_check_state,c_update_by,c_update_time,c_check_by,c_check_time) ")
			.append(" values (sequ_C_CP_HSCX.nextval,?,?,to_date(?,'YYYYMMDD'),?,?,?,?,?,?,?,?,")
			.append(" 1,'system', to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') ,'system', to_char(sysdate,'yyyy-mm-dd hh24:mi:ss')) ");
		}
		else{
			
			sqlbuf.append(" insert into T_C_CP_HSCX (   ")
			.append(" c_iden,c_port_code,c_hscx_type,d_date,c_accnbr,c_accnam,c_accadr,c_buscod,c_busnam, ")
			.append(" c_type,n_balance,c_prdcod,n_check_state,c_update_by,c_update_time,c_check_by,c_check_time) ")
			.append(" values (sequ_C_CP_HSCX.nextval,?,?,to_date(?,'YYYYMMDD'),?,?,?,?,?,?,?,?,")
			.append(" 1,'system', to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') ,'system', to_char(sysdate,'yyyy-mm-dd hh24:mi:ss')) ");
		}
		conn = this.loadNewConnection();
		try {
			// With auto-commit off, no row is committed until the single commit after
			// executeBatch.
			conn.setAutoCommit(false);
			
			ptmt = conn.prepareStatement(sqlbuf.toString(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			for (int i = 0; i < pojoList.size(); i++) {
				HSCXRecordElement pojo = (HSCXRecordElement) pojoList.get(i);
				
				// Binding order must match the column list above; the first eight positions are
				// shared by both layouts.
				int index = 1;
				ptmt.setString(index++, pojo.getC_PORT_CODE());
				ptmt.setString(index++, hscxType);
				ptmt.setString(index++, pojo.getD_DATE());
				ptmt.setString(index++, pojo.getC_ACCNBR());
				ptmt.setString(index++, pojo.getC_ACCNAM());
				ptmt.setString(index++, pojo.getC_ACCADR());
				ptmt.setString(index++, pojo.getC_BUSCOD());
				ptmt.setString(index++, pojo.getC_BUSNAM());
				
				if("HSJY".equals(hscxType) ){
					// C_BOKDIR must be non-null; "C" maps to HSJYDIR_C and any other value to
					// HSJYDIR_D.
					ptmt.setString(index++, (pojo.getC_BOKDIR().equals("C")?"HSJYDIR_C":"HSJYDIR_D"));
					ptmt.setBigDecimal(index++, pojo.getN_TRSAMT());
					ptmt.setString(index++, pojo.getC_SUMMARY());
				}else{
					// C_TYPE must be non-null; "001" maps to TCLX_BANK and anything else, e.g.
					// "002", to TCLX_THIRD.
					ptmt.setString(index++, pojo.getC_TYPE().equals("001")?"TCLX_BANK":"TCLX_THIRD");
					ptmt.setBigDecimal(index++, pojo.getN_BALANCE());
					ptmt.setString(index++, pojo.getC_PRDCOD());
				}
				
				ptmt.addBatch();
			}
			ptmt.executeBatch();
			conn.commit();
			// Success returns null; callers get no row count.
			return null;
		} catch (Exception e) {
			logger.log("插入余额失败：", e);
			throw new DataAccessException("插入明细失败：" + e.getMessage(),e);
		} finally {
			closeStatementFinal(ptmt);
			releaseConnection(conn);
		}
	}	
	
	/**
	 * 查询托管号的方法
	 * @return
	 */
	public String getTGHCode(){
		String tghCode = "";
		Connection conn = null;
		java.sql.PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();

			// Keeps only checked CPZH_TGH accounts with a non-blank port code whose own org code,
			// or whose parent org code, equals CMBC ignoring case.
			sql = " SELECT DISTINCT C_PORT_CODE FROM T_C_CP_FUND_ACC A  left join T_P_BI_ORG b on a.c_org_code = b.c_org_code and b.n_check_state=1 " +
					" WHERE trim(a.C_PORT_CODE) is not null AND  a.C_ACCOUNT_TYPE = 'CPZH_TGH' and a.n_check_state=1" +
					" and  (upper(a.c_org_code)='CMBC' or upper(b.c_org_code_p)='CMBC') ";
			pstmt = conn.prepareStatement(sql);
			logger.debug(sql);
			
			rs = pstmt.executeQuery();

			while (rs.next()) {
				tghCode += rs.getString(1) + ",";
			}

		} catch (Exception ex) {
			logger.log("查询托管户失败", ex);
			throw new DataAccessException("查询托管户失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		// Strips the trailing comma: rows A and B give "A,B," and then "A,B"; no rows leave the
		// empty string.
		if (tghCode.contains(","))
			tghCode = tghCode.substring(0, tghCode.length() - 1);
		return tghCode;
	}
}
