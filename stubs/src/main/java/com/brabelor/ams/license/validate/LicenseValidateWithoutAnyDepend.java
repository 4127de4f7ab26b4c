// Stand-in for the maker's class com.brabelor.ams.license.validate.LicenseValidateWithoutAnyDepend: the licence validator; this one accepts no licence.
package com.brabelor.ams.license.validate;

/**
 * The maker's validator is not available, so no licence file can be verified: verify always
 * refuses. There is no key and no way around it.
 */
public class LicenseValidateWithoutAnyDepend {

	private LicenseValidateWithoutAnyDepend() {
	}

	public static void verify(String globalDir) {
		throw new IllegalStateException("No licence is accepted: the licence validator is not available in this build");
	}
}
