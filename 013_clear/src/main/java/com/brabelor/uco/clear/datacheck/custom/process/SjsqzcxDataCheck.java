/*
 * Finds the portfolio codes that V5 return rows in T_D_OD_V5_SJSHB and T_D_OD_V5_SJSZHHB belong
 * to, and adds them to the port list of the passed ImpTransInfo. It reads the CO_JYSDSFS read
 * modes for the given ports, then the CO_SJSV5_SJDQFS modes for each group of ports. Only the two
 * QZCX modes lead to a query. For each such mode it writes the ports to the temp port table,
 * builds the query for the current mode, collects the codes, and deletes the temp rows. The fields
 * cReadDataMode and assist carry state from getMatchPortData into getQuerySql.
 */
package com.brabelor.uco.clear.datacheck.custom.process;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.CvtBusAssistant;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.api.control.control.RulesLoader;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.datacheck.InterfaceInfo;
import com.brabelor.uco.clear.datacheck.pojo.ImpTransInfo;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 匹配V5回报数据(SJSHB、SJSZHHB)所属组合
 *
 */
public class SjsqzcxDataCheck extends BaseClearDataCheck{
	
	/**
	 * Read-mode key from CO_JYSDSFS for the current loop pass; getQuerySql reads it, so it must be
	 * set before each query is built.
	 */
	private String cReadDataMode = "";
	
	protected RulesLoader ruleLoader = RulesLoader.newInstance();
	/**
	 * Created at the start of getMatchPortData; getQuerySql dereferences it and would fail with a
	 * NullPointerException if run first.
	 */
	private CvtBusAssistant assist = null;
	
	/**
	 * Runs one query per matching V5 mode and appends every non-empty port code it returns to
	 * impTransInfo's port list, with no deduplication here.
	 */
	@Override
	public ImpTransInfo getMatchPortData(Connection conn, ImpTransInfo impTransInfo, InterfaceInfo interfaceInfo,
			String[] portCodes) throws Exception {
		String sql = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		Date accDate = impTransInfo.getdDate();
		try {
			assist=  new CvtBusAssistant(ruleLoader);
			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
			IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(ITempTableFactory.class);
			ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
			// Keys are read modes and values are comma-separated port lists, as the split below
			// relies on.
			HashMap<String, String> hmReadMode = aoParaService.getPortParams("CO_JYSDSFS", portCodes, accDate);
			// 循环读取方式
			for (Map.Entry<String, String> entry : hmReadMode.entrySet()) {
				cReadDataMode = entry.getKey();
				// V5上接口数据代码分别读取
				HashMap<String, String> v5readmode = aoParaService.getPortParams("CO_SJSV5_SJDQFS", entry.getValue().split(","), accDate);
				for(Map.Entry<String, String> v5Entry : v5readmode.entrySet()) {
					// Keys are compared case-insensitively; any other mode is skipped before the
					// temp table is touched, so it adds no ports.
					if(!"RT_SJSV5_QZCXXML".equalsIgnoreCase(v5Entry.getKey()) && !"RT_SJSV5_QZCXSJK".equalsIgnoreCase(v5Entry.getKey())) {
						continue;
					}
					// 组合写入临时表
					tempTableService.insertTempPortCodeTable(conn, v5Entry.getValue());
					String cfgCode = interfaceInfo.getC_CFG_CODE();
					String[] path = impTransInfo.getC_PATH().toArray(new String[] {});
					// 由于路径有可能过长，抽出接口处理
					Array array = OraDbTool.newInstance().sqlOverLongCondition(path, conn);
					sql = getQuerySql();
					pst = conn.prepareStatement(sql);
					// The query has two UNION ALL halves, each with date, config code and path
					// placeholders in that order, so the three bindings repeat; keep them in step
					// with getQuerySql.
					int i = 1;
					pst.setDate(i++, YssFun.toSqlDate(accDate));
					pst.setString(i++, cfgCode);
					pst.setArray(i++, array);
					pst.setDate(i++, YssFun.toSqlDate(accDate));
					pst.setString(i++, cfgCode);
					pst.setArray(i++, array);
					rs = pst.executeQuery();
					while (rs.next()) {
						String portCode = rs.getString("C_PORT_CODE");
						if (!StringUtil.IsNullOrEmpty(portCode)) {
							impTransInfo.getPortList().add(portCode);
						}
					}
					// 删除临时数据
					tempTableService.deleteTempPortCodeTable(conn);
				}				
			}
		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		// Returns the same object it was given, now holding the added ports.
		return impTransInfo;
	}

	/**
	 * Builds the two-part UNION ALL query, whose port expression and read-mode conditions come
	 * from assist for the current cReadDataMode.
	 */
	private String getQuerySql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT ");
		// 设置生成组合的sql
		buf.append(assist.getPortCode(cReadDataMode,"c.C_PORT_CODE", "b.C_PORT_CODE"));
		buf.append(" AS C_PORT_CODE");
		buf.append(" FROM T_D_OD_V5_SJSHB").append(" a ");
		// 股东代码关联组合
		buf.append(" left join (select C_PORT_CODE, C_Rela_Code");
		buf.append(" from T_P_AB_PORT_RELA ");
		// Only relation rows with check state 1 whose port is in R_D_CLR_PORT can match.
		buf.append(" where n_check_state = 1 ");
		buf.append(" and C_Rela_type = 'RELA_SH_ACC' ");
		buf.append(" and c_Port_Code IN");
		buf.append("(SELECT c_port_code FROM R_D_CLR_PORT) ) c on a.HBGDDM = c.C_Rela_Code ");
		// 交易座位号关联组合
		buf.append(" left join (select C_PORT_CODE, C_Rela_Code");
		buf.append(" from T_P_AB_PORT_RELA ");
		buf.append(" where n_check_state = 1 ");
		buf.append(" and C_Rela_type = 'RELA_TD_SEAT' ");
		buf.append(" and c_Port_Code IN");
		// The seat is taken as the first six characters of HBHTXH.
		buf.append("(SELECT c_port_code FROM R_D_CLR_PORT) ) b on substr(a.HBHTXH, 1,6) = b.C_Rela_Code ");
		buf.append(" WHERE a.HBCJRQ = ? ");
		buf.append(" AND a.C_CFG_CODE = ? ");
		buf.append(" AND a.C_PATH IN (SELECT * FROM TABLE(?)) ");
		// 读取方式条件
		buf.append(assist.getReadDataModeWithPortTable(cReadDataMode, "a.HBGDDM", "substr(a.HBHTXH, 1,6)"));
		
		// Second half, over combined return rows, binding the same three placeholders again.
		buf.append(" UNION ALL");
		buf.append(" SELECT ");
		buf.append(assist.getPortCode(cReadDataMode,"c.C_PORT_CODE", "b.C_PORT_CODE"));
		buf.append(" AS C_PORT_CODE");
		buf.append(" FROM T_D_OD_V5_SJSZHHB").append(" a ");
		// 交易席位代码关联组合
		buf.append(" left join (select C_PORT_CODE,C_Rela_Code");
		buf.append(" from T_P_AB_PORT_RELA ");
		buf.append(" where n_check_state = 1 ");
		buf.append(" and C_Rela_type = 'RELA_TD_SEAT' ");
		buf.append(" and c_Port_Code IN");
		buf.append("(SELECT c_port_code FROM R_D_CLR_PORT)) b on (a.HBDFDY = b.C_RELA_CODE or ");
		// 补齐六位
		buf.append(" TO_CHAR(DECODE(length(rtrim(ltrim(a.HBHBSL2))),0,'000000',1,'00000' || rtrim(ltrim(a.HBHBSL2)),");
		buf.append("2,'0000' || rtrim(ltrim(a.HBHBSL2)),3,'000' || rtrim(ltrim(a.HBHBSL2)),4,'00' || rtrim(ltrim(a.HBHBSL2)),");
		buf.append("5,'0' || rtrim(ltrim(a.HBHBSL2)),rtrim(ltrim(a.HBHBSL2)))) = b.C_RELA_CODE");
		buf.append(") ");
		// 证券账户、子账户关联组合
		buf.append(" left join (select C_PORT_CODE,C_Rela_Code ");
		buf.append(" from T_P_AB_PORT_RELA ");
		buf.append(" where n_check_state = 1 ");
		buf.append(" and C_Rela_type = 'RELA_SH_ACC' ");
		buf.append(" and c_Port_Code IN");
		// substr(hbbywb, 37, 10) takes characters 37 through 46 as a second account to match.
		buf.append("(SELECT c_port_code FROM R_D_CLR_PORT)) c on (a.HBZQZH = c.C_RELA_CODE or substr(a.hbbywb, 37, 10) = c.C_RELA_CODE) ");
		// Only business type '02' with the four listed instruction types are matched in this half.
		buf.append(" WHERE a.HBCJRQ = ? and a.HBYWLB ='02' and a.HBZLLB in('KB','NS','JS','MB') ");
		buf.append(" AND a.C_CFG_CODE = ? ");
		buf.append(" AND a.C_PATH IN (SELECT * FROM TABLE(?)) ");
		// Semicolon-separated lists pass the same account and seat expressions used in the joins
		// to the read-mode condition.
		buf.append(assist.getReadDataModeWithPortTable(cReadDataMode, "a.HBZQZH;substr(a.hbbywb,37,10)",
				"a.HBDFDY;TO_CHAR(DECODE(length(rtrim(ltrim(a.HBHBSL2))),0,'000000',1,'00000' || rtrim(ltrim(a.HBHBSL2)),2,'0000' ||"
						+ " rtrim(ltrim(a.HBHBSL2)),3,'000' || rtrim(ltrim(a.HBHBSL2)),4,'00' || rtrim(ltrim(a.HBHBSL2)),5,'0' || rtrim(ltrim(a.HBHBSL2)),"
						+ "rtrim(ltrim(a.HBHBSL2))))"));
		return buf.toString();
	}
	

}
