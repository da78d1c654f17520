/*
 * Builds a context with three lines: the first sent and left alone, the second sent and then
 * removed, and the third new. It checks the XML that RequestToXMLInterpreter makes of it. Header
 * and request fields become attributes of a message element, and each line still to be reported
 * becomes one child.
 */
package ar.com.quavivo.promo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

/**
 * The request XML written for the engine.
 */
public class RequestToXMLInterpreterTest {

	@Test
	public void writesHeaderAndOneElementPerUnsentLine() throws Exception {
		Context context = new Context();
		context.setHeader("0060", "101", new Date(0), "/tickets");
		IRequestLine sent = context.getNewLine("item");
		IRequestLine voided = context.getNewLine("item");
		context.addLine(sent, null);
		context.addLine(voided, null);
		voided.addAttribute("price", "5");
		context.updateLinesState();
		context.removeLine(voided.getSequence());
		IRequestLine added = context.getNewLine("item");
		added.addAttribute("price", "10.50");
		added.addAttribute("sku", "A1");
		added.addAttribute("name", "Caf\u00e9");
		context.addLine(added, null);

		Request request = new Request();
		request.setContext(context);
		request.setMapVersion("10003");
		request.setStatus("open");
		request.setSuggest(true);

		byte[] xml = (byte[]) new RequestToXMLInterpreter().transform(request);

		// The bytes are decoded as UTF-8, so the accented name only survives if the interpreter
		// writes that encoding.
		Element message = DocumentHelper.parseText(new String(xml, "UTF-8")).getRootElement();
		assertEquals("message", message.getName());
		assertEquals("0060", message.attributeValue("store"));
		assertEquals("101", message.attributeValue("terminal"));
		assertEquals("true", message.attributeValue("init-tck"));
		assertEquals("1", message.attributeValue("messageId"));
		assertEquals("10003", message.attributeValue("map-version"));
		assertEquals("open", message.attributeValue("status"));
		assertEquals("/tickets", message.attributeValue("tckpath"));
		assertEquals("true", message.attributeValue("suggest"));
		// An unset originalTransaction is left out rather than written empty.
		assertNull(message.attributeValue("originalTransaction"));

		List lines = message.elements();
		assertEquals(2, lines.size());
		Element voidLine = (Element) lines.get(0);
		assertEquals("item-void", voidLine.getName());
		assertEquals("2", voidLine.attributeValue("seq"));
		// A void line carries only its sequence; the price it once had is not written.
		assertEquals(1, voidLine.attributeCount());
		Element addLine = (Element) lines.get(1);
		assertEquals("item-add", addLine.getName());
		// The new line takes sequence 3; its element is the line type plus "-add", and its
		// attributes become XML attributes.
		assertEquals("3", addLine.attributeValue("seq"));
		assertEquals("10.50", addLine.attributeValue("price"));
		assertEquals("A1", addLine.attributeValue("sku"));
		assertEquals("Caf\u00e9", addLine.attributeValue("name"));
	}
}
