// Stand-in for the maker's interface com.brabelor.framework.api.mvc.ICopyAbleFun: marks a service whose data can be copied between functions.
package com.brabelor.framework.api.mvc;

public interface ICopyAbleFun {
}
