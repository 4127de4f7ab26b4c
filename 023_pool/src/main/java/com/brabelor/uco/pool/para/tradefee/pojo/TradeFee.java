package com.brabelor.uco.pool.para.tradefee.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.uco.pool.para.feepara.pojo.FeePara;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Parameter record for a trade fee. String fields default to "" and the amount to zero, so an
 * unset value reads as empty rather than null; the dates and paraList start as null.
 */
public class TradeFee extends AuditableParamPojo
{
	private static final long serialVersionUID = 1L;
	/**
	 *c_PORT_CODE
	 */
	private String c_PORT_CODE = "";

	/**
	 *c_PORT_CLS_CODE
	 */
	private String c_PORT_CLS_CODE = "";

	/**
	 *c_DV_FEE_TYPE
	 */
	private String c_DV_FEE_TYPE = "";


	/**
	 *收费代码
	 */
	private String c_FEE_CODE = "";
	
	/**
	 *数据提供商
	 */
	private String c_DC_CODE = "";	
	
	/**
	 *节假日
	 */
	private String c_HDAY_CODE = "";
	
	/**
	 *算法代码
	 */
	private String c_ALGO_CODE = "";
	
	/**
	 *金额（费率）
	 */
	private BigDecimal  n_FEE_MONEY = BigDecimal.ZERO;
	
	/**
	 *起始日期
	 */
	private Date d_BEGIN = null;
	
	/**
	 *截止日期
	 */
	private Date d_END = null;
	
	/**
	 *c_DESC
	 */
	private String c_DESC = "";
	
	/**
	 * Null until filled. TradeFeeService.queryByCondition sets it to the FeePara rows stored under
	 * this record's id, and may set it to null when that lookup returns null.
	 */
	private List<FeePara> paraList = null;
	
	/**
	 * Not a declared column here. It defaults to "", and the shown code never assigns it.
	 */
	private String c_DT_CODE = "";
	
	/**
	 * Display value filled by TradeFeeService.queryByCondition from parameter CBox_SZLX. A value
	 * of "1" gives "流入", and any other value gives "流出". It stays "" when that parameter is
	 * absent.
	 */
	private String c_PAY_TYPE = "";
	
	/**
	 * 费用缴纳方
	 */
	private String c_FEE_PARTY = "";
	
	
	
	public String getC_FEE_PARTY() {
		return c_FEE_PARTY;
	}
	public void setC_FEE_PARTY(String c_FEE_PARTY) {
		this.c_FEE_PARTY = c_FEE_PARTY;
	}
	public String getC_PAY_TYPE() {
		return c_PAY_TYPE;
	}
	public void setC_PAY_TYPE(String c_PAY_TYPE) {
		this.c_PAY_TYPE = c_PAY_TYPE;
	}
	public String getC_DT_CODE() {
		return c_DT_CODE;
	}
	public void setC_DT_CODE(String c_DT_CODE) {
		this.c_DT_CODE = c_DT_CODE;
	}
	public List<FeePara> getParaList() {
		return paraList;
	}
	public void setParaList(List<FeePara> paraList) {
		this.paraList = paraList;
	}
	
	/**
     * c_PORT_CODE
     * @return  the c_PORT_CODE
     */
    public String getC_PORT_CODE() {
        return c_PORT_CODE;
    }
    /**
     * c_PORT_CODE
     * @param c_PORT_CODE the c_PORT_CODE to set
     */
    public void setC_PORT_CODE(String c_PORT_CODE) {
        this.c_PORT_CODE = c_PORT_CODE;
    }
    /**
     * c_PORT_CLS_CODE
     * @return  the c_PORT_CLS_CODE
     */
    public String getC_PORT_CLS_CODE() {
        return c_PORT_CLS_CODE;
    }
    /**
     * c_PORT_CLS_CODE
     * @param c_PORT_CLS_CODE the c_PORT_CLS_CODE to set
     */
    public void setC_PORT_CLS_CODE(String c_PORT_CLS_CODE) {
        this.c_PORT_CLS_CODE = c_PORT_CLS_CODE;
    }
   
    /**
	 * @return the c_DV_FEE_TYPE
	 */
	public String getC_DV_FEE_TYPE() {
		return c_DV_FEE_TYPE;
	}
	/**
	 * @param c_DV_FEE_TYPE the c_DV_FEE_TYPE to set
	 */
	public void setC_DV_FEE_TYPE(String c_DV_FEE_TYPE) {
		this.c_DV_FEE_TYPE = c_DV_FEE_TYPE;
	}
	/**
	 * @return the c_FEE_CODE
	 */
	public String getC_FEE_CODE() {
		return c_FEE_CODE;
	}
	/**
	 * @param c_FEE_CODE the c_FEE_CODE to set
	 */
	public void setC_FEE_CODE(String c_FEE_CODE) {
		this.c_FEE_CODE = c_FEE_CODE;
	}
	/**
	 * @return the c_DC_CODE
	 */
	public String getC_DC_CODE() {
		return c_DC_CODE;
	}
	/**
	 * @param c_DC_CODE the c_DC_CODE to set
	 */
	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}
	/**
	 * @return the c_HDAY_CODE
	 */
	public String getC_HDAY_CODE() {
		return c_HDAY_CODE;
	}
	/**
	 * @param c_HDAY_CODE the c_HDAY_CODE to set
	 */
	public void setC_HDAY_CODE(String c_HDAY_CODE) {
		this.c_HDAY_CODE = c_HDAY_CODE;
	}
	/**
	 * @return the c_ALGO_CODE
	 */
	public String getC_ALGO_CODE() {
		return c_ALGO_CODE;
	}
	/**
	 * @param c_ALGO_CODE the c_ALGO_CODE to set
	 */
	public void setC_ALGO_CODE(String c_ALGO_CODE) {
		this.c_ALGO_CODE = c_ALGO_CODE;
	}
	/**
	 * @return the n_FEE_MONEY
	 */
	public BigDecimal getN_FEE_MONEY() {
		return n_FEE_MONEY;
	}
	/**
	 * @param n_FEE_MONEY the n_FEE_MONEY to set
	 */
	public void setN_FEE_MONEY(BigDecimal n_FEE_MONEY) {
		this.n_FEE_MONEY = n_FEE_MONEY;
	}
	/**
	 * @return the d_BEGIN
	 */
	public Date getD_BEGIN() {
		return d_BEGIN;
	}
	/**
	 * @param d_BEGIN the d_BEGIN to set
	 */
	public void setD_BEGIN(Date d_BEGIN) {
		this.d_BEGIN = d_BEGIN;
	}
	/**
	 * @return the d_END
	 */
	public Date getD_END() {
		return d_END;
	}
	/**
	 * @param d_END the d_END to set
	 */
	public void setD_END(Date d_END) {
		this.d_END = d_END;
	}
	/**
     * c_DESC
     * @return  the c_DESC
     */
    public String getC_DESC() {
        return c_DESC;
    }
    /**
     * c_DESC
     * @param c_DESC the c_DESC to set
     */
    public void setC_DESC(String c_DESC) {
        this.c_DESC = c_DESC;
    }
}
