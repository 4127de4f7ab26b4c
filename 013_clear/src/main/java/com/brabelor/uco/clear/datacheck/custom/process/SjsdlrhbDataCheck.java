/*
 * Collects the portfolio codes that rows of the configured interface table map to for one
 * confirmation date, configuration code and set of file paths, and appends them to the
 * ImpTransInfo port list. getMatchPortData looks up CO_JYSDSFS for the requested portfolios, then
 * CO_SJSKSETFSS_SJDQFS for each read mode's portfolio group. Only groups whose source read mode is
 * RT_SJSKSETF_DLRHB are queried. For each such group it loads the codes into a temp table, runs
 * the getQuerySql query and empties the table. getQuerySql depends on the assist, tableName and
 * cReadDataMode fields that getMatchPortData sets just before calling it.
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

public class SjsdlrhbDataCheck extends BaseClearDataCheck {
	/**
	 * Assigned from interfaceInfo on each queried group and concatenated into the FROM clause.
	 */
	String tableName;
	/**
	 * Read mode from the current CO_JYSDSFS key; assist uses it to choose which joined portfolio
	 * code is selected.
	 */
	private String cReadDataMode = "";
	protected RulesLoader ruleLoader = RulesLoader.newInstance();// 控制规则装载对象
	/**
	 * Built at the start of each getMatchPortData call and required by getQuerySql.
	 */
	private CvtBusAssistant assist = null;

	@Override
	public ImpTransInfo getMatchPortData(Connection conn,ImpTransInfo impTransInfo, InterfaceInfo interfaceInfo, String[] portCodes)
			throws Exception {
		String sql = null;// 查询sql
		ResultSet rs = null;// 结果集
		PreparedStatement pst = null;
		//所属日期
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
			HashMap<String, String> hmReadMode = aoParaService.getPortParams("CO_JYSDSFS", portCodes, accDate);
			for (Map.Entry<String, String> entry : hmReadMode.entrySet()) {
				cReadDataMode = entry.getKey();
				// 源接口数据读取方式
				HashMap<String, String> v5readmode = aoParaService.getPortParams("CO_SJSKSETFSS_SJDQFS", entry.getValue().split(","), accDate);
				for (Map.Entry<String, String> entry1 : v5readmode.entrySet()) {
					// 只处理读取方式为RT_SJSKSETF_DLRHB的组合
					if("RT_SJSKSETF_DLRHB".equalsIgnoreCase(entry1.getKey())){
						// 因为清算数据涉及特殊情况，多个组合源清算只是处理一份，所以临时表中插入的是清算数据对应的源组合代码
						tempTableService.insertTempPortCodeTable(conn, entry1.getValue());
						tableName = interfaceInfo.getC_TABLE_NAME();
						String[] path = impTransInfo.getC_PATH().toArray(new String[0]); 
						// Converts the path list into a database array for the TABLE(?) condition.
						Array array = OraDbTool.newInstance().sqlOverLongCondition(path, conn);
						sql = getQuerySql();
						pst = conn.prepareStatement(sql);
						// Binding order is date, configuration code, path array, following the
						// order of the WHERE clause in getQuerySql.
						pst.setDate(1, YssFun.toSqlDate(accDate));
						pst.setString(2, impTransInfo.getC_CFG_CODE());
						pst.setArray(3, array);
						// 执行查询
						rs = pst.executeQuery();
						// 遍历结果集
						while (rs.next()) {
							String portCode = rs.getString("C_PORT_CODE");
							// Null or empty codes from unmatched left joins are dropped; each
							// other row adds its code.
							if (!StringUtil.IsNullOrEmpty(portCode)) {
								impTransInfo.getPortList().add(portCode);
							}
						}
						// Empties the temp table so the next queried group starts from an empty
						// table.
						tempTableService.deleteTempPortCodeTable(conn);
					}

				}
			}
			
			return impTransInfo;

		} catch (Exception e) {
			// Rethrown unchanged; the finally block closes the result set and statement.
			throw e;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}
	

	/**
	 * The SELECT expression comes from assist.getPortCode, which receives the account-relation
	 * code (c) and the seat-relation code (b) and picks between them according to cReadDataMode.
	 */
	private String getQuerySql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT ");
		buf.append(assist.getPortCode(cReadDataMode, "c.C_PORT_CODE", "b.C_PORT_CODE"));
		buf.append(" AS C_PORT_CODE");
		buf.append(" FROM " + tableName + " A ");
		// Join c: checked RELA_SH_ACC relations of portfolios in R_D_CLR_PORT, matched on HBZQZH
		// as stored, without trimming.
		buf.append(" left join (select C_PORT_CODE,C_Rela_Code, c_dv_type_code ");
		buf.append(" from T_P_AB_PORT_RELA ");
		buf.append(" where n_check_state = 1 ");
		buf.append(" and C_Rela_type = 'RELA_SH_ACC' ");
		buf.append(" and c_Port_Code IN(SELECT c_port_code FROM R_D_CLR_PORT)) c on a.HBZQZH = c.C_Rela_Code ");
		
		// Join b: checked RELA_TD_SEAT relations of the same portfolios, matched on hbxwdm.
		buf.append(" left join (select C_PORT_CODE,C_Rela_Code, c_dv_type_code ");
		buf.append(" from T_P_AB_PORT_RELA ");
		buf.append(" where n_check_state = 1 ");
		buf.append(" and C_Rela_type = 'RELA_TD_SEAT' ");
		buf.append(" and c_Port_Code IN(SELECT c_port_code FROM R_D_CLR_PORT)) b on a.hbxwdm = b.C_Rela_Code ");
		
		buf.append(" WHERE ");
		// Only the hbqrrq date column is compared with the bound date.
		buf.append("  a.hbqrrq = ? ");
		buf.append(" AND a.C_CFG_CODE = ? ");
		buf.append(" AND a.C_PATH IN (SELECT * FROM TABLE(?)) ");

		return buf.toString();
	}

}
