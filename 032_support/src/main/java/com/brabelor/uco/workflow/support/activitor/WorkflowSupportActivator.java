/*
 * Declares the bundle's support activator, adding nothing to the inherited BaseSupportActivator
 * behaviour.
 */
package com.brabelor.uco.workflow.support.activitor;

import com.brabelor.framework.api.bundle.BaseSupportActivator;

public class WorkflowSupportActivator extends BaseSupportActivator
{
}
