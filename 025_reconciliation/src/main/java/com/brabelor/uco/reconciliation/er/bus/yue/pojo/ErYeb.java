/*
 * Holds one row of a balance report as a serializable bean extending BasePojo. It carries the
 * report header (serial number, asset code, file and report type, period start and end) and one
 * subject's amounts in three currency views: original, portfolio and RMB, each with opening,
 * debit, credit and closing values. Every field starts as an empty string, BigDecimal.ZERO or 0,
 * so a new instance has no null fields. The setters store whatever they are given, null included,
 * with no checks.
 */
package com.brabelor.uco.reconciliation.er.bus.yue.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

public class ErYeb extends BasePojo
{
	/**
	 * Keep this value fixed so that instances serialized earlier can still be read back.
	 */
	private static final long	serialVersionUID	= -7713100432480692056L;

	
	/**
	 * YueService.trans copies the payload's serial number into every row it builds, so all rows
	 * from one payload share this value.
	 */
	private String 		c_SN = "";
	private String 		c_ASS_CODE = ""; //资产代码
	private String 		c_FILE_TYPE = ""; //文件类型
	private String 		c_RPT_TYPE = ""; //报告类型
	/**
	 * The dates are kept as strings; YueService.trans writes them in yyyy-MM-dd form after
	 * converting the payload's yyyyMMdd text.
	 */
	private String 		d_START_DATE = ""; //起始日期
	private String 		d_END_DATE = ""; //终止日期
	private String 		c_KM_CODE = ""; //科目代码
	private String 		c_DC_CODE = ""; //D/C金额所属方向
	/**
	 * Amount fields default to BigDecimal.ZERO, so arithmetic on an unset amount gives zero
	 * instead of a NullPointerException.
	 */
	private BigDecimal	n_ORIG_STARTBAL = BigDecimal.ZERO; //原始币种期初总行
	private BigDecimal	n_ORIG_DEBIT = BigDecimal.ZERO; //原始币种借方发生额总行
	private BigDecimal	n_ORIG_CREDIT = BigDecimal.ZERO; //原始币种贷方发生额总行
	private BigDecimal	n_ORIG_ENDBAL = BigDecimal.ZERO; //原始币种期末总行
	private BigDecimal	n_PORT_STARTBAL = BigDecimal.ZERO; //组合币种期初汇总
	private BigDecimal	n_PORT_DEBIT = BigDecimal.ZERO; //组合币种借方发生额汇总
	private BigDecimal	n_PORT_CREDIT = BigDecimal.ZERO; //组合币种贷方发生额汇总
	private BigDecimal	n_PORT_ENDBAL = BigDecimal.ZERO; //组合币种期末汇总
	private BigDecimal	n_AMOUNT_STARTBAL = BigDecimal.ZERO; //人民币期初汇总金额
	private BigDecimal	n_AMOUNT_DEBIT = BigDecimal.ZERO; //人民币借方发生额汇总金额
	private BigDecimal	n_AMOUNT_CREDIT = BigDecimal.ZERO; //人民币贷方发生额汇总金额
	private BigDecimal	n_AMOUNT_ENDBAL = BigDecimal.ZERO; //人民币期末汇总金额
	/**
	 * Kept as a plain int, and setN_DETAIL does not enforce the 0/1 rule, so any value passed in
	 * is stored.
	 */
	private int 		n_DETAIL = 0; //是否有明细  0=否，1=是
	private BigDecimal	n_J_TOLTAL_AMOUNT = BigDecimal.ZERO; //原始币种借方发生额明细合计
	private BigDecimal	n_D_TOLTAL_AMOUNT = BigDecimal.ZERO; //原始币种贷方发生额明细合计

	/**
	 * YueService.trans never sets this field, so rows it builds keep the empty-string default.
	 */
	private String c_DV_ER_WAY = "";

	public String getC_DV_ER_WAY()
	{
		return c_DV_ER_WAY;
	}

	public void setC_DV_ER_WAY(String c_DV_ER_WAY)
	{
		
		this.c_DV_ER_WAY = c_DV_ER_WAY;
	}
	/**
	 * The field initialisers run after super() returns, so every field holds its default before
	 * the caller sets anything.
	 */
	public ErYeb()
	{
		super();
	}

	public String getC_SN()
	{
		return c_SN;
	}

	public void setC_SN(String c_SN)
	{
		
		this.c_SN = c_SN;
	}

	public String getC_ASS_CODE()
	{
		return c_ASS_CODE;
	}

	public void setC_ASS_CODE(String c_ASS_CODE)
	{
		
		this.c_ASS_CODE = c_ASS_CODE;
	}

	public String getC_FILE_TYPE()
	{
		return c_FILE_TYPE;
	}

	public void setC_FILE_TYPE(String c_FILE_TYPE)
	{
		
		this.c_FILE_TYPE = c_FILE_TYPE;
	}

	public String getC_RPT_TYPE()
	{
		return c_RPT_TYPE;
	}

	public void setC_RPT_TYPE(String c_RPT_TYPE)
	{
		
		this.c_RPT_TYPE = c_RPT_TYPE;
	}

	public String getD_START_DATE()
	{
		return d_START_DATE;
	}

	public void setD_START_DATE(String d_START_DATE)
	{
		
		this.d_START_DATE = d_START_DATE;
	}

	public String getD_END_DATE()
	{
		return d_END_DATE;
	}

	public void setD_END_DATE(String d_END_DATE)
	{
		
		this.d_END_DATE = d_END_DATE;
	}

	public String getC_KM_CODE()
	{
		return c_KM_CODE;
	}

	public void setC_KM_CODE(String c_KM_CODE)
	{
		
		this.c_KM_CODE = c_KM_CODE;
	}

	public String getC_DC_CODE()
	{
		return c_DC_CODE;
	}

	public void setC_DC_CODE(String c_DC_CODE)
	{
		
		this.c_DC_CODE = c_DC_CODE;
	}

	public BigDecimal getN_ORIG_STARTBAL()
	{
		return n_ORIG_STARTBAL;
	}

	/**
	 * Setters replace the default as given, so passing null here makes later reads return null
	 * rather than zero.
	 */
	public void setN_ORIG_STARTBAL(BigDecimal n_ORIG_STARTBAL)
	{
		
		this.n_ORIG_STARTBAL = n_ORIG_STARTBAL;
	}

	public BigDecimal getN_ORIG_DEBIT()
	{
		return n_ORIG_DEBIT;
	}

	public void setN_ORIG_DEBIT(BigDecimal n_ORIG_DEBIT)
	{
		
		this.n_ORIG_DEBIT = n_ORIG_DEBIT;
	}

	public BigDecimal getN_ORIG_CREDIT()
	{
		return n_ORIG_CREDIT;
	}

	public void setN_ORIG_CREDIT(BigDecimal n_ORIG_CREDIT)
	{
		
		this.n_ORIG_CREDIT = n_ORIG_CREDIT;
	}

	public BigDecimal getN_ORIG_ENDBAL()
	{
		return n_ORIG_ENDBAL;
	}

	public void setN_ORIG_ENDBAL(BigDecimal n_ORIG_ENDBAL)
	{
		
		this.n_ORIG_ENDBAL = n_ORIG_ENDBAL;
	}

	public BigDecimal getN_PORT_STARTBAL()
	{
		return n_PORT_STARTBAL;
	}

	public void setN_PORT_STARTBAL(BigDecimal n_PORT_STARTBAL)
	{
		
		this.n_PORT_STARTBAL = n_PORT_STARTBAL;
	}

	public BigDecimal getN_PORT_DEBIT()
	{
		return n_PORT_DEBIT;
	}

	public void setN_PORT_DEBIT(BigDecimal n_PORT_DEBIT)
	{
		
		this.n_PORT_DEBIT = n_PORT_DEBIT;
	}

	public BigDecimal getN_PORT_CREDIT()
	{
		return n_PORT_CREDIT;
	}

	public void setN_PORT_CREDIT(BigDecimal n_PORT_CREDIT)
	{
		
		this.n_PORT_CREDIT = n_PORT_CREDIT;
	}

	public BigDecimal getN_PORT_ENDBAL()
	{
		return n_PORT_ENDBAL;
	}

	public void setN_PORT_ENDBAL(BigDecimal n_PORT_ENDBAL)
	{
		
		this.n_PORT_ENDBAL = n_PORT_ENDBAL;
	}

	public BigDecimal getN_AMOUNT_STARTBAL()
	{
		return n_AMOUNT_STARTBAL;
	}

	public void setN_AMOUNT_STARTBAL(BigDecimal n_AMOUNT_STARTBAL)
	{
		
		this.n_AMOUNT_STARTBAL = n_AMOUNT_STARTBAL;
	}

	public BigDecimal getN_AMOUNT_DEBIT()
	{
		return n_AMOUNT_DEBIT;
	}

	public void setN_AMOUNT_DEBIT(BigDecimal n_AMOUNT_DEBIT)
	{
		
		this.n_AMOUNT_DEBIT = n_AMOUNT_DEBIT;
	}

	public BigDecimal getN_AMOUNT_CREDIT()
	{
		return n_AMOUNT_CREDIT;
	}

	public void setN_AMOUNT_CREDIT(BigDecimal n_AMOUNT_CREDIT)
	{
		
		this.n_AMOUNT_CREDIT = n_AMOUNT_CREDIT;
	}

	public BigDecimal getN_AMOUNT_ENDBAL()
	{
		return n_AMOUNT_ENDBAL;
	}

	public void setN_AMOUNT_ENDBAL(BigDecimal n_AMOUNT_ENDBAL)
	{
		
		this.n_AMOUNT_ENDBAL = n_AMOUNT_ENDBAL;
	}

	public int getN_DETAIL()
	{
		return n_DETAIL;
	}

	/**
	 * Copied straight from the XML element by YueService.trans with no range check.
	 */
	public void setN_DETAIL(int n_DETAIL)
	{
		
		this.n_DETAIL = n_DETAIL;
	}

	public BigDecimal getN_J_TOLTAL_AMOUNT()
	{
		return n_J_TOLTAL_AMOUNT;
	}

	public void setN_J_TOLTAL_AMOUNT(BigDecimal n_J_TOLTAL_AMOUNT)
	{
		
		this.n_J_TOLTAL_AMOUNT = n_J_TOLTAL_AMOUNT;
	}

	public BigDecimal getN_D_TOLTAL_AMOUNT()
	{
		return n_D_TOLTAL_AMOUNT;
	}

	/**
	 * This is the last detail total; it pairs with n_J_TOLTAL_AMOUNT for the credit and debit
	 * sides.
	 */
	public void setN_D_TOLTAL_AMOUNT(BigDecimal n_D_TOLTAL_AMOUNT)
	{
		
		this.n_D_TOLTAL_AMOUNT = n_D_TOLTAL_AMOUNT;
	}
		
}
