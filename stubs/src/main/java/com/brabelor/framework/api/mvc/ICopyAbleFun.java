// Stand-in for the maker's interface com.brabelor.framework.api.mvc.ICopyAbleFun: marks a service whose data can be copied between functions.
package com.brabelor.framework.api.mvc;

public interface ICopyAbleFun {
    /** Copies the data of a function from one portfolio to others; the messages of the copy. */
    java.util.List<String> copy(String portCode, String[] portCodes, String dataCode, String execProcCode, String checkState);
}
