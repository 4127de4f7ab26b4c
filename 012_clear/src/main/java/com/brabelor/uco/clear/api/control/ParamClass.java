/*
 * Abstract holder for the inputs of a clearing run: port group codes, dates, interface and config
 * codes, running-log ids, row count and thread count. Callers fill it through init, setDate and
 * setRunningLogId, and subclasses or callers read it back through the getters. Every instance also
 * gets its own logger and a reference to the shared RulesLoader instance.
 */
package com.brabelor.uco.clear.api.control;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.clear.api.control.control.RulesLoader;

import java.util.Date;

/**
 * 参数设置抽象类 
 *
 */
public abstract class ParamClass {
	//传入参数
	protected String clrCode = "";
    protected String cfgCode = "";
    /**
     * Comma-separated port group codes; getPortCodes splits them.
     */
    protected String portCode = "";
    protected String mkt = "";
    protected Date date;
    protected Date startDate;
    protected Date endDate;
    protected String executeId = "";
    protected String itemId = "";
    protected long sumRowCount = 0;
    /**
     * Defaults to one thread until it is set from the interface configuration.
     */
    protected int cfgthreadcount=1;//根据接口配置设置线程数
    //执行参数
    protected Logger logger = LogManager.getLogger(getClass());
    /**
     * Every instance points to the same loader, whose rules were read once when that class was
     * first used.
     */
    protected RulesLoader ruleLoader = RulesLoader.newInstance();
    
    public void setRunningLogId(String executeId,String itemId){
    	this.executeId = executeId;
    	this.itemId = itemId;
    }
    
    /**
     * 初始化参数
     * 
     * @param portCode 组合群 逗号分隔
     * @param date 某天
     * @param clrCode 接口码
     * @param cfgCode  
     */
    public void init(String portCode, Date date, String clrCode, String cfgCode){
    	// Leaves startDate, endDate and mkt untouched; those are set through setDate and setMkt.
    	this.portCode = portCode;
    	this.date = date;
    	this.clrCode = clrCode;
		this.cfgCode = cfgCode;
    }
    
    public void setDate(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}
   /**
    * 得到接口配置号
    * 
    * @return
    */
   public String getCfgCode() {
		return cfgCode;
	}

	public String getPortCode(){
    	return portCode;
    }
	/**
	 * 组合群数组
	 * 
	 * @return
	 */
	public String[] getPortCodes(){
    	// For example "A,B" gives ["A","B"], while the default empty string gives a one-element
    	// array holding "".
    	return portCode.split(",");
    }

	public Date getDate() {
		return date;
	}
	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getExecuteId(){
    	return executeId;
    }
    
    public String getItemId(){
    	return itemId;
    }

	public String getMkt() {
		return mkt;
	}

	public void setMkt(String mkt) {
		this.mkt = mkt;
	}

	public String getClrCode() {
		return clrCode;
	}
	
	public long getSumRowCount() {
		return sumRowCount;
	}
	
	public void setSumRowCount(long sumRowCount) {
		this.sumRowCount = sumRowCount;
	}
	public long getCfgthreadcount() {
		// The int field is widened to long on return.
		return cfgthreadcount;
	}
	public void setCfgthreadcount(int cfgthreadcount) {
		this.cfgthreadcount = cfgthreadcount;
	}
}
