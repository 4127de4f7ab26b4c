/*
 * Carries one clearing instruction as a serializable bean: payer and payee account details,
 * amount, dates, states and audit fields, on top of AuditableParamPojo. Each field has a plain
 * getter and setter with no validation or conversion. Strings start as an empty string, except
 * flowState, which starts null, and c_URG_LEVEL, which starts as COMMON. The amount starts at
 * zero. Dates and times are held as strings, so their format is whatever the caller supplies.
 */
package com.brabelor.uco.transfer.unifypay.mgr.clearmgr.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;

/**
* 清算指令 POJO
*/
public class ClearMgr extends AuditableParamPojo{
	
   /**
    * A fixed id keeps serialized instances readable after recompiling, provided the fields stay
    * compatible.
    */
   private static final long serialVersionUID = 1L;

   /**
    * 紧急程度
    */
   private String c_URG_LEVEL = "COMMON";

   /**
    * 审核/反审核状态，是否删除
    */
   private String status = "";

   /**
    * 付款类型
    */
   private String c_DV_ORD_TYPE = "";

   /**
    * 发送状态
    */
   private String c_DV_SEND_STATE = "";

   /**
    * 收款账户名称
    */
   private String c_OPEN_ACC_NAME_I = "";

   /**
    * 收款账户地址
    */
   private String c_OPEN_ADDR_I = "";

   /**
    * 收款账户号
    */
   private String c_OPEN_ACC_NO_I = "";

   /**
    * 收款银行地址
    */
   private String c_OPEN_BANK_ADDR_I = "";

   /**
    * 收款账户联行号
    */
   private String c_OPEN_LINK_NO_I = "";

   /**
    * 要求付款日
    */
   private String d_ORD = "";

   /**
    * 付款账户名称
    */
   private String c_OPEN_ACC_NAME = "";

   /**
    * 付款账户地址
    */
   private String c_OPEN_ADDR = "";

   /**
    * 付款账户号
    */
   private String c_OPEN_ACC_NO = "";

   /**
    * 付款银行地址
    */
   private String c_OPEN_BANK_ADDR = "";

   /**
    * 付款账户联行号
    */
   private String c_OPEN_LINK_NO = "";

   /**
    * 用途说明
    */
   private String c_USAGE = "";

   /**
    * 付款金额
    */
   private BigDecimal n_ORD_MONEY = BigDecimal.ZERO;

   /**
    * 处理状态
    */
   private String flowState;

   /**
    * 支付类型
    */
   private String c_PAY_TYPE = "" ;   

   /**
    * 计划表流水号
    */
   private String c_SERIAL_NO = "";

   /**
    * 付款日期
    */
   private String d_PAY = "";

   /**
    * 付款时间
    */
   private String c_PAY_TIME = "";

   /**
    * 交收日期
    */
   private String d_SETT = "";

   /**
    * 公/私有
    */
   private String c_PUBLIC_PRIVATE_STATE = "";
   

   /**
    * 数据识别标志
    */
   private String c_DATA_IDF = "";
   

   /**
    * 借贷标志
    */
   private String c_DC_CODE_I = ""; 
   
   /**
    * 组合代码
    */
   private String c_PORT_CODE = "";
   

   public String getC_PORT_CODE() {
   	return c_PORT_CODE;
   }

   /**
    * Setters assign the argument as given, null included, so a getter may return null after a set
    * even where the field starts empty.
    */
   public void setC_PORT_CODE(String c_PORT_CODE) {
   	this.c_PORT_CODE = c_PORT_CODE;
   }

   /**
    * Starts as COMMON rather than empty, so a new instance already carries that level until it is
    * set otherwise.
    */
   public String getC_URG_LEVEL()
   {
       return c_URG_LEVEL;
   }

   public void setC_URG_LEVEL(String c_URG_LEVEL)
   {
       this.c_URG_LEVEL = c_URG_LEVEL;
   }

   public String getStatus()
   {
       return status;
   }

   public void setStatus(String status)
   {
       this.status = status;
   }

   /**
    * ClearMgrSqlBuilder's list query restricts the c_dv_ord_type column to a single fixed value.
    */
   public String getC_DV_ORD_TYPE()
   {
       return c_DV_ORD_TYPE;
   }

   public void setC_DV_ORD_TYPE(String c_DV_ORD_TYPE)
   {
       this.c_DV_ORD_TYPE = c_DV_ORD_TYPE;
   }

   /**
    * Filtered as a set in the list query through ARRAY_DV_SEND_STATE.
    */
   public String getC_DV_SEND_STATE()
   {
       return c_DV_SEND_STATE;
   }

   public void setC_DV_SEND_STATE(String c_DV_SEND_STATE)
   {
       this.c_DV_SEND_STATE = c_DV_SEND_STATE;
   }

   public String getC_OPEN_ACC_NAME_I()
   {
       return c_OPEN_ACC_NAME_I;
   }

   public void setC_OPEN_ACC_NAME_I(String c_OPEN_ACC_NAME_I)
   {
       this.c_OPEN_ACC_NAME_I = c_OPEN_ACC_NAME_I;
   }

   public String getC_OPEN_ADDR_I()
   {
       return c_OPEN_ADDR_I;
   }

   public void setC_OPEN_ADDR_I(String c_OPEN_ADDR_I)
   {
       this.c_OPEN_ADDR_I = c_OPEN_ADDR_I;
   }

   /**
    * The payee account number can be filtered as a set in the list query through the
    * ARRAY_C_OPEN_ACC_NO parameter.
    */
   public String getC_OPEN_ACC_NO_I()
   {
       return c_OPEN_ACC_NO_I;
   }

   public void setC_OPEN_ACC_NO_I(String c_OPEN_ACC_NO_I)
   {
       this.c_OPEN_ACC_NO_I = c_OPEN_ACC_NO_I;
   }

   /**
    * Held as text, while the list query compares the D_ORD column against 'YYYY-MM-DD' strings, so
    * callers passing date bounds should use that format.
    */
   public String getD_ORD()
   {
       return d_ORD;
   }

   public void setD_ORD(String d_ORD)
   {
       this.d_ORD = d_ORD;
   }

   public String getC_OPEN_ACC_NAME()
   {
       return c_OPEN_ACC_NAME;
   }

   public void setC_OPEN_ACC_NAME(String c_OPEN_ACC_NAME)
   {
       this.c_OPEN_ACC_NAME = c_OPEN_ACC_NAME;
   }

   public String getC_OPEN_ADDR()
   {
       return c_OPEN_ADDR;
   }

   public void setC_OPEN_ADDR(String c_OPEN_ADDR)
   {
       this.c_OPEN_ADDR = c_OPEN_ADDR;
   }

   public String getC_OPEN_ACC_NO()
   {
       return c_OPEN_ACC_NO;
   }

   public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO)
   {
       this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
   }

   public String getC_USAGE()
   {
       return c_USAGE;
   }

   public void setC_USAGE(String c_USAGE)
   {
       this.c_USAGE = c_USAGE;
   }

   /**
    * BigDecimal keeps the amount exact with no rounding. The field starts at BigDecimal.ZERO, and
    * the setter stores any value, null included.
    */
   public BigDecimal getN_ORD_MONEY()
   {
       return n_ORD_MONEY;
   }

   public void setN_ORD_MONEY(BigDecimal n_ORD_MONEY)
   {
       this.n_ORD_MONEY = n_ORD_MONEY;
   }

   /**
    * Unlike the other strings, this returns null until set. The list query can filter the
    * FLOWSTATE column by a set of values.
    */
   public String getFlowState()
   {
       return flowState;
   }

   public void setFlowState(String flowState)
   {
       this.flowState = flowState;
   }

   /**
    * Filtered as a set in the list query through the ARRAY_C_PAY_TYPE parameter.
    */
   public String getC_PAY_TYPE()
   {
       return c_PAY_TYPE;
   }

   public void setC_PAY_TYPE(String c_PAY_TYPE)
   {
       this.c_PAY_TYPE = c_PAY_TYPE;
   }

   public String getC_SERIAL_NO()
   {
       return c_SERIAL_NO;
   }

   public void setC_SERIAL_NO(String c_SERIAL_NO)
   {
       this.c_SERIAL_NO = c_SERIAL_NO;
   }

   public String getD_PAY()
   {
       return d_PAY;
   }

   /**
    * The payment date and c_PAY_TIME are separate strings, and nothing here combines or checks
    * them.
    */
   public void setD_PAY(String d_PAY)
   {
       this.d_PAY = d_PAY;
   }

   public String getD_SETT()
   {
       return d_SETT;
   }

   /**
    * Held as text with no parsing, and it starts empty, not null.
    */
   public void setD_SETT(String d_SETT)
   {
       this.d_SETT = d_SETT;
   }

   public String getC_PUBLIC_PRIVATE_STATE()
   {
       return c_PUBLIC_PRIVATE_STATE;
   }

   public void setC_PUBLIC_PRIVATE_STATE(String c_PUBLIC_PRIVATE_STATE)
   {
       this.c_PUBLIC_PRIVATE_STATE = c_PUBLIC_PRIVATE_STATE;
   }  

   public String getC_DATA_IDF()
   {
       return c_DATA_IDF;
   }

   public void setC_DATA_IDF(String c_DATA_IDF)
   {
       this.c_DATA_IDF = c_DATA_IDF;
   }    
   
   public String getC_DC_CODE_I()
   {
		return c_DC_CODE_I;
   }

   public void setC_DC_CODE_I(String c_DC_CODE_I)
   {
	   this.c_DC_CODE_I = c_DC_CODE_I;
   }
   
   public String getC_OPEN_BANK_ADDR_I() {
		return c_OPEN_BANK_ADDR_I;
	}

	public void setC_OPEN_BANK_ADDR_I(String c_OPEN_BANK_ADDR_I) {
		this.c_OPEN_BANK_ADDR_I = c_OPEN_BANK_ADDR_I;
	}

	public String getC_OPEN_LINK_NO_I() {
		return c_OPEN_LINK_NO_I;
	}

	public void setC_OPEN_LINK_NO_I(String c_OPEN_LINK_NO_I) {
		this.c_OPEN_LINK_NO_I = c_OPEN_LINK_NO_I;
	}

	public String getC_OPEN_BANK_ADDR() {
		return c_OPEN_BANK_ADDR;
	}

	public void setC_OPEN_BANK_ADDR(String c_OPEN_BANK_ADDR) {
		this.c_OPEN_BANK_ADDR = c_OPEN_BANK_ADDR;
	}

	public String getC_OPEN_LINK_NO() {
		return c_OPEN_LINK_NO;
	}

	public void setC_OPEN_LINK_NO(String c_OPEN_LINK_NO) {
		this.c_OPEN_LINK_NO = c_OPEN_LINK_NO;
	}
	
	public String getC_SameBank() {
		return c_SameBank;
	}

	public void setC_SameBank(String c_SameBank) {
		this.c_SameBank = c_SameBank;
	}
	
	public String getC_SameCity() {
		return c_SameCity;
	}

	public void setC_SameCity(String c_SameCity) {
		this.c_SameCity = c_SameCity;
	}
	
	public String getC_PAY_TIME() {
		return c_PAY_TIME;
	}

	public void setC_PAY_TIME(String c_PAY_TIME) {
		this.c_PAY_TIME = c_PAY_TIME;
	}
	
	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}
	
	public String getC_CREATE_BY() {
		return c_CREATE_BY;
	}

	public void setC_CREATE_BY(String c_CREATE_BY) {
		this.c_CREATE_BY = c_CREATE_BY;
	}
	
	public String getC_CREATE_TIME() {
		return c_CREATE_TIME;
	}
	
	public void setC_CREATE_TIME(String c_CREATE_TIME) {
		this.c_CREATE_TIME = c_CREATE_TIME;
	}
	
	/**
	 * The name matches the c_seq_no_b2e alias that the list query takes from the log table join,
	 * which is null for orders with no log row. The field itself starts empty.
	 */
	public String getC_SEQ_NO_B2E() {
		return c_SEQ_NO_B2E;
	}

	public void setC_SEQ_NO_B2E(String c_SEQ_NO_B2E) {
		this.c_SEQ_NO_B2E = c_SEQ_NO_B2E;
	}

	/**
	 * A primitive int, so it reads 0 until set and can never be null.
	 */
	public int getN_ORD_NUM() {
		return n_ORD_NUM;
	}

	public void setN_ORD_NUM(int n_ORD_NUM) {
		this.n_ORD_NUM = n_ORD_NUM;
	}

	//说明
    private String c_DESC = "";
	    
    //创建人
    private String c_CREATE_BY = "";
	    
    //创建时间
    private String c_CREATE_TIME = "";
    
    private String c_SameBank = "";
    
    private String c_SameCity = "";
    
    /**b2e传输的流水号*/
   	private String c_SEQ_NO_B2E = ""; 
   	
   	/**
   	 * Fields declared below the accessors are still visible to them, since declaration order in a
   	 * class does not affect member access.
   	 */
   	private int n_ORD_NUM;
}
