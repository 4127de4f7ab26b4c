/*
 * Holds process-wide settings for detail and sub-detail data: two enable flags and their init
 * dates. Every caller shares the one instance from getInstance. Until a setter runs, the flags
 * read false and the dates read null.
 */
package com.brabelor.uco.monitor.init;

import java.util.Date;

public class NosqlInit {
	private static NosqlInit instance;
	private boolean isDetailEnable;
	private boolean isSubDetailEnable;
	private Date initDetailDate;
	private Date initSubDetailDate;
	
	private NosqlInit() {

	}
	
	/**
	 * The instance is created on first call; every later call returns that same object.
	 */
	public static NosqlInit getInstance() {
		if (instance == null) {
			instance = new NosqlInit();
		}
		
		return instance;
	}

	public boolean isDetailEnable() {
		return isDetailEnable;
	}

	public void setDetailEnable(boolean isDetailEnable) {
		this.isDetailEnable = isDetailEnable;
	}

	public boolean isSubDetailEnable() {
		return isSubDetailEnable;
	}

	public void setSubDetailEnable(boolean isSubDetailEnable) {
		this.isSubDetailEnable = isSubDetailEnable;
	}

	public Date getInitDetailDate() {
		return initDetailDate;
	}

	public void setInitDetailDate(Date initDetailDate) {
		this.initDetailDate = initDetailDate;
	}

	public Date getInitSubDetailDate() {
		return initSubDetailDate;
	}

	public void setInitSubDetailDate(Date initSubDetailDate) {
		this.initSubDetailDate = initSubDetailDate;
	}
}
