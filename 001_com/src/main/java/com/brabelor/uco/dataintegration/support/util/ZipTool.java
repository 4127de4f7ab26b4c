/*
 * Packs a list of local files into one zip archive, and extracts a zip archive into a directory,
 * using GBK for entry names in both. Each method returns true on success, or logs any exception
 * caught during the work and returns false. Every path argument first goes through
 * PreventInjectionUtility.pathManipulation before a file is opened. Zip flattens entries to bare
 * file names, while UnZip keeps entry paths under the target directory and refuses any entry that
 * resolves outside it.
 */
package com.brabelor.uco.dataintegration.support.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.util.CloseUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipTool {
    private static Logger logger = LogManager.getLogger(ZipTool.class);

    /**
     * @param listFiles 需要压缩的文件列表
     * @param zipFile 输出zip文件路径
     */
    public static boolean Zip(List<String> listFiles, String zipFile) throws Exception
    {
        // Becomes true only after every listed file is handled and the stream is flushed; a null
        // list fails the loop, and the catch turns that into false.
        boolean bResult = false;
        File file = null;
        ZipOutputStream output = null;
        FileInputStream input = null;
        try
        {
        	zipFile = PreventInjectionUtility.pathManipulation(zipFile);
            // 创建Zip包
            output = new ZipOutputStream(new FileOutputStream(zipFile));
            // 针对中文压缩时，设置编码形式
            output.setEncoding("GBK");
            
            // Each name is compared to zipFile, ignoring case, before it is sanitized. Files that
            // do not exist are skipped without notice, so an empty or all-missing list still
            // yields an empty archive and true.
            for (String fileName : listFiles)
            {
                // 保证不压缩自己
                if (fileName.equalsIgnoreCase(zipFile)) continue;
				fileName = PreventInjectionUtility.pathManipulation(fileName);
                file = new File(fileName);
                if (file.exists())
                {
                    // Only the last path component becomes the entry name, so /data/in/a.txt is
                    // stored as a.txt with no folders.
                    String path = file.getName();
                    path = PreventInjectionUtility.pathManipulation(path);
                    output.putNextEntry(new ZipEntry(path));
                    // 打开要压缩的文件
                    input = new FileInputStream(file);
                    int readLen = 0;
                    byte[] buffer = new byte[8192];

                    while ((readLen = input.read(buffer, 0, 8192)) != -1)
                    {
                        output.write(buffer, 0, readLen);
                    }
                    // Each input is closed after its copy; the finally block closes the last one
                    // and the archive.
                    CloseUtil.close(input);
                }
            }
            output.flush();
            bResult = true;

        }
        catch (Exception ex)
        {
            bResult = false;
            logger.log("压缩一组文件失败：",ex);
            return bResult;
        }
        finally{
        	CloseUtil.close(input);
        	CloseUtil.close(output);
        }
        return bResult;
    }

    /**
     * 解压缩一个压缩包下的文件
     *
     * @param zipFile 需要解压缩的文件
     * @param newDir  解压缩的目标目录
     */
    public static boolean UnZip(String zipFile, String newDir) throws Exception
    {
        // A missing archive returns false at once, without creating the target directory.
        boolean bResult = false;
        InputStream input = null;
        OutputStream output = null;
        ZipFile zip = null;
        try
        {
			zipFile = PreventInjectionUtility.pathManipulation(zipFile);
            File file = new File(zipFile);
            // 如果文件名不存在
            if (!file.exists())
            {
                return bResult;
            }
            zip = new ZipFile(zipFile,"GBK");
            // 目标目录
			newDir = PreventInjectionUtility.pathManipulation(newDir);
            File unzipFile = new File(newDir);
            // 如果目标目录已存在则先删除，再创建目录
            if (unzipFile.exists()) unzipFile.delete();
            unzipFile.mkdirs();

            // The trailing separator means a sibling such as /out2 cannot pass the prefix test
            // meant for /out.
            String basePath = unzipFile.getCanonicalPath() + File.separator;
            Enumeration<?> zipEnum = zip.getEntries();
            ZipEntry entry = null;
            String entryName = null;
            String[] names = null;
            int length;
            while (zipEnum.hasMoreElements())
            {
                entry = (ZipEntry) zipEnum.nextElement();
                entryName = entry.getName();
                names = entryName.split("\\/");
                length = names.length;
                File outFile = new File(unzipFile.getAbsolutePath() + "/" + entryName);
                // Canonical resolution removes .. segments, so an entry named ../x.txt falls
                // outside basePath and raises an IOException; the catch logs it and returns false,
                // and files already written stay in place.
                if (!outFile.getCanonicalPath().startsWith(basePath))
                {
                    throw new IOException("Entry is outside of the target dir: " + entryName);
                }
                if (entry.isDirectory())
                {
                    outFile.mkdirs();
                    continue;
                }
                outFile.getParentFile().mkdirs();
                int i = 0;
                for (; i < length; i++)
                {
                    input = zip.getInputStream(entry);
                    // Parent folders are created before the loop, so an entry inside a subfolder
                    // can be written.
                    output = new FileOutputStream(outFile);
                    int nLen = 4096;
                    byte[] buffer = new byte[nLen];
                    int count = -1;
                    // read returns -1 only at the end of the entry, so data is copied in chunks of
                    // up to 4096 bytes until then.
                    while ((count = input.read(buffer, 0, nLen)) > -1)
                        output.write(buffer, 0, count);

                    output.flush();
                    output.close();
                    input.close();
                }
                entry.clone();
            }

            bResult = true;
        }
        catch (Exception ex)
        {
            bResult = false;
            logger.log("解压缩一个ZIP文件并将文件放到newDir目录下面失败：",ex);
            return bResult;
        }
		finally{
			if (input != null){
			    input.close();
			}
			if (output != null){
			    output.flush();
			    output.close();
			}
			if (zip != null){
				zip.close();
			}
		}
        return bResult;
    }
}
