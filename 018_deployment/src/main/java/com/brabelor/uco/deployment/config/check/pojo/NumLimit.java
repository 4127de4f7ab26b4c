/*
 * Holds an integer min and max pair; the no-argument constructor leaves both at 0 until the
 * setters run.
 */
package com.brabelor.uco.deployment.config.check.pojo;

/**
 * 数字输入项的取值范围
 */
public class NumLimit {
	private int min;
	private int max;

	public NumLimit() {
	}

	public NumLimit(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
