// Stand-in for the maker's class com.brabelor.framework.msg.cluster.FileInfo: a file carried in a cluster deploy message.
package com.brabelor.framework.msg.cluster;

public class FileInfo {

	private String fileName;
	private byte[] data;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

}
