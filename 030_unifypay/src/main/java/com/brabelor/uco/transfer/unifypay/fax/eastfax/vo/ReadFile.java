/*
 * Walks a fixed directory tree depth-first and returns the names of the plain files it finds,
 * joined by commas, e.g. a.xml,b.xml.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.vo;

import java.io.File;

/**
 * 工具类：用于读取目录下的所有文件名
 *
 * @deprecated 废弃
 */
@Deprecated
public class ReadFile
{
    private static String endsWith = ".xml";

    private static String filePath = "D:\\FileXml\\";

    private static StringBuffer sb = new StringBuffer();

    public static void fun(File file, String ext)
    {
        // listFiles returns null for anything that is not a listable directory, and that null is
        // how files are told apart from folders.
        File[] f = file.listFiles();
        if (f != null)
        {
            for (int i = 0; i < f.length; i++)
            {
                fun(f[i], ext);
            }
        }
        else
        {
            String filename = file.getName();
            if (sb.length() == 0)
            {
                sb.append(filename);
            }
            else
            {
                sb.append(",").append(filename);
            }
        }
    }

    public String fileName()
    {
        // The static buffer is shared by all callers, so it is emptied before each walk.
        sb.delete(0, sb.length());
        File javaFile = new File(filePath);
        fun(javaFile, endsWith);
        return sb.toString();
    }
}
