/*
 * Base state for task beans: an identifier code, a function relation id, lists named items and
 * ports, a processing date and a list of BEN_RECORD results. The lists and date are set directly
 * by init or read from a parameter map by setParamer. threadExecute, getPort, getItems, getMenuId
 * and setMenuId are empty or return null here, so any behaviour for them comes from subclasses.
 */
package com.brabelor.uco.workflow.support.task.support.pojo;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseTask extends BaseBean {

	private static final long serialVersionUID = 5471205264093487073L;

	/**
	 * Because this uses getClass(), log entries carry the concrete subclass name.
	 */
	protected Logger logger = LogManager.getLogger(this.getClass());

	protected String idfCode = "";

	protected String funRelaId = "";

	protected List<BEN_RECORD> listRecord = new ArrayList<BEN_RECORD>();

	public void setIdfCode(String idfCode) {

		this.idfCode = idfCode;
	}

	public void setFunRelaId(String funRelaId) {
		this.funRelaId = funRelaId;
	}

	/**
	 * This stores the caller's list references as they are, so later changes to those lists show
	 * up in this task.
	 */
	public void init(List<String> ports, List<String> items, Date date) {

		this.ports = ports;
		this.items = items;
		this.dDate = date;
	}

	protected List<String> items = null;

	protected List<String> ports = null;

	protected Date dDate = null;

	public List<Runnable> threadExecute(HashMap<String, Object> hmData) {
		return null;
	}

	/**
	 * This passes the list and a comma separator to StringUtil.join.
	 */
	protected String listToString(List<String> list) throws Exception {
		return StringUtil.join(list, ",");
	}

	/**
	 * This makes a shallow copy: keys and values are shared with the source, and only the map
	 * itself is new. A null map throws NullPointerException.
	 */
	protected HashMap<String, Object> mapClone(HashMap<String, Object> map) {
		HashMap<String, Object> mapClone = new HashMap<String, Object>();
		for (Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry<String, Object> entry = iter.next();
			mapClone.put(entry.getKey(), entry.getValue());
		}
		return mapClone;
	}

	/**
	 * Missing "C_ITEM" or "C_PORT" keys leave items or ports null, replacing any earlier values.
	 */
	public void setParamer(Map<String, List<String>> params) {
		try {
			items = params.get("C_ITEM");
			ports = params.get("C_PORT");
			// Only the first entry of "Date" is parsed. A missing or empty list falls back to the
			// current time.
			if (params.get("Date") != null && params.get("Date").size() != 0) {
				dDate = YssFun.toDate(params.get("Date").get(0));
			} else {
				dDate = new Date();
			}
		} catch (Exception e) {
			// Any exception in this block, including one from a null params map, is wrapped with
			// this message and its cause kept.
			throw new IllegalArgumentException("Invalid Date parameter", e);
		}
	}

	public void getPort() throws Exception {
	};

	public String getMenuId() {
		return null;
	}

	public void setMenuId(String menuId) {
	}

	protected void getItems() throws Exception {
	}

	public List<BEN_RECORD> getListRecord() {
		return listRecord;
	}
}
