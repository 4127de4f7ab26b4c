/*
 * Decides which monitor indexes the current user may see. Both public methods allow everything
 * when MonitorIndexRuntimeProperty.checkIndexAuthorizationEnabled is false. Otherwise they fetch
 * the user's permitted index codes and test each code against that list. The authority service is
 * resolved on first use and cached in a static field shared by all instances. A failed lookup is
 * logged and yields an empty list, so every check then denies.
 */
package com.brabelor.uco.monitor.authorization.service.impl;

import com.brabelor.fast.right.support.right.service.IFASTDataAuthorityService;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.monitor.configuration.MonitorIndexRuntimeProperty;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;

import java.util.ArrayList;
import java.util.List;

public class MonitorIndexAuthorizationService {

    /**
     * Shared by all instances and filled from the service factory by the first lookup that finds
     * it null.
     */
    private static IFASTDataAuthorityService fastDataAuthorityService;

    private List<String> getAuthorizedMonitorIndexForCurrentUser() {

        List<String> indexCodeList = new ArrayList<String>();
        try {
            if (fastDataAuthorityService == null) {
                fastDataAuthorityService = (IFASTDataAuthorityService) YssServiceFactory.getInstance().getSingletonService(IFASTDataAuthorityService.class);
            }
            LoggingInfo loggingInfo = YssContextFactory.getInstance().getLogInfo();
            // Permissions are looked up under the fixed category "monitorPermission", keyed by the
            // logged-in user code and post code.
            return fastDataAuthorityService.queryByUser("monitorPermission", loggingInfo.getLoggingUserCode(), loggingInfo.getLoggingPostCode());
        } catch (Exception e) {
            LogManager.getLogger(getClass()).error(e.getMessage(), e);
            // An empty list makes every membership test below fail, so a lookup error denies
            // access rather than granting it.
            return indexCodeList;
        }
    }

    public boolean isMonitorIndexAuthorizedToCurrentUser(String indexCode) {

        // With the switch off, any code, even one that names no real index, counts as authorized.
        if (!MonitorIndexRuntimeProperty.checkIndexAuthorizationEnabled) {
            return true;
        }

        List<String> authorizedIndexCodeList = getAuthorizedMonitorIndexForCurrentUser();
        return authorizedIndexCodeList.contains(indexCode);
    }

    public List<MonitorIndex> filterAuthorizedMonitorIndexForCurrentUser(List<MonitorIndex> monitorIndexList) {

        if (!MonitorIndexRuntimeProperty.checkIndexAuthorizationEnabled) {
            // The caller gets back the same list instance, unfiltered.
            return monitorIndexList;
        }

        List<MonitorIndex> result = new ArrayList<MonitorIndex>();
        // The permitted codes are fetched once per call, not once per element; input order is
        // kept, e.g. indexes A, B, C with permitted [B] give [B].
        List<String> authorizedIndexCodeList = getAuthorizedMonitorIndexForCurrentUser();
        for (MonitorIndex monitorIndex : monitorIndexList) {
            if (authorizedIndexCodeList.contains(monitorIndex.getIndexCode())) {
                result.add(monitorIndex);
            }
        }
        return result;
    }
}
