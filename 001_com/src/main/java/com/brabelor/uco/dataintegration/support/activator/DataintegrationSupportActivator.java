/*
 * Subclasses the framework's base support activator and adds nothing of its own.
 */
package com.brabelor.uco.dataintegration.support.activator;

import com.brabelor.framework.api.bundle.BaseSupportActivator;

public class DataintegrationSupportActivator extends BaseSupportActivator {

}
