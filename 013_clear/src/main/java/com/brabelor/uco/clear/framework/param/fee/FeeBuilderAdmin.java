/*
 * Inserts fee rules for one configuration and business date by matching rules in T_P_CO_TD_FEE
 * against the distinct trade keys in the trade summary. The public entry runs one INSERT ...
 * SELECT for each of the 32 combinations of five on/off dimensions. A dimension that is on must
 * match the trade and be set in the rule, and one that is off must be a blank in the rule. Each
 * pass skips keys already in R_P_CO_TD_FEE, the table the builder is bound to, so call order
 * decides which rule a key receives. All statements use the model's connection.
 */
package com.brabelor.uco.clear.framework.param.fee;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;
import com.brabelor.uco.clear.framework.param.fee.config.FeeEnum;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class FeeBuilderAdmin {
	/**
	 * Built once in the constructor for R_P_CO_TD_FEE and reused by every pass for the insert head
	 * and mapped column list.
	 */
	private SqlBuilder feebuilder = null;//使用sqlbuilder构成sql语句
	private BaseModel model = null;//模型模块信息
	/**
	 *构造参数 
	 */
	public FeeBuilderAdmin(BaseModel model){
		this.model = model;
		feebuilder = new SqlBuilder(FeeEnum.R_P_CO_TD_FEE,model);
	}
	
	/**
	 * 构建到临时表
	 * 维度按照品种、交易、清算账户、交易详细分类匹配
	 * @throws Exception
	 */
  public void buildDataToTempTable() throws Exception{
	  try{
//			 1111匹配、0000全不匹配
		  buildDataToTempTable(true,true,true,true,true);//品种交易清算标识估值增值分类1111
		  buildDataToTempTable(true,true,true,false,true);//品种交易清算估值增值分类
		  buildDataToTempTable(false,true,true,true,true);//品种交易   -清算标识估值增值分类
		  buildDataToTempTable(false,true,true,false,true);//品种交易   -估值增值分类
		  buildDataToTempTable(false, false,true,true,true);//交易清算标识估值增值分类
		  buildDataToTempTable(false, false,true,false,true);//交易估值增值分类
		  buildDataToTempTable(true, false,true,true,true);//品种清算标识估值增值分类
		  buildDataToTempTable(true, false,true,false,true);//品种估值增值分类
		  buildDataToTempTable(true, true,false,true,true);//品种交易标识  -估值增值分类 
		  buildDataToTempTable(true, true,false,false,true);//品种交易     -估值增值分类
		  buildDataToTempTable(true, false,false,true,true);//品种-标识估值增值分类
		  buildDataToTempTable(true, false,false,false,true);//品种-估值增值分类
		  buildDataToTempTable(false,true,false,true,true);//交易标识估值增值分类
		  buildDataToTempTable(false,true,false,false,true);//交易估值增值分类
		  buildDataToTempTable(false,false,false,true,true);//估值增值分类
		  buildDataToTempTable(false,false,false,false,true);//估值增值分类
		  //不区分细分类
		  buildDataToTempTable(true,true,true,true,false);//品种交易清算标识估值增值分类1111
		  buildDataToTempTable(true,true,true,false,false);//品种交易清算估值增值分类
		  buildDataToTempTable(false,true,true,true,false);//品种交易   清算标识估值增值分类
		  buildDataToTempTable(false,true,true,false,false);//品种交易 估值增值分类
		  buildDataToTempTable(false, false,true,true,false);//交易 清算标识估值增值分类
		  buildDataToTempTable(false, false,true,false,false);//交易 估值增值分类
		  buildDataToTempTable(true, false,true,true,false);//品种清算标识估值增值分类
		  buildDataToTempTable(true, false,true,false,false);//品种估值增值分类
		  buildDataToTempTable(true, true,false,true,false);//品种交易标识估值增值分类
		  buildDataToTempTable(true, true,false,false,false);//品种交易标识估值增值分类
		  buildDataToTempTable(true, false,false,true,false);//品种 标识估值增值分类
		  buildDataToTempTable(true, false,false,false,false);//品种 估值增值分类
		  buildDataToTempTable(false,true,false,true,false);//交易估值增值分类
		  buildDataToTempTable(false,true,false,false,false);//交易估值增值分类
		  buildDataToTempTable(false,false,false,true,false);//估值增值分类
		  buildDataToTempTable(false,false,false,false,false);//全没匹配
	  }catch(Exception ex){
		  throw ex;
	  }
  }
	/**
	 * 构建入库数据
	 * @param bSecVar 是否使用品种关联大类(true是 false大类)
	 * @param bTd 交易类型(false为" "值--通配)
	 * @param bSec 证券代码(false为" "值--通配)
	 * @param bPort 组合代码(false为" "值--通配)
	 * @param DTADetail   是否使用细分类(false为" "值--通配)
	 */
	private void buildDataToTempTable(boolean bSecVar,boolean bTd,boolean bSec,boolean bPort,boolean DTADetail) throws Exception{
		PreparedStatement pst = null;
		String sql = ""; //依据具体情况去拼接查询语句
		try{
			sql = this.buildSql(bSecVar,bTd,bSec,bPort,DTADetail);
			pst = model.getConn().prepareStatement(sql);
			// The SQL has two placeholders in text order: the config code inside subquery B, then
			// the business date checked against the rule's validity range. These setters must keep
			// that order.
			pst.setString(1, model.getCfgCode());
			pst.setDate(2, DbFun.sqlDate(model.getDate()));
			pst.executeUpdate();
		}catch(Exception ex) {
			throw ex;
		}finally{
			// Closes the statement whether the update succeeds or throws; the connection belongs
			// to the model and is left open.
			DbFun.closeStatementFinal(pst);
		}
	}
	/**
	 * 构建SQL语句
	 * @return
	 */
	private String buildSql(boolean secVarDetail,boolean dtDetail,boolean secDetail,
            boolean portDetail,boolean DTADetail) throws Exception
	{
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String sql = "";
	    try{
	      feebuilder.setFieldToMaps(hmReplace,"fee");//设置显示字段
	      buf.append(feebuilder.buildInsSql());//插入语句
	      buf.append(" SELECT X.* FROM (");
	      buf.append(" SELECT DISTINCT ");
	      buf.append(feebuilder.buildFieldAsSql(hmReplace, "A"));
	      buf.append(" FROM ").append(FeeEnum.T_P_CO_TD_FEE.name()).append(" A JOIN ");
	      // Subquery B reduces the trade summary for the config code to distinct keys and adds the
	      // parent category C_DA_CODE_P. The LEFT JOIN keeps trades whose variety has no row in
	      // T_S_DA_SEC_VAR, with a null parent.
	      buf.append("(SELECT B1.C_SEC_CODE,");
	      buf.append("B1.C_DV_PLAT,");
	      buf.append("B1.C_PORT_CODE,");
	      buf.append("B1.C_DT_TYPE,");
	      buf.append("B1.C_SEC_VAR_CODE,");
	      buf.append("B1.C_MKT_CODE,");
	      buf.append("B2.C_DA_CODE_P,");
	      buf.append("B1.C_DTA_CODE");
	      buf.append(" FROM ").append(TradeSumEnum.R_D_OS_TRADE_SUM.name()).append(" B1 LEFT JOIN T_S_DA_SEC_VAR B2 ");
	      buf.append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
	      buf.append(" WHERE B1.C_CFG_CODE = ? ");
	      buf.append(" GROUP BY B1.C_SEC_CODE,");
	      buf.append(" B1.C_DV_PLAT,");
	      buf.append(" B1.C_PORT_CODE,");
	      buf.append(" B1.C_DT_TYPE,");
	      buf.append(" B1.C_SEC_VAR_CODE,");
	      buf.append(" B1.C_MKT_CODE,");
	      buf.append(" B2.C_DA_CODE_P,B1.C_DTA_CODE ) B ");
	      // With secVarDetail the rule's variety must equal the trade's variety; otherwise it must
	      // equal the parent category, so a trade with a null parent matches nothing in that pass.
	      buf.append(" ON (A.C_SEC_VAR_CODE = ").append(secVarDetail?"B.C_SEC_VAR_CODE":" B.C_DA_CODE_P").append(" )");
	      // Each flag adds its equality join only when on, while plate and market always have to
	      // match.
	      buf.append(dtDetail?" AND A.C_DT_CODE = B.C_DT_TYPE":"");
	      buf.append(secDetail?" AND A.C_SEC_CODE = B.C_SEC_CODE":"");
	      buf.append(portDetail?" AND A.C_PORT_CODE = B.C_PORT_CODE":"");
	      buf.append(DTADetail?" AND A.C_DTA_CODE = B.C_DTA_CODE":"");
	      buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT ");
	      buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
	      //配置大类的字段
	      buf.append(" AND A.C_DT_CODE ").append(dtDetail?"<>":"=").append(" ' '");
	      buf.append(" AND A.C_SEC_CODE ").append(secDetail?"<>":"=").append(" ' '");
	      buf.append(" AND A.C_PORT_CODE ").append(portDetail?"<>":"=").append(" ' '");
	      buf.append(" AND A.C_DTA_CODE ").append(DTADetail?"<>":"=").append(" ' '");
	      // Only rules in force on the business date with N_CHECK_STATE 1 qualify.
	      buf.append(" WHERE ? BETWEEN A.D_BEGIN AND A.D_END ");
	      buf.append(" AND A.N_CHECK_STATE = 1 ");
	      buf.append(" ) X ");
	   //不存在于FEE表
	      buf.append(buildNotExists());
	      sql = buf.toString();
		}catch(Exception ex) {
			throw ex;
		}finally {
			// toString has already copied the text into sql, so clearing the buffer does not
			// affect the returned statement.
			StringUtil.clearStringBuffer(buf);
		}
		return sql;	
	}
	/**
	 *  未存的的费用数据插入费用表
	 */
	private String buildNotExists(){
		StringBuffer buf = new StringBuffer();
		// A row of X is dropped when R_P_CO_TD_FEE already holds the same fee, variety, portfolio,
		// market, plate, trade type, detail class and security.
		buf.append(" WHERE NOT EXISTS(").append("SELECT * FROM ").append(FeeEnum.R_P_CO_TD_FEE.name());
		buf.append(" b WHERE ");
		buf.append(" x.C_FEE_CODE = b.C_FEE_CODE");
		buf.append(" AND x.C_SEC_VAR_CODE = b.C_SEC_VAR_CODE");
		buf.append(" AND x.C_PORT_CODE = b.C_PORT_CODE");
		buf.append(" AND x.C_MKT_CODE = b.C_MKT_CODE");
		buf.append(" AND x.C_DV_PLAT = b.C_DV_PLAT");
		buf.append(" AND x.C_DT_CODE = b.C_DT_CODE");
		buf.append(" AND x.C_DTA_CODE = b.C_DTA_CODE");
		buf.append(" AND x.C_SEC_CODE = b.C_SEC_CODE) ");
		return buf.toString();
		}
}
