/*
 * Parses one full answer once per class and checks how XMLToResponseInterpreter maps it into a
 * Response. This covers header attributes, optional promotions with condition participants, and
 * benefits keyed by order with their applied and combo lines. It also covers suggestions, loyalty
 * coupons, cards, customers and errors, and option groups nested inside options. Further tests
 * parse small answers to check element order, a line that cannot be read, and coupon detail after
 * a customer. The remaining tests check serialization and the error codes of failed lookups.
 */
package ar.com.quavivo.promo.client;

import static ar.com.quavivo.promo.client.ErrorCode.assertCode;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reading the engine's answer.
 */
public class XMLToResponseInterpreterTest {

	/**
	 * The attributes ticketPath and transaction surface as getTckpath and getTransactionID, and
	 * the two benefits appear in the opposite order to their order values.
	 */
	private static final String ANSWER =
		"<message engine=\"2.6\" mapversion=\"7\" ack=\"0\" messageId=\"3\" terminal=\"101\" store=\"0060\""
		+ " ticketPath=\"/t\" transaction=\"42\">"
		+ "<optional>"
		+ " <promo id=\"P1\" nro=\"11\" code=\"C1\">"
		+ "  <conditionParticipants><item seq=\"1\" qty=\"2\"/></conditionParticipants>"
		+ "  <benefit benefitType=\"FixedDiscount\" discountAmount=\"10.00\" order=\"2\">"
		+ "   <apply><item seq=\"2\" value=\"10.00\"/></apply>"
		+ "   <comboParticipants><item seq=\"1\"/><item seq=\"3\"/></comboParticipants>"
		+ "  </benefit>"
		+ "  <benefit benefitType=\"PercentageDiscount\" order=\"1\"/>"
		+ " </promo>"
		+ "</optional>"
		+ "<suggestions><promo id=\"S1\" descriptor=\"Birthday kit\"/></suggestions>"
		+ "<loyalty>"
		+ " <coupons><coupon seq=\"1\" code=\"X\">{\"cat\":1}</coupon></coupons>"
		+ " <loyaltycards><loyaltycard number=\"99\"/></loyaltycards>"
		+ " <customers><customer id=\"C7\"><coupon code=\"Y\">detail</coupon></customer></customers>"
		+ " <errors><error code=\"5\"/></errors>"
		+ "</loyalty>"
		+ "<optionGroups><optionGroup id=\"1\">"
		+ " <option id=\"1\"><promo item-seq=\"2\" id=\"G1\"><benefit benefitType=\"FixedDiscount\" order=\"1\" account=\"\"/></promo></option>"
		+ " <option id=\"2\"><optionGroup id=\"2\"><option id=\"1\"><promo item-seq=\"2\" id=\"G2\"/></option></optionGroup></option>"
		+ "</optionGroup></optionGroups>"
		+ "</message>";

	private static Response response;

	@BeforeClass
	public static void parse() throws Exception {
		response = parse(ANSWER);
	}

	private static Response parse(String xml) throws Exception {
		// The transform takes bytes, so the text is encoded as ISO-8859-1 first.
		return (Response) new XMLToResponseInterpreter().transform(xml.getBytes("ISO-8859-1"));
	}

	@Test
	public void readsHeaderAndTheOptionalPromotions() throws Exception {
		assertEquals(0, response.getAck());
		assertEquals("2.6", response.getEngine());
		assertEquals("7", response.getMapVersion());
		assertEquals(3, response.getMessageId());
		assertEquals("0060", response.getStore());
		assertEquals("101", response.getTerminal());
		assertEquals("/t", response.getTckpath());
		assertEquals("42", response.getTransactionID());

		assertEquals(1, response.getOptions().size());
		IOption option = (IOption) response.getOptions().get(0);
		IPromotion promotion = option.getAPromotion("P1");
		assertEquals("11", promotion.getNro());
		assertEquals("C1", promotion.getCode());
		assertEquals(1, ((IResponseLine) promotion.getConditionParticipants().get(0)).getSequence());

		// Benefits are found by their order attribute: order 2 is the first benefit element, so
		// lookup is not by position.
		IBenefit fixed = promotion.getABenefit(Integer.valueOf(2));
		assertEquals("FixedDiscount", fixed.getBenefitType());
		// Only discountAmount counts as an attribute; benefitType and order are kept apart.
		assertEquals(1, fixed.getAttributesSize());
		assertEquals("10.00", fixed.getAttributeValueByName("discountAmount").getValue());
		// Applied lines are found by seq and return their value as a plain string, unlike benefit
		// attributes, which return objects.
		assertEquals("10.00", fixed.getAppliedLine(Integer.valueOf(2)).getAttributeValueByName("value"));
		// Combo participants are keyed by seq, here 1 and 3.
		assertEquals(2, fixed.getComboParticipantLinesSize());
		assertEquals(3, fixed.getComboParticipantLine(Integer.valueOf(3)).getSequence());
		assertEquals("PercentageDiscount", promotion.getABenefit(Integer.valueOf(1)).getBenefitType());
	}

	@Test
	public void readsSuggestionsAndLoyalty() throws Exception {
		ISuggestion suggestion = (ISuggestion) response.getSuggestions().get(0);
		assertEquals("S1", suggestion.getId());
		assertEquals("Birthday kit", suggestion.getDescriptor());

		// getLoyalty holds one Loyalty for the whole loyalty element.
		Loyalty loyalty = (Loyalty) response.getLoyalty().get(0);
		LoyaltyCoupon coupon = (LoyaltyCoupon) loyalty.getCoupons().get(0);
		assertEquals("X", coupon.getAttributeValueByName("code"));
		// A coupon's text content becomes its detail, kept apart from its attributes.
		assertEquals("{\"cat\":1}", coupon.getDetail());
		assertEquals("99", ((ElementLine) loyalty.getLoyaltyCards().get(0)).getAttributeValueByName("number"));
		Customer customer = (Customer) loyalty.getCustomers().get(0);
		assertEquals("C7", customer.getAttributeValueByName("id"));
		assertEquals("detail", ((LoyaltyCoupon) customer.getCoupons().get(0)).getDetail());
		ElementLine error = (ElementLine) loyalty.getErrors().get(0);
		// Each error becomes a generic line whose type is the element name.
		assertEquals("error", error.getLineType());
		assertEquals("5", error.getAttributeValueByName("code"));
	}

	@Test
	public void readsNestedOptionGroups() throws Exception {
		assertEquals(1, response.getOptionsGroups().size());
		IOptionGroup group = (IOptionGroup) response.getOptionsGroups().get(0);
		assertEquals("1", group.getId());
		assertEquals(2, group.getOptions().size());
		IPromotion promotion = ((IOption) group.getOptions().get(0)).getAPromotion("G1");
		assertEquals("2", promotion.getItemSeq());
		IBenefit benefit = promotion.getABenefit(Integer.valueOf(1));
		// An empty attribute is kept with an empty value rather than dropped.
		assertEquals("", benefit.getAttributeValueByName("account").getValue());

		IOption nesting = (IOption) group.getOptions().get(1);
		// Option 2 holds a group instead of promotions. The final getAPromotion call has no
		// assertion because a missing promotion would throw -2.
		IOptionGroup nested = (IOptionGroup) nesting.getOptionsGroups().get(0);
		assertEquals("2", nested.getId());
		((IOption) nested.getOptions().get(0)).getAPromotion("G2");
	}

	@Test
	public void optionalPromotionsAfterOptionGroupsAreRead() throws Exception {
		// optionGroups comes first here, and the later optional element must still fill
		// getOptions, so reading does not stop after the groups.
		Response answer = parse("<message><optionGroups><optionGroup id=\"1\"><option id=\"1\">"
			+ "<promo item-seq=\"1\" id=\"G\"><benefit benefitType=\"FixedDiscount\" order=\"1\"/></promo>"
			+ "</option></optionGroup></optionGroups>"
			+ "<optional><promo id=\"P\"><benefit benefitType=\"FixedDiscount\" order=\"1\">"
			+ "<apply><item seq=\"1\" value=\"1.00\"/></apply></benefit></promo></optional></message>");
		assertEquals(1, answer.getOptionsGroups().size());
		IBenefit benefit = ((IOption) answer.getOptions().get(0)).getAPromotion("P").getABenefit(Integer.valueOf(1));
		assertEquals("1.00", benefit.getAppliedLine(Integer.valueOf(1)).getAttributeValueByName("value"));
	}

	@Test
	public void aLineThatFailsToReadLeavesTheNextLinesInPlace() throws Exception {
		// seq "x" is not a number; the test expects that line skipped while the seq 2 line after
		// it is still read and found by its sequence.
		Response answer = parse("<message><optional><promo id=\"P\"><benefit benefitType=\"FixedDiscount\" order=\"1\">"
			+ "<apply><item seq=\"x\"/><item seq=\"2\" value=\"1.00\"/></apply></benefit></promo></optional></message>");
		IBenefit benefit = ((IOption) answer.getOptions().get(0)).getAPromotion("P").getABenefit(Integer.valueOf(1));
		assertEquals("1.00", benefit.getAppliedLine(Integer.valueOf(2)).getAttributeValueByName("value"));
	}

	@Test
	public void couponsAfterACustomerKeepTheirDetail() throws Exception {
		// A customer read before the coupons element must not take the coupon's text; the
		// loyalty-level coupon keeps "text".
		Response answer = parse("<message><loyalty><customer id=\"C\"/>"
			+ "<coupons><coupon code=\"Z\">text</coupon></coupons></loyalty></message>");
		Loyalty loyalty = (Loyalty) answer.getLoyalty().get(0);
		assertEquals("text", ((LoyaltyCoupon) loyalty.getCoupons().get(0)).getDetail());
	}

	@Test
	public void theAnswerSerializes() throws Exception {
		// Writing the whole answer with ObjectOutputStream throws NotSerializableException if any
		// object it reaches is not Serializable.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(response);
	}

	@Test
	public void lookupsReportWhatIsMissing() throws Exception {
		IOption option = (IOption) response.getOptions().get(0);
		IPromotion promotion = option.getAPromotion("P1");
		IBenefit benefit = promotion.getABenefit(Integer.valueOf(2));
		// A missing promotion, benefit, applied line or combo position fails with -2, and a
		// missing benefit attribute name with -10. Position 2 is past the two combo participants
		// at 0 and 1.
		assertCode(-2, () -> option.getAPromotion("none"));
		assertCode(-2, () -> promotion.getABenefit(Integer.valueOf(9)));
		assertCode(-2, () -> benefit.getAppliedLine(Integer.valueOf(9)));
		assertCode(-2, () -> benefit.getComboParticipantLineByPosition(2));
		assertCode(-10, () -> benefit.getAttributeValueByName("none"));
	}

	@Test
	public void mainParsesItsSample() throws Exception {
		// main takes no arguments and parses its own sample; the test only checks that it finishes
		// without an exception.
		XMLToResponseInterpreter.main(new String[0]);
	}
}
