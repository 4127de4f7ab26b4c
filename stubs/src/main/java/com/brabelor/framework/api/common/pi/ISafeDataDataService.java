// Stand-in for the maker's interface com.brabelor.framework.api.common.pi.ISafeDataDataService: the platform service that reads a function's data-safety setting.
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.common.co.SafeData;

public interface ISafeDataDataService {
    SafeData getByFunCode(String funCode);
}
