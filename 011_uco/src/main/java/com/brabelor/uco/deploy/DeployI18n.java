/*
 * Holds the deploy module's message patterns and outcome words as public static strings, set up
 * once when the class loads by handing its own name and class to NLS.initializeMessages.
 */
package com.brabelor.uco.deploy;

import com.brabelor.framework.i18n.Msg;
import com.brabelor.framework.i18n.NLS;

public class DeployI18n extends Msg {
    private static String BUNDLE_NAME = DeployI18n.class.getName();
    /** Message patterns: {0} is what the operation worked on, {1} the outcome. */
    public static String F_ADD_OPERATION;
    public static String F_DELETE_OPERATION;
    public static String F_SELECT_OPERATION;
    public static String F_UPDATE_OPERATION;
    /** Outcomes. */
    public static String M_FAILING;
    public static String M_SUCCESS;
    static {
        NLS.initializeMessages(BUNDLE_NAME, DeployI18n.class);
    }
    protected DeployI18n() { }
}
