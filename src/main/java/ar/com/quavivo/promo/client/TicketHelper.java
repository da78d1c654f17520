/*
 * Builds an XML ticket from a request context and a promotion response and writes it to a file.
 * saveXMLRequestConsole first picks one option from the response by a 1-based index. It then adds
 * a header (date, terminal, store, operator, map version) and a body. The body holds the sent item
 * lines, each with the benefits from the picked option that match its sequence, then one group for
 * each other line type that was sent. Every failure, checked or not, reaches the caller as a
 * PromoClientException with error code -1. The only state shared between calls is the static
 * logger.
 */
package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.PromoClientException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TicketHelper {

	private static transient Logger logger = Logger.getLogger("PROMO_JAVA_LIBRARY");

	/**
	 * iIndexOptionSelected counts from 1. An empty option list is not an error: the ticket is
	 * still written, with no applied benefits.
	 */
	void saveXMLRequestConsole(IContext context, IResponse response, int iIndexOptionSelected, String operatorId, String sFullPathAndFileName) throws PromoClientException {
		try {
			
			logger.info("Generating ticket file");
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("ticket");
			doc.appendChild(rootElement);
			
			IOption optionSelected;
			// Example: with 3 options, index 3 reads position 2, while index 4 fails the size
			// check and raises the "incorrect" error below. An index of 0 passes this check and
			// calls get(-1), which throws and comes out through the final catch.
			if (response.getOptions().size() >= iIndexOptionSelected)
			{
				optionSelected = (IOption)response.getOptions().get(iIndexOptionSelected - 1);
			} 
			else 
			{
				if (response.getOptions().size() > 0)
				{
			        PromoClientException promoClientException = new PromoClientException("[PromoClientService ] - Option " + iIndexOptionSelected +" incorrect. It does not exist.");
		            promoClientException.setErrorCode(-1);
		            // This is thrown inside the try, so the catch (Exception) below wraps it
		            // again. The caller sees the generic message, with this exception as the
		            // cause.
		            throw promoClientException;
				}
				else
				{
					// A null option makes buildXMLLineBenefitConsole add nothing, so no item gets
					// an appliedBenefits element.
					optionSelected = null;
				}
			}
				
			// add elements to Document
			logger.info("Building header");
			buildHeaderXMLConsole(doc, rootElement, response, context, optionSelected, operatorId);
			
			logger.info("Building body");
			buildXMLBodyMsgConsole(doc, rootElement, response, context, optionSelected);
			
			// for output to file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty("indent","yes");
			transformer.setOutputProperty("encoding","UTF-8");
			// Sets an indent of four spaces per level, using the Apache XSLT property key, which
			// the JDK's default transformer reads.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			DOMSource source = new DOMSource(doc);
			
			// Write the xml file
			logger.info("Generating xml file " + sFullPathAndFileName);
			// StreamResult writes to this path and replaces any file that already exists there.
			StreamResult result = new StreamResult(new File(sFullPathAndFileName));
			transformer.transform(source, result);
			logger.info("File successfully generated");
	
		} catch (ParserConfigurationException pce) {
	        PromoClientException promoClientException = new PromoClientException("[PromoClientService- Ticket Helper] - ParserConfigurationException", pce);
	        promoClientException.setErrorCode(-1);
	        throw promoClientException;
		} catch (TransformerException tfe) {
	        PromoClientException promoClientException = new PromoClientException("[PromoClientService- Ticket Helper] - TransformerException", tfe);
	        promoClientException.setErrorCode(-1);
	        throw promoClientException;
		}catch (Exception tfe) {
	        PromoClientException promoClientException = new PromoClientException("[PromoClientService- Ticket Helper] - An has occurred", tfe);
	        promoClientException.setErrorCode(-1);
	        throw promoClientException;
		}
	}

	private void buildHeaderXMLConsole(Document doc, Element rootElement, IResponse response, IContext context, IOption option, String operatorId) throws IOException, ClassNotFoundException, PromoClientException {
		// Digits are literal in SimpleDateFormat, so the milliseconds always print as ".000", for
		// example "14:05:09.000".
		buildXMLNode(doc, rootElement, "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.000").format(context.getHeader().getDateTime()));
		buildXMLNode(doc, rootElement, "terminal", context.getHeader().getTerminal());
		buildXMLNode(doc, rootElement, "store", context.getHeader().getStore());
		buildXMLNode(doc, rootElement, "operator", operatorId);
		buildXMLNode(doc, rootElement, "mapVersion", response.getMapVersion());
	}
	
	private void buildXMLNode(Document doc, Element rootElement, String nodeName, String value){
		Element eType = doc.createElement(nodeName);
		// A null value becomes an empty element instead of failing, so attributes that are absent
		// still appear as tags.
		eType.appendChild(doc.createTextNode((value==null)?"":value));
		rootElement.appendChild(eType);
	}

	private void buildXMLBodyMsgConsole(Document doc, Element rootElement, IResponse response, IContext context, IOption option) throws PromoClientException {
		// Escribir items
		Element items = doc.createElement("items");
		// First pass: every line of type item, in any case. The sent-state filter is applied
		// inside buildXMLLineItemConsole.
		Iterator itLines = context.getRequestLines().iterator();
		while (itLines.hasNext()) {
			ElementLine elementLine = (ElementLine)itLines.next();
			if (elementLine.getLineType().equalsIgnoreCase("item")) {
				buildXMLLineItemConsole(doc, elementLine, items, option);
			}
		}
		rootElement.appendChild(items);

		// Put in a set the line types of the sent lines that are not items
		Set elements = new HashSet();
		itLines = context.getRequestLines().iterator();
		while (itLines.hasNext()) {
			ElementLine elementLine = (ElementLine)itLines.next();
			if (elementLine.getLineState().equalsIgnoreCase(ElementLine.STATE_SENT) && !elementLine.getLineType().equalsIgnoreCase("item"))
				elements.add(elementLine.getLineType());
		}

		// Write by each line type
		String lineType;
		Iterator itElementLines = elements.iterator();
		while (itElementLines.hasNext()) {
			lineType = (String)itElementLines.next();
			// The group name is the type plus "s", so "tender" becomes "tenders". A type that is
			// not a valid XML name makes createElement throw, and the outer catch wraps that
			// error.
			Element elementNode = doc.createElement(lineType + "s");
			// All request lines are scanned again for each type, so the work grows as types ×
			// lines.
			itLines = context.getRequestLines().iterator();
			while (itLines.hasNext()) {
				ElementLine elementLine = (ElementLine)itLines.next();
				if (elementLine.getLineState().equalsIgnoreCase(ElementLine.STATE_SENT) && elementLine.getLineType().equalsIgnoreCase(lineType))
					buildXMLNode(doc, elementNode, elementLine);
			}
			rootElement.appendChild(elementNode);
		}
	}

	private void buildXMLLineItemConsole(Document doc, ElementLine elementLine, Element items, IOption option) throws PromoClientException {
		Element elementItem, objBenefitRoot;
		int iLenghtAttributes = 0;
		int iIndexAttribute = 0;
		String sName = "";
		String sSeq = null;

		iLenghtAttributes = elementLine.getAttributesSize();

		// A sequence of 0 means the line has no sequence. The empty string then skips the benefit
		// lookup.
		sSeq = elementLine.getSequence() == 0 ? "" : elementLine.getSequence() + "";

		// Item lines that were not sent leave no trace in the ticket.
		if (elementLine.getLineState().equalsIgnoreCase(ElementLine.STATE_SENT)) {
			elementItem = doc.createElement("item");
			for (iIndexAttribute = 0; iIndexAttribute < iLenghtAttributes; iIndexAttribute++) {
				IAttribute objAttribute = elementLine.getAttributeAtPosition(iIndexAttribute);
				sName = objAttribute.getName();
				buildXMLNode(doc, elementItem, sName, objAttribute.getValue());
			}
			if (!sSeq.equals("")) {
				objBenefitRoot = doc.createElement("appliedBenefits");
				buildXMLLineBenefitConsole(doc, objBenefitRoot, option, Integer.valueOf(sSeq));
				// The appliedBenefits element is added only when at least one benefit matched the
				// sequence, so items with no matches stay without it.
				if (objBenefitRoot.hasChildNodes())
					elementItem.appendChild(objBenefitRoot);
			}
			items.appendChild(elementItem);
			elementItem = null;
			objBenefitRoot = null;
		}
	}

	/**
	 * Walks every promotion and benefit in the option. For each benefit, it takes the first
	 * applied line whose sequence equals seq. A line matched by two benefits therefore gets two
	 * children, each named by its benefit type and holding that benefit's attributes plus a copy
	 * of the matched line.
	 */
	private void buildXMLLineBenefitConsole(Document doc, Element objBenefitRoot, IOption option, int seq) throws PromoClientException {
		Element objItem, objElementFound;
		IAttribute attr;
		
		if (option != null) {
			Iterator itPromotions = option.getPromotions().iterator();
			while (itPromotions.hasNext()) {
				IPromotion objPromotion = (IPromotion)itPromotions.next();
				Iterator itBenefits = objPromotion.getBenefits().iterator();
				while (itBenefits.hasNext()) {
					IBenefit benef = (IBenefit)itBenefits.next();
					ElementLine elementLineFound = null;

					// Search element line with the sequence
					Iterator itAppliedLines = benef.getAppliedLines().iterator();
					while (itAppliedLines.hasNext()) {
						ElementLine elementLine = (ElementLine)itAppliedLines.next();
						// Items are matched to benefits by sequence number alone, not by the
						// ElementLine instance.
						if (elementLine.getSequence() == seq) {
							elementLineFound = elementLine;
							break;
						}
					}

					// If we find the element we create the xml node
					if (elementLineFound != null) {
						objItem = doc.createElement(benef.getBenefitType());
						for (int i = 0; i < benef.getAttributesSize(); i++) {
							buildXMLNode(doc, objItem, benef.getAttributeValueByPosition(i).getName(),
									benef.getAttributeValueByPosition(i).getValue());
						}

						// building the element applied
						objElementFound = doc.createElement(elementLineFound.getLineType());
						Iterator itElementLineFound = elementLineFound.getAttributesIt();
						while (itElementLineFound.hasNext()) {
							attr = (IAttribute)itElementLineFound.next();
							buildXMLNode(doc, objElementFound, attr.getName(), attr.getValue());
						}

						objItem.appendChild(objElementFound);
						objBenefitRoot.appendChild(objItem);
					}
				}
			}
		}
	}

	/**
	 * Writes a non-item line as an element named by its type, with one child per attribute. Null
	 * values are written as empty elements by the other overload.
	 */
	private void buildXMLNode(Document doc, Element rootElement, ElementLine elementLine) {
		IAttribute attr;
		Element elementLineType = doc.createElement(elementLine.getLineType());
		Iterator it = elementLine.getAttributesIt();
		while (it.hasNext()) {
			attr = (IAttribute)it.next();
			buildXMLNode(doc, elementLineType, attr.getName(), attr.getValue());
		}
		rootElement.appendChild(elementLineType);
	}

}
