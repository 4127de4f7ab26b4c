/*
 * Generic data access for reconciliation records. It adds to GeneralDao a connection source taken
 * from a settable DbLink, a reflective batch insert, a delete-then-insert transaction and small
 * helpers that run raw SQL. getConnection returns null until setDbLink is called, so setDbLink
 * must come first, and deleteInsert and each exe helper open and close their own connection.
 * deleteInsert drives delete and the list insert on one connection with auto-commit off, and
 * subclasses supply delete parameters through setDelPara. readAppConfig looks up a database link
 * name for an app code in the global app_config.xml.
 */
package com.brabelor.uco.reconciliation.er.bus;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidDataException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.SAXReaderUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.db.DbPoolFactory;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

import tools.db.DBConnection;

public class BusDao extends GeneralDao {

	/**
	 * Fallback answer for isOracle when no dbLink is set.
	 */
	protected boolean isOracle = false;
	protected DbLink dbLink = null;

	public void setDbLink(DbLink dbLink) {
		this.dbLink = dbLink;
	}

	/**
	 * Upper-cases the link's DB type before comparing it to ORA, so ora or Ora also count; without
	 * a link, the isOracle field decides.
	 */
	public boolean isOracle() {
		if (dbLink != null) {
			return dbLink.getC_DB_TYPE().toUpperCase().equals("ORA");
		} else {
			return isOracle;
		}
	}

	private Logger logger = LogManager.getLogger(BusDao.class);

	public BusDao(DbPool dbPool, SQLBuilder sqlbuilder) {
		super(DbPoolFactory.getInstance().getPool(), sqlbuilder);
	}

	
	/**
	 * Replaces the rows matching list by deleting and then inserting on one connection with
	 * auto-commit off, so a failure in either step is rolled back and the table keeps its earlier
	 * rows. Returns true only after the commit; any exception is logged, rolled back and reported
	 * as false rather than thrown.
	 */
	public boolean deleteInsert(List<BasePojo> list){
		Connection conn = null;
		try{
			conn = this.getConnection();
			if(conn == null){
				this.logger.log("数据库链接为空："+DateUtil.getNow(), new Object[]{JsonUtil.toString(list)});
				// A null connection (no dbLink set) is reported as failure after logging the list,
				// so callers can tell that nothing was saved.
				return false;
			}
			conn.setAutoCommit(false);//打开事务。
			this.delete(list,conn);
			this.insert(list,conn);
			conn.commit();
			// Switches auto-commit back on after the commit, before finally closes the connection.
			conn.setAutoCommit(true);//打开自动提交。
			this.logger.log("对账数据接收：保存成功！");
			return true;
		}catch (Exception e){   
			this.logger.log(dbLink.getC_CONN_CODE() + ":" + DateUtil.getNow(), e);
			try{
				if (conn != null){
					conn .rollback();
				}
			}catch (SQLException e1){
				this.logger.log(e1.getMessage());
			}
			return false;
		}finally{
			if (conn != null){
				try{
					conn.close();
				}catch (SQLException e){
					this.logger.log(DateUtil.getNow(), e);
				}
			}
		}
	}
	
	/**
	 * 批量插入
	 * 
	 * @param <T>
	 * @param list
	 * @param conn
	 * @return
	 * @throws DataAccessException
	 */
	public <T extends BaseBean> List<String> insert(List<T> list, Connection conn) throws DataAccessException {
		// Nothing is ever added to this list, so callers get an empty list on success.
		List<String> cidenList = new ArrayList<String>();
		PreparedStatement pstmt = null;
		// Becomes true once the statement is prepared, so the SQL is built from the first bean's
		// columns and every later bean is only bound and added to the same batch; the beans in
		// list must therefore share one column set.
		boolean sqlIsWaiting = false;
		try{
			// A null or empty list returns the empty list without touching conn.
			if (list == null || list.size() <= 0) {
				return cidenList;
			}
			for (T baseBean : list) {
				PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);
				StringBuffer fieldNames = new StringBuffer();
				StringBuffer wildcards = new StringBuffer();
				for (PropertyDescriptor prop : proDescriptors) {
					// A property becomes a column only if it is not Class-typed, is not named id
					// or primeKey, and SysUtil counts its type as a base type.
					if (!prop.getPropertyType().isAssignableFrom(Class.class)
							&& !"id".equals(prop.getName()) 
							&& SysUtil.isBaseType(prop.getPropertyType())
							&& !"primeKey".equals(prop.getName())) {
						this.buildFieldByComma(fieldNames, prop, baseBean);
						this.buildWildcardsByComma(wildcards, prop, baseBean);
					}
				}
				if(!sqlIsWaiting){
					StringBuffer sqlBuffer = new StringBuffer();
					sqlBuffer.append("insert into ");
					sqlBuffer.append(this.sqlbuilder.getTableName(this.dbNameResolver));
					if(wildcards.length() > 0){
						sqlBuffer.append(" (");
						// Both buffers lose their last character before being wrapped in
						// parentheses, which drops the separator after the final entry.
						sqlBuffer.append(fieldNames.substring(0,fieldNames.length()-1));
						sqlBuffer.append(")");
						sqlBuffer.append(" values ");
						sqlBuffer.append(" (");
						sqlBuffer.append(wildcards.substring(0,wildcards.length()-1));
						sqlBuffer.append(")");
					}else{
						// With no qualifying property there is no column to insert, so the bean is
						// rejected; the catch below rethrows this as DataAccessException.
						throw new InvalidDataException(baseBean.getClass().toString()+"的实例没有属性值");	
					}
					this.logger.log(sqlBuffer.toString());
					pstmt = conn.prepareStatement(sqlBuffer.toString());
					sqlIsWaiting = true;
				}
				int index = 1;
				for (int propIndex = 0; propIndex < proDescriptors.length; propIndex++) {
					PropertyDescriptor prop = proDescriptors[propIndex];
					// Binding also skips any property that DaoAssistance.isAppendEffectDate
					// rejects, then applies the same filter as the column list.
					if (!DaoAssistance.isAppendEffectDate(baseBean, prop.getName())) {
						continue;
					}
					if (prop.getPropertyType().isAssignableFrom(Class.class)
							|| "id".equals(prop.getName())
							|| !SysUtil.isBaseType(prop.getPropertyType())
							|| "primeKey".equals(prop.getName())) {
						continue;
					}
					// setFieldsValue binds the value at index and returns the next parameter
					// index, which starts again at 1 for each bean.
					index = this.setFieldsValue(prop, baseBean, index, pstmt);
				}
				if(pstmt != null){
					pstmt.addBatch();
				}
			}
			if(pstmt != null){
				// All rows go to the database in one executeBatch call; nothing is committed here,
				// so the caller's connection controls the transaction.
				pstmt.executeBatch();
			}
		}catch(Exception ex){
			this.logger.log(DateUtil.getNow(),ex);
			throw new DataAccessException("插入失败："+ex.getMessage(),ex);
		}finally {
			// Only the statement is closed here; conn belongs to the caller.
			this.closeStatementFinal(pstmt);
		}
		return cidenList;
	}
	
	/**
	 * Runs one batched delete statement built by sqlbuilder, adding one batch entry per bean after
	 * setDelPara binds that bean's values. An empty list prepares the statement and runs an empty
	 * batch.
	 */
	public <T extends BaseBean> void delete(List<T> list, Connection conn) throws DataAccessException{
		PreparedStatement pstmt = null;
		String sql = "";
		try{
			sql = this.sqlbuilder.buildDeleteSql(this.dbNameResolver);
			pstmt = conn.prepareStatement(sql);
			for(T baseBean : list){
				setDelPara(pstmt, baseBean);
				pstmt.addBatch();
			}
			pstmt.executeBatch();
		}catch (Exception ex){
			this.logger.log(dbLink.getC_CONN_CODE() + ":" + sql,ex);
			throw new DataAccessException("删除失败：" + ex.getMessage(),ex);
		}finally {
			this.closeStatementFinal(pstmt);
		}
	}

	/**
	 * Hook for subclasses to bind each bean's delete parameters; this version binds nothing.
	 */
	protected void setDelPara(PreparedStatement pstmt, BaseBean baseBean) throws SQLException {
	}
	
	/**
	 * Single-bean form of the list insert. It uses the same column selection but skips the
	 * isAppendEffectDate check, runs executeUpdate at once, and always returns the empty ciden
	 * string.
	 */
	@Override
	public <T extends BaseBean> String insert(T baseBean, Connection conn) throws DataAccessException {
		String ciden = "";
		PreparedStatement pstmt = null;
		try{
			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);
			StringBuffer fieldNames = new StringBuffer();
			StringBuffer wildcards = new StringBuffer();
			for (PropertyDescriptor prop : proDescriptors) {
				if (!prop.getPropertyType().isAssignableFrom(Class.class)
						&& !"id".equals(prop.getName()) 
						&& SysUtil.isBaseType(prop.getPropertyType())
						&& !"primeKey".equals(prop.getName())) {
					this.buildFieldByComma(fieldNames, prop, baseBean);
					this.buildWildcardsByComma(wildcards, prop, baseBean);
				}
			}
			
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("insert into ");
			sqlBuffer.append(this.sqlbuilder.getTableName(this.dbNameResolver));
			if(wildcards.length() > 0){
				sqlBuffer.append(" (");
				sqlBuffer.append(fieldNames.substring(0,fieldNames.length()-1));
				sqlBuffer.append(")");
				sqlBuffer.append(" values ");
				sqlBuffer.append(" (");
				sqlBuffer.append(wildcards.substring(0,wildcards.length()-1));
				sqlBuffer.append(")");
			}else{
				throw new InvalidDataException(baseBean.getClass().toString()+"的实例没有属性值");	
			}
			pstmt = conn.prepareStatement(sqlBuffer.toString());
			int index = 1;
			for (int propIndex = 0; propIndex < proDescriptors.length; propIndex++) {
				PropertyDescriptor prop = proDescriptors[propIndex];
				if (prop.getPropertyType().isAssignableFrom(Class.class)
						|| "id".equals(prop.getName())
						|| !SysUtil.isBaseType(prop.getPropertyType())
						|| "primeKey".equals(prop.getName())) {
					continue;
				}
				index = this.setFieldsValue(prop, baseBean, index, pstmt);
			}
			pstmt.executeUpdate();
		}catch(Exception ex){
			this.logger.log(DateUtil.getNow(),ex);
			throw new DataAccessException("插入失败："+ex.getMessage(),ex);
		}finally {
			this.closeStatementFinal(pstmt);
		}
		return ciden;
	}

	/**
	 * Returns true when sql yields at least one row, and false for no rows or for any error; only
	 * the first row is read.
	 */
	public boolean exeQuery2(String sql) {
		Connection conn = null;
		ResultSet set = null;
		PreparedStatement pstmt = null;
		boolean retVal = false;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			set = pstmt.executeQuery();
			if(set.next()) retVal = true;
			else retVal = false;
		} catch (Exception e) {
			logger.log((dbLink == null ? null : dbLink.getC_CONN_CODE()) + ":" + sql, e);
			retVal = false;
		} finally {
			this.closeResultSetFinal(set);
			this.closeStatementFinal(pstmt);
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					logger.log(DateUtil.getNow(), e);
				}
			}
		}
		return retVal;
	}

	/**
	 * 执行查询
	 * 
	 * @param sql
	 * @return
	 */
	public boolean exeQuery(String sql) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean retVal = true;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			// execute returns true only when the first result is a ResultSet, so an update or DDL
			// statement that succeeds also gives false, as does an error.
			retVal = pstmt.execute();
		} catch (Exception e) {
			logger.log((dbLink == null ? null : dbLink.getC_CONN_CODE()) + ":" + sql, e);
			retVal = false;
		} finally {
			this.closeStatementFinal(pstmt);
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					logger.log(DateUtil.getNow(), e);
				}
			}
		}
		return retVal;
	}

	/**
	 * 执行更新
	 * 
	 * @param sql
	 * @return
	 */
	public boolean exeUpdate(String sql) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean retVal = true;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			// The affected row count is ignored: the result is true whenever no exception occurs,
			// even if no row changed.
			pstmt.executeUpdate();
		} catch (Exception e) {
			logger.log((dbLink == null ? null : dbLink.getC_CONN_CODE()) + ":" + sql, e);
			retVal = false;
		} finally {
			this.closeStatementFinal(pstmt);
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					logger.log(DateUtil.getNow(), e);
				}
			}
		}
		return retVal;
	}
	
	
	/**
	 * Synchronized so concurrent callers obtain connections one at a time; returns null when no
	 * dbLink is set, and the helpers above then report failure.
	 */
	public synchronized Connection getConnection() throws Exception {
		if(this.dbLink != null){
			return DBConnection.getInstance().getConnection(dbLink);
		}else{
			return null;
		}
	}
	
	// 读取 appcode 的配置
		public String readAppConfig(String c_APP_CODE) {
			// Resolves the global store path; app_config.xml is read from that folder.
			FileStorePathUtil fileUtil = new FileStorePathUtil("global");
			SAXReaderUtil saxUtil = new SAXReaderUtil();
			File xmlFile = saxUtil.getFile(fileUtil.getFilePath() + "app_config.xml");
			Application application = new Application();
			// If the file is missing or fails to parse, no lookup runs and the result is whatever
			// a new Application holds for its DB link.
			if (xmlFile.exists()) {
				Document doc = null;
				try {
					doc = saxUtil.readDocument(xmlFile);
				} catch (DocumentException e) {
					logger.log(e.getMessage());
				}
				if (doc == null) {
				} else {
					Element root = doc.getRootElement();
					Iterator<Element> appIt = root.elementIterator("app");
					while (appIt.hasNext()) {
						Element appEL = appIt.next();
						// App codes match ignoring case, and a later matching app element
						// overwrites an earlier one, so the last match wins.
						if (appEL.attributeValue("c_APP_CODE").equalsIgnoreCase(c_APP_CODE)) {
							application.setC_DB_LINK(appEL.attributeValue("c_DB_LINK"));
						}
					}
				}
			}
			return application.getC_DB_LINK();
		}
}
