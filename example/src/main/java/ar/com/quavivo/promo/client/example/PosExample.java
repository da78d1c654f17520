/*
 * Runs one sale through the client library from the command line. It initializes and connects the
 * service, then builds a context. The header takes the ticket folder from the third argument, and
 * each later argument becomes an item line with that price. It sends the context and walks the
 * answer's options, promotions, benefits and applied lines to print them. It then reports the end
 * of the transaction for option 1, prints the ticket path from the answer and disconnects. The
 * calls must run in this order: initialize, connect, sendRequest, then reportEndTransaction with
 * that same response.
 */
package ar.com.quavivo.promo.client.example;

import ar.com.quavivo.promo.client.IBenefit;
import ar.com.quavivo.promo.client.IContext;
import ar.com.quavivo.promo.client.IOption;
import ar.com.quavivo.promo.client.IPromoClientService;
import ar.com.quavivo.promo.client.IPromotion;
import ar.com.quavivo.promo.client.IRequestLine;
import ar.com.quavivo.promo.client.IResponse;
import ar.com.quavivo.promo.client.IResponseLine;
import ar.com.quavivo.promo.client.PromoClientServiceFactory;

import java.util.Date;

/**
 * What a point-of-sale program does with the library: one sale with an item line for each price
 * given, sent to the engine, its promotions printed and its ticket file written.
 * <p>
 * Arguments: host port ticketFolder price...
 */
public class PosExample {

	public static void main(String[] args) throws Exception {
		IPromoClientService service = PromoClientServiceFactory.getPromoClientService();
		// With fewer than three arguments this throws ArrayIndexOutOfBoundsException, and a
		// non-numeric port makes Integer.parseInt throw before anything is set up.
		service.initialize(args[0], Integer.parseInt(args[1]), 5000, 3);
		service.connect();

		IContext context = service.getNewContext();
		context.setHeader("0001", "1", new Date(), args[2]);
		// With no price arguments the loop adds nothing and the context is sent with its header
		// only; the null sequence leaves numbering to the context, giving 1, 2, 3 in argument
		// order.
		for (int i = 3; i < args.length; i++) {
			IRequestLine line = context.getNewLine("item");
			line.addAttribute("price", args[i]);
			context.addLine(line, null);
		}

		IResponse response = service.sendRequest(context, true, "sale", "1");
		for (int o = 0; o < response.getOptions().size(); o++) {
			IOption option = (IOption) response.getOptions().get(o);
			System.out.println("Option " + (o + 1));
			for (int p = 0; p < option.getPromotions().size(); p++) {
				IPromotion promotion = (IPromotion) option.getPromotions().get(p);
				System.out.println("  Promotion " + promotion.getId() + " (" + promotion.getCode() + ")");
				for (int b = 0; b < promotion.getBenefits().size(); b++) {
					IBenefit benefit = (IBenefit) promotion.getBenefits().get(b);
					System.out.print("    Benefit " + benefit.getBenefitType());
					// Benefit attributes come back as attribute objects, hence getValue(); on
					// response lines below, the value is printed as returned.
					for (int a = 0; a < benefit.getAttributesSize(); a++) {
						System.out.print(" " + benefit.getAttributeName(a) + "="
								+ benefit.getAttributeValueByPosition(a).getValue());
					}
					System.out.println();
					for (int l = 0; l < benefit.getAppliedLinesSize(); l++) {
						IResponseLine line = benefit.getAppliedLineByPosition(l);
						System.out.print("      " + line.getLineType() + " " + line.getSequence());
						for (int a = 0; a < line.getAttributesSize(); a++) {
							System.out.print(" " + line.getAttributeName(a) + "="
									+ line.getAttributeValueByPosition(a));
						}
						System.out.println();
					}
				}
			}
		}

		// Option 1 is the first option printed above; an option number with no matching option
		// fails with error code -1, as ReportEndTransactionTest shows.
		service.reportEndTransaction(context, response, 1, "operator1");
		System.out.println("Ticket file written to " + response.getTckpath());
		service.disconnect();
	}
}
