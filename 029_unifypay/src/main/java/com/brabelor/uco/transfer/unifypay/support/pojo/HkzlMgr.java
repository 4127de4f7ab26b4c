/*
 * Holds one payment-instruction record as a mutable bean. It carries order identity and dates,
 * amounts, payer and payee account details, sending and review status, and workflow ids, plus
 * deposit, trading and fee fields, a template object and a workflow task. Each field is read and
 * written through a plain getter and setter pair, with no validation, no conversion and no link to
 * any other field. Nothing is computed, so no call order is required. Fields that look related,
 * such as the several order-time fields or the two send flags, stay in step only if callers set
 * each one.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.transfer.unifypay.workflow.support.monitor.service.IWFBasePojo;

import java.math.BigDecimal;

public class HkzlMgr extends AuditableParamPojo implements IWFBasePojo {

	/**
	 * Sits above the field it reads, which makes no difference because a method may use any field
	 * of its class whatever the declaration order. Bean introspection strips "get" to leave
	 * "C_SH_ACC_CODE". Its second character, "_", is not uppercase, so only the leading C is
	 * lowercased, giving the property c_SH_ACC_CODE, which matches the field.
	 */
	public String getC_SH_ACC_CODE() {
		return c_SH_ACC_CODE;
	}
	/**
	 * Stores the argument exactly as given, so passing null replaces the empty-string default and
	 * later getter calls return null.
	 */
	public void setC_SH_ACC_CODE(String c_SH_ACC_CODE) {
		this.c_SH_ACC_CODE = c_SH_ACC_CODE;
	}

	//基本信息域
	private String c_DEP_NAME = "";
	/**
	 * Most string fields start as an empty string, so a record that is created but never filled
	 * still answers those getters with "" rather than null.
	 */
	private String c_PORT_CODE = "";
	private String c_PORT_NAME_ST = "";
	/**
	 * Despite the n_ prefix it shares with the BigDecimal amounts, the order number is a String,
	 * so no numeric form is enforced on it.
	 */
	private String n_ORD_NUM = "";
	private String c_SH_ACC_CODE = "";
	/**
	 * Dates and times are kept as separate strings: d_ORD with c_ORD_TIME, d_PAY with c_PAY_TIME,
	 * and d_SETT with c_SETT_TIME. None of them is parsed or format-checked here.
	 */
	private String d_ORD = "";
	private String c_ORD_TIME = "";
	private String d_PAY = "";
	private String c_PAY_TIME = "";
	private String d_SETT = "";
	private String c_SETT_TIME = "";
	/**
	 * The three amounts start at BigDecimal.ZERO, so a caller may add or compare them before any
	 * setter runs. Only a null passed to a setter removes that default.
	 */
	private BigDecimal n_ORD_MONEY = BigDecimal.ZERO;
	private BigDecimal n_OUT_MONEY = BigDecimal.ZERO;
	private BigDecimal n_IN_MONEY = BigDecimal.ZERO;

	/**
	 * The rate expression is held as free text, and no accessor evaluates it.
	 */
	private String c_RATE_EXPR = "";
	private String c_DC_CODE = "";
	private String c_DC_CODE_I = "";
	//付款账户信息
	private String c_OPEN_ACC_NAME = "";
	/**
	 * The payer account block (c_OPEN_ACC_NAME, c_OPEN_ADDR, c_OPEN_ACC_NO) has a payee twin below
	 * whose field names add the suffix _I. Each side is set independently.
	 */
	private String c_OPEN_ADDR = "";
	private String c_OPEN_ACC_NO = "";
	//收款账户信息
	private String c_OPEN_ACC_NAME_I = "";
	private String c_OPEN_ADDR_I = "";
	private String c_OPEN_ACC_NO_I = "";

	//扩展信息域
	private String c_SYS_CODE = "";
	private String c_USAGE = "";
	private String c_DESC = "";
	/**
	 * Order type, pay type and send state are plain strings. This class checks no set of allowed
	 * codes, so any value, including null, is stored.
	 */
	private String c_DV_ORD_TYPE = "";
	private String c_PAY_TYPE = "";
	private String c_DV_SEND_STATE = "";
	//传输方式
	private String c_DV_SEND_WAY = "";
	/**
	 * Kept as a String like the other times, and not updated when any send-state field changes.
	 */
	private String c_SEND_TIME = "";
	private String c_CREATE_BY = "";
	/**
	 * Defaults to null, unlike the empty-string fields around it. Callers must null-check it
	 * before string operations until a creation time has been set.
	 */
	private String c_CREATE_TIME = null;

	private String c_REVIEW_BY = "";
	/**
	 * Also null by default, like c_CREATE_TIME, while c_REVIEW_BY just above starts as an empty
	 * string instead.
	 */
	private String c_REVIEW_TIME = null;
	/**
	 * Stays null until setTplate is called. getTplate then returns that same reference, not a
	 * copy.
	 */
	private HkTplate tplate = null;
        
        /**
         * This field and the two below have no initializer, so they start as null rather than as
         * empty strings like most fields here.
         */
        private String c_FAX_NO_BANK ;
        
        private String c_FAX_NO_FUND ;
        
        private String c_FUND_SEND_STATE ;


	//私有属性区
	private String d_ORD_TIME = "";
	/**
	 * These d_*_TIME fields are separate from d_ORD, c_ORD_TIME and the other date and time fields
	 * above. No accessor derives one set from the other.
	 */
	private String d_PAY_TIME = "";
	private String d_SETT_TIME = "";
	private String fbwtype = "";
	private String fdelbz = "";
	/**
	 * Separate from fdelbz on the line above. Setting one leaves the other unchanged.
	 */
	private String c_DV_DEL_BZ = "";
	private String fsn = "";
	private String seq_no = "";
	private String result = "";
	private String remark = "";
	private String checker_code = "";
	private String status = "";
	private String orderchecker_code = "";
	//是否已发送
	private int fissend = 0;
	/**
	 * Independent of the int fissend declared just above it. Neither setter touches the other
	 * field, so the two can disagree.
	 */
	private String c_DV_IS_SEND = "";
	//紧急程度
	private String c_URG_LEVEL = "COMMON";
	//数据标识
	private String c_DATA_IDF = "";
	//投资品种
	private String c_DV_INVEST_CLS = "";
	//生成的附件名称
	private String c_FILE = "";
	//原境内汇款状态
	private String c_ORG_STATE = "";
	//识别码子
	private String c_IDEN_SUB = "";
	//留言信息
	private String c_BACK_INFO = "";
	//发起人
	private String initiator = "";
	//流程id
	private String processId = "";

	//任务ID
	private String taskId = "";
	//是否经过了审核
	private boolean isReviewed = false;
	//审核结果
	private boolean reviewResult = false;
	//审核失败原因
	private String reviewCause = "";
	//取消原因
	private String cancelReason = "";
	//流程状态
	private String flowState;
	//文档版本
	private String c_FILE_TYPE = "";

	//报告人介入标识
	private String c_REPORT_TYPE = "";
	//牛核心私有属性区
	//业务编号
	private String c_SERIAL_NO = "";
	//付款方参与者账户号码地址
	private String c_PYMTPRT_PY_STM_NO = "";
	//付款账户号码
	private String c_PAYACC_NO2 = "";
	//付款方开户行BIC代码
	private String c_PYMT_PARTY_DEPBNK_BIC_CODE = "";
	//收款账户地址
	private String c_IN_ACNT_BANK_PSN = "";
	//收款账户银行代码
	private String c_IN_ACNT_BANK_CODE = "";
	//收款方开户行BIC代码
	private String c_RECV_PARTY_DEPBNK_BIC_CODE = "";

	//委托交易号
	private String c_TRADE_NO = "";
	//存款起始日期
	private String c_DEPOSI_BEGIN_DATE = "";
	//存款到期日期
	private String c_DEPOSI_END_DATE = "";
	//存款期限
	private String c_DEPOSI_LIMIT = "";
	//利率类型
	private String c_RATE_TYPE = "";
	//存款编号
	private String c_DEPOSI_ID = "";
	//存款期限数值
	private String c_DEPOSI_LIMIT_NUM = "";
	//期限单位
	private String c_DEPOSI_LIMIT_DAY = "";
	//利率
	private String c_INTEREST_RATE = "";

	//上市地交易所
	private String c_LIST_PLC_CODE = "";
	//交易日期
	private String c_TXN_DT = "";
	//交割日期
	private String c_DLV_DT = "";
	//交割类型
	private String c_DLV_TP_CODE = "";
	//组交易流水号
	private String c_GRP_TXN_ID = "";
	//外汇交易部门名称
	private String c_FRGNEXG_TXN_DEPT_NM = "";
	//目标币种代码
	private String c_TRGT_CCYCD = "";
	//起息日期
	private String c_VAL_DT = "";
	//中登或TA账户号码
	private String c_ZD_TA_PRVS_ACC_NO = "";
	//汇率
	private String n_EXG_RATE = "";
	//费用计算周期开始日期
	private String c_FEE_PRD_BEG_DT = "";
	//费用计算周期截止日期
	private String c_FEE_PRD_END_DT = "";
	//交易席位代码
	private String c_TRADE_SEAT_CODE = "";

	//收款账户地址
	private String c_IN_ACNT_ADDR = "";
        //证券市场代码
        private String c_SEC_MKT_CODE = "";
        /**
         * Starts as an empty string, and its accessors near the end of the class only read and
         * write it.
         */
        private String c_IDEN_LINK = "";
        /**
         * Together with c_DV_SEND_WAY, c_DV_SEND_WAY_STR and c_DV_SEND_WAY_TEMP declared
         * elsewhere, this and the next line make five separate send-way strings. None of them is
         * derived from another.
         */
        private String c_DV_SEND_WAY_ZL_TEMP = "";
        private String c_DV_SEND_WAY_ATTACH_TEMP = "";

        public String getC_DV_SEND_WAY_ZL_TEMP() {
            return c_DV_SEND_WAY_ZL_TEMP;
        }

        public void setC_DV_SEND_WAY_ZL_TEMP(String c_DV_SEND_WAY_ZL_TEMP) {
            this.c_DV_SEND_WAY_ZL_TEMP = c_DV_SEND_WAY_ZL_TEMP;
        }

        public String getC_DV_SEND_WAY_ATTACH_TEMP() {
            return c_DV_SEND_WAY_ATTACH_TEMP;
        }

        public void setC_DV_SEND_WAY_ATTACH_TEMP(String c_DV_SEND_WAY_ATTACH_TEMP) {
            this.c_DV_SEND_WAY_ATTACH_TEMP = c_DV_SEND_WAY_ATTACH_TEMP;
        }

        public String getC_SEC_MKT_CODE() {
            return c_SEC_MKT_CODE;
        }

        public void setC_SEC_MKT_CODE(String c_SEC_MKT_CODE) {
            this.c_SEC_MKT_CODE = c_SEC_MKT_CODE;
        }
        //证券/基金名称
        private String c_SEC_NAME = "";
        //发送次数
        private int n_SEND_TIMES;
	/**
	 * Fixed at 1L. Java serialization compares this value when reading a stored instance back, so
	 * changing it makes instances written under the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @return the initiator
	 */
	public String getInitiator() {
		return initiator;
	}

	/**
	 * @return the c_FILE_TYPE
	 */
	public String getC_FILE_TYPE() {
		return c_FILE_TYPE;
	}

	/**
	 * @param c_fileType the c_FILE_TYPE to set
	 */
	public void setC_FILE_TYPE(String c_fileType) {
		// Assigns without "this." because the parameter name differs from the field. If the
		// parameter were renamed c_FILE_TYPE, this line would assign the parameter to itself and
		// leave the field unchanged.
		c_FILE_TYPE = c_fileType;
	}

	/**
	 * @return the c_REPORT_TYPE
	 */
	public String getC_REPORT_TYPE() {
		return c_REPORT_TYPE;
	}

	/**
	 * @param c_REPORT_TYPE the c_REPORT_TYPE to set
	 */
	public void setC_REPORT_TYPE(String c_REPORT_TYPE) {
		this.c_REPORT_TYPE = c_REPORT_TYPE;
	}

	/**
	 * @return the c_SERIAL_NO
	 */
	public String getC_SERIAL_NO() {
		return c_SERIAL_NO;
	}

	/**
	 * @param c_SERIAL_NO the c_SERIAL_NO to set
	 */
	public void setC_SERIAL_NO(String c_SERIAL_NO) {
		this.c_SERIAL_NO = c_SERIAL_NO;
	}

	/**
	 * @return the c_PYMTPRT_PY_STM_NO
	 */
	public String getC_PYMTPRT_PY_STM_NO() {
		return c_PYMTPRT_PY_STM_NO;
	}

	/**
	 * @param pymt_stm_no the c_PYMTPRT_PY_STM_NO to set
	 */
	public void setC_PYMTPRT_PY_STM_NO(String pymt_stm_no) {
		// Uses the same unqualified assignment as setC_FILE_TYPE, which works only while the
		// parameter name pymt_stm_no does not shadow the field.
		c_PYMTPRT_PY_STM_NO = pymt_stm_no;
	}

	/**
	 * @return the c_PAYACC_NO2
	 */
	public String getC_PAYACC_NO2() {
		return c_PAYACC_NO2;
	}

	/**
	 * @param payacc_no2 the c_PAYACC_NO2 to set
	 */
	public void setC_PAYACC_NO2(String payacc_no2) {
		// Unqualified assignment again, valid because the parameter is payacc_no2 and not
		// c_PAYACC_NO2.
		c_PAYACC_NO2 = payacc_no2;
	}

	/**
	 * @return the c_PYMT_PARTY_DEPBNK_BIC_CODE
	 */
	public String getC_PYMT_PARTY_DEPBNK_BIC_CODE() {
		return c_PYMT_PARTY_DEPBNK_BIC_CODE;
	}

	/**
	 * @param pymt_party_depbnk_bic_code the c_PYMT_PARTY_DEPBNK_BIC_CODE to set
	 */
	public void setC_PYMT_PARTY_DEPBNK_BIC_CODE(String pymt_party_depbnk_bic_code) {
		c_PYMT_PARTY_DEPBNK_BIC_CODE = pymt_party_depbnk_bic_code;
	}

	/**
	 * @return the c_IN_ACNT_BANK_PSN
	 */
	public String getC_IN_ACNT_BANK_PSN() {
		return c_IN_ACNT_BANK_PSN;
	}

	/**
	 * @param in_acnt_bank_psn the c_IN_ACNT_BANK_PSN to set
	 */
	public void setC_IN_ACNT_BANK_PSN(String in_acnt_bank_psn) {
		c_IN_ACNT_BANK_PSN = in_acnt_bank_psn;
	}

	/**
	 * @return the c_IN_ACNT_BANK_CODE
	 */
	public String getC_IN_ACNT_BANK_CODE() {
		return c_IN_ACNT_BANK_CODE;
	}

	/**
	 * @param in_acnt_bank_code the c_IN_ACNT_BANK_CODE to set
	 */
	public void setC_IN_ACNT_BANK_CODE(String in_acnt_bank_code) {
		c_IN_ACNT_BANK_CODE = in_acnt_bank_code;
	}

	/**
	 * @return the c_RECV_PARTY_DEPBNK_BIC_CODE
	 */
	public String getC_RECV_PARTY_DEPBNK_BIC_CODE() {
		return c_RECV_PARTY_DEPBNK_BIC_CODE;
	}

	/**
	 * @param recv_party_depbnk_bic_code the c_RECV_PARTY_DEPBNK_BIC_CODE to set
	 */
	public void setC_RECV_PARTY_DEPBNK_BIC_CODE(String recv_party_depbnk_bic_code) {
		c_RECV_PARTY_DEPBNK_BIC_CODE = recv_party_depbnk_bic_code;
	}

	/**
	 * @return the c_TRADE_NO
	 */
	public String getC_TRADE_NO() {
		return c_TRADE_NO;
	}

	/**
	 * @param c_TRADE_NO the c_TRADE_NO to set
	 */
	public void setC_TRADE_NO(String c_TRADE_NO) {
		this.c_TRADE_NO = c_TRADE_NO;
	}

	/**
	 * @return the c_DEPOSI_BEGIN_DATE
	 */
	public String getC_DEPOSI_BEGIN_DATE() {
		return c_DEPOSI_BEGIN_DATE;
	}

	/**
	 * @param c_DEPOSI_BEGIN_DATE the c_DEPOSI_BEGIN_DATE to set
	 */
	public void setC_DEPOSI_BEGIN_DATE(String c_DEPOSI_BEGIN_DATE) {
		this.c_DEPOSI_BEGIN_DATE = c_DEPOSI_BEGIN_DATE;
	}

	/**
	 * @return the c_DEPOSI_END_DATE
	 */
	public String getC_DEPOSI_END_DATE() {
		return c_DEPOSI_END_DATE;
	}

	/**
	 * @param c_DEPOSI_END_DATE the c_DEPOSI_END_DATE to set
	 */
	public void setC_DEPOSI_END_DATE(String c_DEPOSI_END_DATE) {
		this.c_DEPOSI_END_DATE = c_DEPOSI_END_DATE;
	}

	/**
	 * @return the c_DEPOSI_LIMIT
	 */
	public String getC_DEPOSI_LIMIT() {
		return c_DEPOSI_LIMIT;
	}

	/**
	 * @param c_DEPOSI_LIMIT the c_DEPOSI_LIMIT to set
	 */
	public void setC_DEPOSI_LIMIT(String c_DEPOSI_LIMIT) {
		this.c_DEPOSI_LIMIT = c_DEPOSI_LIMIT;
	}

	/**
	 * @return the c_RATE_TYPE
	 */
	public String getC_RATE_TYPE() {
		return c_RATE_TYPE;
	}

	/**
	 * @param c_RATE_TYPE the c_RATE_TYPE to set
	 */
	public void setC_RATE_TYPE(String c_RATE_TYPE) {
		this.c_RATE_TYPE = c_RATE_TYPE;
	}

	/**
	 * @return the c_DEPOSI_ID
	 */
	public String getC_DEPOSI_ID() {
		return c_DEPOSI_ID;
	}

	/**
	 * @param c_DEPOSI_ID the c_DEPOSI_ID to set
	 */
	public void setC_DEPOSI_ID(String c_DEPOSI_ID) {
		this.c_DEPOSI_ID = c_DEPOSI_ID;
	}

	/**
	 * @return the c_DEPOSI_LIMIT_NUM
	 */
	public String getC_DEPOSI_LIMIT_NUM() {
		return c_DEPOSI_LIMIT_NUM;
	}

	/**
	 * @param c_DEPOSI_LIMIT_NUM the c_DEPOSI_LIMIT_NUM to set
	 */
	public void setC_DEPOSI_LIMIT_NUM(String c_DEPOSI_LIMIT_NUM) {
		this.c_DEPOSI_LIMIT_NUM = c_DEPOSI_LIMIT_NUM;
	}

	/**
	 * @return the c_DEPOSI_LIMIT_DAY
	 */
	public String getC_DEPOSI_LIMIT_DAY() {
		return c_DEPOSI_LIMIT_DAY;
	}

	/**
	 * @param c_DEPOSI_LIMIT_DAY the c_DEPOSI_LIMIT_DAY to set
	 */
	public void setC_DEPOSI_LIMIT_DAY(String c_DEPOSI_LIMIT_DAY) {
		this.c_DEPOSI_LIMIT_DAY = c_DEPOSI_LIMIT_DAY;
	}

	/**
	 * @return the c_INTEREST_RATE
	 */
	public String getC_INTEREST_RATE() {
		return c_INTEREST_RATE;
	}

	/**
	 * @param c_INTEREST_RATE the c_INTEREST_RATE to set
	 */
	public void setC_INTEREST_RATE(String c_INTEREST_RATE) {
		this.c_INTEREST_RATE = c_INTEREST_RATE;
	}

	/**
	 * @return the c_LIST_PLC_CODE
	 */
	public String getC_LIST_PLC_CODE() {
		return c_LIST_PLC_CODE;
	}

	/**
	 * @param c_LIST_PLC_CODE the c_LIST_PLC_CODE to set
	 */
	public void setC_LIST_PLC_CODE(String c_LIST_PLC_CODE) {
		this.c_LIST_PLC_CODE = c_LIST_PLC_CODE;
	}

	/**
	 * @return the c_TXN_DT
	 */
	public String getC_TXN_DT() {
		return c_TXN_DT;
	}

	/**
	 * @param c_TXN_DT the c_TXN_DT to set
	 */
	public void setC_TXN_DT(String c_TXN_DT) {
		this.c_TXN_DT = c_TXN_DT;
	}

	/**
	 * @return the c_DLV_DT
	 */
	public String getC_DLV_DT() {
		return c_DLV_DT;
	}

	/**
	 * @param c_DLV_DT the c_DLV_DT to set
	 */
	public void setC_DLV_DT(String c_DLV_DT) {
		this.c_DLV_DT = c_DLV_DT;
	}

	/**
	 * @return the c_DLV_TP_CODE
	 */
	public String getC_DLV_TP_CODE() {
		return c_DLV_TP_CODE;
	}

	/**
	 * @param c_DLV_TP_CODE the c_DLV_TP_CODE to set
	 */
	public void setC_DLV_TP_CODE(String c_DLV_TP_CODE) {
		this.c_DLV_TP_CODE = c_DLV_TP_CODE;
	}

	/**
	 * @return the c_GRP_TXN_ID
	 */
	public String getC_GRP_TXN_ID() {
		return c_GRP_TXN_ID;
	}

	/**
	 * @param c_GRP_TXN_ID the c_GRP_TXN_ID to set
	 */
	public void setC_GRP_TXN_ID(String c_GRP_TXN_ID) {
		this.c_GRP_TXN_ID = c_GRP_TXN_ID;
	}

	/**
	 * @return the c_FRGNEXG_TXN_DEPT_NM
	 */
	public String getC_FRGNEXG_TXN_DEPT_NM() {
		return c_FRGNEXG_TXN_DEPT_NM;
	}

	/**
	 * @param c_FRGNEXG_TXN_DEPT_NM the c_FRGNEXG_TXN_DEPT_NM to set
	 */
	public void setC_FRGNEXG_TXN_DEPT_NM(String c_FRGNEXG_TXN_DEPT_NM) {
		this.c_FRGNEXG_TXN_DEPT_NM = c_FRGNEXG_TXN_DEPT_NM;
	}

	/**
	 * @return the c_TRGT_CCYCD
	 */
	public String getC_TRGT_CCYCD() {
		return c_TRGT_CCYCD;
	}

	/**
	 * @param c_TRGT_CCYCD the c_TRGT_CCYCD to set
	 */
	public void setC_TRGT_CCYCD(String c_TRGT_CCYCD) {
		this.c_TRGT_CCYCD = c_TRGT_CCYCD;
	}

	/**
	 * @return the c_VAL_DT
	 */
	public String getC_VAL_DT() {
		return c_VAL_DT;
	}

	/**
	 * @param c_VAL_DT the c_VAL_DT to set
	 */
	public void setC_VAL_DT(String c_VAL_DT) {
		this.c_VAL_DT = c_VAL_DT;
	}

	/**
	 * @return the c_ZD_TA_PRVS_ACC_NO
	 */
	public String getC_ZD_TA_PRVS_ACC_NO() {
		return c_ZD_TA_PRVS_ACC_NO;
	}

	/**
	 * @param c_ZD_TA_PRVS_ACC_NO the c_ZD_TA_PRVS_ACC_NO to set
	 */
	public void setC_ZD_TA_PRVS_ACC_NO(String c_ZD_TA_PRVS_ACC_NO) {
		this.c_ZD_TA_PRVS_ACC_NO = c_ZD_TA_PRVS_ACC_NO;
	}

	/**
	 * @return the n_EXG_RATE
	 */
	public String getN_EXG_RATE() {
		// The exchange rate is held as a String, unlike the BigDecimal amounts, so no numeric
		// parsing or scale handling happens here.
		return n_EXG_RATE;
	}

	/**
	 * @param n_EXG_RATE the n_EXG_RATE to set
	 */
	public void setN_EXG_RATE(String n_EXG_RATE) {
		this.n_EXG_RATE = n_EXG_RATE;
	}

	/**
	 * @return the c_FEE_PRD_BEG_DT
	 */
	public String getC_FEE_PRD_BEG_DT() {
		return c_FEE_PRD_BEG_DT;
	}

	/**
	 * @param c_FEE_PRD_BEG_DT the c_FEE_PRD_BEG_DT to set
	 */
	public void setC_FEE_PRD_BEG_DT(String c_FEE_PRD_BEG_DT) {
		this.c_FEE_PRD_BEG_DT = c_FEE_PRD_BEG_DT;
	}

	/**
	 * @return the c_FEE_PRD_END_DT
	 */
	public String getC_FEE_PRD_END_DT() {
		return c_FEE_PRD_END_DT;
	}

	/**
	 * @param c_FEE_PRD_END_DT the c_FEE_PRD_END_DT to set
	 */
	public void setC_FEE_PRD_END_DT(String c_FEE_PRD_END_DT) {
		this.c_FEE_PRD_END_DT = c_FEE_PRD_END_DT;
	}

	/**
	 * @return the c_TRADE_SEAT_CODE
	 */
	public String getC_TRADE_SEAT_CODE() {
		return c_TRADE_SEAT_CODE;
	}

	/**
	 * @param c_TRADE_SEAT_CODE the c_TRADE_SEAT_CODE to set
	 */
	public void setC_TRADE_SEAT_CODE(String c_TRADE_SEAT_CODE) {
		this.c_TRADE_SEAT_CODE = c_TRADE_SEAT_CODE;
	}

	/**
	 * @param initiator the initiator to set
	 */
	public void setInitiator(String initiator) {
		this.initiator = initiator;
	}

	/**
	 * @return the flowState
	 */
	public String getFlowState() {
		// flowState has no initializer, so this returns null until setFlowState runs.
		return flowState;
	}

	/**
	 * @param flowState the flowState to set
	 */
	public void setFlowState(String flowState) {
		this.flowState = flowState;
	}

	/**
	 * @return the cancelReason
	 */
	public String getCancelReason() {
		return cancelReason;
	}

	/**
	 * @param cancelReason the cancelReason to set
	 */
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	/**
	 * @return the isReviewed
	 */
	public boolean isReviewed() {
		// The pair isReviewed/setReviewed follows the JavaBeans naming for booleans. Introspection
		// therefore sees a property named "reviewed", even though the field is isReviewed.
		return isReviewed;
	}

	/**
	 * @param isReviewed the isReviewed to set
	 */
	public void setReviewed(boolean isReviewed) {
		this.isReviewed = isReviewed;
	}

	/**
	 * @return the reviewResult
	 */
	public boolean getReviewResult() {
		// Reads a boolean with a get prefix rather than is. Introspection accepts either form, so
		// the property name is reviewResult.
		return reviewResult;
	}

	/**
	 * @param reviewResult the reviewResult to set
	 */
	public void setReviewResult(boolean reviewResult) {
		this.reviewResult = reviewResult;
	}

	/**
	 * @return the reviewCause
	 */
	public String getReviewCause() {
		return reviewCause;
	}

	/**
	 * @param reviewCause the reviewCause to set
	 */
	public void setReviewCause(String reviewCause) {
		this.reviewCause = reviewCause;
	}

	/**
	 * @return the taskId
	 */
	public String getTaskId() {
		// Returns "" until set, as does getProcessId. Neither id is checked against the other.
		return taskId;
	}

	/**
	 * @param taskId the taskId to set
	 */
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * @return the c_REVIEW_BY
	 */
	public String getC_REVIEW_BY() {
		return c_REVIEW_BY;
	}

	/**
	 * @param c_REVIEW_BY the c_REVIEW_BY to set
	 */
	public void setC_REVIEW_BY(String c_REVIEW_BY) {
		this.c_REVIEW_BY = c_REVIEW_BY;
	}

	/**
	 * @return the c_REVIEW_TIME
	 */
	public String getC_REVIEW_TIME() {
		return c_REVIEW_TIME;
	}

	/**
	 * @param c_REVIEW_TIME the c_REVIEW_TIME to set
	 */
	public void setC_REVIEW_TIME(String c_REVIEW_TIME) {
		this.c_REVIEW_TIME = c_REVIEW_TIME;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	public void setC_PORT_CODE(String cPORTCODE) {
		// Unqualified assignment, which relies on the parameter cPORTCODE being spelled
		// differently from the field c_PORT_CODE.
		c_PORT_CODE = cPORTCODE;
	}
	public String getC_PORT_NAME_ST() {
		return c_PORT_NAME_ST;
	}
	public void setC_PORT_NAME_ST(String c_PORT_NAME_ST) {
		this.c_PORT_NAME_ST = c_PORT_NAME_ST;
	}
	public String getD_ORD() {
		return d_ORD;
	}
	public void setD_ORD(String dORD) {
		d_ORD = dORD;
	}
	public String getC_ORD_TIME() {
		return c_ORD_TIME;
	}
	public void setC_ORD_TIME(String cORDTIME) {
		c_ORD_TIME = cORDTIME;
	}
	public String getD_PAY() {
		return d_PAY;
	}
	public void setD_PAY(String dPAY) {
		d_PAY = dPAY;
	}
	public String getC_PAY_TIME() {
		return c_PAY_TIME;
	}
	public void setC_PAY_TIME(String cPAYTIME) {
		c_PAY_TIME = cPAYTIME;
	}
	public String getD_SETT() {
		return d_SETT;
	}
	public void setD_SETT(String dSETT) {
		d_SETT = dSETT;
	}
	public String getC_SETT_TIME() {
		return c_SETT_TIME;
	}
	public void setC_SETT_TIME(String cSETTTIME) {
		c_SETT_TIME = cSETTTIME;
	}
	public BigDecimal getN_ORD_MONEY() {
		return n_ORD_MONEY;
	}
	/**
	 * Accepts null, which replaces the ZERO default. Keeping the caller's reference is enough,
	 * since a BigDecimal cannot change after it is created.
	 */
	public void setN_ORD_MONEY(BigDecimal nORDMONEY) {
		n_ORD_MONEY = nORDMONEY;
	}

	/**
	 * @return the n_OUT_MONEY
	 */
	public BigDecimal getN_OUT_MONEY() {
		return n_OUT_MONEY;
	}

	/**
	 * @param n_OUT_MONEY the n_OUT_MONEY to set
	 */
	public void setN_OUT_MONEY(BigDecimal n_OUT_MONEY) {
		// Same pattern as setN_ORD_MONEY: null is stored as given, and the three amounts are never
		// summed or compared with each other here.
		this.n_OUT_MONEY = n_OUT_MONEY;
	}

	/**
	 * @return the n_IN_MONEY
	 */
	public BigDecimal getN_IN_MONEY() {
		return n_IN_MONEY;
	}

	/**
	 * @param n_IN_MONEY the n_IN_MONEY to set
	 */
	public void setN_IN_MONEY(BigDecimal n_IN_MONEY) {
		this.n_IN_MONEY = n_IN_MONEY;
	}

	public String getC_RATE_EXPR() {
		return c_RATE_EXPR;
	}

	public void setC_RATE_EXPR(String c_RATE_EXPR) {
		this.c_RATE_EXPR = c_RATE_EXPR;
	}

	public String getC_DC_CODE() {
		return c_DC_CODE;
	}

	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}

	public String getC_DC_CODE_I() {
		return c_DC_CODE_I;
	}

	public void setC_DC_CODE_I(String c_DC_CODE_I) {
		this.c_DC_CODE_I = c_DC_CODE_I;
	}

	public String getC_OPEN_ADDR() {
		return c_OPEN_ADDR;
	}
	/**
	 * Here and in the other payer and payee setters, a parameter spelled without underscores lets
	 * the field be assigned without "this.".
	 */
	public void setC_OPEN_ADDR(String cOPENADDR) {
		c_OPEN_ADDR = cOPENADDR;
	}
	public String getC_OPEN_ACC_NO() {
		return c_OPEN_ACC_NO;
	}
	public void setC_OPEN_ACC_NO(String cOPENACCNO) {
		c_OPEN_ACC_NO = cOPENACCNO;
	}
	public String getC_OPEN_ADDR_I() {
		return c_OPEN_ADDR_I;
	}
	public void setC_OPEN_ADDR_I(String cOPENADDRI) {
		c_OPEN_ADDR_I = cOPENADDRI;
	}
	public String getC_OPEN_ACC_NO_I() {
		return c_OPEN_ACC_NO_I;
	}
	public void setC_OPEN_ACC_NO_I(String cOPENACCNOI) {
		c_OPEN_ACC_NO_I = cOPENACCNOI;
	}
	public String getC_SYS_CODE() {
		return c_SYS_CODE;
	}
	public void setC_SYS_CODE(String cSYSCODE) {
		c_SYS_CODE = cSYSCODE;
	}
	public String getC_USAGE() {
		return c_USAGE;
	}
	public void setC_USAGE(String cUSAGE) {
		c_USAGE = cUSAGE;
	}
	public String getC_DESC() {
		return c_DESC;
	}
	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}
	public String getC_DV_ORD_TYPE() {
		return c_DV_ORD_TYPE;
	}
	public void setC_DV_ORD_TYPE(String cDVORDTYPE) {
		c_DV_ORD_TYPE = cDVORDTYPE;
	}
	public String getC_PAY_TYPE() {
		return c_PAY_TYPE;
	}
	public void setC_PAY_TYPE(String cPAYTYPE) {
		c_PAY_TYPE = cPAYTYPE;
	}
	public String getC_DV_SEND_STATE() {
		return c_DV_SEND_STATE;
	}
	public void setC_DV_SEND_STATE(String cDVSENDSTATE) {
		c_DV_SEND_STATE = cDVSENDSTATE;
	}
	public String getC_SEND_TIME() {
		return c_SEND_TIME;
	}
	public void setC_SEND_TIME(String cSENDTIME) {
		c_SEND_TIME = cSENDTIME;
	}
	/**
	 * Static, so it is not an instance bean property. It only returns the serialVersionUID
	 * constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getC_CREATE_BY() {
		return c_CREATE_BY;
	}
	public void setC_CREATE_BY(String cCREATEBY) {
		c_CREATE_BY = cCREATEBY;
	}
	public String getC_CREATE_TIME() {
		return c_CREATE_TIME;
	}
	public void setC_CREATE_TIME(String cCREATETIME) {
		c_CREATE_TIME = cCREATETIME;
	}
	public String getN_ORD_NUM() {
		return n_ORD_NUM;
	}
	public void setN_ORD_NUM(String nORDNUM) {
		n_ORD_NUM = nORDNUM;
	}

	/**
	 * Returns the stored template reference, which is null until setTplate runs.
	 */
	public HkTplate getTplate() {
		return tplate;
	}
	public void setTplate(HkTplate tplate) {
		this.tplate = tplate;
	}

	public String getC_OPEN_ACC_NAME() {
		return c_OPEN_ACC_NAME;
	}
	public void setC_OPEN_ACC_NAME(String cOPENACCNAME) {
		c_OPEN_ACC_NAME = cOPENACCNAME;
	}
	public String getC_OPEN_ACC_NAME_I() {
		return c_OPEN_ACC_NAME_I;
	}
	public void setC_OPEN_ACC_NAME_I(String cOPENACCNAMEI) {
		c_OPEN_ACC_NAME_I = cOPENACCNAMEI;
	}
	public String getD_ORD_TIME() {
		return d_ORD_TIME;
	}
	public void setD_ORD_TIME(String dORDTIME) {
		d_ORD_TIME = dORDTIME;
	}
	public String getD_PAY_TIME() {
		return d_PAY_TIME;
	}
	public void setD_PAY_TIME(String dPAYTIME) {
		d_PAY_TIME = dPAYTIME;
	}
	public String getD_SETT_TIME() {
		return d_SETT_TIME;
	}
	public void setD_SETT_TIME(String dSETTTIME) {
		d_SETT_TIME = dSETTTIME;
	}
	/**
	 * With only the first letter lowercased, introspection maps getFbwtype to the property
	 * fbwtype, matching the field name.
	 */
	public String getFbwtype() {
		return fbwtype;
	}
	public void setFbwtype(String fbwtype) {
		this.fbwtype = fbwtype;
	}
	public String getFdelbz() {
		return fdelbz;
	}
	public void setFdelbz(String fdelbz) {
		this.fdelbz = fdelbz;
	}
	public String getFsn() {
		return fsn;
	}
	public void setFsn(String fsn) {
		this.fsn = fsn;
	}
	/**
	 * getSeq_no gives the property seq_no, the same as the field, because introspection lowercases
	 * only the leading S of "Seq_no".
	 */
	public String getSeq_no() {
		return seq_no;
	}
	/**
	 * Assigns without "this." because the parameter is seqNo, not seq_no.
	 */
	public void setSeq_no(String seqNo) {
		seq_no = seqNo;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getChecker_code() {
		return checker_code;
	}
	public void setChecker_code(String checkerCode) {
		checker_code = checkerCode;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getOrderchecker_code() {
		return orderchecker_code;
	}
	public void setOrderchecker_code(String ordercheckerCode) {
		orderchecker_code = ordercheckerCode;
	}
	public String getC_DV_DEL_BZ() {
		return c_DV_DEL_BZ;
	}
	public void setC_DV_DEL_BZ(String cDVDELBZ) {
		c_DV_DEL_BZ = cDVDELBZ;
	}

	/**
	 * An int that starts at 0 and is set only through setFissend. Its value is unrelated to the
	 * string c_DV_IS_SEND.
	 */
	public int getFissend() {
		return fissend;
	}

	public void setFissend(int fissend) {
		this.fissend = fissend;
	}

	public String getC_DV_IS_SEND() {
		return c_DV_IS_SEND;
	}
	public void setC_DV_IS_SEND(String cDVISSEND) {
		c_DV_IS_SEND = cDVISSEND;
	}
	/**
	 * Returns "COMMON" until set, the only string field in the class with a non-empty default.
	 */
	public String getC_URG_LEVEL() {
		return c_URG_LEVEL;
	}
	public void setC_URG_LEVEL(String c_URG_LEVEL) {
		this.c_URG_LEVEL = c_URG_LEVEL;
	}
	public String getC_DATA_IDF() {
		return c_DATA_IDF;
	}
	public void setC_DATA_IDF(String c_DATA_IDF) {
		this.c_DATA_IDF = c_DATA_IDF;
	}
	public String getC_DV_INVEST_CLS() {
		return c_DV_INVEST_CLS;
	}
	public void setC_DV_INVEST_CLS(String c_DV_INVEST_CLS) {
		this.c_DV_INVEST_CLS = c_DV_INVEST_CLS;
	}
	public String getC_FILE() {
		return c_FILE;
	}
	public void setC_FILE(String c_FILE) {
		this.c_FILE = c_FILE;
	}
	public String getC_ORG_STATE() {
		return c_ORG_STATE;
	}
	public void setC_ORG_STATE(String c_ORG_STATE) {
		this.c_ORG_STATE = c_ORG_STATE;
	}
	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	public String getC_IDEN_SUB() {
		return c_IDEN_SUB;
	}
	public void setC_IDEN_SUB(String c_IDEN_SUB) {
		this.c_IDEN_SUB = c_IDEN_SUB;
	}
	public String getC_BACK_INFO() {
		return c_BACK_INFO;
	}
	public void setC_BACK_INFO(String c_BACK_INFO) {
		this.c_BACK_INFO = c_BACK_INFO;
	}

	public String getC_DV_SEND_WAY() {
		return c_DV_SEND_WAY;
	}

	public void setC_DV_SEND_WAY(String c_DV_SEND_WAY) {
		this.c_DV_SEND_WAY = c_DV_SEND_WAY;
	}

        public String getC_IN_ACNT_ADDR() {
            return c_IN_ACNT_ADDR;
        }

        public void setC_IN_ACNT_ADDR(String c_IN_ACNT_ADDR) {
            this.c_IN_ACNT_ADDR = c_IN_ACNT_ADDR;
        }

    public String getC_SEC_NAME() {
        return c_SEC_NAME;
    }

    public void setC_SEC_NAME(String c_SEC_NAME) {
        this.c_SEC_NAME = c_SEC_NAME;
    }

    public String getC_FAX_NO_BANK() {
        return c_FAX_NO_BANK;
    }

    public void setC_FAX_NO_BANK(String c_FAX_NO_BANK) {
        this.c_FAX_NO_BANK = c_FAX_NO_BANK;
    }

    public String getC_FAX_NO_FUND() {
        return c_FAX_NO_FUND;
    }

    public void setC_FAX_NO_FUND(String c_FAX_NO_FUND) {
        this.c_FAX_NO_FUND = c_FAX_NO_FUND;
    }

    public String getC_FUND_SEND_STATE() {
        return c_FUND_SEND_STATE;
    }

    public void setC_FUND_SEND_STATE(String c_FUND_SEND_STATE) {
        this.c_FUND_SEND_STATE = c_FUND_SEND_STATE;
    }            

    
    public String getC_DEP_NAME() {
        return c_DEP_NAME;
    }

    public void setC_DEP_NAME(String c_DEP_NAME) {
        this.c_DEP_NAME = c_DEP_NAME;
    }

    /**
     * An int with no initializer, so it reads 0 until set. Nothing here increments it.
     */
    public int getN_SEND_TIMES() {
        return n_SEND_TIMES;
    }

    public void setN_SEND_TIMES(int n_SEND_TIMES) {
        this.n_SEND_TIMES = n_SEND_TIMES;
    }

	/**
	 * 获得c_IDEN_LINK
	 * @return c_IDEN_LINK
	 */
	public String getC_IDEN_LINK() {
		// Returns "", the field's initial value, until setC_IDEN_LINK stores something else.
		return c_IDEN_LINK;
	}

	/**
	 * 设置c_IDEN_LINK
	 * @param c_IDEN_LINK
	 */
	public void setC_IDEN_LINK(String c_IDEN_LINK) {
		this.c_IDEN_LINK = c_IDEN_LINK;
	}

	// Fields of the unified payment platform
	private String c_HKZL_FAXFILE = "";
	/**
	 * These fields of the unified payment platform block all start as empty strings and are set
	 * only through their own setters.
	 */
	private String c_ASSIST_NAME = "";
	private String c_BACK_USER = "";
	private String c_DV_SEND_WAY_STR = "";
	private String c_DV_SEND_WAY_TEMP = "";
	private String c_PHONE = "";
	private String c_RETURN_INFO = "";
	private String c_SEQ_NO_SZT = "";

	/**
	 * Plain getter with no link to c_FILE or c_FAX_NO_BANK, which are separate strings.
	 */
	public String getC_HKZL_FAXFILE() {
		return c_HKZL_FAXFILE;
	}
	public void setC_HKZL_FAXFILE(String c_HKZL_FAXFILE) {
		this.c_HKZL_FAXFILE = c_HKZL_FAXFILE;
	}
	public String getC_ASSIST_NAME() {
		return c_ASSIST_NAME;
	}
	public void setC_ASSIST_NAME(String c_ASSIST_NAME) {
		this.c_ASSIST_NAME = c_ASSIST_NAME;
	}
	public String getC_BACK_USER() {
		return c_BACK_USER;
	}
	public void setC_BACK_USER(String c_BACK_USER) {
		this.c_BACK_USER = c_BACK_USER;
	}
	public String getC_DV_SEND_WAY_STR() {
		return c_DV_SEND_WAY_STR;
	}
	public void setC_DV_SEND_WAY_STR(String c_DV_SEND_WAY_STR) {
		this.c_DV_SEND_WAY_STR = c_DV_SEND_WAY_STR;
	}
	public String getC_DV_SEND_WAY_TEMP() {
		return c_DV_SEND_WAY_TEMP;
	}
	public void setC_DV_SEND_WAY_TEMP(String c_DV_SEND_WAY_TEMP) {
		this.c_DV_SEND_WAY_TEMP = c_DV_SEND_WAY_TEMP;
	}
	public String getC_PHONE() {
		return c_PHONE;
	}
	public void setC_PHONE(String c_PHONE) {
		this.c_PHONE = c_PHONE;
	}
	public String getC_RETURN_INFO() {
		return c_RETURN_INFO;
	}
	public void setC_RETURN_INFO(String c_RETURN_INFO) {
		this.c_RETURN_INFO = c_RETURN_INFO;
	}
	/**
	 * Separate from seq_no. Neither setter copies into the other field.
	 */
	public String getC_SEQ_NO_SZT() {
		return c_SEQ_NO_SZT;
	}
	public void setC_SEQ_NO_SZT(String c_SEQ_NO_SZT) {
		this.c_SEQ_NO_SZT = c_SEQ_NO_SZT;
	}

	/** The instruction's open workflow task (the instruction query sets it). */
	private WFTaskInfo wftask = null;

	/**
	 * Introspection keeps the name "WFTask" unchanged, because its first two letters are both
	 * uppercase. The property is therefore WFTask, while the field is wftask, and tools that map
	 * by property name and tools that map by field name see different names.
	 */
	public WFTaskInfo getWFTask() {
		return this.wftask;
	}

	/**
	 * Stores the task reference itself, so the caller and this record share one WFTaskInfo object.
	 * Passing null clears it back to the initial state.
	 */
	public void setWFTask(WFTaskInfo task) {
		this.wftask = task;
	}
}
