/*
 * Declares a support activator that only inherits behaviour from BaseSupportActivator.
 */
package com.brabelor.uco.monitor.support;

import com.brabelor.framework.api.bundle.BaseSupportActivator;

public class MonitorSupportActivator extends BaseSupportActivator{

}
