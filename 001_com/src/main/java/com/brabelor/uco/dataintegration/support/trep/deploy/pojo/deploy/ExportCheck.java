/*
 * Maps a file's check element: repeated condition elements as CheckCondition, plus single
 * delfield, checktable and columnshead children. ExportFile and ExportReport bind their own
 * condition elements to ConditionDefine, so the same element name maps to a different type
 * depending on its parent.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ExportCheck {
	@XmlElement(name = "condition")
	protected List<CheckCondition> checkCondition;
	
	/**
	 * Each single child stays null when its element is absent; the condition list is null when no
	 * condition appears.
	 */
	@XmlElement(name = "delfield")
	protected DelField delField;
	
	@XmlElement(name = "checktable")
	protected CheckTable checkTable;
	
	@XmlElement(name = "columnshead")
	protected ColumnsHead columnsHead;

	public List<CheckCondition> getCheckCondition() {
		return checkCondition;
	}

	public void setCheckCondition(List<CheckCondition> checkCondition) {
		this.checkCondition = checkCondition;
	}

	public DelField getDelField() {
		return delField;
	}

	public void setDelField(DelField delField) {
		this.delField = delField;
	}

	public CheckTable getCheckTable() {
		return checkTable;
	}

	public void setCheckTable(CheckTable checkTable) {
		this.checkTable = checkTable;
	}

	public ColumnsHead getColumnsHead() {
		return columnsHead;
	}

	public void setColumnsHead(ColumnsHead columnsHead) {
		this.columnsHead = columnsHead;
	}
	
}
