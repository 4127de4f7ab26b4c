// Stand-in for the maker's class com.brabelor.framework.api.util.DateUtil: the same date helpers as com.brabelor.framework.util.DateUtil.
package com.brabelor.framework.api.util;

public class DateUtil extends com.brabelor.framework.util.DateUtil {
}
