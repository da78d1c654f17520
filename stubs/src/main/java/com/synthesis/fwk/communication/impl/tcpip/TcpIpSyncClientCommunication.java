/*
 * Replacement for the communication framework the promo client is written against; that
 * framework is not served by any registry. Only the members the client calls are here.
 */
package com.synthesis.fwk.communication.impl.tcpip;

import com.synthesis.fwk.communication.CommunicationException;
import com.synthesis.fwk.communication.ISyncClientCommunication;
import com.synthesis.fwk.communication.io.impl.HeaderReader;
import com.synthesis.fwk.communication.io.impl.HeaderWriter;
import com.synthesis.fwk.interpreter.IInterpreterManager;
import com.synthesis.fwk.interpreter.InterpreterException;

import java.io.IOException;
import java.net.Socket;

/**
 * Synchronous client over one TCP socket, framing each message with HeaderWriter / HeaderReader.
 */
public class TcpIpSyncClientCommunication implements ISyncClientCommunication {

	private HeaderWriter writer;
	private HeaderReader reader;
	private IInterpreterManager readerInterpreterManager;
	private IInterpreterManager writerInterpreterManager;
	private String hostName;
	private int port;
	private int socketTimeout;
	private int connectionFailureCount;
	private boolean respondingMessage;
	private boolean connectOnStartup;
	private Socket socket;

	/**
	 * Opens the socket. Gives up with a CommunicationException once connectionFailureCount
	 * attempts have failed.
	 */
	public void connect() {
		int failures = 0;
		while (true) {
			try {
				socket = new Socket(hostName, port);
				socket.setSoTimeout(socketTimeout);
				return;
			} catch (IOException e) {
				failures++;
				if (failures >= connectionFailureCount) {
					throw new CommunicationException("Cannot connect to " + hostName + ":" + port
							+ " after " + failures + " attempts", e);
				}
			}
		}
	}

	public Object send(Object message) {
		if (isClosed()) {
			throw new CommunicationException("The connection is closed");
		}
		try {
			writer.write(socket.getOutputStream(),
					(byte[]) writerInterpreterManager.transform(message));
			if (!respondingMessage) {
				return null;
			}
			byte[] answer = reader.read(socket.getInputStream());
			if (answer == null) {
				throw new IOException("The connection was closed by the peer");
			}
			return readerInterpreterManager.transform(answer);
		} catch (IOException e) {
			// The stream may hold half a message now, so the socket is not used again.
			close();
			throw new CommunicationException("I/O error on " + hostName + ":" + port, e);
		} catch (InterpreterException e) {
			throw new CommunicationException("The message could not be interpreted", e);
		}
	}

	public boolean isClosed() {
		return socket == null || socket.isClosed();
	}

	public void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				throw new CommunicationException("Error closing the connection", e);
			} finally {
				socket = null;
			}
		}
	}

	public void setReaderInterpreterManager(IInterpreterManager manager) {
		this.readerInterpreterManager = manager;
	}

	public void setWriterInterpreterManager(IInterpreterManager manager) {
		this.writerInterpreterManager = manager;
	}

	public void setWriter(HeaderWriter writer) {
		this.writer = writer;
	}

	public void setReader(HeaderReader reader) {
		this.reader = reader;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @param socketTimeout read timeout in milliseconds
	 */
	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public void setConnectionFailureCount(int connectionFailureCount) {
		this.connectionFailureCount = connectionFailureCount;
	}

	public void setRespondingMessage(boolean respondingMessage) {
		this.respondingMessage = respondingMessage;
	}

	public void setConnectOnStartup(boolean connectOnStartup) {
		this.connectOnStartup = connectOnStartup;
	}
}
