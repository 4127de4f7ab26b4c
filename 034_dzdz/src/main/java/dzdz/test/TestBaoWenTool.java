package dzdz.test;

import java.io.IOException;

/**
 * Manual runner whose main calls only unzip. unzip passes a fixed text file to zipTool.unZipFile,
 * then writes the returned string to an .xml file and prints it. zip does the same through
 * zipFile.
 */
public class TestBaoWenTool {

	public static void main(String[] args) {
		try {
			unzip();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void zip() {
		
		String fileName = "C:\\Documents and Settings\\someuser\\桌面\\电子对账\\券商数据\\接收文件备份\\1022_879999_20140314_051312_随机数_1750623359.xml";
		zipTool tool = new zipTool();
		String result = tool.zipFile(fileName);
		FileUtil.writeFile("C:\\Documents and Settings\\someuser\\桌面\\电子对账\\券商数据\\接收文件备份\\压缩后.xml", result);
		System.out.println(result);
	}

	public static void unzip() throws IOException {
		// These are absolute Windows paths, so the runner works only where they exist.
		String fileName = "D:\\temp\\对账数据\\test\\broker1011.txt";
		  
		zipTool tool = new zipTool();
		String result = tool.unZipFile(fileName);

		FileUtil.writeFile("D:\\temp\\对账数据\\test\\broker1011.xml", result);
		System.out.println(result);
	}
}
