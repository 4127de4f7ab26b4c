// Stand-in for the maker's class com.brabelor.datacheck.enums.CheckFuncGroup: the operation a data check applies to.
package com.brabelor.datacheck.enums;

public enum CheckFuncGroup {
    Add, Update, Delete, Audit, UnAudit
}
