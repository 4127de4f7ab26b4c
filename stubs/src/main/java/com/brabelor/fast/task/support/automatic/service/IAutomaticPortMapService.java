// Stand-in for the maker's interface com.brabelor.fast.task.support.automatic.service.IAutomaticPortMapService: the portfolios mapped to a portfolio for automation.
package com.brabelor.fast.task.support.automatic.service;

import java.util.List;

public interface IAutomaticPortMapService {
    List<String> queryMapPortListByPortCode(String portCode);
}
