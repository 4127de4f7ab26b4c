/*
 * Loads the detail rows of one record into ErKmElement objects and attaches the list to a root
 * object, in two variants. The XmlRoot variant also rewrites each element's C_KM_CODE through
 * getKmCode and records the mapping in a caller-supplied map. The XmlFile variant keeps the rows
 * as mapped. Both bind the root's C_ASS_CODE and C_SN to KmSqlBuilder's record query, map columns
 * with ResultSetTools, and log and swallow any exception. Both close the result set and statement
 * but leave the connection open.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.km;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.uco.elecreco.support.dzdz.bus.km.pojo.ErKmElement;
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

public class KmRecordBuilder implements IRecordBuilder{
		
	private Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * Used by both methods: it supplies the query text and, through ResultSetTools, the column
	 * names used to fill each element.
	 */
	private IRecordSqlBuilder sqlBuilder = new KmSqlBuilder();
	/**
	 * kmMap is read and written. Each element gets it through setParaMap before getKmCode runs,
	 * then an entry from the converted code to the raw column value is added. A later row with the
	 * same converted code overwrites the earlier entry.
	 */
	public XmlRoot setRecords(Connection conn, XmlRoot root, Map<String,String> kmMap) {		
		List<ErKmElement> list = new ArrayList<ErKmElement>();
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			stat = conn.prepareStatement(sqlBuilder.getRecordSql());
			int index = 1;
			// The order must match the placeholders in getRecordSql: C_ASS_CODE first, then C_SN.
			stat.setString(index++, root.getC_ASS_CODE());
			stat.setString(index++, root.getC_SN());  
			rs = stat.executeQuery();
			DefaultDBNameResolver dbNameResolver = new DefaultDBNameResolver();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlBuilder);
			while(rs.next()){
				ErKmElement e  = (ErKmElement) rsTools.ResultToPojoObject(rs, ErKmElement.class);
				e.setParaMap(kmMap);
				// setParaMap runs first so the element holds the map when getKmCode runs, and
				// getKmCode is passed the raw C_KM_CODE column rather than the mapped field.
				e.setC_KM_CODE(e.getKmCode(rs.getString("C_KM_CODE")));
				list.add(e);
				kmMap.put(e.getC_KM_CODE(), rs.getString("C_KM_CODE"));				
			}
			// No rows is not an error: it is only logged, and the empty list is still set on the
			// root.
			if(list.size() == 0){
				logger.debug(root.getC_SN() + ":" + root.getC_ASS_CODE() + "没有明细数据！");
			}
			root.setErKmList(list);
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(stat);
		}
		return root;
	}

	@Override
	public XmlFile setRecords(Connection conn, XmlFile root) {
		List<ErKmElement> list = new ArrayList<ErKmElement>();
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
				// Unlike the XmlRoot variant, the code is left as mapped and no map is touched.
				ErKmElement e  = (ErKmElement) rsTools.ResultToPojoObject(rs, ErKmElement.class);
				list.add(e);				
			}
			if(list.size() == 0){
				logger.debug(root.getC_SN() + ":" + root.getC_ASS_CODE() + "没有明细数据！");
			}
			root.setErKmList(list);
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(stat);
		}
		return root;
	}
}
