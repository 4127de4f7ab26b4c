/*
 * Binds one <table> element of an import configuration to Java fields through JAXB field access.
 * XML attributes carry the table name, split type, separator, row-read mode, source row count,
 * description, source name and convert mode. Child elements carry the table definition, match-key
 * regex, start and end marks, pre-processing SQL and class, deleted fields and field
 * configuration. Unmarshalling runs the field initialisers first and then overwrites only what the
 * XML supplies, so an omitted attribute or element keeps the value declared here.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import com.brabelor.uco.dataintegration.support.api.imp.ReadMark;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "table")
public class ImpTable {
	
	/**
	 * 为固定字段数的接口数据取行方式， c_ROW_READE_TYPE 的分类之一
	 */
	public static String ROW_READ_TYPE_FIX_FIELD_NUM = "FIX_FIELD_NUM";
	
    /**
     * 表名称
     */
    @XmlAttribute(name = "tableName", required = true)
    private String c_TN_CODE = "";

    /**
     * 拆分类型
     */
    @XmlAttribute(name = "splitType", required = true)
    private String c_DV_SPLIT_TYPE = "";

    /**
     * 分隔符
     */
    @XmlAttribute(name = "splitChar")
    private String c_ST_CODE = "";
    
    /**
     * 行读取方式
     */
    @XmlAttribute(name = "rowReadType")
    private String c_ROW_READE_TYPE = "";
    
    /**
     * 数据源行数，为包含头尾标记行的总行个数
     */
    @XmlAttribute(name = "srcRowCount")
    private int n_SRC_ROW_COUNT = 0;
    
    /**
     * 说明
     */
    @XmlAttribute(name="desc")
    private String desc = null;
    
    /**
     * 数据源名称
     */
    @XmlAttribute(name = "srcName")
	private String c_Src_Code = null;
    
    /**
     * 转换方式
     */
    @XmlAttribute(name = "cvtMode")
    private String c_Convert_Mode = null;

    /**
     * Unlike the attribute-bound fields above, this comes from the text of a <tabDefine> child
     * element and stays null when that element is absent.
     */
    @XmlElement(name = "tabDefine")
    private String c_Table_Define = null;
    
    /**
     * 匹配关键字,表中的某些范围的行才会继续处理
     */
    @XmlElement(name = "matchKeyRegex")
    private String c_MatchKeyRegex = null;
    
    /**
     * Bound as a nested ReadMark element, so its inner structure follows ReadMark's own mapping;
     * null when <startMark> is absent.
     */
    @XmlElement(name = "startMark")
    private ReadMark stratMark = null;
    
    /**
     * Unlike the start mark, the end mark is plain element text rather than a ReadMark; null when
     * <endMark> is absent.
     */
    @XmlElement(name = "endMark")
    private String endMark = null;

    /**
     * 数据块导入前置处理sql
     */
    @XmlElement(name = "pretSqls")
    private String impPret = null;
    
    /**
     * 数据块导入前置处理类
     */
    @XmlElement(name = "pretClass")
    private String impPretClass = "";
    
    /**
     * 删除字段列表
     */
    @XmlElement(name = "delField")
    private String delFieldList = null;
    
    /**
     * 数据块中的字段配置
     */
    @XmlElement(name = "fieldConfig")
    private FieldList fieldList = null;

	/**
	 * Returns "" rather than null when <pretClass> is absent, because of the field's initial
	 * value; under field access binding comes from the annotated field, not this getter.
	 */
	@XmlTransient
	public String getImpPretClass() {
		return impPretClass;
	}

	public void setImpPretClass(String impPretClass) {
		this.impPretClass = impPretClass;
	}

	@XmlTransient
	public FieldList getFieldList() {
		return fieldList;
	}

	public void setFieldList(FieldList fieldList) {
		this.fieldList = fieldList;
	}

	@XmlTransient
	public String getImpPret() {
		return impPret;
	}

	public void setImpPret(String impPret) {
		this.impPret = impPret;
	}

	/**
	 * The attribute is marked required, yet an absent tableName leaves the initial "" here,
	 * because the unmarshaller enforces required only when schema validation is turned on.
	 */
	@XmlTransient
    public String getC_TN_CODE() {
        return c_TN_CODE;
    }

    public void setC_TN_CODE(String cTNCODE) {
        c_TN_CODE = cTNCODE;
    }

    @XmlTransient
    public String getC_DV_SPLIT_TYPE() {
        return c_DV_SPLIT_TYPE;
    }

    public void setC_DV_SPLIT_TYPE(String cDVSPLITTYPE) {
        c_DV_SPLIT_TYPE = cDVSPLITTYPE;
    }

    /**
     * The separator is "" when splitChar is omitted, so code that splits on it must handle the
     * empty case.
     */
    @XmlTransient
    public String getC_ST_CODE() {
        return c_ST_CODE;
    }

    public void setC_ST_CODE(String cSTCODE) {
        c_ST_CODE = cSTCODE;
    }

    @XmlTransient
    public ReadMark getStratMark() {
        return stratMark;
    }

    public void setStratMark(ReadMark stratMark) {
        this.stratMark = stratMark;
    }

    @XmlTransient
    public String getEndMark() {
        return endMark;
    }

    public void setEndMark(String endMark) {
        this.endMark = endMark;
    }

    @XmlTransient
    public String getC_Table_Define() {
        return c_Table_Define;
    }

    public void setC_Table_Define(String c_Table_Define) {
        this.c_Table_Define = c_Table_Define;
    }

    @XmlTransient
    public String getC_Src_Code() {
        return c_Src_Code;
    }

    public void setC_Src_Code(String c_Src_Code) {
        this.c_Src_Code = c_Src_Code;
    }

	@XmlTransient
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@XmlTransient
	public String getDelFieldList() {
		return delFieldList;
	}

	public void setDelFieldList(String delFieldList) {
		this.delFieldList = delFieldList;
	}

	@XmlTransient
	public String getC_Convert_Mode() {
		return c_Convert_Mode;
	}

	public void setC_Convert_Mode(String c_Convert_Mode) {
		this.c_Convert_Mode = c_Convert_Mode;
	}

	public String getC_MatchKeyRegex() {
		return c_MatchKeyRegex;
	}

	public void setC_MatchKeyRegex(String c_MatchKeyRegex) {
		this.c_MatchKeyRegex = c_MatchKeyRegex;
	}

	/**
	 * Compare with ROW_READ_TYPE_FIX_FIELD_NUM to detect the fixed-field-count row mode; "" when
	 * rowReadType is absent.
	 */
	@XmlTransient
	public String getC_ROW_READE_TYPE() {
		return c_ROW_READE_TYPE;
	}

	public void setC_ROW_READE_TYPE(String c_ROW_READE_TYPE) {
		this.c_ROW_READE_TYPE = c_ROW_READE_TYPE;
	}

	/**
	 * Marker rows are counted: one start mark row, 10 data rows and one end mark row give 12; 0
	 * when srcRowCount is absent.
	 */
	public int getN_SRC_ROW_COUNT() {
		return n_SRC_ROW_COUNT;
	}

	public void setN_SRC_ROW_COUNT(int n_SRC_ROW_COUNT) {
		this.n_SRC_ROW_COUNT = n_SRC_ROW_COUNT;
	}
	
}
