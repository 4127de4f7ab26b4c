// Stand-in for the maker's class com.brabelor.pub.func.fi.pojo.FiPerHundredInterestBean: the interest per hundred of a bond on a date.
package com.brabelor.pub.func.fi.pojo;

public class FiPerHundredInterestBean {
	private double BeforeTaxInterestDue;
	private double AfterTaxInterestDue;

	public double getBeforeTaxInterestDue() {
		return BeforeTaxInterestDue;
	}

	public void setBeforeTaxInterestDue(double BeforeTaxInterestDue) {
		this.BeforeTaxInterestDue = BeforeTaxInterestDue;
	}

	public double getAfterTaxInterestDue() {
		return AfterTaxInterestDue;
	}

	public void setAfterTaxInterestDue(double AfterTaxInterestDue) {
		this.AfterTaxInterestDue = AfterTaxInterestDue;
	}
}
