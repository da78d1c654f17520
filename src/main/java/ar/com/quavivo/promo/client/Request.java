/*
 * Carries the parameters of one send to the engine: the context with its header and lines, the
 * status, the map version and the evaluate, suggest and offline flags. RequestToXMLInterpreter
 * reads every field to build the root element of the message.
 */
package ar.com.quavivo.promo.client;

class Request implements IRequest {

	private static final long serialVersionUID = 1L;
	private IContext context;
	private String messageVersion;
	private String status;
	private boolean evaluated;
	/**
	 * PromoClientService fills this with the context's own map version when that is non-null, and
	 * otherwise with the mapVersion argument of sendRequest.
	 */
	private String mapVersion;
	private boolean suggest;
	private boolean offline;
	
	
	public String getMessageVersion() {
		return messageVersion;
	}

	/* (non-Javadoc)
	 * @see ar.com.quavivo.promo.client.IRequest#getStatus()
	 */
	public String getStatus() {
		return this.status;
	}
	
	/* (non-Javadoc)
	 * @see ar.com.quavivo.promo.client.IRequest#isEvaluated()
	 */
	public boolean isEvaluated(){
		return this.evaluated;
	}

	/* (non-Javadoc)
	 * @see ar.com.quavivo.promo.client.IRequest#getMapVersion()
	 */
	public String getMapVersion(){
		return this.mapVersion;
	}

	public IContext getContext(){
		return context;
	}
	
	public boolean isOffline() {
		return offline;
	}

	public void setContext(IContext context){
		this.context = context;
	}
	
	public void setEvaluated(boolean evaluated){
		this.evaluated = evaluated;
	}

	public void setMapVersion(String version){
		mapVersion = version;
	}

	public void setMessageVersion(String version){
		messageVersion = version;
	}
	
	public void setStatus(String status){
		this.status = status;
	}

	public boolean isSuggest() {
		return suggest;
	}

	public void setSuggest(boolean suggest) {
		this.suggest = suggest;
	}
	
	public void setOffline(boolean offline) {
		this.offline = offline;
	}
}
