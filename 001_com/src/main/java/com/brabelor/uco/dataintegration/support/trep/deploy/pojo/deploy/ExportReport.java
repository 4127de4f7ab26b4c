/*
 * Maps a report element, which appears both inside a sheet and directly under a file. Its body is
 * an ordered mix of fixArea text and dataset blocks, plus report-level conditions and an optional
 * curyExpStrategy. The remaining members are attributes held as strings defaulting to "", except
 * paraFormType, which defaults to "InterfacePort", and skipByProdState, which JAXB parses as
 * xs:boolean.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;

@XmlAccessorType(XmlAccessType.FIELD)
public class ExportReport {

	@XmlElements({
	        @XmlElement(name = "fixArea", type = String.class),
	        @XmlElement(name = "dataset", type = DataSet.class)
	})
	protected List<Object> fixAreaOrDataSet;
	
	@XmlAttribute(name = "code")
	protected String reportCode = "";
	
	@XmlAttribute(name = "name")
	protected String reportName = "";
	
	@XmlAttribute(name = "frequency")
	protected String frequency = "";
	
	/**
	 * These condition elements bind to ConditionDefine, the same type ExportFile uses for its
	 * file-level condition list.
	 */
	@XmlElement(name = "condition")
	protected List<ConditionDefine> conditionDefines;
	
	/**
	 * loopBy, expMode and dataDimension are raw strings defaulting to ""; no value is checked or
	 * parsed here.
	 */
	@XmlAttribute(name = "loopBy")
	protected String loopBy = "";
	
	@XmlAttribute(name = "expMode")
	protected String expMode = "";
	
	@XmlAttribute(name = "dataDimension")
	protected String dataDimension = "";
	
	/**
	 * serviceClass is held only as text; nothing in this class loads or checks a class by that
	 * name.
	 */
	@XmlAttribute(name = "serviceClass")
	protected String serviceClass = "";
	
	@XmlAttribute(name = "paraForm")
	protected String paraForm = "";
	
	/**
	 * This is the only string attribute here with a non-empty default, so an absent paraFormType
	 * reads as "InterfacePort".
	 */
	@XmlAttribute(name = "paraFormType")
	protected String paraFormType = "InterfacePort";
	
	/**
	 * combinable is a string, not a boolean, so its value is compared as text by whoever reads it.
	 */
	@XmlAttribute(name = "combinable")
	protected String combinable = "";
	
	/**
	 * 导出异步时的前处理折叠计算公式和计算公式配置值的确认标记
	 */
	@XmlAttribute(name = "hbConfigValueConfirmed")
	protected String hbConfigValueConfirmed = "";
	
	/**
	 * 是否进行产品状态条件过滤
	 */
	@XmlAttribute(name = "skipByProdState")
	protected boolean skipByProdState = false;
	
	/**
	 * expProdState is a raw string defaulting to "" when the attribute is absent.
	 */
	@XmlAttribute(name = "expProdState")
	protected String expProdState = "";
	
	/**
	 * This single curyExpStrategy child stays null when the report has none.
	 */
	@XmlElement(name = "curyExpStrategy")
	protected CuryExpStrategy curyExpStrategy;
	
	/**
	 * skipByProdState is a primitive boolean, so an absent attribute leaves the initializer's
	 * false. Per xs:boolean, "true" or "1" yields true and "false" or "0" yields false.
	 */
	public boolean isSkipByProdState() {
		return skipByProdState;
	}

	public void setSkipByProdState(boolean skipByProdState) {
		this.skipByProdState = skipByProdState;
	}

	public String getExpProdState() {
		return expProdState;
	}

	public void setExpProdState(String expProdState) {
		this.expProdState = expProdState;
	}

	public String getReportCode() {
		return reportCode;
	}

	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}
	
	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public List<ConditionDefine> getConditionDefines() {
		return conditionDefines;
	}

	public void setConditionDefines(List<ConditionDefine> conditionDefines) {
		this.conditionDefines = conditionDefines;
	}

	public List<Object> getFixAreaOrDataSet() {
		return fixAreaOrDataSet;
	}

	public void setFixAreaOrDataSet(List<Object> fixAreaOrDataSet) {
		this.fixAreaOrDataSet = fixAreaOrDataSet;
	}

	public String getLoopBy() {
		return loopBy;
	}

	public void setLoopBy(String loopBy) {
		this.loopBy = loopBy;
	}

	public String getExpMode() {
		return expMode;
	}

	public void setExpMode(String expMode) {
		this.expMode = expMode;
	}

	public String getDataDimension() {
		return dataDimension;
	}

	public void setDataDimension(String dataDimension) {
		this.dataDimension = dataDimension;
	}

	public String getServiceClass() {
		return serviceClass;
	}

	public void setServiceClass(String serviceClass) {
		this.serviceClass = serviceClass;
	}

	public String getParaForm() {
		return paraForm;
	}

	public void setParaForm(String paraForm) {
		this.paraForm = paraForm;
	}

	public CuryExpStrategy getCuryExpStrategy() {
		return curyExpStrategy;
	}

	public void setCuryExpStrategy(CuryExpStrategy curyExpStrategy) {
		this.curyExpStrategy = curyExpStrategy;
	}

	public String getCombinable() {
		return combinable;
	}

	public void setCombinable(String combinable) {
		this.combinable = combinable;
	}

	public String getParaFormType() {
		return paraFormType;
	}

	public void setParaFormType(String paraFormType) {
		this.paraFormType = paraFormType;
	}

	public String getHbConfigValueConfirmed() {
		return hbConfigValueConfirmed;
	}

	public void setHbConfigValueConfirmed(String hbConfigValueConfirmed) {
		this.hbConfigValueConfirmed = hbConfigValueConfirmed;
	}
	
	
}
