// Stand-in for the maker's class com.brabelor.framework.api.common.co.IEffectivable: marks pojos whose rows carry an effective date.
package com.brabelor.framework.api.common.co;

public interface IEffectivable {
    /** The property names (comma-separated) that identify the business row across its effective periods; null for none. */
    String bizPrimeKeyNames();
}
