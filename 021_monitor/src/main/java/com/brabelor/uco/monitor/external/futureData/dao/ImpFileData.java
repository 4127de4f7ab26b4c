/*
 * Loads parsed futures statement rows into t_M_DATAFILE_FUTUREINFO for one date, portfolio code
 * and client code, replacing the rows already stored for that key. ImpData deletes the matching
 * rows on one pooled connection and releases it, then batch-inserts every entity on a second
 * connection. main is a manual run that parses one local Excel file and imports it.
 */
package com.brabelor.uco.monitor.external.futureData.dao;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.external.futureData.pojo.FileEntity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class ImpFileData {

	/**
	 * Standalone entry point with fixed arguments; failures are only printed.
	 */
	public static void main(String[] args) {

		/* 文件路径（路径+文件名） */
		String filePath = "C:\\Users\\demo\\Desktop\\078267016500000000012017-09-15.xls";
		/* 读出文件数据到filelist里 */
		try {
			List<FileEntity> filelist = ParseFile.getDataListByExcel(filePath, "");
			/* 导入数据到数据库表 */
			
			new ImpFileData().ImpData("2017-09-15","078267", "0165", filelist);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 导入数据到t_M_DATAFILE_FUTUREINFO表，先删除同日期、组合、客户号的已有数据
	 * 
	 * @param date 日期
	 */
	public void ImpData(String date,String portCode,String qhGsdm, List<FileEntity> fileDataList) {
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		ResultSet rs = null;
		Connection conn = null;
		Connection conn2 = null;
		StringBuffer bufInsert = new StringBuffer();
		StringBuffer bufDel = new StringBuffer();
		// The pool is looked up through the monitor activator class; both phases below borrow
		// connections from it.
		DbPool dbPool = YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class);
	
		// 删除已有数据
		try {
			bufDel.append(" delete from t_M_DATAFILE_FUTUREINFO ");
			bufDel.append(" where d_trandt = ? ");
			bufDel.append(" and c_port_code = ? ");
			bufDel.append(" and c_clientid = ? ");
			System.out.println("impdata------------befor conn--------");
			conn = dbPool.getConnection();
			System.out.println("impdata------------aft conn--------");
			pstmt1 = conn.prepareStatement(bufDel.toString());
			// The insert converts the date the same way, so the rows deleted and the rows inserted
			// match on d_trandt.
			pstmt1.setDate(1, YssFun.toSqlDate(YssFun.formatDate(date,"yyyy/MM/dd")));
			System.out.println("portcode"+portCode);
			pstmt1.setString(2, portCode);
			System.out.println("qhGsdm"+qhGsdm);
			// The c_clientid key receives qhGsdm, which is the same value written as the third
			// insert column.
			pstmt1.setString(3,qhGsdm);
			pstmt1.executeUpdate();
			
			System.out.println("impdata------------aft conn2222--------");
		} catch (Exception ex) {
			// Any failure here stops the method before the insert runs, and only the cause's
			// message is kept in the DataAccessException.
			throw new DataAccessException("删除数据失败:" + ex.getMessage());
		} finally {
			StringUtil.clearStringBuffer(bufDel);
			DbFun.closeStatementFinal(pstmt1);
			DbFun.releaseConnection(conn);
		}

		// 导入数据
		try {
			bufInsert.append(" insert into t_M_DATAFILE_FUTUREINFO (d_trandt,c_port_code,c_clientid,c_clientname,n_fundavail");
			bufInsert.append(" ,n_bzjzy,c_hycode,c_investtype,n_ccnum,c_cctype,n_settleprice,c_formattp) ");
			// The twelfth column, c_formattp, is a fixed literal, so every imported row carries
			// the same format type.
			bufInsert.append(" values ( ?,?,?,?,?,?,?,?,?,?,?,'INFI_JY_QH_JYJSRB' )");
			
			conn2 = dbPool.getConnection();
			pstmt = conn2.prepareStatement(bufInsert.toString());
			System.out.println("fileDataList.size()------"+fileDataList.size());
			for (FileEntity filedata : fileDataList) {
				pstmt.setDate(1, YssFun.toSqlDate(YssFun.formatDate(date, "yyyy/MM/dd")));
				pstmt.setString(2, portCode);				
				pstmt.setString(3, qhGsdm);
				pstmt.setString(4, filedata.getClientName());
				// Null numeric fields are stored as 0 rather than SQL NULL; for example, a row
				// with no fund-available value gets 0.0 in n_fundavail.
				pstmt.setDouble(5, filedata.getFundAvail()==null?0:filedata.getFundAvail());
				pstmt.setDouble(6, filedata.getMarginOccupied()==null?0:filedata.getMarginOccupied());
				pstmt.setString(7, filedata.getInstrument());
				pstmt.setString(8, filedata.getInvesttype());
				// The position value is bound as a string even though the column name suggests a
				// count.
				pstmt.setString(9, filedata.getPosition());
				pstmt.setString(10, filedata.getBs());
				pstmt.setDouble(11, filedata.getSettlementPrice()==null?0:filedata.getSettlementPrice());
				pstmt.addBatch();
			}
			// All rows go in one executeBatch call. With an empty list no rows are added, so the
			// net effect for that key is the delete alone.
			pstmt.executeBatch();
		} catch (Exception ex) {
			throw new DataAccessException("导入数据失败:" + ex.getMessage());
		} finally {
			StringUtil.clearStringBuffer(bufInsert);
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pstmt);
			DbFun.releaseConnection(conn2);
		}
	}
}
