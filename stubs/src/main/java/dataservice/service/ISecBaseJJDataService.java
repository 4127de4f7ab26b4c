// Stand-in for the maker's class dataservice.service.ISecBaseJJDataService: the fund securities (T_P_SV_SEC_BASE) the caller's conditions select.
package dataservice.service;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.HashMap;
import java.util.List;

public interface ISecBaseJJDataService {
    /** The securities (dataservice.comm.pojo.SecBase) whose columns equal the condition values. */
    List<BasePojo> getSecCache(HashMap<String, String> paraMap);
}
