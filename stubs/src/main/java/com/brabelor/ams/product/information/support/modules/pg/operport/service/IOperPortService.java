// Stand-in for the maker's interface com.brabelor.ams.product.information.support.modules.pg.operport.service.IOperPortService: portfolio groups (code to name) and the portfolios of a group.
package com.brabelor.ams.product.information.support.modules.pg.operport.service;

import com.brabelor.ams.product.information.support.modules.ab.port.pojo.Port;

import java.util.Map;

public interface IOperPortService {
    Map<String, String> getAllPortGroup();

    Map<String, Port> getPortByGroupCode(String groupCode);
}
