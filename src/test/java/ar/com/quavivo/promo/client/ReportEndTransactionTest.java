/*
 * Checks the XML ticket file that reportEndTransaction writes after a sale is sent to the embedded
 * engine. The file lands in the header's ticket path, named after store and terminal plus two
 * digit groups. It holds header fields, each item with its applied benefits, and the payments.
 * Before each test a fresh service is initialized in a temporary folder that JUnit deletes
 * afterwards.
 */
package ar.com.quavivo.promo.client;

import static ar.com.quavivo.promo.client.ErrorCode.assertCode;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Date;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The end-of-transaction ticket file, for a ticket sent to the embedded stand-in engine.
 */
public class ReportEndTransactionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private IPromoClientService service;
	private File tickets;

	@Before
	public void initialize() throws Exception {
		service = PromoClientServiceFactory.getPromoClientService();
		service.initialize(folder.getRoot().getPath(), "auto", "0060", "101");
		// The test never creates this folder, yet it lists exactly one file inside it, so the
		// report must create the folder.
		tickets = new File(folder.getRoot(), "tickets");
	}

	private IContext sale(String ticketPath) throws Exception {
		IContext context = service.getNewContext();
		// A null ticketPath is accepted when building and sending, but it makes
		// reportEndTransaction fail with -1.
		context.setHeader("0060", "101", new Date(), ticketPath);
		IRequestLine item = context.getNewLine("item");
		item.addAttribute("sku", "A1");
		item.addAttribute("price", "20.00");
		context.addLine(item, null);
		IRequestLine payment = context.getNewLine("payment");
		// Lines of type "payment" are written under payments, apart from the items.
		payment.addAttribute("amount", "18.00");
		context.addLine(payment, null);
		return context;
	}

	@Test
	public void writesTheSentLinesWithTheirBenefits() throws Exception {
		IContext context = sale(tickets.getPath());
		IResponse response = service.sendRequest(context, true, "end", "7");

		// Option 1 is the response's first option, and "0" is what the call returns on success.
		assertEquals("0", service.reportEndTransaction(context, response, 1, "op7"));

		File[] files = tickets.listFiles();
		assertEquals(1, files.length);
		// The name is store, terminal, then an eight-digit and a six-digit group, ending in .xml.
		assertEquals(true, files[0].getName().matches("0060_101_\\d{8}_\\d{6}\\.xml"));
		Element ticket = new SAXReader().read(files[0]).getRootElement();
		assertEquals("101", ticket.elementText("terminal"));
		assertEquals("0060", ticket.elementText("store"));
		assertEquals("op7", ticket.elementText("operator"));
		// mapVersion "7" is the last argument given to sendRequest.
		assertEquals("7", ticket.elementText("mapVersion"));
		assertEquals(true, ticket.elementText("date").length() > 0);

		Element item = ticket.element("items").element("item");
		assertEquals("A1", item.elementText("sku"));
		assertEquals("20.00", item.elementText("price"));
		Element benefit = item.element("appliedBenefits").element("PercentageDiscount");
		// The item's 20.00 at ten percent gives 2.00, nested under an element named after the
		// benefit type.
		assertEquals("10.00", benefit.elementText("discountPercentage"));
		assertEquals("2.00", benefit.element("item").elementText("value"));

		assertEquals("18.00", ticket.element("payments").element("payment").elementText("amount"));
	}

	@Test
	public void failsWithoutTicketPathOrOption() throws Exception {
		IContext withoutPath = sale(null);
		IResponse noPath = service.sendRequest(withoutPath, true, "end", "7");
		assertCode(-1, () -> service.reportEndTransaction(withoutPath, noPath, 1, "op7"));

		IContext context = sale(tickets.getPath());
		IResponse response = service.sendRequest(context, true, "end", "7");
		// Option 2 does not exist in this answer, which also fails with -1.
		assertCode(-1, () -> service.reportEndTransaction(context, response, 2, "op7"));
	}
}
