/*
 * Maps a dataset element, which ExportReport mixes with fixArea text. It holds a list of Field
 * children plus string attributes for the data source, a split value, begin and end row tags, an
 * interface port code and a show count. Unlike most classes in this package, none of its
 * attributes has an initializer, so any absent attribute is null rather than "".
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class DataSet {

	/**
	 * 栏位信息
	 */
    @XmlElement(required = true)
    protected List<Field> field;
    
    /**
     * 数据集ID，即给程序显示使用
     */
    @XmlAttribute
    protected String dataSource;
    
    @XmlAttribute
    protected String split;
    
    /**
     * 子SQL的开始标记
     */
    @XmlAttribute
    protected String rowBeginTag;
    
    /**
     * 子SQL的结束标记
     */
    @XmlAttribute
    protected String rowEndTag;
    
    @XmlAttribute
    protected String interfacePortCode;
    
    /**
     * showCount is bound as a string, not a number, so any numeric use needs parsing by the
     * caller.
     */
    @XmlAttribute
    protected String showCount;

	public String getShowCount() {
		return showCount;
	}

	public void setShowCount(String showCount) {
		this.showCount = showCount;
	}

	/**
	 * required = true only marks field as mandatory in a generated schema. Unmarshalling without
	 * schema validation accepts a dataset with no field elements and leaves this list null.
	 */
	public List<Field> getField() {
		return field;
	}

	public void setField(List<Field> field) {
		this.field = field;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getSplit() {
		return split;
	}

	public void setSplit(String split) {
		this.split = split;
	}

	public String getRowBeginTag() {
		return rowBeginTag;
	}

	public void setRowBeginTag(String rowBeginTag) {
		this.rowBeginTag = rowBeginTag;
	}

	public String getRowEndTag() {
		return rowEndTag;
	}

	public void setRowEndTag(String rowEndTag) {
		this.rowEndTag = rowEndTag;
	}

	public String getInterfacePortCode() {
		return interfacePortCode;
	}

	public void setInterfacePortCode(String interfacePortCode) {
		this.interfacePortCode = interfacePortCode;
	}

	
}
