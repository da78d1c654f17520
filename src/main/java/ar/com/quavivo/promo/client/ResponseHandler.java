/*
 * Builds a Response object from a SAX parse of an XML reply, one handler instance per parse.
 * startDocument creates an empty Response and resets every flag, and startElement then dispatches
 * on each element's local name. Elements nest into objects by attaching to the last Option,
 * Promotion, Benefit, Loyalty or Customer created so far. Boolean flags and a stack of open
 * element names tell nested elements where they belong. Once a loyalty element opens, every start
 * is routed to startLoyaltyElement until endElement closes it, and characters appends coupon text
 * while a loyalty coupon is open.
 */
package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.PromoClientException;

import java.util.ArrayList;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseHandler extends DefaultHandler 
{
	private static transient Logger logger = Logger.getLogger(ResponseHandler.class);
	
	private final String MESSAGE_ATTRIBUTE_MAP_VERSION = "mapversion";
	private final String MESSAGE_ATTRIBUTE_STORE = "store";
	private final String MESSAGE_ATTRIBUTE_TERMINAL = "terminal";
	private final String MESSAGE_ATTRIBUTE_MESSAGEID = "messageId";
	private final String MESSAGE_ATTRIBUTE_ENGINE = "engine";
	private final String MESSAGE_ATTRIBUTE_ACK = "ack";
	private final String MESSAGE_ATTRIBUTE_TICKET_PATH = "ticketPath";
	private final String MESSAGE_ATTRIBUTE_TRANSACTION = "transaction";
	
	private final String PROMOTION_ATTRIBUTE_ID = "id";
	private final String PROMOTION_ATTRIBUTE_ITEM_SEQ = "item-seq";
	private final String PROMOTION_ATTRIBUTE_NRO = "nro";
	
	public static final String BENEFIT_ATTRIBUTE_TYPE = "benefitType";
	public static final String BENEFIT_ATTRIBUTE_ORDER = "order";
	
	private final String SUGGESTION_ATTRIBUTE_ID = "id";
	private final String SUGGESTION_ATTRIBUTE_DESCRIPTOR = "descriptor";
	
	private final String PROMOTION_ATTRIBUTE_CODE = "code";
	
	private final String OPTION_GROUP_ATTRIBUTE_ID = "id";
	
	private final String LINE_ATTRIBUTE_SEQ = "seq";

	private final String ELEMENT_MESSAGE = "message";
	private final String ELEMENT_OPTIONAL = "optional";
	public static final String ELEMENT_OPTION_GROUP = "optionGroup";
	public static final String ELEMENT_OPTION = "option";
	public static final String ELEMENT_PROMOTION = "promo";
	private final String ELEMENT_CONDITION_PARTICIPANTS = "conditionParticipants";
	public static final String ELEMENT_BENEFIT = "benefit";
	private final String ELEMENT_COMBO_PARTICIPANTS = "comboParticipants";
	private final String ELEMENT_APPLY = "apply";
	private final String ELEMENT_ITEM = "item";
	private final String ELEMENT_COUPON = "coupon";
	private final String ELEMENT_CUSTOMER = "customer";
	private final String ELEMENT_PAYMENT = "payment";
	private final String ELEMENT_EVENT = "event";
	private final String ELEMENT_SUGGESTIONS = "suggestions";
	// loyalty
	private final String ELEMENT_LOYALTY = "loyalty";
	private final String ELEMENT_LOYALTY_COUPONS = "coupons";
	private final String ELEMENT_LOYALTY_CARDS = "loyaltycards";
	private final String ELEMENT_LOYALTY_CARD = "loyaltycard";
	private final String ELEMENT_LOYALTY_ERRORS = "errors";
	private final String ELEMENT_LOYALTY_CUSTOMERS = "customers";
	
	/**
	 * While true, promo elements become Suggestion objects instead of Promotion objects; set when
	 * suggestions opens and cleared when it closes.
	 */
	private boolean processingSuggestions;
	
	// loyalty
	private boolean processingLoyalty;
	/**
	 * Loyalty flags pick which list a loyalty element is added to; all of them are cleared
	 * together when the loyalty element closes.
	 */
	private boolean processingLoyaltyCoupons;
	private boolean processingLoyaltyCoupon;
	private boolean processingLoyaltyCard;
	private boolean processingLoyaltyErrors;
	private boolean processingLoyaltyCustomer;
	
	/**
	 * Replaced by a new instance at every startDocument, so getResponse reflects only the latest
	 * parse.
	 */
	private Response response;	
	/**
	 * Holds the local names of open elements; each start pushes exactly one name and each end pops
	 * one, so peek during a start returns the parent element's name.
	 */
	private Stack localNameStack = new Stack();
	
	/**
	 * Set when an optionGroup opens and cleared only when the enclosing optionGroups closes; while
	 * set, promo and benefit elements are built but not attached.
	 */
	private boolean processingOptionGroups;
	
	public static final String ELEMENT_OPTION_GROUPS = "optionGroups";
	
	/**
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
		// The suggestions list is not created here, only when a suggestions element starts.
		response = new Response();
		response.setOptions(new ArrayList());
		response.setLoyalty(new ArrayList());
		response.setOptionsGroups(new ArrayList());
		// Clearing the stack and flags lets the same handler be reused for another parse without
		// state from an earlier, possibly aborted, document.
		localNameStack.removeAllElements();
		processingSuggestions = false;
		processingLoyalty = false;
		processingLoyaltyCoupon = false;
		processingLoyaltyCard = false;
		processingLoyaltyErrors = false;
		processingLoyaltyCoupons = false;
		processingLoyaltyCustomer = false;
		
		processingOptionGroups = false;
	}
	
	/**
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(String, String, String)
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ( ELEMENT_SUGGESTIONS.equals(localName) ) {
			processingSuggestions = false;
		} else if ( ELEMENT_LOYALTY.equals(localName) ) {
			processingLoyalty = false;
			processingLoyaltyCoupon = false;
			processingLoyaltyCard = false;
			processingLoyaltyCoupons = false;
			processingLoyaltyErrors = false;
			processingLoyaltyCustomer = false;
		} else if ( ELEMENT_COUPON.equals(localName) && processingLoyalty ){
			// Clearing this stops characters from appending further text to the coupon's detail.
			processingLoyaltyCoupon = false;
		} else if ( ELEMENT_COUPON.equals(localName) && !processingLoyalty ){
		}else if ( ELEMENT_LOYALTY_CARD.equals(localName) && processingLoyalty ) {
			processingLoyaltyCard = false;
		} else if ( ELEMENT_LOYALTY_ERRORS.equals(localName) && processingLoyaltyErrors ){
			processingLoyaltyErrors = false;
		} else if ( ELEMENT_LOYALTY_COUPONS.equals(localName) && processingLoyaltyCoupons ){
			processingLoyaltyCoupons = false;
		} else if ( ELEMENT_LOYALTY_CUSTOMERS.equals(localName) && processingLoyaltyCustomer ){
			processingLoyaltyCustomer = false;
		} else if ( ELEMENT_OPTION_GROUPS.equals(localName) ) {
			processingOptionGroups = false;
		}
		else if ( ELEMENT_LOYALTY_CARDS.equals(localName)
 	
				||

				ELEMENT_MESSAGE.equals(localName)
				||
				ELEMENT_ITEM.equals(localName)
				||
				ELEMENT_BENEFIT.equals(localName)
				||
				ELEMENT_OPTIONAL.equals(localName)
				||
				ELEMENT_OPTION_GROUP.equals(localName)
				||
				ELEMENT_OPTION.equals(localName)
				||
				ELEMENT_PROMOTION.equals(localName)
				||
				ELEMENT_APPLY.equals(localName)
				||
				ELEMENT_CONDITION_PARTICIPANTS.equals(localName)
				||
				ELEMENT_COMBO_PARTICIPANTS.equals(localName) 
				) {
			; // known elements, nothing to do on close
		}
		else {
			if ( logger.isDebugEnabled() ) {
				logger.debug("Not Found: " + localName);
			}
		}
		
		// Runs for every end tag, balancing the push made for every start.
		localNameStack.pop();
	}
	
	
	
	/**
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(String, String, String, org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		try 
		{
			// The early return skips the push below because startLoyaltyElement pushes the name
			// itself, keeping one push per start.
			if ( processingLoyalty ) {
				startLoyaltyElement(uri, localName, qName, attributes);
				return;
			}
			else if ( ELEMENT_MESSAGE.equals(localName) ) {
				int i = 0;
				
				while ( i < attributes.getLength() ) 
				{
					String attrName 		= attributes.getLocalName(i);
					String attrValue 		= attributes.getValue(i);
					
					if ( MESSAGE_ATTRIBUTE_MAP_VERSION.equals(attrName) ) {
						response.setMapVersion(attrValue);
					}
					else if ( MESSAGE_ATTRIBUTE_STORE.equals(attrName) ) {
						response.setStore(attrValue);
					}
					else if ( MESSAGE_ATTRIBUTE_TERMINAL.equals(attrName) ) {
						response.setTerminal(attrValue);
					}
					else if ( MESSAGE_ATTRIBUTE_MESSAGEID.equals(attrName) ) {
						// An empty messageId is skipped; a non-numeric one throws
						// NumberFormatException, caught below, and the message's remaining
						// attributes are then not read.
						if ( attrValue !=null && !attrValue.equals("") )
							response.setMessageId(Long.valueOf(attrValue));
					}
					else if ( MESSAGE_ATTRIBUTE_ENGINE.equals(attrName) ) {
						response.setEngine(attrValue);
					}
					else if ( MESSAGE_ATTRIBUTE_ACK.equals(attrName) ) {
						if ( attrValue !=null && !attrValue.equals("") )
							response.setAck(Long.valueOf(attrValue));
					}
					else if ( MESSAGE_ATTRIBUTE_TICKET_PATH.equals(attrName) ) {
						response.setTckpath(attrValue);
					}
					else if ( MESSAGE_ATTRIBUTE_TRANSACTION.equals(attrName ) ) {
						response.setTransactionID(attrValue);
					}
					
					i++;
				}
			} else if ( ELEMENT_OPTIONAL.equals(localName) ) {
				// Later promo, benefit and line elements attach to the last Option in the list; if
				// none exists yet, get(-1) throws and the outer catch logs it.
				Option option = new Option();
				option.setPromotions(new ArrayList());
				response.getOptions().add(option);
			} else if ( ELEMENT_OPTION_GROUPS.equals(localName) ) {
				;
			} else if ( ELEMENT_OPTION_GROUP.equals(localName) ) {
				// Promo and benefit elements inside optionGroups are not attached to any option; the
				// flag is cleared when optionGroups closes.
				processingOptionGroups = true;
			} else if ( ELEMENT_OPTION.equals(localName) ) {
				;
			} else if ( ELEMENT_LOYALTY.equals(localName)) {
				Loyalty loyalty = new Loyalty();
				
				response.getLoyalty().add(loyalty);
				processingLoyalty = true;
			} else if ( ELEMENT_SUGGESTIONS.equals(localName ) ) {
				processingSuggestions = true;
				response.setSuggestions(new ArrayList());
			} else if ( ELEMENT_PROMOTION.equals(localName)) {
				if ( processingSuggestions ) {
					// Only the id and descriptor attributes are read; any others on a suggested
					// promo are ignored.
					Suggestion suggestion = new Suggestion();
					
					int i = 0;
					while ( i < attributes.getLength() ) {
						String attrName = attributes.getLocalName(i);
						String attrValue = attributes.getValue(i);
						
						if ( SUGGESTION_ATTRIBUTE_ID.equals(attrName) ) {
							suggestion.setId(attrValue);
						}
						else if ( SUGGESTION_ATTRIBUTE_DESCRIPTOR.equals(attrName) ) {
							suggestion.setDescriptor(attrValue);
							
						}
						
						i++;
					}
					
					response.getSuggestions().add(suggestion);
				} else if ( !processingOptionGroups ) {
					Promotion promotion = new Promotion();
					promotion.setConditionParticipants(new ArrayList());
					promotion.setBenefits(new ArrayList());
					
					int i = 0;
					while ( i < attributes.getLength() ) {
						String attrName = attributes.getLocalName(i);
						String attrValue = attributes.getValue(i);
						
						if ( PROMOTION_ATTRIBUTE_ID.equals(attrName) ) {
							promotion.setId(attrValue);
						}
						else if ( PROMOTION_ATTRIBUTE_NRO.equals(attrName)) {
							promotion.setNro(attrValue);
						}
						else if ( PROMOTION_ATTRIBUTE_CODE.equals(attrName)) 
						{
							promotion.setCode(attrValue);
						}
						
						i++;
					}
					
					// Promotions always join the most recent Option, so element order in the
					// document decides grouping.
					Option lastOption = (Option) response.getOptions().get(response.getOptions().size()-1);
					lastOption.getPromotions().add(promotion);
				}
			} else if ( ELEMENT_CONDITION_PARTICIPANTS.equals(localName) ) {
				; // Nothing to do
			} else if ( ELEMENT_BENEFIT.equals(localName) ) {
				Benefit benefit = new Benefit();
				benefit.setAppliedLines(new ArrayList());
				benefit.setAttributes(new ArrayList());
				benefit.setComboParticipantLines(new ArrayList());
				
				int i = 0;
				while ( i < attributes.getLength() ) {
					String attrName = attributes.getLocalName(i);
					String attrValue = attributes.getValue(i);
					
					// Example: benefitType="X" order="2" amount="5" gives type X, order 2 and one
					// generic Attribute amount=5, since unrecognised names fall to the else
					// branch.
					if ( BENEFIT_ATTRIBUTE_TYPE.equals(attrName)) {
						benefit.setBenefitType(attrValue);
					}
					else if ( BENEFIT_ATTRIBUTE_ORDER.equals(attrName)) {
						if ( attrValue !=null && !attrValue.equals("") )
							benefit.setOrder(Integer.valueOf(attrValue));
					}
					else {
						Attribute attr = new Attribute(attrName, attrValue);
						benefit.getAttributes().add(attr);
					}
					
					i++;
				}
				
				// Inside option groups the benefit is parsed but discarded.
				if ( !processingOptionGroups ) {
					Option lastOption = (Option) response.getOptions().get(response.getOptions().size()-1);
					Promotion lastPromotion = (Promotion) lastOption.getPromotions().get(lastOption.getPromotions().size()-1);
					lastPromotion.getBenefits().add(benefit);
				}
			} else if ( ELEMENT_COMBO_PARTICIPANTS.equals(localName) ) {
				; // Nothing to do 
			} else if ( ELEMENT_APPLY.equals(localName) ) {
				; // Nothing to do
		
			} else if ( ELEMENT_ITEM.equals(localName) ) {
				// The stack still holds the parent's name here because this element's own push
				// happens only after the dispatch, and _generateTypedElementLine relies on that.
				_generateTypedElementLine("item", attributes);
				
			} else if ( ELEMENT_COUPON.equals(localName) ) {
				_generateTypedElementLine("coupon", attributes);
				
			}else if ( ELEMENT_CUSTOMER.equals(localName) ) {
				_generateTypedElementLine("customer", attributes);
			} else if ( ELEMENT_PAYMENT.equals(localName) ) {
				_generateTypedElementLine("payment", attributes);
				
			} else if ( ELEMENT_EVENT.equals(localName) ) {
				_generateTypedElementLine("event", attributes);
			} else {
				if ( logger.isEnabledFor(Priority.ERROR) ) {
					logger.error("Not Found: " + localName);
				}
			}
			
			// Pushed after dispatch on purpose; pushing first would make the parent lookup see
			// this element instead.
			localNameStack.push(localName);
		} catch ( Exception e ) {
			// A failure in one element is logged and parsing continues with the next event.
			logger.error("Error desconocido. " + e, e);
			// endElement pops for every start, including one that failed here.
			localNameStack.push(localName);
		}
	}
	
	public void startLoyaltyElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		try {
			// Once errors is open, every element inside it, whatever its name, becomes an error
			// line typed by its local name, until errors closes.
			if ( processingLoyaltyErrors ) {
				ElementLine responseLine = new ElementLine();
				_assignAttributes(responseLine, attributes);
				
				responseLine.setLineType(localName);
				responseLine.setLineState("");
				
				Loyalty lastLoyalty = (Loyalty) response.getLoyalty().get(response.getLoyalty().size()-1);
				lastLoyalty.getErrors().add(responseLine);
				
			} else if ( ELEMENT_LOYALTY_COUPONS.equals(localName)) {
				// Coupons seen while this is set go to the Loyalty's own coupon list.
				processingLoyaltyCoupons = true;
			} else if ( ELEMENT_LOYALTY_CARDS.equals(localName)) {
				;
			} else if ( ELEMENT_LOYALTY_ERRORS.equals(localName) && (processingLoyalty)) {
				processingLoyaltyErrors = true;
			} else if ( ELEMENT_LOYALTY_CUSTOMERS.equals(localName)) {
				// Marks that coupon and loyaltycard elements belong to the last Customer rather
				// than to the Loyalty.
				processingLoyaltyCustomer = true;
			} else if ( ELEMENT_COUPON.equals(localName)) {
				processingLoyaltyCoupon = true;
				LoyaltyCoupon lc = new LoyaltyCoupon();
				_assignAttributes(lc, attributes);

				lc.setLineType("coupon");
				lc.setLineState("");
				
				Loyalty lastLoyalty = (Loyalty) response.getLoyalty().get(response.getLoyalty().size()-1);
				// A coupon directly in coupons goes to the Loyalty, one under customers goes to
				// the last Customer, and one in neither is built but not attached.
				if ( processingLoyaltyCoupons ) {
					lastLoyalty.getCoupons().add(lc);
				} else if ( processingLoyaltyCustomer ) {
					Customer lastCustomer = (Customer) lastLoyalty.getCustomers().get(lastLoyalty.getCustomers().size()-1);
					lastCustomer.getCoupons().add(lc);
				}
			} else if (ELEMENT_LOYALTY_CARD.equals(localName)) {
				processingLoyaltyCard = true;
				ElementLine responseLine = new ElementLine();
				_assignAttributes(responseLine, attributes);

				responseLine.setLineType("loyaltycard");
				responseLine.setLineState("");
				
				Loyalty lastLoyalty = (Loyalty) response.getLoyalty().get(response.getLoyalty().size()-1);
				// Cards outside customers belong to the Loyalty; inside customers they need a
				// prior customer element, otherwise get(-1) throws and is caught below.
				if ( !processingLoyaltyCustomer ) {
					lastLoyalty.getLoyaltyCards().add(responseLine);
				} else {
					Customer lastCustomer = (Customer) lastLoyalty.getCustomers().get(lastLoyalty.getCustomers().size()-1);
					lastCustomer.getLoyaltyCards().add(responseLine);
				}
			} else if ( ELEMENT_CUSTOMER.equals(localName) )  {
				// Setting the customer flag here too means later coupons and cards route to this
				// customer even without an enclosing customers element.
				processingLoyaltyCustomer = true;
				Customer lc = new Customer();
				_assignAttributes(lc, attributes);

				lc.setLineType("customer");
				lc.setLineState("");
				
				Loyalty lastLoyalty = (Loyalty) response.getLoyalty().get(response.getLoyalty().size()-1);
				lastLoyalty.getCustomers().add(lc);
			}
			else {
				if ( logger.isEnabledFor(Priority.ERROR) ) {
					logger.error("Not Found: " + localName);
				}
			}
			localNameStack.push(localName);
		}
		catch( Exception e ) {
			// Unlike startElement, only the message is logged, not the stack trace; the push still
			// keeps the stack balanced.
			logger.error("Error desconocido. " + e);
			localNameStack.push(localName);
		}
	}

	/**
	 * Example: seq="3" code="A" sets sequence 3 and adds attribute code=A; an empty seq is
	 * skipped, while a non-numeric one throws NumberFormatException to the caller's catch.
	 */
	private final void _assignAttributes(ElementLine rl, Attributes attributes) {
		int i = 0;
		while ( i < attributes.getLength() ) {
			String attrName = attributes.getLocalName(i);
			String attrValue = attributes.getValue(i);
			
			if ( LINE_ATTRIBUTE_SEQ.equals(attrName)) {
				if ( attrValue !=null && !attrValue.equals("") )
					rl.setSequence(Integer.valueOf(attrValue));
			} else {
				try {
					rl.addAttribute(attrName, attrValue);
				} catch (PromoClientException e) {
					// A rejected attribute is printed and skipped, and the loop goes on with the
					// next one.
					e.printStackTrace();
				}
			}
			i++;
		}
	}	
	
	/**
	 * Callers ignore the returned line; its only effect is attaching it to the current promotion
	 * or benefit.
	 */
	private final ElementLine _generateTypedElementLine(String lineType, Attributes attributes) {
		ElementLine responseLine = new ElementLine();
		_assignAttributes(responseLine, attributes);

		responseLine.setLineType(lineType);
		responseLine.setLineState("");
		
		// The last option and promotion are looked up before the parent check, so a line with no
		// promotion yet throws even when it would not be attached.
		Option lastOption = (Option) response.getOptions().get(response.getOptions().size()-1);
		Promotion lastPromotion = (Promotion) lastOption.getPromotions().get(lastOption.getPromotions().size()-1);
		
		// Uses endsWith on the parent name; a line whose parent is none of the three containers is
		// built and not attached.
		if ( ((String) localNameStack.peek()).endsWith(ELEMENT_CONDITION_PARTICIPANTS) ) {
			lastPromotion.getConditionParticipants().add(responseLine);
		} else if ( ((String) localNameStack.peek()).endsWith(ELEMENT_APPLY) ) {
			// Lines under apply and comboParticipants go to the promotion's last benefit, which
			// must already exist.
			Benefit lastBenefit = (Benefit) lastPromotion.getBenefits().get(lastPromotion.getBenefits().size()-1);
			lastBenefit.addAppliedLine(responseLine);
		} else if ( ((String) localNameStack.peek()).endsWith(ELEMENT_COMBO_PARTICIPANTS) ) {
			Benefit lastBenefit = (Benefit) lastPromotion.getBenefits().get(lastPromotion.getBenefits().size()-1);
			lastBenefit.addComboParticipantLine(responseLine);
		}
		
		return responseLine;
	}
	
	/**
	 * Returns the Response built by the latest parse; callers must cast it.
	 */
	public Object getResponse() {
		return response;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text is collected only while a loyalty coupon element is open, so text elsewhere is
		// ignored.
		if ( processingLoyalty && processingLoyaltyCoupon ) {
			LoyaltyCoupon lastLoyaltyCoupon = null;
			String cdata = null;
			String detail = null;
			
			Loyalty lastLoyalty = (Loyalty) response.getLoyalty().get(response.getLoyalty().size()-1);
			// Same choice as startLoyaltyElement: a coupon inside coupons belongs to the loyalty.
			if(processingLoyaltyCustomer && !processingLoyaltyCoupons) {
				Customer customer = (Customer)lastLoyalty.getCustomers().get(lastLoyalty.getCustomers().size()-1);
				lastLoyaltyCoupon = (LoyaltyCoupon) customer.getCoupons().get(customer.getCoupons().size()-1);
			} else {
				lastLoyaltyCoupon = (LoyaltyCoupon) lastLoyalty.getCoupons().get(lastLoyalty.getCoupons().size()-1);
			}
			cdata = new String(ch, start, length);
			
			// SAX may split one text node across several calls, so each chunk is appended; for
			// example chunks "ab" then "cd" leave detail "abcd", a null detail counting as empty.
			detail = lastLoyaltyCoupon.getDetail();
			if ( detail == null ) 
				detail = "";
			
			lastLoyaltyCoupon.setDetail(detail + cdata);
		}
	}
}
