/*
 * Carries per-file read settings that a reader's currFileObj receives: the column conversion mode
 * given at construction, the start mark for the current read, its end mark text, the start mark
 * for the next read, and a keyword map. It holds no logic, and every field except the mode stays
 * null until its setter runs.
 */
package com.brabelor.uco.dataintegration.support.api.imp;

import java.util.Map;

public class ImpConvertPojo {

	public ImpConvertPojo(String convertMode){
		this.convertMode=convertMode;
	}
	/**
	 * 列转换模式
	 */
	private String convertMode;

	public String getConvertMode() {
		return convertMode;
	}

	public void setConvertMode(String convertMode) {
		this.convertMode = convertMode;
	}
	/**
	 * この読み取り行の開始RowNumマーク
	 */
	private ReadMark thisStartMark;
	
	/**
	 * この読み取り行の終了マーク
	 */
	private String thisEndMark;

	/**
	 * 次読み取り行の開始RowNumマーク
	 */
	private ReadMark nextStartMark;

	public ReadMark getThisStartMark() {
		return thisStartMark;
	}

	public void setThisStartMark(ReadMark thisStartMark) {
		this.thisStartMark = thisStartMark;
	}

	public String getThisEndMark() {
		return thisEndMark;
	}

	public void setThisEndMark(String thisEndMark) {
		this.thisEndMark = thisEndMark;
	}

	public ReadMark getNextStartMark() {
		return nextStartMark;
	}

	public void setNextStartMark(ReadMark nextStartMark) {
		this.nextStartMark = nextStartMark;
	}

	/**
	 * 关键字映射
	 */
	private Map<String,String> keyWordMap;

	public Map<String,String> getKeyWordMap() {
		return keyWordMap;
	}

	public void setKeyWordMap(Map<String,String> keyWordMap) {
		this.keyWordMap = keyWordMap;
	}
}
