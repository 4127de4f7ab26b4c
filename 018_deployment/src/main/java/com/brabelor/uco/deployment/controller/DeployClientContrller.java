/*
 * Runs on a deployment client and answers HTTP calls from the deployment server under /client. It
 * reports liveness and status, stores the server address, compares and trims files by CRC32, takes
 * multipart uploads, writes text or Base64 files, and restarts a Tomcat host from a generated
 * reboot script. Most target directories come from DeployContext's plugin path, and its
 * grandparent is the root for ClientUpdate and for relative paths. Several handlers set the shared
 * deploy state to RECEIVEFILE while they write and restore the old state afterwards. A restart
 * sets the state to LOST. The /start handler also releases DeployClientUtil's wait latch.
 */
package com.brabelor.uco.deployment.controller;

import com.brabelor.fast.web.framework.annotation.Controller;
import com.brabelor.fast.web.framework.annotation.RequestMapping;
import com.brabelor.fast.web.framework.annotation.RequestParam;
import com.brabelor.fast.web.framework.annotation.ResponseBody;
import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.admin.ConfigCheckAdmin;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.DeployState;
import com.brabelor.uco.deployment.util.DeployClientUtil;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;

/**
 * 客户端接收部署信息：
 */
@Controller("/client")
public class DeployClientContrller {

    /**
     * 检查客户端是否已开启监听，配合等待所有客户端同时启动使用
     * @return
     */
    @ResponseBody
    @RequestMapping("/testconnect")
    public String testConnect() {
        // The value is fixed, so a caller gets "true" whenever this client's HTTP listener
        // answers.
        return "true";
    }

    /**
     * 客户端重启
     */
    @RequestMapping("/restart")
    @ResponseBody
    public String restart() {
        // The match is case-sensitive. "true" is returned once restartTomcat returns, even if it
        // only logged an IOException. An OS other than Linux or Windows makes restartTomcat throw
        // instead.
        if (DeployContext.getInstance().getServerInfo().contains("TOMCAT")) {
            restartTomcat();
            return "true";
        } else {
            return "false:暂不支持重启：" + DeployContext.getInstance().getServerInfo();
        }
    }

    /**
     * 接收到部署端的信息，清掉插件目录下多余的jar
     *
     * @param checkSumCollect plugin的checksum值，不在其中的jar会被删除
     * @return
     */
    @ResponseBody
    @RequestMapping("/trimplugins")
    public List<String> trimPlugins(@RequestParam("checkSumCollect") Map<String, String> checkSumCollect) {
        // Starting from an empty list means a null map returns nothing and deletes nothing.
        List<String> remainList = new ArrayList<String>();
        if (checkSumCollect != null) {
            File pluginDir = new File(DeployContext.getInstance().getPluginPath());
            // Files whose names are not keys in the map are deleted here. The result names only
            // the files whose local CRC32 equals the value sent for that name.
            remainList = trimFile(checkSumCollect, pluginDir, true);
        }
        return remainList;
    }

    /**
     * 接收到部署端的信息，比对 clientup目录下的文件
     *
     * @param checkSumCollect client checksum值
     * @return
     */
    @ResponseBody
    @RequestMapping("/trimclientup")
    public List<String> trimClientUp(@RequestParam("checkSumCollect") Map<String, String> checkSumCollect) {
        List<String> remainList = new ArrayList<String>();
        if (checkSumCollect != null) {
            File pluginDir = new File(DeployContext.getInstance().getPluginPath());
            // The ClientUpdate directory sits two levels above the plugin directory. For example,
            // plugin path /app/x/plugins gives /app/file/ClientUpdate.
            File clientUpDir = new File(pluginDir.getParentFile().getParentFile(), "file/ClientUpdate");
            clientUpDir.mkdirs();

            // Passing false keeps files with unknown names, so this call only reports matching
            // names and never deletes.
            remainList = trimFile(checkSumCollect, clientUpDir, false);
        }
        return remainList;
    }

    /**
     * Trims any directory given relative to the root two levels above the plugin path, deleting
     * files that are not named in the map. A relaPath that resolves outside the root, such as
     * "../x", skips the trim and returns an empty list. If the plugin directory does not exist,
     * the result is also empty.
     */
    @ResponseBody
    @RequestMapping("/trimFileByRelaPath")
    public List<String> trimFileByRelaPath(@RequestParam("checkSumCollect") Map<String, String> checkSumCollect, @RequestParam("relaPath") String relaPath) {
        List<String> remainList = new ArrayList<String>();
        File pluginDir = new File(DeployContext.getInstance().getPluginPath());
        if (pluginDir.exists()) {
            File rootDir = pluginDir.getParentFile().getParentFile();
            File targetDir = new File(rootDir, relaPath);
            try {
                // An IOException from canonicalizing either path is logged, and the empty list is
                // returned.
                if (isUnderDir(rootDir, targetDir)) {
                    remainList = trimFile(checkSumCollect, targetDir, true);
                }
            } catch (IOException e) {
                PrintUtil.printErrorMsg(e);
            }
        }
        return remainList;
    }

    /**
     * 客户端收到服务端启动命令
     *
     * @param request    获取服务端主机名
     * @param serverPort 服务端端口
     * @param localAddr  客户端地址
     */
    @RequestMapping("/start")
    public void notifyStart(HttpServletRequest request, @RequestParam("serverPort") int serverPort, @RequestParam("localAddr") String localAddr) {
        // The host comes from the request and the port from the parameter. For example, remote
        // host deploy-host and serverPort 8080 give "deploy-host:8080".
        String serverAddr = request.getRemoteHost() + ":" + serverPort;
        saveServerAddr(serverAddr, localAddr);

        // The latch is touched only when one is set, so /start without a waiting thread still
        // records the address.
        if (DeployClientUtil.getInstance().getWaitLatch() != null) {
            DeployClientUtil.getInstance().getWaitLatch().countDown();
        }
    }

    /**
     * Persists the address exactly as /start does, but never counts down the wait latch.
     */
    @RequestMapping("/saveServerInfo")
    public void saveServerInfo(HttpServletRequest request, @RequestParam("serverPort") int serverPort, @RequestParam("localAddr") String localAddr) {
        String serverAddr = request.getRemoteHost() + ":" + serverPort;
        saveServerAddr(serverAddr, localAddr);
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. Canonicalization
     * can throw IOException, which callers must handle.
     */
    private boolean isUnderDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator-terminated prefix stops a sibling from matching. For example, base
        // /app/root gives prefix /app/root/, so /app/root2/f is rejected and /app/root/f is
        // accepted.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    /**
     * Looks only at regular files directly inside targetDir, so subdirectories are neither trimmed
     * nor reported. Returns the names whose CRC32, as a decimal string, equals the map's value for
     * that name. With deleteUnExist set, it deletes files whose names are absent from the map.
     */
    private List<String> trimFile(Map<String, String> checkSumCollect, File targetDir, boolean deleteUnExist) {
        List<String> remainList = new ArrayList<String>();
        if (checkSumCollect != null && targetDir.exists() && targetDir.isDirectory()) {
            File[] files = targetDir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    try {
                        // Files are matched by bare name only. A name present in the map with a
                        // different checksum is kept but left out of the result.
                        if (!checkSumCollect.containsKey(file.getName())) {
                            if (deleteUnExist) {
                                FileUtils.deleteQuietly(file);
                            }
                        } else {
                            String serverCheckSumStr = checkSumCollect.get(file.getName());
                            // The whole file is read to compute the CRC32. If reading fails, the
                            // catch below drops that file from the result and does not delete it.
                            long checkSum = FileUtils.checksumCRC32(file);
                            String checkSumStr = String.valueOf(checkSum);
                            if (serverCheckSumStr.equalsIgnoreCase(checkSumStr)) {
                                remainList.add(file.getName());
                            }
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
        return remainList;
    }

    /**
     * 保存部署端地址
     *
     * @param serverAddr 部署服务端地址
     * @param localAddr  客户端地址
     */
    private void saveServerAddr(String serverAddr, String localAddr) {
        // Merges into any existing deploy.properties, so keys other than "server" and "local" are
        // kept.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            Properties properties = new Properties();
            StorePathUtil pathUtil = new StorePathUtil("deploy");
            // The file name is appended directly to the result of getFilePath(true), with no
            // separator added here.
            String pathStr = pathUtil.getFilePath(true) + "deploy.properties";
            pathStr= PreventInjectionUtility.pathManipulation(pathStr);
            File path = new File(pathStr);
            // When the file is absent, the properties start empty and the store below creates the
            // file.
            if (path.exists() && path.isFile()) {
                // 加载
                fis = new FileInputStream(path);
                properties.load(fis);
            }
            properties.setProperty("server", serverAddr);
            properties.setProperty("local", localAddr);
            // The in-memory context is updated before the file is written, so a failed write still
            // leaves the new address in DeployContext.
            DeployContext.getInstance().setServerAddr(serverAddr);

            // The input stream is closed before the same path is opened for writing. Closing it
            // again in finally is harmless whether it is closed or null.
            IOUtils.closeQuietly(fis);
            // 保存
            fos = new FileOutputStream(path);
            // Properties.store with an empty comment still writes a "#" line, followed by its
            // timestamp comment, before the key/value pairs.
            properties.store(fos, "");
        } catch (Exception e) {
            PrintUtil.printErrorMsg(e);
            return;
        } finally {
            IOUtils.closeQuietly(fis);
            IOUtils.closeQuietly(fos);
        }
    }

    /**
     * 接收部署服务端的jar包
     * 客户端自身的运行包
     *
     * @param request
     */
    @ResponseBody
    @RequestMapping("/uploadselfplugin")
    public void uploadSelfFile(HttpServletRequest request) {
        // Stores the client's own jars in "eclipse/plugin" under the plugin directory's parent,
        // not in the plugin directory itself.
        File pluginDir = new File(DeployContext.getInstance().getPluginPath());
        pluginDir.mkdirs();
        // The result of mkdirs is not checked. If the directory still does not exist, the upload
        // is skipped without any response.
        if (pluginDir.exists()) {
            String rootPath = new File(pluginDir.getParentFile(), "eclipse/plugin").getAbsolutePath();
            uploadFileInner(request, rootPath);
        }
    }

    /**
     * 接收部署服务端的jar包
     *
     * @param request
     */
    @ResponseBody
    @RequestMapping("/uploadplugin")
    public Object uploadFile(HttpServletRequest request) {
        // uploadFileInner catches its own exceptions, so the restore below runs on ordinary
        // failures. The endpoint answers "true" however many files were written.
        DeployState oldstate = DeployContext.getInstance().getDeployState();
        DeployContext.getInstance().setDeployState(DeployState.RECEIVEFILE);
        File pluginDir = new File(DeployContext.getInstance().getPluginPath());
        pluginDir.mkdirs();
        String rootPath = pluginDir.getAbsolutePath();
        uploadFileInner(request, rootPath);
        DeployContext.getInstance().setDeployState(oldstate);
        return "true";
    }

    /**
     * 接收部署服务端的ClientUpdate
     *
     * @param request
     */
    @ResponseBody
    @RequestMapping("/uploadclientup")
    public Object uploadClientUp(HttpServletRequest request) {
        // Unlike /uploadplugin, this handler leaves the deploy state unchanged while it writes.
        File pluginDir = new File(DeployContext.getInstance().getPluginPath());
        File clientUpDir = new File(pluginDir.getParentFile().getParentFile(), "file/ClientUpdate");
        clientUpDir.mkdirs();
        String rootPath = clientUpDir.getAbsolutePath();

        uploadFileInner(request, rootPath);
        return "true";
    }


    /**
     * 根据表单中的relaPath保存上传的文件
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping("uploadfilerelapath")
    public Object uploadFileRelaPath(HttpServletRequest request) {
        // Parts are gathered in a first pass because the relaPath form field may arrive after the
        // file parts in the multipart body.
        DeployState oldstate = DeployContext.getInstance().getDeployState();
        DeployContext.getInstance().setDeployState(DeployState.RECEIVEFILE);
        DiskFileItemFactory diskFileItemFactory = new DiskFileItemFactory();
        ServletFileUpload servletFileUpload = new ServletFileUpload(diskFileItemFactory);
        servletFileUpload.setHeaderEncoding("utf-8");
        try {
            List<FileItem> items = servletFileUpload.parseRequest(request);
            List<FileItem> realFileItems = new ArrayList<FileItem>();
            String relaPath = null;
            for (FileItem fileItem : items) {
                if (fileItem.isFormField()) {
                    // The field name is matched ignoring case. If it repeats, the last value wins.
                    if ("relaPath".equalsIgnoreCase(fileItem.getFieldName())) {
                        relaPath = fileItem.getString();
                    }
                } else {
                    realFileItems.add(fileItem);
                }
            }

            // A missing or empty relaPath writes nothing, and the handler still returns true.
            if (relaPath != null && !"".equalsIgnoreCase(relaPath)) {
                File pluginDir = new File(DeployContext.getInstance().getPluginPath());
                if (pluginDir.exists()) {
                    File rootDir = pluginDir.getParentFile().getParentFile();
                    for (FileItem fileItem : realFileItems) {
                        String name = fileItem.getName();
                        InputStream is = null;
                        try {
                            is = fileItem.getInputStream();
                            // For example, relaPath "conf/a" and part name "x.xml" give
                            // rootDir/conf/a/x.xml, after passing through pathManipulation.
                            String fileName = relaPath + "/" + name;
                            fileName=PreventInjectionUtility.pathManipulation(fileName);
                            File file = new File(rootDir, fileName);
                            // Parts that resolve outside the root are skipped silently and are not
                            // reported to the caller.
                            if (!isUnderDir(rootDir, file)) {
                                continue;
                            }
                            // Any existing file is deleted before the copy. copyInputStreamToFile
                            // creates missing parent directories.
                            if (file.exists()) {
                                file.delete();
                            }
                            FileUtils.copyInputStreamToFile(is, file);
                        } catch (Exception e) {
                            PrintUtil.printErrorMsg(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printErrorMsg(e);
        }

        // The state is restored after every part has been handled, including when parsing failed
        // and was logged. The Boolean true is the response.
        DeployContext.getInstance().setDeployState(oldstate);
        return true;

    }

    /**
     * Writes each non-form part into rootPath under its submitted name and replaces any existing
     * file. Each part is handled separately, so one failure is logged and the remaining parts are
     * still written.
     */
    private void uploadFileInner(HttpServletRequest request, String rootPath) {
        DiskFileItemFactory diskFileItemFactory = new DiskFileItemFactory();
        ServletFileUpload servletFileUpload = new ServletFileUpload(diskFileItemFactory);
        servletFileUpload.setHeaderEncoding("utf-8");
        try {
            List<FileItem> items = servletFileUpload.parseRequest(request);
            for (FileItem fileItem : items) {
                if (fileItem.isFormField()) {
                    continue;
                }
                String name = fileItem.getName();
                InputStream is = null;
                try {
                    is = fileItem.getInputStream();
                    // rootPath is reassigned inside the loop, so each later part passes the
                    // previous result through pathManipulation again.
                    rootPath=PreventInjectionUtility.pathManipulation(rootPath);
                    name=PreventInjectionUtility.pathManipulation(name);
                    File file = new File(rootPath, name);
                    // The containment check uses the processed rootPath as its base. A part name
                    // such as "../x" that escapes it is skipped.
                    if (!isUnderDir(new File(rootPath), file)) {
                        continue;
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    FileUtils.copyInputStreamToFile(is, file);
                } catch (Exception e) {
                    PrintUtil.printErrorMsg(e);
                }
            }
        } catch (Exception e) {
            PrintUtil.printErrorMsg(e);
        }
    }

    /**
     * 保存普通文件。针对xml文件传输，采用String类型对象传输
     *
     * @param xmlString 文件
     * @param relaPath  保存文件的相对路径
     * @param encoding  文件的编码
     */
    @RequestMapping("/config/file/save")
    public void saveFile(@RequestParam("file") String xmlString, @RequestParam("path") String relaPath, @RequestParam("encoding") String encoding) {
        // The target path comes from StorePathUtil for the given relative path with
        // getFilePath(false). Its parent directories are created before writing.
        StorePathUtil util = new StorePathUtil(relaPath);
        String path = util.getFilePath(false);
        path= PreventInjectionUtility.pathManipulation(path);
        File file = new File(path);
        file.getParentFile().mkdirs();

        // An existing file is first copied into the backup store and then deleted, so the older
        // content stays recoverable.
        if (file.exists()) {
            bakFile(file);
            FileUtils.deleteQuietly(file);
        }

        try {
            // The encoding parameter is used as the charset name for the text. IOException is
            // logged, and nothing is reported to the caller.
            FileUtils.write(file, xmlString, encoding);
        } catch (IOException e) {
            PrintUtil.printErrorMsg(e);
        }
    }

    /**
     * 保存Base64编码的文件，适用于二进制文件传输
     *
     * @param base64String Base64编码的二进制
     * @param relaPath     保存文件的相对路径
     */
    @RequestMapping("/config/file/save4Base64")
    public void save4Base64(@RequestParam("file") String base64String, @RequestParam("path") String relaPath) {
        // Follows the same path, backup and replace steps as saveFile, but marks the client as
        // RECEIVEFILE for the duration.
        DeployState oldstate = DeployContext.getInstance().getDeployState();
        DeployContext.getInstance().setDeployState(DeployState.RECEIVEFILE);

        StorePathUtil util = new StorePathUtil(relaPath);
        String path = util.getFilePath(false);
        path= PreventInjectionUtility.pathManipulation(path);
        File file = new File(path);
        file.getParentFile().mkdirs();

        if (file.exists()) {
            bakFile(file);
            FileUtils.deleteQuietly(file);
        }

        try {
            // commons-codec skips characters outside the Base64 alphabet, such as line breaks, so
            // wrapped input still decodes.
            byte[] bytes = Base64.decodeBase64(base64String);
            FileUtils.writeByteArrayToFile(file, bytes);
        } catch (IOException e) {
            PrintUtil.printErrorMsg(e);
        }

        // The state is restored even when the write failed, because the IOException is caught
        // above.
        DeployContext.getInstance().setDeployState(oldstate);
    }

    /**
     * 获取客户端当前的状态
     */
    @ResponseBody
    @RequestMapping("getState")
    public String getState() {
        // A node acting as deployment server answers with a fixed message instead of a client
        // state.
        if (DeployContext.getInstance().isDeployServer()) {
            return "部署服务端，非部署客户端";
        }
        DeployState state = DeployContext.getInstance().getDeployState();
        // Only a failed check adds the stored reason. Every other state is returned by its
        // toString alone.
        if (state == DeployState.CHECKINGFAIL) {
            return state.toString() + ",原因为：" + DeployContext.getInstance().getCheckInfoError();
        }
        return state.toString();

    }

    /**
     * 配置文件的检查
     *
     * @return
     */
    @ResponseBody
    @RequestMapping("checkConfig")
    public List<String> checkConfig() {
        // A new ConfigCheckAdmin is created on each request, so no check results are kept between
        // calls.
        ConfigCheckAdmin admin = new ConfigCheckAdmin();
        return admin.check4Result();
    }

    /**
     * Copies a regular file into the "bak" store, named with the current milliseconds appended to
     * its name. For example, "a.xml" at 12345 ms becomes "a.xml12345", so repeated saves do not
     * overwrite each other's backups.
     */
    private void bakFile(File file) {
        if (file.exists() && file.isFile()) {
            StorePathUtil util = new StorePathUtil("bak");
            String bakFilePath = util.getFilePath(true) + file.getName() + System.currentTimeMillis();
            try {
                bakFilePath=PreventInjectionUtility.pathManipulation(bakFilePath);
                FileUtils.copyFile(file, new File(bakFilePath));
            } catch (IOException e) {
                PrintUtil.printErrorMsg(e);
            }
        }
    }

    /**
     * RuntimeMXBean names on HotSpot usually have the form "pid@host", and the part before "@" is
     * taken. A name without "@" after its first character is returned whole.
     */
    private String getPid() {
        RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
        String name = runtimeMXBean.getName();
        if (name.indexOf("@") > 0) {
            return name.split("@")[0];
        }
        return name;
    }

    private void restartTomcat() {

        // The cast expects this class to be loaded by an Equinox bundle class loader. The bundle
        // supplies the META-INF/bin script entries, which are overwritten below.
        DefaultClassLoader cl = (DefaultClassLoader) this.getClass().getClassLoader();
        Bundle bundle = cl.getBundle();

        // The state is set to LOST before this JVM is killed, so a poll that lands before the kill
        // already sees the client as going down.
        DeployContext.getInstance().setDeployState(DeployState.LOST);

        // Linux is recognised only by an exact match on the lowercased os.name, while Windows is
        // matched by prefix.
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.equalsIgnoreCase("linux")) {
            PrintUtil.printMsg("linux");
            URL url = bundle.getEntry("META-INF/bin/reboot.sh");
            if (url != null) {
                try {
                    // FileLocator.toFileURL gives a file on disk for the bundle entry, which is
                    // rewritten with the generated script.
                    URL runtimeURL = FileLocator.toFileURL(url);
                    File file = new File(runtimeURL.toURI());
                    StringBuilder sb = new StringBuilder();
                    //do not change #!
                    sb.append("#!/bin/sh\n");
                    // The script kills this JVM by pid, then polls jps once a second until the pid
                    // is gone. It then execs startup.sh from catalina.home, appending output to
                    // test.log in its working directory.
                    sb.append("kill -9 " + getPid());
                    sb.append("\n");
                    String path = System.getProperty("catalina.home");
                    sb.append("\n");
                    sb.append("result=$(jps|grep " + getPid() + ")\n");
                    sb.append("while [ -n \"$result\" ]\n");
                    sb.append("do\n");
                    sb.append("  sleep 1s\n");
                    sb.append("  result=$(jps|grep " + getPid() + ")\n");
                    sb.append("done\n");
                    sb.append("sleep 1s\n");
                    sb.append("exec " + path + "/bin/startup.sh >> test.log\n");
                    FileWriter fw = new FileWriter(file);
                    fw.write(sb.toString());
                    fw.flush();
                    fw.close();
                    PrintUtil.printMsg(sb.toString());
                    String cmd = "sh " + file.getAbsolutePath() + "";
                    PrintUtil.printMsg(cmd);
                    // The shell runs as a separate process, and kill -9 targets only this JVM's
                    // pid, so the script survives to restart Tomcat.
                    Runtime.getRuntime().exec(cmd);
                } catch (IOException e) {
                    PrintUtil.printErrorMsg(e);
                } catch (URISyntaxException e) {
                    PrintUtil.printErrorMsg(e);
                }
            }
        } else if (osName.startsWith("windows")) {
            // The Windows script is written in GBK. It ends this JVM with taskkill, changes to
            // Tomcat's bin directory and starts catalina.bat in a new window.
            URL url = bundle.getEntry("META-INF/bin/reboot.bat");
            if (url != null) {
                try {
                    URL runtimeURL = FileLocator.toFileURL(url);
                    File file = new File(runtimeURL.toURI());
                    BufferedWriter fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),
                            Charset.forName("GBK")));
                    fw.write("taskkill /f /pid " + getPid());
                    fw.write("\n");
                    String path = System.getProperty("catalina.home");
                    PrintUtil.printMsg("路径：" + path);
                    fw.write("cd \"" + path + "\\bin\"");
                    fw.write("\r\n");
                    // These Tomcat launch variables are cleared in the script's environment before
                    // catalina.bat runs.
                    fw.write(
                            "set _EXECJAVA=\r\n" + "set _RUNJAVA=\r\n" + "set _RUNJDB=\r\n" + "set JSSE_OPTS=\r\n" + "set LOGGING_CONFIG=\r\n");
                    fw.write("start \"" + path + "\" cmd /c call catalina.bat run");
                    fw.write("\r\nexit");
                    fw.flush();
                    fw.close();
                    // "start" takes its first quoted argument as a window title, so the empty ""
                    // lets the quoted script path be run as the command.
                    String cmd = "cmd /c start \"\" \"" + file.getAbsolutePath() + "\"";

                    PrintUtil.printMsg(cmd);
                    Runtime.getRuntime().exec(cmd);
                } catch (IOException e) {
                    PrintUtil.printErrorMsg(e);
                } catch (URISyntaxException e) {
                    PrintUtil.printErrorMsg(e);
                }
            }
        } else {
            // The deploy state was already set to LOST, and this exception propagates out of
            // restart to the caller.
            throw new RuntimeException("Unsupported OS : " + osName);
        }

    }

    /**
     * Standalone entry point, separate from the HTTP handlers, that launches a fixed batch file
     * through cmd start.
     */
    public static void main(String[] args) throws IOException {
        Runtime.getRuntime().exec("cmd /c start D:\\ping.bat");
    }
}
