/*
 * Holds one record of a settlement query reply as a BasePojo bean. Its account, business, product
 * and portfolio fields, summary, type and date are text, and the trade amount and balance are
 * BigDecimal, each behind a plain getter and setter.
 */
package dzdz.bus.zl.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

/**
 * One record of a settlement (HSCX) query reply.
 */
public class HSCXRecordElement extends BasePojo {

	/**
	 * Fixed, so the serialized form keeps its version when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No field has an initial value, so every getter returns null until its setter is called.
	 */
	private String c_ACCADR;
	private String c_ACCNAM;
	private String c_ACCNBR;
	private String c_BOKDIR;
	private String c_BUSCOD;
	private String c_BUSNAM;
	private String c_PORT_CODE;
	private String c_PRDCOD;
	private String c_SUMMARY;
	private String c_TYPE;
	/**
	 * The date stays text in the form it was set; nothing here parses or checks it.
	 */
	private String d_DATE;
	/**
	 * BigDecimal keeps the decimal amounts exact, with no binary rounding.
	 */
	private BigDecimal n_TRSAMT;
	private BigDecimal n_BALANCE;

	public String getC_ACCADR() {
		return c_ACCADR;
	}

	public void setC_ACCADR(String c_ACCADR) {
		this.c_ACCADR = c_ACCADR;
	}

	public String getC_ACCNAM() {
		return c_ACCNAM;
	}

	public void setC_ACCNAM(String c_ACCNAM) {
		this.c_ACCNAM = c_ACCNAM;
	}

	public String getC_ACCNBR() {
		return c_ACCNBR;
	}

	public void setC_ACCNBR(String c_ACCNBR) {
		this.c_ACCNBR = c_ACCNBR;
	}

	public String getC_BOKDIR() {
		return c_BOKDIR;
	}

	public void setC_BOKDIR(String c_BOKDIR) {
		this.c_BOKDIR = c_BOKDIR;
	}

	public String getC_BUSCOD() {
		return c_BUSCOD;
	}

	public void setC_BUSCOD(String c_BUSCOD) {
		this.c_BUSCOD = c_BUSCOD;
	}

	public String getC_BUSNAM() {
		return c_BUSNAM;
	}

	public void setC_BUSNAM(String c_BUSNAM) {
		this.c_BUSNAM = c_BUSNAM;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_PRDCOD() {
		return c_PRDCOD;
	}

	public void setC_PRDCOD(String c_PRDCOD) {
		this.c_PRDCOD = c_PRDCOD;
	}

	public String getC_SUMMARY() {
		return c_SUMMARY;
	}

	public void setC_SUMMARY(String c_SUMMARY) {
		this.c_SUMMARY = c_SUMMARY;
	}

	public String getC_TYPE() {
		return c_TYPE;
	}

	public void setC_TYPE(String c_TYPE) {
		this.c_TYPE = c_TYPE;
	}

	public String getD_DATE() {
		return d_DATE;
	}

	public void setD_DATE(String d_DATE) {
		this.d_DATE = d_DATE;
	}

	public BigDecimal getN_TRSAMT() {
		return n_TRSAMT;
	}

	public void setN_TRSAMT(BigDecimal n_TRSAMT) {
		this.n_TRSAMT = n_TRSAMT;
	}

	public BigDecimal getN_BALANCE() {
		return n_BALANCE;
	}

	public void setN_BALANCE(BigDecimal n_BALANCE) {
		this.n_BALANCE = n_BALANCE;
	}
}
