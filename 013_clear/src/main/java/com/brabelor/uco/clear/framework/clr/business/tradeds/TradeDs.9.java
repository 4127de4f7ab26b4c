package com.brabelor.uco.clear.framework.clr.business.tradeds;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.support.comm.data.ac.secsp.dao.SecSpSqlBuilder;
import com.brabelor.uco.support.comm.data.ac.secsp.pojo.SecSp;

import dataservice.service.ISecSpDataService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeDs extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/** 基金分拆、基金合并：按市场和交易日生成分拆合并数据并插入 **/
	private void doJjcfAndJjhbMain(String dspCode) throws Exception {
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
            // Code "1" collapses rows per portfolio, security, account and date into one summed
            // amount, taking MAX for fields outside the grouping; any other code inserts one row
            // per source trade and limits portfolios to R_D_CLR_PARAM.
            if("1".equals(dspCode)){
                // 按组合、证券等维度汇总数量
                buf.append(" SELECT A.C_PORT_CODE,A.C_DC_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE,A.C_SH_ACC_CODE, ");
                // Amounts are taken as absolute values because the split rows arrive negative, so
                // the inserted amount is always positive.
                buf.append(" A.C_SEC_MKT_CODE,A.C_SEC_CODE,A.C_MKT_CODE,A.C_TD_TYPE,A.C_TD_CHAN_CODE,sum(ABS(A.N_TD_AMOUNT)) AS N_TD_AMOUNT, ");
                buf.append(" A.C_SEC_VAR_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,MAX(A.C_AUX_SIGN),A.D_SETT, ");
                buf.append(" A.C_DC_CODE_SETT,max(A.C_BUSI_TYPE) as C_TD_NO,A.C_DV_PLAT,max(A.C_BUSI_TYPE) as C_BUSI_TYPE, ");
                buf.append(" A.C_SEC_CODE AS C_SEC_CODE_I,A.C_MKT_CODE AS C_MKT_CODE_I,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
                buf.append(" A.C_DC_CODE AS C_DC_CODE_I,A.C_DTA_CODE AS C_DTA_CODE_I,/*A.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I,*/ ");
                // An open-ended LOF split whose security code does not start with 16 is written
                // with issue mode SS; all other rows keep their own issue mode. Both branches
                // carry this rule and must be changed together.
                buf.append(" case when A.c_sec_var_code ='JJ_KFS_LOF' and  A.C_DT_TYPE='ZQSP_JJFC' and  A.C_SEC_CODE not like '16%' then 'SS' else A.C_DV_ISSUE_MODE end AS C_DV_ISSUE_MODE_I, ");
                buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I ");
                buf.append(" FROM ( ");
                buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
                buf.append(" ) A  ");
                // The settlement investment class overrides the trade's own class when present;
                // the same NVL expression appears in the GROUP BY, so the two must stay identical.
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
			// Binding order follows the text order of placeholders: builder parameters, then
			// market, then trade date. Both branches must keep exactly these two trailing
			// placeholders.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, mkt);
			pst.setDate(index++, DbFun.sqlDate(date));
			// The INSERT ... SELECT runs in one statement; its row count is what the success log
			// records.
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
			// The error is logged before it is rethrown, so callers receive a LogedException
			// wrapping the cause.
			throw new LogedException("基金分拆和基金合并业务执行失败!", ex);
		} finally {
			// The statement is closed and the buffer cleared whether the insert succeeds or fails.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

    /** 港股通其他数量证券送配业务 **/
    public String doGgtFchbProcess() throws Exception {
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
            // Net amount is the distribution amount minus that day's checked buys plus that day's
            // checked sells, e.g. 1000 - 200 + 50 = 850; with no matching trades both NVLs give 0
            // and the amount stays 1000.
            buf.append(" A.C_TD_CHAN_CODE,A.N_TD_AMOUNT-NVL(BUY.N_TD_AMOUNT, 0)+NVL(SELL.N_TD_AMOUNT,0) AS N_TD_AMOUNT,A.C_SEC_VAR_CODE,A.C_DTA_CODE, ");
            buf.append(" A.C_DV_ISSUE_MODE,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_AUX_SIGN,A.D_SETT,A.C_DC_CODE_SETT, ");
            buf.append(" A.C_BUSI_TYPE as C_TD_NO,A.C_DV_PLAT,A.C_BUSI_TYPE,A.C_SEC_CODE AS C_SEC_CODE_I, ");
            buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,A.C_DC_CODE AS C_DC_CODE_I, ");
            buf.append(" A.C_DTA_CODE AS C_DTA_CODE_I,A.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I ");
            buf.append(" FROM ( ");
            // An empty filter passes every trade type through; the outer WHERE then keeps only
            // ZQSP_FCHB_GGT.
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(""));
            buf.append(" ) A ");
            // 扣减对应日期的买入数量、加回卖出数量
            buf.append(" LEFT JOIN (SELECT C_SEC_CODE, D_TRADE, C_PORT_CODE, SUM(N_TD_AMOUNT) AS N_TD_AMOUNT FROM T_D_AC_TRADE_IVT WHERE N_CHECK_STATE = 1 AND C_DT_CODE ='GPJY_BUY' GROUP BY C_SEC_CODE, D_TRADE, C_PORT_CODE) BUY ");
            // C_BUSI_TYPE holds a date string here; a single blank maps to 9998-12-31 so TO_DATE
            // is not fed a blank and such rows match no buy or sell day, leaving NVL to supply
            // zero.
            buf.append(" ON A.C_SEC_CODE = BUY.C_SEC_CODE AND A.C_PORT_CODE = BUY.C_PORT_CODE AND DECODE(A.C_BUSI_TYPE, ' ', DATE'9998-12-31',TO_DATE(A.C_BUSI_TYPE)) = BUY.D_TRADE ");
            buf.append(" LEFT JOIN (SELECT C_SEC_CODE, D_TRADE, C_PORT_CODE, SUM(N_TD_AMOUNT) AS N_TD_AMOUNT FROM T_D_AC_TRADE_IVT WHERE N_CHECK_STATE = 1 AND C_DT_CODE ='GPJY_SELL' GROUP BY C_SEC_CODE, D_TRADE, C_PORT_CODE) SELL ");
            buf.append(" ON A.C_SEC_CODE = SELL.C_SEC_CODE AND A.C_PORT_CODE = SELL.C_PORT_CODE AND DECODE(A.C_BUSI_TYPE, ' ', DATE'9998-12-31',TO_DATE(A.C_BUSI_TYPE)) = SELL.D_TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_DT_TYPE ='ZQSP_FCHB_GGT' ");
            // No market filter applies here: every portfolio in R_D_CLR_PARAM is taken for the
            // trade date.
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? "); // 港股通所有组合
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // Parameters the field builder adds to the select list are bound first, so the trade
            // date must come after them; changing the order of placeholders in the SQL shifts
            // every index.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            // This local SecSpSqlBuilder shadows the sqlbuilder field from here on; the field was
            // already used above to bind its own parameters.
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
                if(portSec.containsKey(portStr)){
                    // Once a portfolio key exists, codes are appended without a duplicate check,
                    // so the list may repeat a security; only the first code of a portfolio goes
                    // through the contains test.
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
            // With no rows, a success log with count 0 is written and nothing is inserted;
            // pojoList is never null here, so only the empty test matters.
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
                        // Each portfolio's holdings come back as a JSON string keyed by security
                        // code; it is parsed again for every row of that portfolio.
                        HashMap<String, Double> secStockMap = (HashMap<String, Double>) JsonUtil.toBean(hashmap.get(portCodeStr), HashMap.class);
                        if(secStockMap.containsKey(secString)){
                            // 数量 = 送配产生数量 - 昨日份额
                            double amount = secStockMap.get(secString).doubleValue(); // 份额
                            double sl = YssFun.toDouble(secSp.getN_TD_AMOUNT()); // 送配产生数量
                            // Stored value is (yesterday's holding - distributed amount) * -1,
                            // i.e. distributed minus holding: a holding of 300 and a distributed
                            // amount of 850 gives 550. Rows whose portfolio or security has no
                            // holding keep the netted amount from the query.
                            secSp.setN_TD_AMOUNT(String.valueOf( (amount - sl) * (-1)));
                        }
                    }
                }
            }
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
}
