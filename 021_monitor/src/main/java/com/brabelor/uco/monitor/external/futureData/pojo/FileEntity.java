/*
 * Holds one parsed row of a futures statement as a mutable bean: fourteen fields, each with a
 * plain getter and setter and no checks, so a field never set reads back as null.
 */
package com.brabelor.uco.monitor.external.futureData.pojo;

import java.util.Date;

/**
 * 期货保证金监控中心结算单的一行: account, position and funds read from a downloaded statement.
 */
public class FileEntity {

	private String clientId;
	private String clientName;
	/**
	 * date and openDate are java.util.Date, so a caller working from text cells must parse them
	 * before setting. The setter keeps the caller's Date reference, so changing that object later
	 * with setTime also changes this row.
	 */
	private Date date;
	private String exchange;
	private String product;
	private String instrument;
	private Date openDate;
	private String bs;
	/**
	 * position is a String, not a number, so it keeps the text exactly as the caller gives it, an
	 * empty string included. Summing or comparing positions needs a parse by the caller.
	 */
	private String position;
	/**
	 * openPrice, settlementPrice, fundAvail and marginOccupied are boxed Double, so an absent
	 * value is null. Unboxing that null into a double throws NullPointerException, so check for
	 * null before doing arithmetic.
	 */
	private Double openPrice;
	private Double settlementPrice;
	private String investtype;
	private Double fundAvail;
	private Double marginOccupied;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getInstrument() {
		return instrument;
	}

	public void setInstrument(String instrument) {
		this.instrument = instrument;
	}

	public Date getOpenDate() {
		return openDate;
	}

	public void setOpenDate(Date openDate) {
		this.openDate = openDate;
	}

	public String getBs() {
		return bs;
	}

	public void setBs(String bs) {
		this.bs = bs;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public Double getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(Double openPrice) {
		this.openPrice = openPrice;
	}

	public Double getSettlementPrice() {
		return settlementPrice;
	}

	public void setSettlementPrice(Double settlementPrice) {
		this.settlementPrice = settlementPrice;
	}

	public String getInvesttype() {
		return investtype;
	}

	public void setInvesttype(String investtype) {
		this.investtype = investtype;
	}

	public Double getFundAvail() {
		return fundAvail;
	}

	public void setFundAvail(Double fundAvail) {
		this.fundAvail = fundAvail;
	}

	public Double getMarginOccupied() {
		return marginOccupied;
	}

	public void setMarginOccupied(Double marginOccupied) {
		this.marginOccupied = marginOccupied;
	}
}
