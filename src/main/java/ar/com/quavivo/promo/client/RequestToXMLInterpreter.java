/*
 * Turns one request into the bytes of its XML message. The header and request fields become
 * attributes of a single "message" root. Each request line not yet sent becomes a child element
 * named after its type and action. PromoClientService registers this class as the writer
 * interpreter, so the communication layer calls transform on each send. Subclasses can add project
 * attributes through addProjectHeaderAttributes before the lines are appended.
 */
package ar.com.quavivo.promo.client;

import com.synthesis.fwk.interpreter.IInterpreter;
import com.synthesis.fwk.interpreter.InterpreterException;

import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Writer interpreter: serializes a Request into the message XML. The result is encoded in UTF-8,
 * as its XML declaration says.
 */
public class RequestToXMLInterpreter implements IInterpreter {
	private static transient Logger logger = Logger
			.getLogger(RequestToXMLInterpreter.class);

	/**
	 * The parameter must be a Request whose context is a Context with a Header; any other type
	 * fails the casts and ends as an InterpreterException.
	 */
	public Object transform(Object parameter) throws InterpreterException {
		try {
			Request request;
			Context context;
			Header header;
			Element encabezado;
			Iterator iLineas;
			Iterator iAttributes;

			request = (Request) parameter;
			context = (Context) request.getContext();
			header = (Header) context.getHeader();

			Document document = DocumentHelper.createDocument();

			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// A null header date makes format throw, which the catch below wraps like every other
			// failure.
			String fecha = f.format(header.getDateTime());
			encabezado = document
					.addElement("message")
					.addAttribute("store", header.getStore())
					.addAttribute("terminal", header.getTerminal())
					.addAttribute("date-time", fecha)
					.addAttribute("init-tck",
							Boolean.toString(header.getInitTrk()))
					.addAttribute("messageId", "" + header.getMessageId())
					.addAttribute("void-trx",
							Boolean.toString(header.getVoidTrk()))
					.addAttribute("response",
							Boolean.toString(header.isReponse()))
					.addAttribute("msg-version", request.getMessageVersion())
					.addAttribute("status", request.getStatus())
					.addAttribute("evaluate",
							Boolean.toString(request.isEvaluated()))
					.addAttribute("offline",
							Boolean.toString(request.isOffline()))
					.addAttribute("map-version", request.getMapVersion())
					.addAttribute("tckpath", header.getTckpath());

			if (header.getOriginalTransaction() != ""){ 
				encabezado.addAttribute("originalTransaction",
						header.getOriginalTransaction());
			}

			// Both the request flag and the header flag write the same attribute; dom4j replaces
			// an attribute of the same name, so "suggest" appears once when either flag is set.
			if (request.isSuggest()){
				encabezado.addAttribute("suggest", Boolean.TRUE.toString());
				
			}
			if (header.getSuggest()){
				encabezado.addAttribute("suggest", Boolean.toString(header.getSuggest()));			
			}
			
			if (header.isEvaluateOptionGroup()){
				encabezado.addAttribute("evaluateOptionGroup", Boolean.TRUE.toString());
			}

			// Runs after the built-in attributes, so an override can see them and set more on the
			// root before any line element exists.
			addProjectHeaderAttributes(context, encabezado);

			iLineas = context.getRequestLines().iterator();
			while (iLineas.hasNext()) {
				ElementLine line;
				String lineState;
				String lineType;
				String lineAction;
				Element lineXML;

				// The state read here decides whether the line is skipped and, if not, which
				// action name it gets.
				line = (ElementLine) iLineas.next();
				lineState = line.getLineState();

				// Lines already sent are skipped
				if (lineState != ElementLine.STATE_SENT) {

					lineType = line.getLineType();

					// Delete maps to "void", change to "change", and any other unsent state to
					// "add". For example, a line of type T in change state with sequence 3 becomes
					// the element T-change with seq="3".
					if (lineState == ElementLine.STATE_DELETE) {
						lineAction = "void";
					} else if (lineState == ElementLine.STATE_CHANGE) {
						lineAction = "change";
					} else {
						lineAction = "add";
					}
					
					lineXML = encabezado.addElement(lineType + "-" + lineAction)
							.addAttribute("seq",
									Integer.toString(line.getSequence()));

					// Void elements carry only seq, so the engine must identify the removed line
					// by its sequence alone.
					if (!lineAction.equals("void")) {
						iAttributes = line.getAttributesIt();
						while (iAttributes.hasNext()) {
							Attribute attribute;

							attribute = (Attribute) iAttributes.next();
							lineXML.addAttribute(attribute.getName(), attribute
									.getValue());
						}
					}
				}
			}
			
			if (logger.isDebugEnabled()){
				logger.debug(new StringBuffer().append("XML de peticion: ").append(document.asXML()).toString());	
			}

			// The byte array matches the output type declared by getOutputType.
			return document.asXML().getBytes("UTF-8");
		} catch (Exception e) {
			InterpreterException interpreterException = new InterpreterException(
					"[RequestToXMLInterpreter ] - Error de Entrada/Salida", e);
			throw interpreterException;
		}
	}

	/**
	 * Add the tags to the message header: it is excecuted when the message to
	 * be send to Promo Engine is being created. This method does nothing. It
	 * must be implemented by the projects in order to send personalized
	 * information into the body of the header.
	 * 
	 * @param context
	 * @param header
	 */
	protected void addProjectHeaderAttributes(IContext context, Element header) {

	}

	/**
	 * Declares the interface type, while transform casts to the concrete Request class.
	 */
	public Class getInputType() {
		return IRequest.class;
	}

	public Class getOutputType() {
		return byte[].class;
	}
}
