/*
 * Describes one timed setting as five Strings: a timing code and name, the product code it applies
 * to, a timing type and the timing value. The accessors store and return values unchanged, and
 * every getter returns null until its setter runs.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class TimerSet extends AuditableParamPojo {
	
	private static final long serialVersionUID = -1395197615187525415L;
	
	 /*
     * 定时代码 
     */
	private String c_TIMING_CODE;
	/*
	 * 定时名称
	 */
    private String c_TIMING_NAME;
    /*
     * 产品代码 
     */
    private String c_PORT_CODE;
    /*
     * 定时类型 
     */
    private String c_DV_TIMINGTYPE;
    /*
     * 定时  
     */
    private String c_TIMING;
	public String getC_TIMING_CODE()
	{
		return c_TIMING_CODE;
	}
	public void setC_TIMING_CODE(String c_TIMING_CODE)
	{
		this.c_TIMING_CODE = c_TIMING_CODE;
	}
	public String getC_TIMING_NAME()
	{
		return c_TIMING_NAME;
	}
	public void setC_TIMING_NAME(String c_TIMING_NAME)
	{
		this.c_TIMING_NAME = c_TIMING_NAME;
	}
	public String getC_PORT_CODE()
	{
		return c_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE)
	{
		this.c_PORT_CODE = c_PORT_CODE;
	}
	public String getC_DV_TIMINGTYPE()
	{
		return c_DV_TIMINGTYPE;
	}
	public void setC_DV_TIMINGTYPE(String c_DV_TIMINGTYPE)
	{
		this.c_DV_TIMINGTYPE = c_DV_TIMINGTYPE;
	}
	/**
	 * The timing value is kept as a raw string; nothing here checks its format, so turning it into
	 * a schedule and rejecting bad values is up to the code that reads it.
	 */
	public String getC_TIMING()
	{
		return c_TIMING;
	}
	public void setC_TIMING(String c_TIMING)
	{
		this.c_TIMING = c_TIMING;
	}
	
}
