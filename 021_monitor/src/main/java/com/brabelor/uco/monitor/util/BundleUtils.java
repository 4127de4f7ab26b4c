/*
 * Finds, for a bundle, the other installed com.brabelor bundles whose manifest Require-Bundle or
 * Import-Package header contains its symbolic name. It returns a map from that name to a
 * semicolon-joined list of the dependents. getRequireBundleByBundles looks each code up as a
 * bundle location, keeps only MODULE_MONITOR bundles that export packages, and merges their maps.
 * Manifests are read through PluginUtils.readMFFile.
 */
package com.brabelor.uco.monitor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Finds which com.brabelor bundles depend on a given bundle by reading each installed bundle's
 * manifest.
 */
public class BundleUtils {
	
	public static Map<String, String> getRequireBundleByBundle(Bundle bundle, BundleContext bundleContext){
		Map<String, String> resMap = new HashMap<String, String>();
		// Keeps only the text before the first semicolon, so "com.brabelor.x;singleton:=true"
		// becomes "com.brabelor.x".
		String symbolicName = bundle.getSymbolicName().split(";")[0].trim();
		Bundle[] bundles = bundleContext.getBundles();
		for(Bundle b : bundles){
			String symbName = b.getSymbolicName().split(";")[0].trim();
			// The bundle itself is skipped, compared case-insensitively, and so is any bundle
			// outside the com.brabelor namespace.
			if(symbName.startsWith("com.brabelor.") && !symbName.equalsIgnoreCase(symbolicName)){
				Attributes attributes = PluginUtils.readMFFile(b);
				String requireBundle = attributes.getValue("Require-Bundle");
				String importPackage = attributes.getValue("Import-Package");
				// A plain substring match, so "com.brabelor.a" also matches a header naming
				// "com.brabelor.ab"; a bundle is counted once even if both headers mention the name.
				if(requireBundle != null && requireBundle.contains(symbolicName)){
					if(resMap.containsKey(symbolicName)){
						// Appends to the existing list: with "com.brabelor.b" stored, a later
						// match "com.brabelor.c" gives "com.brabelor.b;com.brabelor.c".
						String value = resMap.get(symbolicName).concat(";").concat(symbName);
						resMap.put(symbolicName, value);
					}else{
						resMap.put(symbolicName, symbName);
					}
				}else if(importPackage != null && importPackage.contains(symbolicName)){
					if(resMap.containsKey(symbolicName)){
						String value = resMap.get(symbolicName).concat(";").concat(symbName);
						resMap.put(symbolicName, value);
					}else{
						resMap.put(symbolicName, symbName);
					}
				}
			}
		}
		return resMap;
	}
	
	public static Map<String, String> getRequireBundleByBundles(String[] bundleCodes, BundleContext bundleContext){
		Map<String, String> resMap = new HashMap<String, String>();
		if(bundleCodes != null && bundleCodes.length > 0){
			for (int i = 0; i < bundleCodes.length; i++) {
				// BundleContext.getBundle(String) looks up by install location, so each code must
				// be a location; unmatched codes yield null and are skipped.
				Bundle bundle = bundleContext.getBundle(bundleCodes[i]);
				if(bundle != null){
					Attributes attributes = PluginUtils.readMFFile(bundle);
					String category = attributes.getValue("Bundle-Category");
					String exportPackage = attributes.getValue("Export-Package");
					if(exportPackage != null && category != null 
							&& category.trim().equalsIgnoreCase("MODULE_MONITOR")){
						Map<String, String> map = getRequireBundleByBundle(bundle, bundleContext);
						// Each per-bundle map holds at most one key, that bundle's own name, so
						// codes resolving to the same name overwrite one another.
						resMap.putAll(map);
					}
				}
				
			}
		}
		return resMap;
	}
}
