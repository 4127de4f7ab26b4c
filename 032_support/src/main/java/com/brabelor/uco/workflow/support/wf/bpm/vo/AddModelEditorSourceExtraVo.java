/*
 * Holds a model id together with a raw byte array.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

public class AddModelEditorSourceExtraVo {
	private String modelId;
	private byte[] bytes;

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	/**
	 * Returns the stored array itself, so writes to it change this object's content.
	 */
	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

}
