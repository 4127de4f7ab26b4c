package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.data.ac.etfmaintrade.dao.EtfMainTradeDao;
import com.brabelor.data.ac.etfmaintrade.dao.EtfMainTradeSqlBuilder;
import com.brabelor.data.ac.etfmaintrade.pojo.EtfMainTrade;
import com.brabelor.data.ac.ivttradefee.pojo.IvtTradeFee;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Clearing step that splits bond trade rows across position codes and builds the interbank bond
 * repo fee rows.
 */
public class TradeIvtFee extends BaseClrProcess {

    /**
     * 处理场内债券用户资金的用户需要换成系统仓位---卖出。
     *
     * @param mainList main list
     * @param leftMap 占用数量的map
     * @throws Exception 执行异常
     */
    public void doCfZqjySell(List<EtfMainTrade> mainList, HashMap<String, HashMap<String, String>> leftMap) throws Exception {

        // 需要验证的仓位数据
        String[] sellOrders = {"IC_TD_ZC", "IC_TD_PT", "IC_TD_XY", "IC_TD_GS", "IC_TD_WT", "IC_TD_ZHYJ", "IC_FS_ZC", "IC_FS_PT",
                "IC_FS_XY", "IC_FS_GS", "IC_FS_WT", "IC_FS_ZHYJ", "IC_HM_ZC", "IC_HM_PT", "IC_HM_XY", "IC_HM_GS", "IC_HM_WT", "IC_HM_ZHYJ"};
        EtfMainTradeDao etfMainTradeDao = new EtfMainTradeDao(DbPoolFactory.getInstance().getPool(), new EtfMainTradeSqlBuilder());

        // 本次拆分出来的交易费用
        List<IvtTradeFee> FeeList = new ArrayList<>();
        String mcsxValue = new String();

        EtfMainTrade cfPojo;

        // Every amount, money, fee and income string is parsed with Double.parseDouble, so a null
        // or non-numeric value throws and stops the whole batch.
        for (EtfMainTrade pojo : mainList) {
            // One cfPojo is created per trade and refilled for each position that trade is split
            // into.
            cfPojo = new EtfMainTrade();
            double leftAmount = Double.parseDouble(pojo.getN_TD_AMOUNT());   //剩，待拆分数量
            double leftMoney = Double.parseDouble(pojo.getN_TD_MONEY());
            double tdMoney = 0d;
            double leftSettMoney = 0d;
            double tdSettMoney = 0d;
            double amount = 0d;
            double leftLX = Double.parseDouble(pojo.getN_INCOME());
            double tdLX = 0d;
            double leftSF = Double.parseDouble(pojo.getN_TD_PRICE());
            double tdSF = 0d;
            double tdFeeMoney = 0d;

            // Holds each fee code's amount not yet assigned to a split row. The final split row
            // takes whatever is left, so the split fees add up exactly to the original fee.
            HashMap<String, Double> leftFeeMoneyMap = new HashMap<>();

            for (IvtTradeFee fee : pojo.getTradeFee()) {
                leftFeeMoneyMap.put(fee.getC_FEE_CODE(), Double.parseDouble(fee.getN_FEE_MONEY()));
            }

            if (leftMap.containsKey(pojo.getC_SEC_CODE() + "-" + pojo.getC_PORT_CODE())) {
                for (String value : leftMap.get(pojo.getC_SEC_CODE() + "-" + pojo.getC_PORT_CODE()).values()) {
                    amount += Double.parseDouble(value);
                }

                // Nothing is split unless the occupied positions can cover the whole trade amount
                // (leftAmount <= amount).
                if (!(leftAmount > amount)) {
                    // The DAO is recreated for each trade that gets split.
                    etfMainTradeDao = new EtfMainTradeDao(DbPoolFactory.getInstance().getPool(), new EtfMainTradeSqlBuilder());
                    for (String mcsx : sellOrders) {
                        mcsxValue = leftMap.get(pojo.getC_SEC_CODE() + "-" + pojo.getC_PORT_CODE()).get(mcsx);
                        // Position codes with no entry for this security and portfolio are
                        // skipped.
                        if (mcsxValue != null) {
                            // If the quantity left is larger than this position's quantity, the
                            // position gets a proportional share and the loop goes on. Otherwise
                            // this position takes the whole remainder, and that branch ends the
                            // loop.
                            if (leftAmount > Double.parseDouble(mcsxValue)) {
                                leftAmount -= Double.parseDouble(mcsxValue);
                                // Each proportional share is this position's quantity divided by
                                // the original amount, times the original value, rounded to 2
                                // places. Example: 300 of 1000 units on a trade of 100000 gives
                                // 30000.00. The last row takes the remainder instead, so rounding
                                // differences end up there.
                                tdMoney = YssD.round(YssD.mul(YssD.div(Double.parseDouble(mcsxValue), Double.parseDouble(pojo.getN_TD_AMOUNT())), Double.parseDouble(pojo.getN_TD_MONEY())), 2);
                                leftMoney -= tdMoney;
                                // Settlement adjustments are reset for each split row, so one
                                // row's fees never carry into the next.
                                leftSettMoney = 0d;
                                tdLX = YssD.round(YssD.mul(YssD.div(Double.parseDouble(mcsxValue), Double.parseDouble(pojo.getN_TD_AMOUNT())), Double.parseDouble(pojo.getN_INCOME())), 2);
                                leftLX -= tdLX;
                                tdSF = YssD.round(YssD.mul(YssD.div(Double.parseDouble(mcsxValue), Double.parseDouble(pojo.getN_TD_AMOUNT())), Double.parseDouble(pojo.getN_TD_PRICE())), 2);
                                leftSF -= tdSF;

                                cfPojo.setC_SEC_CODE(pojo.getC_SEC_CODE());
                                cfPojo.setN_TD_AMOUNT(mcsxValue);
                                // The position code is cut into an investment class and a code.
                                // For "IC_TD_ZC" this gives "IC_TD" and "ZC". For "IC_TD_ZHYJ" it
                                // gives "IC_TD" and "ZH".
                                cfPojo.setC_DV_INVEST_CLS(mcsx.substring(0, 5));
                                cfPojo.setC_DTA_CODE(mcsx.substring(6, 8));
                                cfPojo.setN_TD_MONEY(tdMoney + "");
                                cfPojo.setC_TD_TYPE(pojo.getC_TD_TYPE());
                                cfPojo.setC_DV_TYPE_SUB(pojo.getC_DV_TYPE_SUB());
                                cfPojo.setC_PORT_CODE(pojo.getC_PORT_CODE());
                                cfPojo.setC_SEC_VAR_CODE(pojo.getC_SEC_VAR_CODE());
                                cfPojo.setC_DC_CODE(pojo.getC_DC_CODE());
                                cfPojo.setC_DV_PLAT(pojo.getC_DV_PLAT());
                                cfPojo.setC_MKT_CODE(pojo.getC_MKT_CODE());
                                cfPojo.setC_DV_ISSUE_MODE(pojo.getC_DV_ISSUE_MODE());
                                cfPojo.setD_TRADE(pojo.getD_TRADE());
                                cfPojo.setC_TD_CHAN_CODE(pojo.getC_TD_CHAN_CODE());
                                cfPojo.setC_SH_ACC_CODE(pojo.getC_SH_ACC_CODE());
                                cfPojo.setN_TD_PRICE(tdSF + "");
                                cfPojo.setN_INCOME(tdLX + "");
                                cfPojo.setD_SETT_FIRST(pojo.getD_SETT_FIRST());
                                cfPojo.setN_SETT_MONEY_FIRST(pojo.getN_SETT_MONEY_FIRST());
                                cfPojo.setD_SETT_DUE(pojo.getD_SETT_DUE());
                                cfPojo.setD_SETT_FACT(pojo.getD_SETT_FACT());
                                cfPojo.setC_DV_STATE(pojo.getC_DV_STATE());
                                cfPojo.setC_DATA_IDF(pojo.getC_DATA_IDF());
                                cfPojo.setC_CFG_CODE(pojo.getC_CFG_CODE());
                                cfPojo.setD_DATE(pojo.getD_DATE());
                                cfPojo.setModifier(pojo.getModifier());
                                cfPojo.setModifyDate(pojo.getModifyDate());
                                cfPojo.setOperator(pojo.getOperator());
                                cfPojo.setAuditDate(pojo.getAuditDate());
                                cfPojo.setD_TD_BACK(pojo.getD_TD_BACK());
                                cfPojo.setN_INTEREST(pojo.getN_INTEREST());
                                cfPojo.setN_SETT_MONEY_FACT(pojo.getN_SETT_MONEY_FACT());
                                cfPojo.setN_RATE(pojo.getN_RATE());
                                cfPojo.setN_TD_MONEY_PORT(pojo.getN_TD_MONEY_PORT());
                                cfPojo.setD_INS_BEGIN(pojo.getD_INS_BEGIN());
                                cfPojo.setAuditState(pojo.getAuditState());
                                cfPojo.setC_SEC_CODE_TAG(" ");
                                cfPojo.setC_DT_CODE(pojo.getC_DT_CODE());
                                cfPojo.setC_DV_VAR_DUR(" ");
                                cfPojo.setC_CA_CODE_SETT_DUE(pojo.getC_CA_CODE_SETT_DUE());
                                FeeList = new ArrayList<>();
                                for (IvtTradeFee fee : pojo.getTradeFee()) {
                                    IvtTradeFee r_Ree = new IvtTradeFee();
                                    tdFeeMoney = 0d;
                                    // Zero fees are neither split nor copied.
                                    if (Double.parseDouble(fee.getN_FEE_MONEY()) == 0) {
                                        continue;
                                    }
                                    // The fee share uses the same ratio as the trade money. It is
                                    // then taken off the fee's remaining amount, which the last
                                    // row will use.
                                    tdFeeMoney = YssD.round(YssD.mul(YssD.div(Double.parseDouble(mcsxValue), Double.parseDouble(pojo.getN_TD_AMOUNT())), Double.parseDouble(fee.getN_FEE_MONEY())), 2);
                                    leftFeeMoneyMap.put(fee.getC_FEE_CODE(), YssD.sub(leftFeeMoneyMap.get(fee.getC_FEE_CODE()), tdFeeMoney));

                                    r_Ree.setC_IDEN_RELA(pojo.getId());
                                    r_Ree.setC_FEE_CODE(fee.getC_FEE_CODE());
                                    r_Ree.setN_FEE_MONEY(tdFeeMoney + "");
                                    FeeList.add(r_Ree);

                                    // Of the split fees, YJL_JYJ, ZQL_JSOF and ZQL_ZGF reduce the
                                    // settlement amount and YFL_YJ increases it. Other fee codes
                                    // do not affect it.
                                    if (fee.getC_FEE_CODE().equals("YJL_JYJ")) {
                                        leftSettMoney -= tdFeeMoney;
                                    }
                                    if (fee.getC_FEE_CODE().equals("YFL_YJ")) {
                                        leftSettMoney += tdFeeMoney;
                                    }
                                    if (fee.getC_FEE_CODE().equals("ZQL_JSOF")) {
                                        leftSettMoney -= tdFeeMoney;
                                    }
                                    if (fee.getC_FEE_CODE().equals("ZQL_ZGF")) {
                                        leftSettMoney -= tdFeeMoney;
                                    }
                                    cfPojo.setTradeFee(FeeList);
                                }
                                // Settlement due = split money + split income + fee adjustment.
                                // Example: 30000 + 150 - 12 = 30138.
                                cfPojo.setN_SETT_MONEY_DUE((tdMoney + tdLX + leftSettMoney) + "");
                                etfMainTradeDao.insert(cfPojo);
                            } else {
                                // This is the last row. It takes the remaining amount, money,
                                // income and fees, so the split rows add up to the original trade.
                                leftSettMoney = 0d;
                                cfPojo.setC_SEC_CODE(pojo.getC_SEC_CODE());
                                cfPojo.setN_TD_AMOUNT(leftAmount + "");
                                cfPojo.setC_DV_INVEST_CLS(mcsx.substring(0, 5));
                                cfPojo.setC_DTA_CODE(mcsx.substring(6, 8));
                                cfPojo.setN_TD_MONEY(leftMoney + "");
                                cfPojo.setC_TD_TYPE(pojo.getC_TD_TYPE());
                                cfPojo.setC_DV_TYPE_SUB(pojo.getC_DV_TYPE_SUB());
                                cfPojo.setC_PORT_CODE(pojo.getC_PORT_CODE());
                                cfPojo.setC_SEC_VAR_CODE(pojo.getC_SEC_VAR_CODE());
                                cfPojo.setC_DC_CODE(pojo.getC_DC_CODE());
                                cfPojo.setC_DV_PLAT(pojo.getC_DV_PLAT());
                                cfPojo.setC_MKT_CODE(pojo.getC_MKT_CODE());
                                cfPojo.setC_DV_ISSUE_MODE(pojo.getC_DV_ISSUE_MODE());
                                cfPojo.setD_TRADE(pojo.getD_TRADE());
                                cfPojo.setC_TD_CHAN_CODE(pojo.getC_TD_CHAN_CODE());
                                cfPojo.setC_SH_ACC_CODE(pojo.getC_SH_ACC_CODE());
                                cfPojo.setN_TD_PRICE(YssD.round(leftSF, 2) + "");
                                cfPojo.setN_INCOME(YssD.round(leftLX, 2) + "");
                                cfPojo.setD_SETT_FIRST(pojo.getD_SETT_FIRST());
                                cfPojo.setN_SETT_MONEY_FIRST(pojo.getN_SETT_MONEY_FIRST());
                                cfPojo.setD_SETT_DUE(pojo.getD_SETT_DUE());
                                cfPojo.setD_SETT_FACT(pojo.getD_SETT_FACT());
                                cfPojo.setC_DV_STATE(pojo.getC_DV_STATE());
                                cfPojo.setC_DATA_IDF(pojo.getC_DATA_IDF());
                                cfPojo.setC_CFG_CODE(pojo.getC_CFG_CODE());
                                cfPojo.setD_DATE(pojo.getD_DATE());
                                cfPojo.setModifier(pojo.getModifier());
                                cfPojo.setModifyDate(pojo.getModifyDate());
                                cfPojo.setOperator(pojo.getOperator());
                                cfPojo.setAuditDate(pojo.getAuditDate());
                                cfPojo.setD_TD_BACK(pojo.getD_TD_BACK());
                                cfPojo.setN_INTEREST(pojo.getN_INTEREST());
                                cfPojo.setN_SETT_MONEY_FACT(pojo.getN_SETT_MONEY_FACT());
                                cfPojo.setN_RATE(pojo.getN_RATE());
                                cfPojo.setN_TD_MONEY_PORT(pojo.getN_TD_MONEY_PORT());
                                cfPojo.setD_INS_BEGIN(pojo.getD_INS_BEGIN());
                                cfPojo.setAuditState(pojo.getAuditState());
                                cfPojo.setC_SEC_CODE_TAG(" ");
                                cfPojo.setC_DT_CODE(pojo.getC_DT_CODE());
                                cfPojo.setC_DV_VAR_DUR(" ");
                                cfPojo.setC_CA_CODE_SETT_DUE(pojo.getC_CA_CODE_SETT_DUE());
                                FeeList = new ArrayList<>();
                                for (IvtTradeFee fee : pojo.getTradeFee()) {
                                    IvtTradeFee r_Ree = new IvtTradeFee();
                                    if (Double.parseDouble(fee.getN_FEE_MONEY()) == 0) {
                                        continue;
                                    }
                                    r_Ree.setC_IDEN_RELA(pojo.getId());
                                    r_Ree.setC_FEE_CODE(fee.getC_FEE_CODE());
                                    // The remaining fee amount, not a new ratio, so the split fees
                                    // sum exactly to the original fee.
                                    r_Ree.setN_FEE_MONEY(leftFeeMoneyMap.get(fee.getC_FEE_CODE()) + "");
                                    FeeList.add(r_Ree);

                                    if (fee.getC_FEE_CODE().equals("YJL_JYJ")) {
                                        leftSettMoney -= leftFeeMoneyMap.get(fee.getC_FEE_CODE());
                                    }
                                    if (fee.getC_FEE_CODE().equals("YFL_YJ")) {
                                        leftSettMoney += leftFeeMoneyMap.get(fee.getC_FEE_CODE());
                                    }
                                    if (fee.getC_FEE_CODE().equals("ZQL_JSOF")) {
                                        leftSettMoney -= leftFeeMoneyMap.get(fee.getC_FEE_CODE());
                                    }
                                    if (fee.getC_FEE_CODE().equals("ZQL_ZGF")) {
                                        leftSettMoney -= leftFeeMoneyMap.get(fee.getC_FEE_CODE());
                                    }
                                    cfPojo.setTradeFee(FeeList);
                                }
                                // Uses the remaining values, with the same fee-sign rules as the
                                // proportional rows.
                                cfPojo.setN_SETT_MONEY_DUE((leftMoney + leftLX + leftSettMoney) + "");
                                etfMainTradeDao.insert(cfPojo);
                                // The original trade row is deleted only after its last split row
                                // has been inserted. The deletion runs on the process connection
                                // conn.
                                etfMainTradeDao.deleteByIdforChange(pojo.getId(), conn);
                                // The trade has been fully assigned, so no later position code is
                                // used.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 对 "分组-银行间债券回购业务费用" 费用处理进行实现
     *
     * @throws Exception 执行异常
     */
    public void doFzYhjzqhgFeeProcess() throws Exception {
        final StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(" INSERT INTO "); //$NON-NLS-1$
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
            buf.append(" (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)"); //$NON-NLS-1$
            buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,"); //$NON-NLS-1$
            // Source fee codes are renamed to repo fee codes. Any code not listed becomes a single
            // space instead of being dropped.
            buf.append(" case when C_FEE_CODE = 'ZQL_ZGF' then 'ZQL_YHSXF' when C_FEE_CODE = 'ZQL_YHS' then 'ZQL_JSFWF_HG'" +
                    " when C_FEE_CODE = 'ZQL_JSOF' then 'ZQL_JYSXF_HG' "); //$NON-NLS-1$
            buf.append(" when C_FEE_CODE = 'ZQL_GHF' then 'ZQL_JSFWF' when C_FEE_CODE = 'YFL_FXJ' then 'ZQL_JYSXF' else ' ' end as C_FEE_CODE, N_FEE_MONEY,ID_D_AC_TD_IVT "); //$NON-NLS-1$
            buf.append(" FROM (SELECT "); //$NON-NLS-1$
            // Each fee is rounded to 2 places before summing, and a null fee counts as 0.
            buf.append(" SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY,"); //$NON-NLS-1$
            buf.append(" ID_D_AC_TD_IVT, "); //$NON-NLS-1$
            buf.append(" C_FEE_CODE "); //$NON-NLS-1$
            buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name()); //$NON-NLS-1$
            // Only fees whose trade appears in the summary table are used, and only for the
            // business types in inBusinessKey and security variety codes starting with ZQ or HG.
            buf.append(" FEES WHERE EXISTS (SELECT '1' "); //$NON-NLS-1$
            buf.append(" FROM "); //$NON-NLS-1$
            buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name()).append(" B "); //$NON-NLS-1$
            // inBusinessKey is pasted into the SQL text, so it must already be a valid
            // comma-separated IN list.
            buf.append(" WHERE B.C_DT_TYPE IN (").append(inBusinessKey).append(") "); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
            buf.append(" AND (B.C_SEC_VAR_CODE LIKE 'ZQ%' "); //$NON-NLS-1$
            buf.append(" OR B.C_SEC_VAR_CODE LIKE 'HG%') "); //$NON-NLS-1$
            buf.append(" AND FEES.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT) "); //$NON-NLS-1$
            // One output row for each trade and fee code. Totals that round to zero are left out
            // by the HAVING clause.
            buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE "); //$NON-NLS-1$
            buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 "); //$NON-NLS-1$
            buf.append(" )"); //$NON-NLS-1$
            pst = conn.prepareStatement(buf.toString());
            // The number of inserted rows is what the success log records.
            int rowCount = pst.executeUpdate();

            //记录业务环节成功信息日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
                    + "分组-银行间债券回购业务费用");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成分组-银行间债券回购业务费用");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
                    + "分组-银行间债券回购业务费用");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("生成分组-银行间债券回购业务费用时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
}
