// Stand-in for the maker's interface dayfsupport.service.assetStats.IAssetStatsCtlStatsService: the stock statistics run of the maker's day-end module (implementation not in this tree).
package dayfsupport.service.assetStats;

import java.util.HashMap;

public interface IAssetStatsCtlStatsService {
    String doBusOper(HashMap<String, Object> paraMap);
}
