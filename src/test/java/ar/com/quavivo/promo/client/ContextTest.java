/*
 * Checks Context's line bookkeeping through error codes and line states. It covers automatic and
 * explicit sequences and replacing a line that reuses a sequence. It covers refusing lines from
 * another context or lines already added. It checks that removal depends on whether a line was
 * sent, and that updateLinesState and resetLineStates drop lines marked for deletion. The tests
 * share the context field, which JUnit 4 builds anew for each test method.
 */
package ar.com.quavivo.promo.client;

import static ar.com.quavivo.promo.client.ErrorCode.assertCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ar.com.quavivo.promo.client.util.PromoClientException;

import org.junit.Test;

/**
 * Building a ticket: lines, their sequences and states, and their attributes.
 */
public class ContextTest {

	private final Context context = new Context();

	/**
	 * Lines come from the same context they are added to, because addLine refuses a line made by
	 * another context with -2.
	 */
	private ElementLine line() throws PromoClientException {
		return (ElementLine) context.getNewLine("item");
	}

	@Test
	public void addLineNumbersLinesAutomaticallyAndExplicitly() throws Exception {
		// The third call expects 3, neither 2 nor 6, which matches one more than the two lines
		// already held rather than one after the highest sequence 5.
		assertEquals(1, context.addLine(line(), null));
		assertEquals(5, context.addLine(line(), Integer.valueOf(5)));
		assertEquals(3, context.addLine(line(), null));
		assertEquals(3, context.getLinesSize());
	}

	@Test
	public void automaticSequenceSkipsOneTakenExplicitly() throws Exception {
		// With sequence 2 taken, an automatic 2 would clash, so the test expects it to move on to
		// 3.
		context.addLine(line(), Integer.valueOf(2));
		assertEquals(3, context.addLine(line(), null));
	}

	@Test
	public void addLineWithAnExistingSequenceReplacesThatLine() throws Exception {
		context.addLine(line(), null);
		ElementLine replacement = line();
		// Reusing sequence 1 returns 1 and leaves a single line, the new object at position 0: the
		// old line is replaced, not added beside it.
		assertEquals(1, context.addLine(replacement, Integer.valueOf(1)));
		assertEquals(1, context.getRequestLines().size());
		assertSame(replacement, context.getRequestLines().get(0));
	}

	@Test
	public void addLineRefusesForeignAndRepeatedLines() throws Exception {
		final IRequestLine foreign = new Context().getNewLine("item");
		assertCode(-2, () -> context.addLine(foreign, null));
		final ElementLine added = line();
		context.addLine(added, null);
		// A line already held fails with -2 whether it is re-added with its own sequence or with
		// none, and the count stays at one.
		assertCode(-2, () -> context.addLine(added, Integer.valueOf(added.getSequence())));
		assertCode(-2, () -> context.addLine(added, null));
		assertEquals(1, context.getRequestLines().size());
	}

	@Test
	public void removeLineFollowsTheLineState() throws Exception {
		// Removing a sequence never added fails with -13.
		assertCode(-13, () -> context.removeLine(9));

		context.addLine(line(), null);
		// A line that was never sent is dropped from the list at once.
		context.removeLine(1);
		assertEquals(0, context.getRequestLines().size());

		ElementLine sent = line();
		ElementLine modified = line();
		context.addLine(sent, null);
		context.addLine(modified, null);
		// Once both lines are sent, removal only marks them STATE_DELETE, even the modified one.
		// They stay in getRequestLines (2) but no longer count in getLinesSize (0), which is how
		// the request can still write them as voids.
		context.updateLinesState();
		modified.addAttribute("qty", "2");
		context.removeLine(sent.getSequence());
		context.removeLine(modified.getSequence());
		assertEquals(ElementLine.STATE_DELETE, sent.getLineState());
		assertEquals(ElementLine.STATE_DELETE, modified.getLineState());
		assertEquals(2, context.getRequestLines().size());
		assertEquals(0, context.getLinesSize());

		final int seq = sent.getSequence();
		// Removing a line already marked for deletion fails with -12.
		assertCode(-12, () -> context.removeLine(seq));
	}

	@Test
	public void updateAndResetDropDeletedLines() throws Exception {
		ElementLine kept = line();
		ElementLine deleted = line();
		context.addLine(kept, null);
		context.addLine(deleted, null);
		context.updateLinesState();
		assertEquals(ElementLine.STATE_SENT, kept.getLineState());

		context.removeLine(deleted.getSequence());
		// resetLineStates drops the deleted line and returns the kept one to STATE_NEWLINE, as if
		// it had never been sent.
		context.resetLineStates();
		assertEquals(1, context.getRequestLines().size());
		assertEquals(ElementLine.STATE_NEWLINE, kept.getLineState());

		ElementLine deletedAgain = line();
		context.addLine(deletedAgain, null);
		context.updateLinesState();
		context.removeLine(deletedAgain.getSequence());
		// updateLinesState also drops lines marked for deletion, so after the second call only the
		// kept line remains.
		context.updateLinesState();
		assertEquals(1, context.getRequestLines().size());
	}

	@Test
	public void addAttributeUpdatesOrAddsAndMarksSentLinesModified() throws Exception {
		final ElementLine line = line();
		context.addLine(line, null);
		line.addAttribute("price", "10");
		// A repeated name overwrites its value, giving two attributes with price "12"; a line not
		// yet sent stays STATE_NEWLINE.
		line.addAttribute("price", "12");
		line.addAttribute("qty", "1");
		assertEquals(2, line.getAttributesSize());
		assertEquals("12", line.getAttributeValueByName("price"));
		assertEquals(ElementLine.STATE_NEWLINE, line.getLineState());

		context.updateLinesState();
		// After the line is sent, any attribute change turns it STATE_MODIFIED.
		line.addAttribute("qty", "3");
		assertEquals(ElementLine.STATE_MODIFIED, line.getLineState());

		// An empty name fails with -2, and a line marked deleted refuses further changes with -12.
		assertCode(-2, () -> line.addAttribute("", "x"));
		context.removeLine(line.getSequence());
		assertCode(-12, () -> line.addAttribute("qty", "4"));
	}
}
