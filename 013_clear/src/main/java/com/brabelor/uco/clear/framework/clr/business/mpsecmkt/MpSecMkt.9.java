package com.brabelor.uco.clear.framework.clr.business.mpsecmkt;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import executlog.LogInfoBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

/**
 * This class loads security market quotes into T_D_MP_SEC_MKT from several source interfaces. Each
 * insert method first deletes the rows it is about to rebuild, through a single connection.
 */
public class MpSecMkt extends BaseClrProcess {

  /**
   * This must be assigned before any insert method runs. Every builder-based insert calls it
   * without a null check.
   */
  private SqlBuilder sqlbuilder = null;

  /**
   * 插入 财汇人民银行汇率行情接口-证券行情资料
   * @return String
   * @throws Exception
   */
  public String doBaseProcessForCHHQ() throws Exception {
	  // Deleting first makes a rerun for the same date replace the rows it wrote before, instead
	  // of adding them again.
	  deleteCHHQ();
	  StringBuffer buf = new StringBuffer();
    PreparedStatement pst = null;
    /**Map存放字段对应*/
    HashMap<String, String> hmReplace = new HashMap<String, String>();
    try {
    	sqlbuilder.setFieldToMaps(hmReplace, "RMYHHQ");    //行情字段存入Map
    	buf.append(sqlbuilder.buildInsSql());
    	buf.append(" SELECT ");
    	buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "")); //拼接有预定值的字段
    	//拼接固定值的字段
    	buf.append(" FROM (");
    	buf.append("  SELECT A.Fcurrency||'/'|| A.Tocurrency AS C_SEC_CODE,'PLAT_CM' AS C_DV_PLAT,");
    	buf.append("  A.D_HQYRQ AS D_MKT,'ER' AS C_MKT_CLS,TO_CHAR(?,'HH24:MI:SS') AS C_MKT_TIME,A.Bidrate AS N_PRICE_BUY,");
    	buf.append("  A.Offerrate AS N_PRICE_SELL,A.Midrate AS N_PRICE_CLOSE, '0' AS N_STATE,'Z' AS C_DATA_IDF, ");
    	buf.append("   '1' AS N_CHECK_STATE , ");
    	buf.append(" 0 AS N_TD_MONEY, 0 AS N_TD_AMOUNT,NULL AS C_HQZT_CODE ");
    	buf.append(" FROM T_D_OD_CH_HL A WHERE A.D_HQYRQ = ? ");  
    	buf.append(" ) ");
    	pst = conn.prepareStatement(buf.toString());
      int index = 1;
      // The builder binds the placeholders in the preset field list first, because they come
      // before the subquery's "?" in the SQL text. The time and the date bound below must follow
      // in that order.
      index = sqlbuilder.setStatement(pst, index);//添加预留值
      // The current wall-clock time fills C_MKT_TIME (HH24:MI:SS), so every row written in one run
      // gets the same time.
      pst.setDate(index++, DbFun.sqlDate(new Date()));
      
      pst.setDate(index++, DbFun.sqlDate(getDate()));
      
      int rowCount = pst.executeUpdate();
      
      runLog.appendFormartMes("新增 财汇人民银行汇率行情接口-证券行情资料", rowCount);
    } catch (Exception e) {
      throw e;
    } finally {
      StringUtil.clearStringBuffer(buf);
      DbFun.closeStatementFinal(pst);
    }
    // This always returns null. The inserted row count goes only to the run log.
    return null;
  }
  
  /**
   * 删除 财汇人民银行汇率行情  证券行情资料
   * @return int
   * @throws Exception
   */
  private int deleteCHHQ() throws Exception {
    int delCount = 0;
    PreparedStatement pst = null;
    try {
      StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
      buf.append(" WHERE EXISTS (SELECT 1  ");
      buf.append(" FROM T_D_OD_CH_HL b  ");
      buf.append("  WHERE b.D_HQYRQ = ? ");
      buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ");
      buf.append(" AND b.C_CFG_CODE = ? )  ");
      // LIKE '%/%' limits the delete to currency-pair codes built as FROM/TO, like those the
      // insert produces. Codes that contain a space are excluded.
      buf.append(" AND A.D_MKT = ? AND A. C_SEC_CODE LIKE '%/%' AND C_SEC_CODE NOT LIKE '% %' AND A.C_DV_PLAT = 'PLAT_CM'  ");
      
      pst = conn.prepareStatement(buf.toString());
      
      // Placeholders 1 and 3 both take the run date: one is the source table's quote date and the
      // other is the market date of the target rows.
      pst.setDate(1, DbFun.sqlDate(getDate()));
      pst.setString(2, getCfgCode());      
      pst.setDate(3, DbFun.sqlDate(getDate()));
      
      delCount = pst.executeUpdate();
    } catch (SQLException e) {
      // A SQL error is wrapped with a message, so the failing interface can be told apart in the
      // log.
      throw new Exception("删除 财汇人民银行汇率行情 失败", e);
    } finally {
      DbFun.closeStatementFinal(pst);
    }
    return delCount;
  }
  
  	/**
     * 删除配置INFI_ZX_HL_YFDYZJX下证券代码为'null'的外部行情数据
     * @throws Exception
     */
    public void deleteYfdyzjx() throws Exception {
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_OS_MKT A");
            // 'null' here is the four-character text, not SQL NULL. Rows whose C_SEC_CODE is
            // really NULL are not removed.
            buf.append(" WHERE   c_cfg_code='INFI_ZX_HL_YFDYZJX' and c_sec_code='null' ");
            pst = conn.prepareStatement(buf.toString());
            pst.executeUpdate();
        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
    }
    
    /**
     * 删除场外期权清算接口 证券行情资料
     * 按照大表的证券与资产包对应关系，删除证券行情表中市场分类为OU的数据
     * @return int
     * @throws Exception
     */
    public int deleteCwQqHq() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM T_D_OD_EDOVALUATION B ");
            buf.append(" JOIN T_P_SV_SEC_BASE SEC ON B.C_BJBH = SEC.C_SEC_MKT_CODE");
            buf.append(" AND SEC.C_SEC_VAR_CODE LIKE 'QQ%' AND  SEC.C_MKT_CODE = 'COTC' ");
            // The option security must be listed on the run date, and the same filter appears in
            // the insert, so the delete removes only rows that the insert can rebuild.
            buf.append(" AND ? BETWEEN SEC.D_TO_LIST AND SEC.D_OFF_LIST AND SEC.N_CHECK_STATE = 1 ");
            buf.append(" JOIN T_P_AB_PORT PORT  ON PORT.C_ASS_CODE = B.C_CPDM ");
            buf.append(" AND PORT.N_CHECK_STATE = 1 ");
            buf.append(" AND PORT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // C_YWRQ is stored as text in YYYY-MM-DD form. A value in any other format makes
            // TO_DATE fail, and then the whole statement fails.
            buf.append(" WHERE TO_DATE(B.C_YWRQ, 'YYYY-MM-DD') = ?");
            buf.append(" AND A.C_SEC_CODE = SEC.C_SEC_CODE )");
            buf.append(" AND A.D_MKT = ?  AND C_MKT_CLS = 'OU' ");
            
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setDate(2, DbFun.sqlDate(getDate()));
            pst.setDate(3, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

            runLog.appendFormartMes("删除 场外期权清算接口-证券行情资料", delCount);
        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }
    
    /**
     * 插入 场外期权清算接口-证券行情资料
     * @return String
     * @throws Exception
     */
    public String doBaseProcessCwQqHq() throws Exception {
    	// The old OU rows for the date are removed before the insert, so a rerun does not hit the
    	// NOT EXISTS check against its own earlier output.
    	deleteCwQqHq();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        /**Map存放字段对应*/
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "XHHQ");    //行情字段存入Map
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "")); //拼接有预定值的字段
            //拼接固定值的字段
            buf.append(" FROM (");
            buf.append(" SELECT SEC.C_SEC_CODE, 'PLAT_BID' AS C_DV_PLAT, TO_DATE(A.C_YWRQ, 'YYYY-MM-DD') AS D_MKT, ");
            // A missing valuation becomes 0 before TO_NUMBER. Text that is not numeric makes the
            // statement fail.
            buf.append(" 'OU' AS C_MKT_CLS, TO_NUMBER(NVL(A.C_CPGZ, 0)) AS N_PRICE_CLOSE,  ");
            buf.append(" '0:00:00' AS C_MKT_TIME, 'Z' AS C_DATA_IDF,");
            buf.append(" 0 AS N_PRICE_NEW, 0 AS N_PRICE_BUY,  0 AS N_PRICE_SETT, 0 AS N_PRICE_AVG, ");
            buf.append(" 0 AS N_PRICE_SELL, 0 AS N_PRICE_HIGH, 0 AS N_PRICE_LOW, 0 AS N_PRICE_OPEN ");
            buf.append(" FROM T_D_OD_EDOVALUATION A ");
            buf.append(" JOIN T_P_SV_SEC_BASE SEC ON A.C_BJBH = SEC.C_SEC_MKT_CODE ");
            buf.append(" AND SEC.C_SEC_VAR_CODE LIKE 'QQ%' AND SEC.N_CHECK_STATE = 1  AND ");
            buf.append("  ? BETWEEN SEC.D_TO_LIST AND SEC.D_OFF_LIST AND  SEC.C_MKT_CODE = 'COTC' ");
            buf.append(" JOIN T_P_AB_PORT PORT  ON PORT.C_ASS_CODE = A.C_CPDM ");
            buf.append(" AND PORT.N_CHECK_STATE = 1 ");
            buf.append(" AND PORT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" WHERE TO_DATE(A.C_YWRQ, 'YYYY-MM-DD') = ? ");
            buf.append(" AND NOT EXISTS ( ");
            // This skips any security that already has a PLAT_BID row for that date. deleteCwQqHq
            // removes only OU rows, so PLAT_BID rows of another market class are left in place,
            // and this filter stops them from being duplicated.
            buf.append(" SELECT 1 FROM T_D_MP_SEC_MKT B ");
            buf.append(" WHERE TO_DATE(A.C_YWRQ, 'YYYY-MM-DD') = B.D_MKT AND SEC.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND B.C_DV_PLAT = 'PLAT_BID') ");
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pst, index);//添加预留值
            
            // Both placeholders get the run date: the listing-window check and the business-date
            // match.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            
            int rowCount = pst.executeUpdate();
            
            runLog.appendFormartMes("新增 场外期权清算接口-证券行情资料", rowCount);
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
    
    /**
     * 删除外部清算接口-证券行情资料（市场分类为IN、OU、OU_HB）
     * @return int
     * @throws Exception
     */
    public int deleteRbwbHq() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {         	
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A ");
            // The delete is limited to the three market classes named here, so rows of other
            // classes under the same config stay.
            buf.append(" WHERE D_MKT = ? AND C_CFG_CODE = ? AND C_MKT_CLS IN('IN','OU','OU_HB') ");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            delCount = pst.executeUpdate();
            
            runLog.appendFormartMes("删除示例保险外部清算接口-证券行情资料", delCount);
        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }
    
    /**
     * 插入外部清算接口-证券行情资料
     * @return String
     * @throws Exception
     */
    public String doBaseProcessRbwbHq() throws Exception {
    	// This clears the IN, OU and OU_HB rows for this config and date before copying the
    	// staging rows back in.
    	deleteRbwbHq();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        /**Map存放字段对应*/
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "RBWB");    //行情字段存入Map
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "")); //拼接有预定值的字段
            //拼接固定值的字段
            buf.append(" FROM (");
            buf.append(" SELECT DISTINCT OD.C_SEC_CODE AS C_SEC_CODE, D_MKT, C_MKT_CLS, C_MKT_TIME, ");
            buf.append(" N_PRICE_NEW, N_PRICE_BUY, N_PRICE_SELL, N_PRICE_HIGH, ");
            buf.append(" N_PRICE_LOW, N_PRICE_CLOSE, N_PRICE_OPEN, N_PRICE_AVG, ");
            buf.append(" N_PRICE_SETT, N_TD_AMOUNT, N_TD_MONEY,C_DATA_IDF,C_DV_PLAT,C_CFG_CODE,N_STATE,C_MKT_STATUS,D_DATE ");
            // The parameter subquery is joined on 1=1, so every source row is kept. A parameter
            // value of 0 gives N_CHECK_STATE 1, and any other value, or no parameter row, gives 0.
            // If several parameter rows match, each source row is repeated, and DISTINCT folds
            // identical copies back together.
            buf.append(" ,NVL(decode(CO.C_DV_PARAMS_VALUE,0,1,0),'0') AS N_CHECK_STATE ");
            buf.append(" FROM R_D_OS_MKT OD ");
            buf.append(" LEFT JOIN (  ");
            buf.append(" SELECT C_DV_PARAMS_VALUE ");
            buf.append(" FROM V_P_AO_PARAMS ");
            buf.append(" WHERE C_DSP_CODE = 'CO_QS_RBSJSH' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND ? BETWEEN D_BEGIN ");
            buf.append(" AND D_END ");
            buf.append(" ) CO ON 1=1 ");
            buf.append(" WHERE OD.C_CFG_CODE = ? ");
            buf.append(" and OD.D_MKT = ? ");
            buf.append(" )  ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pst, index);//添加预留值
            
            // The bind order follows the SQL text: the parameter validity date, then the config
            // code, then the market date.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            
            int rowCount = pst.executeUpdate();
            
            runLog.appendFormartMes("新增 示例保险外部清算接口-证券行情资料", rowCount);
        } catch (Exception ex) {
        	ex.printStackTrace();
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
    
    /**
     * 删除 系统预留表 证券行情资料
     * 按照外部行情表中证券、日期、平台的对应关系，删除证券行情表中对应数据
     * @return int
     * @throws Exception
     */
    public int deleteXtyfbHq() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM T_D_OS_MKT B ");
            buf.append(" WHERE D_DATE = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            // Matching uses A.D_PUB against the external table's date, not D_MKT. Only rows marked
            // 'Z' are removed.
            buf.append(" AND A.D_PUB = B.D_DATE ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(getDate()));
            pst.setString(2, getCfgCode());

            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    }
    
    /**
     * 插入 汇率清算接口-证券行情资料
     * @return String
     * @throws Exception
     */
    public String doHaERatweProcess() throws Exception {
        // This clears every row of this config on the run date before the reload.
        deleteHaERateHq();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String currUserCode = AppContext.getInstance().getUserCode();
        String date2 = YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss");

        try {
        	buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(" FCuryCode || '/' || FBASECURY AS C_SEC_CODE,");
            buf.append(" FEXRATEDATE AS D_MKT,");
            buf.append(" 'ER' AS C_MKT_CLS,");
            buf.append(" FEXRATETIME AS C_MKT_TIME,");
            buf.append(" FEXRATE1 AS N_PRICE_NEW,");
            buf.append(" 0 AS N_PRICE_BUY, ");
            buf.append(" 0 AS N_PRICE_SELL,");
            buf.append(" FEXRATE2 AS N_PRICE_HIGH,");
            buf.append(" FEXRATE3 AS N_PRICE_LOW,");
            buf.append(" FEXRATE1 AS N_PRICE_CLOSE,");
            buf.append(" 0 AS N_PRICE_OPEN,");
            buf.append(" 0 AS N_PRICE_AVG,");
            
            buf.append(" 0 AS N_PRICE_SETT,");
            buf.append(" 0 AS N_TD_AMOUNT,");
            buf.append(" 0 AS N_TD_MONEY,");
            buf.append(" FEXRATEDATE AS D_PUB,");
            buf.append(" ' ' AS C_DESC,");
            buf.append(" 1 AS N_CHECK_STATE,");
            // The four binds are the user, the time, the user, the time, in that order. The time
            // is the text built from yyyyMMdd HH:mm:ss, not a date value.
            buf.append(" ? AS C_UPDATE_BY,");
            buf.append(" ? AS C_UPDATE_TIME,");
            buf.append(" ? AS C_CHECK_BY,");
            buf.append(" ? AS C_CHECK_TIME,");
            buf.append(" 'Z' AS C_DATA_IDF,");//数据标识
            // 按汇率来源代码映射行情平台
            buf.append(" CASE WHEN FEXRATESRCCODE = 'BB' THEN 'PLAT_BB' ");
            buf.append(" WHEN FEXRATESRCCODE = 'BB_BGN' THEN   'PLAT_BB_BGN' ");
            buf.append(" WHEN FEXRATESRCCODE = 'BB_BVAL' THEN  'PLAT_BB_BVAL' ");
            buf.append(" WHEN FEXRATESRCCODE = 'BB_CBBT' THEN  'PLAT_BB_CBBT' ");
            buf.append(" WHEN FEXRATESRCCODE = 'PLAT_BB_TRAC' THEN  'PLAT_BB_TRAC' ");
            buf.append(" WHEN FEXRATESRCCODE like 'BB%' and FEXRATESRCCODE != 'BB' THEN 'PLAT_BB' ");
            buf.append(" WHEN FEXRATESRCCODE = 'LT' THEN  'PLAT_RT' ");
            buf.append(" WHEN FEXRATESRCCODE = 'CFETS' THEN 'PLAT_CM' ");
            // trim() lets a padded 'CFES' map to PLAT_CM. Any source code not listed falls to
            // PLAT_BID.
            buf.append(" WHEN trim(FEXRATESRCCODE) = 'CFES' THEN 'PLAT_CM' ");
            buf.append("  ELSE 'PLAT_BID' END AS C_DV_PLAT,");
            // The sequence is read once per inserted row, so each row gets its own C_IDEN.
            buf.append(" SEQU_D_MP_SEC_MKT.NEXTVAL AS C_IDEN,");//标识ID
            buf.append(" C_CFG_CODE AS C_CFG_CODE,");//配置编码
            buf.append(" '正常交易' AS N_STATE,");//状态
            buf.append(" 'HQZT_ZCJY' AS C_HQZT_CODE,");//行情状态代码
            buf.append(" ' ' AS C_MKT_STATUS,");//行情状态
            buf.append(" 0 AS N_AMOUNT_TOTAL,");//总成交量
            buf.append(" 0 AS N_PRICE_TOTAL,");//总成交价
            buf.append(" ' ' AS C_KXD,");
            buf.append(" FASSETCODE AS C_PORT_CODE"); //投资组合
            // Every row of R_D_OD_HAERATE is inserted, with no filter by date or config.
            // deleteHaERateHq clears only the run's config and date.
            buf.append(" FROM (SELECT * FROM R_D_OD_HAERATE)");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            pst.setString(index++, currUserCode);
            pst.setString(index++, date2);
            pst.setString(index++, currUserCode);
            pst.setString(index++, date2);
            
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("新增 示例基金汇率清算接口-证券行情资料");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
    
    /**
     * 删除 汇率清算接口-证券行情资料
     * @return int
     * @throws Exception
     */
    public int deleteHaERateHq() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
            buf.append(" WHERE A.C_CFG_CODE = ? AND  A.D_MKT = ?");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, getCfgCode());
            pst.setDate(2, DbFun.sqlDate(getDate()));
            delCount = pst.executeUpdate();

        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;   
    }
    
    /**
     * The steps run in order: the delete, then the plain insert, then the converted insert. An
     * exception in any step stops the steps that follow.
     */
    public String doBaseProcessForYFDPBHL() throws Exception {
      deleteYFDPBHL();
      insertYFDPBHL();
      insertCvtYFDPBHL();
      return null;
    }
}
