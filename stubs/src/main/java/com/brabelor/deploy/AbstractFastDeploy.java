// Stand-in for the maker's class com.brabelor.deploy.AbstractFastDeploy: the common part of a deploy type's service: its configuration (found by implementing class), installing and uninstalling the uploaded bundles, and the plug-in codes announced per type; the subclass supplies the listing, file lookup and hooks.
package com.brabelor.deploy;

import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.pojo.InstallRs;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;

public abstract class AbstractFastDeploy implements IFastDeploy {
    protected Logger logger = LogManager.getLogger(getClass());
    /** Plug-in codes announced per deploy type. */
    private static final Map<String, List<String>> PLUGINS = new ConcurrentHashMap<String, List<String>>();

    /** The configuration whose implementing class is this class. */
    public FastDeployConfig getConfig() {
        for (Set<FastDeployConfig> set : YssContextFactory.getInstance().getDeployMap().values()) {
            for (FastDeployConfig c : set) {
                if (getClass().getName().equals(c.getImplClass())) return c;
            }
        }
        return null;
    }

    private BundleContext context() {
        return FrameworkUtil.getBundle(getClass()).getBundleContext();
    }

    private Bundle find(String code) {
        for (Bundle b : context().getBundles()) {
            if (code.equals(b.getSymbolicName()) || code.equals(b.getSymbolicName() + "_" + b.getVersion())) return b;
        }
        return null;
    }

    public boolean beforeInstall(List<FileTrans> files) {
        return files != null && !files.isEmpty();
    }

    /** Installs and starts each uploaded bundle; returns their codes (symbolic name_version). */
    public List<String> install(List<FileTrans> files, String coverFlag) {
        List<String> codes = new ArrayList<String>();
        if (!beforeInstall(files)) return codes;
        for (FileTrans f : files) {
            try {
                Bundle b = context().installBundle("fastdeploy:" + f.getC_FileName(), new ByteArrayInputStream(f.getB_FileBytes()));
                b.start();
                codes.add(b.getSymbolicName() + "_" + b.getVersion());
            } catch (BundleException e) {
                throw new IllegalStateException("[" + f.getC_FileName() + "]安装失败：" + e.getMessage(), e);
            }
        }
        afterInstall(files, codes, coverFlag);
        return codes;
    }

    public Map<String, List<String>> webInstall(List<FileTrans> files, String coverFlag) {
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        result.put("success", install(files, coverFlag));
        return result;
    }

    public void afterInstall(List<FileTrans> files, List<String> bundleCodes, String coverFlag) {
        afterInstall(files, bundleCodes);
    }

    /** Hook after the bundles were installed. */
    public void afterInstall(List<FileTrans> files, List<String> bundleCodes) {
        addPluginInfo2Context(bundleCodes, getConfig() == null ? "" : getConfig().getTypeCode());
    }

    public void syncInstall(List<FileTrans> files) {
        install(files, "1");
    }

    public InstallRs beforeUnInstall(List<String> bundleCodes) {
        InstallRs rs = new InstallRs();
        rs.setSuccess(true);
        return rs;
    }

    public void unInstall(List<String> bundleCodes) {
        unInstall(bundleCodes, "0");
    }

    /** Stops and uninstalls the bundles of the codes. */
    public void unInstall(List<String> bundleCodes, String delFlag) {
        InstallRs rs = beforeUnInstall(bundleCodes);
        if (rs != null && !rs.isSuccess()) throw new IllegalStateException(rs.getErrorMsg());
        for (String code : bundleCodes) {
            Bundle b = find(code);
            if (b == null) continue;
            try {
                b.uninstall();
            } catch (BundleException e) {
                throw new IllegalStateException("[" + code + "]卸载失败：" + e.getMessage(), e);
            }
        }
        afterUnInstall(bundleCodes, delFlag);
    }

    public void afterUnInstall(List<String> bundleCodes, String delFlag) {
        afterUnInstall(bundleCodes);
    }

    /** Hook after the bundles were uninstalled. */
    public void afterUnInstall(List<String> bundleCodes) {
        removePluginInfoFromContext(bundleCodes, getConfig() == null ? "" : getConfig().getTypeCode());
    }

    public void syncUnInstall(List<String> bundleCodes) {
        unInstall(bundleCodes);
    }

    /** Each bundle code stands for itself. */
    public Map<String, String> getBizCodesByBundleCodes(List<String> bundleCodes) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String code : bundleCodes) map.put(code, code);
        return map;
    }

    public void addPluginInfo2Context(List<String> codes, String type) {
        List<String> list = PLUGINS.get(type);
        if (list == null) {
            PLUGINS.put(type, new ArrayList<String>());
            list = PLUGINS.get(type);
        }
        for (String c : codes) if (!list.contains(c)) list.add(c);
    }

    public void removePluginInfoFromContext(List<String> bizCodes, String type) {
        List<String> list = PLUGINS.get(type);
        if (list != null) list.removeAll(bizCodes);
    }

    public String addUUID() {
        return UUID.randomUUID().toString();
    }

    /** Starts the installed bundles of the announced plug-ins that are not active. */
    public void autoDeploy() {
        List<String> codes = PLUGINS.get(getConfig() == null ? "" : getConfig().getTypeCode());
        if (codes == null) return;
        for (String code : codes) {
            Bundle b = find(code);
            if (b == null || b.getState() == Bundle.ACTIVE) continue;
            try {
                b.start();
            } catch (BundleException e) {
                throw new IllegalStateException("[" + code + "]启动失败：" + e.getMessage(), e);
            }
        }
    }
}
