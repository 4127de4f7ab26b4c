/*
 * Receives an order pushed as XML, unmarshals it into a BsOrd and stores it as an OaAndThird row
 * tagged THIRD_BSUI, but only after confirming that the payer account is known for the order's
 * fund. Control runs from receiveOrder to checkPayAccInfo for the payer lookup. It then goes to
 * OaAndThirdService for the delete by serial number, the port-name lookup and the insert. Last
 * comes a FundAcc check that records the receiving account when it is new. Each step creates its
 * own OaAndThirdService, so calls share no state. Exceptions inside are logged and turned into the
 * string "1" or "0" rather than rethrown.
 */
package com.brabelor.uco.transfer.unifypay.mgr.bs.service;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.transfer.unifypay.mgr.bs.pojo.BsOrd;
import com.brabelor.uco.transfer.unifypay.mgr.oaandthird.pojo.OaAndThird;
import com.brabelor.uco.transfer.unifypay.mgr.oaandthird.service.impl.OaAndThirdService;
import com.brabelor.uco.transfer.unifypay.para.fundacc.pojo.FundAcc;
import com.brabelor.uco.transfer.unifypay.support.service.IBsMgrService;

import java.text.SimpleDateFormat;

public class BsMgrService implements IBsMgrService {
    private static final Logger logger = LogManager.getLogger(BsMgrService.class);

    /**
     * 接收BS推送数据
     *
     * @param xml 推送来的xml数据
     * @return 成功则为"0",否则为"1"
     */
    public String receiveOrder(String xml) throws Exception {
        // Starts as failure and becomes "0" only once insertBSData succeeds, so any exception
        // before that point leaves "1" for the final return.
        String result = "1";

        try {
            JAXBProcessor jproc = new JAXBProcessor();
            BsOrd bsOrder = new BsOrd();
            // unMarshal is handed a fresh BsOrd as the target type, and its return replaces that
            // instance, so the checks below test the unmarshalled result.
            bsOrder = (BsOrd) jproc.unMarshal(bsOrder, xml);

            // 检查是否有这个付款人账户
            if (bsOrder != null && checkPayAccInfo(bsOrder)) {
                OaAndThirdService oaAndThirdService = new OaAndThirdService();
                // 保存前先删除数据库中已有的相同流水号的数据
                oaAndThirdService.deleteBySerialNo(bsOrder.getSERIAL_NO());
                // Looked up before the insert so that the stored row carries the fund's port name
                // in C_PORT_NAME_I.
                String portName = oaAndThirdService.getPortName(bsOrder.getFUND_ID());
                if (bsOrder != null) {
                    OaAndThird oaAndThird = new OaAndThird();
                    oaAndThird.setC_FILE_TYPE(bsOrder.getFILE_TYPE());
                    oaAndThird.setC_PORT_CODE_I(bsOrder.getFUND_ID());
                    oaAndThird.setC_REPORT_TYPE(bsOrder.getREPORT_TYPE());
                    oaAndThird.setC_BEGIN_DATE(bsOrder.getBEGIN_DATE());
                    oaAndThird.setC_END_DATE(bsOrder.getEND_DATE());
                    oaAndThird.setC_SERIAL_NO(bsOrder.getSERIAL_NO());
                    oaAndThird.setC_TIMESTMP(bsOrder.getTIMESTMP());
                    // The account number, name and bank of both payer and payee are trimmed before
                    // storing. A null in any of these six fields throws, and the outer catch logs
                    // it and answers "1".
                    oaAndThird.setC_OPEN_ACC_NO_I(bsOrder.getOUT_DEPT_ACCN().trim());// 付款人账号
                    oaAndThird.setC_OUT_DEPT_ACCT_NAME(bsOrder.getOUT_DEPT_ACCT_NAME().trim());// 付款人账户名称
                    oaAndThird.setC_OPEN_ADDR_I(bsOrder.getOUT_ACNT_BANK().trim());// 付款人银行

                    oaAndThird.setC_PYMTPRT_PY_STM_NO(bsOrder.getPYMTPRT_PY_STM_NO());
                    oaAndThird.setC_PAYACC_NO2(bsOrder.getPAYACC_NO2());
                    oaAndThird.setC_PYMT_PARTY_DEPBNK_BIC_CODE(bsOrder.getPYMT_PARTY_DEPBNK_BIC_CODE());
                    oaAndThird.setC_OPEN_ACC_NO(bsOrder.getIN_DEPT_ACCN().trim());// 收款账号
                    oaAndThird.setC_IN_DEPT_ACCT_NAME(bsOrder.getIN_DEPT_ACCT_NAME().trim());// 收款账户名称
                    oaAndThird.setC_OPEN_ADDR(bsOrder.getIN_ACNT_BANK().trim());// 收款人银行

                    oaAndThird.setC_IN_ACNT_BANK_PSN(bsOrder.getIN_ACNT_BANK_PSN());
                    oaAndThird.setC_IN_ACNT_BANK_CODE(bsOrder.getIN_ACNT_BANK_CODE());
                    oaAndThird.setC_RECV_PARTY_DEPBNK_BIC_CODE(bsOrder.getRECV_PARTY_DEPBNK_BIC_CODE());
                    // TRADE_DATE is trimmed and cut to its first eight characters, read as
                    // yyyyMMdd and rewritten as yyyy-MM-dd, so YYYYMMDD followed by a time keeps
                    // only YYYY-MM-DD. Fewer than eight characters, or text the pattern cannot
                    // parse, throws and ends in "1".
                    String dateStr = bsOrder.getTRADE_DATE().trim().substring(0, 8);
                    oaAndThird.setD_PAY(DateUtil.dateToString(new SimpleDateFormat("yyyyMMdd").parse(dateStr), "yyyy-MM-dd"));
                    oaAndThird.setC_REMARK(bsOrder.getREMARK());

                    oaAndThird.setC_VOUCHER_DESC(bsOrder.getVOUCHER_DESC());
                    oaAndThird.setC_Busi_Type(bsOrder.getOPERATION_TYPE());
                    oaAndThird.setC_SEQ_NO(bsOrder.getSEQ_NO());
                    oaAndThird.setC_Src_user(bsOrder.getINCOR_CODE());
                    oaAndThird.setC_TRADE_NO(bsOrder.getTRADE_NO());
                    oaAndThird.setC_OUT_ACNT_CUR(bsOrder.getOUT_ACNT_CUR());
                    oaAndThird.setC_IN_ACNT_CUR(bsOrder.getIN_ACNT_CUR());
                    oaAndThird.setC_PIC_CLOB(bsOrder.getPIC_CLOB());
                    oaAndThird.setC_PIC_NAME(bsOrder.getPIC_NAME());
                    oaAndThird.setC_DEPOSI_BEGIN_DATE(bsOrder.getDEPOSI_BEGIN_DATE());
                    oaAndThird.setC_DEPOSI_END_DATE(bsOrder.getDEPOSI_END_DATE());
                    oaAndThird.setC_DEPOSI_LIMIT(bsOrder.getDEPOSI_LIMIT());
                    oaAndThird.setC_RATE_TYPE(bsOrder.getRATE_TYPE());
                    oaAndThird.setC_DEPOSI_ID(bsOrder.getDEPOSI_ID());
                    oaAndThird.setC_DEPOSI_LIMIT_NUM(bsOrder.getDEPOSI_LIMIT_NUM());
                    oaAndThird.setC_DEPOSI_LIMIT_DAY(bsOrder.getDEPOSI_LIMIT_DAY());
                    oaAndThird.setC_INTEREST_RATE(bsOrder.getINTEREST_RATE());

                    // convertMarket maps market codes 0, 1 and 2 to four-letter market
                    // identifiers, and any other value is stored unchanged.
                    oaAndThird.setC_LIST_PLC_CODE(convertMarket(bsOrder.getLIST_PLC_CODE()));
                    oaAndThird.setC_TXN_DT(bsOrder.getTXN_DT());
                    oaAndThird.setC_DLV_DT(bsOrder.getDLV_DT());
                    oaAndThird.setC_DLV_TP_CODE(bsOrder.getDLV_TP_CODE());

                    oaAndThird.setC_GRP_TXN_ID(bsOrder.getGRP_TXN_ID());
                    oaAndThird.setC_FRGNEXG_TXN_DEPT_NM(bsOrder.getFRGNEXG_TXN_DEPT_NM());
                    oaAndThird.setC_TRGT_CCYCD(bsOrder.getTRGT_CCYCD());
                    oaAndThird.setC_VAL_DT(bsOrder.getVAL_DT());
                    oaAndThird.setC_ZD_TA_PRVS_ACC_NO(bsOrder.getZD_TA_PRVS_ACC_NO());
                    oaAndThird.setC_DESC(bsOrder.getRMRK_DSC());
                    oaAndThird.setC_PYMT_USE_DSC(bsOrder.getPYMT_USE_DSC());
                    oaAndThird.setN_MONEY(bsOrder.getPY_AMT());
                    oaAndThird.setN_RCV_AMT(bsOrder.getRCV_AMT());
                    oaAndThird.setN_EXG_RATE(bsOrder.getEXG_RATE());
                    oaAndThird.setC_PY_DT(bsOrder.getPY_DT());
                    oaAndThird.setC_TOACCT_TM(bsOrder.getTOACCT_TM());
                    oaAndThird.setC_FEE_PRD_BEG_DT(bsOrder.getFEE_PRD_BEG_DT());
                    oaAndThird.setC_FEE_PRD_END_DT(bsOrder.getFEE_PRD_END_DT());
                    oaAndThird.setC_TRADE_SEAT_CODE(bsOrder.getTRADE_SEAT_CODE());
                    oaAndThird.setC_IN_ACNT_ADDR(bsOrder.getIN_ACNT_ADDR());
                    oaAndThird.setC_BOND_CODE(bsOrder.getBOND_CODE());
                    oaAndThird.setC_BOND_NAME(bsOrder.getBOND_NAME());
                    oaAndThird.setC_DATA_IDF("THIRD_BSUI");// 标识数据为BS的数据
                    oaAndThird.setC_PORT_NAME_I(portName);
                    oaAndThird.setModifier("system");
                    // The modify and audit timestamps both come from the current time in yyyyMMdd
                    // HH:mm:ss form, and the audit state is set to 1.
                    oaAndThird.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                    oaAndThird.setAuditState(1);
                    oaAndThird.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));

                    // A failed insert returns "1" at once, skipping the account step, and its
                    // exception is not logged.
                    try {
                        oaAndThirdService.insertBSData(oaAndThird);
                        result = "0";
                    } catch (Exception e) {
                        return "1";
                    }

                    // The payee side of the order is stored as a FundAcc only when accExists finds
                    // no match. Either way the result is "0", even if accExists or insertAcc
                    // throws, because the outer catch leaves result as set after the insert.
                    FundAcc acc = new FundAcc();
                    acc.setC_PORT_CODE(bsOrder.getFUND_ID());// 组合代码
                    acc.setC_OPEN_ACC_NO(bsOrder.getIN_DEPT_ACCN().trim());// 开户行账号
                    acc.setC_OPEN_ACC_NAME(bsOrder.getIN_DEPT_ACCT_NAME().trim());// 开户行户名
                    acc.setC_OPEN_ADDR(bsOrder.getIN_ACNT_BANK().trim());// 开户行地址
                    if (!oaAndThirdService.accExists(acc)) {
                        // 保存新的收款账号
                        oaAndThirdService.insertAcc(acc);

                        return "0";
                    }
                }
            } else {
                logger.log("BS推送数据付款人账号不存在,业务编号：" + bsOrder.getSEQ_NO());
                return "1";
            }
        } catch (Exception ex) {
            logger.log("接收BS推送指令数据异常", ex);
        }

        return result;
    }

    /**
     * Maps "0" to XSHG, "1" to XSHE and "2" to XCFE. Null or any other value, including a code
     * already in four-letter form, is returned as given.
     */
    private String convertMarket(String orgMarketStr) {
        if ("0".equals(orgMarketStr)) {
            orgMarketStr = "XSHG";
        } else if ("1".equals(orgMarketStr)) {
            orgMarketStr = "XSHE";
        } else if ("2".equals(orgMarketStr)) {
            orgMarketStr = "XCFE";
        }

        return orgMarketStr;
    }

    /**
     * Passes the untrimmed payer account number and FUND_ID to OaAndThirdService, while the stored
     * row uses the trimmed account. Exceptions propagate to the catch in receiveOrder.
     */
    private boolean checkPayAccInfo(BsOrd bsOrder) throws Exception {
        OaAndThirdService service = new OaAndThirdService();

        return service.checkPayAccInfo(bsOrder.getOUT_DEPT_ACCN(), bsOrder.getFUND_ID());
    }
}
