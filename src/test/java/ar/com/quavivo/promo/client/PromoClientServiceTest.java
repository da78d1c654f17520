/*
 * Exercises IPromoClientService end to end against an engine that listens on a free port, opened
 * once per class and closed after all tests. It also runs against an engine embedded in a
 * temporary folder. The shared helpers connect a TCP service, build a context of item lines from
 * prices, and reduce the answer's benefit to "seq=value" pairs. The tests check answers, line
 * state after sending, a ticket unknown to the engine, engine refusals surfaced as ack codes, and
 * the error codes for misuse.
 */
package ar.com.quavivo.promo.client;

import static ar.com.quavivo.promo.client.ErrorCode.assertCode;
import static org.junit.Assert.assertEquals;

import com.synthesis.fwk.interpreter.IInterpreterManager;
import com.synthesis.fwk.interpreter.impl.SimpleInterpreterManager;
import com.synthesis.promo.Promo;

import java.io.File;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sending tickets to the stand-in engine, over TCP and embedded, as a POS does.
 */
public class PromoClientServiceTest {

	private static ServerSocket engine;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startEngine() throws Exception {
		// Port 0 lets the system choose a free port, which connected() reads back with
		// getLocalPort.
		engine = Promo.listen(0);
	}

	@AfterClass
	public static void stopEngine() throws Exception {
		engine.close();
	}

	static IPromoClientService connected() throws Exception {
		IPromoClientService service = PromoClientServiceFactory.getPromoClientService();
		service.initialize("localhost", engine.getLocalPort(), 5000, 1);
		service.connect();
		return service;
	}

	/**
	 * Store "0060", the given terminal and ticket path "tickets" go in the header; the first test
	 * checks that the answer echoes them.
	 */
	static IContext ticket(IPromoClientService service, String terminal, String... prices)
			throws Exception {
		IContext context = service.getNewContext();
		context.setHeader("0060", terminal, new Date(), "tickets");
		for (int i = 0; i < prices.length; i++) {
			IRequestLine line = context.getNewLine("item");
			line.addAttribute("price", prices[i]);
			context.addLine(line, null);
		}
		return context;
	}

	/** The values of the single benefit's applied lines, as "seq=value". */
	static String applied(IResponse response) throws Exception {
		// Only the first option's first promotion is read, and within it the benefit with order 1,
		// so any further promotions are ignored here.
		IPromotion promotion = (IPromotion) ((IOption) response.getOptions().get(0)).getPromotions().get(0);
		IBenefit benefit = promotion.getABenefit(Integer.valueOf(1));
		assertEquals("PercentageDiscount", benefit.getBenefitType());
		StringBuffer lines = new StringBuffer();
		for (int i = 0; i < benefit.getAppliedLinesSize(); i++) {
			IResponseLine line = benefit.getAppliedLineByPosition(i);
			lines.append(line.getSequence()).append('=').append(line.getAttributeValueByName("value")).append(' ');
		}
		// Trimming removes the trailing space, so two lines read "1=1.00 2=2.55" and a benefit
		// with no applied lines reads "".
		return lines.toString().trim();
	}

	@Test
	public void ticketOverTcpComesBackWithItsPromotion() throws Exception {
		IPromoClientService service = connected();
		IContext context = ticket(service, "tcp", "10.00", "25.50");

		IResponse response = service.sendRequest(context, true, "open", "1");
		// Each price gets ten percent off: 10.00 gives 1.00 and 25.50 gives 2.55.
		assertEquals("1=1.00 2=2.55", applied(response));
		assertEquals("0060", response.getStore());
		assertEquals("tcp", response.getTerminal());
		assertEquals("tickets", response.getTckpath());
		// After a successful send the lines are marked sent and the header's message id has moved
		// on from 1 to 2.
		assertEquals(ElementLine.STATE_SENT, ((ElementLine) context.getRequestLines().get(0)).getLineState());
		assertEquals(2, context.getHeader().getMessageId());

		context.removeLine(1);
		IResponse second = service.sendRequest(context, true, "open", "1");
		assertEquals("2=2.55", applied(second));
		assertEquals(response.getTransactionID(), second.getTransactionID());
		assertEquals(1, context.getRequestLines().size());
		service.disconnect();
	}

	@Test
	public void embeddedEngineGivesTheSameAnswer() throws Exception {
		IPromoClientService service = PromoClientServiceFactory.getPromoClientService();
		// This form of initialize takes a folder and three strings instead of host and port; the
		// first transaction id it yields is "1".
		service.initialize(folder.getRoot().getPath(), "auto", "0060", "emb");
		service.connect();
		IResponse response = service.sendRequest(ticket(service, "emb", "10.00", "25.50"), true, "open", "1");
		assertEquals("1=1.00 2=2.55", applied(response));
		assertEquals("1", response.getTransactionID());
		service.disconnect();

		// A folder that does not exist makes initialization fail with -1.
		assertCode(-1, () -> PromoClientServiceFactory.getPromoClientService()
				.initialize(new File(folder.getRoot(), "none").getPath(), "auto", "0060", "emb"));
	}

	@Test
	public void ticketNotOpenAtTheEngineIsResentWhole() throws Exception {
		IPromoClientService service = connected();
		IContext context = ticket(service, "resend", "30");
		((Header) context.getHeader()).setInitTck(false);

		// The header says the ticket is already open, although the engine has never seen it. The
		// test expects ack 0, the answer for the whole ticket, and getInitTrk reading false
		// afterwards.
		IResponse response = service.sendRequest(context, true, "open", "1");
		assertEquals(0, response.getAck());
		assertEquals("1=3.00", applied(response));
		assertEquals(false, context.getHeader().getInitTrk());
		service.disconnect();
	}

	@Test
	public void engineRefusalsRaiseTheirAck() throws Exception {
		IPromoClientService service = connected();
		IContext context = ticket(service, "void");
		// A line created already STATE_SENT and then removed becomes a void for a line the engine
		// never received, and the engine's ack 3 becomes the exception's error code.
		context.addLine(context.getNewLine("item", ElementLine.STATE_SENT), null);
		context.removeLine(1);
		assertCode(3, () -> service.sendRequest(context, true, "open", "1"));
		service.disconnect();

		// This subclass keeps the reader but swaps the writer interpreter for one that emits bytes
		// that are not XML; the engine's ack 1 for that comes back as the error code.
		PromoClientService garbling = new PromoClientService() {
			protected void configureInterpreters(IInterpreterManager reader, IInterpreterManager writer) {
				IInterpreterManager garbage = new SimpleInterpreterManager();
				garbage.setInterpreters(Collections.singletonList(new RequestToXMLInterpreter() {
					public Object transform(Object parameter) {
						return "not xml".getBytes();
					}
				}));
				super.configureInterpreters(reader, garbage);
			}
		};
		garbling.initialize(folder.getRoot().getPath(), "auto", "0060", "bad");
		assertCode(1, () -> garbling.sendRequest(ticket(garbling, "bad", "1"), true, "open", "1"));
	}

	@Test
	public void misuseFailsWithItsCode() throws Exception {
		IPromoClientService service = PromoClientServiceFactory.getPromoClientService();
		IContext context = new Context();
		// Misuse codes, in order: -3 before initialize, -4 for a second initialize, -6 when
		// initialized but not connected, -2 for a null context, and -5 for a context whose header
		// was never set.
		assertCode(-3, () -> service.sendRequest(context, true, "open", "1"));

		service.initialize("localhost", engine.getLocalPort(), 5000, 1);
		assertCode(-4, () -> service.initialize("localhost", engine.getLocalPort(), 5000, 1));
		assertCode(-6, () -> service.sendRequest(context, true, "open", "1"));
		service.connect();
		assertCode(-2, () -> service.sendRequest(null, true, "open", "1"));
		assertCode(-5, () -> service.sendRequest(service.getNewContext(), true, "open", "1"));
		service.disconnect();

		// Binding port 0 and closing it at once leaves a port with nothing listening, so each
		// connect attempt fails and connect reports -20.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		IPromoClientService unreachable = PromoClientServiceFactory.getPromoClientService();
		unreachable.initialize("localhost", closed.getLocalPort(), 1000, 2);
		assertCode(-20, () -> unreachable.connect());
	}
}
