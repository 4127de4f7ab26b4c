/*
 * Holds one record as a flat bean of String fields under the AuditableParamPojo parent, with a
 * plain getter and setter for each field and no other logic. A value goes in through a setter and
 * comes back unchanged through the matching getter. Nothing here validates, converts, trims or
 * links one field to another, and the setters may be called in any order. The class defines no
 * equals, hashCode or toString of its own, so any such behaviour comes from the parent or from
 * Object.
 */
package com.brabelor.uco.pool.secinfo.debtinfo.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * <p>债券计息基础信息表对应的POJO类</p>
 * <p>
 * Description: [ 债券计息基础信息表对应的POJO类 ]
 */
public class DebtBaseInfo extends AuditableParamPojo {
	/**
	 * If instances are serialized, this fixed version number keeps written data readable across
	 * edits to the field list; changing it makes data written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as null and has no default, so each getter returns null until its setter
	 * has run, and any code that reads a field must allow for that.
	 */
	private String c_SEC_CODE;
	/**
	 * c_SEC_NAME and c_SEC_NAME_CN are separate fields, and setting one never fills the other.
	 */
	private String c_SEC_NAME;
	private String c_PORT_CODE;
	private String c_SEC_MKT_CODE;
	private String c_SEC_ISIN_CODE;
	private String c_MKT_CODE;
	private String c_SEC_VAR_CODE;
	private String c_DC_CODE;
	/**
	 * The n_ and d_ prefixed fields are Strings like all the others, so a setter accepts any text,
	 * including an empty string; any conversion to another type is left to the code that reads the
	 * value.
	 */
	private String n_PRICE_FCR;
	private String c_SEC_CODE_TRG;
	private String n_AMOUNT_HD;
	private String n_FV_ISSUE;
	/**
	 * No check ties d_TO_LIST to d_OFF_LIST, nor d_AI_BEGIN to d_AI_END further down; either field
	 * of a pair may be set alone, and the two values are never compared.
	 */
	private String d_TO_LIST;
	private String d_OFF_LIST;
	private String c_DV_VAR_DUR;
	private String c_DV_QUT_MOD;
	private String n_RATE;
	private String n_FV_IR;
	private String n_PRICE_ISSUE;
	private String c_DV_AI_MOD;
	/**
	 * Kept as plain text; nothing in this class parses or evaluates it.
	 */
	private String c_DV_AI_EXPR;
	private String c_DV_PI_MOD;
	private String d_AI_BEGIN;
	private String d_AI_END;
	private String c_ORG_CODE;
	private String c_ORG_NAME;
	private String c_OPEN_ACC_NAME;
	private String c_OPEN_ACC_NO;
	private String c_SYS_CODE;
	private String c_CREDIT_RATING;
	private String n_RULE_APPLY;
	private String n_RULE_RANS;
	private String c_DV_LOCK_RANS;
	private String c_DV_DUR_TYPE;
	private String c_DV_INV;
	private String c_DV_INV_HT;
	private String c_DV_DA_TYPE;
	private String c_DV_RATE_TYPE;
	private String c_ALGO_CODE;
	/**
	 * n_MULTI_PLIER and n_SPREAD are stored as text here, while RateAndMoney holds its multiplier
	 * and margin as BigDecimal, so moving values between the two needs an explicit conversion.
	 */
	private String n_MULTI_PLIER;
	private String n_SPREAD;
	private String n_RULE_PAY;
	private String n_PAY_PLAN;
	private String n_PAY_DAY;
	private String c_DV_WD_RULE;
	private String c_DESC;
	private String n_HIDE;
	private String c_DV_ISSUE;
	private String c_DV_ASSURE;
	private String c_SEC_NAME_CN;
	private String n_RATIO;
	private String c_END;
	private String c_DV_PAY_UN;
	private String c_DV_PAY_FREY;

	/**
	 * n_RAN_DELAY and d_END sit apart from the main field block, and their accessors, along with
	 * those of c_DV_PAY_FREY and c_DV_PAY_UN, come before the rest.
	 */
	private String n_RAN_DELAY;

	private String d_END;

	/**
	 * Accessor names follow the JavaBeans pattern. Introspection lowers only the first letter when
	 * the second is not upper case, so getD_END maps to the property d_END, which matches the
	 * field. Renaming a field or an accessor changes the property name that reflection-based
	 * binding sees.
	 */
	public String getD_END() {
		return d_END;
	}

	/**
	 * Each setter stores the given reference directly, with no null check and no copy; because
	 * String is immutable, the caller cannot later change the stored value.
	 */
	public void setD_END(String d_END) {
		this.d_END = d_END;
	}

	public String getC_DV_PAY_FREY() {
		return c_DV_PAY_FREY;
	}

	public void setC_DV_PAY_FREY(String c_DV_PAY_FREY) {
		this.c_DV_PAY_FREY = c_DV_PAY_FREY;
	}

	public String getN_RAN_DELAY() {
		return n_RAN_DELAY;
	}

	public void setN_RAN_DELAY(String n_RAN_DELAY) {
		this.n_RAN_DELAY = n_RAN_DELAY;
	}

	public String getC_DV_PAY_UN() {
		return c_DV_PAY_UN;
	}

	public void setC_DV_PAY_UN(String c_DV_PAY_UN) {
		this.c_DV_PAY_UN = c_DV_PAY_UN;
	}

	public String getC_SEC_CODE() {
		return c_SEC_CODE;
	}

	/**
	 * Calling a setter again, or with null, simply replaces the stored reference; the bean keeps
	 * no previous value and sends no change notice.
	 */
	public void setC_SEC_CODE(String c_SEC_CODE) {
		this.c_SEC_CODE = c_SEC_CODE;
	}

	public String getC_SEC_NAME() {
		return c_SEC_NAME;
	}

	public void setC_SEC_NAME(String c_SEC_NAME) {
		this.c_SEC_NAME = c_SEC_NAME;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_SEC_MKT_CODE() {
		return c_SEC_MKT_CODE;
	}

	public void setC_SEC_MKT_CODE(String c_SEC_MKT_CODE) {
		this.c_SEC_MKT_CODE = c_SEC_MKT_CODE;
	}

	public String getC_SEC_ISIN_CODE() {
		return c_SEC_ISIN_CODE;
	}

	public void setC_SEC_ISIN_CODE(String c_SEC_ISIN_CODE) {
		this.c_SEC_ISIN_CODE = c_SEC_ISIN_CODE;
	}

	public String getC_MKT_CODE() {
		return c_MKT_CODE;
	}

	public void setC_MKT_CODE(String c_MKT_CODE) {
		this.c_MKT_CODE = c_MKT_CODE;
	}

	public String getC_SEC_VAR_CODE() {
		return c_SEC_VAR_CODE;
	}

	public void setC_SEC_VAR_CODE(String c_SEC_VAR_CODE) {
		this.c_SEC_VAR_CODE = c_SEC_VAR_CODE;
	}

	public String getC_DC_CODE() {
		return c_DC_CODE;
	}

	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}

	public String getN_PRICE_FCR() {
		return n_PRICE_FCR;
	}

	public void setN_PRICE_FCR(String n_PRICE_FCR) {
		this.n_PRICE_FCR = n_PRICE_FCR;
	}

	public String getC_SEC_CODE_TRG() {
		return c_SEC_CODE_TRG;
	}

	public void setC_SEC_CODE_TRG(String c_SEC_CODE_TRG) {
		this.c_SEC_CODE_TRG = c_SEC_CODE_TRG;
	}

	public String getN_AMOUNT_HD() {
		return n_AMOUNT_HD;
	}

	public void setN_AMOUNT_HD(String n_AMOUNT_HD) {
		this.n_AMOUNT_HD = n_AMOUNT_HD;
	}

	public String getN_FV_ISSUE() {
		return n_FV_ISSUE;
	}

	public void setN_FV_ISSUE(String n_FV_ISSUE) {
		this.n_FV_ISSUE = n_FV_ISSUE;
	}

	public String getD_TO_LIST() {
		return d_TO_LIST;
	}

	public void setD_TO_LIST(String d_TO_LIST) {
		this.d_TO_LIST = d_TO_LIST;
	}

	public String getD_OFF_LIST() {
		return d_OFF_LIST;
	}

	public void setD_OFF_LIST(String d_OFF_LIST) {
		this.d_OFF_LIST = d_OFF_LIST;
	}

	public String getC_DV_VAR_DUR() {
		return c_DV_VAR_DUR;
	}

	public void setC_DV_VAR_DUR(String c_DV_VAR_DUR) {
		this.c_DV_VAR_DUR = c_DV_VAR_DUR;
	}

	public String getC_DV_QUT_MOD() {
		return c_DV_QUT_MOD;
	}

	public void setC_DV_QUT_MOD(String c_DV_QUT_MOD) {
		this.c_DV_QUT_MOD = c_DV_QUT_MOD;
	}

	public String getN_RATE() {
		return n_RATE;
	}

	public void setN_RATE(String n_RATE) {
		this.n_RATE = n_RATE;
	}

	public String getN_FV_IR() {
		return n_FV_IR;
	}

	public void setN_FV_IR(String n_FV_IR) {
		this.n_FV_IR = n_FV_IR;
	}

	public String getN_PRICE_ISSUE() {
		return n_PRICE_ISSUE;
	}

	public void setN_PRICE_ISSUE(String n_PRICE_ISSUE) {
		this.n_PRICE_ISSUE = n_PRICE_ISSUE;
	}

	public String getC_DV_AI_MOD() {
		return c_DV_AI_MOD;
	}

	public void setC_DV_AI_MOD(String c_DV_AI_MOD) {
		this.c_DV_AI_MOD = c_DV_AI_MOD;
	}

	public String getC_DV_AI_EXPR() {
		return c_DV_AI_EXPR;
	}

	public void setC_DV_AI_EXPR(String c_DV_AI_EXPR) {
		this.c_DV_AI_EXPR = c_DV_AI_EXPR;
	}

	public String getC_DV_PI_MOD() {
		return c_DV_PI_MOD;
	}

	public void setC_DV_PI_MOD(String c_DV_PI_MOD) {
		this.c_DV_PI_MOD = c_DV_PI_MOD;
	}

	public String getD_AI_BEGIN() {
		return d_AI_BEGIN;
	}

	public void setD_AI_BEGIN(String d_AI_BEGIN) {
		this.d_AI_BEGIN = d_AI_BEGIN;
	}

	public String getD_AI_END() {
		return d_AI_END;
	}

	public void setD_AI_END(String d_AI_END) {
		this.d_AI_END = d_AI_END;
	}

	public String getC_ORG_CODE() {
		return c_ORG_CODE;
	}

	public void setC_ORG_CODE(String c_ORG_CODE) {
		this.c_ORG_CODE = c_ORG_CODE;
	}

	public String getC_ORG_NAME() {
		return c_ORG_NAME;
	}

	public void setC_ORG_NAME(String c_ORG_NAME) {
		this.c_ORG_NAME = c_ORG_NAME;
	}

	public String getC_OPEN_ACC_NAME() {
		return c_OPEN_ACC_NAME;
	}

	public void setC_OPEN_ACC_NAME(String c_OPEN_ACC_NAME) {
		this.c_OPEN_ACC_NAME = c_OPEN_ACC_NAME;
	}

	public String getC_OPEN_ACC_NO() {
		return c_OPEN_ACC_NO;
	}

	public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
		this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
	}

	public String getC_SYS_CODE() {
		return c_SYS_CODE;
	}

	public void setC_SYS_CODE(String c_SYS_CODE) {
		this.c_SYS_CODE = c_SYS_CODE;
	}

	public String getC_CREDIT_RATING() {
		return c_CREDIT_RATING;
	}

	public void setC_CREDIT_RATING(String c_CREDIT_RATING) {
		this.c_CREDIT_RATING = c_CREDIT_RATING;
	}

	public String getN_RULE_APPLY() {
		return n_RULE_APPLY;
	}

	public void setN_RULE_APPLY(String n_RULE_APPLY) {
		this.n_RULE_APPLY = n_RULE_APPLY;
	}

	public String getN_RULE_RANS() {
		return n_RULE_RANS;
	}

	public void setN_RULE_RANS(String n_RULE_RANS) {
		this.n_RULE_RANS = n_RULE_RANS;
	}

	public String getC_DV_LOCK_RANS() {
		return c_DV_LOCK_RANS;
	}

	public void setC_DV_LOCK_RANS(String c_DV_LOCK_RANS) {
		this.c_DV_LOCK_RANS = c_DV_LOCK_RANS;
	}

	public String getC_DV_DUR_TYPE() {
		return c_DV_DUR_TYPE;
	}

	public void setC_DV_DUR_TYPE(String c_DV_DUR_TYPE) {
		this.c_DV_DUR_TYPE = c_DV_DUR_TYPE;
	}

	public String getC_DV_INV() {
		return c_DV_INV;
	}

	public void setC_DV_INV(String c_DV_INV) {
		this.c_DV_INV = c_DV_INV;
	}

	public String getC_DV_INV_HT() {
		return c_DV_INV_HT;
	}

	public void setC_DV_INV_HT(String c_DV_INV_HT) {
		this.c_DV_INV_HT = c_DV_INV_HT;
	}

	public String getC_DV_DA_TYPE() {
		return c_DV_DA_TYPE;
	}

	public void setC_DV_DA_TYPE(String c_DV_DA_TYPE) {
		this.c_DV_DA_TYPE = c_DV_DA_TYPE;
	}

	public String getC_DV_RATE_TYPE() {
		return c_DV_RATE_TYPE;
	}

	public void setC_DV_RATE_TYPE(String c_DV_RATE_TYPE) {
		this.c_DV_RATE_TYPE = c_DV_RATE_TYPE;
	}

	public String getC_ALGO_CODE() {
		return c_ALGO_CODE;
	}

	public void setC_ALGO_CODE(String c_ALGO_CODE) {
		this.c_ALGO_CODE = c_ALGO_CODE;
	}

	public String getN_MULTI_PLIER() {
		return n_MULTI_PLIER;
	}

	public void setN_MULTI_PLIER(String n_MULTI_PLIER) {
		this.n_MULTI_PLIER = n_MULTI_PLIER;
	}

	public String getN_SPREAD() {
		return n_SPREAD;
	}

	public void setN_SPREAD(String n_SPREAD) {
		this.n_SPREAD = n_SPREAD;
	}

	public String getN_RULE_PAY() {
		return n_RULE_PAY;
	}

	public void setN_RULE_PAY(String n_RULE_PAY) {
		this.n_RULE_PAY = n_RULE_PAY;
	}

	public String getN_PAY_PLAN() {
		return n_PAY_PLAN;
	}

	public void setN_PAY_PLAN(String n_PAY_PLAN) {
		this.n_PAY_PLAN = n_PAY_PLAN;
	}

	public String getN_PAY_DAY() {
		return n_PAY_DAY;
	}

	public void setN_PAY_DAY(String n_PAY_DAY) {
		this.n_PAY_DAY = n_PAY_DAY;
	}

	public String getC_DV_WD_RULE() {
		return c_DV_WD_RULE;
	}

	public void setC_DV_WD_RULE(String c_DV_WD_RULE) {
		this.c_DV_WD_RULE = c_DV_WD_RULE;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}

	/**
	 * n_HIDE is a String rather than a boolean, so whatever text a caller stores is returned as
	 * is, and this class applies no test to its value.
	 */
	public String getN_HIDE() {
		return n_HIDE;
	}

	public void setN_HIDE(String n_HIDE) {
		this.n_HIDE = n_HIDE;
	}

	public String getC_DV_ISSUE() {
		return c_DV_ISSUE;
	}

	public void setC_DV_ISSUE(String c_DV_ISSUE) {
		this.c_DV_ISSUE = c_DV_ISSUE;
	}

	public String getC_DV_ASSURE() {
		return c_DV_ASSURE;
	}

	public void setC_DV_ASSURE(String c_DV_ASSURE) {
		this.c_DV_ASSURE = c_DV_ASSURE;
	}

	public String getC_SEC_NAME_CN() {
		return c_SEC_NAME_CN;
	}

	public void setC_SEC_NAME_CN(String c_SEC_NAME_CN) {
		this.c_SEC_NAME_CN = c_SEC_NAME_CN;
	}

	public String getN_RATIO() {
		return n_RATIO;
	}

	public void setN_RATIO(String n_RATIO) {
		this.n_RATIO = n_RATIO;
	}

	/**
	 * c_END and d_END are separate fields with their own accessors, so setting one leaves the
	 * other unchanged.
	 */
	public String getC_END() {
		return c_END;
	}

	public void setC_END(String c_END) {
		this.c_END = c_END;
	}
}
