/*
 * Determines the text encoding of a file or stream and reports it together with the length of any
 * byte order mark. A BOM at the start of the data decides the answer directly. Without a BOM, the
 * peeked bytes are pushed back and up to a caller-given byte budget is fed to the Mozilla chardet
 * nsDetector, whose answer is narrowed by a fixed preference order. The detector's observer
 * callback writes the found and encoding fields, and detectCharsets resets them at the start of
 * each run.
 */
package com.brabelor.uco.dataintegration.support.api.fun;

import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.CloseUtil;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ChasetBom;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

public class CharsetDetector {
    /**
     * Set by the observer only when the detector reaches a definite answer; otherwise the
     * detector's probable charsets are used instead.
     */
    private boolean found = false;
    private String encoding;

    /**
     * 探测文件编码
     *
     * @param file      文件
     * @param NumOfByteToVerify 最大尝试大小
     * @return 文件字符集
     */
    public ChasetBom detectEncoding(File file, int NumOfByteToVerify) {

            // Stays null when opening or detecting throws, so callers receive null rather than an
            // exception; the stream is closed in both cases.
            ChasetBom chasetBom=null;
            InputStream is = null;
            try {
                    is = new FileInputStream(file);
                    chasetBom=detectEncoding(is,NumOfByteToVerify);
            } catch (Exception e) {
                    return chasetBom;
            } finally {
                    CloseUtil.close(is);
            }
            return chasetBom;


    }
    public ChasetBom detectEncoding(InputStream is, int NumOfByteToVerify) throws Exception {
        String ret="";
        // A four-byte pushback buffer lets the BOM probe be undone, so content detection sees the
        // data from its first byte.
        PushbackInputStream pis = new PushbackInputStream(is, 4);
        byte[] bom = new byte[4];
        int n = pis.read(bom);
        int bomSize=0;
         // Order matters: FF FE 00 00 also starts with the UTF-16LE mark FF FE, so the UTF-32LE
         // test must run before it. If fewer than four bytes were read, the unfilled slots keep
         // their initial zero.
         if (bom[0] == (byte)0x00 && bom[1] == (byte)0x00 &&
                bom[2] == (byte)0xFE && bom[3] == (byte)0xFF) {
            ret = "UTF-32BE";
            bomSize=4;
        } else if (bom[0] == (byte)0xFF && bom[1] == (byte)0xFE &&
                bom[2] == (byte)0x00 && bom[3] == (byte)0x00) {
            ret = "UTF-32LE";
            bomSize=4;
        } else if (bom[0] == (byte)0xEF && bom[1] == (byte)0xBB &&
                bom[2] == (byte)0xBF) {
            ret = "UTF-8";
            bomSize=3;
        } else if (bom[0] == (byte)0xFE && bom[1] == (byte)0xFF) {
            ret = "UTF-16BE";
            bomSize=2;
        } else if (bom[0] == (byte)0xFF && bom[1] == (byte)0xFE) {
            ret = "UTF-16LE";
            bomSize=2;
        }
        // No BOM matched, so the charset is guessed from content, the bytes read for the BOM test
        // first.
        if(StringUtil.IsNullOrEmpty(ret)){
             // Only the n bytes actually read are pushed back; on an empty stream n is -1 and
             // nothing is unread.
             if (n > 0) pis.unread(bom, 0, n);
             ret= getCharsetName(pis, NumOfByteToVerify);
        }
        // bomSize stays 0 for content-detected charsets, telling the caller there are no mark
        // bytes to skip.
        return new ChasetBom(ret,bomSize);
    }


    /**
     * 获取字符集
     */
    private String getCharsetName(InputStream is, int NumOfByteToVerify) throws IOException {
        // Preference order is UTF-8, GB18030, GBK, ASCII, ISO88591, then UTF-16 and UTF-32 in both
        // byte orders. A list with none of these falls back to its first entry unless it contains
        // "nomatch", and finally to the JVM default charset.
        List<String> detectCharsets = detectCharsets(is, NumOfByteToVerify);
        if (detectCharsets.contains("UTF-8")) {
            return "UTF-8";
        }
        if (detectCharsets.contains("GB18030")) {
            return "GB18030";
        }
        if (detectCharsets.contains("GBK")) {
            return "GBK";
        }
        if (detectCharsets.contains("ASCII")) {
            return "ASCII";
        }
        if (detectCharsets.contains("ISO88591")) {
            return "ISO88591";
        }

        if (detectCharsets.contains("UTF-16BE")) {
            return "UTF-16BE";
        }
        if (detectCharsets.contains("UTF-16LE")) {
            return "UTF-16LE";
        }
        if (detectCharsets.contains("UTF-32BE")) {
            return "UTF-32BE";
        }
        if (detectCharsets.contains("UTF-32LE")) {
            return "UTF-32LE";
        }
        if (!detectCharsets.contains("nomatch")) {
            return detectCharsets.get(0);
        }
        return Charset.defaultCharset().name();
    }

    /**
     * 获取字符集
     */
    private List<String> detectCharsets(InputStream is, int NumOfByteToVerify) throws IOException {
        found = false;
        encoding = null;
        // A fresh detector is created on each call, and Init registers an observer that fires only
        // on a confident result.
        nsDetector det = new nsDetector();
        det.Init(new nsICharsetDetectionObserver() {
            @Override
            public void Notify(String charset) {
                found = true;
                encoding = charset;
            }
        });

        PushbackInputStream pis = new PushbackInputStream(is);
        byte[] buffer = new byte[1024];
        int len = 0;
        int read = 0;
        boolean done = false;
        do {
            // Each read is capped by the remaining budget: with NumOfByteToVerify 2500 the reads
            // request 1024, 1024 and 452 bytes, then a zero-length request ends the loop. Feeding
            // stops early once DoIt reports it is done.
            len = is.read(buffer, 0, Math.min(buffer.length, NumOfByteToVerify - read));
            if (len > 0) {
                read += len;
            }
            if (!done) {
                done = det.DoIt(buffer, len, false);
            }
        } while (len > 0 && !done);
        pis.unread(read);
        // DataEnd tells the detector the input is over, so it can settle on an answer or leave its
        // probable list for the branch below.
        det.DataEnd();

        String[] charsetName = null;

        // A confident Notify yields a one-element list; otherwise the detector's probable charsets
        // are returned.
        if (found) {
            charsetName = new String[]{encoding};
        } else {
            charsetName = det.getProbableCharsets();
        }
        return Arrays.asList(charsetName);
    }

}
