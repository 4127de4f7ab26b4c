package com.brabelor.uco.clear.framework.clr.business.mpsecmkt;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

public class MpSecMkt extends BaseClrProcess {
	/**
	 * Every build method dereferences this builder, so it must be set before any do method runs.
	 */
	private SqlBuilder sqlbuilder = null;
	
	public int deleteRmyhHl() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A ");
			// Only the listed currency pairs for this platform with data flag Z are cleared. Other
			// pairs stay, even if the rate table has them.
			buf.append(" WHERE A.C_DV_PLAT='PLAT_ZGRMYH'  AND A.C_SEC_CODE IN ('HKD/CNY','GBP/CNY','USD/CNY','JPY/CNY','EUR/CNY','SGD/CNY') ");
			buf.append(" AND EXISTS (SELECT 1 FROM T_D_OD_HL_RMYH b ");
			buf.append(" WHERE A.C_CFG_CODE = B.C_CFG_CODE AND ");
			// The date and config filters sit inside EXISTS. A row is deleted only if the rate
			// feed holds any row for this config, and the row itself is dated on the run date.
			buf.append(" A.D_MKT = ? and b.C_CFG_CODE = ?)");
			buf.append(" AND A.C_DATA_IDF = 'Z' ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(getDate()));
			pst.setString(2, getCfgCode());
			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("中国人民银行汇率行情");
			loginBuilder.setBusiItemName("中国人民银行汇率行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除中国人民银行汇率行情数据失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}
	
	public String doBaseProcessForSGTHQ() throws Exception {
		// Old rows for this date and config are removed before the insert, so a rerun replaces the
		// data instead of duplicating it. If the delete fails, it throws before any insert
		// happens.
		deleteSgtHq();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			// DISTINCT collapses identical source rows. Two quote rows differing in any selected
			// column still insert twice.
			buf.append(" SELECT DISTINCT OD.SPJG AS N_PRICE_CLOSE, ");
			buf.append(" OD.D_DATE AS D_MKT, ");
			buf.append(" '00:00:00' AS C_MKT_TIME, ");
			buf.append(" NVL(X.C_SEC_CODE,TP.C_SEC_CODE) AS C_SEC_CODE, ");
			buf.append(" 'Z' AS C_DATA_IDF, ");//当天插入报文的为收盘价数据
			buf.append(" 0 AS N_PRICE_NEW,0 AS N_PRICE_BUY,0 AS N_PRICE_SELL, ");
			buf.append(" 0 AS N_PRICE_HIGH,0 AS N_PRICE_LOW,0 AS N_PRICE_OPEN, ");
			buf.append(" 0 AS N_PRICE_AVG, 0 AS N_PRICE_SETT,0 AS N_PRICE_ZRCLOSE,");
			buf.append(" 0 as N_TD_MONEY, ");
			buf.append(" 0 as N_TD_AMOUNT, ");
			buf.append(" 'IN' AS C_MKT_CLS, 'PLAT_SGT' AS C_DV_PLAT,OD.C_CFG_CODE,OD.C_MKT_STATUS ");
			buf.append(" FROM T_D_OD_SGT_HQ OD ");
			buf.append(" JOIN T_P_SV_SEC_BASE TP ON OD.ZQDM = TP.C_SEC_MKT_CODE ");
			buf.append(" AND TP.C_MKT_CODE = ? ");
			// Only securities listed on the run date are matched, so a code that is reused after
			// delisting maps to the row that is active that day.
			buf.append(" and ? between tp.D_TO_LIST and tp.d_off_list ");
			// Left join keeps rows that have no active equivalence entry. NVL then falls back to
			// the base security code, so C_SEC_CODE is never taken from X when X has no match.
			buf.append(" LEFT JOIN (SELECT C1.C_SEC_CODE_TMP, C1.C_SEC_CODE,C3.C_SEC_MKT_CODE ");
			buf.append(" FROM T_D_MP_SEC_EQU C1 ");
			buf.append(" JOIN T_P_SV_SEC_BASE C3 ON C1.C_SEC_CODE_TMP = C3.C_SEC_CODE ");
			buf.append(" WHERE C1.C_EQU_CLS = 'SP' ");
			buf.append(" AND C1.C_DS_CODE = 'ZQSP_FCHB_GGT' ");
			buf.append(" AND ( ? BETWEEN C1.D_REG AND C1.D_EXR) ");//纳入时间
			buf.append(" AND C1.C_MKT_CODE = ? ) X ");
			buf.append(" ON OD.ZQDM = X.C_SEC_MKT_CODE ");
			buf.append(" WHERE OD.D_date = ? and OD.C_CFG_CODE = ? and OD.HBZL = 'HKD'");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString());
			
			int index = 1;
			
			// Placeholders are numbered in text order. The ones the builder's insert and field SQL
			// own come first, so their binding must come first. The rest follow the literal SQL:
			// market for TP, date for the listing range, date for the inclusion window, market for
			// X, then trade date and config code.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, mkt);
			pst.setDate(index++,DbFun.sqlDate(getDate()));
			pst.setDate(index++,DbFun.sqlDate(getDate()));
			pst.setString(index++, mkt);
			pst.setDate(index++,DbFun.sqlDate(getDate()));
			pst.setString(index++, getCfgCode());
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通行情").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			// An empty insert is not an error. It downgrades the run to Warn, but never overrides
			// a Fail already recorded.
			if((rowCount==0) && (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail)){
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}
		} catch (Exception ex) {
			// A LogedException was already logged where it was raised. It is rethrown as is so the
			// error table does not get a second entry.
			if(ex instanceof LogedException){
	    		throw (LogedException)ex;
	    	} 
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通行情数据");
	   		loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通行情数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成深港通行情数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	public int deleteSgtHq() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A ");
			// The delete is narrowed to rows whose security maps, through the base table for this
			// market, to a code present in today's feed for this config. Sources on other
			// platforms and dates are left untouched.
			buf.append(" WHERE A.C_DV_PLAT='PLAT_SGT' and  A.D_MKT =? AND EXISTS (SELECT 1 ");
			buf.append(" FROM T_D_OD_SGT_HQ b join ");
			buf.append(" T_P_SV_SEC_BASE c on b.ZQDM = ");
			buf.append(" c.C_SEC_MKT_CODE and C.C_MKT_CODE = ? ");
			buf.append(" where A.C_SEC_CODE = C.C_SEC_CODE and ");
			buf.append(" A.C_CFG_CODE = B.C_CFG_CODE AND ");
			buf.append("  b.d_date = ? and b.C_CFG_CODE = ?)");
			pst = conn.prepareStatement(buf.toString());
			// Bind order follows the text: D_MKT first, then market, then feed date, then config
			// code.
			pst.setDate(1, DbFun.sqlDate(getDate()));
			pst.setString(2, mkt);
			pst.setDate(3, DbFun.sqlDate(getDate()));
			pst.setString(4, getCfgCode());
			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通行情数据");
			loginBuilder.setBusiItemName("深港通行情数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除深港通行情数据失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}
	
	public String doBaseProcessForSGTHL() throws Exception{
		// Before inserting, this clears previous HKD/CNY rate rows for the date that came from
		// this feed.
		deleteSgtHl();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(sqlbuilder.buildInsSql());
			// Column order in the inner select must line up with the field list the builder
			// produces, because the insert maps by position.
			buf.append(" SELECT ");//注意字段顺序
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			buf.append(" SELECT DISTINCT MIDPOINTRATE AS N_PRICE_CLOSE, ");
			buf.append(" OD.D_DATE AS D_MKT, ");
			buf.append(" '00:00:00' AS C_MKT_TIME, ");
			// This feed is written under the single fixed pair code HKD/CNY. Only rows quoted HKD
			// to CNY are read.
			buf.append(" 'HKD/CNY' AS C_SEC_CODE, ");
			buf.append("  'Z' AS C_DATA_IDF, ");//当天插入报文的为收盘价数据
			buf.append("  0 AS N_PRICE_NEW, ");
			// Bid and offer are carried into buy and sell. Close takes the midpoint. The other
			// price fields are set to zero.
			buf.append("  OD.BIDRATE AS N_PRICE_BUY, ");
			buf.append("  OD.OFFERRAT AS N_PRICE_SELL, ");
			buf.append("  0 AS N_PRICE_HIGH, ");
			buf.append("  0 AS N_PRICE_LOW, ");
			buf.append("  0 AS N_PRICE_OPEN, ");
			buf.append("  0 AS N_PRICE_AVG, ");
			buf.append(" 0 as N_PRICE_SETT, ");
			buf.append(" 0 as N_PRICE_ZRCLOSE, ");
			buf.append(" 0 as N_TD_MONEY, ");
			buf.append(" 0 as N_TD_AMOUNT, ");
			buf.append("  'ER' AS C_MKT_CLS, ");
			buf.append(" 'PLAT_SGT' AS C_DV_PLAT, ");
	  		buf.append("  C_CFG_CODE, ");
	  		buf.append("  C_MKT_STATUS ");
			buf.append(" FROM T_D_OD_SGT_HL OD ");
			buf.append(" WHERE  OD.FROMCURRENCY ='HKD' ");
			buf.append(" and OD.TOCURRENCY = 'CNY' ");
			// The only bound filter here is the date; there is no config code filter in this
			// select.
			buf.append(" and OD.D_DATE = ? ");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(getDate()));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通汇率行情").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			if((rowCount==0) && (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail)){
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}
		}catch (Exception ex) {
			if(ex instanceof LogedException){
	    		throw (LogedException)ex;
	    	}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通汇率行情");
	   		loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通汇率行情").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成深港通汇率数据失败！", ex);
		}finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	public int deleteSgtHl() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {

			// A rate row is removed only when the rate feed has an HKD/CNY row for the same date
			// and config. The delete is limited to the SGT platform and the ER market class, so
			// SGT quote rows with class IN survive.
			StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
			buf.append(" WHERE EXISTS (SELECT 1 ");
			buf.append(" FROM T_D_OD_SGT_HL b ");
			buf.append("  WHERE A.D_MKT = b.D_DATE ");
			buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ");
			buf.append(" AND b.FromCurrency ='HKD' ");
			buf.append(" AND b.ToCurrency ='CNY' ");
			buf.append(" AND b.C_CFG_CODE = ? ");
			buf.append(" and b.D_DATE = ? ) ");
			buf.append(" and c_dv_plat = 'PLAT_SGT' AND C_MKT_CLS = 'ER'");
			pst = conn.prepareStatement(buf.toString());
			// Config code binds before date, the reverse of the other deletes, matching the order
			// of the placeholders in the text.
			pst.setString(1, getCfgCode());
			pst.setDate(2, DbFun.sqlDate(getDate()));
			delCount = pst.executeUpdate();
		}catch(SQLException e){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通汇率行情数据");
			loginBuilder.setBusiItemName("深港通汇率行情数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除深港通汇率行情数据失败", e);
		}finally{
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}
	
	/* 导入 股指期权持仓行情 */
	public String doGzqqCchq() throws Exception {
		deleteGzqqCchq();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// Field names are remapped through the SJSHQ mapping before the select list is built.
			// That mapping has to be in place before buildFieldAsSql is called.
			sqlbuilder.setFieldToMaps(hmReplace,"SJSHQ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			
			buf.append(" FROM ( ");
			buf.append(" SELECT DISTINCT C_SEC_CODE, D_MKT, C_MKT_CLS, C_MKT_TIME, N_PRICE_NEW, ");
			buf.append(" N_PRICE_BUY, N_PRICE_SELL, N_PRICE_HIGH, N_PRICE_LOW, N_PRICE_OPEN, ");
			buf.append(" N_TD_AMOUNT, N_TD_MONEY, ");
			buf.append(" N_PRICE_CLOSE, N_PRICE_AVG, N_PRICE_SETT, C_DATA_IDF,C_DV_PLAT, C_CFG_CODE,N_PRICE_ZRCLOSE, N_STATE, C_MKT_STATUS FROM R_D_OS_MKT WHERE ");
			// Rows flagged H are excluded; every other data flag is copied.
			buf.append(" C_CFG_CODE = ? AND D_MKT = ? AND C_DATA_IDF <> 'H' ");
			buf.append(" )  ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Here the fields cfgCode and date are read directly, unlike the other methods, which
			// use the getters.
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("股指期权持仓行情数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			if ((rowCount == 0) && (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail)) {
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}
		} catch (Exception ex) {
			if(ex instanceof LogedException){
	    		throw (LogedException)ex;
	    	} 
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股指期权持仓行情数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("股指期权持仓行情数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成股指期权持仓行情数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	public int deleteGzqqCchq() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer(" DELETE FROM T_D_MP_SEC_MKT A ");
			buf.append(" WHERE EXISTS (SELECT 1 ");
			buf.append(" FROM T_D_OD_GZQQ_CCHQ B ");
			// A row is deleted only when the holdings feed has a row whose timestamp equals D_MKT
			// for the same config. If the feed's time part is not midnight, nothing matches.
			buf.append(" WHERE A.D_MKT = B.D_DATETIME ");
			buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ) ");
			buf.append(" AND A.D_MKT = ? AND A.C_CFG_CODE = ?");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股指期权持仓行情历史数据");
			loginBuilder.setBusiItemName("股指期权持仓行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除股指期权持仓行情历史数据失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}
	
}
