/*
 * Fills a file header's balance-sheet detail list from the query ZcfzSqlBuilder supplies. Each
 * setRecords overload binds the header's asset code, C_SN and report type, maps every row to an
 * ErZcfzElement and stores the list on the header it was given. The two overloads run the same
 * steps, one for an XmlRoot header and one for an XmlFile header. The caller owns the connection;
 * only the statement and result set are closed here.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.zcfz;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.uco.elecreco.support.dzdz.bus.zcfz.pojo.ErZcfzElement;
import com.brabelor.uco.elecreco.support.dzdz.common.IRecordBuilder;
import com.brabelor.uco.elecreco.support.dzdz.common.IRecordSqlBuilder;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlFile;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlRoot;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资产负债表 (1701) 明细: loads the rows of the root's asset code, C_SN and report type.
 */
public class ZcfzRecordBuilder implements IRecordBuilder{

	private Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * One builder serves both overloads: it gives the query text and is also passed to
	 * ResultSetTools with the name resolver.
	 */
	private IRecordSqlBuilder sqlBuilder = new ZcfzSqlBuilder();

	@Override
	public XmlRoot setRecords(Connection conn, XmlRoot root, Map<String,String> kmMap) {
		List<ErZcfzElement> list = new ArrayList<ErZcfzElement>();
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			stat = conn.prepareStatement(sqlBuilder.getRecordSql());
			// Placeholders are numbered from 1, so the binding order must match the query: asset
			// code, C_SN, then report type.
			int index = 1;
			stat.setString(index++, root.getC_ASS_CODE());
			stat.setString(index++, root.getC_SN());
			stat.setString(index++, root.getC_RPT_TYPE());
			rs = stat.executeQuery();
			DefaultDBNameResolver dbNameResolver = new DefaultDBNameResolver();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlBuilder);
			while(rs.next()){
				// Each row becomes a new element; the list keeps the order the query returns.
				ErZcfzElement e  = (ErZcfzElement) rsTools.ResultToPojoObject(rs, ErZcfzElement.class);
				list.add(e);
			}
			// An empty result is only logged at debug level; the header still receives an empty
			// list.
			if(list.size() == 0){
				logger.debug(root.getC_SN() + ":" + root.getC_ASS_CODE() + "没有明细数据！");
			}
			root.setErZcfzList(list);
		} catch (Exception e) {
			// Any failure is only logged, and the header is returned anyway. If the failure came
			// before setErZcfzList, its list is left as it was.
			logger.log(e.getMessage(), e);
		} finally {
			// The result set is closed before the statement that produced it.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(stat);
		}
		return root;
	}

	@Override
	public XmlFile setRecords(Connection conn, XmlFile root) {
		List<ErZcfzElement> list = new ArrayList<ErZcfzElement>();
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			stat = conn.prepareStatement(sqlBuilder.getRecordSql());
			int index = 1;
			stat.setString(index++, root.getC_ASS_CODE());
			stat.setString(index++, root.getC_SN());
			stat.setString(index++, root.getC_RPT_TYPE());
			rs = stat.executeQuery();
			DefaultDBNameResolver dbNameResolver = new DefaultDBNameResolver();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlBuilder);
			while(rs.next()){
				ErZcfzElement e  = (ErZcfzElement) rsTools.ResultToPojoObject(rs, ErZcfzElement.class);
				list.add(e);
			}
			if(list.size() == 0){
				logger.debug(root.getC_SN() + ":" + root.getC_ASS_CODE() + "没有明细数据！");
			}
			root.setErZcfzList(list);
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(stat);
		}
		return root;
	}
}
