/*
 * Maps listener column constants to lower-case database column names through toString, for example
 * id to c_iden and c_NAME to c_name.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 监听器表字段命名
 * 
 *
 */
public enum CustomListenerColumnName {
	id("c_iden"),c_NAME("c_name"),c_LISTENER_CLASS("c_listener_class"),c_LISTENER_INTERFACE("c_listener_interface"),c_BUNDLE_ID("c_bundle_id");
	
    private String value;

	private CustomListenerColumnName(String value) {
		this.value = value;
	}

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		return this.value.toString();
	}

}
