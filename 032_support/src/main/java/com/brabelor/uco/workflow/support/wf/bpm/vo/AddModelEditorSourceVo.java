/*
 * Pairs a model id with a node source held as a byte array.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

public class AddModelEditorSourceVo {
	private String modelId;
	private byte[] nodeSource;

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public byte[] getNodeSource() {
		return nodeSource;
	}

	/**
	 * Keeps the caller's array, so later changes to it show through getNodeSource.
	 */
	public void setNodeSource(byte[] nodeSource) {
		this.nodeSource = nodeSource;
	}

}
