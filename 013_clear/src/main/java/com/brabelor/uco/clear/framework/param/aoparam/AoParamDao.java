/*
 * Reads custody parameter values for parameter codes, optionally per portfolio, valid on a
 * business date: audited rows from V_P_AO_PARAMS, falling back to platform values in T_S_DSP_PARA
 * with class 'CO'. The public methods each run a private loader that replaces one of three
 * instance maps and then read or return that map, so results depend on which loader last ran on
 * this instance. Loaders that filter by portfolio first write the requested portfolio codes
 * through the temp-table service on their own connection, query, delete those rows and commit. The
 * fee variant splits portfolios into groups that share one value per code, and getNVerify reads a
 * flag pair from T_S_FUN.
 */
package com.brabelor.uco.clear.framework.param.aoparam;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 托管参数查询的数据访问类
*/
class AoParamDao extends GeneralDao {
    
	/**
	 * Keyed "code\tport" by getParams(Date,String,String) and by the bare code in getPubParamsEqu;
	 * shared by getPubParams, getPubParamsEqu and getClrParams, and replaced wholesale by each
	 * reload.
	 */
	private HashMap<String,String> hmParams = null; 
	/**
	 * Maps a parameter value to the comma-joined portfolios that use it; rebuilt by each portfolio
	 * loader and returned directly, so a caller's earlier map is not altered by a later reload.
	 */
	private HashMap<String,String> hmParamsPort = null;
	/**
	 * Maps a parameter value to entries of the form "code\tport1,port2\t"; rebuilt by
	 * getParamsFee0722.
	 */
	private HashMap<String, List<String>> hmParamsPortFee= null;
	
    public AoParamDao(com.brabelor.framework.api.database.DbPool dbPool, SQLBuilder sqlBuilder) {
        super(dbPool, sqlBuilder);
    }
	/**
	 * 获取参数
	 * @param c_DspCode
	 * @param dBusidate
	 * @return
	 * @throws Exception
	 */
	public String getPubParams(String c_DspCode,Date dBusidate) throws Exception{
		String c_Clr_Value="";
		try{			
			String keyStr = c_DspCode + "\t" + " ";
			// The public row is keyed with a single space as port because the fallback query
			// selects ' ' as C_PORT_CODE, so "code\t " finds only the platform value.
			if(hmParams==null||!hmParams.containsKey(keyStr)){//为空或者不包括该key就重新取一次数据
				getParams(dBusidate, " ", c_DspCode);
			}
			
			if(hmParams.containsKey(keyStr)){
				c_Clr_Value = hmParams.get(keyStr);
			}
			
		}catch(Exception ex){
			// Rethrows as a plain Exception carrying only the message, so the original type and
			// stack trace are not passed on.
			throw new Exception(ex.getMessage());
		}
		// Clearing the map makes the next call to this or getClrParams always query again.
		hmParams = null;
		return c_Clr_Value;
	}
	/**
	 * getPubParamsEqu
	 * @param c_DspCode
	 * @param dBusidate
	 * @return
	 * @throws Exception
	 */
	public String getPubParamsEqu(String c_DspCode,Date dBusidate) throws Exception{
		String c_Clr_Value="";
		try{			
			// Keys written by getParams contain a tab, so a map left by getClrParams never holds a
			// bare code and forces a reload here.
			if(hmParams==null||!hmParams.containsKey(c_DspCode)){//为空或者不包括该key就重新取一次数据
				this.getPubParamsEqu(dBusidate, c_DspCode);
			}
			
			// If the loader found no row, the key stays missing and the empty string is returned.
			String keyStr = c_DspCode;
			if(hmParams.containsKey(keyStr)){
				c_Clr_Value = hmParams.get(keyStr);
			}
			
		}catch(Exception ex){
			throw new Exception(ex.getMessage());
		}
		return c_Clr_Value;
	}
	
	/**@param arr_DspCode 参数接口分类
	 * @param arrPortCode 清算组合
	 * @throws Exception
	 * @return 以key 参数值,value 组合代码集合 的HashMap
	*/
	public HashMap<String, String> getClrPortParam(String arr_DspCode,String[] arrPortCode,Date dBusidate) throws Exception {
		try {
				this.getParams(dBusidate, arr_DspCode, arrPortCode);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
		// Returns the field itself; a later call builds a new map rather than changing this one.
		return hmParamsPort;
	}
	/**@param arr_DspCode 参数接口分类
	 * @param sPortCode 清算组合
	 * @throws Exception
	 * @return 以key 参数值,value 组合代码集合 的HashMap
	*/
	public HashMap<String, String> getClrPortParamIn(String arr_DspCode,String sPortCode,Date dBusidate) throws Exception {
		try {
			// The map is rebuilt on every call for the given code and ports.
			this.getParamsIn(dBusidate, arr_DspCode, sPortCode);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
		return hmParamsPort;
	}
	
	/**
	 * <销售费除重>
	 * <获取自定义参数下，与系统参数不同的参数对应的组合、销售费对应集合> 
	 * @param arr_DspCode
	 * @param arrPortCode
	 * @param dBusidate
	 * @return HashMap<String, List<String>>
	 * @throws Exception
	 */
	public HashMap<String, List<String>> getClrPortFees(String [] arr_DspCode, 
			String[] arrPortCode, Date dBusidate) throws Exception{
		/*
		 * key 为自定义参数，value 为满足key的组合对应的费率按照【组合费率】切分
		 */
		try {
			// The fee map is rebuilt on every call for the given codes and ports.
			this.getParamsFee0722(dBusidate, arr_DspCode, arrPortCode);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
		// An empty map comes back when no parameter rows match.
		return hmParamsPortFee;
	}
	/**
	 * 获取参数
	 * @param c_DspCode
	 * @param c_Port_Code
	 * @param dBusidate
	 * @return
	 * @throws Exception
	 */
	public String getClrParams(String c_DspCode,String c_Port_Code, Date dBusidate) throws Exception{
		String c_Clr_Value="";
		try{
			// The map is filled when it is null or does not hold the key for this code and port.
			String keyStr = c_DspCode + "\t" + c_Port_Code;
			// The map acts as a cache of the last loaded code and port only, because getParams
			// replaces it on every reload.
			if(hmParams==null||!hmParams.containsKey(keyStr)){
				this.getParams(dBusidate, c_Port_Code, c_DspCode);
			}			
			// A port without its own audited row has key "code\tport" missing, so the platform
			// value, stored under "code\t ", is not returned here and the result is "".
			if(hmParams.containsKey(keyStr)){
				c_Clr_Value = hmParams.get(keyStr);
			}
			
		}catch(Exception ex){
			throw new Exception(ex.getMessage());
		}
		return c_Clr_Value;
	}
	/**
	 * 查询托管参数，结果放入hmParams
	 * @param dBusidate 业务日期
	 * @param c_Port_Code 组合代码，多个以","隔开
	 * @param c_DspCode 参数分类，多个以","隔开
	 * @throws Exception
	 * hmParams 以key:c_DspCode + "\t" + c_Port_Code, value: 参数值
	*/
	private void getParams(Date dBusidate,String c_Port_Code,String c_DspCode)throws Exception{
		// A new map on each call drops every key loaded before.
		hmParams = new HashMap<String, String>();
		PreparedStatement pst = null;
		String sqlStr = ""; 
		ResultSet rs = null;
		String strKey = "";
		Connection conn = null;
		boolean useTable = false;
		StringBuffer dspBuf = new StringBuffer();
		try{
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			IBaseServiceFactory tempTableFactory =(IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
			//从前台传过来的组合代码集合,放入临时表
			ITempTableService tempTableService = (ITempTableService)tempTableFactory.getNewInstance();
			// The port codes go in on the same connection as the query, with autocommit off, and
			// are deleted before the commit at the end.
			tempTableService.insertTempPortCodeTable(conn, c_Port_Code);
			// A comma means several codes, which DbFun.sqlIn turns into an IN list; a single code
			// is quoted inline with its single quotes doubled.
			useTable = ( !c_DspCode.contains(",") ) ? false : true;
			if(useTable) {
				dspBuf.append( DbFun.sqlIn( c_DspCode ));
			} else {
				dspBuf.append("'").append(c_DspCode.replace("'", "''")).append("'");
			}				
			//先调出包含通道的托管参数
			///第一步查出所有托管参数
			sqlStr = "SELECT C_DSP_CODE, C_PORT_CODE, C_DV_PARAMS_VALUE "
					+ " FROM V_P_AO_PARAMS WHERE N_CHECK_STATE = 1 "
					+ " AND ? BETWEEN D_BEGIN AND D_END "
					+ " AND C_DSP_CODE IN ("+ dspBuf.toString() + ") "
					+ " AND C_PORT_CODE IN (SELECT c_port_code FROM R_D_CLR_PORT) "
					+ " UNION ALL SELECT C_DSP_CODE,' ' AS C_PORT_CODE, "
					+ " C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE FROM T_S_DSP_PARA "
					+ " WHERE C_DSP_CLASS = 'CO' AND C_DSP_CODE IN ("+ dspBuf.toString() + ") "
					+ " AND NOT EXISTS (SELECT C_DSP_CODE, C_PORT_CODE, C_DV_PARAMS_VALUE FROM V_P_AO_PARAMS "
					+ " WHERE N_CHECK_STATE = 1 AND ? BETWEEN D_BEGIN AND D_END AND C_DSP_CODE IN ("+ dspBuf.toString() + ") "
					+ " AND C_PORT_CODE IN (SELECT c_port_code FROM R_D_CLR_PORT))";
			
			// Both placeholders take the business date: one for the audited rows, one inside NOT
			// EXISTS, so platform values appear only when no audited in-range row exists for the
			// codes.
			pst = conn.prepareStatement(sqlStr);
			pst.setDate(1, YssFun.toSqlDate(dBusidate));
			pst.setDate(2, YssFun.toSqlDate(dBusidate));
			rs = pst.executeQuery();
			while (rs.next()) {
				String port = rs.getString("C_PORT_CODE");
				String dsp = rs.getString("C_DSP_Code");
				String value = rs.getString("C_DV_PARAMS_VALUE");
				// A null port becomes "", so the key is never "code\tnull".
				strKey = dsp + "\t" + (port == null ? "" : port);
				// For a duplicate key the first row read wins.
				if (!hmParams.containsKey(strKey)) {
					hmParams.put(strKey,value);
				}
			}
			//开始删除临时表数据
			tempTableService.deleteTempPortCodeTable(conn);
			// Commits the temp-table insert and delete together, then restores autocommit before
			// the connection is released.
			conn.commit();
			conn.setAutoCommit(true);
		}catch(Exception ex){
			throw ex;
		}finally{
			//关闭数据库链接，一级资源
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}
	
	private void getPubParamsEqu(Date dBusidate,String c_DspCode)throws Exception{
		// Unlike getParams, this loader uses no temp table and no transaction; it binds the code
		// five times and the date twice.
		hmParams = new HashMap<String, String>();
		PreparedStatement pst = null;
		String sqlStr = ""; 
		ResultSet rs = null;
		Connection conn = null;
		try{
			conn = this.loadNewConnection();
			//先调出包含通道的托管参数
			///第一步查出所有托管参数
			sqlStr = "SELECT C_DSP_CODE, C_PORT_CODE, C_DV_PARAMS_VALUE "
					+" FROM V_P_AO_PARAMS WHERE N_CHECK_STATE = 1 "
					+" AND ? BETWEEN D_BEGIN AND D_END "
					+" AND C_DSP_CODE = ? "
					+ "  UNION ALL "
					+ "SELECT C_DSP_CODE,' ' AS C_PORT_CODE,"
					+"  C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE FROM T_S_DSP_PARA "
					+" WHERE C_DSP_CLASS = 'CO' AND C_DSP_CODE = ? "
					+" AND NOT EXISTS (SELECT C_DSP_CODE, C_PORT_CODE, C_DV_PARAMS_VALUE FROM V_P_AO_PARAMS "
					+" WHERE N_CHECK_STATE = 1 AND ? BETWEEN D_BEGIN AND D_END AND C_DSP_CODE = ? )";
			
			pst = conn.prepareStatement(sqlStr);
			pst.setDate(1, YssFun.toSqlDate(dBusidate));
			pst.setString(2, c_DspCode);
			pst.setString(3, c_DspCode);
			pst.setDate(4, YssFun.toSqlDate(dBusidate));
			pst.setString(5, c_DspCode);
			rs = pst.executeQuery();
			// Only the first row returned is stored, keyed by code alone; without an ORDER BY
			// which row that is depends on the database.
			if(rs.next()){
				String dsp = rs.getString("C_DSP_Code");
				String value = rs.getString("C_DV_PARAMS_VALUE");
				if(!hmParams.containsKey(dsp)){
					hmParams.put(dsp,value);
				}
			}
		}catch(Exception ex){
			throw ex;
		}finally{
			//关闭数据库链接，一级资源
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}
	/*@param c_DspCode 参数接口分类
	 * @param arrPortCode 清算组合
	 * @throws Exception
	 * hmParamsPort 以key 参数值,value 组合代码集合
	*/
	private void getParams(Date dBusidate,String c_DspCode,String[]arrPortCode)throws Exception{
		// Example: ports A,B,C where A has its own value "1" and the platform value is "0" gives
		// {"1":"A","0":"C,B"}.
		hmParamsPort = new HashMap<String, String>();
		PreparedStatement pst = null;
		String sqlStr = ""; 
		ResultSet rs = null;
		Connection conn = null;
		boolean useTable = false;
		StringBuffer dspBuf = new StringBuffer();
		try{
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			StringBuffer portbuf = new StringBuffer();
			// The trailing comma added here is trimmed by delLastSplitMark before the list is
			// written to the temp table.
			for (int i = 0; i < arrPortCode.length; i++) {
				portbuf.append(arrPortCode[i]).append(","); 
			}
			if (portbuf.length() > 0) {
				//去掉 ， 代码
				StringUtil.delLastSplitMark(portbuf, " , ");
			}
			IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
			ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
			//从前台传过来的组合代码集合,放入临时表
			tempTableService.insertTempPortCodeTable(conn, portbuf.toString());
			// Single-code handling matches getParams(Date,String,String): IN list for several
			// codes, quoted literal otherwise.
			useTable = (!c_DspCode.contains(",") ) ? false : true;// 参数接口分类
			if ( useTable ) {
				dspBuf.append( DbFun.sqlIn( c_DspCode ));
			} else {
				dspBuf.append("'").append(c_DspCode.replace("'", "''")).append("'");
			}				
			//先调出包含通道的托管参数
			///包括公共参数+各个组合参数，防止组合参数为空的时候，取到公共参数上去
			sqlStr = " SELECT '1' AS N_ORDER, C_DSP_CODE, C_PORT_CODE, C_DV_PARAMS_VALUE "
					+ " FROM V_P_AO_PARAMS WHERE N_CHECK_STATE = 1 "
					+ " AND ? BETWEEN D_BEGIN AND D_END "
					+ " AND C_DSP_CODE IN ("+ dspBuf.toString() + ") "
					+ " AND C_PORT_CODE IN (SELECT c_port_code FROM R_D_CLR_PORT) "
					+ " UNION ALL SELECT '0' AS N_ORDER, "
					+ " C_DSP_CODE, 'PUB_PORT' AS C_PORT_CODE, C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE "
					+ " FROM T_S_DSP_PARA WHERE C_DSP_CLASS = 'CO' "
					+ " AND C_DSP_CODE IN (" + dspBuf.toString() + ") ";
			// The platform row is labelled 'PUB_PORT' so it can share the port map with real
			// portfolio codes as the fallback key.
			pst = conn.prepareStatement(sqlStr);
			pst.setDate(1, YssFun.toSqlDate(dBusidate));
			OraDbTool.newInstance();
			rs = pst.executeQuery();
			// Keyed by port only, so with several codes a later row for the same port replaces an
			// earlier one whatever its code.
			HashMap<String, String> port = new HashMap<String, String>();
			while (rs.next()) {
				port.put(rs.getString("C_PORT_CODE"), rs.getString("C_DV_PARAMS_VALUE"));
			}
			String portValue = "";
			// Each requested port takes its own value if one was read, else the 'PUB_PORT' value,
			// which is null when no platform row exists.
			for (String sPort : arrPortCode) {
				portValue = "";
				if ( port.containsKey(sPort)) {
					// 组合参数存在返回组合参数
					portValue = port.get(sPort);
				} else {// 否则返回公共参数
					portValue = port.get("PUB_PORT");
				}
				// The current port is written first, then the earlier list, so ports for one value
				// come out in reverse request order.
				StringBuilder buf = new StringBuilder(sPort);
				if (hmParamsPort.containsKey(portValue)) {
					buf.append(",").append(hmParamsPort.get(portValue));
				}
				// Ports whose value is null or empty are left out of the map.
				if ( portValue != null &&!portValue.equals("")) {
					hmParamsPort.put(portValue, buf.toString());
				}
			}
			//开始删除临时表数据
			tempTableService.deleteTempPortCodeTable(conn);
			conn.commit();
			conn.setAutoCommit(true);
		}catch(Exception ex){
        	throw ex;
        }finally{
			//关闭数据库链接，一级资源
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
        }
	}
	/*
	 * @param c_DspCode 参数接口分类
	 * @param sPortCode 清算组合
	 * @throws Exception
	 * hmParamsPort 以key 参数值,value 组合代码集合
	*/
	private void getParamsIn(Date dBusidate,String c_DspCode,String sPortCode)throws Exception{
		hmParamsPort = new HashMap<String, String>();
		PreparedStatement pst = null;
		String sqlStr = ""; 
		ResultSet rs = null;
		Connection conn = null;
		// Working list of requested ports; each one found with its own row is removed, leaving
		// those that need the public value.
		List< String > lstPort = StringUtil.split(sPortCode,",");
		String pubParaValue = "";
		try{
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			IBaseServiceFactory tempTableFactory =(IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
			//从前台传过来的组合代码集合,放入临时表
			ITempTableService tempTableService = (ITempTableService)tempTableFactory.getNewInstance();
			// The full comma string goes to the temp table as given, unlike the array variant,
			// which builds it first.
			tempTableService.insertTempPortCodeTable(conn, sPortCode);
			//先调出包含通道的托管参数
			///包括公共参数+各个组合参数，防止组合参数为空的时候，取到公共参数上去
			sqlStr = " SELECT '1' AS N_ORDER, C_DSP_CODE, C_PORT_CODE, C_DV_PARAMS_VALUE "
					+ " FROM V_P_AO_PARAMS WHERE N_CHECK_STATE = 1 "
					+ " AND ? BETWEEN D_BEGIN AND D_END "
					+" AND C_DSP_CODE = ? "
					+" AND C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) "
					+" UNION ALL SELECT '0' AS N_ORDER, "
					+" C_DSP_CODE, 'PUB_PORT' AS C_PORT_CODE, C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE "
					+" FROM T_S_DSP_PARA WHERE C_DSP_CLASS = 'CO' "
					+" AND C_DSP_CODE = ? ";
			
			// The code is bound to both halves of the union; the date applies only to the audited
			// rows.
			pst = conn.prepareStatement(sqlStr);
			pst.setDate(1, YssFun.toSqlDate(dBusidate));
			pst.setString(2, c_DspCode);
			pst.setString(3, c_DspCode);
			rs = pst.executeQuery();
			while(rs.next()){
				// N_ORDER is the string '0' or '1' read with getInt, marking a platform row or a
				// portfolio row.
				int order = rs.getInt("N_ORDER");
				if(order == 0){//公共参数就放在临时的变量中
					pubParaValue = rs.getString("C_DV_PARAMS_VALUE");
				}else{
					String port = rs.getString("C_PORT_CODE");
					String key = rs.getString("C_DV_PARAMS_VALUE");
					String value = hmParamsPort.get(key);
					// Ports are appended in row order, e.g. A then B under value "1" gives "A,B".
					value = StringUtil.IsNullOrEmptyT(value) ? port : value + "," + port;
					hmParamsPort.put(key,value);
					// Removes the first matching entry; a returned port not in the request list
					// leaves it unchanged.
					lstPort.remove(port);
				}
			}
			// Example: request "A,B,C", A has "1", public "0" gives {"1":"A","0":"B,C"}; with no
			// platform row the remaining ports go under the key "".
			for (String port : lstPort) {//如果还有前台传过来的剩余组合还没找到对应的公共参数，这里对该组合对应的公共参数补上
				String value = hmParamsPort.get(pubParaValue);
				value = StringUtil.IsNullOrEmptyT(value) ? port : value + "," + port;
				hmParamsPort.put(pubParaValue,value);
			}
			//开始删除临时表数据
			tempTableService.deleteTempPortCodeTable(conn);
			conn.commit();
			conn.setAutoCommit(true);
		}catch(Exception ex){
        	throw ex;
        }finally{
			//关闭数据库链接，一级资源
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
        }
	}

	/**
	 * <获取销售费除重的工具方法>
	 * @param date
	 * @param c_Dsp_Code
	 * @param arrPortCode
	 * @throws Exception
	 * 
	 */
	private void getParamsFee0722(Date date, String[] c_Dsp_Code, 
			String[] arrPortCode) throws Exception {
		// Example: code F1, ports A,B,C, platform value "1", A set to "2" gives
		// {"2":["F1\tA\t"],"1":["F1\tB,C\t"]}.
		hmParamsPortFee = new HashMap<String, List<String>>();
		Connection conn = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, List<String>> mapAllFee = 
				new HashMap<String, List<String>>();		//保存系统全部费用的组合<参数,组合的集合>
		HashMap<String, String> mapSysDef = 
				new HashMap<String, String>();					//保存系统全部费用的对应的参数值<参数,参数值>
		HashMap<String, HashMap<String, List<String>>> mapUserFee = 
				new HashMap<String, HashMap<String, List<String>>>();	//保存用户设置的费用与参数值<参数值,<参数,组合的集合>>
		try{
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			//获取全部事件的固定费用为组合费用
			/*
			 *  销售费除重 主要表示的是费用除重，所以参数的交叉不影响
			 *  当组合【A,B,C】取‘ 赎回费’ 参数【1次】 1,2
			 *  组合【A，B,C,D,E】取‘赎回费’参数【2次】 1,A	1,2	
			 *  得到结果是 1,A,B,C,D,E ==1 1,2,C,D,E
			 */
			for (String dspCode : c_Dsp_Code) {
				// Each distinct code starts with every requested port; ports that get a differing
				// value are removed below, so what remains uses the platform value.
				if (!mapAllFee.containsKey(dspCode)) {
					List<String> list = new ArrayList<String>();
					list.addAll(Arrays.asList(arrPortCode));
					mapAllFee.put(dspCode, list);
				}
			}
			//构建sql 查询T_S_DSP_PARA的参数值
			buf.append(" SELECT A2.C_DSP_CODE, ");
			buf.append(" A2.C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE ");
			buf.append(" FROM T_S_DSP_PARA A2 ");
			buf.append(" WHERE A2.C_DSP_CLASS = 'CO' ");
			buf.append(" AND A2.C_DSP_CODE IN (SELECT * FROM TABLE (?) ) ");
			// The code array is bound as a SQL array that TABLE(?) expands, avoiding an inline IN
			// list.
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setArray(1,OraDbTool.newInstance().
					sqlOverLongCondition(c_Dsp_Code, conn));
			rs1 = pst1.executeQuery();
			/*
			 *  保存费用的参数及对应的参数值
			 */
			while (rs1.next()) {
				String dspKey = rs1.getString("C_DSP_CODE");
				String paraVal = rs1.getString("C_DV_PARAMS_VALUE");
				// The first platform value read per code is kept.
				if (!mapSysDef.containsKey(dspKey)) {
					mapSysDef.put(dspKey, paraVal);
				}
			}
			//处理销售费自定义参数
			StringBuffer portbuf = new StringBuffer();
			for (int i = 0; i < arrPortCode.length; i++) {
				portbuf.append(arrPortCode[i]).append(","); 
			}
			if (portbuf.length() > 0) {
				//去掉 ， 代码
				StringUtil.delLastSplitMark(portbuf, " , ");
			}
			IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
			ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
			//从前台传过来的组合代码集合,放入临时表
			tempTableService.insertTempPortCodeTable(conn, portbuf.toString());
			//获取组合参数与系统参数不一致的费用的参数值及其对应的组合
			buf.delete(0,buf.length());
			// Selects only audited, in-range portfolio rows whose value differs from the platform
			// value for the same code; rows equal to it fall into the remaining-ports group.
			buf.append(" SELECT A1.C_DSP_CODE, A1.C_PORT_CODE, A1.C_DV_PARAMS_VALUE ");
			buf.append(" FROM V_P_AO_PARAMS A1 ");
			buf.append(" WHERE A1.N_CHECK_STATE = 1 ");
			buf.append(" AND ? BETWEEN A1.D_BEGIN AND A1.D_END ");
			buf.append(" AND A1.C_DSP_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND A1.C_PORT_CODE IN (SELECT c_port_code FROM R_D_CLR_PORT) ");
			buf.append(" AND NOT EXISTS ");
			buf.append(" (SELECT * ");
			buf.append(" FROM T_S_DSP_PARA A3 ");
			buf.append(" WHERE A3.C_DSP_CLASS = 'CO' ");
			buf.append(" AND A3.C_DSP_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND A3.C_DSP_CODE = A1.C_DSP_CODE ");
			buf.append(" AND A1.C_DV_PARAMS_VALUE = A3.C_DV_PLAT_VALUE) ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setDate(1, YssFun.toSqlDate(date));
			pst2.setArray(2,OraDbTool.newInstance().
					sqlOverLongCondition(c_Dsp_Code, conn));
			pst2.setArray(3,OraDbTool.newInstance().
					sqlOverLongCondition(c_Dsp_Code, conn));
			rs2 = pst2.executeQuery();
			while (rs2.next()) {
				HashMap<String, List<String>> mapFee = null;
				String paraValue = rs2.getString("C_DV_PARAMS_VALUE");
				String portCode =  rs2.getString("C_PORT_CODE");
				String dspCode = rs2.getString("C_DSP_CODE");
				// Builds value → code → ports, skipping duplicate ports within one code.
				if (!mapUserFee.containsKey(paraValue)) {
					mapUserFee.put(paraValue, 
							new HashMap<String, List<String>>());
				}
				mapFee = mapUserFee.get(paraValue);
				if (!mapFee.containsKey(dspCode)) {
					mapFee.put(dspCode, new ArrayList<String>());
				}
				List<String> listPort = mapFee.get(dspCode);
				if(!listPort.contains(portCode)){//不能重复
					listPort.add(portCode);
				}
				mapFee.put(dspCode, listPort);
				mapUserFee.put(paraValue,mapFee);
				/*
				 * 取组合集合，<key（费用>~<value(组合集合)>
				 */
				if (mapAllFee.containsKey(dspCode)) {
					// A port with a differing value is taken out of the code's default group so it
					// is not counted twice.
					List<String> listTemp = mapAllFee.get(dspCode);
					if (listTemp.contains(portCode)) {
						listTemp.remove(portCode);
					}
				}
			}//end 费用对应的组合集合
			//开始删除临时表数据
			tempTableService.deleteTempPortCodeTable(conn);
			conn.commit();
			conn.setAutoCommit(true);
			/*
			 * 1、销售费系统参数+ 组合
			 * 2、跟销售费不同的参数+组合
			 * 
			 * ↓ 整合相同的参数，对应的销售费只组合不同的组合，使用逗号分隔
			 */
			for (Map.Entry<String, List<String>> entry : 
				mapAllFee.entrySet()) {
				// A code with no platform row yields a null value, so its remaining ports are
				// grouped under a null key.
				String dspValue = mapSysDef.get(entry.getKey());
				HashMap<String, List<String>> mapUser = null;
				List<String> list = entry.getValue();
				// Codes whose requested ports all have differing values have nothing left to merge
				// and are skipped.
				if (list != null && list.size() > 0) {
					if (mapUserFee.containsKey(dspValue)) {
						mapUser = mapUserFee.get(dspValue);
						if (!mapUser.containsKey(entry.getKey())) {
							mapUser.put(entry.getKey(), list);
						} else {
							// Adds the default ports to the group of ports already set explicitly
							// to the same value.
							mapUser.get(entry.getKey()).addAll(list);
						}
					} else {
						mapUser = new HashMap<String, List<String>>();
						mapUser.put(entry.getKey(), list);
					}
					mapUserFee.put(dspValue,mapUser);
				}
			}
			// Flattens each value's groups into "code\tports\t" strings.
			for (Map.Entry<String, HashMap<String, List<String>>> entry : 
				mapUserFee.entrySet()) {
				// Each result list is new and holds only strings, so clearing the working maps in
				// finally does not touch hmParamsPortFee.
				List<String> list = new ArrayList<String>();
				for (Map.Entry<String, List<String>> subEntry : entry.getValue().entrySet()) {
					String item = subEntry.getKey() + "\t" 
							+ StringUtil.join(subEntry.getValue(), ",") + "\t";
					list.add(item);
				}
				hmParamsPortFee.put(entry.getKey(), list);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {// try..end
			//释放变量和连接
			mapAllFee.clear();
			// Cleared and dropped on both success and failure, before the result sets, statements
			// and connection are closed.
			mapAllFee = null;
			mapSysDef.clear();
			mapSysDef = null;
			mapUserFee.clear();
			mapUserFee = null;
			StringUtil.clearStringBuffer(buf);
			DbFun.closeResultSetFinal(rs1,rs2);
			DbFun.closeStatementFinal(pst1,pst2);
			DbFun.releaseConnection(conn);
		}
	}
	/**
	 * <获取本系统是否可以启用三键值>
	 * <功能代码结果为1,并且菜单项为0.返回值为0>
	 * @param funcode
	 * @return
	 */
	public int getNVerify(String funcode) {
		// Stays 0 when the query fails or yields SQL NULL.
		int result = 0;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		Connection conn = null;
		try {
			conn = this.loadNewConnection();
			// F1 is N_CHECK and F2 is N_VERIFY for the function: 1/1 gives 1, 1/0 gives 0, F1 = 0
			// gives 1; any other pair, or a missing function, gives NULL, which getInt reads as 0.
			sql.append(" SELECT (CASE WHEN F1 = 1 AND F2 = 1 THEN 1 ");
			sql.append(" WHEN F1 = 1 AND F2 = 0 THEN 0 ");
			sql.append(" WHEN F1 = 0 THEN 1 END) FLAG ");
			sql.append(" FROM (SELECT (SELECT N_CHECK FROM T_S_FUN ");
			sql.append(" WHERE C_FUN_CODE = ? ) F1, ");
			sql.append(" (SELECT N_VERIFY FROM T_S_FUN WHERE C_FUN_CODE = ?) F2 FROM DUAL) ");
			pst = conn.prepareStatement(sql.toString());
			pst.setString(1, funcode);
			pst.setString(2, funcode);
			rs = pst.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}
		} catch (SQLException e) {
			// SQL errors are logged and not thrown, so the caller receives 0.
			logger.log(e.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}
}
