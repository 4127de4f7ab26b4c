/*
 * Extends BundleInfo with a bundle's required bundles, imported packages and exported packages as
 * string lists. Each list starts empty, so the getters return non-null until a setter stores null.
 * Getters return the live list, and setters replace the reference without copying.
 */
package com.brabelor.uco.clear.bean;

import com.brabelor.uco.deployment.bean.BundleInfo;

import java.util.ArrayList;
import java.util.List;

public class BundleMETA extends BundleInfo {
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
