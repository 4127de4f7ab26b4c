// Stand-in for the maker's interface com.brabelor.ams.aval.support.service.IJythonFactoryWrap: the platform service that runs a configured calculation algorithm with named arguments.
package com.brabelor.ams.aval.support.service;

import java.sql.Connection;
import java.util.HashMap;

public interface IJythonFactoryWrap {
    double executeAlgo(String algoCode, HashMap<String, Object> args, Connection conn);
}
