/*
 * Turns a promotion engine's XML reply, given as bytes, into a Response object by reading the same
 * bytes twice. A DOM pass finds the first optionGroups element and builds its tree recursively:
 * each optionGroup holds options, each option holds promos and possibly nested optionGroups, and
 * each promo holds benefits. A SAX pass with ResponseHandler then builds the Response itself. The
 * option group list from the first pass is attached to it only afterwards, so the DOM pass must
 * finish first. Any failure in either pass is rethrown as an InterpreterException.
 */
package ar.com.quavivo.promo.client;

import com.synthesis.fwk.interpreter.IInterpreter;
import com.synthesis.fwk.interpreter.InterpreterException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Interpreter for transforming from xml to IResponse
 */
public class XMLToResponseInterpreter
    implements IInterpreter {

    /**
     *    <CODE>Logger logger</CODE> - Logger for tracing
     */
    private static transient Logger logger = Logger.getLogger(XMLToResponseInterpreter.class);

	/**
	 * Parses a sample engine response.
	 */
    public static void main(String[] args)
    throws InterpreterException {
            // The sample has a flat optional block and an optionGroups tree. In that tree, option
            // 5 of group 1 holds a nested group 2 with three options, and the promo of its last
            // option carries two benefits. Only the optionGroups part feeds the DOM pass.
            String xml =
            		"<message engine=\"2.6\" mapversion=\"10003\" ack=\"0\" messageId=\"3\" terminal=\"101\" store=\"0060\">" +
            		"<optional>"+
            		"		<promo id=\"Promoci\u00f3n $10 de descuento\">"+
            		"			<benefit benefitType=\"FixedDiscount\" discountAmount=\"10.00\" baseAmount=\"109.00\""+ 
            		" displayMessage=\"$10 de descuento\" unit=\"qty\" applicationMethod=\"resume\" "+
            		"name=\"59a8a06bbd58271a300d9e1d\" prorationMethod=\"PROPORTIONAL\" TLOGMessage=\"$10 de descuento\""+
						" printerMessage=\"$10 de descuento\" account=\"\" order=\"1\">"+
						"				<apply>"+
						"					<item xprice=\"109.00\" qty=\"1.000\" magnitude=\"0.000\" value=\"10.00\" seq=\"2\"/>"+
						"				</apply>"+
						"			</benefit>"+
						"		</promo>"+
						"		<promo id=\"15% de descuento en art\u00edculos A\">"+
						"			<benefit benefitType=\"PercentageDiscount\" baseAmount=\"99.00\" discountPercentage=\"15.00\""+ 
						" displayMessage=\"15% de descuento en art\u00edculos A\" unit=\"qty\" applicationMethod=\"resume\" "+
						"name=\"59a89fddbd58271a300d9e0a\" prorationMethod=\"PROPORTIONAL\" "+
						"TLOGMessage=\"15% de descuento en art\u00edculos A\" printerMessage=\"15% de descuento en art\u00edculos A\" "+
						"account=\"\" order=\"2\">"+
						"				<apply>"+
						"					<item xprice=\"99.00\" qty=\"1.000\" magnitude=\"0.000\" value=\"14.85\" seq=\"2\"/>"+
						"				</apply>"+
						"			</benefit>"+
						"		</promo>"+
						"	</optional>"+
						"	<optionGroups>"+
						"		<optionGroup id=\"1\">"+
						"			<option id=\"1\">"+
						"				<promo item-seq=\"1\" id=\"promotion-40% de descuento en art\u00edculos A\">"+
						"					<benefit benefitType=\"PercentageDiscount\" baseAmount=\"179.00\" discountPercentage=\"40.00\""+
						" displayMessage=\"40% de descuento\" unit=\"qty\" applicationMethod=\"resume\" "+
						"name=\"59a8a0d5bd58271a300d9e24\" prorationMethod=\"PROPORTIONAL\" "+
						"TLOGMessage=\"$10 de descuento\" printerMessage=\"40% de descuento\" account=\"\" order=\"1\"/>"+
						"				</promo>"+
						"			</option>"+
						"			<option id=\"3\">"+
						"				<promo item-seq=\"2\" id=\"promotion-PRUEBA TENATIVE 20%\">"+
						"					<benefit tender=\"8,11\" benefitType=\"TentativeBenefit\""+
						" prefix=\"10,30,31,32,33,34,61,63,71,81,21,35,36,50,60,65,75,85\" minPercent=\"99.00\""+
						" baseAmount=\"99.00\" displayMessage=\"20% DESC X PROM DILISA/LPC\" installments=\"1,3,6,9,13,15,18,24,36,48\""+
						" applicationMethod=\"lineByLine\" paymentplanid=\"748,200,400\" "+
						"TLOGMessage=\"TENTATIVE_20\" printerMessage=\"20% DESC X PROM DILISA/LPC\" account=\"\" order=\"1\"/>"+
						"				</promo>"+
						"			</option>"+
						"			<option id=\"4\">"+
						"				<promo item-seq=\"2\" id=\"promotion-20% de monedero\">"+
						"					<benefit benefitType=\"PercentLoyaltyBenefit\" type=\"monedero\""+
						" percent=\"20.00\" baseAmount=\"99.00\" displayMessage=\"20% de monedero\""+
						" applicationMethod=\"resume\" name=\"59a8a032bd58271a300d9e15\""+
						" TLOGMessage=\"20% de descuento en monedero\" totalpoints=\"19.80\""+
						" printerMessage=\"20% de monedero\" account=\"\" order=\"1\"/>"+
						"				</promo>"+
						"			</option>"+
						"			<option id=\"5\">"+
						"				<optionGroup id=\"2\">"+
						"					<option id=\"1\">"+
						"						<promo item-seq=\"2\" id=\"promotion-Promoci\u00f3n $20 de descuento\">"+
						"							<benefit benefitType=\"FixedDiscount\" discountAmount=\"20.00\""+
						" baseAmount=\"99.00\" displayMessage=\"$20 de descuento\" "+
						"unit=\"qty\" applicationMethod=\"resume\" name=\"59a8a06bbd58271a300d9e1d\" "+
						"prorationMethod=\"PROPORTIONAL\" TLOGMessage=\"$20 de descuento\""+
						" printerMessage=\"$20 de descuento\" account=\"\" order=\"1\"/>"+
						"						</promo>"+
						"					</option>"+
						"					<option id=\"2\">"+
						"						<promo item-seq=\"2\" id=\"promotion-25% de descuento en art\u00edculos A\">"+
						"							<benefit benefitType=\"PercentageDiscount\""+
						" baseAmount=\"99.00\" discountPercentage=\"25.00\" "+
						"displayMessage=\"25% de descuento en art\u00edculos A\" unit=\"qty\" applicationMethod=\"resume\""+
						" name=\"59a89fddbd58271a300d9e0a\" prorationMethod=\"PROPORTIONAL\" "+
						"TLOGMessage=\"25% de descuento en art\u00edculos A\""+
						" printerMessage=\"25% de descuento en art\u00edculos A\" account=\"\" order=\"1\"/>"+
						"						</promo>"+
						"					</option>"+
						"					<option id=\"3\">"+
						"						<promo item-seq=\"2\" id=\"promotion-PRECIOS PLANCHADOS ADICIONAL 5 DESC\">"+
						"							<benefit discountPercentage=\"5.00\" displayMessage=\"Calif"+
						" N\" benefitType=\"PercentageDiscount\" applicationMethod=\"lineByLine\" prorationMethod=\"PROPORTIONAL\""+
						" TLOGMessage=\"2008407101\" printerMessage=\"DESC X PROM\""+
						" account=\"\" baseAmount=\"99.00\" order=\"1\"/>"+
						"							<benefit tender=\"8,11\" benefitType=\"TentativeBenefit\""+
						" prefix=\"10,30,31,32,33,34,61,63,71,81,21,35,36,50,60,65,75,85\" minPercent=\"99.00\""+
						" baseAmount=\"99.00\" displayMessage=\"5% DESC X PROM DILISA/LPC\" installments=\"1,3,6,9,13,15,18,24,36,48\""+
						" applicationMethod=\"lineByLine\" paymentplanid=\"400,748\" "+
						"TLOGMessage=\"TENTATIVE\" printerMessage=\"5% DESC X PROM DILISA/LPC\" account=\"\" order=\"1\"/>"+
						"						</promo>"+
						"					</option>"+
						"				</optionGroup>"+
						"			</option>"+
						"		</optionGroup>"+
						"	</optionGroups>"+
						"</message>";

            // The returned Response is discarded, so this run shows output only when debug logging
            // is on and the SAX pass logs what it parsed.
            new XMLToResponseInterpreter().transform(xml.getBytes());
    }

    /** 
     * @see com.synthesis.fwk.interpreter.IInterpreter#transform(java.lang.Object)
     */
    public Object transform(Object parameter)
    		        throws InterpreterException {

    	/** Parse Options Groups **/    		       
    	List optionGroups = null;
    	 
    	try {
    		  // The parameter must be a byte[]; any other type throws ClassCastException here,
    		  // which the catch below wraps with the generic input/output message.
    		  ByteArrayInputStream xmlStreamAux  =  new ByteArrayInputStream((byte[]) parameter);
    		  // Because the parser is given a character reader, the bytes are always decoded as
    		  // ISO-8859-1 and any encoding named in the XML prolog has no effect.
    		  InputSource xmlStreamSourceAux = new InputSource(new InputStreamReader(xmlStreamAux,"ISO-8859-1"));
    		  
    	      // This factory keeps the default non-namespace-aware mode, so getTagName in the
    	      // builders below returns the tag as written, including any prefix.
    	      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    	      // no external entities or DTDs are resolved
    	      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	      DocumentBuilder db = dbf.newDocumentBuilder();
    	      Document xmlDoc = db.parse(xmlStreamSourceAux);
    	      // Normalizing merges adjacent text nodes; the builders below skip every non-element
    	      // child anyway, so whitespace between tags never reaches them.
    	      xmlDoc.getDocumentElement().normalize();
    	      										
    	      // getElementsByTagName searches the whole document in document order, so only the
    	      // first optionGroups element is used, however deeply it sits. With none present,
    	      // optionGroups stays null and the response gets no groups.
    	      NodeList nodes = xmlDoc.getElementsByTagName("optionGroups");
    	      
    	      if (nodes != null && nodes.getLength()>0){
    	    	  Node node = nodes.item(0);
    	    	  optionGroups = createOptionsGroups(node);	
    	      }
    	     
    	     
    	    } catch (Exception e) {
    	    	// Every DOM-phase failure ends here with one message and stops before the SAX
    	    	// pass. That includes a missing id or item-seq attribute, which makes getNamedItem
    	    	// return null and the following call throw, and a non-numeric order value.
    	    	InterpreterException interpreterException = new InterpreterException("[XMLToResponseInterpreter ] - Error de Entrada/Salida", e);
            	throw interpreterException;
    	    }
           
            // A fresh stream over the same array is needed because the first pass consumed its own
            // stream.
            try {
                ResponseHandler handler = new ResponseHandler();
                SAXParserFactory factory = SAXParserFactory.newInstance();            
                // Unlike the DOM pass, SAX parsing is namespace-aware; how names reach the handler
                // depends on ResponseHandler.
                factory.setNamespaceAware(true);        
                factory.setValidating(false);
                // no external entities or DTDs are resolved
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                SAXParser parser = factory.newSAXParser();
                ByteArrayInputStream xmlStream  =  new ByteArrayInputStream((byte[]) parameter);
                InputSource xmlStreamSource = new InputSource(new InputStreamReader(xmlStream,"ISO-8859-1"));
                // The guard checks debug level, but the message is written at info level; the
                // bytes are decoded here with the platform default charset rather than ISO-8859-1.
                if(logger.isDebugEnabled())
                    logger.info("parsing: " + new String((byte[]) parameter));
                parser.parse(xmlStreamSource, handler);
                // The null check protects only this log line. The cast below assumes getResponse
                // returns a Response, and a different type raises ClassCastException, which the
                // last catch wraps.
                if(logger.isDebugEnabled() && handler.getResponse() != null)
                    logger.debug("Response: " + handler.getResponse().toString() );
                
                //Set Options Groups
                Response response = (Response)handler.getResponse();
                // Groups are attached only when at least one optionGroup child was found. An empty
                // optionGroups element, or none at all, leaves whatever the handler set on the
                // response untouched.
                if (optionGroups!= null && optionGroups.size() > 0)	response.setOptionsGroups(optionGroups);           
                
                
                return response;
                
            } catch (FactoryConfigurationError e) {
            	InterpreterException interpreterException = new InterpreterException("[XMLToResponseInterpreter ] - Error de Configuraci\u00f3n en la Factory de SAX", e);
            	throw interpreterException;
            } catch (ParserConfigurationException e) {
            	InterpreterException interpreterException = new InterpreterException("[XMLToResponseInterpreter ] - Error de parseo de la respuesta xml desde el motor", e);
            	throw interpreterException;
            } catch (SAXException e) {
            	// SAX errors are the only ones also printed to standard error before being
            	// wrapped.
            	e.printStackTrace(System.err);
            	InterpreterException interpreterException = new InterpreterException("[XMLToResponseInterpreter ] - Error de SAX", e);
            	throw interpreterException;
            } catch (IOException e) {
            	InterpreterException interpreterException = new InterpreterException("[XMLToResponseInterpreter ] - Error de Entrada/Salida", e);
            	throw interpreterException;
            } catch (Exception e) {
            	// Anything not matched above is wrapped with the same input/output message as
            	// IOException, for example a ClassCastException from the casts or a
            	// RuntimeException thrown by the handler.
            	InterpreterException interpreterException = new InterpreterException("[XMLToResponseInterpreter ] - Error de Entrada/Salida", e);
            	throw interpreterException;
            }
	}

    /**
     * Gets the inputType, always <CODE>byte[]</CODE>.
     * @return the inputType
     */
    public Class getInputType() {
        // Declares the same byte[] type that transform casts its parameter to.
        return byte[].class;
    }

    /**
     * Gets the outputType, always <CODE>IResponse</CODE>.
     * @return the outputType
     */
    public Class getOutputType() {
        // Declares the interface type; transform actually returns the concrete Response from the
        // SAX handler.
        return IResponse.class;
        
        }

	
    /**
     * Builds one OptionGroup per direct optionGroup child, in document order; other child elements
     * and text nodes are ignored. A node that is not an element yields an empty list, never null.
     */
    private List createOptionsGroups(Node nodeOptionsGroups)
    {
    	List optionsGroups = new ArrayList();
    	if (nodeOptionsGroups.getNodeType() == Node.ELEMENT_NODE) {
		    Element elementOptionsGroups = (Element) nodeOptionsGroups;
		    NodeList nodeList = elementOptionsGroups.getChildNodes();	//We have OptionGroups
		    for (int i=0; i<nodeList.getLength(); i++) {
		    	Node node = nodeList.item(i); 
			    if (node.getNodeType() == Node.ELEMENT_NODE) {
				    Element element = (Element) node;
				    if (element.getTagName().equals("optionGroup")){
				    	OptionGroup og = createOptionGroup(node);
				    	optionsGroups.add(og);  
				    }
			}
		}    	
    	}
    	
    	return optionsGroups;
    }
    
    /**
     * Builds one group and its options, in document order. A non-element node gives a group with
     * no id and an empty option list.
     */
    private OptionGroup createOptionGroup(Node nodeOptionGroup)
    {
    	OptionGroup og = new OptionGroup();
    	List options = new ArrayList();
    	
    	if (nodeOptionGroup.getNodeType() == Node.ELEMENT_NODE) {
    		// The id attribute is required: without it getNamedItem returns null and this call
    		// throws, which aborts the whole DOM pass.
    		og.setId(nodeOptionGroup.getAttributes().getNamedItem("id").getNodeValue());
		    Element elementOptionGroup = (Element) nodeOptionGroup;
		    NodeList nodeList = elementOptionGroup.getChildNodes();	//We have Options
		    for (int i=0; i<nodeList.getLength(); i++) {
		    	Node node = nodeList.item(i); 
			    if (node.getNodeType() == Node.ELEMENT_NODE) {
				    Element element = (Element) node;
					    if (element.getTagName().equals("option")){
					    	// createOption may call back into createOptionGroup, so nesting depth
					    	// is bounded only by the call stack.
					    	Option option = createOption(node);
					    	options.add(option); 
					    }
				}
			}    	
    	}
    	
    	og.setOptions(options);
    	return og;
    }
    
    /**
     * Builds one option from its direct children: promo elements become promotions and optionGroup
     * elements become nested groups through mutual recursion. For the sample, option 5 of group 1
     * yields no promotions and one nested group with id 2 holding three options.
     */
    private Option createOption(Node nodeOption)
    {
    	Option option = new Option();
    	List promotions = new ArrayList();
    	List optionsGroups = new ArrayList();
    	
    	if (nodeOption.getNodeType() == Node.ELEMENT_NODE) {
    		// Like the group id, the option id attribute is mandatory here.
    		option.setId(nodeOption.getAttributes().getNamedItem("id").getNodeValue());
		    Element elementOption = (Element) nodeOption;
		    NodeList nodeList = elementOption.getChildNodes();	//We have promos or OG
		    for (int i=0; i<nodeList.getLength(); i++) {
		    	Node node = nodeList.item(i); 
			    if (node.getNodeType() == Node.ELEMENT_NODE) {
				    Element element = (Element) node;					    
					    if (element.getTagName().equals("promo")){
					    	Promotion promotion = createPromotion(node);
					    	promotions.add(promotion); 
					    }
					    else if (element.getTagName().equals("optionGroup")){
					    	OptionGroup og = createOptionGroup(node);
					    	optionsGroups.add(og);  
					    }
				}
			}    	
    	}
    	
    	// Both lists are always set, possibly empty, so callers see empty lists rather than null
    	// for an option without promos or nested groups.
    	option.setPromotions(promotions);
    	option.setOptionsGroups(optionsGroups);
    	return option;
    }
    
    /**
     * Builds a promotion from its id and item-seq attributes and its direct benefit children. For
     * the sample, option 3 of nested group 2 yields one promotion with item-seq "2" and two
     * benefits in document order.
     */
    private Promotion createPromotion(Node nodePromotion)
    {
    	Promotion promotion = new Promotion();
    	List benefits = new ArrayList();
    	
    	if (nodePromotion.getNodeType() == Node.ELEMENT_NODE) {
			promotion.setId(nodePromotion.getAttributes().getNamedItem("id").getNodeValue());
			// item-seq is required for every promo inside optionGroups; the promos in the optional
			// block lack it but are never read by this pass.
			promotion.setItemSeq(nodePromotion.getAttributes().getNamedItem("item-seq").getNodeValue());
					
		    Element elementPromotion = (Element) nodePromotion;
		    NodeList nodeList = elementPromotion.getChildNodes();	//We have some benefits
		    for (int i=0; i<nodeList.getLength(); i++) {
		    	Node node = nodeList.item(i); 
			        if (node.getNodeType() == Node.ELEMENT_NODE) {
				            Element element = (Element) node;
				            if (element.getTagName().equals("benefit")){
				            	Benefit benefit = createBenefit(node);
				            	benefits.add(benefit); 
				            }
				}
		    }    	
    	}
    	
    	promotion.setBenefits(benefits);
    	return promotion;
    }
    
    /**
     * Splits a benefit element's attributes into two typed fields, benefitType and order, plus a
     * generic list of name/value pairs for all the rest. The list follows the NamedNodeMap order,
     * which DOM does not promise to match document order.
     */
    private Benefit createBenefit(Node nodeBenefit)
    {
    	Benefit benefit = new Benefit();
    	
    	List attributesList = new ArrayList();
    	
    	if (nodeBenefit.getNodeType() == Node.ELEMENT_NODE) {
	    	Element elementBenefit = (Element) nodeBenefit;
	    	
	
			NamedNodeMap attributes 	 = elementBenefit.getAttributes();
			// Each attribute is visited once; a benefit with no attributes keeps a null type and
			// order and an empty attribute list.
			for (int j = 0 ; j < attributes.getLength() ; j++) {
			   Attr attribute = (Attr)attributes.item(j) ;
			   String attrName=attribute.getName();
			   String attrValue=attribute.getValue();
			  
			   if ("benefitType".equals(attrName))
			   {
				   benefit.setBenefitType(attrValue);
			   }
			   else if ("order".equals(attrName))
			   {
				   // An empty order is left unset. "1" becomes Integer 1, while a value such as
				   // "1.0" throws NumberFormatException, which transform wraps.
				   if (attrValue!=null && !attrValue.equals(""))
					   benefit.setOrder(Integer.valueOf(attrValue));   
			   }
			   else
			   {
				   // All remaining attributes are kept as strings, empty ones such as account=""
				   // included. For the first nested benefit, that means baseAmount "179.00",
				   // discountPercentage "40.00" and so on, with no numeric parsing.
				   Attribute attr = new Attribute(attrName, attrValue);
				   attributesList.add(attr);		   			    		   
			   }
			}
			
    	}
    		
		// Applied lines and combo participant lines are always set to new empty lists. Benefits
		// built by this pass carry no line data, even when the XML has apply/item children.
		benefit.setAppliedLines(new ArrayList());
		benefit.setAttributes(attributesList);
		benefit.setComboParticipantLines(new ArrayList());
		
		return benefit;
    }
    
}
