package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.InitializationException;
import ar.com.quavivo.promo.client.util.PromoClientException;

import com.synthesis.fwk.communication.CommunicationException;
import com.synthesis.fwk.communication.ISyncClientCommunication;
import com.synthesis.fwk.communication.impl.tcpip.TcpIpSyncClientCommunication;
import com.synthesis.fwk.communication.io.impl.HeaderReader;
import com.synthesis.fwk.communication.io.impl.HeaderWriter;
import com.synthesis.fwk.interpreter.IInterpreter;
import com.synthesis.fwk.interpreter.IInterpreterManager;
import com.synthesis.fwk.interpreter.impl.SimpleInterpreterManager;
import com.synthesis.promo.Promo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @see ar.com.quavivo.promo.client.IPromoClientService
 * 
 */
public class PromoClientService implements IPromoClientService {
	/**
	 * Kept here although nothing in this class serializes it; the logger below is static and so is
	 * never part of an instance's serialized state.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A non-null channel means the service is initialized. Both initialize overloads refuse to run
	 * once it is set, and sendRequest, getNewContext and disconnect fail with -3 while it is null.
	 */
	private ISyncClientCommunication promoCommunication;
	/**
	 * True only after the embedded engine has started. connect and disconnect then return without
	 * touching the channel.
	 */
	private boolean embeddedMode;
	
	private static transient Logger logger = Logger.getLogger("PROMO_JAVA_LIBRARY");

	/**
	 *  Static constructor
	 * @return An instance of the class. 
	 */
	public static PromoClientService newInstance(){
		return new PromoClientService();
	}

    /**
     * @param ipPromo Recibe la DNS o IP del servicio de Promo
     * @param portPromo Recibe el puerto del servicio de Promo
     * @param timeOut Recibe el timeout del servicio de Promo
     * @param connectionRetries Recibe el numero de reintentos de conexi&oacute;n con Promo
     * 
     * @throws InitializationException The system is already initialized
     * @throws PromoClientException
     */
	public void initialize(String ipPromo, int portPromo, int timeOut, int connectionRetries)  throws PromoClientException{
		// Runs outside the try, so a second initialize fails with its own code -4 instead of being
		// wrapped as -1.
		checkConnection();

		try {
			// A local of the concrete TCP type lets the TCP-specific setters run before the
			// channel is published to the field.
			TcpIpSyncClientCommunication promoCommunication;
			
			promoCommunication = new TcpIpSyncClientCommunication();
			promoCommunication.setWriter(new HeaderWriter());
			promoCommunication.setReader(new HeaderReader());
			promoCommunication.setConnectionFailureCount(connectionRetries);
			promoCommunication.setHostName(ipPromo);
			promoCommunication.setPort(portPromo);
			promoCommunication.setSocketTimeout(timeOut);
			promoCommunication.setRespondingMessage(true);
			promoCommunication.setConnectOnStartup(true);
			
			// Must be assigned before configureInterpreters, which installs the managers on the
			// field. Once assigned it stays set even if a later step throws, so any further
			// initialize call is rejected with -4.
			this.promoCommunication = promoCommunication;
			this.configureInterpreters();
			
			embeddedMode = false;
		} catch (Exception e) {
			logger.error( "[PromoClientService ] - An unknown error has ocurred" ,e);
			PromoClientException promoClientException =
				new PromoClientException("[PromoClientService ] - An unknown error has ocurred" ,e); 
			// -1 is this class's catch-all code for unexpected failures.
			promoClientException.setErrorCode(-1);
			throw promoClientException;
		}
	}
	
	/**
	 * Starts the embedded Promo Engine and uses it as the communication channel.
	 */
	public void initialize(String configurationPath, String mapUpdateMode, String store, String terminal) throws PromoClientException{
		checkConnection();

		try {
			// The embedded engine hands back the channel used in place of the TCP client.
			this.promoCommunication = Promo.startPromoEmbedded(configurationPath,  
					mapUpdateMode, store, terminal);			
			this.configureInterpreters();
			
			embeddedMode = true;
			
		} catch (Exception e) {
			logger.error( "[PromoClientService ] - An unknown error has ocurred" ,e);
			PromoClientException promoClientException =
				new PromoClientException("[PromoClientService ] - An unknown error has ocurred" ,e); 
			promoClientException.setErrorCode(-1);
			throw promoClientException;
		}
	}
	
	/**
	 * Installs one reader interpreter (XML to Response) and one writer interpreter (Request to
	 * XML), each in its own manager. promoCommunication must already be set.
	 */
	protected void configureInterpreters(){
		IInterpreterManager readerInterpreterManager;
		IInterpreterManager writerInterpreterManager;
		IInterpreter readerInterpreter;
		IInterpreter writerInterpreter;
		List readerInterpreters;
		List writerInterpreters;

		readerInterpreterManager = new SimpleInterpreterManager();
		writerInterpreterManager = new SimpleInterpreterManager();

		readerInterpreter = new XMLToResponseInterpreter();
		writerInterpreter = new RequestToXMLInterpreter();

		readerInterpreters = new ArrayList();
		writerInterpreters = new ArrayList();

		readerInterpreters.add(readerInterpreter);
		writerInterpreters.add(writerInterpreter);

		readerInterpreterManager.setInterpreters(readerInterpreters);
		writerInterpreterManager.setInterpreters(writerInterpreters);

		configureInterpreters(readerInterpreterManager, writerInterpreterManager);
	}
	
	/**
	 * Subclasses can override this to install other managers. The channel must be non-null when it
	 * runs.
	 */
	protected void configureInterpreters(IInterpreterManager reader, IInterpreterManager writer){
		promoCommunication.setReaderInterpreterManager(reader);
		promoCommunication.setWriterInterpreterManager(writer);
	}
	
    /**
     * 
     * @return Retorna un nuevo contexto asociado a una compra
     * 
     * @throws PromoClientException
     */
	public IContext getNewContext() throws PromoClientException{
		IContext context;
		List requestLines;
		
		// The new context has an empty line list and no header. sendRequest rejects it with -5
		// until a header is set.
		try {
			checkInitialized();
			context = new Context();
			requestLines = new ArrayList();
			((Context) context).setRequestLines(requestLines);
			return context;
		} catch (PromoClientException e) {
			// Rethrown unchanged so the -3 from checkInitialized keeps its code.
			throw e;
		} catch (Exception e) {
			logger.error( "[PromoClientService ] - An unknown error has occurred" ,e);
			PromoClientException promoClientException =
				new PromoClientException("[PromoClientService ] - An unknown error has occurred" ,e); 
			promoClientException.setErrorCode(-1);
			throw promoClientException;
		}
	}
	
	/**
	 * 
	 * @throws InitializationException The system is not already initialazed
	 */
	private void checkInitialized() throws InitializationException {
		// Error code -3 means initialize has not succeeded yet.
		if (promoCommunication == null){
			logger.error( "[PromoClientService ] - No initialization has been done" );
			InitializationException e = new InitializationException("[PromoClientService ] - No initialization has been done");
			e.setErrorCode(-3);
			throw e;
		}
	}
	
	/**
	 * @param context The transaction object
	 * @param evaluate Transactional information flag, used to distinguish transactions 
     * between main and simulated calls. Yes means that the status of a transaction must be evaluated
	 * @param transactionStatus Transaction identifier, its value must be contained in the personalization 
     * file attribute label "stt".
	 * @param mapVersion Lets customers specify a particular mapping version to use in this call
	 * 
	 * @return The response object
	 * 
	 * @throws PromoClientException
	 */
	public IResponse sendRequest(IContext context, boolean evaluate, String transactionStatus,
			String mapVersion) throws PromoClientException {
		// Both suggest and offline default to false.
		return sendRequest(context, evaluate, transactionStatus, mapVersion, false, false);
	}
	
	/**
	 * @param context The transaction object
	 * @param evaluate Transactional information flag, used to distinguish transactions 
     * between main and simulated calls. Yes means that the status of a transaction must be evaluated
	 * @param transactionStatus Transaction identifier, its value must be contained in the personalization 
     * file attribute label "stt".
	 * @param mapVersion Lets customers specify a particular mapping version to use in this call
	 * @param suggest Value to suggest or not
	 * 
	 * @return The response object
	 * 
	 * @throws PromoClientException
	 */
	public IResponse sendRequest(IContext context, boolean evaluate, String transactionStatus,
			String mapVersion, boolean suggest) throws PromoClientException {
		// offline defaults to false.
		return sendRequest(context, evaluate, transactionStatus, mapVersion, suggest, false);
	}
	
	/**
	 * @param context The transaction object
	 * @param evaluate Transactional information flag, used to distinguish transactions 
     * between main and simulated calls. Yes means that the status of a transaction must be evaluated
	 * @param transactionStatus Transaction identifier, its value must be contained in the personalization 
     * file attribute label "stt".
	 * @param mapVersion Lets customers specify a particular mapping version to use in this call
	 * @param suggest Value to suggest or not
	 * @param offline Offline value
	 * 
	 * @return The response object
	 * 
	 * @throws PromoClientException
	 */
	public IResponse sendRequest(IContext context, boolean evaluate, String transactionStatus,
			String mapVersion, boolean suggest, boolean offline) throws PromoClientException {
		// Checks run in this order, each with its own code: initialized (-3), channel open (-6),
		// context non-null (-2), header set (-5). A context that is not a Context fails the cast
		// below and ends as -1.
		Request request;
		Response response;
		try {
			checkInitialized();
			if (this.promoCommunication.isClosed()){
				PromoClientException e = new PromoClientException(
						"[PromoClientService ] - No connection is established to Promo Engine");
				e.setErrorCode(-6);
				throw e;
			}
			if (context == null){
				PromoClientException e = new PromoClientException(
						"[PromoClientService ] - Invalid parameter");
				e.setErrorCode(-2);
				throw e;				
			}
			Context contextT;
			
			contextT = ((Context) context);

			if (contextT.getHeader() == null) {
				PromoClientException e = new PromoClientException(
						"[PromoClientService ] Trying to send a ticket without header information");
				e.setErrorCode(-5);
				throw e;
			}
			
			request = new Request();
			request.setContext(contextT);
			// A map version set on the context takes precedence over the argument.
			if (context.getMapVersion() != null) {
				request.setMapVersion(context.getMapVersion());
			}
			else {
				request.setMapVersion(mapVersion);
			}
			request.setEvaluated(evaluate);
			request.setStatus(transactionStatus);
			request.setSuggest(suggest);
			request.setOffline(offline);
			
			response = (Response)promoCommunication.send(request);
            // Ack 2: the engine asks for the whole ticket again
            if (response.getAck() == 2 && !contextT.getHeader().getInitTrk()) {
                ((Header)contextT.getHeader()).setInitTck(true);
                // On ack 2 the header is flagged so the whole ticket goes again, and the line
                // states are reset so lines already sent are serialized again. The same request is
                // resent only once. If it answers 2 again, that response falls through to the
                // check below.
                contextT.resetLineStates();
                response = (Response)promoCommunication.send(request);
            }
            // Only acks 1 and 3 throw, with the ack as the error code. Any other positive ack,
            // such as a repeated 2, is returned like a normal response.
            if (response.getAck() > 0) {
                String description = "[PromoClientService] Unknown communication error";
                int code = (int)response.getAck();
                boolean throwAnException = false;
                if (response.getAck() == 1) {
                    description = "[PromoClientService] There is a communication error or the message is unreadable";
                    code = 1;
                    throwAnException = true;
                }
                if (response.getAck() == 3) {
                    description = "[PromoClientService] Invalid ticket or message";
                    code = 3;
                    throwAnException = true;
                }
                if (throwAnException) {
                    PromoClientException e = new PromoClientException(description);
                    e.setErrorCode(code);
                    throw e;
                }
            }
			((Header)contextT.getHeader()).setInitTck(false);
            // Reached only when no exception was thrown, so a failed call leaves line states and
            // the message id as they were and can be repeated. Example: a header at messageId 7
            // sends its next request with 8.
            contextT.updateLinesState();
            long messageId = contextT.getHeader().getMessageId() + 1L;
            ((Header)contextT.getHeader()).setMessageId(messageId);
			return response;
			
		} catch (CommunicationException e) {
			// Communication failures map to -20 and are not logged here.
			PromoClientException promoClientException =
				new PromoClientException("[PromoClientService ] - Communication exception" ,e); 
			promoClientException.setErrorCode(-20);
			throw promoClientException;

		} catch (PromoClientException e) {
			// Engine-side and validation errors are logged, then rethrown with their original
			// code.
			logger.error( "[PromoClientService ] - error code received" ,e);
			throw e;
		} catch (Exception e) {
			logger.error( "[PromoClientService ] - An unknown error has occurred" ,e);
			PromoClientException promoClientException =
				new PromoClientException("[PromoClientService ] - An unknown error has occurred" ,e); 
			promoClientException.setErrorCode(-1);
			throw promoClientException;
		}
	}
	
	/**
	 * This method is responsible to connect to the socket
	 * In case the mode is local this method will return with no actions.
	 * @throws PromoClientException
	 */
	public void connect() throws PromoClientException  {
		try {
			// This operation will do nothing for the local configuration
			if (embeddedMode){
				return;
			}
			
			checkInitialized();
			
			// This cast holds because the only non-embedded channel this class creates is the TCP
			// client.
			TcpIpSyncClientCommunication scc = (TcpIpSyncClientCommunication) this.promoCommunication;
			scc.connect(); 
			
		} catch (CommunicationException e) {
			PromoClientException promoClientException = new PromoClientException(
					"[PromoClientService ] - Communication exception", e);
			promoClientException
					.setErrorCode(-20);
			throw promoClientException;
		} catch (PromoClientException e) {
			throw e;
		} catch (Exception e) {
			logger.error("[PromoClientService ] - An unknown error has occurred", e);
			PromoClientException promoClientException = new PromoClientException(
					"[PromoClientService ] - An unknown error has occurred", e);
			promoClientException
					.setErrorCode(-1);
			throw promoClientException;
		}
    }
	
	/**
	 * This method is responsible to disconnect from the Promo Engine.
	 * In case the mode is local this method will return with no action.
	 * @throws PromoClientException 
	 */
	public void disconnect() throws PromoClientException{
		try {
			// Unlike connect, this checks initialization before the embedded shortcut. The
			// embedded channel is never closed here.
			checkInitialized();

			// This operation will do nothing for the local configuration
			if (embeddedMode){
				return;
			}			
			promoCommunication.close();
		
		} catch (CommunicationException e) {
			PromoClientException promoClientException =
				new PromoClientException("[PromoClientService ] - Communication exception" ,e); 
			promoClientException.setErrorCode(-20);
			throw promoClientException;
		} catch (PromoClientException e) {
			throw e;
		} catch (Exception e) {
			logger.error( "[PromoClientService ] - An unknown error has occurred" ,e);
			PromoClientException promoClientException =
				new PromoClientException("[PromoClientService ] - An unknown error has occurred" ,e); 
			promoClientException.setErrorCode(-1);
			throw promoClientException;
		}
	}
	
    /**
     * 
     * @param context The context information object
     * @param response The response object
     * @param iIndexOptionSelected The option index
     * @param operatorId Operator identifier
     * @return "0" when the ticket file has been written
     * @throws PromoClientException
     */
	public String reportEndTransaction(
		IContext context, 
		IResponse response, 
		int iIndexOptionSelected,
		String operatorId) throws PromoClientException
	{
		String sFullPathAndFileName;
		TicketHelper ticketHelper;
		try{
		
			// The service need not be initialized for this call. It only needs a response that
			// carries a ticket path, and a null path fails with -1.
			if (response.getTckpath() == null){
				PromoClientException promoClientException = 
					new PromoClientException("[PromoClientService ] - Not ticket path received" );
				promoClientException.setErrorCode(-1);
				throw promoClientException;
			}
			
			// Create the directory if necessary
			File theDir = new File(response.getTckpath());
			if (!theDir.exists()){
				// The result of mkdirs is not checked.
				theDir.mkdirs();
			}

			// Build the path of the new file
			sFullPathAndFileName = 
				new StringBuffer()
				.append(response.getTckpath())
				.append("/")
				.append(response.getStore())
				.append("_")
				.append(response.getTerminal())
				.append("_")
				.append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()))
				.append(".xml")
				.toString();
		
			// Create the file
			ticketHelper = new TicketHelper();
			// The file name is "<tckpath>/<store>_<terminal>_yyyyMMdd_HHmmss.xml" with one-second
			// resolution. Two calls for the same store and terminal within one second get the same
			// name.
			ticketHelper.saveXMLRequestConsole(context, response, iIndexOptionSelected, operatorId, sFullPathAndFileName);
			
			// "0" is the only return value; every failure throws.
			return "0";
		} catch (CommunicationException e) {
			logger.error( "[PromoClientService ] - reportEndTransaction. Communication exception" ,e);
			PromoClientException promoClientException =
				new PromoClientException("[PromoClientService ] - Communication exception" ,e); 
			promoClientException.setErrorCode(-20);
			throw promoClientException;
		} catch (PromoClientException e) {
			logger.error( "[PromoClientService ] - reportEndTransaction. An has occurred" ,e);
			throw e;
		} catch (Exception e) {
			logger.error( "[PromoClientService ] - reportEndTransaction. An has occurred" ,e);
			PromoClientException promoClientException =
				new PromoClientException("[PromoClientService ] - An has occurred" ,e); 
			promoClientException.setErrorCode(-1);
			throw promoClientException;
		}
	}
	
    /**
     * 
     * @throws PromoClientException The system was already initialized
     */
	private void checkConnection() throws PromoClientException {
		// Error code -4 means the service already holds a channel.
		if (promoCommunication != null){
			logger.error( "[PromoClientService ] - The initialization has already been done" );
			InitializationException e = new InitializationException("[PromoClientService ] - The initialization has already been done");
			e.setErrorCode(-4);
			throw e;
		}
	}
}
