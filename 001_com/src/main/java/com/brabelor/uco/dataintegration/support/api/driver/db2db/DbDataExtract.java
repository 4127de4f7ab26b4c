/*
 * Reads rows from a database query through the BaseFileReader methods. open parses the path's JSON
 * data source, looks up the named DbLink and takes a pooled connection. currFileObj then chooses
 * the SQL, runs it and records each result column's JDBC type. nextRow moves the cursor and
 * readDataRow copies typed values into a DataRow. The connection, statement, result set and type
 * map are instance state shared by these calls, so they must run in that order.
 */
package com.brabelor.uco.dataintegration.support.api.driver.db2db;

import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.platform.support.dataservice.service.IDbLinkDataService;
import com.brabelor.uco.dataintegration.support.api.ds.DataColumn;
import com.brabelor.uco.dataintegration.support.api.ds.DataRow;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;
import com.brabelor.uco.dataintegration.support.api.fun.SqlAssist;
import com.brabelor.uco.dataintegration.support.api.imp.BaseFileReader;
import com.brabelor.uco.dataintegration.support.api.imp.ImpConvertPojo;
import com.brabelor.uco.dataintegration.support.api.imp.ReadMark;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.DataSource;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.DbSource;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.SqlSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbDataExtract extends BaseFileReader {
	private Connection dbConn = null;
	private PreparedStatement dbPst = null;
	private ResultSet dbRs = null;
	private DbSource dbSource = null;
	/**
	 * Maps each upper-cased result column name to its java.sql.Types code; currFileObj fills it
	 * and readDataRow reads it.
	 */
	private HashMap<String, Integer> hashColumn = null;

	public DbDataExtract(FileCfg _fileCfg, Path _path) {
		super(_fileCfg, _path);
	}

	/**
	 * Closes only the result set and statement and leaves dbConn open, so a later currFileObj call
	 * can run another query on the same connection.
	 */
	public void closeRsAndPst() {
		DbFun.closeResultSetFinal(dbRs);
		DbFun.closeStatementFinal(dbPst);
	}

	/**
	 * Needs open to have set dbSource and dbConn. A non-empty sql_code picks the SqlSource whose
	 * code matches case-insensitively. When nothing matches, or sql_code is empty, the default
	 * sqlString is used. lstKeyWord is passed to parsePret and then to setPst to bind the prepared
	 * statement.
	 */
	public void currFileObj(String sql_code, ImpConvertPojo convrtMode) throws Exception {
		SqlAssist sqlAssist = new SqlAssist(fileCfg.getImpFileInfo(), convrtMode.getKeyWordMap());
		List<String> lstKeyWord = new ArrayList<String>();
		String sqlStr = sqlAssist.parsePret(dbSource.getSqlString(), lstKeyWord);
		if (!StringUtil.IsNullOrEmptyT(sql_code)) {
			if (dbSource.getSqlList() != null && !dbSource.getSqlList().isEmpty()) {
				for (SqlSource src : dbSource.getSqlList()) {
					if (sql_code.equalsIgnoreCase(src.getCode())) {
						// The default query's keywords are dropped so the list matches the "?" of this one.
						lstKeyWord.clear();
						sqlStr = sqlAssist.parsePret(src.getValue(), lstKeyWord);
						break;
					}
				}
			}
		}
		dbPst = dbConn.prepareStatement(sqlStr);
		sqlAssist.setPst(dbPst, lstKeyWord);
		
		dbRs = dbPst.executeQuery();
		ResultSetMetaData rsMd = dbRs.getMetaData();
		hashColumn = new HashMap<String, Integer>();
		// JDBC columns are 1-based, hence i + 1. When a name appears twice, for example two ID
		// columns from a join, the type of the first one is kept.
		for (int i = 0; i < rsMd.getColumnCount(); i++) {
			int fieldType = rsMd.getColumnType(i + 1);
			String fieldName = rsMd.getColumnName(i + 1).toUpperCase();
			if (!hashColumn.containsKey(fieldName)) {
				hashColumn.put(fieldName, fieldType);
			}
		}
	}

	/**
	 * Reads the current cursor row, so nextRow must have returned true first. Keys are upper-case,
	 * so a column matches only if getDataColName is upper-case too. Columns that do not match are
	 * left out of newRow rather than added as null. A false from checkColumn returns false at once
	 * and leaves the row partly filled.
	 */
	public boolean readDataRow(List<DataColumn> lstColumns, DataRow newRow) throws Exception {
		Object objValue = null;
		for (DataColumn col : lstColumns) {
			objValue = null;
			if (hashColumn.containsKey(col.getDataColName())) {

				int fieldType = hashColumn.get(col.getDataColName());
				// Types with no branch here, such as binary or BLOB, leave objValue null. -7 is
				// the value of Types.BIT and is read with getInt like the integer types.
				if (fieldType == Types.BIGINT)
					objValue = dbRs.getLong(col.getDataColName());
				else if (fieldType == Types.INTEGER || fieldType == Types.TINYINT
						|| fieldType == Types.SMALLINT || fieldType == -7)
					objValue = dbRs.getInt(col.getDataColName());
				else if (fieldType == Types.CHAR || fieldType == Types.NCHAR || fieldType == Types.LONGVARCHAR
						|| fieldType == Types.LONGNVARCHAR || fieldType == Types.VARCHAR || fieldType == Types.NVARCHAR
						||fieldType == Types.CLOB)
					objValue = dbRs.getString(col.getDataColName());
				else if (fieldType == Types.DATE)
					objValue = dbRs.getDate(col.getDataColName());
				else if (fieldType == Types.TIME || fieldType == Types.TIMESTAMP)
					objValue = dbRs.getTimestamp(col.getDataColName());
				else if(fieldType == Types.DECIMAL || fieldType == Types.DOUBLE || fieldType==Types.NUMERIC || fieldType == Types.REAL || fieldType==Types.FLOAT)
					objValue = dbRs.getBigDecimal(col.getDataColName());
				if (!checkColumn(col, objValue)) 
	                   return false;	
				newRow.addField(col.getColumnName(), objValue);
			}
		}
		return true;
	}

	/**
	 * rowIndex is ignored. The cursor alone decides, and the first false, after the last row, ends
	 * the read.
	 */
	public boolean nextRow(long rowIndex) throws Exception {
		return dbRs.next();
	}

	public boolean checkStartMark(ReadMark startMark) throws Exception {
		return true;
	}

	/**
	 * Never reports an end mark, so only nextRow ends the read.
	 */
	public boolean checkEndMark(String endMark) throws Exception {
		return false;
	}

	/**
	 * Unlike closeRsAndPst, this also releases the connection, so open must run again before
	 * another query.
	 */
	public void close() {
		DbFun.closeResultSetFinal(dbRs);
		DbFun.closeStatementFinal(dbPst);
		DbFun.releaseConnection(dbConn);
	}

	/**
	 * Throws when the path has no data source or when the DbLink code is unknown. Any values set
	 * through setDbSource or setDbConn are replaced here.
	 */
	public void open() throws Exception {
		try {
			if (StringUtil.IsNullOrEmpty(path.getDataSource())) {
				throw new Exception("无有效的源库配置信息");
			}

			DataSource dataSource = (DataSource) JsonUtil.toBean(path.getDataSource(), DataSource.class);

			dbSource = dataSource.getDbSource();

			IDbLinkDataService dbLinkDataService = YssServiceFactory.getInstance()
					.createService(IDbLinkDataService.class);
			DbLink dbLink = (DbLink) dbLinkDataService.getPojoByCode(dbSource.getDbLink());
			if (dbLink == null) {
				throw new Exception("无效的dblink:" + dbSource.getDbLink());
			}

			// The connection comes from the pool named by the link's C_CONN_CODE and is returned
			// through close.
			dbConn = DbPoolFactory.getInstance(dbLink).getPool(dbLink.getC_CONN_CODE()).getConnection();

		} catch (Exception ex) {

			throw ex;
		}

	}

	public Connection getDbConn() {
		return dbConn;
	}

	public void setDbConn(Connection dbConn) {
		this.dbConn = dbConn;
	}

	public DbSource getDbSource() {
		return dbSource;
	}

	public void setDbSource(DbSource dbSource) {
		this.dbSource = dbSource;
	}

}
