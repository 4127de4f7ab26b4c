/*
 * Seven input kinds: text, number, password, text area, check box, file upload and select.
 */
package com.brabelor.uco.deployment.config.check.enums;

public enum InputType {
	TEXT,
	NUMBER,
	PASSWORD,
	TEXT_AREA,
	CHECK_BOX,
	FILE_UPLOAD,
	SELECT;
}
