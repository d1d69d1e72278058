/*
 * Two static helpers for the server's XML: one wraps a String as a UTF-8 byte stream for a parser,
 * the other takes text out of an already parsed DOM Document.
 */
package zcl.WTCall;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Reads the server's XML answers.
 */
public class DOMPersonService {

	//字符串转为输入流
	static InputStream String2InputStream(String str) {
		return new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
	}

	//取得第一个名为 tag 的节点的内容，没有时为 ""
	static String readXml(Document document, String tag) {
		NodeList nodes = document.getElementsByTagName(tag);
		if (nodes.getLength() == 0) {
			return "";
		}
		return nodes.item(0).getTextContent();
	}
}
