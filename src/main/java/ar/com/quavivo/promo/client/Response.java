/*
 * Holds one reply from the engine; sendRequest casts the object returned by the communication
 * layer to this class. sendRequest reads ack to decide whether to resend, fail or accept the
 * reply. reportEndTransaction uses tckpath, store and terminal to place and name the ticket file
 * it writes.
 */
package ar.com.quavivo.promo.client;

import java.util.List;

class Response implements IResponse {
    private static final long serialVersionUID = 1L;
    /**
     * In sendRequest, a value of 2 triggers a single resend of the whole ticket with init-tck set,
     * unless init-tck was already set. Values 1 and 3 throw PromoClientException with that code.
     * Any other positive value, including 2 after the resend, is returned with no exception. Zero
     * or below counts as accepted.
     */
    private long              ack;
    private String            engine;
    /**
     * Separate from the header's messageId, which sendRequest raises by one after each accepted
     * reply.
     */
    private long              messageId;
    /**
     * Raw lists stored by reference as given; callers cast their elements themselves.
     */
    private List              options;
    private String            mapVersion;
    /**
     * Together with terminal and a local timestamp, it forms the ticket file name
     * store_terminal_yyyyMMdd_HHmmss.xml.
     */
    private String            store;
    private String            terminal;
    private List              suggestions;
    /**
     * When null, reportEndTransaction throws PromoClientException with code -1. Otherwise it
     * creates the directory if it is missing and writes the file inside it.
     */
    private String            tckpath;
    private String            transactionID;
    private List              loyalties;
    private List			  optionsGroups;

    /*
     * (non-Javadoc)
     * @see ar.com.quavivo.promo.client.IResponse#getMapVersion()
     */
    public String getMapVersion() {
        return mapVersion;
    }

	/*
	 * (non-Javadoc)
	 * @see ar.com.quavivo.promo.client.IResponse#setMapVersion(String)
	 */
	public void setMapVersion(String version) {
		mapVersion = version;
	}

    /*
     * (non-Javadoc)
     * @see ar.com.quavivo.promo.client.IResponse#getMessageId()
     */
    public long getMessageId() {
        return this.messageId;
    }

	/*
	 * (non-Javadoc)
	 * @see ar.com.quavivo.promo.client.IResponse#setMessageId(long)
	 */
	public void setMessageId(long id) {
		messageId = id;
	}

    /*
     * (non-Javadoc)
     * @see ar.com.quavivo.promo.client.IResponse#getEngine()
     */
	public String getEngine() {
		return engine;
	}

    /*
     * (non-Javadoc)
     * @see ar.com.quavivo.promo.client.IResponse#setEngine()
     */
	public void setEngine(String engine) {
		this.engine = engine;
	}

    /*
     * (non-Javadoc)
     * @see ar.com.quavivo.promo.client.IResponse#getOptions()
     */
	public List getOptions() {
		return options;
	}

    /*
     * (non-Javadoc)
     * @see ar.com.quavivo.promo.client.IResponse#setOptions()
     */
	public void setOptions(List options) {
		this.options = options;
	}
	
	public String getStore() {
		return store;
	}
	
	public void setStore(String store) {
		this.store = store;
	}
	
	public String getTerminal() {
		return terminal;
	}
	
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public long getAck() {
		return ack;
	}

	public void setAck(long ack) {
		this.ack = ack;
	}

    public List getSuggestions() {
        return this.suggestions;
    }

    public void setSuggestions(List suggestions) {
        this.suggestions = suggestions;
    }

	public String getTckpath() {
		return tckpath;
	}

	public void setTckpath(String tckpath) {
		this.tckpath = tckpath;
	}
	
    /*
     * (non-Javadoc)
     * @see ar.com.quavivo.promo.client.IResponse#setTransactionID(String)
     */
    public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}
    
    /*
     * (non-Javadoc)
     * @see ar.com.quavivo.promo.client.IResponse#getTransactionID()
     */
	public String getTransactionID() {
		return this.transactionID;
	}	
	
    /*
     * (non-Javadoc)
     * @see ar.com.quavivo.promo.client.IResponse#getLoyalty()
     */
	public List getLoyalty() {
		return loyalties;
	}

    /*
     * (non-Javadoc)
     * @see ar.com.quavivo.promo.client.IResponse#setLoyalty(java.util.List)
     */
	public void setLoyalty(List loyalties) {
		this.loyalties = loyalties;
	}

	/* (non-Javadoc)
	 * @see ar.com.quavivo.promo.client.IResponse#getOptionsGroups()
	 */
	public List getOptionsGroups() {
		
		return optionsGroups;
	}

	/* (non-Javadoc)
	 * @see ar.com.quavivo.promo.client.IResponse#setOptionsGroups(java.util.List)
	 */
	public void setOptionsGroups(List optionsGroups) {
		this.optionsGroups = optionsGroups;
		
	}
}
