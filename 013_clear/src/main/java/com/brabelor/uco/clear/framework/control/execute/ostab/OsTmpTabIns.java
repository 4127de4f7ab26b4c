/*
 * Copies every row of the result tables into their temporary counterparts and stamps each copy
 * with one caller-given uid in C_UID. The public insert runs six copies in a fixed order on the
 * caller's connection and adds up the inserted row counts. It neither commits nor catches, so the
 * caller owns the transaction and the first failure stops the remaining copies.
 */
package com.brabelor.uco.clear.framework.control.execute.ostab;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.ostrade.IOsTmpTabIns;
import com.brabelor.uco.clear.framework.clr.model.process.detailfee.config.DetailFeeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;
import com.brabelor.uco.clear.framework.control.execute.ostab.config.OsTableEnum;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.UUID;

/**
 * @ClassName: OsTmpTabIns
 * @Description: 异常资金调拨结果临时表数据，插入模板操作
 */
public final class OsTmpTabIns extends BaseModel implements IOsTmpTabIns{

	private SqlBuilder sqlbuilder_trade = null;
	private SqlBuilder sqlbuilder_fee = null;
	private SqlBuilder sqlbuilder_detailFee = null;
	private SqlBuilder sqlbuilder_tradeSum = null;
	/**
	 * Set by the public insert and read by the private one as the C_UID value, so an instance
	 * holds only one uid at a time.
	 */
	private String uId = "";

	public OsTmpTabIns(){
		sqlbuilder_trade = new SqlBuilder(TradeTabEnum.T_D_OS_TRADE_CURR,this);
		sqlbuilder_fee = new SqlBuilder(TradeFeeEnum.T_D_OS_TRADE_FEE_CURR,this);
		sqlbuilder_tradeSum = new SqlBuilder(TradeSumEnum.T_D_OS_TRADE_SUM_CURR, this);
		sqlbuilder_detailFee = new SqlBuilder(DetailFeeEnum.T_D_OS_DETAIL_FEE_CURR,this);
	}
	
	@Override
	public String createId() {
		// Returns a random UUID string, used as the uid that tags one batch of staged rows.
		return UUID.randomUUID().toString();
	}
	
	@Override
	public long insert(Connection conn, String uid) throws Exception {
		uId = uid;
		long count = 0;
		// A null or empty uid copies nothing and returns 0.
		if(!StringUtil.IsNullOrEmpty(uId)){
			//1,交易表
			count += insert(sqlbuilder_trade, OsTableEnum.TradeName.toString(), TradeTabEnum.R_D_OS_TRADE.name(), "", conn);
			//2,费用表
			count += insert(sqlbuilder_fee, OsTableEnum.TradeFeeName.toString(), TradeFeeEnum.R_D_OS_TRADE_FEE.name(), "FEE", conn);
			// The fee and DKFY result tables both go into the same temporary fee table. The key
			// passed with each is handed to the builder when it builds the column mapping.
			count += insert(sqlbuilder_fee, OsTableEnum.TradeFeeName.toString(), TradeFeeEnum.R_D_OS_TRADE_DKFY.name(), "DKFY", conn);
			//3,资金汇总表
			count += insert(sqlbuilder_tradeSum, OsTableEnum.TradeSumName.toString(), TradeSumEnum.R_D_OS_TRADE_SUM.name(), "", conn);
			//4,费用分布表
			count += insert(sqlbuilder_detailFee, DetailFeeEnum.T_D_OS_DETAIL_FEE_R.toString(), DetailFeeEnum.R_D_OS_DETAIL_FEE.name(), "FEE", conn);
			count += insert(sqlbuilder_detailFee, DetailFeeEnum.T_D_OS_DETAIL_FEE_R.toString(), DetailFeeEnum.R_D_OS_DETAIL_DKFY.name(), "DKFY", conn);
		}
		return count;
	}
	
	/**
	 * @Description:把结果表数据带上C_UID插入到临时表中
	 * @param sqlbuilder
	 * @param tempTabName
	 * @param tabName
	 * @param repKey
	 * @param conn
	 * @throws Exception 
	 */
	private long insert(SqlBuilder sqlbuilder, String tempTabName, String tabName, String repKey, Connection conn)throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try{
			HashMap<String, String> map = new HashMap<String, String>();
			// An empty repKey leaves the map empty.
			if(!StringUtil.IsNullOrEmpty(repKey)){
				sqlbuilder.setFieldToMaps(map, repKey);
			}
			buf.append("INSERT INTO ");
			buf.append(tempTabName);
			buf.append(" NOLOGGING (C_UID,");
			buf.append(sqlbuilder.buildTableField());
			// The uid is the first placeholder, ahead of any the builder binds, so setStatement
			// starts at index 2.
			buf.append(") SELECT /*+PARALLEL(4)*/ ? AS C_UID,");
			buf.append(sqlbuilder.buildFieldAsSql(map,""));
			buf.append(" FROM ");
			buf.append(tabName);

			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			pst.setString(index++, this.uId);
			sqlbuilder.setStatement(pst, index);
			
			long count = pst.executeUpdate();
			// Only copies that moved rows are logged, but the count is returned either way.
			if(count > 0){
				logger.debug("Id:"+this.uId+" 表："+tempTabName+" 插入:"+count);
			}
			return count;
		}catch(Exception ex){
			throw ex;
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
