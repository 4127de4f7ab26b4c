package dzdz.bus.result.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Header of a result message that is neither an IN nor an OUT packet: serial number, file type,
 * asset code and start date.
 */
@XmlRootElement(name = "RESULT")
@XmlAccessorType(XmlAccessType.FIELD)
public class XmlResult {

	/**
	 * Fields start as "" rather than null, so JAXB writes every element, empty when unset, instead
	 * of leaving it out. A setter given null brings the omission back for that element.
	 */
	@XmlElement(name = "FSN")
	private String c_SN = "";
	@XmlElement(name = "FFILETYPE")
	private String c_FILE_TYPE = "";
	@XmlElement(name = "FFUNDCODE")
	private String c_ASS_CODE = "";
	@XmlElement(name = "FBDATE")
	private String d_START_DATE = "";

	public String getC_SN() {
		return c_SN;
	}

	public void setC_SN(String c_SN) {
		this.c_SN = c_SN;
	}

	public String getC_FILE_TYPE() {
		return c_FILE_TYPE;
	}

	public void setC_FILE_TYPE(String c_FILE_TYPE) {
		this.c_FILE_TYPE = c_FILE_TYPE;
	}

	public String getC_ASS_CODE() {
		return c_ASS_CODE;
	}

	public void setC_ASS_CODE(String c_ASS_CODE) {
		this.c_ASS_CODE = c_ASS_CODE;
	}

	public String getD_START_DATE() {
		return d_START_DATE;
	}

	public void setD_START_DATE(String d_START_DATE) {
		this.d_START_DATE = d_START_DATE;
	}
}
