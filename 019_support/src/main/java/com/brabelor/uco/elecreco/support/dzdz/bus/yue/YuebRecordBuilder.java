/*
 * Fills a file header's balance-table detail list from T_D_ER_YEB. Each setRecords overload
 * prepares YuebSqlBuilder's query, binds the header's asset code and C_SN, maps every row to an
 * ErYuebElement and stores the list on the header it was given. Only the XmlRoot overload rewrites
 * each row's subject code through getKmCode. The caller owns the connection; only the statement
 * and result set are closed here.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.yue;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.uco.elecreco.support.dzdz.common.IRecordBuilder;
import com.brabelor.uco.elecreco.support.dzdz.common.IRecordSqlBuilder;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlFile;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.XmlRoot;

import dzdz.bus.yue.pojo.ErYuebElement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 余额表 (1001) 明细: loads the rows of the root's asset code and C_SN.
 */
public class YuebRecordBuilder implements IRecordBuilder{

	private Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * One builder serves both overloads: it gives the query text and is also passed to
	 * ResultSetTools with the name resolver.
	 */
	private IRecordSqlBuilder sqlBuilder = new YuebSqlBuilder();

	@Override
	public XmlRoot setRecords(Connection conn, XmlRoot root, Map<String,String> kmMap) {
		List<ErYuebElement> list = new ArrayList<ErYuebElement>();
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			stat = conn.prepareStatement(sqlBuilder.getRecordSql());
			// Placeholders are numbered from 1, so asset code is bound first and C_SN second, as
			// the query lists them.
			int index = 1;
			stat.setString(index++, root.getC_ASS_CODE());
			stat.setString(index++, root.getC_SN());
			rs = stat.executeQuery();
			DefaultDBNameResolver dbNameResolver = new DefaultDBNameResolver();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlBuilder);
			while(rs.next()){
				// Only rows with a nonzero closing balance reach this loop, already sorted by
				// C_KM_CODE.
				ErYuebElement e  = (ErYuebElement) rsTools.ResultToPojoObject(rs, ErYuebElement.class);
				// Codes are converted the same way as in the subject list, so the detail rows
				// name the subjects the counterparty receives.
				e.setC_KM_CODE(e.getKmCode(rs.getString("C_KM_CODE")));
				list.add(e);
			}
			// No qualifying rows is not an error; it is logged at debug level and an empty list is
			// still set.
			if(list.size() == 0){
				logger.debug(root.getC_SN() + ":" + root.getC_ASS_CODE() + "没有明细数据！");
			}
			root.setErYuebList(list);
		} catch (Exception e) {
			// Failures are only logged and the header is returned anyway. If the failure came
			// before setErYuebList, the header's list is left as it was.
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
		List<ErYuebElement> list = new ArrayList<ErYuebElement>();
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			stat = conn.prepareStatement(sqlBuilder.getRecordSql());
			int index = 1;
			stat.setString(index++, root.getC_ASS_CODE());
			stat.setString(index++, root.getC_SN());
			rs = stat.executeQuery();
			DefaultDBNameResolver dbNameResolver = new DefaultDBNameResolver();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlBuilder);
			while(rs.next()){
				ErYuebElement e  = (ErYuebElement) rsTools.ResultToPojoObject(rs, ErYuebElement.class);
				list.add(e);
			}
			if(list.size() == 0){
				logger.debug(root.getC_SN() + ":" + root.getC_ASS_CODE() + "没有明细数据！");
			}
			root.setErYuebList(list);
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(stat);
		}
		return root;
	}
}
