// Stand-in for the maker's interface com.brabelor.data.ac.etfmaintrade.service.ITradeCommDataService: the platform service that finds the commission setting of a trade (the setting object comes back completed).
package com.brabelor.data.ac.etfmaintrade.service;

import java.util.Date;

public interface ITradeCommDataService {
    <T> T getTradeComm(T comm, Date date);
}
