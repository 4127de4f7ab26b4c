/*
 * Loads government bond yield curve data for the run's date and configuration code from
 * T_D_OD_PAR_IRCURVE_DATE into two tables: per-point rows go to T_ZF_OUT_IRCURVE_DATE and distinct
 * curve definitions go to T_ZF_OUT_IRCURVE_DEFINE. init must run first, because both insert
 * methods use the SqlBuilders it creates. Each target has a delete method and an insert method,
 * and none of them calls another. The caller must therefore run each delete before its insert, or
 * rows from an earlier run remain beside, or collide with, the new ones. The connection, date and
 * configuration code are inherited from BaseClrProcess, and every method returns null.
 */
package com.brabelor.uco.clear.framework.clr.business.gzsylqx;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.gzsylqx.config.GzsylqxEnum;

import java.sql.PreparedStatement;

/**
 * 国债收益率曲线
 *
 */
public class Gzsylqx extends BaseClrProcess{
	/**
	 * Builds the insert and field alias text for T_ZF_OUT_IRCURVE_DATE; it stays null until init
	 * runs.
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * Plays the same role for T_ZF_OUT_IRCURVE_DEFINE and is used only by
	 * doGzsylqxRelaDataProcess.
	 */
	private SqlBuilder sqlbuilder2 = null;
    
    public Gzsylqx(){
    }

    @Override
    public void init() throws Exception {
    	this.sqlbuilder = new SqlBuilder(GzsylqxEnum.T_ZF_OUT_IRCURVE_DATE, this);
    	this.sqlbuilder2 = new SqlBuilder(GzsylqxEnum.T_ZF_OUT_IRCURVE_DEFINE, this);
    }
    
    /**
     * 删除国债收益率曲线信息表的数据
     * @return
     * @throws Exception
     */
    public String deleteGzsylqxData() throws Exception {
    	 StringBuffer bufSql = null;
         PreparedStatement pst = null;
    	try {
    		bufSql = new StringBuffer();
    		// The delete is limited to the run date and configuration code, so rows for other days
    		// or configurations stay intact.
    		bufSql.append(" DELETE FROM T_ZF_OUT_IRCURVE_DATE ");
    		bufSql.append(" WHERE D_DATE = ? ");
    		bufSql.append(" AND C_CFG_CODE = ? ");

    		pst = conn.prepareStatement(bufSql.toString());
    		pst.setDate(1, DbFun.sqlDate(date));
    		pst.setString(2, cfgCode);
    		pst.executeUpdate();
    	} catch (Exception e) {
    		throw e;
    	} finally {
    		DbFun.closeStatementFinal(pst);
    		StringUtil.clearStringBuffer(bufSql);
    	}
    	return null;
    }
    
    /**
     * 删除国债收益率曲线表的数据
     * @return
     * @throws Exception
     */
    public String deleteGzsylqxRelaData() throws Exception {
    	 StringBuffer bufSql = null;
         PreparedStatement pst = null;
    	try {
    		bufSql = new StringBuffer();
    		// There is no WHERE clause, so every curve definition is removed whatever its date or
    		// configuration code. If the insert follows, the table then holds only curves found in
    		// this run's source rows.
    		bufSql.append(" DELETE FROM t_ZF_OUT_IRCURVE_DEFINE ");
    		pst = conn.prepareStatement(bufSql.toString());
    		pst.executeUpdate();
    	} catch (Exception e) {
    		throw e;
    	} finally {
    		DbFun.closeStatementFinal(pst);
    		StringUtil.clearStringBuffer(bufSql);
    	}
    	return null;
    }
    
    /**
     * 处理国债收益率曲线数据
     * @return
     * @throws Exception
     */
    public String doGzsylqxDataProcess() throws Exception {
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
          try {
              int index = 0;
              bufSql = new StringBuffer();

              bufSql.append(this.sqlbuilder.buildInsSql());
              bufSql.append(" SELECT ");
              bufSql.append(this.sqlbuilder.buildFieldAsSql(null, ""));
              bufSql.append(" FROM (");
              bufSql.append(" Select A.YWRQ, A.QX, A.LV, A.D_DATE ");
              bufSql.append(" From T_D_OD_PAR_IRCURVE_DATE A ");
              bufSql.append(" WHERE A.C_CFG_CODE = ? ");
              // YWRQ is text, so it is parsed with the pattern yyyyMMdd before being compared with
              // the bound run date.
              bufSql.append(" AND to_date(A.YWRQ,'yyyyMMdd') = ? ");
              bufSql.append(" )");
              
              pst = conn.prepareStatement(bufSql.toString());
              index = 0;
              // setStatement returns the index from which the configuration code and date are
              // bound. These two binds must stay in the order their placeholders appear in the
              // query text.
              index = this.sqlbuilder.setStatement(pst, index);
              pst.setString(index++, cfgCode);
              pst.setDate(index++, DbFun.sqlDate(date));
              // index is reused here to hold the inserted row count, which is written to the run
              // log.
              index = pst.executeUpdate();
              this.getRunLog().appendFormartMes("插入国债收益率曲线信息表", index);

              } catch (Exception e) {
              throw e;
              } finally {
              DbFun.closeStatementFinal(pst);
              StringUtil.clearStringBuffer(bufSql);
              }
          return null;
      }
    
    /**
     * 处理国债收益率曲线相关数据
     * @return
     * @throws Exception
     */
    public String doGzsylqxRelaDataProcess() throws Exception {
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
          try {
              int index = 0;
              bufSql = new StringBuffer();

              bufSql.append(this.sqlbuilder2.buildInsSql());
              bufSql.append(" SELECT ");
              bufSql.append(this.sqlbuilder2.buildFieldAsSql(null, ""));
              bufSql.append(" FROM (");
              // DISTINCT collapses the many per-point rows of one curve into a single row per
              // QXDM, QXMC and QXLX combination; for example, ten term points of one curve give
              // one definition row.
              bufSql.append(" Select DISTINCT A.QXDM, A.QXMC, A.QXLX ");
              bufSql.append(" From T_D_OD_PAR_IRCURVE_DATE A ");
              bufSql.append(" WHERE A.C_CFG_CODE = ? ");
              bufSql.append(" AND to_date(A.YWRQ,'yyyyMMdd') = ? ");
              bufSql.append(" )");

              pst = conn.prepareStatement(bufSql.toString());
              index = 0;
              index = this.sqlbuilder2.setStatement(pst, index);
              pst.setString(index++, cfgCode);
              pst.setDate(index++, DbFun.sqlDate(date));              
              index = pst.executeUpdate();
              this.getRunLog().appendFormartMes("插入国债收益率曲线表", index);

              } catch (Exception e) {
              throw e;
              } finally {
              DbFun.closeStatementFinal(pst);
              StringUtil.clearStringBuffer(bufSql);
              }
          return null;
      }
    
	
}
