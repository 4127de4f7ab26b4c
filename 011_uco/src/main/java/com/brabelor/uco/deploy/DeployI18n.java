package com.brabelor.uco.deploy;

import com.brabelor.framework.i18n.Msg;
import com.brabelor.framework.i18n.NLS;

public class DeployI18n extends Msg {
    /**
     * The bundle is named after this class's own fully qualified name.
     */
    private static String BUNDLE_NAME = DeployI18n.class.getName();
    static {
        NLS.initializeMessages(BUNDLE_NAME, DeployI18n.class);
    }
    protected DeployI18n() { }
}
