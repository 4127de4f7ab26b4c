/*
 * The three outcomes a check or tooltip can carry: success, failure or warning.
 */
package com.brabelor.uco.deployment.config.check.enums;

public enum CheckResultType {
	SUCCESS,
	FAIL,
	WARN;
}
