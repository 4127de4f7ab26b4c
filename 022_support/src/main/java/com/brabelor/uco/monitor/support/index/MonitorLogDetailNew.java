/*
 * Carries one row of a holographic monitoring detail as a plain bean, with thirteen fields for the
 * row's metadata columns and fifty string slots, col1 to col50, for its cells. The rows of a table
 * are told apart by detailIndex. Each accessor reads or writes its own field, with two exceptions.
 * First, auditState starts as "0". Second, servicesIds can be set either as JSON text or from a
 * map that is turned into JSON, and its getter returns the stored text or null.
 */
package com.brabelor.uco.monitor.support.index;

import java.util.Map;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.util.JsonUtil;

/**
 * A row of the holographic monitoring detail (T_M_MONITOR_LOG_DETAIL_NEW): row 0 of a table holds the column heads, the other rows the values.
 * Only the col1..col50 fields have "col" in their names: ResultDetailUtil fills them by reflection in that order.
 */
public class MonitorLogDetailNew extends BasePojo<MonitorLogDetailNew> {

	private String idenRela; // C_IDEN_RELA: the monitor log row
	private String tabName; // C_TAB_NAME
	/**
	 * As a primitive int this starts at 0, so a row whose index is never set reads as the head
	 * row.
	 */
	private int detailIndex; // N_DETAIL_INDEX, 0 for the head row
	/**
	 * Kept as a String, so the 0 and 1 codes are the text "0" and "1".
	 */
	private String monitorState; // C_MONITOR_STATE: 0 normal, 1 exception
	/**
	 * Kept as text: this class neither parses nor checks its format, and auditDate below is
	 * handled the same way.
	 */
	private String bizDate; // C_BIZ_DATE
	private String monitorDesc; // C_MONITOR_DESC
	private String auditState = "0"; // N_CHECK_STATE: a new detail is unconfirmed
	/**
	 * Starts null, like every String metadata field except auditState, which has a default.
	 */
	private String operUser; // C_CHECK_BY
	private String auditDate; // C_CHECK_TIME
	/**
	 * Holds JSON text whichever setServicesIds overload filled it, since the map overload writes
	 * this same field.
	 */
	private String servicesIds; // C_COL_SERVICESID: JSON of column to service id
	/**
	 * Stored as given; nothing here checks that the named columns exist among col1 to col50.
	 */
	private String cellExceptoins; // C_COL_EXCEPTIONS: highlighted columns, e.g. col1,col4
	private String dataID; // C_DATA_ID
	private String exeResult; // C_EXE_RESULT

	/**
	 * In the head row each col field holds a column's head, and in the other rows that column's
	 * value; the same field names, such as col1, are the keys that cellExceptoins and servicesIds
	 * use.
	 */
	private String col1;
	private String col2;
	private String col3;
	private String col4;
	private String col5;
	private String col6;
	private String col7;
	private String col8;
	private String col9;
	private String col10;
	private String col11;
	private String col12;
	private String col13;
	private String col14;
	private String col15;
	private String col16;
	private String col17;
	private String col18;
	private String col19;
	private String col20;
	private String col21;
	private String col22;
	private String col23;
	private String col24;
	private String col25;
	private String col26;
	private String col27;
	private String col28;
	private String col29;
	private String col30;
	private String col31;
	private String col32;
	private String col33;
	private String col34;
	private String col35;
	private String col36;
	private String col37;
	private String col38;
	private String col39;
	private String col40;
	private String col41;
	private String col42;
	private String col43;
	private String col44;
	private String col45;
	private String col46;
	private String col47;
	private String col48;
	private String col49;
	/**
	 * col50 is the last slot, so one row holds at most fifty cells.
	 */
	private String col50;

	public String getIdenRela() {
		return idenRela;
	}

	public void setIdenRela(String idenRela) {
		this.idenRela = idenRela;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public int getDetailIndex() {
		return detailIndex;
	}

	public void setDetailIndex(int detailIndex) {
		this.detailIndex = detailIndex;
	}

	/**
	 * Returns the stored code text unchanged; no mapping to a state name happens here.
	 */
	public String getMonitorState() {
		return monitorState;
	}

	public void setMonitorState(String monitorState) {
		this.monitorState = monitorState;
	}

	public String getBizDate() {
		return bizDate;
	}

	public void setBizDate(String bizDate) {
		this.bizDate = bizDate;
	}

	public String getMonitorDesc() {
		return monitorDesc;
	}

	public void setMonitorDesc(String monitorDesc) {
		this.monitorDesc = monitorDesc;
	}

	/**
	 * Returns "0" until setAuditState is called, because the field starts with that value.
	 */
	public String getAuditState() {
		return auditState;
	}

	/**
	 * A null argument replaces the "0" default with null.
	 */
	public void setAuditState(String auditState) {
		this.auditState = auditState;
	}

	public String getOperUser() {
		return operUser;
	}

	public void setOperUser(String operUser) {
		this.operUser = operUser;
	}

	public String getAuditDate() {
		return auditDate;
	}

	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}

	/**
	 * Returns JSON text, whether it was given as text or built from a map, or null if neither
	 * setter has stored anything.
	 */
	public String getServicesIds() {
		return servicesIds;
	}

	/**
	 * Stores the text as given, with no JSON check; the map overload below is the one that builds
	 * JSON.
	 */
	public void setServicesIds(String servicesIds) {
		this.servicesIds = servicesIds;
	}

	public String getCellExceptoins() {
		return cellExceptoins;
	}

	public void setCellExceptoins(String cellExceptoins) {
		this.cellExceptoins = cellExceptoins;
	}

	public String getDataID() {
		return dataID;
	}

	public void setDataID(String dataID) {
		this.dataID = dataID;
	}

	public String getExeResult() {
		return exeResult;
	}

	public void setExeResult(String exeResult) {
		this.exeResult = exeResult;
	}

	/** The header row's map of column field (col1..) to service id, kept as its JSON text. */
	public void setServicesIds(Map<String, String> servicesIds) {
		// A null map leaves the field null rather than serialising it. Because both overloads take
		// one reference argument, a bare setServicesIds(null) call is ambiguous and does not
		// compile without a cast.
		this.servicesIds = servicesIds == null ? null : JsonUtil.toString(servicesIds);
	}

	/**
	 * Each colN getter returns its slot's text, or null when nothing was set, so the unused slots
	 * of a narrower table read as null.
	 */
	public String getCol1() {
		return col1;
	}

	public void setCol1(String col1) {
		this.col1 = col1;
	}

	public String getCol2() {
		return col2;
	}

	public void setCol2(String col2) {
		this.col2 = col2;
	}

	public String getCol3() {
		return col3;
	}

	public void setCol3(String col3) {
		this.col3 = col3;
	}

	public String getCol4() {
		return col4;
	}

	public void setCol4(String col4) {
		this.col4 = col4;
	}

	public String getCol5() {
		return col5;
	}

	public void setCol5(String col5) {
		this.col5 = col5;
	}

	public String getCol6() {
		return col6;
	}

	public void setCol6(String col6) {
		this.col6 = col6;
	}

	public String getCol7() {
		return col7;
	}

	public void setCol7(String col7) {
		this.col7 = col7;
	}

	public String getCol8() {
		return col8;
	}

	public void setCol8(String col8) {
		this.col8 = col8;
	}

	public String getCol9() {
		return col9;
	}

	public void setCol9(String col9) {
		this.col9 = col9;
	}

	public String getCol10() {
		return col10;
	}

	public void setCol10(String col10) {
		this.col10 = col10;
	}

	public String getCol11() {
		return col11;
	}

	public void setCol11(String col11) {
		this.col11 = col11;
	}

	public String getCol12() {
		return col12;
	}

	public void setCol12(String col12) {
		this.col12 = col12;
	}

	public String getCol13() {
		return col13;
	}

	public void setCol13(String col13) {
		this.col13 = col13;
	}

	public String getCol14() {
		return col14;
	}

	public void setCol14(String col14) {
		this.col14 = col14;
	}

	public String getCol15() {
		return col15;
	}

	public void setCol15(String col15) {
		this.col15 = col15;
	}

	public String getCol16() {
		return col16;
	}

	public void setCol16(String col16) {
		this.col16 = col16;
	}

	public String getCol17() {
		return col17;
	}

	public void setCol17(String col17) {
		this.col17 = col17;
	}

	public String getCol18() {
		return col18;
	}

	public void setCol18(String col18) {
		this.col18 = col18;
	}

	public String getCol19() {
		return col19;
	}

	public void setCol19(String col19) {
		this.col19 = col19;
	}

	public String getCol20() {
		return col20;
	}

	public void setCol20(String col20) {
		this.col20 = col20;
	}

	public String getCol21() {
		return col21;
	}

	public void setCol21(String col21) {
		this.col21 = col21;
	}

	public String getCol22() {
		return col22;
	}

	public void setCol22(String col22) {
		this.col22 = col22;
	}

	public String getCol23() {
		return col23;
	}

	public void setCol23(String col23) {
		this.col23 = col23;
	}

	public String getCol24() {
		return col24;
	}

	public void setCol24(String col24) {
		this.col24 = col24;
	}

	public String getCol25() {
		return col25;
	}

	public void setCol25(String col25) {
		this.col25 = col25;
	}

	public String getCol26() {
		return col26;
	}

	public void setCol26(String col26) {
		this.col26 = col26;
	}

	public String getCol27() {
		return col27;
	}

	public void setCol27(String col27) {
		this.col27 = col27;
	}

	public String getCol28() {
		return col28;
	}

	public void setCol28(String col28) {
		this.col28 = col28;
	}

	public String getCol29() {
		return col29;
	}

	public void setCol29(String col29) {
		this.col29 = col29;
	}

	public String getCol30() {
		return col30;
	}

	public void setCol30(String col30) {
		this.col30 = col30;
	}

	public String getCol31() {
		return col31;
	}

	public void setCol31(String col31) {
		this.col31 = col31;
	}

	public String getCol32() {
		return col32;
	}

	public void setCol32(String col32) {
		this.col32 = col32;
	}

	public String getCol33() {
		return col33;
	}

	public void setCol33(String col33) {
		this.col33 = col33;
	}

	public String getCol34() {
		return col34;
	}

	public void setCol34(String col34) {
		this.col34 = col34;
	}

	public String getCol35() {
		return col35;
	}

	public void setCol35(String col35) {
		this.col35 = col35;
	}

	public String getCol36() {
		return col36;
	}

	public void setCol36(String col36) {
		this.col36 = col36;
	}

	public String getCol37() {
		return col37;
	}

	public void setCol37(String col37) {
		this.col37 = col37;
	}

	public String getCol38() {
		return col38;
	}

	public void setCol38(String col38) {
		this.col38 = col38;
	}

	public String getCol39() {
		return col39;
	}

	public void setCol39(String col39) {
		this.col39 = col39;
	}

	public String getCol40() {
		return col40;
	}

	public void setCol40(String col40) {
		this.col40 = col40;
	}

	public String getCol41() {
		return col41;
	}

	public void setCol41(String col41) {
		this.col41 = col41;
	}

	public String getCol42() {
		return col42;
	}

	public void setCol42(String col42) {
		this.col42 = col42;
	}

	public String getCol43() {
		return col43;
	}

	public void setCol43(String col43) {
		this.col43 = col43;
	}

	public String getCol44() {
		return col44;
	}

	public void setCol44(String col44) {
		this.col44 = col44;
	}

	public String getCol45() {
		return col45;
	}

	public void setCol45(String col45) {
		this.col45 = col45;
	}

	public String getCol46() {
		return col46;
	}

	public void setCol46(String col46) {
		this.col46 = col46;
	}

	public String getCol47() {
		return col47;
	}

	public void setCol47(String col47) {
		this.col47 = col47;
	}

	public String getCol48() {
		return col48;
	}

	public void setCol48(String col48) {
		this.col48 = col48;
	}

	public String getCol49() {
		return col49;
	}

	public void setCol49(String col49) {
		this.col49 = col49;
	}

	public String getCol50() {
		return col50;
	}

	/**
	 * This is the last col setter, and cells past the fiftieth have nowhere to go in this class.
	 */
	public void setCol50(String col50) {
		this.col50 = col50;
	}
}
