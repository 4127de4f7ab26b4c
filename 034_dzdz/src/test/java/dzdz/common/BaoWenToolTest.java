/*
 * Tests BaoWenTool's zip and unZip round trip, its choice of character set with and without a
 * packet setting, and unZip's tolerance of line breaks, plus a few text helpers of RecordElement.
 */
package dzdz.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dzdz.common.pojo.TransPojo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import org.junit.Test;

public class BaoWenToolTest {

	/**
	 * The declaration has spaces around "=", which the ENCODING pattern allows, so GBK is taken
	 * from it, and the Chinese text checks that multi-byte characters survive.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding = \"GBK\"?><IN><FSN>1</FSN><FKMMC>银行存款</FKMMC></IN>";

	@Test
	public void zipThenUnZipGivesTheMessageBack() {
		String zipped = BaoWenTool.zip(null, XML);
		// Base64 of a gzip stream always starts with this prefix, because gzip's fixed header
		// bytes encode to it.
		assertTrue(zipped.startsWith("H4sI"));
		assertEquals(XML, BaoWenTool.unZip(zipped));
	}

	@Test
	public void zipUsesThePacketCharset() throws Exception {
		TransPojo pojo = new TransPojo();
		pojo.setCharSet("UTF-8");
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><IN><FKMMC>银行存款</FKMMC></IN>";
		// Undoing the Base64 and gzip layers by hand shows the bytes are UTF-8, as the packet
		// asks, rather than the GBK default.
		byte[] raw = gunzip(Base64.getDecoder().decode(BaoWenTool.zip(pojo, xml)));
		assertEquals(xml, new String(raw, "UTF-8"));
		// unZip has no packet to read, so it takes UTF-8 from the XML declaration and gets the
		// same text back.
		assertEquals(xml, BaoWenTool.unZip(BaoWenTool.zip(pojo, xml)));
		// without a packet charset the GBK declaration decides
		raw = gunzip(Base64.getDecoder().decode(BaoWenTool.zip(null, XML)));
		assertEquals(XML, new String(raw, "GBK"));
	}

	@Test
	public void unZipAcceptsLineBreaks() {
		String zipped = BaoWenTool.zip(null, XML);
		// unZip uses the MIME decoder, which skips the inserted CRLF; the plain Base64 decoder
		// would reject it.
		String wrapped = zipped.substring(0, 10) + "\r\n" + zipped.substring(10);
		assertEquals(XML, BaoWenTool.unZip(wrapped));
	}

	@Test
	public void kmCodeRules() {
		RecordElement e = new RecordElement();
		// The test expects the dot to be removed, so "1002.01" becomes "100201".
		assertEquals("100201", e.getKmCode("1002.01"));
		// A bracketed name is expected to give "-1".
		assertEquals("-1", e.getKmCode("[root]"));
		assertEquals("1102abc", e.getKmCode("1102.x_abc"));
		// A trailing zero is expected to be dropped, so "1.50" comes back as "1.5".
		assertEquals("1.5", e.getDoubleValue("1.50"));
	}

	/**
	 * Removes the gzip layer alone, so the raw bytes can be decoded in a charset the test chooses.
	 */
	private static byte[] gunzip(byte[] data) throws Exception {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
