/*
 * Builds and runs SQL that fills T_D_AC_TRADE_DS with ZQSP rows for the portfolios listed in
 * R_D_CLR_PARAM, driven by the inherited config code cfgCode, market mkt, business date date and
 * connection conn. init must run first, because every other method uses the builders and
 * assistants it creates. The delete methods clear the rows this config wrote earlier (C_DATA_IDF
 * 'Z'), and each business method then appends one INSERT ... SELECT, binds the builder's
 * parameters before its own, and logs either the row count or an error entry followed by a
 * LogedException. Some methods first prepare shared state: Pg calls updatePgxx, Sg calls
 * updateSgQzsp, updateTradeData and initStockMid (R_D_AI_STOCK_MID), and Qzsp fills R_D_ACT_AIDE.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeds;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeds.config.TradeDsEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.YssFun;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.sql.SQLException;
import com.brabelor.dayf.act.util.TempTableUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.brabelor.uco.clear.api.common.CvtBusAssistant;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.uco.support.comm.data.ac.secsp.dao.SecSpSqlBuilder;
import com.brabelor.uco.support.comm.data.ac.secsp.pojo.SecSp;
import dataservice.service.ISecSpDataService;
import com.brabelor.dayf.actProvider.dbUtils.DBUtils;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import java.sql.Statement;

public class TradeDs extends BaseClrProcess {

	/**
	 * Builder for the target table T_D_AC_TRADE_DS. Each business method loads a named field map
	 * into it, then takes from it the INSERT head and the SELECT list, and lets it bind its own
	 * parameters first. Callers treat the value setStatement returns as the next free parameter
	 * index.
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * Builder for the source table R_D_OS_TRADE. Used for its table name and for buildTableField,
	 * which renders that table's column list under an alias (A or B1), optionally with
	 * invest-class replacements taken from the "RELA_INVEST_CLS" map.
	 */
	private SqlBuilder sqlbuilder_trade = null;
	/**
	 * Assistant from the business package that returns join fragments appended after a FROM:
	 * settlement days, settlement account, index stock, portfolio relation, settlement invest
	 * class and the security base table (buildJoinSecSql), plus the QDII join helpers.
	 */
	private SqlAssistant sqlAssist = null;
	/**
	 * Assistant from the model.process package. It returns grouped or summed subqueries over the
	 * trade table, for example buildTradeGroupBySql and buildTradeJoinTradeSumSqlLast, and the
	 * group-by column list used by doFispZqspCfBusiness.
	 */
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	@Override
	public void init() throws Exception {
		// Every business method dereferences these four fields, so calling any of them before init
		// ends in a NullPointerException. TradeDsEnum and TradeTabEnum fix which tables the two
		// builders describe.
		this.sqlbuilder = new SqlBuilder(TradeDsEnum.T_D_AC_TRADE_DS, this);
		this.sqlbuilder_trade = new SqlBuilder(TradeTabEnum.R_D_OS_TRADE, this);
		this.sqlAssist = new SqlAssistant();
		this.sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
	}

    /**
     * 删除证券送配业务历史数据
     * @return
     * @throws Exception
     */
    public String Delete () throws Exception {
        // Clears this config's earlier 'Z' ZQSP rows in three passes: non-ZQSP_PG rows by trade
        // date (ZQSP_SG and ZQSP_GFTZ_GGT by the next working day), ZQSP_PG rows by settlement due
        // date, and ZQSP_CF rows by settlement due date. Some configs first call helper deletes.
        // Only the last pass's count is logged, and the method always returns null.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            // For these seven configs, deleteSjsGf also drops ZQSP_SG and ZQSP_GFDJ rows dated on
            // the market's next working day, and deleteCfData drops ZQSP_CF rows keyed on D_DATE.
            // The passes below do not match those dates.
            if(this.cfgCode.equals("INFI_QY_GF_SZ") || this.cfgCode.equals("INFI_QY_JG_SZ") || this.cfgCode.equals("INFI_QY_JGNEW_SZ")
                    || this.cfgCode.equals("INFI_QY_BJSJG")|| this.cfgCode.equals("INFI_QY_ZQBD_SH")
                    || "INFI_QY_JGNEW_FZMC".equals(this.cfgCode)|| "INFI_QY_ZQBD_FZMC".equals(this.cfgCode) ){

                this.deleteSjsGf(); //删除送股、股东代码变更类型数据
                this.deleteCfData(); //删除拆分类型数据
            }
            // The second test uses endsWith, so any config code that ends in INFI_JY_ZQBD_GGT
            // qualifies, not only an exact match.
            if(this.cfgCode.equals("INFI_JY_ZQBD_SGT") || this.cfgCode.endsWith("INFI_JY_ZQBD_GGT")){
                this.deleteSgtZqbd(); //删除深港通送股当日数据
            }
            // deleteSgta removes every 'Z' ZQSP row of this config on the trade date, whatever its
            // C_DT_CODE.
            if(this.cfgCode.equals("INFI_JY_TA2FA02")){
            	this.deleteSgta();//删除当日送配数据
            }
            buf.append("DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            // 送股类按市场（或全国）下一工作日删除，其余按当日删除
            buf.append(" AND D_TRADE = (case when c_dt_code in ('ZQSP_SG','ZQSP_GFTZ_GGT') AND TRIM(?) IS NOT NULL THEN ");
            buf.append(" GETDAY_MKT(?, ?, 1, 'W') when c_dt_code in ('ZQSP_SG','ZQSP_GFTZ_GGT') AND TRIM(?) IS NULL THEN ");
            buf.append(" getday_hday('CN',?,1,'W') ELSE ? END) ");
            // The C_TD_TYPE and C_DATA_IDF filters keep rows that were imported ('S') or that
            // belong to other trade types out of the delete.
            buf.append(" AND C_TD_TYPE = 'ZQSP' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            // For these two configs this pass also leaves ZQSP_SG rows alone, so their SG rows go
            // only through deleteSjsGf.
            if(this.cfgCode.equals("INFI_QY_GF_SZ")|| this.cfgCode.equals("INFI_QY_BJSJG")){
                buf.append( " AND C_DT_CODE not in ('ZQSP_PG','ZQSP_SG')");
            }else {
                buf.append( " AND C_DT_CODE not in ('ZQSP_PG')");
            }
            // The seven bind calls below follow the placeholder order in the CASE. Adding or
            // removing a ? in the CASE shifts every index that follows it.
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, this.cfgCode);
            pst.setString(2, mkt);
            pst.setString(3, mkt);
            pst.setDate(4, DbFun.sqlDate(this.date));
            pst.setString(5, mkt);
            pst.setDate(6, DbFun.sqlDate(this.date));
            pst.setDate(7, DbFun.sqlDate(this.date));
            pst.executeUpdate();
            // Closed here because pst is reassigned for the next statement. The finally block
            // closes only whatever pst holds last.
            DbFun.closeStatementFinal(pst);
            buf.setLength(0);
            buf.append("DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            // ZQSP_PG rows are matched on settlement due date, except for INFI_QY_ZQBD_SH, which
            // matches them on D_DATE.
            if("INFI_QY_ZQBD_SH".equals(this.cfgCode)){
                buf.append(" AND D_DATE = ? ");
            } else{
                buf.append(" AND D_SETT_DUE = ? ");
            }
            buf.append(" AND C_TD_TYPE = 'ZQSP' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append( " AND C_DT_CODE = 'ZQSP_PG'");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));
            pst.executeUpdate();
            DbFun.closeStatementFinal(pst);

            buf.setLength(0);
            buf.append("DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_SETT_DUE = ? ");
            buf.append(" AND C_TD_TYPE = 'ZQSP' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND C_DT_CODE = 'ZQSP_CF' ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));
            // This is the only count that reaches the success log, so the logged number is the
            // ZQSP_CF rows removed by this pass, not the total deleted.
            int count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        }catch(Exception e){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券送配业务历史数据");
            loginBuilder.setBusiItemName("证券送配业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除证券送配业务历史数据执行失败!", e);
        }finally{
            // Runs on success and on failure. The buffer is cleared and the last prepared
            // statement is closed.
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal (pst );
        }
        return null;
    }


    /**
     * 删除证券送配业务历史数据，融资融券交易流水只按交易日删除
     * @return
     * @throws Exception
     */
    public String DeleteHs () throws Exception {
        // Same three passes as Delete, with two differences. INFI_JY_RZRQJYLS_HS deletes its
        // non-ZQSP_PG rows only on D_TRADE = date. For other configs the next-working-day rule
        // applies to ZQSP_SGRQ and ZQSP_GFTZ_GGT instead of ZQSP_SG.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            // Same helper deletes as in Delete for the same seven configs. Their next-day and
            // D_DATE keys are not covered by the passes below.
            if(this.cfgCode.equals("INFI_QY_GF_SZ") || this.cfgCode.equals("INFI_QY_JG_SZ") || this.cfgCode.equals("INFI_QY_JGNEW_SZ")
                    || this.cfgCode.equals("INFI_QY_BJSJG")|| this.cfgCode.equals("INFI_QY_ZQBD_SH")
                    || "INFI_QY_JGNEW_FZMC".equals(this.cfgCode)|| "INFI_QY_ZQBD_FZMC".equals(this.cfgCode) ){

                this.deleteSjsGf(); //删除送股、股东代码变更类型数据
                this.deleteCfData(); //删除拆分类型数据
            }
            if(this.cfgCode.equals("INFI_JY_ZQBD_SGT") || this.cfgCode.endsWith("INFI_JY_ZQBD_GGT")){
                this.deleteSgtZqbd(); //删除深港通送股当日数据
            }
            if(this.cfgCode.equals("INFI_JY_TA2FA02")){
            	this.deleteSgta();//删除当日送配数据
            }
            buf.append("DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            
            // This branch decides how many placeholders the statement has (two or seven), so the
            // bind block after prepareStatement tests the same config code and must stay in step
            // with it.
            if("INFI_JY_RZRQJYLS_HS".equals(this.cfgCode)) {
            	buf.append(" AND D_TRADE = ?");
            }else {
            	// Worked case: for a ZQSP_SGRQ row with mkt set, the row goes when D_TRADE equals
            	// GETDAY_MKT(mkt, date, 1, 'W'). With mkt blank, the CN calendar is used instead.
            	// Every other code is matched on D_TRADE = date.
            	buf.append(" AND D_TRADE = (case when c_dt_code in ('ZQSP_SGRQ','ZQSP_GFTZ_GGT') AND TRIM(?) IS NOT NULL THEN ");
                buf.append(" GETDAY_MKT(?, ?, 1, 'W') when c_dt_code in ('ZQSP_SGRQ','ZQSP_GFTZ_GGT') AND TRIM(?) IS NULL THEN ");
                buf.append(" getday_hday('CN',?,1,'W') ELSE ? END) ");
            }
            
            buf.append(" AND C_TD_TYPE = 'ZQSP' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            // GF_SZ and BJSJG also exclude ZQSP_SGRQ here, mirroring the ZQSP_SG exclusion in
            // Delete.
            if(this.cfgCode.equals("INFI_QY_GF_SZ")|| this.cfgCode.equals("INFI_QY_BJSJG")){
                buf.append( " AND C_DT_CODE not in ('ZQSP_PG','ZQSP_SGRQ')");
            }else {
                buf.append( " AND C_DT_CODE not in ('ZQSP_PG')");
            }
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, this.cfgCode);
            // Mirrors the SQL branch above: one date for RZRQJYLS_HS, otherwise the same
            // seven-parameter order as in Delete.
            if("INFI_JY_RZRQJYLS_HS".equals(this.cfgCode)) {
            	pst.setDate(2, DbFun.sqlDate(this.date));
            }else {
            	pst.setString(2, mkt);
            	pst.setString(3, mkt);
            	pst.setDate(4, DbFun.sqlDate(this.date));
            	pst.setString(5, mkt);
            	pst.setDate(6, DbFun.sqlDate(this.date));
            	pst.setDate(7, DbFun.sqlDate(this.date));
            }
            pst.executeUpdate();
            DbFun.closeStatementFinal(pst);
            buf.setLength(0);
            buf.append("DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            // ZQSP_PG rows are keyed on D_DATE only for INFI_QY_ZQBD_SH, and on settlement due
            // date for every other config.
            if("INFI_QY_ZQBD_SH".equals(this.cfgCode)){
                buf.append(" AND D_DATE = ? ");
            } else{
                buf.append(" AND D_SETT_DUE = ? ");
            }
            buf.append(" AND C_TD_TYPE = 'ZQSP' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append( " AND C_DT_CODE = 'ZQSP_PG'");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));
            pst.executeUpdate();
            DbFun.closeStatementFinal(pst);

            buf.setLength(0);
            buf.append("DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_SETT_DUE = ? ");
            buf.append(" AND C_TD_TYPE = 'ZQSP' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND C_DT_CODE = 'ZQSP_CF' ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));
            // As in Delete, only this ZQSP_CF count is logged.
            int count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        }catch(Exception e){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券送配业务历史数据");
            loginBuilder.setBusiItemName("证券送配业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除证券送配业务历史数据执行失败!", e);
        }finally{
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal (pst );
        }
        return null;
    }
    /**
     * 深圳新股删除送股与股东代码变更
     * @return
     * @throws Exception
     */
    public  String deleteSjsGf() throws Exception {
        // Deletes 'Z' ZQSP_SG and ZQSP_GFDJ rows of this config whose D_TRADE is the market's next
        // working day after date. Delete and DeleteHs call it for the listed configs. Failures are
        // logged with E005 and rethrown as LogedException.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append("DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            // ?2 is mkt and ?3 is date. The rows are keyed on the following working day, so a
            // delete on date itself would miss them.
            buf.append(" AND D_TRADE = getday_mkt(?,?,1,'W')  ");	//市场下一工作日
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND C_DT_CODE in ('ZQSP_SG','ZQSP_GFDJ')");
            buf.append(" AND C_TD_TYPE = 'ZQSP'");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, this.cfgCode);
            pst.setString(2, mkt);
            pst.setDate(3, DbFun.sqlDate(this.date));
            pst.executeUpdate();

        } catch (Exception e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("证券送配业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除证券送配业务历史数据执行失败!", e);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }


    /**
     * 深圳取拆分删除历史数据的公共方法
     * @return
     * @throws Exception
     */
    public  String deleteCfData() throws Exception {
        // Deletes 'Z' ZQSP_CF rows whose D_DATE equals date. D_DATE is the key here, while the
        // passes in Delete use D_TRADE and D_SETT_DUE.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append("DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND C_DT_CODE = 'ZQSP_CF'");
            buf.append(" AND C_TD_TYPE = 'ZQSP'");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));
            pst.executeUpdate();
        } catch (Exception e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("拆分数据");
            loginBuilder.setBusiItemName("证券送配业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除拆分数据失败！", e);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
    /**
     * 删除深港通送股当日数据（不含 ZQSP_GFTZ_GGT）
     * @return
     * @throws Exception
     */
    private String deleteSgtZqbd() throws Exception {
        // Removes this config's 'Z' rows for mkt whose D_TRADE equals date. ZQSP_GFTZ_GGT rows are
        // excluded because Delete and DeleteHs remove them by the next-working-day CASE.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(" DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            // This helper filters on market, unlike the other deletes, so rows of the same config
            // in other markets stay.
            buf.append(" AND C_MKT_CODE = ? ");
            buf.append(" AND D_TRADE = ?");
            buf.append(" AND C_TD_TYPE = 'ZQSP' ");
            buf.append(" AND C_DT_CODE <> 'ZQSP_GFTZ_GGT' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, this.cfgCode);
            pst.setString(2, this.mkt);
            pst.setDate(3, DbFun.sqlDate(this.date));
            pst.executeUpdate();
        }catch(Exception e){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深港通送股数据");
            loginBuilder.setBusiItemName("深港通送股");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("深港通送股删除失败！", e);
        }finally{
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal (pst );
        }
        return null;
    }
    
    private String deleteSgta() throws Exception {
        // Broadest of the deletes: every 'Z' ZQSP row of the config on the trade date, with no
        // market or C_DT_CODE filter.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(" DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_TRADE = ?");
            buf.append(" AND C_TD_TYPE = 'ZQSP' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));
            pst.executeUpdate();
        }catch(Exception e){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券送配业务数据");
            loginBuilder.setBusiItemName("证券送配业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除证券送配业务数据失败！", e);
        }finally{
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal (pst );
        }
        return null;
    }


    public String Pz() throws Exception {//配债业务处理入口
        // Two paths. INFI_ZX_HQ_SH copies ZQSP_PZ rows from T_D_OD_AC_TRADE_DS with a literal
        // column list. Every other config builds the insert from grouped trade rows whose
        // C_TD_TYPE is in inBusinessKey, using the "PZ" field map.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String,String> hmReplace = new HashMap<String,String>();
        String sql = "";
        if(! cfgCode.equals("INFI_ZX_HQ_SH")){
            try {
                sqlbuilder.setFieldToMaps(hmReplace, "PZ");
                // inBusinessKey is placed into the SQL text, not bound, so it must already be a
                // valid SQL IN list.
                String whereSql = "WHERE C_TD_TYPE IN (" + inBusinessKey + ") ";
                buf.append(sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM ( SELECT A1.*, ");
                // D_SETT_F is the trade date moved by the settlement days through GETDAY_SEC with
                // 'W'.
                buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
                // C_DTA_CODE_T is forced to 'ZS' when either the index-stock join or the
                // portfolio-relation join reports 'ZS'. Otherwise the row keeps its own DTA code.
                buf.append(" CASE WHEN INDEXSTOCK.C_DTA_CODE = 'ZS' OR PORTRELA.C_DTA_CODE = 'ZS' THEN 'ZS' ELSE A1.C_DTA_CODE END AS C_DTA_CODE_T, ");
                // NVL to a single space keeps the account code non-null when no settlement account
                // is configured. The same idiom recurs in most inserts below.
                buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
                // A configured settlement invest class overrides the trade's own class. The other
                // inserts use the same override.
                buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
                buf.append(" FROM ( ");
                buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
                buf.append(" ) A1 ");
                buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
                buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
                buf.append(sqlAssist.buildLeftJoinIndexStockSql("A1", "INDEXSTOCK"));
                buf.append(sqlAssist.buildLeftJoinPortRelaSql("A1", "PORTRELA"));
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
                buf.append(" ) ");
                pst = conn.prepareStatement(buf.toString());
                int index = 0;
                // No positional parameter other than those set by sqlbuilder.setStatement is bound
                // here, so the grouped subquery must add none of its own.
                sqlbuilder.setStatement(pst, index);
                int rowCount = pst.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("配债业务").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } catch (Exception ex){
                logger.log("配债业务处理时失败!", ex);
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("配债业务");
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("配债业务").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("配债业务时失败",ex);
            } finally{
                DbFun.closeStatementFinal(pst);
                StringUtil.clearStringBuffer(buf);
            }
        }else{
        	// Placeholders in text order: five at the end of the select list (update user, update
        	// time, check user, check time, cfgCode), then date for the SEC listing window, date
        	// for the SEC_I window, and date for D_BUSI_DATE. That makes eight, bound as 1 to 8.
        	int index = 1;
            buf.append("insert into T_D_AC_TRADE_DS (C_IDEN,C_TD_TYPE,C_PORT_CODE,C_DT_CODE,C_DV_PLAT,C_SEC_CODE,C_SEC_VAR_CODE,");
            buf.append("C_DC_CODE,C_MKT_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_SEC_CODE_I,C_SEC_VAR_CODE_I,C_DC_CODE_I,");
            buf.append("C_MKT_CODE_I,C_DTA_CODE_I,C_DV_ISSUE_MODE_I,C_DV_INVEST_CLS_I,D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,");
            buf.append("C_CA_CODE_SETT_DUE,D_SETT_FACT,C_TD_NO,N_CHECK_STATE,D_DATE,C_TD_CHAN_CODE,C_SH_ACC_CODE,c_update_by, c_update_time,c_check_by,c_check_time,C_CFG_CODE )");
            // Each row takes a new id from sequ_d_ac_trade_ds. The platform is fixed to
            // 'PLAT_BID', and the security code is replaced by the base-table code found through
            // the market code.
            buf.append("select sequ_d_ac_trade_ds.nextval,'ZQSP',a.C_PORT_CODE,a.C_DT_CODE, 'PLAT_BID',SEC.C_SEC_CODE,a.C_SEC_VAR_CODE,");
            buf.append("a.C_DC_CODE,a.C_MKT_CODE,a.C_DTA_CODE,a.C_DV_ISSUE_MODE,a.C_DV_INVEST_CLS,SEC_I.C_SEC_CODE,a.C_SEC_VAR_CODE_I,a.C_DC_CODE_I,a.C_MKT_CODE_I,a.C_DTA_CODE_I,a.C_DV_ISSUE_MODE_I,");
            // N_TD_MONEY fills both trade money and settlement money due, and D_SETT_DUE fills
            // both the due and the actual settlement date. Rows are inserted already checked (1),
            // and D_DATE takes the business date.
            buf.append("a.C_DV_INVEST_CLS_I,a.D_TRADE,a.N_TD_AMOUNT,a.N_TD_MONEY,a.N_TD_MONEY,a.D_SETT_DUE,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,a.D_SETT_DUE,a.C_TD_NO,1,a.D_BUSI_DATE,' ',' ',?,?,?,?,?");
            buf.append(" from T_D_OD_AC_TRADE_DS A");
            // Inner joins: a row is dropped unless both its security and its counterpart security
            // are checked and listed on date in T_P_SV_SEC_BASE.
            buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE, C_MKT_CODE,C_SEC_VAR_CODE FROM T_P_SV_SEC_BASE ");
            buf.append(" WHERE N_CHECK_STATE = 1 AND ? between D_TO_LIST and D_OFF_LIST) SEC  ");
            buf.append(" ON A.C_SEC_CODE = SEC.C_SEC_MKT_CODE AND A.C_MKT_CODE = SEC.C_MKT_CODE ");
            buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE, C_MKT_CODE,C_SEC_VAR_CODE FROM T_P_SV_SEC_BASE ");
            buf.append(" WHERE N_CHECK_STATE = 1 AND ? between D_TO_LIST and D_OFF_LIST) SEC_I  ");
            buf.append(" ON A.C_SEC_CODE_I = SEC_I.C_SEC_MKT_CODE AND A.C_MKT_CODE_I = SEC_I.C_MKT_CODE ");
            // The settlement account is matched on portfolio, market, business type, variety,
            // currency and DTA code. When nothing matches, NVL yields ' '.
            buf.append(" LEFT JOIN ( ");
            buf.append(" SELECT C_PORT_CODE,C_MKT_CODE,C_CA_CODE,C_SEC_VAR_CODE, ");
            buf.append(" C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE,C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA ");
            buf.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE AND A.C_MKT_CODE = SETTCA.C_MKT_CODE ");
            buf.append(" AND A.C_dt_code = SETTCA.C_DT_CODE AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE ");
            buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE AND A.C_DTA_CODE = SETTCA.C_DTA_CODE ");
            buf.append("  where A.D_BUSI_DATE = ? ");
            buf.append("  and a.C_PORT_CODE  IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
            buf.append(" and a.c_dt_code in ('ZQSP_PZ') ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
	        pst.setString(index++, AppContext.getInstance().getUserCode());
	        // Timestamps are stored as text in yyyyMMdd HH:mm:ss form, the same form updatePgxx
	        // and updateSgQzsp write.
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        pst.setString(index++, AppContext.getInstance().getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        pst.setString(index++, cfgCode);
	        pst.setDate(index++, DbFun.sqlDate(date));
	        pst.setDate(index++, DbFun.sqlDate(date));
	        pst.setDate(index++, DbFun.sqlDate(date));
	        int rowCount = pst.executeUpdate();
	        LogInfoBuilder loginBuilder = new LogInfoBuilder();
	        loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("配债业务").toString());
	        getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        }
        return null;
    }
    
    /**
     * 根据参数化中交易市场查询下一个工作日
     * @return 下一个工作日
     * @throws Exception
     */
    private Date getNextWorkDayOnMkt() throws Exception {
        // Returns the next working day after date. INFI_JY_ZRTXHYXX uses the CN holiday calendar,
        // and every other config uses the calendar of mkt. It returns null when the query yields
        // no row.
        StringBuffer buf = new StringBuffer();
    	PreparedStatement pst = null;
        Date cqrq = null;
        ResultSet rs = null;
        try {
        	if("INFI_JY_ZRTXHYXX".equals(cfgCode)) {
        		buf.append(" SELECT GETDAY_HDAY(?,to_date(?,'yyyy-MM-dd'),1,'W') as CQRQ FROM DUAL ");
        		pst = conn.prepareStatement(buf.toString());
                pst.setString(1, "CN");
                // The date goes in as yyyy-MM-dd text and is converted back with to_date, so any
                // time part of date is dropped.
                pst.setString(2, YssFun.formatDate(date, "yyyy-MM-dd"));
        	} else {
        		buf.append(" SELECT GETDAY_MKT(?,to_date(?,'yyyy-MM-dd'),1,'W') as CQRQ FROM DUAL ");
                pst = conn.prepareStatement(buf.toString());
                pst.setString(1, mkt);
                pst.setString(2, YssFun.formatDate(date, "yyyy-MM-dd"));
        	}
            rs = pst.executeQuery();
            if (rs.next()) {
                cqrq  = rs.getDate("CQRQ");
            }
        } catch  (Exception ex) {
            // Rethrows unchanged. This helper writes no error log of its own; it only releases its
            // resources in finally.
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
        }
        return cqrq;
    }
     /**
     * 送配股业务数据提取
     */
    public String Pg() throws Exception{

        // Calls updatePgxx first to refresh existing ZQSP_PG rows. It then inserts ZQSP_PG rows
        // for this market's trades of type ZQSP_PG on date, joined to the 'SP' entitlement record
        // registered within 30 days of the trade. The NOT EXISTS filter skips trades that already
        // have a checked ZQSP_PG row on the entitlement's ex-date.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = new HashMap<String,String>();
        HashMap<String, String> hmReplaceInvestCls = new HashMap<String,String>();
        try {
        	updatePgxx();//更新配股信息
            sqlbuilder.setFieldToMaps(hmRepFields, "PG");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,""));
            buf.append(" FROM (SELECT ");
            // These two configs list the trade columns explicitly so that DV_ISSUE_MODE can fall
            // back to the issue mode of the held stock when the trade's own _I value is blank
            // (trim of blanks gives null).
            if("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)){
                buf.append(" A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE, A.D_DATE, A.D_TRADE, A.C_DT_TYPE, ");
                buf.append("A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE,A.C_SEC_CODE, A.C_DC_CODE, A.C_SEC_CODE_OLD, A.C_MKT_CODE,");
                buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, A.N_TD_AMOUNT, A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO, A.C_SEC_VAR_CODE,");
                buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, A.C_AUX_SIGN,A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,");
                buf.append(" A.N_SETT_MONEY_S, A.N_RATE, A.c_td_no, A.n_jyfy, A.n_yj, A.n_lx, A.c_path,A.c_dv_qut_mod, A.c_dv_plat, A.c_da_code,");
                buf.append("A.c_dv_type_sub, A.d_sett_fact, A.id_d_ac_td_ivt, A.c_busi_type, A.n_yhs,A.n_ghf,A.n_jsof,A.n_jsuf,A.n_fxj,A.n_zgf,");
                buf.append("A.n_qtf,A.n_dc_rate,A.n_jyj,A.c_open_acc_no, A.c_open_acc_name, A.c_open_addr,A.c_pay_number, A.c_pay_usage, A.c_desc,");
                buf.append(" A.c_files, A.n_income, A.n_sbcb, A.n_sbgzzz, A.c_data_state,");
                buf.append("  NVL(trim(A.C_DV_ISSUE_MODE_I),STOCK.C_DV_ISSUE_MODE) AS DV_ISSUE_MODE ");
            }else{
                // Other configs take the generated trade column list, with invest-class columns
                // replaced as described by the "RELA_INVEST_CLS" map.
                sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls,"RELA_INVEST_CLS");
                buf.append(sqlbuilder_trade.buildTableField("A",hmReplaceInvestCls));
                buf.append(" ,A.C_DV_ISSUE_MODE AS  DV_ISSUE_MODE ");
            }
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" B.D_EXR, ");
            buf.append(" B.C_DS_CODE, ");
            buf.append(" B.C_SEC_CODE_TAG AS C_SEC_CODE_I,A.C_DV_ISSUE_MODE_I, ");
            // Worked example for INFI_QY_ZQBD_SH: amount -1000 and allotment price 5.5 give
            // ROUND(5.5 × 1000, 2) = 5500. With no price, NVL uses 1, giving 1000. Other configs
            // use the trade's N_TD_MONEY.
            buf.append(" CASE WHEN A.C_CFG_CODE='INFI_QY_ZQBD_SH' THEN  ROUND(NVL(B.N_PRICE_PLAC, 1) * ABS(A.N_TD_AMOUNT),2) ELSE N_TD_MONEY END N_TD_MONEY_I,  ");
            // D_SETT_I counts the settlement days (1 when none configured) forward from the
            // entitlement's final date on the market calendar.
            buf.append(" GETDAY_MKT(A.C_MKT_CODE,B.D_FINAL,  ");
            buf.append(" nvl(SETTDAY.n_sett_days,1), 'W') AS D_SETT_I,  ");
            // D_SETT_DUE: B.D_FINAL for ZQBD_SH; for INFI_JY_GH_SH, the settlement days after
            // D_FINAL on the security calendar, or 2 when none are configured; otherwise the
            // settlement days (default 1) after the trade date.
            if("INFI_QY_ZQBD_SH".equals(cfgCode)){
                buf.append(" B.D_FINAL");
            } else if("INFI_JY_GH_SH".equals(cfgCode)){
                buf.append(" CASE WHEN SETTDAY.n_sett_days is not NULL THEN GETDAY_SEC(A.C_SEC_CODE, B.D_FINAL,SETTDAY.n_sett_days,'W')");
                buf.append(" ELSE GETDAY_SEC(A.C_SEC_CODE, B.D_FINAL,2,'W') END");
            }else if("INFI_JY_GH_SH".equals(this.cfgCode)) {
	        	buf.append(" GETDAY_SEC(A.C_SEC_CODE, B.D_FINAL, nvl(SETTDAY.n_sett_days,1), 'W') ");
	        }else{
	            buf.append(" GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, nvl(SETTDAY.n_sett_days,1), 'W') ");
	        }
            buf.append(" AS D_SETT_DUE, ");
            buf.append(" C.C_MKT_CODE AS C_MKT_CODE_I, ");
            buf.append(" C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
            buf.append(" C.C_DC_CODE AS C_DC_CODE_I ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            // The STOCK subquery takes, per portfolio and security, the latest ZQTZ_CB holding
            // date before date and the smallest issue mode among the holdings. Its ? is date and
            // is bound right after the builder's parameters.
            if("INFI_QY_ZQBD_SH".equals(this.cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)){
                buf.append(" LEFT JOIN ");
                buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE,C_SEC_CODE, min(C_DV_ISSUE_MODE) C_DV_ISSUE_MODE from ");
                buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
                buf.append(" FROM T_D_AI_STOCK ");
                buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
                buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
                buf.append(" )group by C_PORT_CODE, C_SEC_CODE ");
                buf.append(" ) STOCK ");
                buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
                buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
            }
            // B is the 'SP' entitlement record of type ZQSP_PG whose registration date falls
            // within 30 calendar days either side of the trade date. For example, with trade day T
            // a registration on T-10 matches and one on T-31 does not.
            buf.append(" left JOIN (SELECT * ");
            buf.append(" FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE C_EQU_CLS = ? ");
            buf.append(" AND C_DS_CODE = ? ");
            buf.append(" AND N_CHECK_STATE = 1) B ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND B.D_REG >= ");
            buf.append("GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, -30, 'D') ");
            buf.append(" AND GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, 30, 'D') ");
            buf.append(" >= B.D_REG ");
            // Because the condition compares against B.C_SEC_CODE_TAG, a trade with no B row gives
            // a null tag here.
            buf.append(sqlAssist.buildJoinSecSql("C","C.C_SEC_CODE = B.C_SEC_CODE_TAG"));//增加关联，过滤出C_SEC_CODE_I in T_P_SV_SEC_BASE里面的
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));
            // INFI_JY_JYLS_HS drops the market filter, so the bind block skips mkt under the same
            // test. The two tests must stay identical.
            if(!"INFI_JY_JYLS_HS".equals(this.cfgCode)) {
            	buf.append(" WHERE A.C_MKT_CODE = ? AND ");
            }else {
            	buf.append(" WHERE ");            	
            }
            buf.append(" A.C_DT_TYPE = ? ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            // Skips a trade when a checked ZQSP_PG row already exists for the same portfolio,
            // security, issue mode and invest class on the entitlement's ex-date. A second run on
            // the same data therefore inserts no duplicate.
            buf.append(" AND NOT EXISTS(select '1' from T_D_AC_TRADE_DS DS ");
            buf.append(" WHERE DS.C_DT_CODE = 'ZQSP_PG' ");
            buf.append(" AND DS.N_CHECK_STATE = 1 ");
            buf.append(" AND B.D_EXR = DS.D_TRADE ");
            buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE ");
            buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE ");
            buf.append(" AND A.C_DV_ISSUE_MODE = DS.C_DV_ISSUE_MODE ");
            buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS) ");
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            // Bind order after the builder's parameters: date for STOCK (two configs only), 'SP'
            // and 'ZQSP_PG' for B, mkt (unless JYLS_HS), 'ZQSP_PG' for A.C_DT_TYPE, then the trade
            // date.
            int index = 1;
            index = sqlbuilder.setStatement(pst,index);
            if("INFI_QY_ZQBD_SH".equals(this.cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)){
                pst.setDate(index++,DbFun.sqlDate(this.date));
            }
            pst.setString(index++,"SP");
            pst.setString(index++,"ZQSP_PG");
            if(!"INFI_JY_JYLS_HS".equals(this.cfgCode)) {
            	pst.setString(index++,mkt);
            }
            pst.setString(index++,"ZQSP_PG");
            pst.setDate(index++,DbFun.sqlDate(this.date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("配股业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);            
        }  catch (Exception ex){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("配股业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("配股业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("证券送配业务执行失败!",ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

	/**
	 * 处理送股业务
	 */
	public String Sg() throws Exception {
		// updateSgQzsp runs before the insert. For four configs it copies source amounts into
		// matching 'S' rows and marks them 'Z'.
		updateSgQzsp("ZQSP_SG");
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields = new HashMap<String,String>();
		HashMap<String,String> hmReplaceInvestCls = new HashMap<String,String>();	
		try {
			// Merges duplicate ZQSP_SG source rows into one per portfolio, security and issue mode
			// before initStockMid and the insert read them. Without it, both would see split
			// amounts.
			updateTradeData();
			// Rebuilds R_D_AI_STOCK_MID for ZQSP_SG. The STOCK join below reads its STOCK_SUB and
			// STOCK_NOT_SUB rows, so this must run first.
			if ("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_GF_SZ".equals(cfgCode)) {
				//送股额外处理
				initStockMid("ZQSP_SG");
			}
			sqlbuilder.setFieldToMaps(hmRepFields, "SG");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT ");
			// For these configs the issue mode, invest class, DTA code and amount come from the
			// STOCK split when present. A trade that matches several split rows therefore yields
			// one inserted row per split.
			if("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_GF_SZ".equals(cfgCode)){
				buf.append(" A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE, A.D_DATE, A.D_TRADE, A.C_DT_TYPE, ");
				buf.append("A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE,A.C_SEC_CODE, A.C_DC_CODE, A.C_SEC_CODE_OLD, A.C_MKT_CODE,");
				buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, A.N_TD_AMOUNT, A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO, A.C_SEC_VAR_CODE,");
				buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, A.C_AUX_SIGN,A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,");
				buf.append(" A.N_SETT_MONEY_S, A.N_RATE, A.c_td_no, A.n_jyfy, A.n_yj, A.n_lx, A.c_path,A.c_dv_qut_mod, A.c_dv_plat, A.c_da_code,");
				buf.append("A.c_dv_type_sub, A.d_sett_fact, A.id_d_ac_td_ivt, A.c_busi_type, A.n_yhs,A.n_ghf,A.n_jsof,A.n_jsuf,A.n_fxj,A.n_zgf,");
				buf.append("A.n_qtf,A.n_dc_rate,A.n_jyj,A.c_open_acc_no, A.c_open_acc_name, A.c_open_addr,A.c_pay_number, A.c_pay_usage, A.c_desc,");
				buf.append(" A.c_files, A.n_income, A.n_sbcb, A.n_sbgzzz, A.c_data_state,");
				buf.append("  NVL(trim(STOCK.C_DV_ISSUE_MODE),A.C_DV_ISSUE_MODE) AS DV_ISSUE_MODE ");
				buf.append(" , NVL(trim(STOCK.C_DV_INVEST_CLS), A.C_DV_INVEST_CLS) AS DV_INVEST_CLS ");
				buf.append(" , NVL(trim(STOCK.C_DTA_CODE), A.C_DTA_CODE) AS DTA_CODE ");       
				buf.append(" , NVL(STOCK.N_AMOUNT,A.N_TD_AMOUNT) AS N_TD_AMOUNT_I ");
			}else{
				sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
				buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
				buf.append(" ,A.C_DV_ISSUE_MODE AS  DV_ISSUE_MODE ");
				buf.append(" ,A.C_DTA_CODE AS DTA_CODE "); 
				buf.append(" ,A.N_TD_AMOUNT AS N_TD_AMOUNT_I ");
			}   
			// N_TD_AMOUNT_DUE: BJSJG keeps the trade amount, and every other config uses
			// ROUND(amount × ratio, 2). For example, 1000 × 0.3 gives 300. Without an entitlement
			// row the ratio becomes 0, so the amount due is 0.
			buf.append(" ,CASE WHEN A.C_CFG_CODE='INFI_QY_BJSJG' THEN A.N_TD_AMOUNT ELSE ROUND(A.N_TD_AMOUNT * ");/*N_TD_AMOUNT_DUE*/
			buf.append(" NVL(B.N_EQU_RATIO_AT, 0), 2) END AS N_TD_AMOUNT_DUE, ");
			buf.append(" A.D_SETT AS d_sett_due, ");/*D_SETT_DUE*/
			// The ex-date comes from the entitlement when present. Otherwise it is the market's
			// next working day after the trade date.
			buf.append(" case when B.D_EXR is not null ");
			buf.append(" then B.D_EXR ");
			buf.append("  else getDay_MKT(a.c_mkt_code,A.D_TRADE,1,'W') ");
			buf.append("  end as D_EXR, ");/*D_EXR*/
			buf.append(" nvl(B.C_DS_CODE,'ZQSP_SG')  AS C_DS_CODE, ");/*C_DS_CODE*/
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");/*C_CA_CODE*/
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");/*N_SETT_MONEY_DUE*/
			buf.append(" B.D_FINAL, ");/*D_FINAL*/
			// The target security is the entitlement's tag when one exists, else the code found in
			// the security base table.
			buf.append(" NVL(B.C_SEC_CODE_TAG,C.C_SEC_CODE)  AS C_SEC_CODE_I, ");/*C_SEC_CODE_I*/
			buf.append(" C.C_MKT_CODE AS C_MKT_CODE_I, ");/*C_MKT_CODE_I*/
			buf.append(" C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");/*C_SEC_VAR_CODE_I*/
			buf.append(" C.C_DC_CODE AS C_DC_CODE_I "); /*C_DC_CODE_I*/
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			if ("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)|| "INFI_QY_GF_SZ".equals(cfgCode)) {
				buf.append(" LEFT JOIN ");
				buf.append(" (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_SUB','STOCK_NOT_SUB')) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE AND A.C_DT_TYPE = STOCK.C_DT_TYPE");

				// Issue modes are compared on their first two characters only when SS > 0 and WSS
				// > 0, or when SS = 0 and WSS = 1. In every other case both sides become ' ' and
				// any issue mode matches. For example, SS = 1 and WSS = 0 gives ' ' = ' '.
				buf.append(
						" AND (CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
				buf.append(
						" CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(STOCK.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
			}
			buf.append(" left JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = ? ");/*C_EQU_CLS*/
			buf.append(" AND C_DS_CODE = ? ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
			// The entitlement must have its ex-date on the market's next working day after the
			// trade. This ? takes mkt.
			buf.append(" AND B.D_EXR = getDay_MKT(?,A.D_TRADE,1,'W') ");
			// These three configs match the security base table on market security code alone.
			// Every other config also requires C.C_MKT_CODE = mkt, which adds one bound parameter.
			if ("INFI_JY_TA2FA02".equals(cfgCode)
					|| "INFI_JY_ZRTXHYXX".equals(cfgCode)
					|| "INFI_GZ_XNJTYJBC".equals(cfgCode)) {
				buf.append(sqlAssist.buildJoinSecSql("C", "C.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE "));
			} else {
				buf.append(sqlAssist.buildJoinSecSql("C", "C.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE and C.C_MKT_CODE = ?"));
			}
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			// The same three configs drop the market filter on the trade rows, so the bind block
			// below skips a second mkt for them.
			if ("INFI_JY_ZRTXHYXX".equals(cfgCode)
					|| "INFI_JY_TA2FA02".equals(cfgCode)
					|| "INFI_GZ_XNJTYJBC".equals(cfgCode)) {
				buf.append(" WHERE 1=1 ");
			} else {
				buf.append(" WHERE A.C_MKT_CODE = ? ");
			}
			buf.append(" AND A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			// Skips trades that already have a checked ZQSP_SG row for the portfolio and security
			// dated on the trade day or the next market day, written by this config or flagged
			// 'Z'.
			buf.append(" AND NOT EXISTS (SELECT 1 FROM t_d_ac_trade_DS DS ");
			buf.append(" WHERE DS.C_DT_CODE = 'ZQSP_SG'  AND A.C_PORT_CODE = DS.C_PORT_CODE AND A.C_SEC_CODE = DS.C_SEC_CODE  ");
			buf.append(" AND (DS.D_TRADE = GETDAY_MKT(?,A.D_TRADE, 1, 'W') OR DS.D_TRADE = A.D_TRADE) AND N_CHECK_STATE = 1 AND (DS.C_CFG_CODE = ? OR DS.C_DATA_IDF = 'Z')) "); //避免重复插入数据
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			// Own parameters after the builder's: 'SP', 'ZQSP_SG', mkt for B's date, mkt for the C
			// join and mkt for the A filter (both omitted for the three configs), 'ZQSP_SG', date,
			// mkt for NOT EXISTS, cfgCode. That is nine parameters, or seven for the three
			// configs.
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "SP");
			pst.setString(index++, "ZQSP_SG");//送股
			pst.setString(index++, mkt);
			if (!"INFI_JY_TA2FA02".equals(cfgCode)
					&& !"INFI_JY_ZRTXHYXX".equals(cfgCode)
					&& !"INFI_GZ_XNJTYJBC".equals(cfgCode)) {
				pst.setString(index++, mkt);
			}
			if ("INFI_JY_ZRTXHYXX".equals(cfgCode)
					|| "INFI_JY_TA2FA02".equals(cfgCode)
					|| "INFI_GZ_XNJTYJBC".equals(cfgCode)) {
			} else {
				pst.setString(index++, mkt);
			}
			pst.setString(index++, "ZQSP_SG");// 送股
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, mkt);
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("送股业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			//更新送股数量
			buf.setLength(0);
			buf.append("UPDATE t_d_ac_trade_ds A SET ");
			//N_TD_AMOUNT:成交数量
			buf.append(" N_TD_AMOUNT = NVL(");
			buf.append(" (select N_TD_AMOUNT FROM R_D_OS_TRADE R");//原始交易
			buf.append(" WHERE R.C_DT_TYPE = 'ZQSP_SG' AND A.C_PORT_CODE = R.C_PORT_CODE");
			buf.append(" AND A.C_SEC_CODE = R.C_SEC_CODE ");
			buf.append(" AND GETDAY_MKT(?,R.D_TRADE, 1, 'W') = A.D_TRADE");
			buf.append("),A.N_TD_AMOUNT)");//取不到原始交易数量时保留原数量
			buf.append(" where C_DT_CODE ='ZQSP_SG' ");
			buf.append(" and c_data_idf = 'S' ");
			buf.append(" AND N_CHECK_STATE = 1");
			buf.append(" AND EXISTS (SELECT 1 FROM R_D_OS_TRADE B ");
			buf.append(" WHERE B.C_DT_TYPE = 'ZQSP_SG' AND A.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" AND GETDAY_MKT(?,B.D_TRADE, 1, 'W') = A.D_TRADE ) ");
			// Closes the insert statement before pst is reused for the update. The finally block
			// closes only the update statement.
			DbFun.closeStatementFinal(pst);
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, mkt);
			pst.setString(2, mkt);
			int updateCount = pst.executeUpdate();
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("更新送股数量").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(updateCount, loginBuilder);
		} catch (Exception ex) {
			// Any failure in this block, including the insert, is logged under the quantity-update
			// label.
			logger.log("更新送股数量时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新送股数量");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("更新送股数量").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新送股数量时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	/**
	 * 汇总同一组合、证券、发行方式的送股数量到一条记录，删除其余记录
	 */

	private void updateTradeData() {
		// For each portfolio, security and issue mode among the ZQSP_SG source rows, the row with
		// the largest amount gets the group total and the others are deleted. For example, rows of
		// 600 and 400 become a single row of 1000.
		PreparedStatement pst = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = null;
		try {
			buf= new StringBuffer();
			buf.append(" update R_D_OS_TRADE x set x.n_td_amount =                                                                                              ");
			buf.append(" (select n_td_amount from                                                                                                               ");
			buf.append(" (select  row_number() over(partition by C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE order by n_td_amount desc) as rn,a.id_d_os_trade,C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE ");
			buf.append(" from R_D_OS_TRADE a where c_dt_type ='ZQSP_SG') a                                                                                      ");
			buf.append(" left join                                                                                                                              ");
			buf.append(" (select sum(n_td_amount) as n_td_amount,C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE from R_D_OS_TRADE t                                     ");
			buf.append(" where c_dt_type ='ZQSP_SG'                                                                                                             ");
			buf.append(" group by C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE ) b                                                                                    ");
			// The group total is joined on portfolio, security and the first two characters of the
			// issue mode, while the ranking partitions by the full issue mode.
			buf.append(" on a.C_PORT_CODE = b.C_PORT_CODE and a.c_sec_code =b.c_sec_code AND SUBSTR(a.C_DV_ISSUE_MODE, 0, 2) = SUBSTR(b.C_DV_ISSUE_MODE, 0, 2)  ");
			buf.append(" where rn =1 and x.id_d_os_trade = a.id_d_os_trade AND SUBSTR(x.c_dv_issue_mode, 0, 2) = SUBSTR(a.C_DV_ISSUE_MODE, 0, 2))               ");
			buf.append(" where x.id_d_os_trade in (select id_d_os_trade from                                                                                    ");
			buf.append(" (select  row_number() over(partition by C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE order by n_td_amount desc) as rn,a.id_d_os_trade,C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE ");
			buf.append(" from R_D_OS_TRADE a where c_dt_type ='ZQSP_SG') a                                                                                      ");
			buf.append(" left join                                                                                                                              ");
			buf.append(" (select sum(n_td_amount) as n_td_amount,C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE from R_D_OS_TRADE t                                     ");
			buf.append(" where c_dt_type ='ZQSP_SG'                                                                                                             ");
			buf.append(" group by C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE ) b                                                                                    ");
			buf.append(" on a.C_PORT_CODE = b.C_PORT_CODE and a.c_sec_code =b.c_sec_code  AND SUBSTR(a.C_DV_ISSUE_MODE, 0, 2) = SUBSTR(b.C_DV_ISSUE_MODE, 0, 2) ");
			buf.append(" where rn =1 )  ");

			// The update must run before the delete. In the other order the smaller rows would be
			// gone before their amounts were added in.
			pst = conn.prepareStatement(buf.toString());
			pst.execute();

			buf.setLength(0);

			// Removes every row ranked below first. When two rows tie on amount, row_number keeps
			// one of them, and which one is not defined.
			buf.append(" delete R_D_OS_TRADE x where x.id_d_os_trade in (                                                                   ");
			buf.append(" select id_d_os_trade from                                                                                          ");
			buf.append(" (select  row_number() over(partition by C_PORT_CODE,c_sec_code,C_DV_ISSUE_MODE order by n_td_amount desc) as rn,a.id_d_os_trade    ");
			buf.append(" from R_D_OS_TRADE a where c_dt_type ='ZQSP_SG') a                                                                  ");
			buf.append(" where rn >1 )                                                                                                      ");

			pst2 = conn.prepareStatement(buf.toString());
			pst2.execute();

		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			DbFun.closeStatementFinal(pst, pst2);
			StringUtil.clearStringBuffer(buf);
		}

	}
	/**
	 * 处理赠股业务插入数据到成交数据接口
	 */
	public String Zg() throws Exception {
		// Inserts grouped trade rows whose C_DT_TYPE is in inBusinessKey, using the "Zg" field
		// map. C_DS_CODE is the row's own business type and the trade number is blank. This method
		// binds no date or market itself and has no duplicate check.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "Zg");
			// inBusinessKey is placed into the text as an IN list, the same way Pz uses it, but
			// here against C_DT_TYPE.
			String whereSql = new StringBuilder("WHERE C_DT_TYPE IN (").append(this.inBusinessKey).append(") ").toString();
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A.*, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" ' ' AS C_TD_NO, ");
			buf.append(" A.C_DT_TYPE AS C_DS_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) A");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			sqlbuilder.setStatement(pst, index);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("赠股业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch (Exception ex) {
			logger.log("处理赠股业务失败", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("处理赠股业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("处理赠股业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("处理赠股业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 股份对价业务
	 */
	public String Gfdj() throws Exception {
		// Inserts ZQSP_GFDJ rows for this market's trades on date, joined to the 'SP' ZQSP_GFDJ
		// entitlement whose ex-date equals the trade date. The amount due and target security
		// follow the same rules as Sg.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = new HashMap<>();
		HashMap<String, String> hmReplaceInvestCls = new HashMap<>();
		try {
			/** 通用部分 */
			sqlbuilder.setFieldToMaps(hmRepFields, "GFDJ");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT ");
			//JGNEW配置：发行方式为空时取持仓中的发行方式
			if ("INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				buf.append(" A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE, A.D_DATE, A.D_TRADE, A.C_DT_TYPE, ");
				buf.append("A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE,A.C_SEC_CODE, A.C_DC_CODE, A.C_SEC_CODE_OLD, A.C_MKT_CODE,");
				buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, A.N_TD_AMOUNT, A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO, A.C_SEC_VAR_CODE,");
				buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, A.C_AUX_SIGN,");
				buf.append("A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,");
				buf.append(" A.N_SETT_MONEY_S, A.N_RATE, A.c_td_no, A.n_jyfy, A.n_yj, A.n_lx, A.c_path,");
				buf.append("A.c_dv_qut_mod, A.c_dv_plat, A.c_da_code,");
				buf.append("A.c_dv_type_sub, A.d_sett_fact, A.id_d_ac_td_ivt, A.c_busi_type, A.n_yhs,");
				buf.append("A.n_ghf,A.n_jsof,A.n_jsuf,A.n_fxj,A.n_zgf,");
				buf.append("A.n_qtf,A.n_dc_rate,A.n_jyj,A.c_open_acc_no, A.c_open_acc_name, A.c_open_addr,");
				buf.append("A.c_pay_number, A.c_pay_usage, A.c_desc,");
				buf.append(" A.c_files, A.n_income, A.n_sbcb, A.n_sbgzzz, A.c_data_state,");
				buf.append("  NVL(trim(A.C_DV_ISSUE_MODE),STOCK.C_DV_ISSUE_MODE) AS DV_ISSUE_MODE ");
			} else {
				sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
				buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
			}
			// Same rule as Sg: BJSJG keeps the trade amount, others take ROUND(amount × ratio, 2)
			// with the ratio defaulting to 0.
			buf.append(" ,CASE WHEN A.C_CFG_CODE='INFI_QY_BJSJG' THEN A.N_TD_AMOUNT ELSE " +
					"ROUND(A.N_TD_AMOUNT * ");
			// 生成比例
			buf.append(" NVL(B.N_EQU_RATIO_AT, 0), 2) END AS N_TD_AMOUNT_DUE, ");
			buf.append(" A.D_SETT AS d_sett_due, ");
			// D_EXR is the trade date for BJSJG. Otherwise it is the market day that many
			// settlement days later, with 0 or null turned into 1. For example, 0 gives 1, 2 gives
			// 2, and no setting gives 1.
			buf.append(" CASE WHEN A.C_CFG_CODE='INFI_QY_BJSJG' THEN A.D_TRADE ELSE ");
			buf.append(" getDay_MKT(a.C_MKT_CODE,a.D_TRADE,decode(SETTDAY.N_SETT_DAYS,0,1,NVL" +
					"(SETTDAY.N_SETT_DAYS,1)),'W') END AS D_EXR, ");
			buf.append(" nvl(B.C_DS_CODE,'ZQSP_GFDJ')  AS C_DS_CODE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// 股票的生成金额 默认为0
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");
			buf.append(" B.D_FINAL, ");
			// 分类之后的证券代码
			buf.append(" NVL(B.C_SEC_CODE_TAG,C.C_SEC_CODE)  AS C_SEC_CODE_I, ");
			buf.append(" C.C_MKT_CODE AS C_MKT_CODE_I, ");
			buf.append(" C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" C.C_DC_CODE AS C_DC_CODE_I ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			//如果是JGNEW配置
			if ("INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				buf.append(" LEFT JOIN ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE,C_SEC_CODE, min(C_DV_ISSUE_MODE)" +
						" C_DV_ISSUE_MODE from ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" )group by C_PORT_CODE, C_SEC_CODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
			}
			buf.append(" left JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = ? ");
			buf.append(" AND C_DS_CODE = ? ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
			// Unlike Sg, the entitlement is matched on ex-date equal to the trade date, not the
			// next working day.
			buf.append(" AND B.D_EXR = A.D_TRADE ");
			buf.append(sqlAssist.buildJoinSecSql("C", "C.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_MKT_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// After the builder's parameters: date for STOCK (JGNEW_SZ only), 'SP', 'ZQSP_GFDJ',
			// mkt, 'ZQSP_GFDJ', date. That is six placeholders, or five for other configs.
			index = sqlbuilder.setStatement(pst, index);
			//如果是JGNEW配置
			if ("INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				//接收持仓日期
				pst.setDate(index++, DbFun.sqlDate(date));
			}
			/** 对价参数 */
			pst.setString(index++, "SP");
			/** 股份对价 */
			pst.setString(index++, "ZQSP_GFDJ");
			/** 市场代码 */
			pst.setString(index++, mkt);
			// 股份对价
			pst.setString(index++, "ZQSP_GFDJ");
			/** 交易日期 */
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append(
					"]").append("股份对价业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			logger.log("股份对价业务处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股份对价业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append(
					"]").append("股份对价业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行股份对价业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	/**
	 * 权证送配业务
	 */
	public String Qzsp() throws Exception {
		// Runs before the insert: for four configs, matching 'S' ZQSP_QZSP rows get source amounts
		// and become 'Z'.
		updateSgQzsp("ZQSP_QZSP");
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = new HashMap<>();
		HashMap<String, String> hmReplaceInvestCls = new HashMap<>();
		HashMap<String, HashMap<String, Double>> stockPortSec = new HashMap<>();
		try {
			// For these three configs, prior-day holdings per portfolio and target security are
			// loaded into R_D_ACT_AIDE. The INNER JOIN further down then keeps only pairs with a
			// positive holding.
			if ("INFI_QY_JG_SZ".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_JGNEW_FZMC".equals(cfgCode)) {
				// 1.先按份额取一次对应的证券份额
				stockPortSec = getStockMsg();
				// 2.将份额数据放入R_D_ACT_AIDE，用于关联
				if (stockPortSec != null && !stockPortSec.isEmpty()) {
					// Each element carries the portfolio in slot 0, the security in slot 2, the
					// holding as text in slot 3 and "" in slot 4, and leaves slot 1 null.
					List<Object[]> stockDateList = new ArrayList<>();
					// 清空临时表
					TempTableUtil.deleteActAideTable(conn);
					// 转为入库需要的list
					for (Map.Entry<String, HashMap<String, Double>> eachEntry : stockPortSec.entrySet()) {
						HashMap<String, Double> secAmountMap = new HashMap<>();
						secAmountMap = eachEntry.getValue();
						for (Map.Entry<String, Double> eachEntry2 : secAmountMap.entrySet()) {
							// Only positive holdings are written, so a portfolio that held none of
							// the target security gets no row from the join.
							if (eachEntry2.getValue() > 0) {
								Object[] os = new Object[5];
								os[0] = eachEntry.getKey();
								os[2] = eachEntry2.getKey();
								os[3] = eachEntry2.getValue().toString();
								os[4] = "";
								stockDateList.add(os);
							}
						}
					}
					// 正式入库
					TempTableUtil.insertActAideTable(conn, stockDateList);
				}
			}
			sqlbuilder.setFieldToMaps(hmRepFields, "QZSP");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT ");
			if ("INFI_QY_JG_SZ".equals(cfgCode)||"INFI_QY_JGNEW_SZ".equals(cfgCode)|| "INFI_QY_JGNEW_FZMC".equals(cfgCode)) {
				// The inner select is wrapped as AA so that it can be joined to the temporary
				// table on portfolio and target security.
				buf.append("  AA.* FROM (SELECT ");
			}
			// 查交易表的字段
			if (!"INFI_QY_ZQBD_SH".equals(cfgCode) && !"INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
				buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
			} else {
				buf.append(" A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE, A.D_DATE, A.D_TRADE, A.C_DT_TYPE, ");
				buf.append("A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE,A.C_SEC_CODE, A.C_DC_CODE, A.C_SEC_CODE_OLD, A.C_MKT_CODE,");
				buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, A.N_TD_AMOUNT, A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO, " +
						"A.C_SEC_VAR_CODE,");
				buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A" +
						".C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, A.C_AUX_SIGN,A.D_SETT, A.N_SETT_MONEY_T, A" +
						".C_DC_CODE_SETT,");
				buf.append(" A.N_SETT_MONEY_S, A.N_RATE, A.c_td_no, A.n_jyfy, A.n_yj, A.n_lx, A.c_path," +
						"A.c_dv_qut_mod, A.c_dv_plat, A.c_da_code,");
				buf.append("A.c_dv_type_sub, A.d_sett_fact, A.id_d_ac_td_ivt, A.c_busi_type, A.n_yhs," +
						"A.n_ghf,A.n_jsof,A.n_jsuf,A.n_fxj,A.n_zgf,");
				buf.append("A.n_qtf,A.n_dc_rate,A.n_jyj,A.c_open_acc_no, A.c_open_acc_name, A.c_open_addr,");
				buf.append("A.c_pay_number, A.c_pay_usage, A.c_desc,");
				buf.append(" A.c_files, A.n_income, A.n_sbcb, A.n_sbgzzz, A.c_data_state,");
				buf.append("  NVL(trim(A.C_DV_ISSUE_MODE),STOCK.C_DV_ISSUE_MODE) AS DV_ISSUE_MODE ");
			}
			// The settlement due date is the market day N settlement days after the trade, where 0
			// or null counts as 1.
			buf.append(" ,getDay_MKT(a.C_MKT_CODE,a.D_TRADE,decode(SETTDAY.N_SETT_DAYS,0,1,NVL" +
					"(SETTDAY.N_SETT_DAYS,1)),'W') AS D_SETT_DUE, ");
			// C_DS_CODE is bound, not written as a literal. It is the first parameter after the
			// builder's and receives 'ZQSP_QZSP'.
			buf.append(" ?  AS C_DS_CODE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// 股票的生成金额 默认为0
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");
			buf.append(" B.D_FINAL, ");
			// 分类之后的证券代码
			buf.append(" NVL(B.C_SEC_CODE_TAG,C.C_SEC_CODE)  AS C_SEC_CODE_I, ");
			buf.append(" C.C_MKT_CODE AS C_MKT_CODE_I, ");
			buf.append(" C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" C.C_DC_CODE AS C_DC_CODE_I ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			if ("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				buf.append(" LEFT JOIN ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE,C_SEC_CODE, min(C_DV_ISSUE_MODE)" +
						" C_DV_ISSUE_MODE from ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ," +
						"C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" )group by C_PORT_CODE, C_SEC_CODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
			}
			buf.append(" left JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = ? ");
			buf.append(" AND C_DS_CODE = ? ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
			// The entitlement must be registered on the trade date itself.
			buf.append(" AND B.D_REG = A.D_TRADE ");
			buf.append(sqlAssist.buildJoinSecSql("C", "C.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_MKT_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) ");
			// This closes the AA wrapper. The parenthesis ends the FROM opened above only for
			// these three configs.
			if ("INFI_QY_JG_SZ".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_JGNEW_FZMC".equals(cfgCode)) {
				buf.append(" AA INNER JOIN R_D_ACT_AIDE TEMP");
				buf.append(" on AA.C_PORT_CODE = TEMP.c_value1 ");
				buf.append(" and AA.C_SEC_CODE_I = TEMP.c_value2 )");
			}
			// 过滤掉重复的数据，不能再次插入
			buf.append(" WHERE NOT EXISTS (SELECT 1 FROM T_D_AC_TRADE_DS DS LEFT JOIN ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			buf.append(" ON  A.C_PORT_CODE = DS.C_PORT_CODE AND A.C_SEC_CODE = DS.C_SEC_CODE");
			buf.append(" AND DS.D_TRADE = A.D_TRADE WHERE DS.C_DT_CODE = 'ZQSP_QZSP'  " +
					"AND N_CHECK_STATE = 1 AND (DS.C_CFG_CODE = ? OR DS.C_DATA_IDF = 'Z') ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// After the builder's parameters: 'ZQSP_QZSP' for C_DS_CODE, date for STOCK (ZQBD_SH
			// and JGNEW_SZ), 'SP', 'ZQSP_QZSP', mkt, 'ZQSP_QZSP', date, and cfgCode for NOT
			// EXISTS.
			index = sqlbuilder.setStatement(pst, index);
			/** 权证送配 */
			pst.setString(index++, "ZQSP_QZSP");
			//如果是JGNEW、ZQBD配置
			if ("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				//接收持仓日期
				pst.setDate(index++, DbFun.sqlDate(date));
			}
			/** 对价参数 */
			pst.setString(index++, "SP");
			/** 权证送配 */
			pst.setString(index++, "ZQSP_QZSP");
			/** 市场代码 */
			pst.setString(index++, mkt);
			// 权证送配
			pst.setString(index++, "ZQSP_QZSP");
			/** 交易日期 */
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(getBusPrefixName()).append("]").append("权证送配业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			logger.log("权证送配业务处理时失败!", ex);
			// A LogedException from getStockMsg has already been logged there, so it is rethrown
			// as is instead of being logged a second time.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("权证送配业务");
			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(getBusPrefixName()).append("]").append("权证送配业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行权证送配业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

		return null;
	}

	/**
	 * 原始数据的送股
	 * @return String
	 * @throws Exception
	 */
	public String SgNotFromQy() throws Exception {
		// Inserts ZQSP_SG rows directly from this config's trades on date, with no entitlement
		// lookup. The amount due equals the trade amount, the ex-date is the trade date, and the
		// target is the trade's own security. D_FINAL lies N settlement days later, where 0 or
		// null counts as 1.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String ,String> hmRepFields = new HashMap<String ,String>();
		try {
			//设置字段和表字段的映射关系
			sqlbuilder.setFieldToMaps(hmRepFields, "SgNotFromQy");

			//开始生成sql
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT ");
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,A.N_TD_AMOUNT AS N_TD_AMOUNT_DUE, ");
			buf.append(" ' ' AS C_CA_CODE,A.D_SETT AS D_SETT_DUE, ");
			buf.append(" A.D_TRADE AS D_EXR, ");
			buf.append(" 'ZQSP_SG' AS C_DS_CODE, ");
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");
			buf.append(" getDay_MKT(a.C_MKT_CODE,a.D_TRADE,decode(SETTDAY.N_SETT_DAYS,0,1,NVL(SETTDAY.N_SETT_DAYS,1)),'W') AS D_FINAL, ");
			buf.append(" A.C_SEC_CODE  AS C_SEC_CODE_I, ");
			buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I, ");
			buf.append(" A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" A.C_DC_CODE AS C_DC_CODE_I ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));				
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			// Filtered by config code rather than market, so trades loaded by other configs on the
			// same day are not picked up.
			buf.append(" WHERE A.C_CFG_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, cfgCode);
			pst.setString(index++,"ZQSP_SG");
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("送股业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
		    logger.log("送配业务处理时失败!", ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("送配业务处理");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("送配业务处理").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("送配业务处理时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 原始数据的送红股
	 * @return String
	 * @throws Exception
	 */
	public String SgNotFromQyHs() throws Exception {
		// Same as SgNotFromQy and with the same "SgNotFromQy" field map, but it reads and labels
		// trades of type ZQSP_SGRQ.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String ,String> hmRepFields = new HashMap<String ,String>();
		try {
			//设置字段和表字段的映射关系
			sqlbuilder.setFieldToMaps(hmRepFields, "SgNotFromQy");

			//开始生成sql
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT ");
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,A.N_TD_AMOUNT AS N_TD_AMOUNT_DUE, ");
			buf.append(" ' ' AS C_CA_CODE,A.D_SETT AS D_SETT_DUE, ");
			buf.append(" A.D_TRADE AS D_EXR, ");
			buf.append(" 'ZQSP_SGRQ' AS C_DS_CODE, ");
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");
			buf.append(" getDay_MKT(a.C_MKT_CODE,a.D_TRADE,decode(SETTDAY.N_SETT_DAYS,0,1,NVL(SETTDAY.N_SETT_DAYS,1)),'W') AS D_FINAL, ");
			buf.append(" A.C_SEC_CODE  AS C_SEC_CODE_I, ");
			buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I, ");
			buf.append(" A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" A.C_DC_CODE AS C_DC_CODE_I ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));				
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_CFG_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, cfgCode);
			pst.setString(index++,"ZQSP_SGRQ");
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("送股业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
		    logger.log("送配业务处理时失败!", ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("送配业务处理");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("送配业务处理").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("送配业务处理时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 港股通送股业务
	 * @return String
	 * @throws Exception
	 */
	public String GgtSg() throws Exception {
		// For each latest existing ZQSP_SG row (maximum D_TRADE not after date within its 13-key
		// group), compares the row's amount with the source row for its target security and
		// inserts the difference as N_TD_AMOUNT_SUB. For example, an existing 1000 against a
		// source of 1200 gives 200.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String ,String> hmRepFields = new HashMap<String ,String>();
		try {
			//设置字段和表字段的映射关系
			sqlbuilder.setFieldToMaps(hmRepFields, "SG_GGT");

			//开始生成sql
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,");
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" FROM (");
			buf.append(" SELECT DISTINCT B1.*, B3.N_TD_AMOUNT - B1.N_TD_AMOUNT AS N_TD_AMOUNT_SUB, ");
			buf.append(" B3.C_BUSI_TYPE,B3.C_DA_CODE,B3.C_DV_QUT_MOD,B3.C_PATH, ");
			buf.append(" B3.N_LX,B3.N_YJ,B3.N_JYFY,B3.N_RATE,'' AS C_DV_TYPE_SUB,B3.N_SETT_MONEY_S,");
			buf.append(" B3.C_DC_CODE_SETT,B3.N_SETT_MONEY_T, ");
			buf.append(" B3.D_SETT,B3.C_APP_NO,B3.N_TD_PRICE,B3.C_SEC_CODE_OLD,B3.C_SEC_MKT_CODE,");
			buf.append(" B3.C_DT_TYPE,B3.ID_D_AC_TD_IVT,B3.ID_D_OS_TRADE,0 AS N_JYJ ");
			// B1 is the existing row and B3 the source trade. They are linked through B1's target
			// (_I) columns, so the comparison is made on the security that was delivered.
			buf.append(" FROM T_D_AC_TRADE_DS B1, R_D_OS_TRADE B3 ");
			buf.append(" WHERE B1.C_DT_CODE = ? ");
			buf.append(" AND B1.C_TD_TYPE = B3.C_TD_TYPE ");
			buf.append(" AND B1.C_PORT_CODE = B3.C_PORT_CODE ");
			buf.append(" AND B1.C_DT_CODE = B3.C_DT_TYPE ");
			buf.append(" AND B1.C_SEC_CODE_I = B3.C_SEC_CODE ");
			buf.append(" AND B1.C_SEC_VAR_CODE_I = B3.C_SEC_VAR_CODE ");
			buf.append(" AND B1.C_DC_CODE_I = B3.C_DC_CODE ");
			buf.append(" AND B1.C_MKT_CODE_I = B3.C_MKT_CODE ");
			buf.append(" AND B1.C_DTA_CODE_I = B3.C_DTA_CODE ");
			buf.append(" AND B1.C_DV_ISSUE_MODE_I = B3.C_DV_ISSUE_MODE ");
			buf.append(" AND B1.C_DV_INVEST_CLS_I = B3.C_DV_INVEST_CLS ");
			// Groups whose amount is unchanged give 0 and are skipped, so a repeated run adds
			// nothing while amounts still agree.
			buf.append(" AND B3.N_TD_AMOUNT - B1.N_TD_AMOUNT != 0 ");
			// This EXISTS keeps B1 only if it is the newest row of its group up to date, so older
			// generations are never compared again.
			buf.append(" AND EXISTS ");
			buf.append(" (SELECT * ");
			buf.append(" FROM (SELECT C_TD_TYPE, ");
			buf.append(" C_PORT_CODE, ");
			buf.append(" C_DT_CODE, ");
			buf.append(" C_DV_PLAT, ");
			buf.append(" C_SEC_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_DC_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DTA_CODE, ");
			buf.append(" C_DV_ISSUE_MODE, ");
			buf.append(" C_DV_INVEST_CLS, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" MAX(D_TRADE) AS D_TRADE ");
			buf.append(" FROM T_D_AC_TRADE_DS ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_TRADE <= ? ");
			buf.append(" GROUP BY C_TD_TYPE, ");
			buf.append(" C_PORT_CODE, ");
			buf.append(" C_DT_CODE, ");
			buf.append(" C_DV_PLAT, ");
			buf.append(" C_SEC_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_DC_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DTA_CODE, ");
			buf.append(" C_DV_ISSUE_MODE, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" C_DV_INVEST_CLS) B2 ");
			buf.append(" WHERE B1.C_TD_TYPE = B2.C_TD_TYPE ");
			buf.append(" AND B1.C_PORT_CODE = B2.C_PORT_CODE ");
			buf.append(" AND B1.C_DT_CODE = B2.C_DT_CODE ");
			buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT ");
			buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
			buf.append(" AND B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
			buf.append(" AND B1.C_DC_CODE = B2.C_DC_CODE ");
			buf.append(" AND B1.C_MKT_CODE = B2.C_MKT_CODE ");
			buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
			buf.append(" AND B1.C_DV_ISSUE_MODE = B2.C_DV_ISSUE_MODE ");
			buf.append(" AND B1.C_DV_INVEST_CLS = B2.C_DV_INVEST_CLS ");
			buf.append(" AND B1.D_TRADE = B2.D_TRADE ");
			buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
			buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE) ");
			buf.append(" ) A )");

			pst = conn.prepareStatement(buf.toString());
			int i = 1;
			i = sqlbuilder.setStatement(pst, i);
			// After the builder's parameters: 'ZQSP_SG' for B1, 'ZQSP_SG' for the grouped
			// subquery, and date as its upper bound.
			pst.setString(i++,"ZQSP_SG");
			pst.setString(i++,"ZQSP_SG");
			pst.setDate(i++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
	        loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通送股业务").toString());
	        getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
		    logger.log("港股通送股业务处理时失败!", ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通送股业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通送股业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股通送股业务处理时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * @Title: GgtQzsp
	 * @Description: 港股通权证送配
	 * @return String
	 * @throws Exception
	 */
	public String GgtQzsp() throws Exception {
		// Same difference-insert as GgtSg, for ZQSP_QZSP rows. It also carries the source trade's
		// security attributes as _SP columns, and the source invest class is overridden by the
		// settlement setting when present. The log labels are written as Unicode escapes.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = new HashMap();
		try {
			sqlbuilder.setFieldToMaps(hmRepFields, "QZSP_GGT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,
					"")); // 设置插入的字段
			buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,");
			// 设置查询源表的字段
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,C_SEC_CODE_SP,C_SEC_VAR_CODE_SP,C_DC_CODE_SP,");
			buf.append(" C_DTA_CODE_SP,C_DV_ISSUE_MODE_SP,C_DV_INVEST_CLS_SP ");
			buf.append(" FROM (");
			buf.append(" SELECT DISTINCT B1.*, B3.N_TD_AMOUNT - B1.N_TD_AMOUNT AS N_TD_AMOUNT_SUB, ");
			buf.append(" B3.C_BUSI_TYPE,B3.C_DA_CODE,B3.C_DV_QUT_MOD,B3.C_PATH, ");
			buf.append(" B3.N_LX,B3.N_YJ,B3.N_JYFY,B3.N_RATE,'' AS C_DV_TYPE_SUB,B3.N_SETT_MONEY_S,");
			buf.append(" B3.C_DC_CODE_SETT,B3.N_SETT_MONEY_T, ");
			buf.append(" B3.D_SETT,B3.C_APP_NO,B3.N_TD_PRICE,B3.C_SEC_CODE_OLD,B3.C_SEC_MKT_CODE,");
			buf.append(" B3.C_DT_TYPE,B3.ID_D_AC_TD_IVT,B3.ID_D_OS_TRADE, ");
			buf.append(" B3.C_SEC_CODE AS C_SEC_CODE_SP, B3.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_SP, ");
			buf.append(" B3.C_DC_CODE AS C_DC_CODE_SP,B3.C_DTA_CODE AS C_DTA_CODE_SP,");
			buf.append(" B3.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_SP,NVL(SETTINVEST.C_DV_INVEST_CLS, B3.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_SP,0 AS N_JYJ ");
			buf.append(" FROM T_D_AC_TRADE_DS B1, R_D_OS_TRADE B3 ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("B3", "SETTINVEST"));
			buf.append(" WHERE B1.C_DT_CODE = ? ");
			buf.append("AND B1.C_TD_TYPE = B3.C_TD_TYPE ");
			buf.append(" AND B1.C_PORT_CODE = B3.C_PORT_CODE ");
			buf.append(" AND B1.C_DT_CODE = B3.C_DT_TYPE ");
			buf.append(" AND B1.C_SEC_CODE_I = B3.C_SEC_CODE ");
			buf.append(" AND B1.C_SEC_VAR_CODE_I = B3.C_SEC_VAR_CODE ");
			buf.append(" AND B1.C_DC_CODE_I = B3.C_DC_CODE ");
			buf.append(" AND B1.C_MKT_CODE_I = B3.C_MKT_CODE ");
			buf.append(" AND B1.C_DTA_CODE_I = B3.C_DTA_CODE ");
			buf.append(" AND B1.C_DV_ISSUE_MODE_I = B3.C_DV_ISSUE_MODE ");
			buf.append(" AND B1.C_DV_INVEST_CLS_I = B3.C_DV_INVEST_CLS ");
			// Only non-zero differences between the source amount and the existing amount produce
			// rows.
			buf.append(" AND B3.N_TD_AMOUNT - B1.N_TD_AMOUNT != 0 ");
			buf.append(" AND EXISTS ");
			buf.append(" (SELECT * ");
			buf.append(" FROM (SELECT C_TD_TYPE, ");
			buf.append(" C_PORT_CODE, ");
			buf.append(" C_DT_CODE, ");
			buf.append(" C_DV_PLAT, ");
			buf.append(" C_SEC_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_DC_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DTA_CODE, ");
			buf.append(" C_DV_ISSUE_MODE, ");
			buf.append(" C_DV_INVEST_CLS, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" MAX(D_TRADE) AS D_TRADE ");
			buf.append(" FROM T_D_AC_TRADE_DS ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_TRADE <= ? ");
			buf.append(" GROUP BY C_TD_TYPE, ");
			buf.append(" C_PORT_CODE, ");
			buf.append(" C_DT_CODE, ");
			buf.append(" C_DV_PLAT, ");
			buf.append(" C_SEC_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_DC_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DTA_CODE, ");
			buf.append(" C_DV_ISSUE_MODE, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" C_DV_INVEST_CLS) B2 ");
			buf.append(" WHERE B1.C_TD_TYPE = B2.C_TD_TYPE ");
			buf.append(" AND B1.C_PORT_CODE = B2.C_PORT_CODE ");
			buf.append(" AND B1.C_DT_CODE = B2.C_DT_CODE ");
			buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT ");
			buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
			buf.append(" AND B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
			buf.append(" AND B1.C_DC_CODE = B2.C_DC_CODE ");
			buf.append(" AND B1.C_MKT_CODE = B2.C_MKT_CODE ");
			buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
			buf.append(" AND B1.C_DV_ISSUE_MODE = B2.C_DV_ISSUE_MODE ");
			buf.append(" AND B1.C_DV_INVEST_CLS = B2.C_DV_INVEST_CLS ");
			buf.append(" AND B1.D_TRADE = B2.D_TRADE ");
			buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
			buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE) ");
			buf.append(" ) A )");
			pst = conn.prepareStatement(buf.toString());

			int index = 1;
			// 设置集合字段参数值
			index = sqlbuilder.setStatement(pst, index);
			// B1 的数据类型条件
			pst.setString(index++, "ZQSP_QZSP");
			// B2 子查询的数据类型条件
			pst.setString(index++, "ZQSP_QZSP");
			pst.setDate(index++, DbFun.sqlDate(date));

			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "\u6e2f\u80a1\u901a\u6743\u8bc1\u9001\u914d\u4e1a\u52a1");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("\u6e2f\u80a1\u901a\u6743\u8bc1\u9001\u914d\u4e1a\u52a1");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "\u6e2f\u80a1\u901a\u6743\u8bc1\u9001\u914d\u4e1a\u52a1");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("\u6e2f\u80a1\u901a\u6743\u8bc1\u9001\u914d\u4e1a\u52a1\u6267\u884c\u5931\u8d25!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * @Title: GgtGgpg
	 * @Description: 港股通接口权证送配（供股配股）
	 * @return String
	 * @throws Exception
	 */
	public String GgtGgpg() throws Exception {
		// Inserts ZQSP_QZSP rows from source trades of type ZQSP_QZSP_GGPG in two parts joined by
		// UNION ALL. The first part handles trades whose application number equals their old code,
		// matched through the existing row's target columns. The second handles trades where the
		// two differ, matched through the settlement date and the market codes. C_DT_TYPE is
		// forced to 'ZQSP_QZSP'.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = new HashMap();
		try {
			sqlbuilder.setFieldToMaps(hmRepFields, "QZSP_GGT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,
					"")); // 设置插入的字段
			buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,");
			// 设置查询源表的字段
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,C_SEC_CODE_SP,C_SEC_VAR_CODE_SP,C_DC_CODE_SP,");
			buf.append(" C_DTA_CODE_SP,C_DV_ISSUE_MODE_SP,C_DV_INVEST_CLS_SP ");
			buf.append(" FROM (");
			
			// 代码相同的权证
			buf.append(" SELECT DISTINCT B1.*, B3.N_TD_AMOUNT - B1.N_TD_AMOUNT AS N_TD_AMOUNT_SUB, ");
			buf.append(" B3.C_BUSI_TYPE,B3.C_DA_CODE,B3.C_DV_QUT_MOD,B3.C_PATH, ");
			buf.append(" B3.N_LX,B3.N_YJ,B3.N_JYFY,B3.N_RATE,'' AS C_DV_TYPE_SUB,B3.N_SETT_MONEY_S,");
			buf.append(" B3.C_DC_CODE_SETT,B3.N_SETT_MONEY_T, ");
			buf.append(" B3.D_SETT,B3.C_APP_NO,B3.N_TD_PRICE,B3.C_SEC_CODE_OLD,B3.C_SEC_MKT_CODE,");
			// Both parts force C_DT_TYPE to 'ZQSP_QZSP', so the inserted rows use the existing row
			// type, not the GGPG source type.
			buf.append(" 'ZQSP_QZSP' AS C_DT_TYPE,B3.ID_D_AC_TD_IVT,B3.ID_D_OS_TRADE, ");
			buf.append(" B3.C_SEC_CODE AS C_SEC_CODE_SP, B3.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_SP, ");
			buf.append(" B3.C_DC_CODE AS C_DC_CODE_SP,B3.C_DTA_CODE AS C_DTA_CODE_SP,");
			buf.append(" B3.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_SP,NVL(SETTINVEST.C_DV_INVEST_CLS, B3.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_SP ");
			buf.append(" FROM T_D_AC_TRADE_DS B1, R_D_OS_TRADE B3 ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("B3", "SETTINVEST"));
			buf.append(" WHERE B1.C_DT_CODE = ? ");
			buf.append("AND B1.C_TD_TYPE = B3.C_TD_TYPE ");
			buf.append(" AND B1.C_PORT_CODE = B3.C_PORT_CODE ");
			buf.append(" AND B3.C_DT_TYPE='ZQSP_QZSP_GGPG' ");
			buf.append(" AND B1.C_SEC_CODE_I = B3.C_SEC_CODE ");
			buf.append(" AND B1.C_SEC_VAR_CODE_I = B3.C_SEC_VAR_CODE ");
			buf.append(" AND B1.C_DC_CODE_I = B3.C_DC_CODE ");
			buf.append(" AND B1.C_MKT_CODE_I = B3.C_MKT_CODE ");
			buf.append(" AND B1.C_DTA_CODE_I = B3.C_DTA_CODE ");
			buf.append(" AND B1.C_DV_ISSUE_MODE_I = B3.C_DV_ISSUE_MODE ");
			buf.append(" AND B1.C_DV_INVEST_CLS_I = B3.C_DV_INVEST_CLS ");
			buf.append(" AND B3.N_TD_AMOUNT - B1.N_TD_AMOUNT != 0 ");
			buf.append(" AND TRIM(B3.C_APP_NO) = TRIM(B3.C_SEC_CODE_OLD) ");
			buf.append(" AND TRIM(B3.C_APP_NO) = TRIM(B3.C_SEC_CODE_OLD) ");
			
			buf.append(" UNION ALL ");
			
			// 代码不同的权证
			buf.append(" SELECT DISTINCT B1.*, B3.N_TD_AMOUNT - B1.N_TD_AMOUNT AS N_TD_AMOUNT_SUB, ");
			buf.append(" B3.C_BUSI_TYPE,B3.C_DA_CODE,B3.C_DV_QUT_MOD,B3.C_PATH, ");
			buf.append(" B3.N_LX,B3.N_YJ,B3.N_JYFY,B3.N_RATE,'' AS C_DV_TYPE_SUB,B3.N_SETT_MONEY_S,");
			buf.append(" B3.C_DC_CODE_SETT,B3.N_SETT_MONEY_T, ");
			buf.append(" B3.D_SETT,B3.C_APP_NO,B3.N_TD_PRICE,B3.C_SEC_CODE_OLD,B3.C_SEC_MKT_CODE,");
			buf.append(" 'ZQSP_QZSP' AS C_DT_TYPE,B3.ID_D_AC_TD_IVT,B3.ID_D_OS_TRADE, ");
			buf.append(" B3.C_SEC_CODE AS C_SEC_CODE_SP, B3.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_SP, ");
			buf.append(" B3.C_DC_CODE AS C_DC_CODE_SP,B3.C_DTA_CODE AS C_DTA_CODE_SP,");
			buf.append(" B3.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_SP,B3.C_DV_INVEST_CLS AS C_DV_INVEST_CLS_SP ");
			buf.append(" FROM T_D_AC_TRADE_DS B1, R_D_OS_TRADE B3 ");
			buf.append(" WHERE B1.C_DT_CODE = ? ");
			buf.append("AND B1.C_TD_TYPE = B3.C_TD_TYPE ");
			buf.append(" AND B1.C_PORT_CODE = B3.C_PORT_CODE ");
			buf.append(" AND B3.C_DT_TYPE='ZQSP_QZSP_GGPG' ");
			// The second part links by date and codes instead of the _I columns. The existing
			// row's trade date must equal the source settlement date, and its target must equal
			// the source's old code.
			buf.append(" AND B1.D_TRADE = B3.D_SETT ");
			buf.append(" AND B1.C_SEC_CODE = B3.C_SEC_MKT_CODE  ");
			buf.append(" AND B1.C_SEC_CODE_I = B3.C_SEC_CODE_OLD ");
			buf.append(" AND TRIM(B3.C_APP_NO) <> TRIM(B3.C_SEC_CODE_OLD) ");
			
			buf.append(" ) A )");
			pst = conn.prepareStatement(buf.toString());

			// Only two parameters follow the builder's, one ZQSP_QZSP per part. No business date
			// is bound, so neither part is limited to date.
			int index = 1;
			// 设置集合字段参数值
			index = sqlbuilder.setStatement(pst, index);
			// 第一段查询的数据类型条件
			pst.setString(index++, "ZQSP_QZSP");
			// 第二段查询的数据类型条件
			pst.setString(index++, "ZQSP_QZSP");

			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "\u6e2f\u80a1\u901a\u63a5\u53e3\u6743\u8bc1\u9001\u914d\u4e1a\u52a1(\u4f9b\u80a1\u914d\u80a1)");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("\u6e2f\u80a1\u901a\u63a5\u53e3\u6743\u8bc1\u9001\u914d\u4e1a\u52a1(\u4f9b\u80a1\u914d\u80a1)");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "\u6e2f\u80a1\u901a\u63a5\u53e3\u6743\u8bc1\u9001\u914d\u4e1a\u52a1(\u4f9b\u80a1\u914d\u80a1)");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("\u6e2f\u80a1\u901a\u63a5\u53e3\u6743\u8bc1\u9001\u914d\u4e1a\u52a1(\u4f9b\u80a1\u914d\u80a1)\u6267\u884c\u5931\u8d25!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

    /**
     * @Title: Syjz
     * @Description: 证券送配业务
     * @return String
     * @throws Exception
     */
    public String Syjz() throws Exception {
        // Inserts ZQSP_SYJZ rows for this market's trades on date. The target is the trade's own
        // security and the settlement money due is 0. It has no entitlement join and no duplicate
        // check.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = new HashMap();
        HashMap<String, String> hmReplaceInvestCls = new HashMap();
        try {
            sqlbuilder.setFieldToMaps(hmRepFields, "SYJZ");
            // 将组装的字段设置到集合
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,
                    "")); // 设置总表插入的字段
            buf.append(" FROM (SELECT ");
            // 设置查询源表的字段，投资类别字段需要替换
            sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls,
                    "RELA_INVEST_CLS");
            buf.append(sqlbuilder_trade.buildTableField("A",
                    hmReplaceInvestCls));// 按替换集合输出字段
            buf.append(" ,' ' AS C_CA_CODE, ");
            buf.append(" ? AS C_DS_CODE, ");
            buf.append(" 0 AS N_SETT_MONEY_DUE, ");
            buf.append(" A.C_SEC_CODE AS C_SEC_CODE_I, ");// 内部编码字段
            buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I, ");
            buf.append(" A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
            buf.append(" A.C_DC_CODE AS C_DC_CODE_I ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            // 关联结算投资类别
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_MKT_CODE = ? ");
            buf.append(" AND A.C_DT_TYPE = ? ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());

            int index = 1;

            index = sqlbuilder.setStatement(pst, index);

            // 'ZQSP_SYJZ' appears twice: first as the selected C_DS_CODE value, then as the
            // business-type filter.
            pst.setString(index++, "ZQSP_SYJZ");
            pst.setString(index++, mkt);
            pst.setString(index++, "ZQSP_SYJZ");
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
                    + "\u8bc1\u5238\u9001\u914d\u4e1a\u52a1");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                    rowCount, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("\u8bc1\u5238\u9001\u914d\u4e1a\u52a1");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
                    + "\u8bc1\u5238\u9001\u914d\u4e1a\u52a1");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("\u6267\u884c\u8bc1\u5238\u9001\u914d\u4e1a\u52a1\u65f6\u5931\u8d25", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     *
     * 方法描述       证券送配拆分业务
     * 参数          @return
     * 参数          @throws Exception
     * 返回值        String
     */
    public String Cf() throws Exception
    {
        // Two paths chosen by market. When mkt is not the market CvtBusAssistant returns for
        // "GGT", it inserts ZQSP_CF and ZQSP_CF_GRLX trades for the day with a derived trade date.
        // Otherwise it inserts differences between existing ZQSP_FCHB_GGT rows and the source
        // split trades.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        int rowCount = 0;
        HashMap<String,String> hmRepFields = new HashMap<String,String>();       //需要转换的字段与key（用于判断同一key下的数据）
        try
        {
            //GGT 市场单独处理
            CvtBusAssistant assist = new CvtBusAssistant( ruleLoader );
            // Compared without regard to case. Only the GGT market takes the difference-based
            // path.
            String ggtMkt = assist.getMkt_SH("GGT");
            if(!mkt.equalsIgnoreCase(ggtMkt)){
	            this.sqlbuilder.setFieldToMaps(hmRepFields,"CF");
	            //遍历要插入的字段
	            buf.append(this.sqlbuilder.buildInsSql());
	            buf.append(" SELECT ");
	            buf.append(this.sqlbuilder.buildFieldAsSql(hmRepFields,""));
	            buf.append(" FROM (  ");
	            buf.append(" SELECT A.ID_D_AC_TD_IVT,A.C_PORT_CODE,A.C_DC_CODE,A.C_CFG_CODE,A.D_DATE, ");
	            /*
	             * 按辅助标识 C_AUX_SIGN 确定日期：
	             * 1.为大于0的数字时，按交易日历从交易日期偏移相应天数
	             * 2.为有效日期时，取该日期
	             * 3.其它情况取交易日期
	             */
	            buf.append(" case when translate(a.C_AUX_SIGN,'/1234567890','/') is null and to_number(a.C_AUX_SIGN)>0  and A.C_DT_TYPE ='ZQSP_CF'  then GETDAY_MKT('XSHE',A.D_TRADE,to_number(nvl(a.C_AUX_SIGN,0)), 'W')");
	            buf.append(" when A.C_DT_TYPE ='ZQSP_CF' and translate(a.C_AUX_SIGN,'/1234567890','/') is not null and trim(a.C_AUX_SIGN) is not null and 1=is_date(a.C_AUX_SIGN) then to_date(a.C_AUX_SIGN) ");
	            buf.append("else A.D_TRADE end as D_TRADE,A.C_DT_TYPE,");

	            buf.append(" A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE,A.C_MKT_CODE,A.C_TD_TYPE, ");
                // ZQSP_CF_GRLX rows subtract the portfolio's holding on the previous working day.
                // For example, 1500 minus a holding of 1000 gives 500, and no holding gives 1500.
                // Plain ZQSP_CF rows keep their amount.
                buf.append(" A.C_TD_CHAN_CODE,case when A.C_DT_TYPE ='ZQSP_CF_GRLX' then A.N_TD_AMOUNT - NVL(STOCK.N_AMOUNT, 0) else A.N_TD_AMOUNT end as N_TD_AMOUNT,A.C_SEC_VAR_CODE,A.C_DTA_CODE, ");
                buf.append(" A.C_DV_ISSUE_MODE,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_AUX_SIGN,A.D_SETT,A.C_DC_CODE_SETT, ");
                // The trade number takes the business-type text of the source row.
                buf.append(" A.C_BUSI_TYPE as C_TD_NO,A.C_DV_PLAT,A.C_BUSI_TYPE,A.C_SEC_CODE AS C_SEC_CODE_I, ");
                buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,A.C_DC_CODE AS C_DC_CODE_I, ");
                buf.append(" A.C_DTA_CODE AS C_DTA_CODE_I,A.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I ");

	            buf.append(" FROM ");
	            buf.append(" (");
	            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" WHERE C_DT_type in ('ZQSP_CF','ZQSP_CF_GRLX') "));
	            buf.append(" )A ");
	            //上一工作日的持仓数量，用于扣减 ZQSP_CF_GRLX 的数量
	            buf.append(" LEFT JOIN ");
	            // Sums the ZQTZ_CB holdings on the market's previous working day, only for
	            // securities that have a CF-type trade on date. The hint names the index the query
	            // expects to use.
	            buf.append(" (SELECT /*+ index(st,IDX_D_AI_STOCK0) */ st.C_PORT_CODE, st.C_SEC_CODE, NVL(sum(st.N_AMOUNT), 0) AS N_AMOUNT ");
	            buf.append(" FROM T_D_AI_STOCK st ");
	            buf.append(" WHERE st.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
	            buf.append(" and st.D_STOCK = GETDAY_MKT(?, ?, -1, 'W') ");
	            buf.append(" AND st.C_DAI_CODE = 'ZQTZ_CB' ");
	            buf.append(" and st.c_sec_code in ");
	            buf.append(" (select distinct A2.c_Sec_Code ");
	            buf.append(" FROM R_D_OS_TRADE A2 ");
	            buf.append(" WHERE a2.C_DT_type in ('ZQSP_CF', 'ZQSP_CF_GRLX')  and a2.D_TRADE = ? ");
	            buf.append(" and a2.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
	            buf.append(" GROUP BY  C_PORT_CODE ,C_SEC_CODE) STOCK ");
	            buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
	            buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
	            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));

	            // Left-joins 'PD' entitlement pairs that appear in both directions (as source and
	            // as tag) among ZQSP_CF trades with auxiliary sign GS4B or 4B.
	            buf.append(" left  join \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t ");
                buf.append("        (SELECT PD1.* FROM                                                               ");
                buf.append("          (SELECT  B.C_SEC_CODE,B.C_SEC_CODE_TAG FROM R_D_OS_TRADE A                     ");
                buf.append("          JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B                   ");
                buf.append("          ON A.C_SEC_CODE = B.C_SEC_CODE                                                 ");
                buf.append("          WHERE c_dt_type IN('ZQSP_CF')                                                  ");
                buf.append("          and A.C_SEC_CODE IN (b.C_SEC_CODE,b.C_SEC_CODE_TAG)                            ");
                buf.append("          AND A.c_aux_sign in('GS4B','4B')                                               ");
                buf.append("          ) PD1                                                                          ");
                buf.append("          JOIN                                                                           ");
                buf.append("          (SELECT  B.C_SEC_CODE,B.C_SEC_CODE_TAG FROM R_D_OS_TRADE A                     ");
                buf.append("          JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B                   ");
                buf.append("          ON A.C_SEC_CODE = B.C_SEC_CODE_TAG                                             ");
                buf.append("          WHERE c_dt_type IN('ZQSP_CF')                                                  ");
                buf.append("          and A.C_SEC_CODE IN (b.C_SEC_CODE,b.C_SEC_CODE_TAG)                            ");
                buf.append("          AND A.c_aux_sign in('GS4B','4B')) PD2                                          ");
                buf.append("          ON PD1.C_SEC_CODE = PD2.C_SEC_CODE                                             ");
                buf.append("          AND PD1.C_SEC_CODE_TAG = PD2.C_SEC_CODE_TAG                                    ");
                buf.append("          ) b on A.C_SEC_CODE IN (b.C_SEC_CODE,b.C_SEC_CODE_TAG)                         ");

                // c carries this market's non-zero ZQSP_CF amounts on date for the paired
                // securities.
                buf.append(" left join (select n_td_amount,c_sec_code from R_D_OS_TRADE A                            ");
                buf.append("            WHERE A.C_MKT_CODE = ?                                                       ");
                buf.append("          AND A.C_DT_TYPE in ('ZQSP_CF')                                                 ");
                buf.append("          AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)                   ");
                buf.append("          AND A.D_TRADE = ?  AND A.N_TD_AMOUNT <> 0  ) c on b.c_sec_code = c.c_sec_code  ");
	            buf.append(" WHERE A.C_MKT_CODE = ? ");
	            buf.append(" AND A.C_DT_TYPE in ('ZQSP_CF','ZQSP_CF_GRLX') ");
	            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
	            // Rows with amount 0 are removed, as the trailing comment says, before the pair
	            // test below.
	            buf.append(" AND A.D_TRADE = ?  AND A.N_TD_AMOUNT <> 0 ");  /* 剔除数量为 0 的数据 */
                buf.append(" and ( b.c_sec_code in null or NOT EXISTS (select 1 from ");
                buf.append("  (select abs(sum(t.n_td_amount)) as n_td_amount,pd1.C_SEC_CODE from R_D_OS_TRADE t  join  ");
                buf.append("    (SELECT  B.C_SEC_CODE,B.C_SEC_CODE_TAG FROM R_D_OS_TRADE A                             ");
                buf.append("          JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B                     ");
                buf.append("          ON A.C_SEC_CODE = B.C_SEC_CODE                                                   ");
                buf.append("          WHERE c_dt_type IN('ZQSP_CF')) PD1                                               ");
                buf.append("        on t.c_sec_code = pd1.C_SEC_CODE_TAG                                               ");
                buf.append("        group by pd1.C_SEC_CODE ) t2                                                       ");
                buf.append("        where  b.c_sec_code = t2.c_sec_code                                                ");
                buf.append("        and abs(c.n_td_amount) = t2.n_td_amount )       )                                   ");
	            buf.append(" ) ");

	            pst = conn.prepareStatement(buf.toString());
	            // After the builder's parameters: mkt and date for the previous-day holding, date
	            // for the traded-security list, mkt and date for c, then mkt and date for the main
	            // WHERE. Seven in all.
	            int index = 1;
	            index = this.sqlbuilder.setStatement(pst, index);

	            pst.setString(index++,mkt);
	            pst.setDate(index++, DbFun.sqlDate(date));
	            pst.setDate(index++, DbFun.sqlDate(date));
	            pst.setString(index++, mkt);
	            pst.setDate(index++, DbFun.sqlDate(date));
	            pst.setString(index++, mkt);
	            pst.setDate(index++, DbFun.sqlDate(date));
            }else{   //GGT 特殊处理
	            // The GGT path uses the "CF_GGT" map and the same latest-row-and-difference
	            // pattern as GgtSg, with ZQSP_FCHB_GGT existing rows compared against ZQSP_CF
	            // source trades.
	            this.sqlbuilder.setFieldToMaps(hmRepFields,"CF_GGT");
	            //遍历要插入的字段
	            buf.append(this.sqlbuilder.buildInsSql());
	            buf.append(" SELECT ");
	            buf.append(this.sqlbuilder.buildFieldAsSql(hmRepFields,""));

	            buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,");

	            buf.append(this.sqlbuilder_trade.buildTableField("A"));
	            buf.append(" ,C_SEC_CODE_SP,C_SEC_VAR_CODE_SP,C_DC_CODE_SP,");
	            buf.append(" C_DTA_CODE_SP,C_DV_ISSUE_MODE_SP,C_DV_INVEST_CLS_SP ");

	            buf.append(" FROM (");
	            buf.append(" SELECT DISTINCT B1.*, B3.N_TD_AMOUNT - B1.N_TD_AMOUNT AS N_TD_AMOUNT_SUB, ");
	            buf.append(" B3.C_BUSI_TYPE,B3.C_DA_CODE,B3.C_DV_QUT_MOD,B3.C_PATH, ");
	            buf.append(" B3.N_LX,B3.N_YJ,B3.N_JYFY,B3.N_RATE,'' AS C_DV_TYPE_SUB,B3.N_SETT_MONEY_S,");
	            buf.append(" B3.C_DC_CODE_SETT,B3.N_SETT_MONEY_T, ");
	            buf.append(" B3.D_SETT,B3.C_APP_NO,B3.N_TD_PRICE,B3.C_SEC_CODE_OLD,B3.C_SEC_MKT_CODE,");
	            buf.append(" B3.C_DT_TYPE,B3.ID_D_AC_TD_IVT,B3.ID_D_OS_TRADE, ");
	            buf.append(" B3.C_SEC_CODE AS C_SEC_CODE_SP, B3.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_SP, ");
	            buf.append(" B3.C_DC_CODE AS C_DC_CODE_SP,B3.C_DTA_CODE AS C_DTA_CODE_SP,");
	            buf.append(" B3.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_SP,B3.C_DV_INVEST_CLS AS C_DV_INVEST_CLS_SP,0 AS N_JYJ ");
	            buf.append(" FROM T_D_AC_TRADE_DS B1, R_D_OS_TRADE B3 ");

	            buf.append(" WHERE B1.C_DT_CODE = ? ");
	            // B3's type is bound separately here because the existing and the source type
	            // differ on this path.
	            buf.append("AND B3.C_DT_TYPE = ? ");
	            buf.append(" AND B1.C_PORT_CODE = B3.C_PORT_CODE ");
	            buf.append(" AND B1.C_SEC_CODE_I = B3.C_SEC_CODE ");
	            buf.append(" AND B1.C_SEC_VAR_CODE_I = B3.C_SEC_VAR_CODE ");
	            buf.append(" AND B1.C_DC_CODE_I = B3.C_DC_CODE ");
	            buf.append(" AND B1.C_MKT_CODE_I = B3.C_MKT_CODE ");
	            buf.append(" AND B1.C_DTA_CODE_I = B3.C_DTA_CODE ");
	            buf.append(" AND B1.C_DV_ISSUE_MODE_I = B3.C_DV_ISSUE_MODE ");
	            buf.append(" AND B1.C_DV_INVEST_CLS_I = B3.C_DV_INVEST_CLS ");

	            buf.append(" AND B3.N_TD_AMOUNT - B1.N_TD_AMOUNT != 0 ");
	            buf.append(" AND EXISTS ");
	            buf.append(" (SELECT * ");
	            buf.append(" FROM (SELECT C_TD_TYPE, ");
	            buf.append(" C_PORT_CODE, ");
	            buf.append(" C_DT_CODE, ");
	            buf.append(" C_DV_PLAT, ");
	            buf.append(" C_SEC_CODE, ");
	            buf.append(" C_SEC_VAR_CODE, ");
	            buf.append(" C_DC_CODE, ");
	            buf.append(" C_MKT_CODE, ");
	            buf.append(" C_DTA_CODE, ");
	            buf.append(" C_DV_ISSUE_MODE, ");
	            buf.append(" C_DV_INVEST_CLS, ");
	            buf.append(" C_TD_CHAN_CODE, ");
	            buf.append(" C_SH_ACC_CODE, ");
	            buf.append(" MAX(D_TRADE) AS D_TRADE ");
	            buf.append(" FROM T_D_AC_TRADE_DS ");

	            buf.append(" WHERE C_DT_CODE = ? ");
	            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
	            buf.append(" AND D_TRADE <= ? ");
	            buf.append(" GROUP BY C_TD_TYPE, ");
	            buf.append(" C_PORT_CODE, ");
	            buf.append(" C_DT_CODE, ");
	            buf.append(" C_DV_PLAT, ");
	            buf.append(" C_SEC_CODE, ");
	            buf.append(" C_SEC_VAR_CODE, ");
	            buf.append(" C_DC_CODE, ");
	            buf.append(" C_MKT_CODE, ");
	            buf.append(" C_DTA_CODE, ");
	            buf.append(" C_DV_ISSUE_MODE, ");
	            buf.append(" C_TD_CHAN_CODE, ");
	            buf.append(" C_SH_ACC_CODE, ");
	            buf.append(" C_DV_INVEST_CLS) B2 ");
	            buf.append(" WHERE B1.C_TD_TYPE = B2.C_TD_TYPE ");
	            buf.append(" AND B1.C_PORT_CODE = B2.C_PORT_CODE ");
	            buf.append(" AND B1.C_DT_CODE = B2.C_DT_CODE ");
	            buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT ");
	            buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
	            buf.append(" AND B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
	            buf.append(" AND B1.C_DC_CODE = B2.C_DC_CODE ");
	            buf.append(" AND B1.C_MKT_CODE = B2.C_MKT_CODE ");
	            buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
	            buf.append(" AND B1.C_DV_ISSUE_MODE = B2.C_DV_ISSUE_MODE ");
	            buf.append(" AND B1.C_DV_INVEST_CLS = B2.C_DV_INVEST_CLS ");

	            buf.append(" AND B1.D_TRADE = B2.D_TRADE ");
	            buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
	            buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE) ");
	            buf.append(" ) A )");
	            pst = conn.prepareStatement(buf.toString());
	            int index = 1;
	            index = this.sqlbuilder.setStatement(pst, index);

	            // 'ZQSP_FCHB_GGT' for B1, 'ZQSP_CF' for B3, 'ZQSP_FCHB_GGT' for the latest-row
	            // subquery, then date.
	            pst.setString(index++, "ZQSP_FCHB_GGT");
	            pst.setString(index++, "ZQSP_CF");
	            pst.setString(index++, "ZQSP_FCHB_GGT");
	            pst.setDate(index++, DbFun.sqlDate(date));
            }
            // One executeUpdate serves whichever branch prepared pst, and the count it returns
            // feeds the success log.
            rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("证券送配_拆分业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券送配_拆分业务数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("证券送配_拆分业务数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("证券送配_拆分业务生成失败!", ex);
        }finally{
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);//清除SQL语句
        }
        return null;
    }

    /**
     * 执行QDII证券配送业务操作.
     *
     * @throws Exception 异常
     */
    public void doQdiiBusniss() throws Exception {
        // Inserts rows for ZQTZ_CB holdings in markets other than XSHG and XSHE, joined to the
        // 'SP' entitlement, QDII security, settlement days and settlement account. It skips any
        // holding already present with the same type, security, ex-date and actual settlement
        // date. The SQL text has no date condition of its own.
        StringBuffer bufSql = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;
        try{
            hmRepFields = new HashMap<String, String>();
            sqlbuilder.setFieldToMaps(hmRepFields, "QDII");

            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            bufSql.append(" FROM ( ");

            bufSql.append(" SELECT A.*, ");
            bufSql.append(" B.C_SEC_CODE_TAG AS C_SEC_CODE_I, ");
            bufSql.append(" B.D_EXR, ");
            bufSql.append(" B.N_EQU_RATIO_AT, ");
            bufSql.append(" B.D_FINAL, ");
            bufSql.append(" B.C_DS_CODE AS C_DS_CODE_SP, ");
            bufSql.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT, ");
            bufSql.append(" B.N_PRICE_PLAC, ");
            bufSql.append(" SETTDAY.N_SETT_DAYS, ");
            bufSql.append(" C.C_MKT_CODE AS C_MKT_CODE_I, ");
            bufSql.append(" C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
            bufSql.append(" C.C_DC_CODE AS C_DC_CODE_I, ");
            //应交日期：除权日顺延结算天数个工作日
            bufSql.append(" GETDAY_SEC(A.C_SEC_CODE, B.D_EXR, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            bufSql.append(" (CASE ");
            // SPQY_M is the original money times the allotment price only for 'GP' with ZQSP_PG or
            // 'ZQ' with ZQSP_PZ. For example, 10000 × 0.5 gives 5000. Every other combination
            // gives 0.
            bufSql.append(" WHEN C.C_SEC_VAR_CODE = 'GP' AND B.C_DS_CODE = 'ZQSP_PG' THEN ");
            bufSql.append(" A.N_ORIG_MONEY * B.N_PRICE_PLAC ");
            bufSql.append(" WHEN C.C_SEC_VAR_CODE = 'ZQ' AND B.C_DS_CODE = 'ZQSP_PZ' THEN ");
            bufSql.append(" A.N_ORIG_MONEY * B.N_PRICE_PLAC ");
            bufSql.append(" ELSE ");
            bufSql.append(" 0 ");
            bufSql.append(" END) AS SPQY_M ");
            bufSql.append(" FROM T_D_AI_STOCK A ");
            bufSql.append(sqlAssist.leftJoinSecEqu("SP", "A", "B"));
            bufSql.append(sqlAssist.leftJoinSecQdii("C", "B"));
            bufSql.append(sqlAssist.leftJoinSettDays("A", "B", "SETTDAY"));
            bufSql.append(sqlAssist.leftJoinSettCa("A", "B", "SETTCA"));

            bufSql.append(" WHERE A.C_MKT_CODE NOT IN ('XSHG', 'XSHE') ");
            // The NOT EXISTS compares the computed ex-date and due date with rows already
            // inserted, so a repeated run adds nothing for the same holding.
            bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_DAI_CODE = 'ZQTZ_CB') A WHERE NOT EXISTS ( SELECT 1 FROM T_D_AC_TRADE_DS T WHERE A.C_DS_CODE_SP = T.C_DT_CODE AND A.C_SEC_CODE = T.C_SEC_CODE AND A.D_EXR = T.D_TRADE AND A.D_SETT_DUE = T.D_SETT_FACT");

            bufSql.append(" ) ");

            pst = conn.prepareStatement(bufSql.toString());
            int index = 1;
            // Only the builder binds parameters. The joins and filters here use no placeholders.
            index = sqlbuilder.setStatement(pst, index);
            int rowCount = pst.executeUpdate();

            //记录执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName())
            .append("]").append("QDII证券配送").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch(Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("QDII证券配送");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName())
            .append("]").append("QDII证券配送").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("QDII证券配送失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
    }

    /**
     * 执行QDII接口导入的数据的删除业务操作.
     *
     * @throws Exception 异常
     */
    public void doQdiiBusnissClear() throws Exception {
        // Deletes every 'Z' ZQSP row of this config on the trade date, whatever its type or
        // market. It writes no success log.
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        String sql = "";
        try{
            bufSql = new StringBuffer();
            bufSql.append(" DELETE FROM T_D_AC_TRADE_DS A ");
            bufSql.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND A.C_CFG_CODE = ? ");
            bufSql.append(" AND A.D_TRADE = ? ");
            bufSql.append(" AND A.C_TD_TYPE = 'ZQSP' ");
            bufSql.append(" AND A.C_DATA_IDF = 'Z' ");

            sql = bufSql.toString();
            pst = conn.prepareStatement(sql);
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            pst.executeUpdate();
        } catch(Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除qdii接口导入的数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName())
            .append("]").append("删除qdii接口导入的数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除qdii接口导入的数据失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
    }

    /**
     * 执行基金分拆合并业务操作.
     *
     * @throws Exception 异常
     * @return String
     */
    public String doJjcfAndJjhbProcess() throws Exception {
        // The parameter value "1" selects aggregated rows and any other value (including "" when
        // no parameter is in force) selects one row per trade. The main legs are inserted before
        // the offsetting legs.
        String jjcfHbStr = queryJjCfHbStatsParam("CO_JJ_JJCFHBHZ"); // 查询基金分拆合并统计参数
        doJjcfAndJjhbMain(jjcfHbStr);// 基金分拆合并主业务
        doJjcfAndJjhbSub(jjcfHbStr);// 基金分拆合并对冲业务
        return null;
    }

    /**
     * 执行基金分拆和基金合并业务.
     *
     * @param dspCode 参数
     * @throws Exception 异常
     */
    private void doJjcfAndJjhbSub(String dspCode) throws Exception {
        // Inserts the offsetting legs: positive ZQSP_JJFC or negative ZQSP_JJHB trades (A),
        // right-joined to the main legs (B) on portfolio, channel, business type and type.
        // Security attributes come from B, with ' ' when absent, and the _I columns from A.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = new HashMap<String, String>();
        String whereSqlMain = null;
        String whereSqlSub = null;

        try {
            whereSqlMain = " WHERE (A1.C_DT_TYPE = 'ZQSP_JJFC' AND A1.N_TD_AMOUNT < 0) OR (A1.C_DT_TYPE = 'ZQSP_JJHB' AND A1.N_TD_AMOUNT > 0)  AND A1.C_MKT_CODE = ? AND A1.C_DT_TYPE in ('ZQSP_JJFC', 'ZQSP_JJHB') AND A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A1.D_TRADE = ? ";
            // The offsetting filter mirrors the sign test in doJjcfAndJjhbMain. For example, a
            // ZQSP_JJFC trade of +500 is offsetting here, and -500 is a main leg there.
            whereSqlSub = " WHERE (A1.C_DT_TYPE = 'ZQSP_JJFC' AND A1.N_TD_AMOUNT > 0) OR (A1.C_DT_TYPE = 'ZQSP_JJHB' AND A1.N_TD_AMOUNT < 0) ";

            // 构建执行sql
            sqlbuilder.setFieldToMaps(hmRepFields, "JJFCHB");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            buf.append(" FROM ( ");
            // 按分拆合并项目汇总
            if("1".equals(dspCode)) {
                // Aggregated form: sums the per-trade amounts and takes the maximum business type
                // and auxiliary sign within each group of keys.
                buf.append(" select A.C_PORT_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE,A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE, ");
                buf.append(" A.C_SEC_CODE,A.C_DC_CODE,A.C_SEC_VAR_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS, ");
                buf.append(" A.C_TD_TYPE,A.C_TD_CHAN_CODE,SUM(A.N_TD_AMOUNT) as N_TD_AMOUNT,MAX(A.C_AUX_SIGN),MAX(A.C_BUSI_TYPE) as C_TD_NO, ");
                buf.append(" A.C_DV_PLAT,A.C_MKT_CODE,MAX(A.C_BUSI_TYPE) AS C_BUSI_TYPE,A.C_SEC_CODE_I,A.C_MKT_CODE_I, ");
                buf.append(" A.C_SEC_VAR_CODE_I,A.C_DC_CODE_I,A.C_DTA_CODE_I,A.C_DV_ISSUE_MODE_I,A.C_DV_INVEST_CLS_I from ( ");
                buf.append(" SELECT A.ID_D_AC_TD_IVT,A.C_PORT_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE, ");
                buf.append(" A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,nvl(B.C_SEC_CODE,' ') as C_SEC_CODE,nvl(B.C_DC_CODE,' ') AS C_DC_CODE,nvl(B.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE, ");
                // The amount is stored as an absolute value, so the sign of the source row does
                // not carry into the inserted quantity.
                buf.append(" NVL(B.C_DTA_CODE,' ') AS C_DTA_CODE,NVL(B.C_DV_ISSUE_MODE,' ') AS C_DV_ISSUE_MODE,NVL(B.C_DV_INVEST_CLS,' ') AS C_DV_INVEST_CLS,A.C_TD_TYPE,A.C_TD_CHAN_CODE,ABS(A.N_TD_AMOUNT) as N_TD_AMOUNT, ");
                buf.append(" A.C_AUX_SIGN,A.C_BUSI_TYPE as C_TD_NO,A.C_DV_PLAT, nvl(B.C_MKT_CODE,' ') AS C_MKT_CODE,");
                buf.append(" A.C_BUSI_TYPE,A.C_SEC_CODE AS C_SEC_CODE_I, ");
                buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,A.C_DC_CODE AS C_DC_CODE_I, ");
                buf.append(" A.C_DTA_CODE AS C_DTA_CODE_I,");
                // An LOF fund split gets issue mode 'SS' unless its code starts with 16. For
                // example, a code beginning 50 gets 'SS' and one beginning 16 keeps its own mode.
                buf.append(" case when A.c_sec_var_code ='JJ_KFS_LOF' and  A.C_DT_TYPE='ZQSP_JJFC' and  A.C_SEC_CODE not like '16%' then 'SS' else A.C_DV_ISSUE_MODE end AS C_DV_ISSUE_MODE_I, ");
                // The settlement invest class overrides the trade's class, as the trailing comment
                // notes.
                buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I "); //优先取清算参数表中的投资类型
                buf.append(" FROM ( ");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSqlSub));
                buf.append(" ) A right join (SELECT distinct A.C_TD_CHAN_CODE,A.C_BUSI_TYPE,A.C_PORT_CODE,A.C_SEC_CODE,A.C_DC_CODE,A.C_SEC_VAR_CODE, ");
                buf.append(" A.C_MKT_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,NVL(SETTINVEST2.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_DT_TYPE FROM (");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSqlMain));
                buf.append(" )A  ");
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST2"));
                buf.append(" ) B ");
                buf.append(" on A.C_PORT_CODE = B.C_PORT_CODE AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE AND A.C_BUSI_TYPE = B.C_BUSI_TYPE ");
                buf.append(" and A.C_DT_TYPE = B.C_DT_TYPE ");
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                buf.append(" WHERE A.C_MKT_CODE = ? AND A.C_DT_TYPE in ('ZQSP_JJFC', 'ZQSP_JJHB')  ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
                buf.append(" ) A group by A.C_PORT_CODE, A.C_CFG_CODE, A.D_DATE, A.D_TRADE,A.C_DT_TYPE, ");
                buf.append(" A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE, A.C_SEC_CODE,A.C_DC_CODE, A.C_SEC_VAR_CODE, ");
                buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE,A.C_DV_INVEST_CLS,A.C_TD_TYPE,A.C_TD_CHAN_CODE, ");
                buf.append(" A.C_DV_PLAT,A.C_MKT_CODE,A.C_SEC_CODE_I,A.C_MKT_CODE_I, ");
                buf.append(" A.C_SEC_VAR_CODE_I,A.C_DC_CODE_I,A.C_DTA_CODE_I,A.C_DV_ISSUE_MODE_I,A.C_DV_INVEST_CLS_I ");
                buf.append(" ) ");
            }
            // 逐条数据，不汇总
            else {
                buf.append(" SELECT A.ID_D_AC_TD_IVT,A.C_PORT_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE, ");
                buf.append(" A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,nvl(B.C_SEC_CODE,' ') as C_SEC_CODE,nvl(B.C_DC_CODE,' ') AS C_DC_CODE,nvl(B.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE, ");
                buf.append(" NVL(B.C_DTA_CODE,' ') AS C_DTA_CODE,NVL(B.C_DV_ISSUE_MODE,' ') AS C_DV_ISSUE_MODE,NVL(B.C_DV_INVEST_CLS,' ') AS C_DV_INVEST_CLS,A.C_TD_TYPE,A.C_TD_CHAN_CODE,ABS(A.N_TD_AMOUNT) as N_TD_AMOUNT, ");
                buf.append(" A.C_AUX_SIGN,A.C_BUSI_TYPE as C_TD_NO,A.C_DV_PLAT, nvl(B.C_MKT_CODE,' ') AS C_MKT_CODE,");
                buf.append(" A.C_BUSI_TYPE,A.C_SEC_CODE AS C_SEC_CODE_I, ");
                buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,A.C_DC_CODE AS C_DC_CODE_I, ");
                buf.append(" A.C_DTA_CODE AS C_DTA_CODE_I,");

                buf.append(" case when A.c_sec_var_code ='JJ_KFS_LOF' and  A.C_DT_TYPE='ZQSP_JJFC' and  A.C_SEC_CODE not like '16%' then 'SS' else A.C_DV_ISSUE_MODE end AS C_DV_ISSUE_MODE_I, "); //LOF基金分拆的发行方式处理
                buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I "); //优先取清算参数表中的投资类型
                buf.append(" FROM ( ");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSqlSub));
                buf.append(" ) A right join (SELECT distinct A.C_TD_CHAN_CODE,A.C_BUSI_TYPE,A.C_PORT_CODE,A.C_SEC_CODE,A.C_DC_CODE,A.C_SEC_VAR_CODE, ");
                buf.append(" A.C_MKT_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,NVL(SETTINVEST2.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_DT_TYPE FROM (");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSqlMain));
                buf.append(" )A  ");
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST2"));
                buf.append(" ) B ");
                buf.append(" on A.C_PORT_CODE = B.C_PORT_CODE AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE AND A.C_BUSI_TYPE = B.C_BUSI_TYPE ");
                buf.append(" and A.C_DT_TYPE = B.C_DT_TYPE ");
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                buf.append(" WHERE A.C_MKT_CODE = ? AND A.C_DT_TYPE in ('ZQSP_JJFC', 'ZQSP_JJHB')  ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
                buf.append(" ) ");
            }

            pst = conn.prepareStatement(buf.toString());

            int index = 1;
            // whereSqlMain's two ? come before the outer WHERE's two in the text, which is why mkt
            // and date are bound twice in that order.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, mkt);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, mkt);
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();

            //记录执行日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName())
            .append("]").append("基金分拆和基金合并业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("基金分拆和基金合并业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName())
            .append("]").append("基金分拆和基金合并业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("基金分拆和基金合并业务执行失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

	/** 基金分拆、基金合并：按市场和交易日生成分拆合并数据并插入 **/
	private void doJjcfAndJjhbMain(String dspCode) throws Exception {
		// Inserts the main legs, meaning negative ZQSP_JJFC and positive ZQSP_JJHB trades, for
		// this market on date, with absolute amounts. In "1" mode, amounts are summed per
		// portfolio, security and the other listed keys.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = new HashMap<String, String>();
		try {
			// 基金分拆取负数、基金合并取正数重新算份额
			String whereSql = " WHERE (A1.C_DT_TYPE = 'ZQSP_JJFC' AND A1.N_TD_AMOUNT < 0) OR (A1.C_DT_TYPE = 'ZQSP_JJHB' AND A1.N_TD_AMOUNT > 0) ";
            sqlbuilder.setFieldToMaps(hmRepFields, "JJFCHB");
			// sql拼接
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (  ");
            if("1".equals(dspCode)){
                // 按组合、证券等维度汇总数量
                buf.append(" SELECT A.C_PORT_CODE,A.C_DC_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE,A.C_SH_ACC_CODE, ");
                // In the summed form, absolute values are added. For example, -300 and -200 give
                // 500.
                buf.append(" A.C_SEC_MKT_CODE,A.C_SEC_CODE,A.C_MKT_CODE,A.C_TD_TYPE,A.C_TD_CHAN_CODE,sum(ABS(A.N_TD_AMOUNT)) AS N_TD_AMOUNT, ");
                buf.append(" A.C_SEC_VAR_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,MAX(A.C_AUX_SIGN),A.D_SETT, ");
                buf.append(" A.C_DC_CODE_SETT,max(A.C_BUSI_TYPE) as C_TD_NO,A.C_DV_PLAT,max(A.C_BUSI_TYPE) as C_BUSI_TYPE, ");
                buf.append(" A.C_SEC_CODE AS C_SEC_CODE_I,A.C_MKT_CODE AS C_MKT_CODE_I,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
                buf.append(" A.C_DC_CODE AS C_DC_CODE_I,A.C_DTA_CODE AS C_DTA_CODE_I,/*A.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I,*/ ");
                buf.append(" case when A.c_sec_var_code ='JJ_KFS_LOF' and  A.C_DT_TYPE='ZQSP_JJFC' and  A.C_SEC_CODE not like '16%' then 'SS' else A.C_DV_ISSUE_MODE end AS C_DV_ISSUE_MODE_I, ");
                buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I ");
                buf.append(" FROM ( ");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
                buf.append(" ) A  ");
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                buf.append(" WHERE A.C_MKT_CODE = ? AND A.C_DT_TYPE in ('ZQSP_JJFC', 'ZQSP_JJHB') AND A.D_TRADE = ? ");
                buf.append(" group by A.C_PORT_CODE,A.C_DC_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE, ");
                buf.append(" A.C_DT_TYPE,A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE,A.C_MKT_CODE, ");
                buf.append(" A.C_TD_TYPE,A.C_TD_CHAN_CODE,A.C_SEC_VAR_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE, ");
                buf.append("  NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS),A.D_SETT,A.C_DC_CODE_SETT,A.C_DV_PLAT ");
                buf.append(" ) ");
            }else{
                buf.append(" SELECT A.ID_D_AC_TD_IVT,A.C_PORT_CODE,A.C_DC_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE, ");
                buf.append(" A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE,A.C_MKT_CODE,A.C_TD_TYPE, ");
                buf.append(" A.C_TD_CHAN_CODE,ABS(A.N_TD_AMOUNT) AS N_TD_AMOUNT,A.C_SEC_VAR_CODE,A.C_DTA_CODE, ");
                buf.append(" A.C_DV_ISSUE_MODE,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_AUX_SIGN,A.D_SETT,A.C_DC_CODE_SETT, ");
                buf.append(" A.C_BUSI_TYPE as C_TD_NO,A.C_DV_PLAT,A.C_BUSI_TYPE,A.C_SEC_CODE AS C_SEC_CODE_I, ");
                buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,A.C_DC_CODE AS C_DC_CODE_I, ");
                buf.append(" A.C_DTA_CODE AS C_DTA_CODE_I, ");
                buf.append(" case when A.c_sec_var_code ='JJ_KFS_LOF' and  A.C_DT_TYPE='ZQSP_JJFC' and  A.C_SEC_CODE not like '16%' then 'SS' else A.C_DV_ISSUE_MODE end AS C_DV_ISSUE_MODE_I, ");
                buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I ");
                buf.append(" FROM ( ");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
                buf.append(" ) A ");
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                buf.append(" WHERE A.C_MKT_CODE = ? AND A.C_DT_TYPE in ('ZQSP_JJFC', 'ZQSP_JJHB') ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
                buf.append(" ) ");
            }
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Only the outer WHERE has placeholders, namely mkt and date.
			pst.setString(index++, mkt);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("基金分拆和基金合并业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基金分拆和基金合并业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("基金分拆和基金合并业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("基金分拆和基金合并业务执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

    /** 港股通其他数量证券送配业务 **/
    public String doGgtFchbProcess() throws Exception {
        // Reads ZQSP_FCHB_GGT trades on date for every clearing portfolio instead of inserting
        // them in SQL. It maps them to SecSp beans, adjusts each amount against the holding of the
        // previous calendar day, and inserts the beans through ISecSpDataService.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = new HashMap<String, String>();
        ResultSet rs =  null;
        List<SecSp> pojoList = new ArrayList<SecSp>();
        try {
            sqlbuilder.setFieldToMaps(hmRepFields, "JJFCHB");
            // sql拼接
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            buf.append(" FROM (  ");
            buf.append(" SELECT A.ID_D_AC_TD_IVT,A.C_PORT_CODE,A.C_DC_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE, ");
            buf.append(" A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE,A.C_MKT_CODE,A.C_TD_TYPE, ");
            // The amount takes away buys and adds back sells booked on the date stored in
            // C_BUSI_TYPE. For example, 1000 with a buy of 200 and a sell of 50 gives 850.
            buf.append(" A.C_TD_CHAN_CODE,A.N_TD_AMOUNT-NVL(BUY.N_TD_AMOUNT, 0)+NVL(SELL.N_TD_AMOUNT,0) AS N_TD_AMOUNT,A.C_SEC_VAR_CODE,A.C_DTA_CODE, ");
            buf.append(" A.C_DV_ISSUE_MODE,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_AUX_SIGN,A.D_SETT,A.C_DC_CODE_SETT, ");
            buf.append(" A.C_BUSI_TYPE as C_TD_NO,A.C_DV_PLAT,A.C_BUSI_TYPE,A.C_SEC_CODE AS C_SEC_CODE_I, ");
            buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,A.C_DC_CODE AS C_DC_CODE_I, ");
            buf.append(" A.C_DTA_CODE AS C_DTA_CODE_I,A.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I ");
            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(""));
            buf.append(" ) A ");
            // 扣减对应日期的买入数量、加回卖出数量
            buf.append(" LEFT JOIN (SELECT C_SEC_CODE, D_TRADE, C_PORT_CODE, SUM(N_TD_AMOUNT) AS N_TD_AMOUNT FROM T_D_AC_TRADE_IVT WHERE N_CHECK_STATE = 1 AND C_DT_CODE ='GPJY_BUY' GROUP BY C_SEC_CODE, D_TRADE, C_PORT_CODE) BUY ");
            // A blank C_BUSI_TYPE becomes DATE'9998-12-31', so it matches no buy or sell and both
            // NVLs yield 0.
            buf.append(" ON A.C_SEC_CODE = BUY.C_SEC_CODE AND A.C_PORT_CODE = BUY.C_PORT_CODE AND DECODE(A.C_BUSI_TYPE, ' ', DATE'9998-12-31',TO_DATE(A.C_BUSI_TYPE)) = BUY.D_TRADE ");
            buf.append(" LEFT JOIN (SELECT C_SEC_CODE, D_TRADE, C_PORT_CODE, SUM(N_TD_AMOUNT) AS N_TD_AMOUNT FROM T_D_AC_TRADE_IVT WHERE N_CHECK_STATE = 1 AND C_DT_CODE ='GPJY_SELL' GROUP BY C_SEC_CODE, D_TRADE, C_PORT_CODE) SELL ");
            buf.append(" ON A.C_SEC_CODE = SELL.C_SEC_CODE AND A.C_PORT_CODE = SELL.C_PORT_CODE AND DECODE(A.C_BUSI_TYPE, ' ', DATE'9998-12-31',TO_DATE(A.C_BUSI_TYPE)) = SELL.D_TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_DT_TYPE ='ZQSP_FCHB_GGT' ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? "); // 港股通所有组合
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            // This local shadows the sqlbuilder field from here on. It configures how
            // ResultSetTools maps each row into a SecSp.
            SecSpSqlBuilder sqlbuilder = new SecSpSqlBuilder();
            ResultSetTools rsTools = new ResultSetTools(new DefaultDBNameResolver(), sqlbuilder);
            rs = pst.executeQuery();
            SecSp t = null;
            String secCodeStr = "";
            String portStr = "";
            // 组合、证券数据
            HashMap<String, List<String>> portSec = new HashMap<>();
            while(rs.next()){
                t = (SecSp) rsTools.ResultToBean(rs, SecSp.class);
                portStr = t.getC_PORT_CODE();
                secCodeStr = t.getC_SEC_CODE();
                // Builds portfolio -> securities for the holdings query. Later securities for the
                // same portfolio are appended as they arrive.
                if(portSec.containsKey(portStr)){
                    portSec.get(portStr).add(secCodeStr);
                }else {
                    List<String> portList = new ArrayList<>();
                    if(!portList.contains(secCodeStr)){
                        portList.add(secCodeStr);
                    }
                    portSec.put(portStr, portList);
                }
                pojoList.add(t);
            }
            // The list is never null at this point. An empty result logs 0 and returns before the
            // service is created.
            if(pojoList == null || pojoList.isEmpty()){
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通其他数量证券送配业务").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(0, loginBuilder);
                return null;
            }
            ISecSpDataService secSpDataService = (ISecSpDataService) YssServiceFactory.getInstance().createService(ISecSpDataService.class);
            // 取昨日份额
            String accDate = YssFun.formatDate(YssFun.addDay(date, -1));
            HashMap<String, String> hashmap = secSpDataService.queryStock(portSec, accDate);
            if(hashmap != null && !hashmap.isEmpty()){
                for(SecSp secSp : pojoList){
                    String portCodeStr = secSp.getC_PORT_CODE();
                    String secString = secSp.getC_SEC_CODE();
                    if(hashmap.containsKey(portCodeStr)){
                        // Each portfolio's holdings arrive as a JSON string and are parsed into a
                        // security -> amount map.
                        HashMap<String, Double> secStockMap = (HashMap<String, Double>) JsonUtil.toBean(hashmap.get(portCodeStr), HashMap.class);
                        if(secStockMap.containsKey(secString)){
                            // 数量 = 送配产生数量 - 昨日份额
                            double amount = secStockMap.get(secString).doubleValue(); // 份额
                            double sl = YssFun.toDouble(secSp.getN_TD_AMOUNT()); // 送配产生数量
                            // The new amount is the generated quantity minus yesterday's holding.
                            // For example, 1500 against a holding of 1000 gives 500. Securities
                            // with no holding entry keep the selected amount.
                            secSp.setN_TD_AMOUNT(String.valueOf( (amount - sl) * (-1)));
                        }
                    }
                }
            }
            // The insert goes through the service rather than conn, and the logged count is the
            // size of the list.
            secSpDataService.insert(pojoList);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通其他数量证券送配业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(pojoList.size(), loginBuilder);
            return null;
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通其他数量证券送配业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通其他数量证券送配业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("港股通其他数量证券送配业务执行失败!", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

	public String doGgtYwhbProcess() throws Exception {
		// Deletes this config's 'Z' rows for date first. It then inserts ZQSP_QZSP rows from
		// V_D_OS_TRADE, and finally subtracts prior-day holdings through GgtYwhbCckc. The logged
		// count is the insert's row count.
		DeleteGgtYwhb();
		final StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		
		final HashMap<String, String> hmRepFields = new HashMap<String, String>();
		
		try {
			sqlbuilder.setFieldToMaps(hmRepFields, "GGTYWHB");
			
			buf.append(sqlbuilder.buildInsSql());
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM ( SELECT A.*,nvl(B.C_SEC_CODE,' ') AS C_SEC_CODE_I,' ' AS C_DESC ,A.D_SETT AS D_SETT_DUE,");
			buf.append(" A.D_TRADE AS D_SETT_FACT,0 AS N_SETT_MONEY_DUE,nvl(B.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE_I,nvl(B.C_DC_CODE,' ') AS C_DC_CODE_I, ");
			// When no earlier ZQSP_QZSP row is found, DTA code 'PT' and issue mode 'SS' are used,
			// and the invest class falls back to 'IC_TD'.
			buf.append(" nvl(c.C_DTA_CODE_I, 'PT') as C_DTA_CODE_I,nvl(c.C_DV_ISSUE_MODE_I, 'SS') AS C_DV_ISSUE_MODE_I,nvl(B.C_MKT_CODE,' ') AS C_MKT_CODE_I,nvl(B.C_DV_AI_MOD,' ') AS C_DV_AI_MOD_I, ");
			buf.append(" NVL(NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS), 'IC_TD') as C_DV_INVEST_CLS_I ,'ZQSP_QZSP' as C_DT_CODE,");
			buf.append(" c.C_CA_CODE_SETT_FACT as C_CA_CODE_SETT_FACT_I, nvl(c.C_CA_CODE_SETT_DUE,' ') as C_CA_CODE_SETT_DUE_I ");
			buf.append(" FROM V_D_OS_TRADE A ");
			buf.append(" left join  ");
			buf.append(" T_P_SV_SEC_BASE  b on a.c_sec_code_OLD = b.c_sec_code ");
			buf.append(" LEFT JOIN (SELECT E1.* FROM t_d_Ac_Trade_ds E1 ");
			buf.append("  WHERE E1.N_CHECK_STATE = 1 AND E1.c_Dt_Code = 'ZQSP_QZSP' ");
			// c is the checked ZQSP_QZSP row dated on the latest ex-date before date for that
			// security and tag pair. Its settlement accounts and modes are reused for the new row.
			buf.append(" AND E1.d_Trade = (SELECT MAX(d_Exr) AS d_Exr FROM T_D_MP_SEC_EQU E2 ");
			buf.append("  WHERE ? > E2.D_EXR AND E2.C_DS_CODE = 'ZQSP_QZSP' AND ");
			buf.append("  E1.C_SEC_CODE = E2.C_SEC_CODE AND E1.c_Sec_Code_i = E2.C_SEC_CODE_TAG)) c");
			// Joined on portfolio and on the target equal to the base-table code found through the
			// trade's old code.
			buf.append(" ON b.c_sec_code = c.c_sec_code_i and a.c_port_code = c.c_port_code ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.D_TRADE = ? "); 
            buf.append(" AND A.C_TD_TYPE = 'ZQSP' )");  
            
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// date is the ex-date bound for c, cfgCode and date filter the source rows.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			// Must run after the insert, because it selects and adjusts the 'Z' rows this insert
			// has just written.
			GgtYwhbCckc();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder(128).append("[").append(getBusPrefixName()).append("]").
					append("供股配股弃权业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("供股配股弃权业务");
			loginBuilder.setBusiItemName(new StringBuilder(128).append("[").append(getBusPrefixName()).append("]").
							append("供股配股弃权业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("供股配股弃权业务执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	
	private String DeleteGgtYwhb() throws Exception{
		// Deletes every 'Z' row of the config on date, whatever its type or market, so
		// doGgtYwhbProcess starts each run from an empty slice.
		final StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ?");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");

			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.executeUpdate();
		} catch (Exception ex) {
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券送配业务港股通业务回报数据");
			loginBuilder.setBusiItemName("证券送配业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);

			throw new LogedException("删除证券送配业务港股通业务回报数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	/**
	 * Walks each distinct portfolio/security pair of the 'Z' rows for this config and date, and
	 * adjusts each pair once, with one service call and one update per pair.
	 */
	private String GgtYwhbCckc() throws Exception{
		// Each distinct portfolio and target pair on date is passed to GgtYwhZjkcsj in turn.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			buf.append("select distinct c_port_code, c_sec_code_i FROM ");
			buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ?");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));

			rs = pst.executeQuery();
			while(rs.next()){
				String secCodeStr = rs.getString("c_sec_code_i");
				String portStr = rs.getString("c_port_code");
				GgtYwhZjkcsj(portStr,secCodeStr);
			}
			return null;
		} catch (Exception ex) {
			// Rethrows unchanged. Error logging is left to doGgtYwhbProcess's catch.
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	
	/**
	 * Subtracts the previous day's stock of the security in the portfolio
	 * from the trade amount of the matching rows.
	 */
	private String GgtYwhZjkcsj(String portStr,String secCodeStr) throws Exception{
		// The map built below always holds a single portfolio with a single security, since it is
		// created fresh on each call.
		HashMap<String,List<String>> portSec = new HashMap<String,List<String>>();
		Double kc = 0.0d;
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// An empty target code returns at once, so no query or update runs for it.
			if(secCodeStr.equals(""))
			{
				return null;
			}
			else
			{
				if(portSec.containsKey(portStr))
				{
					portSec.get(portStr).add(secCodeStr);
				}
				else
				{
					List<String> portList = new ArrayList<String>();
					if(!portList.contains(secCodeStr))
					{
						portList.add(secCodeStr);
					}
					portSec.put(portStr, portList);
				}
			}
			
			ISecSpDataService secSpDataService =(ISecSpDataService) YssServiceFactory.getInstance()
					.createService(ISecSpDataService.class);
			// The holding is read as of the previous calendar day, the same choice
			// doGgtFchbProcess makes.
			String accDate = YssFun.formatDate(YssFun.addDay(date, -1));
			 HashMap<String,String> hashmap = secSpDataService.queryStock(portSec,accDate);

			if (hashmap != null && !hashmap.isEmpty()) {
				if(hashmap.containsKey(portStr))
				{
					HashMap<String,Double> secStockMap = (HashMap<String,Double>) JsonUtil.toBean(hashmap.get(portStr),HashMap.class);
					// A security absent from the portfolio's holdings gives null, which becomes 0.
					// A portfolio absent from the reply also leaves kc at 0.
					kc = secStockMap.get(secCodeStr);
					if (kc == null) {
						kc = 0.0d;
					}
				}
			}
			
			buf.append("update ");
			buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
			// kc goes into the SQL as Java's text form of the Double. For example, a holding of
			// 800 turns the statement into N_TD_AMOUNT - 800.0, so an amount of 1000 becomes 200.
			buf.append("  set N_TD_AMOUNT = ").append("N_TD_AMOUNT - ").append(kc);
			buf.append("  WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ?");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND c_port_code = ? and c_sec_code_i = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setString(3, portStr);
			pst.setString(4, secCodeStr);
			pst.executeUpdate();
		} 
		catch (Exception ex) {
			throw ex;
		} 
		finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	
	/**
	 * Returns C_DV_PARAMS_VALUE of the first checked parameter row for statsCode whose validity
	 * range covers date, or "" when there is none.
	 */
	private String queryJjCfHbStatsParam(String statsCode) throws SQLException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		String statsValue = "";
		StringBuffer buffer = new StringBuffer();
		try {
			buffer.append(" SELECT C_DV_PARAMS_VALUE FROM V_P_AO_PARAMS WHERE D_BEGIN <= ? AND D_END >= ? AND N_CHECK_STATE = 1 ");
			buffer.append(" and C_DSP_CODE = ? ");
			pst = conn.prepareStatement(buffer.toString());
			pst.setDate(1, YssFun.toSqlDate(date));
			pst.setDate(2, YssFun.toSqlDate(date));
			pst.setString(3, statsCode);
			rs = pst.executeQuery();
			if (rs.next()) {
				statsValue = rs.getString("C_DV_PARAMS_VALUE");
			}
		} catch (Exception ex) {
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("获取实际天数参数");
			loginBuilder.setBusiItemName(new StringBuilder(128).append("[").append(getBusPrefixName()).append("]")
					.append("获取实际天数参数").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);

			throw new LogedException("获取实际天数参数时执行失败!", ex);
		} finally {
			// Releases the result set and statement through DBUtils, unlike the other methods,
			// which use DbFun.
			DBUtils.cleanUp(rs, pst);
			StringUtil.clearStringBuffer(buffer);
		}
		return statsValue;
	}
	
	/**
	 * Collects, per portfolio, the target securities of this market's ZQSP_QZSP trades on date,
	 * then asks the service for their holdings on the previous calendar day. It returns an empty
	 * map when no trade qualifies.
	 */
	private HashMap<String, HashMap<String, Double>> getStockMsg() throws Exception {
		HashMap<String,List<String>> portSec = new HashMap<String,List<String>>();
		HashMap<String, HashMap<String, Double>> stockPortSec = new HashMap<>();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			buf.append("select A.C_PORT_CODE,NVL(B.C_SEC_CODE_TAG, C.C_SEC_CODE) AS C_SEC_CODE_I FROM ");
			buf.append(" R_D_OS_TRADE A ");
			buf.append(" left JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = ? ");
			buf.append(" AND C_DS_CODE = ? ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
			// Same entitlement rule as Qzsp: the 'SP' ZQSP_QZSP record must be registered on the
			// trade date.
			buf.append(" AND B.D_REG = A.D_TRADE ");
			buf.append(" JOIN (SELECT * FROM ");
			buf.append(" T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1) C ");
			buf.append(" ON C.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE ");
			buf.append(" WHERE A.C_MKT_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			pst.setString(index++, "SP");
			pst.setString(index++, "ZQSP_QZSP");
			pst.setString(index++, mkt);
			pst.setString(index++, "ZQSP_QZSP");
			pst.setDate(index++, DbFun.sqlDate(date));

			rs = pst.executeQuery();
			while(rs.next()){
				String secCodeStr = rs.getString("C_SEC_CODE_I");
				String portStr = rs.getString("C_PORT_CODE");
				
				// Rows with an empty target code are skipped, so they never reach the holdings
				// query.
				if(secCodeStr.equals("")) {
					continue;
				}
				if(portSec.containsKey(portStr))
				{
					portSec.get(portStr).add(secCodeStr);
				}
				else
				{
					List<String> portList = new ArrayList<String>();
					if(!portList.contains(secCodeStr))
					{
						portList.add(secCodeStr);
					}
					portSec.put(portStr, portList);
				}
			}
			// portSec is never null here. The service is called only when at least one pair was
			// collected.
			if (portSec!= null && !portSec.isEmpty()) {
				
				ISecSpDataService secSpDataService =(ISecSpDataService) YssServiceFactory.getInstance()
						.createService(ISecSpDataService.class);
				String accDate = YssFun.formatDate(YssFun.addDay(date, -1));
				stockPortSec =  secSpDataService.querySecSpStock(portSec,accDate);
			
			} 
			return stockPortSec;
		} catch (Exception ex) {
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("查询库存持仓数据");
			loginBuilder.setBusiItemName("权证送配");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("查询库存持仓数据执行失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}			
	}

    /**
     * 更新配股数据
     *
     * @return 更新的行数
     */
    private int updatePgxx() throws Exception {
        // Refreshes checked ZQSP_PG rows that are either 'Z' in XSHG or imported 'S', where a
        // ZQSP_PG trade on date has its entitlement ex-date equal to the row's D_TRADE. The
        // columns it sets depend on the config. The first matching trade (ROWNUM = 1) supplies
        // each value.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        int rowCount = 0;
        try {
            buf.append(" UPDATE T_D_AC_TRADE_DS DS ");
            buf.append(" SET C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ? ");

            /***** 按配置编码追加需更新的字段 ******/
            if ("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_JY_HB_SZ".equals(cfgCode) || "INFI_QY_JG_SZ".equals(cfgCode)
                    || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_GF_SZ".equals(cfgCode)) {
                // Amount and money come from the matching trade. NVL writes 0 when no trade
                // matches on portfolio, security, issue mode and invest class.
                buf.append(" ,DS.N_TD_AMOUNT = NVL((SELECT A.N_TD_AMOUNT FROM R_D_OS_TRADE A  ");
                buf.append(" WHERE A.C_DT_TYPE = 'ZQSP_PG' AND A.D_TRADE = ? ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE ");
                buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE  ");
                buf.append(" AND A.C_DV_ISSUE_MODE = DS.C_DV_ISSUE_MODE ");
                buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS ");
                buf.append(" AND ROWNUM = 1),0) ");
            }
            if ("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_JY_HB_SZ".equals(cfgCode) || "INFI_QY_JG_SZ".equals(cfgCode)
                    || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_GF_SZ".equals(cfgCode)) {
                buf.append(" ,DS.N_TD_MONEY = NVL((SELECT A.N_TD_MONEY FROM R_D_OS_TRADE A  ");
                buf.append(" WHERE A.C_DT_TYPE = 'ZQSP_PG' AND A.D_TRADE = ? ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE ");
                buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE  ");
                buf.append(" AND A.C_DV_ISSUE_MODE = DS.C_DV_ISSUE_MODE ");
                buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS ");
                buf.append(" AND ROWNUM = 1),0) ");
            }
            if ("INFI_JY_GH_SH".equals(cfgCode) || "INFI_JY_HB_SZ".equals(cfgCode) || "INFI_QY_JG_SZ".equals(cfgCode)
                    || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_GF_SZ".equals(cfgCode)) {
                // The settlement due date becomes the trade's D_TRADE. When there is no match it
                // keeps the current value.
                buf.append(" ,DS.D_SETT_DUE = NVL((SELECT A.D_TRADE FROM R_D_OS_TRADE A  ");
                buf.append(" WHERE A.C_DT_TYPE = 'ZQSP_PG' AND A.D_TRADE = ? ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE ");
                buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE  ");
                buf.append(" AND A.C_DV_ISSUE_MODE = DS.C_DV_ISSUE_MODE ");
                buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS ");
                buf.append(" AND ROWNUM = 1),DS.D_SETT_DUE) ");
            }
            if ("INFI_JY_HB_SZ".equals(cfgCode) || "INFI_QY_JG_SZ".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)
                    || "INFI_QY_GF_SZ".equals(cfgCode)) {
                // The actual settlement date becomes the next security working day after the
                // trade. When there is no match it falls back to the row's due date.
                buf.append(" ,DS.D_SETT_FACT = NVL((SELECT GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, 1, 'W') FROM R_D_OS_TRADE A  ");
                buf.append(" WHERE A.C_DT_TYPE = 'ZQSP_PG' AND A.D_TRADE = ? ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE ");
                buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE  ");
                buf.append(" AND A.C_DV_ISSUE_MODE = DS.C_DV_ISSUE_MODE ");
                buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS ");
                buf.append(" AND ROWNUM = 1),DS.D_SETT_DUE) ");
            }
            // XSHG 'Z' rows and 'S' rows from any market are eligible, so 'Z' rows of other
            // markets are not touched.
            buf.append(" WHERE ((DS.C_MKT_CODE = 'XSHG' AND DS.C_DATA_IDF = 'Z') OR DS.C_DATA_IDF = 'S') ");
            buf.append(" AND DS.C_TD_TYPE = 'ZQSP'AND DS.C_DT_CODE = 'ZQSP_PG' AND DS.N_CHECK_STATE = 1  ");
            buf.append(" AND DS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // The EXISTS uses the same ±30-day registration window as Pg, so update and insert
            // pick the same entitlement.
            buf.append(" AND EXISTS (SELECT '1' FROM (SELECT A.*,B.D_EXR FROM R_D_OS_TRADE A ");
            buf.append(" JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE C_EQU_CLS = 'SP' AND C_DS_CODE = 'ZQSP_PG' AND N_CHECK_STATE = 1) B ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND B.D_REG >= GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, -30, 'D') ");
            buf.append(" AND GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, 30, 'D') >= B.D_REG ");
            buf.append(" AND A.C_DT_TYPE = 'ZQSP_PG' AND  A.D_TRADE = ? ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) A ");
            buf.append(" WHERE A.D_EXR = DS.D_TRADE ");
            buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE ");
            buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE ");
            buf.append(" AND A.C_DV_ISSUE_MODE = DS.C_DV_ISSUE_MODE ");
            buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS) ");

            int index = 1;
            pst = conn.prepareStatement(buf.toString());
            pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
            pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
            pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
            pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
            // Number of dates bound per config: 2 for ZQBD_SH (amount, money), 1 for GH_SH (due
            // date), 4 for the four SZ-type configs (amount, money, due, actual). The final date
            // belongs to the EXISTS. These counts must match the if blocks above.
            if ("INFI_QY_ZQBD_SH".equals(cfgCode)) {
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
            }
            if ("INFI_JY_GH_SH".equals(cfgCode)) {
                pst.setDate(index++, DbFun.sqlDate(date));
            }
            if ("INFI_JY_HB_SZ".equals(cfgCode) || "INFI_QY_JG_SZ".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)
                    || "INFI_QY_GF_SZ".equals(cfgCode)) {
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
            }
            pst.setDate(index++, DbFun.sqlDate(date));
            rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "更新配股数据");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("更新配股数据");
            loginBuilder.setBusiItemName("证券送配业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("更新配股数据执行失败!", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return rowCount;
    }

    /**
     * 股份调整-深港通
     */
    public String GftzSgt() throws Exception {
        // Inserts ZQSP_GFTZ_GGT rows for this market whose D_DATE, not D_TRADE, equals date. The
        // due date is N settlement days after the trade when a setting exists, else D_SETT, and
        // the settlement money due takes N_SETT_MONEY_S.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = new HashMap<String, String>();

        try {
            sqlbuilder.setFieldToMaps(hmRepFields, "Gftzggt");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            buf.append(" FROM (SELECT ");
            buf.append(sqlbuilder_trade.buildTableField("A"));
            // NVL2 uses the market-calendar offset only when settlement days are configured.
            // Otherwise it keeps the trade's own settlement date.
            buf.append(", NVL2(SETTDAY.N_SETT_DAYS,GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, SETTDAY.N_SETT_DAYS, 'W'),A.D_SETT) AS D_SETT_DUE");
            buf.append(" ,getDay_MKT(A.C_MKT_CODE,A.D_TRADE,SETTDAY.N_SETT_DAYS,'W') AS D_EXR ");
            buf.append(" ,A.N_SETT_MONEY_S as N_SETT_MONEY_DUE ");
            buf.append(" ,A.C_DT_TYPE as C_DS_CODE");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_MKT_CODE = ? ");//市场
            buf.append(" AND A.C_DT_TYPE = ? ");//业务类型
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_DATE = ? ");
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            index = sqlbuilder.setStatement(pst, index);

            // mkt, the type and date are the only parameters after the builder's.
            pst.setString(index++, mkt);
            pst.setString(index++, "ZQSP_GFTZ_GGT");
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "股份调整-深港通");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("股份调整-深港通处理");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "股份调整-深港通处理");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("股份调整-深港通处理失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 深港通送股业务
     */
    public String SgtSg() throws Exception {
        // For this config's ZQSP_SG trades on date, finds the most recent ZQSP_SG or ZQSP_QZSP
        // entitlement (ex-date not after date) whose tag is the traded security. It subtracts any
        // existing row of that entitlement type for the original security on its ex-date, and
        // inserts the difference when non-zero.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmRepFields, "SGT_SG");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,C_SEC_CODE_TAG,C_RELA_DS_CODE,");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
            buf.append(sqlbuilder_trade.buildTableField("A"));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(sqlbuilder_trade.buildTableField("B1"));
            // For example, a traded 1200 against an existing 1000 gives 200. With no existing row,
            // nvl gives 0 and the full 1200 is inserted.
            buf.append(" ,B1.N_TD_AMOUNT - nvl(B3.N_TD_AMOUNT,0) AS N_TD_AMOUNT_SUB,B2.C_SEC_CODE AS C_SEC_CODE_TAG , B2.C_DS_CODE AS C_RELA_DS_CODE");
            buf.append(" FROM R_D_OS_TRADE B1 ");
            // row_number keeps one entitlement per security, the one with the latest ex-date.
            buf.append(" JOIN (select * from (SELECT row_number() OVER(PARTITION BY C_SEC_CODE ORDER BY D_EXR DESC) rn, ");
            buf.append(" C_SEC_CODE, C_SEC_CODE_TAG, C_DS_CODE, D_EXR FROM T_D_MP_SEC_EQU WHERE N_CHECK_STATE = 1 and C_DS_CODE IN ('ZQSP_SG','ZQSP_QZSP') AND D_EXR <= ?) ");
            buf.append(" where rn = 1) B2 ON B2.C_SEC_CODE_TAG = B1.C_SEC_CODE LEFT JOIN (select * from T_D_AC_TRADE_DS where C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) B3 ");
            buf.append(" ON b2.C_DS_CODE = b3.c_dt_code and B2.C_SEC_CODE = B3.C_SEC_CODE and b2.D_EXR = b3.d_trade ");
            buf.append(" and B1.C_MKT_CODE = B3.C_MKT_CODE WHERE B1.C_DT_TYPE = 'ZQSP_SG' ");
            buf.append(" AND B1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND B1.D_TRADE = ? AND B1.C_CFG_CODE = ?");
            buf.append(" ) A ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.N_TD_AMOUNT_SUB <> 0 )");

            pst = conn.prepareStatement(buf.toString());

            int i = 1;
            i = sqlbuilder.setStatement(pst, i);

            // The first date caps the entitlement ex-date, the second is the trade date, and the
            // config code limits the source rows.
            pst.setDate(i++, DbFun.sqlDate(date));//EXR
            pst.setDate(i++, DbFun.sqlDate(date));//交易日期

            pst.setString(i++, cfgCode); //配置编码
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深港通送股业务");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深港通送股业务");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深港通送股业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("深港通送股业务失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
	
	/**
	 * For ZQSP_QZSP trades on date, joins the 'SP' HKCS entitlement whose final date is date and
	 * whose security and market equal the trade's. It subtracts any existing row on the
	 * entitlement's ex-date and inserts the result. There is no non-zero filter, so equal amounts
	 * insert a row with 0.
	 */
	public String SgtQzsp() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields= new HashMap<String,String>();
		try {
			sqlbuilder.setFieldToMaps(hmRepFields, "SGT_GGPG");
			buf.append(sqlbuilder.buildInsSql());
			//==================查询业务    
		    buf.append(" SELECT ");
			//获得查询字段Sql
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,""));	
			buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,C_SEC_CODE_TAG,");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(sqlbuilder_trade.buildTableField("A")); 
		    buf.append(" FROM ( ");
		    buf.append(" SELECT ");
		    buf.append(sqlbuilder_trade.buildTableField("B1")); 
		    buf.append(" ,B1.N_TD_AMOUNT - nvl(B3.N_TD_AMOUNT,0) AS N_TD_AMOUNT_SUB, ");
		    buf.append(" B2.C_SEC_CODE_TAG AS C_SEC_CODE_TAG　");
		    buf.append(" FROM R_D_OS_TRADE B1 ");
		    buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_CODE_TAG,C_DS_CODE,N_EQU_RATIO_PT, ");
		    buf.append(" N_EQU_RATIO_AT,N_PRICE_PLAC,C_DC_CODE,C_DTA_CODE,D_EXR,");
		    buf.append(" C_MKT_CODE,C_EQU_CLS,D_FINAL ");
		    buf.append(" FROM T_D_MP_SEC_EQU ");
		    buf.append(" WHERE C_DS_CODE = 'ZQSP_QZSP' ");
		    buf.append(" AND C_EQU_CLS = 'SP' AND C_MKT_CODE = 'HKCS' ");
		    buf.append(" ) B2 ");
		    buf.append(" ON  B2.D_FINAL = ? ");
		    buf.append(" AND B2.C_SEC_CODE = B1.C_SEC_CODE ");
		    buf.append(" AND B2.C_MKT_CODE = B1.C_MKT_CODE ");
			// A LEFT JOIN, so a trade without an earlier row keeps its full amount.
			buf.append(" LEFT JOIN (select * from T_D_AC_TRADE_DS) B3 ");
			buf.append(" ON b1.C_DT_TYPE = b3.c_dt_code and B2.C_SEC_CODE = B3.C_SEC_CODE ");
			buf.append(" and b2.D_EXR = b3.d_trade ");
			buf.append(" and B2.C_MKT_CODE = B3.C_MKT_CODE ");
		    buf.append(" WHERE B1.C_DT_TYPE = ? ");
		    buf.append(" AND B1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
		    buf.append(" AND B1.D_TRADE = ? ");
		    buf.append(" ) A ");
		    buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));
		    buf.append(" )");
		   
		   pst = conn.prepareStatement(buf.toString());
		   int i = 1;
		   i = sqlbuilder.setStatement(pst, i);
		   // date matches the entitlement final date, then the type and the trade date filter the
		   // source rows.
		   pst.setDate(i++,DbFun.sqlDate(date));
		   pst.setString(i++, "ZQSP_QZSP");
		   pst.setDate(i++,DbFun.sqlDate(date));
		   int rowCount = pst.executeUpdate();
		   
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
		    loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深港通供股送股业务").toString());
		    getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			//记录日志
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通供股送股业务");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深港通供股送股业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException(new StringBuilder().append("深港通供股送股业务").append("失败!").toString(),ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * For ZQSP_FCHB_GGT trades on date, joins the HKCS entitlement whose ex-date is the market's
	 * previous working day relative to date. It inserts the trade amount minus the existing row on
	 * that ex-date.
	 */
	public String doSgtFchbProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields= new HashMap<String,String>();
		try {
			sqlbuilder.setFieldToMaps(hmRepFields, "SGT_FCHB");
			buf.append(sqlbuilder.buildInsSql());
			//==================查询业务    
		    buf.append(" SELECT ");
			//获得查询字段Sql
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,""));	
			buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,C_SEC_CODE_TAG,");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(sqlbuilder_trade.buildTableField("A"));
		    buf.append(" FROM ( ");
		    buf.append(" SELECT ");
		    buf.append(sqlbuilder_trade.buildTableField("B1")); 
		    buf.append(" ,B1.N_TD_AMOUNT - nvl(B3.N_TD_AMOUNT,0) AS N_TD_AMOUNT_SUB,B2.C_SEC_CODE_TAG AS C_SEC_CODE_TAG　 ");
		    buf.append(" FROM R_D_OS_TRADE B1 ");
		    buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_CODE_TAG,C_DS_CODE,N_EQU_RATIO_PT, ");
		    buf.append(" N_EQU_RATIO_AT,N_PRICE_PLAC,C_DC_CODE,C_DTA_CODE,D_EXR,");
		    buf.append(" C_MKT_CODE,C_EQU_CLS ");
		    buf.append(" FROM T_D_MP_SEC_EQU ");
		    buf.append(" WHERE C_DS_CODE = 'ZQSP_FCHB_GGT' ");
		    buf.append(" AND C_EQU_CLS = 'SP' AND C_MKT_CODE = 'HKCS' ");
		    buf.append(" ) B2 ");
		    // The entitlement qualifies when its ex-date plus one market working day equals date.
		    buf.append(" ON  GETDAY_MKT(B2.C_MKT_CODE,B2.D_EXR,1,'W')  = ? ");
		    buf.append(" AND B2.C_SEC_CODE = B1.C_SEC_CODE ");
		    buf.append(" AND B2.C_MKT_CODE = B1.C_MKT_CODE ");
		    // A plain JOIN, so a trade yields nothing unless a row of the same type already exists
		    // on the entitlement's ex-date.
		    buf.append(" JOIN (select * from T_D_AC_TRADE_DS) B3 ");
		    buf.append(" ON b1.C_DT_TYPE = b3.c_dt_code and B2.C_SEC_CODE = B3.C_SEC_CODE ");
		    buf.append(" and b2.D_EXR = b3.d_trade ");
		    buf.append(" and B2.C_MKT_CODE = B3.C_MKT_CODE ");
		    buf.append(" WHERE B1.C_DT_TYPE = ? ");
		    buf.append(" AND B1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
		    buf.append(" AND B1.D_TRADE = ? ");
		    buf.append(" ) A ");
		    buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));		
		    buf.append(" )");
		   
		   pst = conn.prepareStatement(buf.toString());
		   int i = 1;
		   i = sqlbuilder.setStatement(pst, i);
		   pst.setDate(i++,DbFun.sqlDate(date));
		   pst.setString(i++, "ZQSP_FCHB_GGT");
		   pst.setDate(i++,DbFun.sqlDate(date));
		   int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
		    loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深港通分拆合并业务").toString());
		    getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			//记录日志
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通分拆合并业务");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深港通分拆合并业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException(new StringBuilder().append("深港通分拆合并业务").append("失败!").toString(),ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * Sums amount, money and interest of every ZQSP_CF trade of the clearing portfolios, grouped
	 * by the assistant's group fields plus application number, trade number, DA code and old code,
	 * and inserts the totals. The SQL text has no date or market filter.
	 */
	public String doFispZqspCfBusiness() throws Exception  {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields= new HashMap<String,String>();
		String whereSql = "";
		try {
			whereSql=" WHERE C_DT_TYPE = 'ZQSP_CF' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			//================  查询投资关系后插入到目的表      
		    sqlbuilder.setFieldToMaps(hmRepFields, "FISPZQSP");
			buf.append(sqlbuilder.buildInsSql());
			//==================查询业务
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,""));	
			buf.append(" FROM ( SELECT A1.*,  ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM (");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");//累计并带出
			buf.append(" C_APP_NO,C_TD_NO,");
			// The group fields must appear identically in the SELECT and in the GROUP BY, so both
			// use the same assistant call with the same argument.
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_SEC_CODE_OLD ");
			
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO,C_SEC_CODE_OLD) A1 ");
			
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1","SETTINVEST"));	
			buf.append(" )");
			
			pst = conn.prepareStatement(buf.toString());
			int index= 1; 
			index = sqlbuilder.setStatement(pst,index);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("FISP证券送配业务处理").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			//记录日志
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP证券送配业务处理");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("FISP证券送配业务处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException(new StringBuilder().append("FISP证券送配业务处理").append("失败!").toString(),ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 按证券变动数据更新交易明细表的数量和金额
	 * 
	 * @param dtType 证券变动的业务类型
	 * @return 更新的行数
	 */
	private int updateSgQzsp(String dtType) throws Exception {
		// Runs only for four configs and returns 0 without any SQL otherwise. For checked 'S' rows
		// matching trades of dtType on date, it sets the amount and money from the source trade (0
		// when none match) and switches C_DATA_IDF to 'Z'.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int row = 0;
		try {
			if ("INFI_QY_ZQBD_SH".equals(cfgCode)
					|| "INFI_QY_JGNEW_SZ".equals(cfgCode)
					|| "INFI_JY_ZQBD_GGT".equals(cfgCode)
					|| "INFI_QY_BJSJG".equals(cfgCode)) {
				buf.append("UPDATE T_D_AC_TRADE_DS DS");
				buf.append(" SET C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ?");
				buf.append(" ,DS.N_TD_AMOUNT = NVL((SELECT A.N_TD_AMOUNT FROM ");
				// The source issue mode is replaced by the held-stock issue mode when a holding
				// exists, and that value must equal the row's issue mode.
				buf.append(" (SELECT A.C_PORT_CODE , A.C_SEC_CODE , A.D_TRADE , A.C_DT_TYPE , A.C_DV_INVEST_CLS , A.C_DV_ISSUE_MODE , A.N_TD_AMOUNT , nvl(STOCK.C_DV_ISSUE_MODE,A.C_DV_ISSUE_MODE)as C_DV_ISSUE_MODE_I ");
				buf.append(" FROM R_D_OS_TRADE A ");
				buf.append(" LEFT JOIN ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE,C_SEC_CODE, min(C_DV_ISSUE_MODE) C_DV_ISSUE_MODE from ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" )group by C_PORT_CODE, C_SEC_CODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
				// dtType is placed into the text, not bound. The callers in this class pass the
				// literals ZQSP_SG and ZQSP_QZSP.
				buf.append(" WHERE A.D_TRADE = ? AND A.C_DT_TYPE = '"
						+ dtType + "'");
				buf.append("  ) A  WHERE A.C_PORT_CODE = DS.C_PORT_CODE");
				buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE");
				buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS");
				buf.append(" AND  A.C_DV_ISSUE_MODE_I = DS.C_DV_ISSUE_MODE");
				buf.append(" AND ROWNUM = 1),0)");
				buf.append(" ,DS.N_TD_MONEY = NVL((SELECT A.N_TD_MONEY FROM ");
				buf.append(" (SELECT A.C_PORT_CODE , A.C_SEC_CODE , A.D_TRADE , A.C_DT_TYPE ,  A.C_DV_INVEST_CLS , A.C_DV_ISSUE_MODE , A.N_TD_MONEY , nvl(STOCK.C_DV_ISSUE_MODE,A.C_DV_ISSUE_MODE)as C_DV_ISSUE_MODE_I ");
				buf.append(" FROM R_D_OS_TRADE A ");
				buf.append(" LEFT JOIN ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE,C_SEC_CODE, min(C_DV_ISSUE_MODE) C_DV_ISSUE_MODE from ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" )group by C_PORT_CODE, C_SEC_CODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
				buf.append(" WHERE A.D_TRADE = ? AND A.C_DT_TYPE = '"
						+ dtType + "'");
				buf.append("  ) A  WHERE A.C_PORT_CODE = DS.C_PORT_CODE");
				buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE");
				buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS");
				buf.append(" AND  A.C_DV_ISSUE_MODE_I = DS.C_DV_ISSUE_MODE");
				buf.append(" AND ROWNUM = 1),0)");
				// Flipping to 'Z' marks these rows as written by this process, so the checked-row
				// filters in Sg and Qzsp treat them like generated rows.
				buf.append(" ,DS.C_DATA_IDF = 'Z'");
				buf.append(" WHERE EXISTS (SELECT 1 FROM R_D_OS_TRADE A");
				if ("ZQSP_SG".equals(dtType)) {
					if ("INFI_JY_TA2FA02".equals(cfgCode)
							|| "INFI_JY_ZRTXHYXX".equals(cfgCode)) {
						buf.append(sqlAssist.buildJoinSecSql("B",
								"B.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE"));
						buf.append(" WHERE 1=1 ");
					} else {
						buf.append(sqlAssist.buildJoinSecSql("B",
								"B.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE and B.C_MKT_CODE = ? "));
						buf.append(" WHERE A.C_MKT_CODE = ? ");
					}
					buf.append(" AND A.C_DT_TYPE = 'ZQSP_SG'");
					buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
					buf.append(" AND A.D_TRADE = ?");
					buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE AND A.C_SEC_CODE = DS.C_SEC_CODE");
					// ZQSP_SG rows match on the trade day or the market's next working day, while
					// the QZSP branch below requires the same day.
					buf.append(" AND (DS.D_TRADE = GETDAY_MKT(?,A.D_TRADE,1,'W') or DS.D_TRADE = A.D_TRADE) AND B.N_CHECK_STATE = 1 AND DS.C_DATA_IDF = 'S') ");
				} else {
					buf.append(sqlAssist.buildJoinSecSql("B",
							"B.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE"));
					buf.append(" WHERE A.C_MKT_CODE = ?");
					buf.append(" AND A.C_DT_TYPE = 'ZQSP_QZSP'");
					buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
					buf.append(" AND A.D_TRADE = ?");
					buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE AND A.C_SEC_CODE = DS.C_SEC_CODE");
					buf.append(" AND DS.D_TRADE = A.D_TRADE AND B.N_CHECK_STATE = 1 AND DS.C_DATA_IDF = 'S') ");
				}
				int i = 1;
				pst = conn.prepareStatement(buf.toString());
				pst.setString(i++, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
				pst.setString(i++, YssFun.formatDate(new java.util.Date(),"yyyyMMdd HH:mm:ss"));
				pst.setString(i++, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
				pst.setString(i++, YssFun.formatDate(new java.util.Date(),"yyyyMMdd HH:mm:ss"));
				// Four dates for the two STOCK and D_TRADE pairs in the amount and money
				// subqueries. After them: SG takes mkt, mkt, date, mkt (without the two leading
				// mkt for TA2FA02 and ZRTXHYXX), QZSP takes mkt, date.
				pst.setDate(i++, DbFun.sqlDate(date));
				pst.setDate(i++, DbFun.sqlDate(date));
				pst.setDate(i++, DbFun.sqlDate(date));
				pst.setDate(i++, DbFun.sqlDate(date));
				if ("ZQSP_SG".equals(dtType)) {
					if ("INFI_JY_TA2FA02".equals(cfgCode)
							|| "INFI_JY_ZRTXHYXX".equals(cfgCode)) {
					} else {
						pst.setString(i++, mkt);
						pst.setString(i++, mkt);
					}
					pst.setDate(i++, DbFun.sqlDate(date));
					pst.setString(i++, mkt);
				} else {
					pst.setString(i++, mkt);
					pst.setDate(i++, DbFun.sqlDate(date));
				}
				row = pst.executeUpdate();
				// Records the updated row count in the run log.
				runLog.appendFormartMes("更新配股数据", row);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return row;
	}

    /**
     * Rebuilds R_D_AI_STOCK_MID for cDtType in five steps: empty it; write one STOCK_DATE per
     * portfolio; write STOCK_DETAIL holdings with SS/WSS counts and an N_IS_MAX marker; write
     * STOCK_NOT_SUB proportional shares; write STOCK_SUB remainders. Together the split rows add
     * up to the trade amount.
     */
    private void initStockMid(String cDtType) throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        Statement pst1 = null;
        PreparedStatement pst2 = null;
        int count = 0;  
        try {
        	String tmpWhereSql = "";
        	if ("ZQSP_SG".equals(cDtType)) {
        		// Chooses how the entitlement joins the trade for each type. Any other type adds
        		// no condition, so the entitlement is matched on security alone.
        		tmpWhereSql = " AND E.D_EXR = getDay_Sec(R.C_SEC_CODE,R.D_TRADE,1,'W') ";
        	} else if ("ZQSP_PG".equals(cDtType)) {
        		tmpWhereSql = " AND E.D_REG >= GETDAY_SEC(R.C_SEC_CODE, R.D_TRADE, -30, 'D')  AND GETDAY_SEC(R.C_SEC_CODE, R.D_TRADE, 30, 'D') >= E.D_REG ";
        	} else if ("ZQSP_QZSP".equals(cDtType)) {
        		tmpWhereSql = " AND E.D_REG = R.D_TRADE ";
        	}
            buf = new StringBuffer();  
            // A plain Statement runs the delete and the last two inserts, which have no
            // parameters. The two PreparedStatements carry the bound ones.
            pst1 = conn.createStatement();
            //清空库存中间表
            buf.append("DELETE R_D_AI_STOCK_MID");
            pst1.executeUpdate(buf.toString()); 
            
            buf.setLength(0);
            //STOCK_DATE:股票的期初日期
            buf.append(" insert into R_D_AI_STOCK_MID (C_PORT_CODE, D_STOCK, C_FLAG) " )
            .append(" SELECT R.C_PORT_CODE,MIN(NVL(E.D_REG,R.D_TRADE))-1 D_STOCK,  'STOCK_DATE' FROM ")
            .append(" (SELECT R.C_SEC_CODE, R.C_PORT_CODE,R.D_TRADE,R.D_SETT,R.C_MKT_CODE FROM R_D_OS_TRADE R WHERE R.C_DT_TYPE = ? ) R LEFT JOIN ")
            .append(" (SELECT  E.D_REG , E.C_SEC_CODE,D_FINAL,E.D_EXR FROM T_D_MP_SEC_EQU E WHERE E.C_DS_CODE = ? AND E.N_CHECK_STATE = 1) E ")
            .append(" ON E.C_SEC_CODE = R.C_SEC_CODE ")
            .append(tmpWhereSql)
            .append(" GROUP BY  R.C_PORT_CODE");  
            
            pst = conn.prepareStatement(buf.toString());      
            // The same type filters both the trade rows and the entitlement code.
            pst.setString(1, cDtType);
            pst.setString(2, cDtType);
            count = pst.executeUpdate();
            
            //更新股票昨日仓位数据                                        
            buf.setLength(0);  
            buf.append(" INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE,C_DTA_CODE, N_AMOUNT, N_TD_MONEY, N_SETT_MONEY_DUE, N_SETT_MONEY_FACT, N_IS_MAX, C_FLAG,C_DT_TYPE,N_SS_COUNT,N_WSS_COUNT)");
            buf.append(" SELECT ? D_STOCK,A.C_PORT_CODE,  A.C_SEC_CODE,  A.C_DV_INVEST_CLS,  A.C_DV_ISSUE_MODE,A.C_DTA_CODE,  A.N_AMOUNT, R.N_TD_MONEY N_TD_MONEY,R.N_SETT_MONEY_T N_SETT_MONEY_DUE,R.N_SETT_MONEY_S N_SETT_MONEY_FACT,");
            // Within a portfolio and security, issue modes other than 'SS' rank first, then larger
            // holdings. Only the first gets N_IS_MAX 1 and later absorbs the rounding remainder.
            buf.append("  DECODE ((ROW_NUMBER() OVER(PARTITION BY A.C_PORT_CODE, A.C_SEC_CODE ORDER BY DECODE(A.C_DV_ISSUE_MODE,'SS',1,0) ,A.N_AMOUNT DESC) ),1,1,0) N_IS_MAX,'STOCK_DETAIL' C_FLAG,R.C_DT_TYPE,A.N_SS_COUNT,A.N_WSS_COUNT FROM ");
            buf.append("   (SELECT  C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, SUM(N_AMOUNT) N_AMOUNT");
            // ZQBD_SH and JGNEW_SZ count matching raw detail records on the day after D_STOCK.
            // Other configs use the constants 1 and 0, which fail both CASE tests, so issue modes
            // are not compared for them.
            if("INFI_QY_ZQBD_SH".equals(cfgCode)) {
            	if ("ZQSP_SG".equals(cDtType)) {
            		buf.append(" ,(SELECT COUNT(*) FROM R_D_OD_ZQBD C WHERE C.QYLB = 'S' AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.ZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) AND ((TRIM(C.QYLB) = 'S' AND C.BDLX ='00J')) ");
            		buf.append("  AND C.BDRQ = STOCK.D_STOCK + 1 )  as N_SS_COUNT, ");
                	buf.append("  (SELECT COUNT(*) FROM R_D_OD_ZQBD C WHERE C.ZQLB = 'XL' AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.ZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) AND  ");
                	buf.append("  ((trim(C.QYLB) is null or trim(C.QYLB) = '') AND C.BDLX = '00J' AND C.ZQLB = 'XL' And C.LTLX = 'F') AND C.BDRQ = STOCK.D_STOCK + 1 )  as N_WSS_COUNT ");
                    
				} else if ("ZQSP_PG".equals(cDtType)) {
					buf.append(" ,(SELECT COUNT(*) FROM R_D_OD_ZQBD C WHERE C.ZQLB = 'PT' AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.ZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
					buf.append(" AND (TRIM(C.QYLB) = 'P' AND C.BDLX = '00L' AND C.ZQLB = 'PT' AND C.LTLX IN ('1','2','3','4','5','6','7','8','9')) AND C.BDRQ = STOCK.D_STOCK + 1 )  as N_SS_COUNT, ");
					buf.append("  (SELECT COUNT(*) FROM R_D_OD_ZQBD C WHERE C.ZQLB = 'XL' AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.ZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
					buf.append(" AND ((trim(C.QYLB) is null or trim(C.QYLB) = '') AND C.BDLX = '00J' AND C.ZQLB = 'XL' AND C.LTLX = 'N') AND C.BDRQ = STOCK.D_STOCK + 1 )  as N_WSS_COUNT ");
				}
            } else if("INFI_QY_JGNEW_SZ".equals(cfgCode)) {
            	 if ("ZQSP_SG".equals(cDtType)) {
            		buf.append(" ,(SELECT COUNT(*) FROM R_D_OD_SJSJGNEW C WHERE (JGLTLX = '0' AND JGGFXZ = '00') AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.JGZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
            		buf.append(" AND ((C.JGYWLB = '20' OR C.JGYWLB = 'QPPX' OR C.JGYWLB = 'QPHG')  AND C.JGSJLX = '01' AND C.JGJSBZ = 'Y' AND C.JGJSSL <> 0 ) AND C.JGQSRQ = STOCK.D_STOCK + 1 )  as N_SS_COUNT, ");
            		buf.append("  (SELECT COUNT(*) FROM R_D_OD_SJSJGNEW C WHERE (JGLTLX = '0' AND JGGFXZ <> '00') AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.JGZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
            		buf.append(" AND ((C.JGYWLB = '20' OR C.JGYWLB = 'QPPX' OR C.JGYWLB = 'QPHG')  AND C.JGSJLX = '01' AND C.JGJSBZ = 'Y' AND C.JGJSSL <> 0 ) AND C.JGQSRQ = STOCK.D_STOCK + 1 )  as N_WSS_COUNT ");
 				} else if ("ZQSP_PG".equals(cDtType)) {
 					buf.append(" ,(SELECT COUNT(*) FROM R_D_OD_SJSJGNEW C WHERE (JGLTLX = '0' AND JGGFXZ = '00') AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.JGZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
 					buf.append(" AND ((C.JGYWLB = '22' OR C.JGYWLB = 'PGRG') AND C.JGSJLX='01' AND (C.JGJSBZ='Y' or C.JGJSBZ='N') AND (C.JGZJJE <> 0 OR C.JGSFJE <> 0) AND C.JGJSSL < 0) AND C.JGQSRQ = STOCK.D_STOCK + 1 )  as N_SS_COUNT, ");
 					buf.append(" (SELECT COUNT(*) FROM R_D_OD_SJSJGNEW C WHERE (JGLTLX = '0' AND JGGFXZ <> '00') AND C.C_PORT_CODE = STOCK.C_PORT_CODE  AND C.JGZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
 					buf.append(" AND ((C.JGYWLB = '22' OR C.JGYWLB = 'PGRG') AND C.JGSJLX='01' AND (C.JGJSBZ='Y' or C.JGJSBZ='N') AND (C.JGZJJE <> 0 OR C.JGSFJE <> 0) AND C.JGJSSL < 0) AND C.JGQSRQ = STOCK.D_STOCK + 1 )  as N_WSS_COUNT ");
 				}  else if ("ZQSP_ZG".equals(cDtType)) {
 					buf.append(" ,(SELECT COUNT(*) FROM R_D_OD_SJSJGNEW C WHERE (JGLTLX = '0' AND JGGFXZ = '00') AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.JGZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
 					buf.append(" AND ((C.JGYWLB = '40' OR C.JGYWLB = 'FJZR' OR C.JGYWLB ='FJZG') AND C.JGSJLX='01' AND C.JGJSBZ='Y'  AND C.JGJSSL <> 0) AND C.JGQSRQ = STOCK.D_STOCK + 1 )  as N_SS_COUNT, ");
 					buf.append(" (SELECT COUNT(*) FROM R_D_OD_SJSJGNEW C WHERE (JGLTLX = '0' AND JGGFXZ <> '00') AND C.C_PORT_CODE = STOCK.C_PORT_CODE AND C.JGZQDM = substr(STOCK.C_SEC_CODE,0,instr(STOCK.C_SEC_CODE,' ')-1) ");
 					buf.append(" AND ((C.JGYWLB = '40' OR C.JGYWLB = 'FJZR' OR C.JGYWLB ='FJZG') AND C.JGSJLX='01' AND C.JGJSBZ='Y'  AND C.JGJSSL <> 0) AND C.JGQSRQ = STOCK.D_STOCK + 1 )  as N_WSS_COUNT ");
 				}
            } else {
            	buf.append(" ,1  as N_SS_COUNT, ");
                buf.append(" 0 as N_WSS_COUNT ");
            }
            // Holdings on STOCK_DATE are multiplied by the item's fund direction. Rows whose
            // year-month ends in '00' are excluded.
            buf.append("  FROM (SELECT STOCK.C_PORT_CODE,  STOCK.C_SEC_CODE,  STOCK.C_DV_INVEST_CLS,  STOCK.C_DV_ISSUE_MODE,  STOCK.C_DTA_CODE, STOCK.N_AMOUNT*B.N_FUND_WAY N_AMOUNT,STOCK_DATE.D_STOCK");
            buf.append("    FROM T_D_AI_STOCK STOCK");
            buf.append("    JOIN T_S_DAI_ITEM B ON STOCK.C_DAI_CODE = B.C_DAI_CODE"); 
            buf.append("    JOIN (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG = 'STOCK_DATE') STOCK_DATE");
            buf.append("      ON STOCK.C_PORT_CODE = STOCK_DATE.C_PORT_CODE AND STOCK.D_STOCK = STOCK_DATE.D_STOCK");
            buf.append("   WHERE STOCK.C_DAI_CODE = 'ZQTZ_CB' AND STOCK.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append("   AND  SUBSTR(STOCK.C_YEAR_MONTH, -2, 2) <> '00' ");
            buf.append("  UNION ALL");
            // Adds valuation movements checked after STOCK_DATE and no later than one day after
            // it, signed by N_WAY and by the fund direction.
            buf.append("    SELECT VAL.C_PORT_CODE,  VAL.C_SEC_CODE,  VAL.C_DV_INVEST_CLS,  VAL.C_DV_ISSUE_MODE,  VAL.C_DTA_CODE, VAL.N_AMOUNT * VAL.N_WAY*B.N_FUND_WAY N_AMOUNT,STOCK_DATE.D_STOCK");
            buf.append("    FROM T_D_AI_ACT_VAL VAL");
            buf.append("    JOIN T_S_DAI_ITEM B ON VAL.C_DAI_CODE = B.C_DAI_CODE");
            buf.append("    JOIN (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG = 'STOCK_DATE') STOCK_DATE");
            buf.append("      ON VAL.C_PORT_CODE = STOCK_DATE.C_PORT_CODE");
            buf.append("   WHERE VAL.C_DAI_CODE = 'ZQTZ_CB' AND VAL.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND VAL.D_CHK_ACC > STOCK_DATE.D_STOCK AND VAL.D_CHK_ACC <= STOCK_DATE.D_STOCK + 1) STOCK");
            buf.append("  WHERE STOCK.C_SEC_CODE IN (SELECT C_SEC_CODE FROM R_D_OS_TRADE D WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D.D_TRADE = ?) "); //过滤掉后续未交易的。
            buf.append("   GROUP BY  STOCK.C_PORT_CODE,  STOCK.C_SEC_CODE,  STOCK.C_DV_INVEST_CLS,  STOCK.C_DV_ISSUE_MODE,STOCK.C_DTA_CODE,STOCK.D_STOCK) A JOIN ");
            buf.append("   R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = ?" );
            buf.append("  AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END) ");
            pst2 = conn.prepareStatement(buf.toString());
            // The first date is stored as D_STOCK and the second restricts securities to those
            // traded on date. cDtType picks the trade rows that are joined.
            pst2.setDate(1,DbFun.sqlDate(date));
            pst2.setDate(2,DbFun.sqlDate(date));
            pst2.setString(3, cDtType);
            count = pst2.executeUpdate(); 
            
            buf.setLength(0);
            buf.append("INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, N_AMOUNT, C_FLAG,N_IS_MAX,N_AMOUNT_SUM,N_TD_MONEY,N_SETT_MONEY_DUE,N_SETT_MONEY_FACT,C_DT_TYPE,N_SS_COUNT,N_WSS_COUNT)");
            //按照比例重新计算TD_MONEY,SETT_MONEY_DUE,SETT_MONEY_FACT
            buf.append("  SELECT A.D_STOCK, A.C_PORT_CODE, A.C_SEC_CODE, A.C_DV_INVEST_CLS, A.C_DV_ISSUE_MODE, A.C_DTA_CODE, trunc(R.N_TD_AMOUNT*A.N_AMOUNT/B.N_AMOUNT_SUM) N_AMOUNT , 'STOCK_NOT_SUB' C_FLAG,A.N_IS_MAX,A.N_AMOUNT_SUM,ROUND(A.N_TD_MONEY*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_TD_MONEY,ROUND(A.N_SETT_MONEY_DUE*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_SETT_MONEY_DUE,ROUND(A.N_SETT_MONEY_FACT*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_SETT_MONEY_FACT,A.C_DT_TYPE,A.N_SS_COUNT,A.N_WSS_COUNT" );
            buf.append(" FROM (SELECT * FROM R_D_AI_STOCK_MID");
            buf.append(" where C_FLAG = 'STOCK_DETAIL' AND N_IS_MAX = 0) A");
            buf.append(" JOIN  (SELECT C_PORT_CODE,C_SEC_CODE ,C_DT_TYPE,SUM(N_AMOUNT) N_AMOUNT_SUM ");
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END) AS C_DV_ISSUE_MODE ");
            buf.append("  FROM R_D_AI_STOCK_MID ");
            buf.append(" where C_FLAG = 'STOCK_DETAIL'");
            buf.append(" GROUP BY  C_PORT_CODE,C_SEC_CODE,C_DT_TYPE ");
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END) ");
            buf.append(" ) B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DT_TYPE= B.C_DT_TYPE ");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(B.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            buf.append(" LEFT JOIN R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = A.C_DT_TYPE");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            count = pst1.executeUpdate(buf.toString()); 
            
            buf.setLength(0);
            buf.append(" INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, N_AMOUNT, C_FLAG,N_IS_MAX,N_AMOUNT_SUM,N_TD_MONEY,N_SETT_MONEY_DUE,N_SETT_MONEY_FACT,C_DT_TYPE,N_SS_COUNT,N_WSS_COUNT)");
            // The max row gets what the non-max shares leave. Continuing the example, 1001 - 333 =
            // 668, so the split always adds up to the trade amount. A lone holding gets the full
            // amount through NVL.
            buf.append("  SELECT A.D_STOCK, A.C_PORT_CODE, A.C_SEC_CODE, A.C_DV_INVEST_CLS, A.C_DV_ISSUE_MODE, A.C_DTA_CODE, R.N_TD_AMOUNT - NVL(B.N_AMOUNT,0) N_AMOUNT, 'STOCK_SUB' C_FLAG,A.N_IS_MAX,A.N_AMOUNT_SUM,A.N_TD_MONEY - NVL(B.N_TD_MONEY,0) N_TD_MONEY,A.N_SETT_MONEY_DUE - NVL(B.N_SETT_MONEY_DUE,0) N_SETT_MONEY_DUE,A.N_SETT_MONEY_FACT - NVL(B.N_SETT_MONEY_FACT,0) N_SETT_MONEY_FACT,A.C_DT_TYPE,A.N_SS_COUNT,A.N_WSS_COUNT" );
            buf.append(" FROM (SELECT * FROM R_D_AI_STOCK_MID");  
            buf.append("  where C_FLAG = 'STOCK_DETAIL'");  
            buf.append("   AND N_IS_MAX = 1) A  ");
            buf.append(" LEFT JOIN  (SELECT C_PORT_CODE,C_SEC_CODE ,C_DT_TYPE,SUM(N_AMOUNT) N_AMOUNT,SUM(N_TD_MONEY) N_TD_MONEY,SUM(N_SETT_MONEY_DUE) N_SETT_MONEY_DUE,SUM(N_SETT_MONEY_FACT) N_SETT_MONEY_FACT "); 
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE ''  END ) AS C_DV_ISSUE_MODE");
            buf.append(" FROM R_D_AI_STOCK_MID ");
            buf.append("  where C_FLAG = 'STOCK_NOT_SUB'");  
            buf.append("  AND N_IS_MAX = 0 GROUP BY  C_PORT_CODE,C_SEC_CODE,C_DT_TYPE "); 
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END ) ");
            buf.append(" ) B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DT_TYPE= B.C_DT_TYPE ");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(B.C_DV_ISSUE_MODE,0,2) ELSE ' ' END  ) ");
            buf.append(" LEFT JOIN R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = A.C_DT_TYPE");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            count = pst1.executeUpdate(buf.toString()); 
        } catch (Exception ex) {  
            // Writes a failure entry to the run log under businessKey, then rethrows the original
            // exception.
            runLog.Failure(businessKey, "清算失败，插入库存临时中间表失败！");  
            throw ex;  
        } finally {  
            // All three statements are closed here, whichever step failed.
            DbFun.closeStatementFinal(pst, pst1,pst2);  
            if (buf != null)  
                StringUtil.clearStringBuffer(buf);  
        }  
	}
}
