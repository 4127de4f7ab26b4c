package com.brabelor.uco.clear.framework.clr.business.mpsecmkt;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MpSecMkt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;

    /**
     * 生成港股通汇率行情数据
     *
     * @return String
     * @throws Exception
     */
    public String doBaseProcessForGGTHL() throws Exception {
        // Old rate rows for this date and config are removed first; the NOT EXISTS below only
        // blocks insertion when a row with an H flag is present, so manual or imported rates win
        // over generated ones.
        deleteGgtHl();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            buf.append(sqlbuilder.buildInsSql()); // 添加可以插入的表名

            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(null, ""));
            buf.append(" FROM (");

            // The close price is the mean of the two notice rates, for example BL1 0.90 and BL2
            // 0.92 give 0.91; DISTINCT drops repeated notice rows with the same values.
            buf.append(" SELECT DISTINCT (OD.BL1+OD.BL2)/2 AS N_PRICE_CLOSE, ");
            buf.append(" OD.RQ1 AS D_MKT, ");
            buf.append(" '00:00:00' AS C_MKT_TIME, ");
            buf.append(" 'HKD/CNY' C_SEC_CODE, "); // 证券编码写死
            buf.append("  'Z' AS C_DATA_IDF, ");
            buf.append("  0 AS N_PRICE_NEW, ");
            buf.append("  OD.BL1 AS N_PRICE_BUY, "); // 买入汇率
            buf.append("  OD.BL2 AS N_PRICE_SELL, "); // 卖出汇率
            buf.append("  0 AS N_PRICE_HIGH, ");
            buf.append("  0 AS N_PRICE_LOW, ");
            buf.append("  0 AS N_PRICE_OPEN, ");
            buf.append("  0 AS N_PRICE_AVG, ");
            buf.append("  0 AS N_PRICE_SETT, ");
            buf.append("  0 AS N_PRICE_ZRCLOSE, ");
            buf.append("  0 AS N_TD_AMOUNT,0 AS N_TD_MONEY, ");
            buf.append("  'ER' AS C_MKT_CLS, ");

            buf.append(" 'PLAT_HGT' AS C_DV_PLAT, ");
            buf.append("  C_CFG_CODE ");
            buf.append(" ,'' AS C_MKT_STATUS, 0 AS N_AMOUNT_TOTAL, 0 AS N_PRICE_TOTAL ");

            buf.append(" FROM T_D_OD_TZXX_GGT OD ");
            // 港股通汇率取自T_D_OD_TZXX_GGT表
            buf.append(" WHERE  OD.SCDM = '05' ");
            buf.append("  AND OD.TZLB = 'H05' ");
            buf.append(" AND OD.BZ ='HKD' ");
            buf.append(" and OD.RQ1 = ? ");

            buf.append(
                " and not EXISTS (select * from t_D_MP_SEC_MKT where d_mkt = ? and " +
                " C_MKT_CLS =  'ER' and c_data_idf  like '%H%' and c_dv_plat = 'PLAT_HGT') ");

            buf.append(" )  ");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // The builder may bind its own markers first; the two dates must follow in the order
            // they appear, RQ1 then the NOT EXISTS date.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(getDate()));
            pst.setDate(index++, DbFun.sqlDate(getDate()));

            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("港股通汇率行情", rowCount);

            // An empty result is downgraded to a warning, but never overrides a step already
            // marked as failed.
            if ((rowCount == 0) &&
                (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail)) {
                getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            }
        } catch (Exception ex) {
            //此运行错误已经在内层处理过的，就不需要再次处理
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通汇率行情");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("港股通汇率行情").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("港股通汇率行情时失败",
                                     ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Deletes generated HK Connect quote rows for the run date whose security and config match an
     * HK Connect quote row of the same day.
     */
    public int deleteGgtHq() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A ");
            buf.append(" WHERE A.C_DV_PLAT='PLAT_HGT' AND EXISTS (SELECT 1 ");
            buf.append(" FROM T_D_OD_GGTHQ b join ");
            buf.append(" T_P_SV_SEC_BASE c on b.SECURITYID = ");
            buf.append(" c.C_SEC_MKT_CODE and C.C_MKT_CODE = ? ");
            buf.append(" where A.C_SEC_CODE = C.C_SEC_CODE and ");
            buf.append(" A.C_CFG_CODE = B.C_CFG_CODE ");
            buf.append(" AND B.D_TRADE = A.D_MKT ");
            buf.append(" AND B.D_TRADE = ? ");
            buf.append(" AND A.D_MKT = ? and b.C_CFG_CODE = ?)");
            // Only generated rows (flag Z) are deleted; rows entered or imported with other flags
            // are kept.
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            pst = conn.prepareStatement(buf.toString());
            // mkt is bound as the market code of the security base join; the delete only touches
            // securities quoted on that market for this date and config.
            pst.setString(1, mkt);
            pst.setDate(2, DbFun.sqlDate(getDate()));
            pst.setDate(3, DbFun.sqlDate(getDate()));
            pst.setString(4, getCfgCode());
            delCount = pst.executeUpdate();
        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通行情数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("港股通行情数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                                       ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除港股通行情数据执行失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * 删除港股通汇率行情数据
     *
     * @return 删除数据笔数
     * @throws Exception
     */
    public int deleteGgtHl() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;

        try {
            // Deletes generated HK Connect rate rows for the run date, but only when a matching
            // HKD rate notice exists for that date and config; without a notice nothing is
            // removed.
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");

            buf.append(" WHERE EXISTS (SELECT 1 ");
            buf.append(" FROM T_D_OD_TZXX_GGT b ");
            buf.append("  where a.d_mkt = b.RQ1 ");
            buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ");
            buf.append(" and b.SCDM = '05' "); //市场代码外汇交易中心
            buf.append(" AND b.TZLB = 'H05' "); //通知类别为港交所汇率
            buf.append(" AND b.BZ ='HKD' "); //币种为港币
            buf.append(" AND b.C_CFG_CODE = ? ");
            buf.append(" and b.RQ1 = ? ) ");
            // like with no wildcard matches only the exact value PLAT_HGT.
            buf.append(" and c_dv_plat like 'PLAT_HGT'");

            buf.append(" AND A.C_DATA_IDF = 'Z' ");

            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, getCfgCode());
            pst.setDate(2, DbFun.sqlDate(getDate()));

            delCount = pst.executeUpdate();
        } catch (SQLException e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通汇率情数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("删除港股通汇率情数据").
                                         toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                                       ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删删除港股通汇率情数据失败!", e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }

        return delCount;
    }

    /**
     * Delegates the quote filter decision to OsTradeFilter using this run's portfolio, date, clear
     * code and config.
     */
    private boolean parmFilter() throws Exception {
        OsTradeFilter filter = new OsTradeFilter();
        filter.setConnection(conn);
        filter.init(portCode, date, clrCode, cfgCode);
        filter.setRunLog(runLog);
        filter.setLogWraper(getLogWraper());
        return filter.filterHq();
    }
    
	/**
     * 取行情数据，收盘价截取3位小数后批量写入行情表
     * @param title String
     * @return String
     * @throws Exception
     */
    private String doBaseProcessForQh(String title) throws Exception {
        // Existing rows are deleted before reading, because the NOT EXISTS below skips any
        // security and channel that already has a row on that date.
        delete();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        Map<String, Double> mktMap = new HashMap<String, Double>();
        String key = null;
        try {
            //先取出行情数据再批量增加
            buf.append("  SELECT DISTINCT C_SEC_CODE,D_MKT,C_MKT_CLS,C_MKT_TIME,N_PRICE_NEW,");
            buf.append("  N_PRICE_HIGH,N_PRICE_LOW,N_PRICE_BUY,N_PRICE_SELL,");
            // len is the count of digits after the decimal point of the truncated close; the loop
            // below keeps the first row per key, so ordering by len desc keeps the most precise
            // price. Example: 12.5 gives len 1 and 12.346 gives len 3, so 12.346 wins.
            buf.append("  to_number(length(substr(trim(to_char(TRUNC(N_PRICE_CLOSE,3))),instr(trim(to_char(TRUNC(N_PRICE_CLOSE,3))),'.')+1)))  as len,");
            buf.append("  TRUNC(N_PRICE_CLOSE,3) as N_PRICE_CLOSE,N_PRICE_OPEN,N_PRICE_AVG,C_DATA_IDF,");            
            buf.append(" C_DV_PLAT,C_CFG_CODE,N_STATE FROM R_D_OS_MKT A ");
            // Rows flagged H are excluded from the source, matching the rule that H rows are never
            // regenerated.
            buf.append(" WHERE A.D_MKT = ? AND A.c_data_idf <> 'H' ");
            buf.append(" AND A.C_CFG_CODE = ? ");

            buf.append(" AND NOT EXISTS(SELECT * FROM T_D_MP_SEC_MKT B WHERE "); //不能在已经手工录入，或导入行情中
            buf.append(" A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_PLAT = B.C_DV_PLAT ");
            buf.append(" AND A.D_MKT = B.D_MKT ) "); 

            buf.append("  order by c_sec_code,d_mkt,len  desc");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // Builder markers come first, then the date and config code in that order.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            rs = pst.executeQuery();
            
            while(rs.next()){
            	//证券代码+日期+行情类型+通道+状态 
            	key = rs.getString("C_SEC_CODE") + "|"
            	+ YssFun.formatDate(rs.getDate("D_MKT"),"yyyy-MM-dd hh:mm:ss") + "|"
            	+rs.getString("C_MKT_CLS") + "|" +rs.getString("C_DV_PLAT") +"|"
            	+rs.getString("N_STATE") ;
            	
            	// 结果按小数位长度倒序排列，同一key只保留第一条的收盘价
            	if(!mktMap.containsKey(key)){
            		// The key leaves out price, time and data flag, so rows that differ only in
            		// those collapse into one insert; keys are unique here, so the batch never
            		// inserts the same key twice.
            		mktMap.put(key, rs.getDouble("N_PRICE_CLOSE"));
            	}
            }

            buf.setLength(0);
            // No source rows means nothing to insert; returning before prepareStatement avoids an
            // empty executeBatch, and the success log is skipped too.
            if(mktMap.size() == 0){
            	return null;
            }
            
            //不同key的行情数据进行添加
            buf.append("insert into T_D_MP_SEC_MKT  (C_IDEN,C_SEC_CODE,D_MKT,C_MKT_CLS,");
            buf.append(" C_MKT_TIME,N_PRICE_NEW, N_PRICE_BUY,N_PRICE_SELL,N_PRICE_HIGH,");
            buf.append(" N_PRICE_LOW,N_PRICE_CLOSE,N_PRICE_OPEN,N_PRICE_AVG, D_PUB,C_DESC,");
            buf.append(" N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,");
            buf.append(" C_DATA_IDF,C_DV_PLAT,C_CFG_CODE,N_PRICE_SETT,N_PRICE_ZRCLOSE,N_STATE) VALUES ");
            // One bind marker per column after C_IDEN, which comes from the sequence; the setter
            // calls below must stay in the same order as this column list.
            buf.append(" (sequ_d_mp_sec_mkt.nextval, ?, ?, ?, ?,?, ?, ?, ?,?,?, ?, ?, ?, ?,?, ?, ?, ?, ?,?,?,?,?,?,?) ");
            
            // pst is reassigned without closing the select statement, so only the insert statement
            // is closed in finally.
            pst = conn.prepareStatement(buf.toString());
            //语句塞值
            Iterator iter = mktMap.entrySet().iterator();
            String[] parts = null;
            while(iter.hasNext()){
            	int paramIndex = 1;
            	Map.Entry<String, Double> entry = (Map.Entry<String, Double>) iter.next();           
            	String keyValue = entry.getKey();
            	double mkValue = entry.getValue();
            	// The key was built with "|" separators; a security code, channel or state
            	// containing "|" would shift the parts and put wrong values in the insert.
            	parts = keyValue.split("\\|");
	            pst.setString(paramIndex++, parts[0]);
	            pst.setDate(paramIndex++, YssFun.toSqlDate(parts[1]));
	            pst.setString(paramIndex++, parts[2]);
	            pst.setString(paramIndex++, "0:00:00");
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, mkValue);
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDate(paramIndex++, YssFun.toSqlDate(parts[1]));
	            pst.setString(paramIndex++, " ");
	            pst.setString(paramIndex++, "1");
	            pst.setString(paramIndex++, AppContext.getInstance().getUserCode());
	            pst.setDate(paramIndex++, YssFun.toSqlDate(parts[1]));
	            pst.setString(paramIndex++, AppContext.getInstance().getUserCode());
	            pst.setDate(paramIndex++, YssFun.toSqlDate(parts[1]));
	            pst.setString(paramIndex++, "Z");
	            pst.setString(paramIndex++, parts[3]);
	            // cfgCode is written from the field, not from the key, which is why rows are
	            // already filtered by C_CFG_CODE in the select.
	            pst.setString(paramIndex++, cfgCode);//该处要写真实的方案名
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setDouble(paramIndex++, 0.0);
	            pst.setString(paramIndex++, parts[4]);//状态按原来的状态来
	            pst.addBatch();
            }
            
            // The logged count is the number of batched statements, not the sum of the
            // per-statement update counts.
            int[] rowCount = pst.executeBatch();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append(
                "]").append(title).toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount.length,
                    loginBuilder);
            return null;
        } catch (Exception ex) {
            //此运行错误已经在内层处理过的，就不需要再次处理
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything(title);
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append(
                    "]").append(title).toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException(new StringBuilder(String.valueOf(title)).append("执行失败!").
                                         toString(), ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
    
    private String doSiborProcessForQh() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            buf.append(sqlbuilder.buildInsSql()); // 添加可以插入的表名

            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(null, ""));
            buf.append(" FROM (");

            buf.append(" SELECT  B.C_SEC_CODE AS C_SEC_CODE, A.DDATE AS D_MKT, ");
            buf.append(" A.bmcode AS C_SEC_NAME, 'DP' AS C_MKT_CLS, '00:00:00' AS C_MKT_TIME, ");
            buf.append(" A.rate AS N_PRICE_NEW,0 AS N_PRICE_BUY,0 AS N_PRICE_SELL, ");
            buf.append(" 0 AS N_PRICE_HIGH,0 AS N_PRICE_LOW,0 AS N_PRICE_OPEN, ");
            buf.append(" 0 AS N_PRICE_AVG,0 AS N_PRICE_CLOSE, ");
            buf.append(" 0 AS N_PRICE_SETT, ");
            buf.append(" 0 as N_TD_AMOUNT, 0 as N_TD_MONEY, 0 AS N_PRICE_ZRCLOSE, ");
            // C_CFG_CODE is bound as the first own marker, before the date in the WHERE clause;
            // swapping the two setter calls would mismatch types.
            buf.append(" 'Z' AS C_DATA_IDF,'PLAT_BID' AS C_DV_PLAT, ? AS C_CFG_CODE,' ' AS C_MKT_STATUS ");

            buf.append(" from T_D_OD_SIBOR A ");
            buf.append(" inner join (select  *  from  T_P_SV_SEC_BASE ");
            // Only checked rate securities of market XCFE join, so a SHIBOR row whose code has no
            // such security is not inserted.
            buf.append(" where C_SEC_VAR_CODE='LL' and C_MKT_CODE='XCFE' and N_CHECK_STATE ='1') B  ");
            buf.append(" on  A.BMCODE = B.C_SEC_MKT_CODE  ");

            // The prefix match takes every SHIBOR tenor for the date, not only overnight.
            buf.append(" WHERE  A.bmcode like 'SHIBOR%'  AND   A.DDATE = ?");

            buf.append(" )  ");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));

            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("插入隔夜sibor利率行情资料").
                                         toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
                    loginBuilder);


        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入隔夜sibor利率行情资料");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("插入隔夜sibor利率行情资料").
                                         toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("插入隔夜sibor利率行情资料时失败",
                                     ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
    /**
     * 删除指定日期 的SIBOR行情
     * @return int
     * @throws Exception
     */
    private int deleteSibor() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT");
            buf.append(" WHERE D_MKT = ? ");
            buf.append(" AND C_MKT_CLS = 'DP' ");
            buf.append(" AND C_CFG_CODE = ? ");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1,DbFun.sqlDate(getDate()));
            pst.setString(2, getCfgCode());
            delCount = pst.executeUpdate();
        } catch (SQLException ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除隔夜sibor利率行情信息");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("删除隔夜sibor利率行情信息").
                                         toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                                       ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除隔夜sibor利率行情信息时失败",
                                     ex);
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }
    //处理SIBOR行情的总方法
    public String doSiborBusinessPorcess() throws Exception {
    	deleteSibor();
        doSiborProcessForQh();
    	return null;
    }
 
}
