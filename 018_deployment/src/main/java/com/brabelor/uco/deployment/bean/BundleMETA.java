/*
 * Bundle record that adds to BundleInfo the required bundles, imported packages and exported
 * packages, each held as a list of strings.
 */
package com.brabelor.uco.deployment.bean;

import java.util.ArrayList;
import java.util.List;

public class BundleMETA extends BundleInfo{
	/**
	 * Each list starts empty, so a getter returns a non-null list unless a setter was given null.
	 * The setters store the passed list itself, so later changes the caller makes to that list
	 * show up here.
	 */
	private List<String> requireBundles = new ArrayList<String>();
	private List<String> importPackage = new ArrayList<String>();
	private List<String> exportPackage = new ArrayList<String>();
	
	public List<String> getRequireBundles() {
		return requireBundles;
	}
	public void setRequireBundles(List<String> requireBundles) {
		this.requireBundles = requireBundles;
	}
	public List<String> getImportPackage() {
		return importPackage;
	}
	public void setImportPackage(List<String> importPackage) {
		this.importPackage = importPackage;
	}
	public List<String> getExportPackage() {
		return exportPackage;
	}
	public void setExportPackage(List<String> exportPackage) {
		this.exportPackage = exportPackage;
	}
	
}
