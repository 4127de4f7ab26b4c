/*
 * Manages template packages on disk: it appends uploaded zip chunks to a file under the upload
 * folder, reads a stored zip back as bytes, unzips a package into a template folder named after
 * it, and copies unpacked files to names given by readme or deploy descriptors. Full paths come
 * from getUpLoadFilePath, which prefixes a relative folder constant with FileStorePathUtil's
 * deploy path, and are passed through PreventInjectionUtility before files are opened. Copies
 * inside an unpacked folder go through resolveInDir, which refuses targets outside that folder.
 * Callers obtain the single shared instance from NewInstance, created on the first call.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.biz;

import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.copyfile.util.CopyFileUtil;
import com.brabelor.framework.util.FileUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.FileStreamParam;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy.Deploy;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme.Readme;
import com.brabelor.uco.dataintegration.support.util.ZipTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.httpclient.HttpException;
import org.apache.tools.ant.util.FileUtils;

public class BasicDefineManager {
    public static final String TEMPLATE_PATH = "/yssdataintegration/export/template/";
    public static final String ZIP_SAVE_PATH = "/yssdataintegration/export/updownzip/";
    public static final String EXP_FILE_PATH = "/yssdataintegration/export/expfile/";
    public static final String IMP_ERROR_FILE_PATH = "/yssdataintegration/file/error/";
    /**
     * Placeholder replaced by convertYSSAPPPath; only the form followed by "/" is substituted
     * there.
     */
    public static final String YSS_APP_PATH = "%YSS_APP_PATH%";
    private static final String READ_ME_FILE = "readme.xml";
    private static final String DEPLOY_FILE = "deploy.xml";
    private Logger logger = LogManager.getLogger(this.getClass());
    private static BasicDefineManager simpleIns = null;

    private BasicDefineManager() {

    }

    /**
     * The first call creates the instance and each later call returns that same object.
     */
    public static BasicDefineManager NewInstance() {
        if (simpleIns == null) {
            simpleIns = new BasicDefineManager();
        }
        return simpleIns;
    }

    public byte[] readFileToBytes(String zipFileName) throws Exception {
        try {
            String path = this.getUpLoadFilePath(BasicDefineManager.ZIP_SAVE_PATH) + zipFileName;
            path = PreventInjectionUtility.pathManipulation(path);
            File file = new File(path);
            return FileUtil.readFileToBytes(file);
        } catch (Exception ex) {
            throw ex;
        }
    }

    public String Deploy(String zipFileName) throws Exception {
        String fileRealDir = "";
        try {
            String path = this.getUpLoadFilePath(BasicDefineManager.ZIP_SAVE_PATH) + zipFileName;
            path = PreventInjectionUtility.pathManipulation(path);
            File file = new File(path);
            // The template folder is named after the zip name up to its first dot, e.g.
            // "pkg.v2.zip" unpacks into TEMPLATE_PATH + "pkg/"; a name with no dot makes indexOf
            // return -1 and substring throw.
            String fileNewDir = this.getUpLoadFilePath(BasicDefineManager.TEMPLATE_PATH + file.getName().substring(0, file.getName().indexOf(".")) + "/");
            ZipTool.UnZip(path, fileNewDir);
            // Set only after UnZip returns, so a failed unzip propagates its exception and no
            // folder path is returned.
            fileRealDir = fileNewDir;
        } catch (Exception ex) {
            throw ex;
        }
        return fileRealDir;
    }

    public void FileRename(String fileDir, Readme readme) throws Exception {
        try {
            if (readme != null) {
                FileUtils fileUtils;
                File file = new File(fileDir);
                String[] filelist = file.list();
                if (null != filelist) {
                    for (String sFile : filelist) {
                        // The descriptor itself is skipped, matched case-insensitively, so
                        // "README.XML" is also left alone.
                        if (!BasicDefineManager.READ_ME_FILE.equalsIgnoreCase(sFile)) {

                            File readfile = new File(fileDir + "/" + sFile);

                            if (readme.getStandard() != null) {
                                // Every other regular file in the folder is copied to this same
                                // C_INS_NAME target, so with several files the copies all write to
                                // one name; a name that escapes fileDir makes resolveInDir throw.
                                File newFile = this.resolveInDir(fileDir, readme.getStandard().getC_INS_NAME());
                                if (readfile.isFile()) {
                                    fileUtils = FileUtils.newFileUtils();
                                    fileUtils.copyFile(readfile, newFile);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including a rejected target path or a missing descriptor part, is
            // logged at debug level and swallowed, so callers never see an exception from this
            // method.
            this.logger.debug("文件重命名出错", ex);
        }
    }

    public void FileRename(String fileDir, Deploy deploy) throws Exception {

        String newName = "";
        try {
            if (deploy != null) {
                FileUtils fileUtils;
                File file = new File(fileDir);
                String[] filelist = file.list();
                if (null != filelist) {
                    for (String sFile : filelist) {
                        if (!BasicDefineManager.DEPLOY_FILE.equalsIgnoreCase(sFile)) {

                            File readfile = new File(fileDir + "/" + sFile);

                            // Only getInfo is checked for null; if getBasicTemplate or its export
                            // file is null, the resulting exception is caught below and only
                            // logged.
                            if (deploy.getInfo() != null) {
                                newName = fileDir + "/" + deploy.getBasicTemplate().getExportFile().getFileName();
                                File newFile = this.resolveInDir(fileDir, deploy.getBasicTemplate().getExportFile().getFileName());
                                if (readfile.isFile()) {
                                    fileUtils = FileUtils.newFileUtils();
                                    fileUtils.copyFile(readfile, newFile);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            this.logger.debug("文件重命名出错", ex);
        }
    }

    /**
     * Writes one chunk of a split upload: a missing file is created with its parent folders, an
     * existing file is deleted when the chunk is part 1, and the chunk is then appended. For parts
     * 1, 2, 3 sent in order the file ends up as their concatenation, while resending part 1
     * restarts it from empty. Returns false on any write failure, though an error while closing
     * the stream is still thrown.
     */
    public boolean upload(FileStreamParam fileStreamParam, String filePath) throws Exception {
        boolean bRes = false;
        FileOutputStream fos = null;
        try {
            String fullFileName = filePath + fileStreamParam.getFileName();
            fullFileName = PreventInjectionUtility.pathManipulation(fullFileName);
            File f = new File(fullFileName);
            if (!f.exists()) {
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                f.createNewFile();
            } else {
                // 第一个分片时覆盖已存在的同名文件
                if (fileStreamParam.getPartIndex() == 1) {
                    f.delete();
                    fullFileName = PreventInjectionUtility.pathManipulation(fullFileName);
                    f = new File(fullFileName);
                }
            }
            // Append mode is what lets later chunks extend the file instead of replacing it.
            fos = new FileOutputStream(f, true);
            fos.write(fileStreamParam.getFileData());
            fos.flush();
            bRes = true;
        } catch (Exception ex) {
            bRes = false;
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return bRes;
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links before comparing, so a
     * name like "../other.xls" resolves outside base and raises an IOException instead of
     * returning a file.
     */
    private File resolveInDir(String fileDir, String fileName) throws IOException {
        File base = new File(fileDir).getCanonicalFile();
        File target = new File(fileDir + "/" + fileName).getCanonicalFile();
        if (!target.toPath().startsWith(base.toPath())) {
            throw new IOException("文件路径超出目录范围: " + fileName);
        }
        return target;
    }

    /**
     * Builds an absolute folder by handing the relative path, such as ZIP_SAVE_PATH, to
     * FileStorePathUtil and returning its deploy path.
     */
    public String getUpLoadFilePath(String filePath) {
        FileStorePathUtil fileStorePathUtil = new FileStorePathUtil(filePath);
        String fullFilePath = fileStorePathUtil.getDeployPath(true);
        return fullFilePath;
    }

    public String copyFileToPlatForm(String fileName) throws HttpException, IOException, YssException {

        Context context = ContextFactory.getContext();
        IApplication app = context.getPlatformInfo();
        CopyFileUtil.copyFileToDiffAppServer(fileName, BasicDefineManager.ZIP_SAVE_PATH, app);
        fileName = PreventInjectionUtility.pathManipulation(fileName);
        File file = new File(fileName);
        // Returns a path relative to the upload folder rather than an absolute one, e.g.
        // "/tmp/pkg.zip" yields ZIP_SAVE_PATH + "pkg.zip".
        return BasicDefineManager.ZIP_SAVE_PATH + file.getName();
    }

    public String convertYSSAPPPath(String virtualPath) {
        FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("");
        // Each occurrence of "%YSS_APP_PATH%/" becomes the deploy path, e.g.
        // "%YSS_APP_PATH%/tpl/a.xls" turns into that path followed by "tpl/a.xls"; the placeholder
        // without a trailing slash is left unchanged.
        String realPath = virtualPath.replace(BasicDefineManager.YSS_APP_PATH + "/", fileStorePathUtil.getDeployPath(true));
        return realPath;
    }
}
