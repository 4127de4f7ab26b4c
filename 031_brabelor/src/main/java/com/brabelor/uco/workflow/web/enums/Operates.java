/*
 * Lists four operation names; getOperates returns its argument's name, not the receiver's.
 */
package com.brabelor.uco.workflow.web.enums;

public enum Operates {
    add,
    update,
    query,
    delete;

    public String getOperates(Operates operates) {
        return operates.toString();
    }


}
