// Stand-in for the maker's class com.brabelor.framework.api.common.co.IEffectivable: marks pojos whose rows carry an effective date.
package com.brabelor.framework.api.common.co;

public interface IEffectivable {
}
