// Stand-in for the maker's class com.brabelor.deploy.AbstractFastDeploy: the common part of a deploy type's service: its configuration (found by implementing class), installing and uninstalling the uploaded bundles (kept in the type's store folder as <code>.jar, installed under their code), and the plug-in codes announced per type; the subclass supplies the listing, file lookup and hooks.
package com.brabelor.deploy;

import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.pojo.InstallRs;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;

import org.apache.commons.io.FileUtils;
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

    /** The bundle of a code: installed under it (symbolic name_version), or of that symbolic name. */
    private Bundle find(String code) {
        Bundle b = context().getBundle(code);
        if (b != null) return b;
        for (Bundle each : context().getBundles()) {
            if (code.equals(each.getSymbolicName())) return each;
        }
        return null;
    }

    /** Where the type keeps its deployed files: YSS_APP/<store path of its configuration>/. */
    private File store() {
        FastDeployConfig config = getConfig();
        String rela = config == null || config.getStoreRelativePath() == null ? "" : config.getStoreRelativePath();
        return new File(new FileStorePathUtil("").getDeployPath(false) + "/" + rela);
    }

    public boolean beforeInstall(List<FileTrans> files) {
        return files != null && !files.isEmpty();
    }

    /**
     * Keeps each uploaded bundle as <code>.jar in the type's store and installs and starts it under its code (symbolic
     * name_version); one already installed is replaced when coverFlag is "true", else refused. Returns the codes.
     */
    public List<String> install(List<FileTrans> files, String coverFlag) {
        List<String> codes = new ArrayList<String>();
        for (FileTrans f : files) {
            try {
                Attributes attrs = new JarInputStream(new ByteArrayInputStream(f.getB_FileBytes())).getManifest().getMainAttributes();
                String code = attrs.getValue("Bundle-SymbolicName").split(";")[0].trim() + "_" + attrs.getValue("Bundle-Version");
                Bundle old = context().getBundle(code);
                if (old != null && !"true".equalsIgnoreCase(coverFlag)) {
                    throw new IllegalStateException("[" + f.getC_FileName() + "]已经存在");
                }
                if (old != null) old.uninstall();
                File stored = new File(store(), code + ".jar");
                FileUtils.writeByteArrayToFile(stored, f.getB_FileBytes());
                installStored(stored, code);
                codes.add(code);
            } catch (IOException e) {
                throw new IllegalStateException("[" + f.getC_FileName() + "]不是有效的插件：" + e.getMessage(), e);
            } catch (BundleException e) {
                throw new IllegalStateException("[" + f.getC_FileName() + "]安装失败：" + e.getMessage(), e);
            }
        }
        return codes;
    }

    private void installStored(File stored, String code) throws IOException, BundleException {
        InputStream in = new FileInputStream(stored);
        try {
            Bundle b = context().installBundle(code, in);
            if (b.getHeaders().get("Fragment-Host") == null) b.start();
        } finally {
            in.close();
        }
    }

    /** Installs like install; the codes under "bundleCodeList", the installed files under "deployInfoList". */
    public Map<String, List<String>> webInstall(List<FileTrans> files, String coverFlag) {
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        List<String> codes = install(files, coverFlag);
        List<String> info = new ArrayList<String>();
        for (int i = 0; i < codes.size(); i++) info.add(files.get(i).getC_FileName() + ":" + codes.get(i));
        result.put("bundleCodeList", codes);
        result.put("deployInfoList", info);
        return result;
    }

    public void afterInstall(List<FileTrans> files, List<String> bundleCodes, String coverFlag) {
        afterInstall(files, bundleCodes);
    }

    /** Hook after the bundles were installed. */
    public void afterInstall(List<FileTrans> files, List<String> bundleCodes) {
    }

    /** Another node's install, done here: install, then the type's hook. */
    public void syncInstall(List<FileTrans> files) {
        List<String> codes = install(files, "true");
        afterInstall(files, codes, "true");
    }

    public InstallRs beforeUnInstall(List<String> bundleCodes) {
        InstallRs rs = new InstallRs();
        rs.setSuccess(true);
        return rs;
    }

    public void unInstall(List<String> bundleCodes) {
        unInstall(bundleCodes, "0");
    }

    /** Uninstalls the bundles of the codes and drops their files from the type's store. */
    public void unInstall(List<String> bundleCodes, String delFlag) {
        for (String code : bundleCodes) {
            Bundle b = find(code);
            try {
                if (b != null) b.uninstall();
            } catch (BundleException e) {
                throw new IllegalStateException("[" + code + "]卸载失败：" + e.getMessage(), e);
            }
            new File(store(), code + ".jar").delete();
        }
    }

    public void afterUnInstall(List<String> bundleCodes, String delFlag) {
        afterUnInstall(bundleCodes);
    }

    /** Hook after the bundles were uninstalled. */
    public void afterUnInstall(List<String> bundleCodes) {
    }

    /** Another node's uninstall, done here: the type's checks, uninstall, then its hook. */
    public void syncUnInstall(List<String> bundleCodes) {
        InstallRs rs = beforeUnInstall(bundleCodes);
        if (rs != null && !rs.isSuccess()) throw new IllegalStateException(rs.getErrorMsg());
        unInstall(bundleCodes);
        afterUnInstall(bundleCodes);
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

    /** A new message id, recorded so that this node skips its own message when it comes back. */
    public String addUUID() {
        String uuid = UUID.randomUUID().toString();
        YssContextFactory.getInstance().getMsgIds().add(uuid);
        return uuid;
    }

    /** Installs and starts every file of the type's store that is not installed (a restart, a new node), then runs the type's hook. */
    public void autoDeploy() {
        List<FileTrans> files = new ArrayList<FileTrans>();
        List<String> codes = new ArrayList<String>();
        File[] stored = store().listFiles();
        for (int i = 0; stored != null && i < stored.length; i++) {
            String code = stored[i].getName().replaceFirst("\\.jar$", "");
            if (!stored[i].getName().endsWith(".jar") || context().getBundle(code) != null) continue;
            try {
                installStored(stored[i], code);
                FileTrans file = new FileTrans();
                file.setC_FileName(stored[i].getName());
                file.setB_FileBytes(FileUtils.readFileToByteArray(stored[i]));
                files.add(file);
                codes.add(code);
            } catch (Exception e) {
                throw new IllegalStateException("[" + code + "]自动部署失败：" + e.getMessage(), e);
            }
        }
        afterInstall(files, codes, "true");
    }
}
