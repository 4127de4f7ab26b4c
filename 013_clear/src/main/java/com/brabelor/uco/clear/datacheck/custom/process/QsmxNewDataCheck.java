/*
 * Collects the portfolio codes that clearing-detail rows for one date, import configuration and
 * set of file paths map to, and appends them to the port list of the ImpTransInfo it is given.
 * getMatchPortData looks up the CO_JYSDSFS parameter for the requested portfolios. For each read
 * mode it then looks up CO_SJSV5_SJDQFS for that mode's portfolios, and for every entry it fills a
 * temp table of portfolio codes, runs the query from getQuerySql and empties the temp table again.
 * getQuerySql reads the assist, tableName and cReadDataMode fields, so getMatchPortData must set
 * them before each call, which it does inside its loops.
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

//清算明细数据检查
public class QsmxNewDataCheck extends BaseClearDataCheck {	
	/**
	 * Set from interfaceInfo on every pass and pasted straight into the FROM clause by
	 * getQuerySql, so it is part of the SQL text rather than a bound parameter.
	 */
	String tableName;
	/**
	 * Key of the current CO_JYSDSFS entry, handed to assist so the generated join follows that
	 * read mode.
	 */
	private String cReadDataMode = "";
	protected RulesLoader ruleLoader = RulesLoader.newInstance();//控制规则装载对象	
	
	/**
	 * Created anew at the start of each getMatchPortData call; getQuerySql dereferences it, so
	 * calling that method first would fail.
	 */
	private CvtBusAssistant assist = null;
	
	String cfgCode; //配置
	
	@Override
	public ImpTransInfo getMatchPortData(Connection conn, ImpTransInfo impTransInfo, InterfaceInfo interfaceInfo, String[] portCodes) throws Exception {
		String sql = null;//查询sql
		ResultSet rs = null;//结果集
		PreparedStatement pst = null;
		
		//日期
		Date accDate = impTransInfo.getdDate();
		try {
			
			assist = new CvtBusAssistant(ruleLoader);
			
			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);		
			IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
			
			//临时表业务处理开始（中央清算项目中插入临时表）
			IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);		
			ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
								
			// Keys are used as read modes and values as comma-separated portfolio codes, e.g.
			// "P1,P2" becomes {"P1","P2"} for the second lookup.
			HashMap<String, String> hmReadMode = aoParaService.getPortParams("CO_JYSDSFS", portCodes, accDate);
			
			for (Map.Entry<String, String> entry : hmReadMode.entrySet()) {
				cReadDataMode = entry.getKey();
				
				//源清算数据读取方式下的实际读取方式
				IAoParamService aoParaService2 = (IAoParamService) serviceFactory.getNewInstance(); 
				HashMap<String, String> v5readmode = aoParaService2.getPortParams("CO_SJSV5_SJDQFS", entry.getValue().split(","), accDate);
				
				// No filter on entry1's key here, so every read mode returned for the group
				// produces its own query pass.
				for(Map.Entry<String, String> entry1 : v5readmode.entrySet()){
						//因为清算数据涉及特殊情况，多个组合源清算只是处理一份，所以临时表中插入的是清算数据对应的源组合代码
						tempTableService.insertTempPortCodeTable(conn, entry1.getValue());	
						tableName = interfaceInfo.getC_TABLE_NAME();		
						
						//相同接口的不同配置方式，表名不一样，所以二次加载规则的时候不同的配置方式需要拆分
						cfgCode = interfaceInfo.getC_CFG_CODE();
						//由于sql_in条件只支持1000个，超过会报异常，故此用数组表形式
						String[] path = impTransInfo.getC_PATH().toArray(new String[0]);
						// The path list becomes a database array that is bound to the third
						// placeholder and unpacked in the query with TABLE(?).
						Array array = OraDbTool.newInstance().sqlOverLongCondition(path, conn);
						
						// 拼接sql
						sql = getQuerySql();
						pst = conn.prepareStatement(sql);
						// The date is bound twice because the WHERE clause matches either MXQSRQ
						// or MXCJRQ against it.
						pst.setDate(1, YssFun.toSqlDate(accDate));
						pst.setDate(2, YssFun.toSqlDate(accDate));
						pst.setArray(3, array);
						// Filters on the configuration code carried by impTransInfo, not the one
						// read from interfaceInfo above.
						pst.setString(4, impTransInfo.getC_CFG_CODE());
						// 执行查询
						rs = pst.executeQuery();
				
						//遍历结果集
						while (rs.next()) {
							String port = rs.getString("C_PORT_CODE");
							// The left joins can produce rows with no portfolio, so null or empty
							// codes are skipped; every other matching row adds its code, once per
							// row and per pass.
							if (!StringUtil.IsNullOrEmpty(port)) {
								impTransInfo.getPortList().add(port);
							}
						}
						
						tempTableService.deleteTempPortCodeTable(conn);
				}
				
			}
			
			return impTransInfo;
			
		} catch(Exception e) {
			// Exceptions propagate unchanged; the finally block still closes the result set and
			// statement.
			throw e;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * The SELECT and the join conditions use alias x, which the literal text here never defines,
	 * so it has to come from the fragment returned by assist.getReadDataLeftPortRelaOptimize.
	 */
	private String getQuerySql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT ");
		buf.append(" x.C_PORT_CODE AS C_PORT_CODE");
		buf.append(" FROM " + tableName+ " A ");
		
		buf.append(assist.getReadDataLeftPortRelaOptimize(cReadDataMode, "TRIM(a.MXZQZH)", "a.MXTGDY"));
		// Join b: checked seat relations (RELA_TD_SEAT) of portfolios listed in R_D_CLR_PORT,
		// matched on MXTGDY and required to name the same portfolio as x.
		buf.append(" left join (select C_PORT_CODE,C_Rela_Code ");
		buf.append(" from T_P_AB_PORT_RELA ");
		buf.append(" where n_check_state = 1 ");
		buf.append(" and C_Rela_type = 'RELA_TD_SEAT' ");
		buf.append(" and c_Port_Code IN(SELECT c_port_code FROM R_D_CLR_PORT) ) b on a.MXTGDY = b.C_Rela_Code ");
		buf.append(" and x.C_PORT_CODE = b.c_Port_Code ");
		
		// Join c: checked account relations (RELA_SH_ACC), matched on the trimmed MXZQZH and again
		// tied to x's portfolio.
		buf.append(" left join (select C_PORT_CODE,C_Rela_Code ");
		buf.append(" from T_P_AB_PORT_RELA ");
		buf.append(" where n_check_state = 1 ");
		buf.append(" and C_Rela_type = 'RELA_SH_ACC' ");
		buf.append(" and c_Port_Code IN(SELECT c_port_code FROM R_D_CLR_PORT) ) c on TRIM(a.MXZQZH) = c.C_Rela_Code ");
		buf.append(" and x.C_PORT_CODE = c.c_Port_Code ");
		
		// Placeholder order (date, date, path array, config code) must match the binding order in
		// getMatchPortData.
		buf.append(" WHERE (A.MXQSRQ = ? or A.MXCJRQ = ?) ");
		buf.append(" AND A.C_PATH IN (SELECT * FROM TABLE(?)) ");
		buf.append(" AND A.C_CFG_CODE = ? ");
		return buf.toString();
	}
}
