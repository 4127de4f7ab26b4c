/*
 * Stores and reads monitoring index definitions in t_m_index, together with their parameter
 * configuration rows (t_s_monitor_param_config), stored parameter values (t_s_monitor_param_val)
 * and detail-description dictionary rows (t_s_monitor_desc_dict). Most public methods open a
 * connection with loadNewConnection and release it in finally. The private helpers instead take
 * the caller's connection, so the writes made by addIndexInfo, removeIndexInfo and updateIndexInfo
 * are committed by a single commit. The update path reads the stored index first, diffs its
 * parameter ids against the incoming list and carries compatible values forward. It then
 * propagates added, removed or changed parameters to every stored value set. Paged listing also
 * attaches the install state that DeployAdmin reports for each index's bundle file.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.uco.deployment.bean.BundleInfo;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.uco.monitor.deploy.DeployAdmin;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamConfig;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamVal;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * DAO built on GeneralDao, relying on its inherited sqlbuilder, dbNameResolver, connection loading
 * and statement-closing helpers.
 */
public class MonitorIndexDao extends GeneralDao {

	/**
	 * The pool and builder go straight to GeneralDao. getDataList casts the builder to
	 * MonitorIndexSqlBuilder, so passing any other SQLBuilder makes that call fail with a
	 * ClassCastException wrapped in BusinessException.
	 */
	public MonitorIndexDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * Upserts one index row keyed by its code and rewrites its detail-description dictionary in
	 * one transaction. An existing row is updated in place, and a new row takes its c_iden from
	 * sequ_m_index. In both cases the install state is written as "1". Any failure, including one
	 * from updateDetailDescDict, surfaces as BusinessException before commit is reached.
	 */
	public void addIndexInfo(MonitorIndex monitorIndex) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer buffer = new StringBuffer();

		// The MERGE binds 26 placeholders. Position 1 is the match key, 2 to 13 feed the UPDATE
		// SET branch and 14 to 26 the INSERT branch, so the same values are bound twice in two
		// different column orders. Adding a column means editing both column lists and both bind
		// blocks below.
		buffer.append(" merge into t_m_index t1                                                                               ");
		buffer.append(" using (select ? as c_index_code from dual) t2                                                         ");
		buffer.append(" on (t1.c_index_code = t2.c_index_code)                                                                ");
		buffer.append(" when matched then                                                                                     ");
		buffer.append("   update set c_index_name = ?, c_index_type = ?,c_ispublic  = ?,c_index_desc = ?,c_index_params = ?,  ");
		buffer.append(" \tc_file_name = ?,c_deploy_by = ?,c_deploy_time = ?,c_version = ?,c_install_state = ?,c_dat_code = ?,c_dat_cls = ? ");
		buffer.append(" when not matched then                                                                                 ");
		buffer.append("   insert(c_iden,c_index_code,c_index_name,c_index_type,c_ispublic,c_index_desc,                       ");
		buffer.append(" \tc_index_params,c_file_name,c_deploy_by,c_deploy_time,c_version,c_install_state,c_dat_code,c_dat_cls)  ");
		buffer.append("   values                                                                                              ");
		buffer.append("     (sequ_m_index.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)                                     ");

		try {
			// The same conn is passed to updateDetailDescDict below, so the index row and its
			// dictionary rows belong to one transaction that the single commit closes.
			conn = this.loadNewConnection();
			// 禁止自动提交
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setString(1, monitorIndex.getIndexCode());
			pstmt.setString(2, monitorIndex.getIndexName());
			pstmt.setString(3, monitorIndex.getIndexType());
			// isPublic is compared case-sensitively with "true". The text "true" stores "1";
			// "TRUE", "false", null or any other text stores "0".
			pstmt.setString(4, Boolean.TRUE.toString().equals(monitorIndex.getIsPublic()) ? "1":"0");
			pstmt.setString(5, monitorIndex.getIndexDesc());
			pstmt.setString(6, monitorIndex.getIndexParams());
			pstmt.setString(7, monitorIndex.getFileName());
			pstmt.setString(8, monitorIndex.getDeployBy());
			pstmt.setString(9, monitorIndex.getDeployTime());
			pstmt.setString(10, monitorIndex.getVersion());
			// Install state "1" is written on every save; refreshInstallState is what sets it back
			// to "0".
			pstmt.setString(11, "1");
			pstmt.setString(12, monitorIndex.getDatCode());
			pstmt.setString(13, monitorIndex.getDatCls());

			pstmt.setString(14, monitorIndex.getIndexCode());
			pstmt.setString(15, monitorIndex.getIndexName());
			pstmt.setString(16, monitorIndex.getIndexType());
			pstmt.setString(17, Boolean.TRUE.toString().equals(monitorIndex.getIsPublic()) ? "1":"0");
			pstmt.setString(18, monitorIndex.getIndexDesc());
			pstmt.setString(19, monitorIndex.getIndexParams());
			pstmt.setString(20, monitorIndex.getFileName());
			pstmt.setString(21, monitorIndex.getDeployBy());
			pstmt.setString(22, monitorIndex.getDeployTime());
			pstmt.setString(23, monitorIndex.getVersion());
			pstmt.setString(24, "1");
			pstmt.setString(25, monitorIndex.getDatCode());
			pstmt.setString(26, monitorIndex.getDatCls());

			// One executeUpdate covers both MERGE branches, so afterwards a row with this code
			// exists whether it was updated or inserted.
			pstmt.executeUpdate();
			// 更新 -- 指标明细结果字典数据
			this.updateDetailDescDict(monitorIndex, conn, false);
			// 执行提交
			conn.commit();
			// 设置回自动提交
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new BusinessException("指标信息存入数据库出错!", ex);
		} finally {
			// Statement and connection are released whether or not the transaction reached its
			// commit.
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * Deletes an index and its dependent rows through one connection and one commit. The order is:
	 * base row, parameter config, t_m_index_info rows, plan relations, parameter values, then
	 * dictionary rows. A failure in any step throws BusinessException and the commit is skipped.
	 */
	public void removeIndexInfo(String indexCode) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = this.loadNewConnection();
			// 禁止自动提交
			conn.setAutoCommit(false);

			// 删除指标基本信息
			String delSQL = "delete from t_m_index where c_index_code = ?";
			pstmt = conn.prepareStatement(delSQL);
			pstmt.setString(1, indexCode);
			// The dictionary cleanup below looks the index up again with getDataByCode, which
			// reads on its own connection rather than conn. With isDel true only the index code of
			// that result is used, and a null lookup result would make that step throw.
			pstmt.executeUpdate();

			// 删除指标参数配置
			this.delIndexParam(conn, indexCode);
			// 删除指标对应的指标信息、方案关联及参数值
			this.delIndexInfoAndParamVal(conn, indexCode);

			// 更新 -- 指标明细结果字典数据
			this.updateDetailDescDict(this.getDataByCode(indexCode), conn, true);

			// 执行提交
			conn.commit();
			// 设置回自动提交
			conn.setAutoCommit(true);

		} catch (Exception ex) {
			throw new BusinessException("移除指标信息出错!", ex);
		} finally {
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * Lists every index using the SQL from MonitorIndexSqlBuilder.getDataListSQL and maps each row
	 * to a MonitorIndex through ResultSetTools. An empty table yields an empty list, never null.
	 */
	public List<MonitorIndex> getDataList() {
		List<MonitorIndex> dataList = new ArrayList<MonitorIndex>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			String sql = "";
			// The cast requires the builder given to the constructor to be a
			// MonitorIndexSqlBuilder.
			sql = ((MonitorIndexSqlBuilder) sqlbuilder).getDataListSQL();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();

			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, new MonitorIndexSqlBuilder());
			while (rs.next()) {
				MonitorIndex monitorIndex = (MonitorIndex) rsTools.ResultToBeanGeneric(rs, MonitorIndex.class);
				dataList.add(monitorIndex);
			}
			return dataList;
		} catch (Exception ex) {
			throw new BusinessException("查询指标信息出错!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 根据组件代码查询指标代码
	 * @param  bundleCodeList 组件代码列表
	 * @return Map -- Key为组件文件名，值为指标代码
	*/
	public Map<String, String> getDataByBundleCodes(List<String> bundleCodeList){
		// Maps file name to index code for the given bundle codes. If two indexes share a file
		// name, the later row read overwrites the earlier one. Names with no matching index are
		// simply absent rather than mapped to null.
		Map<String, String> indexMap = new HashMap<String, String>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "select c_index_code, c_file_name from t_m_index where c_file_name in(select * from table(?))";
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(sql);
			// The whole list is bound as one array parameter and expanded by table(?) in SQL, so
			// the statement text stays the same whatever the list size.
			ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(bundleCodeList.toArray(new String[bundleCodeList.size()]), conn));
			rs = ps.executeQuery();
			while(rs.next()){
				indexMap.put(rs.getString("c_file_name"), rs.getString("c_index_code"));
			}
		} catch (Exception ex){
			throw new BusinessException("根据组件代码查询指标代码失败!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return indexMap;
	}

	/**
	 * Loads one index row by code, returning null when no row matches. Only the first matching row
	 * is read. The parameter config list is not filled here; queryIndexInfoByIndexCode adds it.
	 */
	public MonitorIndex getDataByCode(String dataCode) {
		MonitorIndex monitorIndex = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// c_index_type and the deploy columns are not selected, so those fields stay unset on
			// the returned object.
			String sql = "select c_index_code,c_index_name,c_index_params,c_index_desc,c_ispublic,c_file_name, c_param_value, c_version, c_dat_code, c_dat_cls from t_m_index where c_index_code = ?";
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, dataCode);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				monitorIndex = new MonitorIndex();
				monitorIndex.setIndexCode(rs.getString("c_index_code"));
				monitorIndex.setIndexName(rs.getString("c_index_name"));
				monitorIndex.setIndexParams(rs.getString("c_index_params"));
				monitorIndex.setIndexDesc(rs.getString("c_index_desc"));
				// This field holds the stored "1" or "0", not the "true" text that addIndexInfo
				// tests for.
				monitorIndex.setIsPublic(rs.getString("c_ispublic"));
				monitorIndex.setFileName(rs.getString("c_file_name"));
				monitorIndex.setParamValue(rs.getString("c_param_value"));
				monitorIndex.setVersion(rs.getString("c_version"));
				monitorIndex.setDatCode(rs.getString("c_dat_code"));
				monitorIndex.setDatCls(rs.getString("c_dat_cls"));
			}
		} catch (Exception ex) {
			throw new BusinessException("查询单条指标信息出错!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return monitorIndex;
	}

	/**
	 * Paged, filtered listing of indexes. It builds the condition SQL from the parameter names,
	 * wraps it for paging and binds values from paraMap in a fixed key order. Rows are mapped into
	 * clazz instances, and each MonitorIndex is then given its parameter config list and the
	 * install state of its bundle.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		List<BasePojo> pojoList = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		try {
			rsTools = new ResultSetTools(this.dbNameResolver, this.sqlbuilder);
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			sql = sqlbuilder.getQueryConditionSql(paraNameList);
			sql = buildPagingSql(sql, page);
			pstmt = conn.prepareStatement(sql);
			// 查询条件个数判断,有值代码需要将值在list中删除,保留字段个数
			if(SqlUtil.isSearchTypeValueExists(paraNameList)){
				paraNameList.remove(paraNameList.size() - 1);
			}
			if(paraNameList.contains("TypeQuery")){
				paraNameList.remove("TypeQuery");
			}
			if(paraNameList.contains("default")){
				paraNameList.remove("default");
			}
			// Placeholders are bound by checking paraMap keys in a fixed order: the
			// ARRAY_C_INDEX_CODE array, ITEM_CODE, two copies of IndexCode, IndexName, then
			// DatCode. The SQL from getQueryConditionSql must place its placeholders in that same
			// order. For example, a map holding only IndexName and DatCode binds them at positions
			// 1 and 2.
			int paraIndex = 1;
			if(paraMap.containsKey("ARRAY_C_INDEX_CODE")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("ARRAY_C_INDEX_CODE")), conn));
			}
			if(paraMap.containsKey("ITEM_CODE")){
				pstmt.setObject(paraIndex++, paraMap.get("ITEM_CODE"));
			}
			if(paraMap.containsKey("IndexCode")){
				// IndexCode is bound twice, each time as a freshly built array, so the condition
				// SQL must reference it in two places.
				pstmt.setObject(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("IndexCode")), conn));
				pstmt.setObject(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("IndexCode")), conn));
			}
			if(paraMap.containsKey("IndexName")){
				pstmt.setObject(paraIndex++, paraMap.get("IndexName"));
			}
			if(paraMap.containsKey("DatCode")){
				pstmt.setObject(paraIndex++, paraMap.get("DatCode"));
			}
			rs = pstmt.executeQuery();
			// One throwaway instance of clazz supplies the property descriptors reused for every
			// row. clazz therefore needs an accessible no-argument constructor. It must also
			// produce MonitorIndex objects, because each row is cast to MonitorIndex below.
			BasePojo pojo = (BasePojo) clazz.newInstance();
			PropertyDescriptor[] props = PojoUtils.getPropertyDescriptors(pojo);
			while (rs.next()) {
				BasePojo t = setResultSet(rsTools, rs, clazz,props);
				// A missing version is reported as "1.0", which updateIndexData treats as a
				// version whose parameter config is not updated.
				if (((MonitorIndex)t).getVersion() == null) {
					((MonitorIndex)t).setVersion("1.0");
				}
				getConvertKey(props, t);
				pojoList.add(t);
			}
		} catch (Exception ex) {
			// Any failure, including a failed cast or reflection error, is rethrown as
			// DataAccessException carrying the cause's message.
			throw new DataAccessException(new StringBuilder("查询失败：").append(ex.getMessage()).toString(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		// Bundle states are fetched once from DeployAdmin, after the connection has been released,
		// and then matched against each index.
		List<BundleInfo> bundleList = new DeployAdmin().loadBundleList();
		// 为指标对象赋予服务器上的组件状态值、参数配置列表
		for (BasePojo pojo : pojoList) {
			MonitorIndex index = (MonitorIndex) pojo;
			// Each index triggers a separate getParamConfigByIndex query on its own connection, so
			// a page of n rows costs n extra queries.
			index.setParamConfigList(this.getParamConfigByIndex(index.getIndexCode()));
			// State defaults to "UNINSTALLED" and is replaced by the state of the first bundle
			// whose code equals the file name ignoring case. For example, file "Check.jar" matches
			// bundle code "check.jar".
			index.setState("UNINSTALLED");
			if (index.getFileName() != null) {
				for (BundleInfo bundleInfo : bundleList) {
					if (index.getFileName().equalsIgnoreCase(bundleInfo.getCode())) {
						index.setState(bundleInfo.getState());
						break;
					}
				}
			} else {
				index.setState("UNINSTALLED");
			}
		}
		return pojoList;
	}

	/**
	 * Counts rows for the same filters as queryByConditionPage, using the count SQL from the
	 * builder and the same key-ordered binding. The two methods must bind identically for page
	 * totals to agree with page contents.
	 */
	public int queryByConditionCount(HashMap<String, Object> paraMap) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		int recCount = 0;
		try {
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			sql = sqlbuilder.getQueryConditionCountSql(paraNameList);
			pstmt = conn.prepareStatement(sql);
			// 查询条件个数判断,有值代码需要将值在list中删除,保留字段个数
			if(SqlUtil.isSearchTypeValueExists(paraNameList)){
				paraNameList.remove(paraNameList.size() - 1);
			}
			if(paraNameList.contains("TypeQuery")){
				paraNameList.remove("TypeQuery");
			}
			if(paraNameList.contains("default")){
				paraNameList.remove("default");
			}
			// Bind order mirrors queryByConditionPage: ARRAY_C_INDEX_CODE, ITEM_CODE, IndexCode
			// twice, IndexName, DatCode.
			int paraIndex = 1;
			if(paraMap.containsKey("ARRAY_C_INDEX_CODE")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("ARRAY_C_INDEX_CODE")), conn));
			}
			if(paraMap.containsKey("ITEM_CODE")){
				pstmt.setObject(paraIndex++, paraMap.get("ITEM_CODE"));
			}
			if(paraMap.containsKey("IndexCode")){
				pstmt.setObject(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("IndexCode")), conn));
				pstmt.setObject(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("IndexCode")), conn));
			}
			if(paraMap.containsKey("IndexName")){
				pstmt.setObject(paraIndex++, paraMap.get("IndexName"));
			}
			if(paraMap.containsKey("DatCode")){
				pstmt.setObject(paraIndex++, paraMap.get("DatCode"));
			}
			rs = pstmt.executeQuery();
			// Keeps the first column of the last row read; with no rows the count stays 0.
			while (rs.next()) {
				recCount = rs.getInt(1);
			}
			return recCount;
		} catch (Exception ex) {
			throw new DataAccessException(new StringBuilder("条件查询失败：").append(ex.getMessage()).toString(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 获取指标管理模块树数据
	 */
	public List<MonitorIndex> getDataTreeList() {
		// Builds rows for a two-level tree. There is one row per non-MODULE index carrying its
		// type name, falling back to the literal uncategorized label when no type matches. There
		// is also one '[root]' row per distinct type name; UNION removes duplicates, so three
		// indexes of one type add a single root row. The outer left join adds c_result_confirm
		// from t_m_index. Root rows only match if some index code is literally '[root]', so they
		// normally get null there.
		List<MonitorIndex> dataList = new ArrayList<MonitorIndex>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();

			// 此处需要拼接出指标类型根结点的SQL
			StringBuffer buf = new StringBuffer();
			buf.append(" select a.*, t.c_result_confirm from (                                           ");
			buf.append(" select c_index_code, c_index_name, nvl(b.c_type_name,'未分类指标') c_index_type ");
			buf.append("   from t_m_index c                                                              ");
			buf.append("     left join t_mc_index_type b on c.c_type_code = b.c_type_code where c.c_index_type <> 'MODULE'               ");

			// 增加一行 指标类型根结点
			buf.append(" union                                                                           ");
			buf.append(" select '[root]' as c_index_code, '' as c_index_name, c_index_type from          ");
			buf.append(" (select nvl(n.c_type_name, '未分类指标') c_index_type from t_m_index m          ");
			buf.append("    left join t_mc_index_type n on m.c_type_code = n.c_type_code where m.c_index_type <> 'MODULE')                ");
			buf.append(" ) a left join t_m_index t on a.c_index_code = t.c_index_code                    ");
			pstmt = conn.prepareStatement(buf.toString());
			rs = pstmt.executeQuery();

			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, new MonitorIndexSqlBuilder());
			while (rs.next()) {
				MonitorIndex monitorIndex = (MonitorIndex) rsTools.ResultToBeanGeneric(rs, MonitorIndex.class);
				dataList.add(monitorIndex);
			}
			return dataList;
		} catch (Exception ex) {
			throw new BusinessException("查询指标信息出错!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 批量更新指标的结果确认字段
	 */
	public boolean updateIndexConfirm(List<MonitorIndex> list) {
		// Writes c_result_confirm for each listed index in one JDBC batch and one commit. It
		// returns true when that completes and otherwise throws BusinessException. An empty list
		// runs an empty batch.
		boolean bRes = true;
		PreparedStatement ps = null;
		String sql = "";
		Connection conn = null;
		// bTrans records whether a transaction is still open. It becomes true once autocommit is
		// off, and false only after the commit and the reset succeed. So endTransFinal in finally
		// receives true when an exception struck after autocommit was disabled and before it was
		// restored.
		boolean bTrans = false;
		try {
			sql = "update t_m_index set c_result_confirm = ? where c_index_code = ?";
			conn = this.loadNewConnection();
			// 禁止自动提交
			conn.setAutoCommit(bTrans);
			bTrans = true;
			ps = conn.prepareStatement(sql);

			for (MonitorIndex monitorIndex : list) {
				ps.setString(1, monitorIndex.getConfirm());
				ps.setString(2, monitorIndex.getIndexCode());
				ps.addBatch();
			}
			// 执行批处理
			ps.executeBatch();
			conn.commit();
			ps.clearBatch();
			// 设置回自动提交
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			bRes = false;
			throw new BusinessException("更新失败!", ex);
		} finally {
			closeStatementFinal(ps);
			this.endTransFinal(conn, bTrans);
			this.releaseConnection(conn);
		}
		return bRes;
	}

	/**
	 * 更新指标组件名称
	 */
	public boolean updateIndexFileName(List<MonitorIndex> list) {
		// Same batched, transactional pattern as updateIndexConfirm, writing c_file_name instead.
		// Codes that match no row change nothing and raise no error.
		boolean bRes = true;
		PreparedStatement ps = null;
		String sql = "";
		Connection conn = null;
		boolean bTrans = false;
		try {
			sql = "update t_m_index set c_file_name = ? where c_index_code = ?";
			conn = this.loadNewConnection();
			// 禁止自动提交
			conn.setAutoCommit(bTrans);
			bTrans = true;
			ps = conn.prepareStatement(sql);

			for (MonitorIndex monitorIndex : list) {
				ps.setString(1, monitorIndex.getFileName());
				ps.setString(2, monitorIndex.getIndexCode());
				ps.addBatch();
			}
			// 执行批处理
			ps.executeBatch();
			conn.commit();
			// 设置回自动提交
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			bRes = false;
			throw new BusinessException("更新失败!", ex);
		} finally {
			closeStatementFinal(ps);
			this.endTransFinal(conn, bTrans);
			this.releaseConnection(conn);
		}
		return bRes;
	}
	

	/**
	 * Overload of getDataByCode that maps index code to index name for a list of codes, bound as
	 * one array for table(?). Codes that are not found are absent from the map.
	 */
	public Map<String, String> getDataByCode(List<String> indexCodeList) {
		Map<String, String> indexMap = new HashMap<String, String>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "select c_index_code, c_index_name from t_m_index where c_index_code in(select * from table(?))";
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(indexCodeList.toArray(new String[indexCodeList.size()]), conn));
			rs = ps.executeQuery();
			while(rs.next()){
				indexMap.put(rs.getString("c_index_code"), rs.getString("c_index_name"));
			}
		} catch (Exception ex){
			throw new BusinessException("根据指标代码查询指标名称失败!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return indexMap;
	}
	

	/**
	 * 获取配置了执行功能的指标Map对象
	 * 
	 * @return Map<String, MonitorIndex>
	 */
	public Map<String, MonitorIndex> getMonitorIndexMap() {
		// Returns only indexes whose c_index_funcodes is not null, keyed by index code and mapped
		// by ResultSetTools from all columns. Rows sharing a code keep the last one read.
		Map<String, MonitorIndex> dataMap = new HashMap<String, MonitorIndex>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			String sql = " select * from t_m_index where c_index_funcodes is not null ";
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();

			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, new MonitorIndexSqlBuilder());
			while (rs.next()) {
				MonitorIndex monitorIndex = (MonitorIndex) rsTools.ResultToBeanGeneric(rs, MonitorIndex.class);
				dataMap.put(monitorIndex.getIndexCode(), monitorIndex);
			}
			return dataMap;
		} catch (Exception ex) {
			throw new BusinessException("查询指标信息出错!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 删除指标的参数配置信息
	 * 
	 * @param conn
	 * @param indexCode
	 */
	private void delIndexParam(Connection conn, String indexCode) {
		// Runs on the caller's connection and neither commits nor closes it, so the delete becomes
		// part of the caller's transaction.
		PreparedStatement ps = null;
		try {
			String sql = "delete from t_s_monitor_param_config where c_index_code = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, indexCode);
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new BusinessException("删除指标参数配置信息失败!", ex);
		} finally {
			closeStatementFinal(ps);
		}
	}

	/**
	 * Inserts one config row per MonitorParamConfig of the index, as a single batch on the
	 * caller's connection. Each row's c_iden is fetched from sequ_s_monitor_param_config before
	 * the row is queued. c_index_code comes from each config object, not from the index. The list
	 * must not be null; updateIndexConfigParam only calls this when it is non-empty.
	 */
	private void addIndexParam(Connection conn, MonitorIndex index) {
		PreparedStatement ps = null;
		try {
			StringBuffer sqlBuf = new StringBuffer();
			sqlBuf.append("insert into t_s_monitor_param_config (c_iden, c_index_code, c_param_id, c_name_code, c_name_type, c_name_config, c_name_val,");
			sqlBuf.append("c_condition_code, c_condition_type, c_condition_config, c_condition_val, c_value_code, c_value_type, c_value_config, c_value_val,");
			sqlBuf.append("c_desc_code, c_desc_type, c_desc_config, c_desc_val) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			ps = conn.prepareStatement(sqlBuf.toString());
			for (MonitorParamConfig config : index.getParamConfigList()) {
				ps.setString(1, this.getSequenceNextNumber(conn, "sequ_s_monitor_param_config"));
				ps.setString(2, config.getIndexCode());
				ps.setString(3, config.getParamID());
				ps.setString(4, config.getNameCode());
				ps.setString(5, config.getNameType());
				ps.setString(6, config.getNameConfig());
				ps.setString(7, config.getNameVal());
				ps.setString(8, config.getConditionCode());
				ps.setString(9, config.getConditionType());
				ps.setString(10, config.getConditionConfig());
				ps.setString(11, config.getConditionVal());
				ps.setString(12, config.getValueCode());
				ps.setString(13, config.getValueType());
				ps.setString(14, config.getValueConfig());
				ps.setString(15, config.getValueVal());
				ps.setString(16, config.getDescCode());
				ps.setString(17, config.getDescType());
				ps.setString(18, config.getDescConfig());
				ps.setString(19, config.getDescVal());
				ps.addBatch();
			}
			// 批处理操作
			ps.executeBatch();
			ps.clearBatch();
		} catch (Exception ex) {
			throw new BusinessException("保存指标参数信息失败！", ex);
		} finally {
			closeStatementFinal(ps);
		}
	}

	/**
	 * 根据指标代码查询参数配置信息
	 * 
	 * @param indexCode
	 */
	public List<MonitorParamConfig> getParamConfigByIndex(String indexCode) {
		// Reads every config row for one index on its own connection and copies each column into a
		// MonitorParamConfig, including c_iden as the id. No matching rows give an empty list.
		List<MonitorParamConfig> list = new ArrayList<MonitorParamConfig>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "select * from t_s_monitor_param_config where c_index_code = ?";
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, indexCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				MonitorParamConfig config = new MonitorParamConfig();
				config.setId(rs.getString("c_iden"));
				config.setIndexCode(rs.getString("c_index_code"));
				config.setParamID(rs.getString("c_param_id"));
				config.setNameCode(rs.getString("c_name_code"));
				config.setNameType(rs.getString("c_name_type"));
				config.setNameConfig(rs.getString("c_name_config"));
				config.setNameVal(rs.getString("c_name_val"));
				config.setConditionCode(rs.getString("c_condition_code"));
				config.setConditionType(rs.getString("c_condition_type"));
				config.setConditionConfig(rs.getString("c_condition_config"));
				config.setConditionVal(rs.getString("c_condition_val"));
				config.setValueCode(rs.getString("c_value_code"));
				config.setValueType(rs.getString("c_value_type"));
				config.setValueConfig(rs.getString("c_value_config"));
				config.setValueVal(rs.getString("c_value_val"));
				config.setDescCode(rs.getString("c_desc_code"));
				config.setDescType(rs.getString("c_desc_type"));
				config.setDescConfig(rs.getString("c_desc_config"));
				config.setDescVal(rs.getString("c_desc_val"));
				list.add(config);
			}
		} catch (Exception ex) {
			throw new BusinessException("根据指标查询参数配置信息失败！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return list;
	}

	/**
	 * Updates the editable fields of one index row: type code, alias, data code and class,
	 * parameter value and function codes. For versions other than "1.0" it also updates the
	 * parameter values in its config rows. A null index raises InvalidParametersException, which
	 * the catch block rewraps as DataAccessException like every other failure.
	 */
	public void updateIndexData(MonitorIndex index) throws DataAccessException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			if (index == null)
				throw new InvalidParametersException("baseBean数据实例不能为空");
			String sql = "update t_m_index set c_type_code = ?, c_index_alias = ?, c_dat_code = ?, c_dat_cls = ?, c_param_value = ?,"
					+ " c_index_funcodes = ? where c_index_code = ?";
			// Autocommit is not changed here, so the row update and the config update are not
			// grouped under an explicit commit in this method.
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, index.getTypeCode());
			ps.setString(2, index.getIndexAlias());
			ps.setString(3, index.getDatCode());
			ps.setString(4, index.getDatCls());
			ps.setString(5, index.getParamValue());
			ps.setString(6, index.getExecuteFunCodes());
			ps.setString(7, index.getIndexCode());
			ps.executeUpdate();
			// 不为老组件，有参数集，更新参数配置信息
			if (!StringUtil.IsNullOrEmptyT(index.getVersion()) && !"1.0".equals(index.getVersion())
					&& index.getParamConfigList() != null && index.getParamConfigList().size() > 0) {
				// Config values are pushed only when the version is set, differs from "1.0" and
				// the list is non-empty. For example, version "1.1" with two configs queues two
				// batched updates, while version "1.0" or a null version skips this step.
				this.updateParamConfig(conn, index);
			}
		} catch (Exception ex) {
			throw new DataAccessException(new StringBuilder("更新指标信息失败：").append(ex.getMessage()).toString(), ex);
		} finally {
			closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}

	/**
	 * Batch-updates only the four value columns of existing config rows, matched by each config's
	 * own index code and param id. Configs whose row does not exist update nothing, and no rows
	 * are inserted.
	 */
	private void updateParamConfig(Connection conn, MonitorIndex index) {
		PreparedStatement ps = null;
		try {
			String sql = "update t_s_monitor_param_config set c_name_val = ?, c_condition_val = ?, c_value_val = ?, c_desc_val = ? where c_index_code = ? and c_param_id = ?";
			ps = conn.prepareStatement(sql);
			for (MonitorParamConfig config : index.getParamConfigList()) {
				ps.setString(1, config.getNameVal());
				ps.setString(2, config.getConditionVal());
				ps.setString(3, config.getValueVal());
				ps.setString(4, config.getDescVal());
				ps.setString(5, config.getIndexCode());
				ps.setString(6, config.getParamID());
				ps.addBatch();
			}
			ps.executeBatch();
			ps.clearBatch();
		} catch (Exception ex) {
			throw new BusinessException("更新指标参数信息失败：", ex);
		} finally {
			closeStatementFinal(ps);
		}
	}

	/**
	 * Reads the parameter values of type 'plan' stored for one index and one plan code, on its own
	 * connection. No match gives an empty list.
	 */
	public List<MonitorParamVal> getParamValByIndexAndPlan(String indexCode,String planCode) {
		List<MonitorParamVal> list = new ArrayList<MonitorParamVal>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "select * from t_s_monitor_param_val where c_index_code = ? and c_plan_code = ? and c_param_type = 'plan'";
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, indexCode);
			ps.setString(2, planCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				MonitorParamVal pojo = new MonitorParamVal();
				pojo.setIndexCode(rs.getString("c_index_code"));
				pojo.setPlanCode(rs.getString("c_plan_code"));
				pojo.setParamID(rs.getString("c_param_id"));
				pojo.setNameCode(rs.getString("c_name_code"));
				pojo.setNameVal(rs.getString("c_name_val"));
				pojo.setConditionCode(rs.getString("c_condition_code"));
				pojo.setConditionVal(rs.getString("c_condition_val"));
				pojo.setValueCode(rs.getString("c_value_code"));
				pojo.setValueVal(rs.getString("c_value_val"));
				pojo.setDescCode(rs.getString("c_desc_code"));
				pojo.setDescVal(rs.getString("c_desc_val"));
				list.add(pojo);
			}
		} catch (Exception ex) {
			throw new BusinessException("根据指标代码、方案代码查询指标参数值失败！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return list;
	}

	/**
	 * Reads the parameter values of type 'port' stored for one index and one port code, on its own
	 * connection. No match gives an empty list.
	 */
	public List<MonitorParamVal> getParamValByIndexAndPort(String indexCode, String portCode) {
		List<MonitorParamVal> list = new ArrayList<MonitorParamVal>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "select * from t_s_monitor_param_val where c_index_code = ? and c_port_code = ? and c_param_type = 'port'";
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, indexCode);
			ps.setString(2, portCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				MonitorParamVal pojo = new MonitorParamVal();
				pojo.setIndexCode(rs.getString("c_index_code"));
				pojo.setPlanCode(rs.getString("c_plan_code"));
				pojo.setParamID(rs.getString("c_param_id"));
				pojo.setNameCode(rs.getString("c_name_code"));
				pojo.setNameVal(rs.getString("c_name_val"));
				pojo.setConditionCode(rs.getString("c_condition_code"));
				pojo.setConditionVal(rs.getString("c_condition_val"));
				pojo.setValueCode(rs.getString("c_value_code"));
				pojo.setValueVal(rs.getString("c_value_val"));
				pojo.setDescCode(rs.getString("c_desc_code"));
				pojo.setDescVal(rs.getString("c_desc_val"));
				list.add(pojo);
			}
		} catch (Exception ex) {
			throw new BusinessException("根据指标代码、组合代码查询指标参数值失败！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return list;
	}

	/**
	 * Reads values for one index, port code and plan code with no filter on c_param_type, so rows
	 * of any type matching all three codes are returned.
	 */
	public List<MonitorParamVal> getParamValByIndexAndPortAndPlan(String indexCode, String portCode, String planCode) {
		List<MonitorParamVal> list = new ArrayList<MonitorParamVal>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "select * from t_s_monitor_param_val where c_index_code = ? and c_port_code = ? and c_plan_code = ?";
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, indexCode);
			ps.setString(2, portCode);
			ps.setString(3, planCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				MonitorParamVal pojo = new MonitorParamVal();
				pojo.setIndexCode(rs.getString("c_index_code"));
				pojo.setPlanCode(rs.getString("c_plan_code"));
				pojo.setParamID(rs.getString("c_param_id"));
				pojo.setNameCode(rs.getString("c_name_code"));
				pojo.setNameVal(rs.getString("c_name_val"));
				pojo.setConditionCode(rs.getString("c_condition_code"));
				pojo.setConditionVal(rs.getString("c_condition_val"));
				pojo.setValueCode(rs.getString("c_value_code"));
				pojo.setValueVal(rs.getString("c_value_val"));
				pojo.setDescCode(rs.getString("c_desc_code"));
				pojo.setDescVal(rs.getString("c_desc_val"));
				list.add(pojo);
			}
		} catch (Exception ex) {
			throw new BusinessException("根据指标代码、组合代码、方案代码查询指标参数值失败！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return list;
	}

	/**
	 * Saves an edited index in one transaction on conn. It upserts the base row and replaces its
	 * config rows, carrying forward compatible values. It then syncs stored parameter values with
	 * added, removed or changed params and rewrites the dictionary rows, all before a single
	 * commit.
	 */
	public void updateIndexInfo(MonitorIndex monitorIndex) {
		Connection conn = null;
		// Holds per-param-id change markers shared by the steps below. updateIndexConfigParam adds
		// "update;..." entries for params kept in both lists whose values could not all be carried
		// over. updateIndexInfoParamVal adds "add" or "remove" entries. The two key sets do not
		// overlap, because update entries need the id in both lists.
		Map<String, String> compareResultMap = new HashMap<String, String>();
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false); // 禁止自动提交，开启事务，保证数据一致性

			// 更新指标基本信息，t_m_index
			this.updateIndexBaseInfo(monitorIndex, conn);

			// The stored index and its config list must be read before updateIndexConfigParam
			// deletes the config rows. They are read through getDataByCode and
			// getParamConfigByIndex, which use their own connections. The result is null for an
			// index that has no stored row.
			MonitorIndex monitorIndex_Old = this.queryIndexInfoByIndexCode(monitorIndex.getIndexCode());

			// 对指标配置参数表进行导数
			this.updateIndexConfigParam(monitorIndex, monitorIndex_Old, conn, compareResultMap);

			// 对指标参数进行导数
			List<MonitorParamVal> paramValList = this.queryParamValByIndexCode(monitorIndex.getIndexCode());
			// Only the port, plan and param type of each stored value set are loaded. Each set
			// becomes one target for the inserts and updates of refreshParamVal.
			this.updateIndexInfoParamVal(monitorIndex, monitorIndex_Old, conn, compareResultMap, paramValList);
			
			// 更新 -- 指标明细结果字典数据
			this.updateDetailDescDict(monitorIndex, conn, false);

			conn.commit(); // 执行提交
			conn.setAutoCommit(true); // 设置回自动提交

		} catch (Exception ex) {
			throw new BusinessException("更新指标信息出错!", ex);
		} finally {
			// Only the connection is released here; the helpers close their own statements.
			this.releaseConnection(conn);
		}
	}

	/**
	 * Deletes the index's rows from t_m_index_info, t_s_monitor_plan_rela and
	 * t_s_monitor_param_val, in that order, on the caller's connection without committing. All
	 * three statements are closed together in finally.
	 */
	private void delIndexInfoAndParamVal(Connection conn, String indexCode) {
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
		PreparedStatement ps2 = null;
		try {
			String sql = "";
			
			// 删除 t_m_index_info 中的指标数据
			sql = "delete from t_m_index_info where c_index_code = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, indexCode);
			ps.executeUpdate();
			// 删除指标对应的方案组合关联关系
			sql = "delete from t_s_monitor_plan_rela where c_index_code = ?";
			ps1 = conn.prepareStatement(sql);
			ps1.setString(1, indexCode);
			ps1.executeUpdate();
			// 删除指标参数
			sql = "delete from t_s_monitor_param_val where c_index_code = ?";
			ps2 = conn.prepareStatement(sql);
			ps2.setString(1, indexCode);
			ps2.executeUpdate();
		} catch (Exception ex) {
			throw new BusinessException("删除指标参数配置信息失败!", ex);
		} finally {
			DbFun.closeStatementFinal(ps, ps1, ps2);
		}
	}

	/**
	 * 更新指标信息
	 * 
	 * @param monitorIndex
	 * @param conn
	 */
	private void updateIndexBaseInfo(MonitorIndex monitorIndex, Connection conn) {
		// Upsert used by updateIndexInfo on the caller's connection. Unlike addIndexInfo, its
		// UPDATE branch leaves c_index_params and c_index_funcodes untouched. c_index_funcodes is
		// written only when the row is inserted.
		PreparedStatement pstmt = null;
		StringBuffer buffer = new StringBuffer();

		// Placeholder layout: 1 is the match key, 2 to 12 are the eleven UPDATE SET columns and 13
		// to 26 the fourteen INSERT columns. Both bind blocks below must follow these orders.
		buffer.append(" merge into t_m_index t1                                                                               ");
		buffer.append(" using (select ? as c_index_code from dual) t2                                                         ");
		buffer.append(" on (t1.c_index_code = t2.c_index_code)                                                                ");
		buffer.append(" when matched then                                                                                     ");
		buffer.append("   update set c_index_name = ?, c_index_type = ?,c_ispublic  = ?,c_index_desc = ?,c_file_name = ?,     ");
		buffer.append(" \tc_deploy_by = ?,c_deploy_time = ?,c_version = ?,c_install_state = ?,c_dat_code = ?,c_dat_cls = ?  ");
		buffer.append(" when not matched then                                                                                 ");
		buffer.append("   insert(c_iden,c_index_code,c_index_name,c_index_type,c_ispublic,c_index_desc,                       ");
		buffer.append(" \tc_index_params,c_file_name,c_deploy_by,c_deploy_time,c_version,c_index_funcodes,c_install_state,c_dat_code,c_dat_cls)  ");
		buffer.append("   values                                                                                              ");
		buffer.append("     (sequ_m_index.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)                                  ");

		try {
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setString(1, monitorIndex.getIndexCode());
			pstmt.setString(2, monitorIndex.getIndexName());
			pstmt.setString(3, monitorIndex.getIndexType());
			pstmt.setString(4, Boolean.TRUE.toString().equals(monitorIndex.getIsPublic()) ? "1":"0");
			pstmt.setString(5, monitorIndex.getIndexDesc());
			pstmt.setString(6, monitorIndex.getFileName());
			pstmt.setString(7, monitorIndex.getDeployBy());
			pstmt.setString(8, monitorIndex.getDeployTime());
			pstmt.setString(9, monitorIndex.getVersion());
			pstmt.setString(10, "1");
			pstmt.setString(11, monitorIndex.getDatCode());
			pstmt.setString(12, monitorIndex.getDatCls());

			pstmt.setString(13, monitorIndex.getIndexCode());
			pstmt.setString(14, monitorIndex.getIndexName());
			pstmt.setString(15, monitorIndex.getIndexType());
			pstmt.setString(16, Boolean.TRUE.toString().equals(monitorIndex.getIsPublic()) ? "1":"0");
			pstmt.setString(17, monitorIndex.getIndexDesc());
			pstmt.setString(18, monitorIndex.getIndexParams());
			pstmt.setString(19, monitorIndex.getFileName());
			pstmt.setString(20, monitorIndex.getDeployBy());
			pstmt.setString(21, monitorIndex.getDeployTime());
			pstmt.setString(22, monitorIndex.getVersion());
			pstmt.setString(23, monitorIndex.getExecuteFunCodes());
			pstmt.setString(24, "1");
			pstmt.setString(25, monitorIndex.getDatCode());
			pstmt.setString(26, monitorIndex.getDatCls());
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new BusinessException("更新指标基本信息出错!", ex);
		} finally {
			closeStatementFinal(pstmt);
		}
	}

	/**
	 * 如果有新增指标配置参数、移除指标参数，对指标值表进行同步更新
	 * 
	 * @param monitorIndex_new
	 * @param monitorIndex_old
	 * @param conn
	 */
	private void updateIndexInfoParamVal(MonitorIndex monitorIndex_new, MonitorIndex monitorIndex_old, Connection conn,
			Map<String, String> compareResultMap, List<MonitorParamVal> paramValList) {
		// Diffs new and stored param ids and adds the resulting "add" or "remove" markers to
		// compareResultMap. It calls refreshParamVal only when some marker exists and at least one
		// stored value set exists; with no stored values there is nothing to propagate. When the
		// old index is null, every new param id is marked "add".
		Map<String, String> addOrremoveParamIdMap = null;
		if (monitorIndex_old != null) {
			addOrremoveParamIdMap = this.compareParamConfig(monitorIndex_new.getParamConfigList(),
					monitorIndex_old.getParamConfigList());
		} else {
			addOrremoveParamIdMap = this.compareParamConfig(monitorIndex_new.getParamConfigList(), null);
		}
		if (addOrremoveParamIdMap != null && addOrremoveParamIdMap.size() > 0) {
			compareResultMap.putAll(addOrremoveParamIdMap);
		}
		// 如果有新增指标配置参数结果或清除指标配置参数结果
		if (compareResultMap.size() > 0 && paramValList != null && paramValList.size() > 0) {
			this.refreshParamVal(conn, paramValList, monitorIndex_new.getIndexCode(), compareResultMap,
					monitorIndex_new.getParamConfigList());
		}
	}

	/**
	 * 更新指标配置参数表
	 * 
	 * @param monitorIndex_new
	 * @param monitorIndex_old
	 * @param conn
	 * @param compareResultMap
	 */
	private void updateIndexConfigParam(MonitorIndex monitorIndex_new, MonitorIndex monitorIndex_old, Connection conn,
			Map<String, String> compareResultMap) {
		// 相同指标在参数配置表中对应的的记录先进行删除，后进行添加新的配置参数数据，t_s_monitor_param_config
		this.delIndexParam(conn, monitorIndex_new.getIndexCode());
		// 更新指标参数配置信息 -- 如果过来的指标参数不为空则添加到指标参数配置表
		if (monitorIndex_new.getParamConfigList() != null && monitorIndex_new.getParamConfigList().size() > 0) {
			// Values can only be carried over from an existing index.
			// compareAndRebuildParamConfigList writes the carried values into the new config
			// objects, so it must run before addIndexParam inserts them. If the new list is empty,
			// the old config rows stay deleted and nothing is added.
			if (monitorIndex_old != null) {
				Map<String, String> updateParamIdMap = this.compareAndRebuildParamConfigList(
						monitorIndex_new.getParamConfigList(), monitorIndex_old.getParamConfigList());
				if (updateParamIdMap != null && updateParamIdMap.size() > 0) {
					compareResultMap.putAll(updateParamIdMap);
				}
			}
			this.addIndexParam(conn, monitorIndex_new);
		}
	}

	/**
	 * Returns the distinct combinations of port code, index code, plan code and param type that
	 * have stored values for the index, using GROUP BY; value columns are not filled. Each
	 * combination is one value set that refreshParamVal extends or updates.
	 */
	public List<MonitorParamVal> queryParamValByIndexCode(String indexCode) {
		List<MonitorParamVal> list = new ArrayList<MonitorParamVal>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "select c_port_code,c_index_code,c_plan_code,c_param_type from t_s_monitor_param_val"
					+ " where c_index_code = ? group by c_port_code,c_index_code,c_plan_code,c_param_type ";
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, indexCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				MonitorParamVal pojo = new MonitorParamVal();
				pojo.setPortCode(rs.getString("c_port_code"));
				pojo.setIndexCode(rs.getString("c_index_code"));
				pojo.setPlanCode(rs.getString("c_plan_code"));
				pojo.setParamType(rs.getString("c_param_type"));
				list.add(pojo);
			}
		} catch (Exception ex) {
			throw new BusinessException("根据指标代码查询指标参数值失败！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return list;
	}

	/**
	 * 重置指标部署状态
	 * 
	 * @param indexCode
	 */
	public void refreshInstallState(String indexCode) {
		// Sets c_install_state to "0" for one index as a single statement. This is the counterpart
		// of the "1" written by addIndexInfo and updateIndexBaseInfo.
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = this.loadNewConnection();
			// 将部署状态置为 0
			String delSQL = "update t_m_index set c_install_state = ? where c_index_code = ?";
			pstmt = conn.prepareStatement(delSQL);
			pstmt.setString(1, "0");
			pstmt.setString(2, indexCode);
			pstmt.executeUpdate();

		} catch (Exception ex) {
			throw new BusinessException("更新指标部署状态出错!", ex);
		} finally {
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * Combines getDataByCode with getParamConfigByIndex, each on its own connection. It returns
	 * null when the index does not exist, and the config query is skipped in that case.
	 */
	public MonitorIndex queryIndexInfoByIndexCode(String indexCode) {
		MonitorIndex monitorIndex = null;
		try {
			monitorIndex = this.getDataByCode(indexCode);
			if (monitorIndex != null) {
				monitorIndex.setParamConfigList(this.getParamConfigByIndex(indexCode));
			}
		} catch (Exception ex) {
			throw new BusinessException("根据指标代码获取单个指标信息出错!", ex);
		}
		return monitorIndex;
	}

	/**
	 * 比较，判断是否有新增指标配置参数，是否有移除指标配置参数
	 * 
	 * @param paramConfigList_new
	 * @param paramConfigList_old
	 * @return map -- key：paramId，value：add/remove
	 */
	private Map<String, String> compareParamConfig(List<MonitorParamConfig> paramConfigList_new,
			List<MonitorParamConfig> paramConfigList_old) {
		// Example: new ids [A, B] and old ids [B, C] give {A=add, C=remove}; B, present in both,
		// gets no entry. A null list counts as empty, so a null old list marks every new id "add".
		// Ids are compared with equals, so case matters here, unlike in
		// compareAndRebuildParamConfigList.
		Map<String, String> resultMap = new HashMap<String, String>();
		List<String> oldParamIdList = new ArrayList<String>();
		List<String> newParamIdList = new ArrayList<String>();

		if (paramConfigList_old != null) {
			for (MonitorParamConfig oldParam : paramConfigList_old) {
				oldParamIdList.add(oldParam.getParamID());
			}
		}
		if (paramConfigList_new != null) {
			for (MonitorParamConfig newParam : paramConfigList_new) {
				newParamIdList.add(newParam.getParamID());
			}
		}

		// 新添加项
		for (String paramId : newParamIdList) {
			if (!oldParamIdList.contains(paramId)) {
				resultMap.put(paramId, "add");
			}
		}
		// 移除项
		for (String paramId : oldParamIdList) {
			if (!newParamIdList.contains(paramId)) {
				resultMap.put(paramId, "remove");
			}
		}
		return resultMap;
	}

	/**
	 * 对比指标配置参数表，并且赋予配置参数初始默认值
	 * 
	 * @param paramConfigList_new
	 * @param paramConfigList_old
	 * @return map -- key：paramId，value：update;及无法沿用原值的项；旧列表为空时返回 null
	 */
	private Map<String, String> compareAndRebuildParamConfigList(List<MonitorParamConfig> paramConfigList_new,
			List<MonitorParamConfig> paramConfigList_old) {
		// With no old list this returns null, and the caller adds nothing to the change map.
		if (paramConfigList_old == null || paramConfigList_old.size() == 0) {
			return null;
		}
		Map<String, String> compareMap = new HashMap<String, String>();
		// For every new param whose id also appears in the old list, ignoring case, each of the
		// four fields is rebuilt. A reusable old value is written into the new config; otherwise
		// the field's name is recorded in the buffer. Params present in only one list get no entry
		// here.
		for (MonitorParamConfig newParam : paramConfigList_new) {
			StringBuffer buffer = new StringBuffer();
			for (MonitorParamConfig oldParam : paramConfigList_old) {
				// Each new param id must be non-null, since it is dereferenced for the comparison.
				if (newParam.getParamID().equalsIgnoreCase(oldParam.getParamID())) {
					String name = this.rebuildParamDefaultVal(newParam, newParam.getNameType(),
							newParam.getNameConfig(), oldParam.getNameType(), oldParam.getNameConfig(),
							oldParam.getNameVal());
					if (name != null) {
						newParam.setNameVal(name);
					} else {
						buffer.append("name;");
					}

					String condition = this.rebuildParamDefaultVal(newParam, newParam.getConditionType(),
							newParam.getConditionConfig(), oldParam.getConditionType(), oldParam.getConditionConfig(),
							oldParam.getConditionVal());
					if (condition != null) {
						newParam.setConditionVal(condition);
					} else {
						buffer.append("condition;");
					}

					String value = this.rebuildParamDefaultVal(newParam, newParam.getValueType(),
							newParam.getValueConfig(), oldParam.getValueType(), oldParam.getValueConfig(),
							oldParam.getValueVal());
					if (value != null) {
						newParam.setValueVal(value);
					} else {
						buffer.append("value;");
					}

					String desc = this.rebuildParamDefaultVal(newParam, newParam.getDescType(), newParam.getDescConfig(),
							oldParam.getDescType(), oldParam.getDescConfig(), oldParam.getDescVal());
					if (desc != null) {
						newParam.setDescVal(desc);
					} else {
						buffer.append("desc;");
					}

					String result = "";
					// The buffer is non-empty only when some field could not be carried, so fully
					// carried params are absent from the map. Example: buffer "condition;desc;"
					// becomes "update;condition;desc;", and once the trailing ";" is trimmed it is
					// stored as "update;condition;desc".
					if (buffer.length() > 0) {
						buffer.insert(0, "update;");
						result = StringUtil.delLastSplitMark(buffer, ";").toString();
						compareMap.put(newParam.getParamID(), result);
						StringUtil.clearStringBuffer(buffer);
					}
				}
			}
		}
		return compareMap;
	}

	/**
	 * 根据配置参数类型、config，对指标配置参数默认值进行处理
	 * 
	 * @param newParam
	 * @param type_new
	 * @param config_new
	 * @param type_old
	 * @param config_old
	 * @param value
	 * @return 可沿用的原值，不可沿用时返回 null
	 */
	private String rebuildParamDefaultVal(MonitorParamConfig newParam, String type_new, String config_new,
			String type_old, String config_old, String value) {
		// Returns the old value when it can be reused: the types must match ignoring case. For a
		// YssSelCombox, both JSON configs must also agree on serviceId, methodName and
		// methodParams. Two fields of the same other type reuse the old value even if their
		// configs differ. Otherwise, or when the old value is itself null, it returns null and the
		// caller marks the field changed. type_new must be non-null, and a combo config missing
		// any of the three keys throws NullPointerException.
		Map<String, String> newConfigMap = null;
		Map<String, String> oldConfigMap = null;
		String valueString = null;

		if (type_new.equalsIgnoreCase(type_old)) {
			if ("YssSelCombox".equalsIgnoreCase(type_new)) {// 下拉框需比较serviceId、methodName、methodParams是否变更
				newConfigMap = JsonUtil.toMap(config_new, String.class);
				oldConfigMap = JsonUtil.toMap(config_old, String.class);
				if (newConfigMap.get("serviceId").equalsIgnoreCase(oldConfigMap.get("serviceId"))
						&& newConfigMap.get("methodName").equalsIgnoreCase(oldConfigMap.get("methodName"))
						&& newConfigMap.get("methodParams").equalsIgnoreCase(oldConfigMap.get("methodParams"))) {
					valueString = value;
				}
			} else {
				valueString = value;
			}
		}
		// 清空MAP对象
		if (newConfigMap != null) {
			newConfigMap.clear();
		}
		if (oldConfigMap != null) {
			oldConfigMap.clear();
		}
		return valueString;
	}

	/**
	 * 更新指标参数信息
	 * 
	 * @param conn
	 * @param paramValList
	 * @param indexCode
	 * @param compareResultMap
	 * @param paramConfigList
	 */
	private void refreshParamVal(Connection conn, List<MonitorParamVal> paramValList, String indexCode,
			Map<String, String> compareResultMap, List<MonitorParamConfig> paramConfigList) {
		// Applies compareResultMap to the stored parameter values of one index on the caller's
		// connection. It deletes values of removed ids, inserts one value row per stored value set
		// for each added id, and rewrites the four value columns for each updated id. Inserted and
		// updated values come from the new config objects, so the carried-over defaults from
		// compareAndRebuildParamConfigList are what get written.
		PreparedStatement psDel = null;
		PreparedStatement psUpd = null;
		PreparedStatement psAdd = null;
		try {
			// 删除移除的参数对应的指标参数值
			String delSql = "delete from t_s_monitor_param_val where c_index_code = ? and c_param_id = ?";
			psDel = conn.prepareStatement(delSql);
			// Only "remove" entries queue deletes. Removed ids are handled solely here, because
			// the loop further down walks the new config list, which no longer contains them.
			for (Iterator<Map.Entry<String, String>> it = compareResultMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				String removeParamId = entry.getValue();
				if ("remove".equalsIgnoreCase(removeParamId)) {
					psDel.setString(1, indexCode);
					psDel.setString(2, entry.getKey());
					psDel.addBatch();
				}
			}
			// Deletes run before inserts and updates. Nothing here commits, so all three batches
			// stay in the caller's transaction.
			psDel.executeBatch();
			psDel.clearBatch();

			// 添加新增在指标参数表中注册的新的指标参数
			String addSql = "insert into t_s_monitor_param_val(c_iden,c_port_code,c_index_code,c_plan_code,c_param_id,c_param_type,c_name_code,"
					+ "c_name_val,c_condition_code,c_condition_val,c_value_code,c_value_val,c_desc_code,c_desc_val) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			psAdd = conn.prepareStatement(addSql);
			// 更新修改的指标信息
			String updSql = "update t_s_monitor_param_val set c_name_val = ?, c_condition_val = ?, c_value_val = ?, c_desc_val = ? where c_index_code = ? and c_param_id = ?";
			psUpd = conn.prepareStatement(updSql);

			String ciden = "";
			String paramId = "";
			// Example: with two stored value sets and one added id, two inserts are queued. Each
			// copies port, plan and param type from its value set and the codes and values from
			// the config. An "update;..." entry queues one update per value set, each matching
			// every row of that index and param id.
			for (MonitorParamConfig pojo : paramConfigList) {
				paramId = pojo.getParamID();
				List<String> vaList = StringUtil.split(compareResultMap.get(paramId), ";");
				// 过滤出有更新或新增的参数
				if (compareResultMap.containsKey(paramId)) {
					for (MonitorParamVal paramVal : paramValList) {
						if ("add".equalsIgnoreCase(compareResultMap.get(paramId))) {

							// A sequence value is fetched for each inserted row, so every queued
							// row gets its own c_iden.
							ciden = this.getSequenceNextNumber(conn, "SEQU_S_MONITOR_PARAM_VAL");
							psAdd.setString(1, ciden);

							psAdd.setString(2, paramVal.getPortCode());
							psAdd.setString(3, pojo.getIndexCode());
							psAdd.setString(4, paramVal.getPlanCode());
							psAdd.setString(5, pojo.getParamID());
							psAdd.setString(6, paramVal.getParamType());

							psAdd.setString(7, pojo.getNameCode());
							psAdd.setString(8, pojo.getNameVal());
							psAdd.setString(9, pojo.getConditionCode());
							psAdd.setString(10, pojo.getConditionVal());
							psAdd.setString(11, pojo.getValueCode());
							psAdd.setString(12, pojo.getValueVal());
							psAdd.setString(13, pojo.getDescCode());
							psAdd.setString(14, pojo.getDescVal());
							psAdd.addBatch();
						} else {
							if (vaList != null && vaList.contains("update")) {
								psUpd.setString(1, pojo.getNameVal());
								psUpd.setString(2, pojo.getConditionVal());
								psUpd.setString(3, pojo.getValueVal());
								psUpd.setString(4, pojo.getDescVal());
								psUpd.setString(5, pojo.getIndexCode());
								psUpd.setString(6, pojo.getParamID());
								psUpd.addBatch();
							}
						}
					}
				}
			}
			// 新增
			psAdd.executeBatch();
			psAdd.clearBatch();
			// 修改
			psUpd.executeBatch();
			psUpd.clearBatch();
		} catch (Exception ex) {
			throw new DataAccessException(new StringBuilder("更新指标参数信息失败：").append(ex.getMessage()).toString(), ex);
		} finally {
			DbFun.closeStatementFinal(psDel, psAdd, psUpd);
		}
	}

	/**
	 * 获取指标Map -- Key为文件名，值为指标代码
	 * 
	 * @return Map<String, String>
	 */
	public Map<String, String> getIndexCodeByFileNames(List<String> fileNames) {
		// Same lookup as getDataByBundleCodes, mapping file name to index code. The list is
		// converted by StringUtil.strlistToArray before being bound as the table(?) array.
		// Duplicated file names keep the last row read.
		Map<String, String> resMap = new HashMap<String, String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			String sql = "select c_index_code,c_file_name from t_m_index where c_file_name in (select * from table(?)) ";
			pstmt = conn.prepareStatement(sql);
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(StringUtil.strlistToArray(fileNames), conn));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				resMap.put(rs.getString("c_file_name"), rs.getString("c_index_code"));
			}
		} catch (Exception ex) {
			throw new BusinessException("查询指标信息出错!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return resMap;
	}


	/**
	 * 更新/删除指标明细结果字典表数据
	 * @param index 指标实体对象
	 * @param conn  传入连接
	 * @param isDel 是否删除
	*/
	public void updateDetailDescDict(MonitorIndex index, Connection conn, boolean isDel) {
		// Replaces the dictionary rows of one index on the caller's connection, which it neither
		// commits nor closes. Existing rows are deleted first in both modes; unless isDel is true,
		// each detail entry is then inserted in one batch. Each entry must have the form
		// code##desc; for example "E01##Amount mismatch" stores code "E01" and description "Amount
		// mismatch". Text after a second "##" is dropped. An entry without "##" throws, which
		// surfaces as DataAccessException.
		PreparedStatement ps = null;
		String addSql = "insert into t_s_monitor_desc_dict(c_index_code, c_detail_code, c_detail_desc) values(?, ?, ?)";
		String delSql = "delete from t_s_monitor_desc_dict where c_index_code = ?";
		try {
			if(isDel){
				ps = conn.prepareStatement(delSql);
				ps.setString(1, index.getIndexCode());
				ps.executeUpdate();
			} else {
				// 先删除原数据
				ps = conn.prepareStatement(delSql);
				ps.setString(1, index.getIndexCode());
				ps.executeUpdate();
				// 再添加新数据
				if(index.getDetailDescList() != null && index.getDetailDescList().size() > 0){
					// The delete statement is closed before ps is reassigned, because finally
					// closes only the statement that ps holds last.
					closeStatementFinal(ps);
					ps = conn.prepareStatement(addSql);
					for(String desc : index.getDetailDescList()){
						ps.setString(1, index.getIndexCode());
						ps.setString(2, desc.split("##")[0]);
						ps.setString(3, desc.split("##")[1]);
						ps.addBatch();
					}
					ps.executeBatch();
				}
			}
		} catch (Exception ex) {
			throw new DataAccessException(new StringBuilder("更新指标明细结果字典数据失败：").append(ex.getMessage()).toString(), ex);
		} finally {
			closeStatementFinal(ps);
		}
	}
	

	/**
	 * 获取指标定义的明细结果字典数据
	 * @param  indexCode 指标代码
	*/
	public Map<String, String> getIndexDetailDescs(String indexCode) {
		// Maps detail code to description for one index. Duplicate codes keep the last row read,
		// and an unknown index gives an empty map.
		Map<String, String> resMap = new HashMap<String, String>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "select c_detail_code, c_detail_desc from t_s_monitor_desc_dict where c_index_code = ?";
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, indexCode);
			rs = ps.executeQuery();
			while(rs.next()){
				resMap.put(rs.getString("c_detail_code"), rs.getString("c_detail_desc"));
			}
		} catch (Exception ex) {
			throw new BusinessException("获取指标定义的明细结果描述信息失败：", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return resMap;
	}


	/**
	 * 根据数据类型、资产类别获取指标集合
	 * @param  datCode 数据类型
	 * @param  datCls 资产类别
	*/
	public List<MonitorIndex> getIndexByDatParam(String datCode, String datCls) {
		// Loads indexes passing the version test, optionally filtered by data code and data class,
		// each with its config list. Clauses are appended with a trailing " and " that
		// delLastSplitMark removes, so with both filters empty the SQL ends at the version test.
		// Placeholders exist only for non-empty filters, so the bind block mirrors three cases:
		// both filters bind positions 1 and 2, and a single filter binds position 1.
		List<MonitorIndex> list = new ArrayList<MonitorIndex>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuf = new StringBuffer();
		try {
			// c_version is compared with the string literal '1.1'. For example, '1.2' and '2.0'
			// pass this test while '1.0' does not.
			sqlBuf.append("select * from t_m_index where c_version >= '1.1' and ");
			if(!StringUtil.IsNullOrEmptyT(datCode)){
				sqlBuf.append("c_dat_code in(select * from table(?)) and ");
			}
			if(!StringUtil.IsNullOrEmptyT(datCls)){
				sqlBuf.append("c_dat_cls in(select * from table(?)) and ");
			}
			StringUtil.delLastSplitMark(sqlBuf, " and ");
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(sqlBuf.toString());
			
			if(!StringUtil.IsNullOrEmptyT(datCode) && !StringUtil.IsNullOrEmptyT(datCls)){
				ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(datCode, conn));
				ps.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(datCls, conn));
			} else if (!StringUtil.IsNullOrEmptyT(datCode) && StringUtil.IsNullOrEmptyT(datCls)){
				ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(datCode, conn));
			} else if(StringUtil.IsNullOrEmptyT(datCode) && !StringUtil.IsNullOrEmptyT(datCls)){
				ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(datCls, conn));
			}
			rs = ps.executeQuery();

			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, new MonitorIndexSqlBuilder());
			while (rs.next()) {
				MonitorIndex monitorIndex = (MonitorIndex) rsTools.ResultToBeanGeneric(rs, MonitorIndex.class);
				// Each returned index costs one more config query, on its own connection.
				monitorIndex.setParamConfigList(this.getParamConfigByIndex(monitorIndex.getIndexCode()));
				list.add(monitorIndex);
			}
		} catch (Exception ex) {
			throw new DataAccessException(new StringBuilder("根据资产类型、资产类别查询指标集合失败：").append(ex.getMessage()).toString(), ex);
		} finally {
			StringUtil.clearStringBuffer(sqlBuf);
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return list;
	}

}
