/*
 * Collects the portfolio codes that rows of the configured interface table map to for one trade
 * date, configuration code and set of file paths, and appends them to the ImpTransInfo port list.
 * getMatchPortData chains three parameter lookups: CO_JYSDSFS for the requested portfolios,
 * CO_SJSV5_SJDQFS for each read mode's group, and CO_SJSZHXY_DQFS for each group whose source mode
 * is RT_SJSV5_SJSHB. Each entry of the third lookup runs one pass: fill the temp table, run the
 * getQuerySql query, empty the temp table. getQuerySql reads the assist, tableName and
 * cReadDataMode fields, which must be set before it is called.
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

public class SjshbDataCheck extends BaseClearDataCheck {
	/**
	 * Set from interfaceInfo on every pass and concatenated into the FROM clause.
	 */
	String tableName;
	/**
	 * Current CO_JYSDSFS key; getQuerySql passes it to assist to choose between the account-based
	 * and seat-based portfolio code.
	 */
	private String cReadDataMode = "";
	protected RulesLoader ruleLoader = RulesLoader.newInstance();// 控制规则装载对象
	/**
	 * Re-created at the start of every getMatchPortData call; getQuerySql uses it.
	 */
	private CvtBusAssistant assist = null;

	@Override
	public ImpTransInfo getMatchPortData(Connection conn,ImpTransInfo impTransInfo, InterfaceInfo interfaceInfo, String[] portCodes)
			throws Exception {
		String sql = null;// 查询sql
		ResultSet rs = null;// 结果集
		PreparedStatement pst = null;
		// 日期
		Date accDate = impTransInfo.getdDate();
		try {

			assist = new CvtBusAssistant(ruleLoader);

			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();

			// 临时表业务处理开始（中央清算项目中插入临时表）
			IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(ITempTableFactory.class);
			ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();

			// 目标数据读取方式
			HashMap<String, String> hmReadMode = aoParaService.getPortParams("CO_JYSDSFS", portCodes,
					accDate);

			// Keys serve as target read modes; values are comma-separated portfolio codes for the
			// next lookup.
			for (Map.Entry<String, String> entry : hmReadMode.entrySet()) {
				cReadDataMode = entry.getKey();

				// 源接口数据读取方式
				IAoParamService aoParaService2 = (IAoParamService) serviceFactory.getNewInstance();
				// A new service instance is taken for each outer entry, and the value is split on
				// commas, e.g. "P1,P2" gives {"P1","P2"}.
				HashMap<String, String> v5readmode = aoParaService2.getPortParams("CO_SJSV5_SJDQFS", entry.getValue().split(","), accDate);
				for (Map.Entry<String, String> entry1 : v5readmode.entrySet()) {
					// 只处理读取方式为RT_SJSV5_SJSHB的组合
					if("RT_SJSV5_SJSHB".equalsIgnoreCase(entry1.getKey())){
						// 再按CO_SJSZHXY_DQFS读取方式逐个处理
						IAoParamService aoParaService3 = (IAoParamService) serviceFactory.getNewInstance();
						// The third lookup is keyed by the same group codes; its entries only set
						// how many passes run for this group.
						HashMap<String, String> dqfsReadmode = aoParaService3.getPortParams("CO_SJSZHXY_DQFS", entry1.getValue().split(","), accDate);
						for (Map.Entry<String, String> entry2 : dqfsReadmode.entrySet()) {
							// 因为清算数据涉及特殊情况，多个组合源清算只是处理一份，所以临时表中插入的是清算数据对应的源组合代码
							tempTableService.insertTempPortCodeTable(conn, entry1.getValue());
							tableName = interfaceInfo.getC_TABLE_NAME();
							String[] path = impTransInfo.getC_PATH().toArray(new String[0]); 
							// The path list is turned into a database array for the TABLE(?)
							// condition, avoiding a long IN list.
							Array array = OraDbTool.newInstance().sqlOverLongCondition(path, conn);
							sql = getQuerySql();
							pst = conn.prepareStatement(sql);
							// Bound in WHERE-clause order: trade date, configuration code, path
							// array.
							pst.setDate(1, YssFun.toSqlDate(accDate));
							pst.setString(2, impTransInfo.getC_CFG_CODE());
							pst.setArray(3, array);
							// 执行查询
							rs = pst.executeQuery();
							// 遍历结果集
							while (rs.next()) {
								String portCode = rs.getString("C_PORT_CODE");
								// Rows where neither left join found a portfolio give null or
								// empty codes, which are skipped.
								if (!StringUtil.IsNullOrEmpty(portCode)) {
									impTransInfo.getPortList().add(portCode);
								}
							}
							
							// Empties the temp table so each pass inserts into an empty table.
							tempTableService.deleteTempPortCodeTable(conn);
						}
					
					}
				}
				
			}
			return impTransInfo;
			
		} catch(Exception e) {
			// Exceptions are rethrown as they are; the finally block still closes the result set
			// and statement.
			throw e;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}
	

	/**
	 * The selected code comes from assist.getPortCode, which chooses between the account relation
	 * (c) and the seat relation (b) based on cReadDataMode.
	 */
	private String getQuerySql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT ");
		buf.append(assist.getPortCode(cReadDataMode, "c.C_PORT_CODE", "b.C_PORT_CODE"));
		buf.append(" AS C_PORT_CODE");
		buf.append(" FROM " + tableName + " A ");

		// Join c: checked RELA_SH_ACC relations of portfolios in R_D_CLR_PORT, matched on HBGDDM.
		buf.append(" left join (select C_PORT_CODE, C_Rela_Code, c_dv_type_code ");
		buf.append(" from T_P_AB_PORT_RELA ");
		buf.append(" where n_check_state = 1 ");
		buf.append(" and C_Rela_type = 'RELA_SH_ACC' ");
		buf.append(" and c_Port_Code IN(SELECT c_port_code FROM R_D_CLR_PORT) ) c on a.HBGDDM = c.C_Rela_Code ");
		buf.append(" left join (select C_PORT_CODE, C_Rela_Code, c_dv_type_code ");
		buf.append(" from T_P_AB_PORT_RELA ");
		buf.append(" where n_check_state = 1 ");
		buf.append(" and C_Rela_type = 'RELA_TD_SEAT' ");
		// Join b matches only the first six characters of HBHTXH, e.g. 'ABC123XYZ' is compared as
		// 'ABC123'.
		buf.append(" and c_Port_Code IN(SELECT c_port_code FROM R_D_CLR_PORT) ) b on substr(a.HBHTXH, 1,6) = b.C_Rela_Code ");
		// Only the HBCJRQ date column is compared with the bound date.
		buf.append(" WHERE a.HBCJRQ = ? ");
		buf.append(" AND a.C_CFG_CODE = ? ");
		buf.append(" AND A.C_PATH IN (SELECT * FROM TABLE(?)) ");

		return buf.toString();
	}

}
