// Stand-in for the maker's class com.brabelor.framework.api.bundle.BaseSupportActivator: activator of API (support) bundles; registers their META-INF/services.
package com.brabelor.framework.api.bundle;

public class BaseSupportActivator extends BaseActivator {
}
