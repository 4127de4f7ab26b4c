/*
 * Describes one file-download configuration entry as plain bean properties on BasePojo, carrying
 * the ControllerMixArgu annotation. It holds a code and name, a parent code, source and target
 * addresses with their address types, a file name, a finish flag and overwrite and decompression
 * switches. No method validates or relates these fields, so rules between them are left to
 * callers.
 */
package com.brabelor.uco.dataintegration.support.api.download.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class FileDownloadManagerPojo extends BasePojo {
	
	private static final long serialVersionUID = -8792841993081446008L;
	private String c_CODE;
	private String c_NAME;
	/**
	 * Starts at 0 as an int default, while the target address type below starts at 1, so a new
	 * object has differing address types until both are set.
	 */
	private int n_ADDR_TYPE;
	private String c_SOURCE_ADDR;
	private String c_TARGET_ADDR;
	private int n_TYPE;
	private String c_PARENT_CODE;
	private String c_FILENAME;
	/**
	 * Unlike the overwrite and decompression flags, which are ints, the finish flag is a String
	 * and starts as null.
	 */
	private String c_FINISH_FLAG;
	private int n_OVERWRITE_FLAG;
	private int n_DECOMPRESSION_FLAG;
	/**
	 * The only fields given explicit defaults are this one (1) and the operation type (0).
	 */
	private int n_TAR_ADDR_TYPE = 1;
	private int n_OPER_TYPE = 0;
	/**
	 * Accessors for the two defaulted fields come first, ahead of the remaining fields, which have
	 * no explicit defaults.
	 */
	public int getN_TAR_ADDR_TYPE() {
		return n_TAR_ADDR_TYPE;
	}
	public void setN_TAR_ADDR_TYPE(int n_TAR_ADDR_TYPE) {
		this.n_TAR_ADDR_TYPE = n_TAR_ADDR_TYPE;
	}
	public int getN_OPER_TYPE() {
		return n_OPER_TYPE;
	}
	public void setN_OPER_TYPE(int n_OPER_TYPE) {
		this.n_OPER_TYPE = n_OPER_TYPE;
	}
	public String getC_CODE() {
		return c_CODE;
	}
	public void setC_CODE(String c_CODE) {
		this.c_CODE = c_CODE;
	}
	public String getC_NAME() {
		return c_NAME;
	}
	public void setC_NAME(String c_NAME) {
		this.c_NAME = c_NAME;
	}
	public int getN_ADDR_TYPE() {
		return n_ADDR_TYPE;
	}
	public void setN_ADDR_TYPE(int n_ADDR_TYPE) {
		this.n_ADDR_TYPE = n_ADDR_TYPE;
	}
	public String getC_SOURCE_ADDR() {
		return c_SOURCE_ADDR;
	}
	public void setC_SOURCE_ADDR(String c_SOURCE_ADDR) {
		this.c_SOURCE_ADDR = c_SOURCE_ADDR;
	}
	public String getC_TARGET_ADDR() {
		return c_TARGET_ADDR;
	}
	public void setC_TARGET_ADDR(String c_TARGET_ADDR) {
		this.c_TARGET_ADDR = c_TARGET_ADDR;
	}
	public int getN_TYPE() {
		return n_TYPE;
	}
	public void setN_TYPE(int n_TYPE) {
		this.n_TYPE = n_TYPE;
	}
	public String getC_PARENT_CODE() {
		return c_PARENT_CODE;
	}
	public void setC_PARENT_CODE(String c_PARENT_CODE) {
		this.c_PARENT_CODE = c_PARENT_CODE;
	}
	public String getC_FILENAME() {
		return c_FILENAME;
	}
	public void setC_FILENAME(String c_FILENAME) {
		this.c_FILENAME = c_FILENAME;
	}
	public String getC_FINISH_FLAG() {
		return c_FINISH_FLAG;
	}
	public void setC_FINISH_FLAG(String c_FINISH_FLAG) {
		this.c_FINISH_FLAG = c_FINISH_FLAG;
	}
	public int getN_OVERWRITE_FLAG() {
		return n_OVERWRITE_FLAG;
	}
	public void setN_OVERWRITE_FLAG(int n_OVERWRITE_FLAG) {
		this.n_OVERWRITE_FLAG = n_OVERWRITE_FLAG;
	}
	public int getN_DECOMPRESSION_FLAG() {
		return n_DECOMPRESSION_FLAG;
	}
	public void setN_DECOMPRESSION_FLAG(int n_DECOMPRESSION_FLAG) {
		this.n_DECOMPRESSION_FLAG = n_DECOMPRESSION_FLAG;
	}
}
