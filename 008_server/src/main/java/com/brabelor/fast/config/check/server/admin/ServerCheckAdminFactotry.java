/*
 * Keeps one eagerly built shared factory whose getCheckAdmin picks a server check admin from the
 * deployment context's server text on the first call and returns that same admin on every later
 * call.
 */
package com.brabelor.fast.config.check.server.admin;

import com.brabelor.fast.config.check.server.admin.impl.TomcatCheckAdmin;
import com.brabelor.fast.config.check.server.admin.impl.WebLogicCheckAdmin;
import com.brabelor.fast.config.check.server.admin.impl.WebSphereCheckAdmin;
import com.brabelor.uco.deployment.config.check.context.DeployContext;

public class ServerCheckAdminFactotry {

    /**
     * 检查接口实例
     */
    private BaseServerCheckAdmin admin = null;

    /**
     * 实例对象
     */
    private static ServerCheckAdminFactotry instance = new ServerCheckAdminFactotry();

    /**
     * 构造函数
     */
    private ServerCheckAdminFactotry(){}

    /**
     * 获取实例对象
     * @return 实例对象
     */
    public static ServerCheckAdminFactotry getInstance(){
        return instance;
    }

    /**
     * 获取检查接口实例对象
     * @return 检查接口实例对象
     */
    public BaseServerCheckAdmin getCheckAdmin(){
        // Once set, admin is never recomputed, even if the server text changes. Matching uses the
        // upper-cased text and WEBLOGIC is tested first, so "WebLogic Server" gives
        // WebLogicCheckAdmin, and any text naming neither WEBLOGIC nor WEBSPHERE gives
        // TomcatCheckAdmin.
        if(admin == null){
            String serverInfo = DeployContext.getInstance().getServerInfo().toUpperCase();
            if(serverInfo.contains("WEBLOGIC")){
                admin = new WebLogicCheckAdmin();
            }else if(serverInfo.contains("WEBSPHERE")) {
                admin = new WebSphereCheckAdmin();
            }else{
                admin = new TomcatCheckAdmin();
            }
        }
        return admin;
    }
}
