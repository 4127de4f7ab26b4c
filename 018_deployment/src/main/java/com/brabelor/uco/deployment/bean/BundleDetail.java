/*
 * Bundle record that adds to BundleInfo the bundle's required bundles and imported packages, each
 * held as a single string.
 */
package com.brabelor.uco.deployment.bean;

public class BundleDetail extends BundleInfo{
	/**
	 * ConfigCheckAdmin rewrites the commas in these two strings into line breaks before it hands
	 * the details out.
	 */
	private String requireBundles;
	private String importPackage;
	public String getRequireBundles() {
		return requireBundles;
	}
	public void setRequireBundles(String requireBundles) {
		this.requireBundles = requireBundles;
	}
	public String getImportPackage() {
		return importPackage;
	}
	public void setImportPackage(String importPackage) {
		this.importPackage = importPackage;
	}
	
	
}
