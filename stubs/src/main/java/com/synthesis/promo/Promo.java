/*
 * Stand-in for the promotion engine. The engine is a whole host program and is not rebuilt here:
 * this plain replacement keeps one open ticket per store and terminal and grants 10% off every
 * item line with a price, so that the client can send tickets to it embedded or over TCP.
 */
package com.synthesis.promo;

import com.synthesis.fwk.communication.CommunicationException;
import com.synthesis.fwk.communication.ISyncClientCommunication;
import com.synthesis.fwk.communication.io.impl.HeaderReader;
import com.synthesis.fwk.communication.io.impl.HeaderWriter;
import com.synthesis.fwk.interpreter.IInterpreterManager;
import com.synthesis.fwk.interpreter.InterpreterException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Promo {

	public static final String VERSION = "stand-in-1.0";

	private static final BigDecimal DISCOUNT = new BigDecimal("0.10");

	/** Open ticket of each "store/terminal". */
	private final Map tickets = new HashMap();
	private int lastTransaction;

	private static class Ticket {
		int transaction;
		/** Lines by seq. */
		TreeMap lines = new TreeMap();
	}

	private static class Line {
		final String type;
		final Map attributes;

		Line(String type, Element element) {
			this.type = type;
			this.attributes = new LinkedHashMap();
			NamedNodeMap nodes = element.getAttributes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (!"seq".equals(nodes.item(i).getNodeName())) {
					attributes.put(nodes.item(i).getNodeName(), nodes.item(i).getNodeValue());
				}
			}
		}
	}

	/**
	 * Starts an engine in this process and returns the channel that talks to it.
	 * 
	 * @param configurationPath an existing folder
	 */
	public static ISyncClientCommunication startPromoEmbedded(String configurationPath,
			String mapUpdateMode, String store, String terminal) throws IOException {
		if (!new File(configurationPath).isDirectory()) {
			throw new FileNotFoundException("No configuration folder " + configurationPath);
		}
		return new EmbeddedCommunication(new Promo());
	}

	/**
	 * Serves the engine over TCP on the port given as the first argument (0 takes a free one).
	 */
	public static void main(String[] args) throws IOException {
		ServerSocket server = listen(Integer.parseInt(args[0]));
		System.out.println("Promo stand-in engine listening on port " + server.getLocalPort());
	}

	/**
	 * Binds the loopback address and serves each connection on a thread of its own, all sharing
	 * one engine, until the returned socket is closed.
	 */
	public static ServerSocket listen(int port) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		final Promo engine = new Promo();
		new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket socket = server.accept();
						Thread connection = new Thread(new Runnable() {
							public void run() {
								engine.serve(socket);
							}
						});
						connection.setDaemon(true);
						connection.start();
					}
				} catch (IOException e) {
					// the server socket was closed
				}
			}
		}).start();
		return server;
	}

	private void serve(Socket socket) {
		HeaderReader reader = new HeaderReader();
		HeaderWriter writer = new HeaderWriter();
		try {
			byte[] request;
			while ((request = reader.read(socket.getInputStream())) != null) {
				writer.write(socket.getOutputStream(), process(request));
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/**
	 * Applies one request message to its ticket and answers it, in ISO-8859-1.
	 */
	public synchronized byte[] process(byte[] request) {
		Element message;
		String key;
		Ticket ticket;
		TreeMap lines;
		try {
			message = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(request)).getDocumentElement();
			key = message.getAttribute("store") + "/" + message.getAttribute("terminal");
			ticket = (Ticket) tickets.get(key);
			boolean init = "true".equals(message.getAttribute("init-tck"));
			if (!init && ticket == null) {
				return answer("2");
			}
			if (init) {
				ticket = new Ticket();
			}
			// Changes go to a copy, so a refused message leaves the ticket as it was.
			lines = new TreeMap(ticket.lines);
			NodeList children = message.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i).getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element line = (Element) children.item(i);
				String name = line.getTagName();
				String type = name.substring(0, name.lastIndexOf('-'));
				String action = name.substring(name.lastIndexOf('-') + 1);
				Integer seq = Integer.valueOf(line.getAttribute("seq"));
				if ("add".equals(action)) {
					lines.put(seq, new Line(type, line));
				} else if (!lines.containsKey(seq)) {
					return answer("3");
				} else if ("change".equals(action)) {
					lines.put(seq, new Line(((Line) lines.get(seq)).type, line));
				} else if ("void".equals(action)) {
					lines.remove(seq);
				} else {
					throw new IllegalArgumentException("Unknown line action " + name);
				}
			}
		} catch (Exception e) {
			return answer("1");
		}

		if (ticket.transaction == 0) {
			ticket.transaction = ++lastTransaction;
		}
		ticket.lines = lines;
		tickets.put(key, ticket);
		return answer(message, ticket);
	}

	private static byte[] answer(String ack) {
		Document doc = newDocument();
		((Element) doc.appendChild(doc.createElement("message"))).setAttribute("ack", ack);
		return write(doc);
	}

	private static byte[] answer(Element request, Ticket ticket) {
		Document doc = newDocument();
		Element message = (Element) doc.appendChild(doc.createElement("message"));
		message.setAttribute("ack", "0");
		message.setAttribute("engine", VERSION);
		echo(request, "map-version", message, "mapversion");
		echo(request, "messageId", message, "messageId");
		echo(request, "store", message, "store");
		echo(request, "terminal", message, "terminal");
		echo(request, "tckpath", message, "ticketPath");
		message.setAttribute("transaction", String.valueOf(ticket.transaction));
		Element optional = (Element) message.appendChild(doc.createElement("optional"));

		Element apply = doc.createElement("apply");
		Iterator it = ticket.lines.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Line line = (Line) entry.getValue();
			String price = (String) line.attributes.get("price");
			if (!"item".equals(line.type) || price == null) {
				continue;
			}
			BigDecimal value;
			try {
				value = new BigDecimal(price).multiply(DISCOUNT).setScale(2, BigDecimal.ROUND_HALF_UP);
			} catch (NumberFormatException e) {
				continue;
			}
			Element item = (Element) apply.appendChild(doc.createElement("item"));
			item.setAttribute("seq", entry.getKey().toString());
			item.setAttribute("value", value.toPlainString());
		}
		if (apply.hasChildNodes()) {
			Element promo = (Element) optional.appendChild(doc.createElement("promo"));
			promo.setAttribute("id", "10% off items");
			promo.setAttribute("nro", "1");
			promo.setAttribute("code", "PCT10");
			Element benefit = (Element) promo.appendChild(doc.createElement("benefit"));
			benefit.setAttribute("benefitType", "PercentageDiscount");
			benefit.setAttribute("discountPercentage", "10.00");
			benefit.setAttribute("order", "1");
			benefit.appendChild(apply);
		}
		return write(doc);
	}

	private static void echo(Element request, String name, Element answer, String answerName) {
		if (request.hasAttribute(name)) {
			answer.setAttribute(answerName, request.getAttribute(name));
		}
	}

	private static Document newDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException("No XML document builder", e);
		}
	}

	private static byte[] write(Document doc) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(doc), new StreamResult(out));
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException("The answer could not be written", e);
		}
	}

	/**
	 * The embedded channel: runs the writer manager, the engine and the reader manager in this
	 * process. It is never closed.
	 */
	private static class EmbeddedCommunication implements ISyncClientCommunication {

		private final Promo engine;
		private IInterpreterManager readerInterpreterManager;
		private IInterpreterManager writerInterpreterManager;

		EmbeddedCommunication(Promo engine) {
			this.engine = engine;
		}

		public Object send(Object message) {
			try {
				return readerInterpreterManager.transform(
						engine.process((byte[]) writerInterpreterManager.transform(message)));
			} catch (InterpreterException e) {
				throw new CommunicationException("The message could not be interpreted", e);
			}
		}

		public boolean isClosed() {
			return false;
		}

		public void close() {
		}

		public void setReaderInterpreterManager(IInterpreterManager manager) {
			this.readerInterpreterManager = manager;
		}

		public void setWriterInterpreterManager(IInterpreterManager manager) {
			this.writerInterpreterManager = manager;
		}
	}
}
