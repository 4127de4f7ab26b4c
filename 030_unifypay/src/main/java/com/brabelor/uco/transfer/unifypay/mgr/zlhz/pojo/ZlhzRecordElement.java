package com.brabelor.uco.transfer.unifypay.mgr.zlhz.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 资料回执数据POJO
 */
public class ZlhzRecordElement extends BasePojo {
	
	/**
	 * Fields default to a single space rather than empty or null, so an unset element still
	 * carries a value when marshalled.
	 */
	private static final long serialVersionUID = 1L;
	
	/**FUND_JYFS+FUND_TRUSTCODE+FUND_SHCODE(FUND_SHCODE代表数据获取接口中XXXContractID节点值)+DATE(交易发送时间取ord_jsday字段)*/
	public String c_ORD_ID = " ";
	
	/**N1501割基  N1502开基 N1503日常  N1504下单  N1506确认 N1507财务  N1508分红*/
	public String c_SEND_TYPE = " ";

	/**响应结果
成功返回数据中显示SUCCESSFUL；
若请求参数中MethodName=Response, MessageID=2001400219991T500109　
返回数据中显示SUCCESSFUL若请求参数中MethodName=Query, MessageID=2001400420012T500171　
返回数据中显示SUCCESSFUL 
若请求参数中MethodName=Confirm, MessageID=2001400619990T500110　
返回数据中显示SUCCESSFUL包含多条记录
若请求参数中MethodName=Query, MessageID=2001400819991T500147　 
返回数据中显示SUCCESSFUL 
其它示FAILURE 	*/
	@XmlElement(name = "RESULT")
	public String c_RESULT = " ";

	/** 当前时间    YYYYMMDD hh:mm:ssMMM*/
	@XmlElement(name = "TIMESTMP")
	public String c_TIMESTMP = " ";
	
	/** 返回结果的说明 
返回 FAILURE 时，会给出相应的错误描述 	*/
	@XmlElement(name = "REMARK")
	public String c_REMARK = " ";

	/**确认接口特有 	*/
	@XmlElement(name = "SEQ_NO")
	public String c_SEQ_NO = " ";
	
	/** 交易确认接口特有 	*/
	@XmlElement(name = "CHECKER_CODE")
	public String c_CHECKER_CODE = " ";

	/**
	 * @return the c_ORD_ID
	 */
	@XmlTransient
	public String getC_ORD_ID() {
		// Getters are marked XmlTransient so JAXB binds only the annotated public fields; c_ORD_ID
		// and c_SEND_TYPE carry no XmlElement and are never written to the receipt.
		return c_ORD_ID;
	}

	/**
	 * @param c_ORD_ID the c_ORD_ID to set
	 */
	public void setC_ORD_ID(String c_ORD_ID) {
		this.c_ORD_ID = c_ORD_ID;
	}

	/**
	 * @return the c_SEND_TYPE
	 */
	@XmlTransient
	public String getC_SEND_TYPE() {
		return c_SEND_TYPE;
	}

	/**
	 * @param c_SEND_TYPE the c_SEND_TYPE to set
	 */
	public void setC_SEND_TYPE(String c_SEND_TYPE) {
		this.c_SEND_TYPE = c_SEND_TYPE;
	}

	/**
	 * @return the c_RESULT
	 */
	@XmlTransient
	public String getC_RESULT() {
		return c_RESULT;
	}

	/**
	 * @param c_RESULT the c_RESULT to set
	 */
	public void setC_RESULT(String c_RESULT) {
		this.c_RESULT = c_RESULT;
	}

	/**
	 * @return the c_TIMESTMP
	 */
	@XmlTransient
	public String getC_TIMESTMP() {
		// The text is produced by ZhzlService.getTemsTmp in the pattern yyyyMMdd HH:mm:ssSSS, for
		// example "20240101 09:30:05123", with milliseconds appended directly after the seconds.
		return c_TIMESTMP;
	}

	/**
	 * @param c_TIMESTMP the c_TIMESTMP to set
	 */
	public void setC_TIMESTMP(String c_TIMESTMP) {
		this.c_TIMESTMP = c_TIMESTMP;
	}

	/**
	 * @return the c_REMARK
	 */
	@XmlTransient
	public String getC_REMARK() {
		return c_REMARK;
	}

	/**
	 * @param c_REMARK the c_REMARK to set
	 */
	public void setC_REMARK(String c_REMARK) {
		this.c_REMARK = c_REMARK;
	}

	/**
	 * @return the c_SEQ_NO
	 */
	@XmlTransient
	public String getC_SEQ_NO() {
		return c_SEQ_NO;
	}

	/**
	 * @param c_SEQ_NO the c_SEQ_NO to set
	 */
	public void setC_SEQ_NO(String c_SEQ_NO) {
		this.c_SEQ_NO = c_SEQ_NO;
	}

	/**
	 * @return the c_CHECKER_CODE
	 */
	@XmlTransient
	public String getC_CHECKER_CODE() {
		return c_CHECKER_CODE;
	}

	/**
	 * @param c_CHECKER_CODE the c_CHECKER_CODE to set
	 */
	public void setC_CHECKER_CODE(String c_CHECKER_CODE) {
		this.c_CHECKER_CODE = c_CHECKER_CODE;
	}
	
}
