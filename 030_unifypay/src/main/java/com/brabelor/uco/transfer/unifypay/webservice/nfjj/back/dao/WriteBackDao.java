/*
 * Reads today's T_C_NF_OA rows that are not yet marked WRITE_BACKED and reduces each FD_INSTANCEID
 * to a 0/1 flag. The flag says whether a matching T_C_CM_MGR record with FLOWSTATE 906, 907 or 909
 * exists. The second method marks a given set of instance ids as WRITE_BACKED. Each method takes
 * its own pooled connection and releases it in finally. WriteBackService calls selectState first
 * and then passes the ids it picks to updateFX_State.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.back.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.back.pojo.WriteBackData;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class WriteBackDao extends GeneralDao{
	
	public WriteBackDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}

	/**
	 * Three grouped queries, one per C_DATA_TYPE value, are unioned. The LEFT JOIN keeps instances
	 * with no match, and count ignores the resulting nulls. The outer case turns the count into 1
	 * or 0. For example, an instance with two matching records counts 2 and becomes 1, while one
	 * with none counts 0 and stays 0. On an exception the method logs the progress flag and
	 * returns whatever rows were already added.
	 */
	public List<WriteBackData> selectState(){
		Connection conn = null;
		PreparedStatement pst = null,pst2 = null;
		ResultSet rs = null;
		boolean bTrans = true;
		// 进度标识
		int flag = 0;
		List<WriteBackData> list = null;
		try{
			list = new ArrayList<WriteBackData>();
			conn = this.loadNewConnection();
			
			StringBuffer buf = new StringBuffer();
			buf.append(" select T.FD_INSTANCEID,case when T.FD_ZT>0 then 1 else 0 end FD_ZT from (");
			buf.append(" select M.FD_INSTANCEID,count(C.FLOWSTATE) as FD_ZT from T_C_NF_OA M ");
			buf.append(" Left Join T_C_CM_MGR C On M.C_IDEN_RELA=C.C_IDEN_LINK And C.C_PAY_TYPE like 'CKTZ_%' And C.FLOWSTATE In (906,907,909) ");
			// Comparing day strings keeps only today's rows, and the C_FX_STATE test skips rows
			// that updateFX_State has already marked.
			buf.append(" Where to_char(M.FD_DATE,'YYYY-MM-DD')=to_char(sysdate,'YYYY-MM-DD') And M.C_DATA_TYPE='定存' And (C_FX_STATE is null or C_FX_STATE<>'WRITE_BACKED')  ");
			buf.append(" Group By M.FD_INSTANCEID ");
			buf.append(" Union ");
			buf.append(" select M.FD_INSTANCEID,count(C.FLOWSTATE) as FD_ZT from T_C_NF_OA M ");
			// This branch does not join on C_IDEN_RELA. It counts every matching record ordered
			// today, so all of today's instances of this type get the same count.
			buf.append(" Left Join T_C_CM_MGR C On C.C_PAY_TYPE in ('XGSG_QR_IPO_SZ','XGSG_QR_IPO_SH') And C.FLOWSTATE In (906,907,909) And to_char(C.D_ORD,'YYYY-MM-DD')=to_char(sysdate,'YYYY-MM-DD') ");
			buf.append(" Where to_char(M.FD_DATE,'YYYY-MM-DD')=to_char(sysdate,'YYYY-MM-DD') And M.C_DATA_TYPE='新股' And (C_FX_STATE is null or C_FX_STATE<>'WRITE_BACKED') ");
			buf.append(" Group By M.FD_INSTANCEID ");
			buf.append(" Union ");
			buf.append(" select M.FD_INSTANCEID,count(C.FLOWSTATE) as FD_ZT from T_C_NF_OA M ");
			buf.append(" Left Join T_C_CM_MGR C On M.C_IDEN_RELA=C.C_IDEN_LINK And C.C_PAY_TYPE='ZQJY_FX' And C.FLOWSTATE In (906,907,909)");
			buf.append(" Where to_char(M.FD_DATE,'YYYY-MM-DD')=to_char(sysdate,'YYYY-MM-DD') And M.C_DATA_TYPE='债券分销' And (C_FX_STATE is null or C_FX_STATE<>'WRITE_BACKED') ");
			buf.append(" Group By M.FD_INSTANCEID ) T");
			String sql = buf.toString();
			pst = conn.prepareStatement(sql);
			flag = 1;
			rs = pst.executeQuery();
			flag = 2;
			while(rs.next()){
				WriteBackData po = new WriteBackData();
				String rsStr = null;
				rsStr = rs.getString("FD_INSTANCEID");
				po.setFd_instanceid(rsStr);
				// FD_ZT is read as a string, so callers compare it with "1".
				rsStr = rs.getString("FD_ZT");
				po.setFd_zt(rsStr);
				list.add(po);
			}
		}catch(Exception ex){
			logger.log("flag="+flag+ex);
			endTransFinal(conn, bTrans);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pst,pst2);
            releaseConnection(conn);
		}
		return list;
	}
	
	/**
	 * fd_ids is a comma-separated id string. It returns "saveSuccess" once the update commits, and
	 * "Fail" otherwise.
	 */
	public String updateFX_State(String fd_ids){
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		boolean bTrans = true;
		// 进度标识
		int flag = 0;
		try {
			conn = this.loadNewConnection();
			StringBuffer buf = new StringBuffer();
			buf.append("update T_C_NF_OA Set C_FX_STATE='WRITE_BACKED' ");
			buf.append("where FD_INSTANCEID In (select * from table(?)) ");
			String sql = buf.toString();
			pst = conn.prepareStatement(sql);
            // OraDbTool turns the id string into a SQL Array, and table(?) unnests it, so the
            // number of ids never appears in the SQL text.
            Array deleteIn = OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(fd_ids), conn);  
            pst.setArray(1, deleteIn);
            pst.executeUpdate();
			// The update is committed explicitly, and autocommit is switched back on before the
			// connection is released.
			conn.commit();
			conn.setAutoCommit(true);
			result = "saveSuccess";
		} catch (Exception ex) {
			logger.log("更新反写状态失败"+flag,ex);
			endTransFinal(conn, bTrans);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
            releaseConnection(conn);
		}
		return result;
	}
}
