/*
 * Reads and writes custom form rows and keeps their element rows in step with them. The batch
 * delete, insert and update methods borrow one connection and turn off auto-commit. They then hand
 * that same connection to a freshly built CustomFormElementInfoDao, so form and element changes
 * commit or end together. The query and batch-delete methods cast the inherited sqlbuilder field
 * to CustomFormInfoSqlBuilder, so building this DAO with any other SQLBuilder makes them throw
 * ClassCastException. Most methods log SQL failures and return what they have instead of throwing.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.db.DbPoolFactory;

import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormElementInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 自定义表单DAO
 * 
 *
 */
public class CustomFormInfoDao extends GeneralDao {
	/**
	 * 构造函数
	 * 
	 * @param pool
	 * @param sqlBuilder
	 */
	public CustomFormInfoDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * 根据ID批量删除数据
	 */
	public <T extends BasePojo> void deleteById(List<T> pojoList) throws DataAccessException {
		// Null or empty input returns before any connection is borrowed.
		if (pojoList == null || pojoList.isEmpty()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		StringBuilder placeholders = new StringBuilder();
		List<String> formIds = new ArrayList<String>();
		boolean isFirst = true;
		// Each element is cast to CustomFormInfo, so the list must hold only form objects. Two
		// strings are built side by side: placeholders for the form delete and quoted literals for
		// the element delete. For example, ids A and B give "?,?" and "'A','B'".
		for (Iterator iterator = pojoList.iterator(); iterator.hasNext();) {
			CustomFormInfo formInfo = (CustomFormInfo) iterator.next();
			if (isFirst) {
				isFirst = false;
			} else {
				sb.append(",");
				placeholders.append(",");
			}
			sb.append(quoteLiteral(formInfo.getC_FORM_ID()));
			placeholders.append("?");
			// formIds keeps the same order as the placeholders, so parameter i+1 binds the i-th
			// id.
			formIds.add(formInfo.getC_FORM_ID());
		}
		String formIdStr = sb.toString();
		if (StringUtils.isBlank(formIdStr)) {
			return;
		}

		Connection conn = loadNewConnection();
		PreparedStatement pstmt = null;
		try {
			// Auto-commit is turned off so the form delete and the element delete below commit as
			// one unit.
			conn.setAutoCommit(false);
			CustomFormInfoSqlBuilder sqlBuilder = (CustomFormInfoSqlBuilder) sqlbuilder;
			String sql = sqlBuilder.buildDeleteBatchSql(placeholders.toString());
			pstmt = conn.prepareStatement(sql);
			for (int i = 0; i < formIds.size(); i++) {
				pstmt.setString(i + 1, formIds.get(i));
			}

			// 处理表单
			pstmt.execute();

			// 处理表单属性
			CustomFormElementInfoDao formEleDao = new CustomFormElementInfoDao(this.pool,
					new CustomFormElementInfoSqlBuilder());
			// Runs on the same connection as the form delete, so it is part of the same
			// transaction; it receives the quoted literal list, not placeholders.
			formEleDao.deleteBatchByFormId(formIdStr, conn);

			conn.commit();
			// Auto-commit is restored on the success path before the connection goes back to the
			// pool.
			conn.setAutoCommit(true);
		} catch (SQLException ex) {
			// SQL errors are logged and the pending work is rolled back; the caller gets no exception.
			logger.error(ex.getMessage());
			endTransFinal(conn, true);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 根据流程实例信息，查询流程绑定的自定义表单对象
	 * 自定义表单的标识目前通过xml节点内容获取，需要特别注意
	 * @return
	 */
	public List<CustomFormInfo> queryCustomFormByProcessKey(String processCode, boolean isIncludeAllElements) {
		List<CustomFormInfo> formList = new ArrayList<CustomFormInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		String sql = "";
		CustomFormInfoSqlBuilder sqlBuilder = (CustomFormInfoSqlBuilder) sqlbuilder;
		try {
			rsTools = new ResultSetTools(this.dbNameResolver, sqlBuilder);
			conn = loadNewConnection();
			// Joins node details to forms where a node whose key is 'formKey' holds the form id as
			// its value, filtered by the single process-code parameter.
			sql = sqlBuilder.buildQueryCustomFormsByProCodeSql();

			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			logger.debug(sql); // for debug
			rs = pstmt.executeQuery();
			
			BasePojo t = null;
			while (rs.next()) {
				t = rsTools.ResultToBean(rs, CustomFormInfo.class);
				CustomFormInfo customFormInfo = (CustomFormInfo)t;
				// contains relies on CustomFormInfo.equals, so a row equal to one already
				// collected is not added again; list order follows the result set.
				if(!formList.contains(customFormInfo)) {
					formList.add(customFormInfo);
				}				
				
				// When requested, each row's elements are fetched on the same connection while
				// this result set is still open. They are attached only if the lookup returns a
				// non-empty list, so a form without elements keeps whatever list it already had.
				if(isIncludeAllElements) {
					// 查询自定义表单属性，并赋值给自定义表单对象
					CustomFormElementInfoDao formEleDao = new CustomFormElementInfoDao(this.pool,
							new CustomFormElementInfoSqlBuilder());
					List<CustomFormElementInfo> formEleList = formEleDao.getAllElementByFormId(
							customFormInfo.getC_FORM_ID(), conn, isIncludeAllElements);
					if (formEleList != null && !formEleList.isEmpty()) {
						customFormInfo.setFormElementInfoList(formEleList);
					}
				}
			}
		} catch (Exception ex) {
			// Any exception, including a failure part-way through the rows, is logged and the
			// forms collected so far are returned.
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return formList;
	}
	
	/**
	 * 查询所有自定义表单数据
	 * @return
	 */
	public List<CustomFormInfo> queryAllCustomFormInfoList() {
		List<CustomFormInfo> formList = new ArrayList<CustomFormInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		String sql = "";
		CustomFormInfoSqlBuilder sqlBuilder = (CustomFormInfoSqlBuilder) sqlbuilder;
		try {
			rsTools = new ResultSetTools(this.dbNameResolver, sqlBuilder);
			conn = loadNewConnection();
			// Auto-commit is off for the duration of this read and switched back on after the
			// loop.
			conn.setAutoCommit(false);
			// Unfiltered select over the whole form table.
			sql = sqlBuilder.getQueryAllCustomFormInfoList();

			pstmt = conn.prepareStatement(sql);
			logger.debug(sql); // for debug
			rs = pstmt.executeQuery();
			
			BasePojo t = null;
			while (rs.next()) {
				t = rsTools.ResultToBean(rs, CustomFormInfo.class);
				CustomFormInfo customFormInfo = (CustomFormInfo)t;
				// Same equals-based de-duplication as the process-key query.
				if(!formList.contains(customFormInfo)) {
					formList.add(customFormInfo);
				}				
			}

			conn.setAutoCommit(true);
		} catch (Exception ex) {
			// Errors are logged and an empty or partial list is returned.
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return formList;
	}
	
	/**
	 * 查询用于WEB界面展示的自定义表单数据
	 * @return
	 */
	public List<CustomFormInfo> queryWebCustomFormInfoList() {
		List<CustomFormInfo> formList = new ArrayList<CustomFormInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		String sql = "";
		CustomFormInfoSqlBuilder sqlBuilder = (CustomFormInfoSqlBuilder) sqlbuilder;
		try {
			rsTools = new ResultSetTools(this.dbNameResolver, sqlBuilder);
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// Only forms whose C_FORM_TYPE is '1' are selected.
			sql = sqlBuilder.getQueryWebCustomFormInfoList();

			pstmt = conn.prepareStatement(sql);
			logger.debug(sql); // for debug
			rs = pstmt.executeQuery();
			
			BasePojo t = null;
			while (rs.next()) {
				t = rsTools.ResultToBean(rs, CustomFormInfo.class);
				CustomFormInfo customFormInfo = (CustomFormInfo)t;
				if(!formList.contains(customFormInfo)) {
					formList.add(customFormInfo);
				}			
			}

			conn.setAutoCommit(true);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return formList;
	}

	/**
	 * 新增自定义表单及其表单属性
	 * @param customFormInfoList 待新增的自定义表单列表
	 * @return 返回被新增的业务对象在数据库中的ID
	 */
	public List<String> insertCustomFormAndElements(List<? extends BasePojo> customFormInfoList) {
		List<String> result = new ArrayList<String>();
		Connection conn = loadNewConnection();
		try {
			conn.setAutoCommit(false);
			// An empty list skips all inserts but still commits, giving an empty result.
			if (customFormInfoList.size() > 0) {
				List<CustomFormElementInfo> formElementList = new ArrayList<CustomFormElementInfo>();
				// The element lists of every form are flattened into one list so that a single
				// insert call covers them; each form must carry a non-null element list, since
				// addAll rejects null.
				for (BasePojo basePojo : customFormInfoList) {
					CustomFormInfo formInfo = (CustomFormInfo) basePojo;
					List<CustomFormElementInfo> elementList = formInfo.getFormElementInfoList();
					formElementList.addAll(elementList);
				}
				
				CustomFormElementInfoDao formEleDao = new CustomFormElementInfoDao(this.pool,
						new CustomFormElementInfoSqlBuilder());
				// Elements are written before their forms, on the shared connection, so both land
				// in one commit.
				formEleDao.insert(formElementList, conn);			
				
				// super.insert returns the database IDs of the inserted forms, which become the
				// method's result.
				result.addAll(super.insert(customFormInfoList, conn));
			}
			conn.commit();
			conn.setAutoCommit(true);
		} catch (SQLException e) {
			logger.error("导入自定义流程类型中的自定义表单出错", e);
			// On SQL failure the error is logged, the transaction is ended through endTransFinal,
			// and the list is returned as built so far.
			endTransFinal(conn, true);
		} finally {
			if (conn != null)
				releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 更新数据库中的自定义表单，并重建其表单属性
	 * @param customFormInfoList 待更新的自定义表单列表
	 * @return 始终返回null
	 */
	public String updateCustomFormAndElements(List<? extends BasePojo> customFormInfoList) {
		Connection conn = loadNewConnection();
		try {
			conn.setAutoCommit(false);
			// With an empty list nothing is written and no commit is issued; only auto-commit is
			// restored.
			if (customFormInfoList.size() > 0) {
				List<CustomFormElementInfo> formElementList = new ArrayList<CustomFormElementInfo>();
				for (BasePojo basePojo : customFormInfoList) {
					CustomFormInfo formInfo = (CustomFormInfo) basePojo;
					List<CustomFormElementInfo> elementList = formInfo.getFormElementInfoList();
					formElementList.addAll(elementList);
				}
				
				CustomFormElementInfoDao formEleDao = new CustomFormElementInfoDao(this.pool,
						new CustomFormElementInfoSqlBuilder());
				
				// 根据自定义表单对象ID集合删除自定义表单属性对象信息
				StringBuilder sb = new StringBuilder();
				boolean isFirst = true;
				// Each form row is updated by ID, and its ID is quoted into a comma list; forms X
				// and Y give "'X','Y'".
				for (Iterator iterator = customFormInfoList.iterator(); iterator.hasNext();) {
					BasePojo pojo = (BasePojo) iterator.next();
					super.updateById(pojo, conn);
					if (isFirst) {
						isFirst = false;
					} else {
						sb.append(",");
					}
					sb.append(quoteLiteral(((CustomFormInfo) pojo).getC_FORM_ID()));
				}
				String formIdCondition = sb.toString();
				if (StringUtils.isNotBlank(formIdCondition)) {
					// All existing elements of the updated forms are deleted before the new set is
					// inserted, so elements are replaced wholesale: an element missing from a
					// form's current list disappears from the database.
					formEleDao.deleteBatchByFormId(formIdCondition, conn);
				}

				// 新增自定义表单属性对象信息
				formEleDao.insert(formElementList, conn);

				conn.commit();
			}
			conn.setAutoCommit(true);
		} catch (SQLException e) {
			logger.error("更新自定义表单出错", e);
			endTransFinal(conn, true);
		} finally {
			if (conn != null)
				releaseConnection(conn);
		}
		return null;
	}
	
	/**
	 * 根据自定义表单ID或名称获取自定义表单
	 * @param formId
	 * @param formName
	 * @return
	 */
	public List<CustomFormInfo> findCustomFormInfoByFormIdAndName(String formId,String formName){

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        CustomFormInfo customFormInfo = null;

        ResultSetTools rsTools = null;
        String sql = "";
        CustomFormInfoSqlBuilder sqlBuilder = (CustomFormInfoSqlBuilder) sqlbuilder;
        List<CustomFormInfo> list = new ArrayList<CustomFormInfo>();
        try {
            rsTools = new ResultSetTools(this.dbNameResolver, sqlBuilder);
            conn = loadNewConnection();
            conn.setAutoCommit(false);
            // Two parameters: the form id is bound first, the name second; a row matching either
            // one is returned.
            sql = sqlBuilder.buildQueryCustomFormsByIdAndNameSql();
            
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, formId);
            pstmt.setString(2, formName);
            logger.debug(sql); // for debug
            rs = pstmt.executeQuery();
            
            BasePojo t = null;
            // Unlike the other queries, rows are not de-duplicated here.
            while (rs.next()) {
                t = rsTools.ResultToBean(rs, CustomFormInfo.class);
                customFormInfo = (CustomFormInfo) t;
                list.add(customFormInfo);
            }
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return list;
	
	}
	
	/**
	 * 根据表单ID，从动态表单节点配置表中查询流程定义信息
	 * 
	 * @param formId
	 * @return
	 */
	public List<String> getBundledProcessList(String formId) {
		List<String> result = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		CustomFormInfoSqlBuilder sqlBuilder = (CustomFormInfoSqlBuilder) sqlbuilder;
		try {
			conn = loadNewConnection();
			// Matches only deployed processes (N_DEPLOY_STATE = 1) whose 'formKey' node holds
			// formId as its value.
			sql = sqlBuilder.buildGetBundledProcessListSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, formId);
			logger.debug(sql); // for debug
			rs = pstmt.executeQuery();
			// Only the process name column is read; with no DISTINCT, a process with several nodes
			// bound to the form yields its name once per matching node row.
			while (rs.next()) {
				result.add(rs.getString("c_process_name"));
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * @param paraMap  查询条件 key：实体类属性，operation：关系符号 value：值对象
	 * @param classz   类对象
	 * @param pageInfo 分页信息对象,当为null的时候,表示不分页
	 * @return 查询到的对象
	 * 根据条件查询并分页,简单的条件及前端传来的参数格式较简单时,可使用此方法
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap,
			PageInation page, Class<?> clazz) {
		// The clazz argument is ignored; paging always maps rows to CustomFormInfo.
		List< BasePojo > dataList = super.queryByConditionPage(paraMap, page, CustomFormInfo.class);

		// This element DAO takes its pool from DbPoolFactory rather than this DAO's pool, and its
		// query runs separately from the page query.
		CustomFormElementInfoDao elementDao = new CustomFormElementInfoDao(DbPoolFactory.getInstance().getPool(), 
                new CustomFormElementInfoSqlBuilder());
		HashMap<String, Object> subParaMap = new HashMap<String, Object>();
		// A non-blank C_CUSTOM_FORM_ID condition, read as a String, is passed on to the element
		// query; otherwise the element query gets an empty condition map.
		Object value = paraMap.get("C_CUSTOM_FORM_ID");
		if (value != null && !StringUtils.isBlank((String) value)) {
			subParaMap.put("C_CUSTOM_FORM_ID", value);
		}
		List<BasePojo> elements = elementDao.queryByCondition(subParaMap, CustomFormElementInfo.class);
		if (elements != null) {
			// Each element is matched to a form by a case-insensitive compare of the form's
			// C_FORM_ID with the element's C_CUSTOM_FORM_ID. All elements are scanned for every
			// form on the page, and each match is appended to that form's existing element list.
			for (BasePojo form : dataList) {
				CustomFormInfo formInfo = (CustomFormInfo) form;
				List<CustomFormElementInfo> formElementInfoList = formInfo.getFormElementInfoList();
				for (BasePojo element : elements) {
					CustomFormElementInfo elementInfo = (CustomFormElementInfo)element;
					if (formInfo.getC_FORM_ID().equalsIgnoreCase(elementInfo.getC_CUSTOM_FORM_ID())) {
						formElementInfoList.add(elementInfo);
					}
				}
			}
		}

		return dataList;
	}

	/**
	 * Wraps the value in single quotes and doubles any embedded quote, so a'b becomes 'a''b';
	 * String.valueOf turns null into the text null, giving 'null'.
	 */
	private static String quoteLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
