/*
 * Serializable bean for one dynamic form property: id, name, type, value as text and three access
 * flags. No serialVersionUID is declared, so Java computes one from the class shape, and changes
 * to its members alter that value, so older serialized forms may no longer load.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

/**
 * A form property of a start form or a task form, as the engine declares it, with its current value.
 */
public class ProcessDynamicFormProp implements java.io.Serializable {

	private String id;
	private String name;
	private String type;
	/**
	 * Held as a String whatever the type field says.
	 */
	private String propValue;
	/**
	 * All three flags are primitives and stay false until set.
	 */
	private boolean readable;
	private boolean writable;
	private boolean required;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPropValue() {
		return propValue;
	}

	public void setPropValue(String propValue) {
		this.propValue = propValue;
	}

	public boolean getReadable() {
		return readable;
	}

	public void setReadable(boolean readable) {
		this.readable = readable;
	}

	public boolean getWritable() {
		return writable;
	}

	public void setWritable(boolean writable) {
		this.writable = writable;
	}

	public boolean getRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

}
