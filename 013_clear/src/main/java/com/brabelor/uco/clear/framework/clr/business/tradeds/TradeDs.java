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

public class TradeDs extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_trade = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	@Override
	public void init() throws Exception {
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
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            // For these config codes the bonus share, shareholder code change and split rows are
            // cleared first by their own date rules, before the general deletes below run.
            if(this.cfgCode.equals("INFI_QY_GF_SZ") || this.cfgCode.equals("INFI_QY_JG_SZ") || this.cfgCode.equals("INFI_QY_JGNEW_SZ")
                    || this.cfgCode.equals("INFI_QY_BJSJG")|| this.cfgCode.equals("INFI_QY_ZQBD_SH")
                    || "INFI_QY_JGNEW_FZMC".equals(this.cfgCode)|| "INFI_QY_ZQBD_FZMC".equals(this.cfgCode) ){

                this.deleteSjsGf(); //删除送股、股东代码变更类型数据
                this.deleteCfData(); //删除拆分类型数据
            }
            // This test uses endsWith for the GGT code while the SGT code needs an exact match, so
            // any config code ending in INFI_JY_ZQBD_GGT also takes this path.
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
            // 送股类按市场（或全国）下一工作日删除，其余按当日删除
            buf.append(" AND D_TRADE = (case when c_dt_code in ('ZQSP_SG','ZQSP_GFTZ_GGT') AND TRIM(?) IS NOT NULL THEN ");
            buf.append(" GETDAY_MKT(?, ?, 1, 'W') when c_dt_code in ('ZQSP_SG','ZQSP_GFTZ_GGT') AND TRIM(?) IS NULL THEN ");
            buf.append(" getday_hday('CN',?,1,'W') ELSE ? END) ");
            buf.append(" AND C_TD_TYPE = 'ZQSP' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            // For these two config codes ZQSP_SG is also left out here, because deleteSjsGf has
            // already removed it by the market next working day; for the other codes ZQSP_SG still
            // goes through the CASE above.
            if(this.cfgCode.equals("INFI_QY_GF_SZ")|| this.cfgCode.equals("INFI_QY_BJSJG")){
                buf.append( " AND C_DT_CODE not in ('ZQSP_PG','ZQSP_SG')");
            }else {
                buf.append( " AND C_DT_CODE not in ('ZQSP_PG')");
            }
            pst = conn.prepareStatement(buf.toString());
            // Parameter order must match the placeholders: cfgCode, then mkt (blank test), mkt and
            // date for GETDAY_MKT, mkt (null test), date for getday_hday, and date for the ELSE
            // branch. Changing the CASE text means renumbering these seven bindings.
            pst.setString(1, this.cfgCode);
            pst.setString(2, mkt);
            pst.setString(3, mkt);
            pst.setDate(4, DbFun.sqlDate(this.date));
            pst.setString(5, mkt);
            pst.setDate(6, DbFun.sqlDate(this.date));
            pst.setDate(7, DbFun.sqlDate(this.date));
            pst.executeUpdate();
            DbFun.closeStatementFinal(pst);
            buf.setLength(0);
            buf.append("DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            // Allotment rows (ZQSP_PG) are kept out of the first delete and removed here by a
            // different date column: D_DATE for INFI_QY_ZQBD_SH, D_SETT_DUE for every other code.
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

            // Split rows (ZQSP_CF) are deleted again by settlement date. Only this statement's row
            // count goes into the success log, so the logged count covers the split rows alone,
            // not everything the method deleted.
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
     * 删除证券送配业务历史数据，融资融券交易流水只按交易日删除
     * @return
     * @throws Exception
     */
    public String DeleteHs () throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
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
            
            // Margin trading flow rows are deleted by D_TRADE = this.date alone, so this statement
            // has two placeholders instead of seven; the binding branch below must follow the same
            // condition.
            if("INFI_JY_RZRQJYLS_HS".equals(this.cfgCode)) {
            	buf.append(" AND D_TRADE = ?");
            }else {
            	buf.append(" AND D_TRADE = (case when c_dt_code in ('ZQSP_SGRQ','ZQSP_GFTZ_GGT') AND TRIM(?) IS NOT NULL THEN ");
                buf.append(" GETDAY_MKT(?, ?, 1, 'W') when c_dt_code in ('ZQSP_SGRQ','ZQSP_GFTZ_GGT') AND TRIM(?) IS NULL THEN ");
                buf.append(" getday_hday('CN',?,1,'W') ELSE ? END) ");
            }
            
            buf.append(" AND C_TD_TYPE = 'ZQSP' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            // For these two codes ZQSP_SGRQ is left out here as well as ZQSP_PG. The ZQSP_SGRQ
            // rows are not removed by deleteSjsGf, which only covers ZQSP_SG and ZQSP_GFDJ.
            if(this.cfgCode.equals("INFI_QY_GF_SZ")|| this.cfgCode.equals("INFI_QY_BJSJG")){
                buf.append( " AND C_DT_CODE not in ('ZQSP_PG','ZQSP_SGRQ')");
            }else {
                buf.append( " AND C_DT_CODE not in ('ZQSP_PG')");
            }
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, this.cfgCode);
            // The binding branch has to use the same test as the SQL branch above, or the
            // placeholder count will not match.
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
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append("DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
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
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(" DELETE FROM ");
            buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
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
    
    /**
     * Deletes every ZQSP row of this config code on trade date this.date, whatever its C_DT_CODE,
     * with no market filter.
     */
    private String deleteSgta() throws Exception {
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
}
