/*
 * Finds the portfolio codes that rows of a V5 interface table belong to, and adds them to the port
 * list of the passed ImpTransInfo. It reads the CO_JYSDSFS read modes for the given ports, then
 * looks up the RT_SJSV5_SJSHB entry of CO_SJSV5_SJDQFS for each group. When that entry exists, it
 * writes those ports to the temp port table, runs one query and collects the non-empty codes. It
 * then deletes the temp rows. The fields tableName, cReadDataMode and assist pass state from
 * getMatchPortData into getQuerySql.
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
 * 匹配V5接口表数据所属组合
 *
 */
public class SjszhhbDataCheck extends BaseClearDataCheck{
	
	/**
	 * Interface table name taken from interfaceInfo and concatenated into the FROM clause by
	 * getQuerySql.
	 */
	String tableName;
	/**
	 * Current read-mode key, set per loop pass before getQuerySql runs.
	 */
	private String cReadDataMode = "";
	protected RulesLoader ruleLoader = RulesLoader.newInstance();
	private CvtBusAssistant assist = null;

	/**
	 * Appends each non-empty port code returned for every read mode that has an RT_SJSV5_SJSHB
	 * entry, in result order and without deduplication.
	 */
	@Override
	public ImpTransInfo getMatchPortData(Connection conn, ImpTransInfo impTransInfo, InterfaceInfo interfaceInfo,
			String[] portCodes) throws Exception {
		String sql = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		Date accDate = impTransInfo.getdDate();
		try {
			assist = new CvtBusAssistant(ruleLoader);
			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
			IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(ITempTableFactory.class);
			ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
			// 按组合获取读取方式
			HashMap<String, String> hmReadMode = aoParaService.getPortParams("CO_JYSDSFS", portCodes, accDate);
			// 循环读取方式
			for (String readDataMode : hmReadMode.keySet()) {
				// 指定读取方式
				cReadDataMode = readDataMode;
				Map<String, String> map = aoParaService.getPortParams("CO_SJSV5_SJDQFS",
						hmReadMode.get(cReadDataMode).split(","), accDate);
				// Exact-key lookup; when the entry is null this read mode is skipped entirely,
				// with no temp-table write and no query.
				String portCode = map.get("RT_SJSV5_SJSHB");
				if (portCode != null) {
					// 组合写入临时表
					tempTableService.insertTempPortCodeTable(conn, portCode);
					// 表名
					tableName = interfaceInfo.getC_TABLE_NAME();
					// 路径
					String[] path = impTransInfo.getC_PATH().toArray(new String[] {});
					Array array = OraDbTool.newInstance().sqlOverLongCondition(path, conn);
					sql = getQuerySql();
					pst = conn.prepareStatement(sql);
					// Three placeholders in query order: trade date, config code (taken from
					// impTransInfo here) and the path array.
					pst.setDate(1, YssFun.toSqlDate(accDate));
					pst.setString(2, impTransInfo.getC_CFG_CODE());
					pst.setArray(3, array);
					rs = pst.executeQuery();
					while (rs.next()) {
						String port = rs.getString("C_PORT_CODE");
						if (!StringUtil.IsNullOrEmpty(port)) {
							impTransInfo.getPortList().add(port);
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
		return impTransInfo;
	}

	/**
	 * Builds one query whose port expression and read-mode condition come from assist for the
	 * current cReadDataMode.
	 */
	private String getQuerySql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT ");
		buf.append(assist.getPortCode(cReadDataMode,"c.C_PORT_CODE", "b.C_PORT_CODE"));
		buf.append(" AS C_PORT_CODE");
		buf.append(" FROM ").append(tableName).append(" A ");
		// 交易席位号关联组合
		buf.append(" left join (select C_PORT_CODE,C_Rela_Code, c_dv_type_code ");
		buf.append(" from T_P_AB_PORT_RELA ");
		buf.append(" where n_check_state = 1 ");
		buf.append(" and C_Rela_type = 'RELA_TD_SEAT' ");
		buf.append(" and c_Port_Code IN"
				+ "(SELECT c_port_code FROM R_D_CLR_PORT)) b on (a.HBDFDY = b.C_RELA_CODE or ");
		// 补齐六位
		buf.append(" TO_CHAR(DECODE(length(rtrim(ltrim(a.HBHBSL2))),0,'000000',1,'00000' || rtrim(ltrim(a.HBHBSL2)),");
		buf.append("2,'0000' || rtrim(ltrim(a.HBHBSL2)),3,'000' || rtrim(ltrim(a.HBHBSL2)),4,'00' || rtrim(ltrim(a.HBHBSL2)),");
		buf.append("5,'0' || rtrim(ltrim(a.HBHBSL2)),rtrim(ltrim(a.HBHBSL2)))) = b.C_RELA_CODE");
		buf.append(") ");
		// 证券账户、子账户关联组合
		buf.append(" left join (select C_PORT_CODE,C_Rela_Code, c_dv_type_code ");
		buf.append(" from T_P_AB_PORT_RELA ");
		buf.append(" where n_check_state = 1 ");
		buf.append(" and C_Rela_type = 'RELA_SH_ACC' ");
		buf.append(" and c_Port_Code IN"
				+ "(SELECT c_port_code FROM R_D_CLR_PORT)) c on "
				+ "(a.HBZQZH = c.C_RELA_CODE or substr(a.hbbywb, 37, 10) = c.C_RELA_CODE) ");
		// 组合的深交所综合协议读取方式参数
		buf.append(" left join (select C_PORT_CODE, C_DV_PARAMS_VALUE, D_BEGIN, D_END from V_P_AO_PARAMS ");
		buf.append(" where n_check_state = 1 and C_DSP_CODE = 'CO_SJSZHXY_DQFS') CO on CO.C_PORT_CODE = ");
		// Uses the same port expression as the SELECT, so the parameter is looked up for the port
		// each row resolves to.
		buf.append(assist.getPortCode(cReadDataMode, "c.C_PORT_CODE", "b.C_PORT_CODE"));
		// The parameter applies only when the trade date falls between its begin and end dates
		// inclusive.
		buf.append(" and a.HBCJRQ between CO.D_BEGIN and CO.D_END ");
		// Business types '02', '03' and a single space, with the eight listed instruction types,
		// are the only rows considered.
		buf.append(" WHERE a.HBCJRQ = ? and a.HBYWLB  IN ('02','03',' ') and a.HBZLLB in('KB','NS','JS','MB','1B','1S','SB','SS') ");
		buf.append(" AND a.C_CFG_CODE = ? ");
		buf.append(" AND A.C_PATH IN (SELECT * FROM TABLE(?)) ");
		// Semicolon-separated lists pass the joined account and seat expressions to the read-mode
		// condition.
		buf.append(assist.getReadDataModeWithPortTable(cReadDataMode, "a.HBZQZH;substr(a.hbbywb,37,10)",
				"a.HBDFDY;TO_CHAR(DECODE(length(rtrim(ltrim(a.HBHBSL2))),0,'000000',1,'00000' || rtrim(ltrim(a.HBHBSL2)),2,'0000' ||"
						+ " rtrim(ltrim(a.HBHBSL2)),3,'000' || rtrim(ltrim(a.HBHBSL2)),4,'00' || rtrim(ltrim(a.HBHBSL2)),5,'0' || rtrim(ltrim(a.HBHBSL2)),"
						+ "rtrim(ltrim(a.HBHBSL2))))"));
		// 仅取参数值为EXCHANGE或未设置的数据
		buf.append(" AND (CO.C_DV_PARAMS_VALUE = 'EXCHANGE' OR CO.C_DV_PARAMS_VALUE IS NULL) ");
		return buf.toString();
	}

}
