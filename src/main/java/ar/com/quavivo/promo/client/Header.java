package ar.com.quavivo.promo.client;

import java.util.Date;

/**
 * Title: Promo Client <br>
 * Description: Broker version UYA
 * 
 * Esta clase es la cabecera de la entrade del Promo. <br>
 * Se utiliza un setter para setear las originaalTransaction !
 */
public class Header implements IHeader {

	/**
	 * Default serial ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Indica si se inicia la transacción
	 */
	private boolean initTck;

	/**
	 * Número de secuencia del mensaje
	 */
	private long messageId = 1;

	/**
	 * Fecha y hora de creación
	 */
	private Date dateTime;

	/**
	 * Número de tienda donde se origina el mensaje
	 */
	private String store;

	/**
	 * Número de terminal donde se origina el mensaje
	 */
	private String terminal;

	/**
	 * Evalúa votes a transacciones
	 */
	private boolean voidTrk = false;

	/**
	 * Indica si el engine debe responder el mensaje
	 */
	private boolean reponse = true;

	/**
	 * Indica si el engine debe realizar las sugerencias operativas para esta transacción.
	 */
	private boolean suggest = false;

	/**
	 * Path del ticket que genera la transacción
	 */
	private String tckpath;

	/**
	 * Variable que representa la persistencia de una transsaccion, p.ej un voucher o spooler de cupones
	 * Por default se inicia con el valor false
	 */	
	private boolean offline;

	/**
	 * Transacción original a la que se le efectua el voucher o void
	 */
	private String originalTransaction;

	/**
	 * Variable que indica si se debe evaluar o no, la evaluacion de los grupos de promociones<br>
	 * Por default se inicia en false.
	 */
	private boolean evaluateOptionGroup;

	/**
	 * Crea un nuevo header.
	 *
	 * @param sStore Número de tienda donde se origina el mensaje
	 * @param sTerminal Número de terminal donde se origina el mensaje
	 * @param dDateTime Fecha y hora de la transacción
	 */
	public Header(String sStore, String sTerminal, Date dDateTime) {
	  // Every other constructor chains here, so each header starts with initTck true, offline
	  // false and originalTransaction empty. Field initializers have already set messageId to 1,
	  // voidTrk false and reponse true.
	  store = sStore;
	  terminal = sTerminal;
	  dateTime = dDateTime;
	  initTck = true;
	  offline = false;
	  // An empty string rather than null, so getOriginalTransaction returns non-null until
	  // setOriginalTransaction is given null.
	  originalTransaction = "";
	}

	  /**
	   * Crea un nuevo header.
	   *
	   * @param sStore Número de tienda donde se origina el mensaje
	   * @param sTerminal Número de terminal donde se origina el mensaje
	   * @param dDateTime Fecha y hora de la transacción
	   * @param suggest Identificador de Sugerencias operativas
	   */
	  public Header(String sStore, String sTerminal, Date dDateTime, boolean suggest) {
	    // Chaining first sets the common fields; suggest is only overwritten afterwards. The other
	    // constructors leave it at false.
	    this(sStore, sTerminal, dDateTime);
	    this.suggest = suggest;	  
	}

	  /**
	   * Crea un nuevo header.
	   *
	   * @param sStore Número de tienda donde se origina el mensaje
	   * @param sTerminal Número de terminal donde se origina el mensaje
	   * @param dDateTime Fecha y hora de la transacción
	   * @param sTckpath Path del ticket que origina el mensaje
	   */
	  public Header(String sStore, String sTerminal, Date dDateTime, String sTckpath) {
	    // tckpath stays null unless this constructor, the five-argument one or setTckpath assigns
	    // it.
	    this(sStore, sTerminal, dDateTime);
	    this.tckpath = sTckpath;
  }

	  /**
	   * Crea un nuevo header.
	   *
	   * @param sStore Número de tienda donde se origina el mensaje
	   * @param sTerminal Número de terminal donde se origina el mensaje
	   * @param dDateTime Fecha y hora de la transacción
	   * @param suggest Identificador de Sugerencias operativas
	   * @param sTckpath Path del ticket que origina el mensaje
	   */
	  public Header(String sStore, String sTerminal, Date dDateTime, boolean suggest,
			  String sTckpath) {
		  // Chains through the suggest constructor, so the base fields and suggest are set before
		  // tckpath.
		  this(sStore, sTerminal, dDateTime, suggest);		  
		  this.tckpath = sTckpath;
  }
  
  /* (sin Javadoc)
   * @see ar.com.quavivo.promo.client.IHeader#getMessageId()
   */
  public long getMessageId() {
    return messageId;
  }

  /* (sin Javadoc)
   * @see ar.com.quavivo.promo.client.IHeader#getDateTime()
   */
  public Date getDateTime() {
    return dateTime;
  }

  /* (sin Javadoc)
   * @see ar.com.quavivo.promo.client.IHeader#getStore()
   */
  public String getStore() {
    return store;
  }

  /* (sin Javadoc)
   * @see ar.com.quavivo.promo.client.IHeader#getTerminal()
   */
  public String getTerminal() {
    return terminal;
  }

  /* (sin Javadoc)
   * @see ar.com.quavivo.promo.client.IHeader#getVoidTrk()
   */
  public boolean getVoidTrk() {
    // No method in this class assigns voidTrk, so this keeps returning its initial false.
    return voidTrk;
  }

  /**
   * Verifica si se inicia la transacción
   *
   * @return Verdadero si se inicia la transacción Falso caso contrario
   */
  public boolean isInitTck() {
    return initTck;
  }

  /*
   * (sin Javadoc)
   * @see ar.com.quavivo.promo.client.IHeader#getInitTrk()
   */
  public boolean getInitTrk() {
    // Same field as isInitTck; this is the name IHeader declares.
    return initTck;
  }
  
  /**
   * Asigna si se inicia la transacción
   *
   * @param tck Verdadero si se inicia la transacción Falso caso contrario
   */
  public void setInitTck(boolean tck) {
    this.initTck = tck;
  }

  /**
   * Asigna el identificador de mensaje
   *
   * @param messageId número de secuencia del mensaje
   */
  public void setMessageId(long messageId) {
    // This class never increments messageId. Callers must set each sequence number, otherwise
    // every header carries 1.
    this.messageId = messageId;
  }

  /**
   * Verifica si el motor responde a la solicitud
   *
   * @return Verdadero si responde Falso si no responde
   */
  public boolean isReponse() {
    // No method in this class assigns reponse, so it stays true.
    return reponse;
  }

  /* (sin Javadoc)
   * @see ar.com.quavivo.promo.client.IHeader#getSuggest()
   */
  public boolean getSuggest() {
    return suggest;
  }

  /**
   * Asigna el identificador de activación de sugerencias operativas
   *
   * @param suggest Verdadero si debe realizar sugerencias operativas Falso caso contrario
   */
  public void setSuggest(boolean suggest) {
    this.suggest = suggest;
  }

  /* (sin Javadoc)
   * @see ar.com.quavivo.promo.client.IHeader#getTckpath()
   */
  public String getTckpath() {
    return tckpath;
  }

  /**
   * Asigna el path del ticket
   *
   * @param tckpath Path del ticket
   */
  public void setTckpath(String tckpath) {
    this.tckpath = tckpath;
  }

  /**
   * Devuelve el valor de la persistencia de la transaccion
   * @see ar.com.quavivo.promo.client.IHeader#getOffline()
   */
  public boolean getOffline() {
    return offline;
  }

  /**
   * Seta el valor de la persistencia de la transaccion
   *
   * @param value
   */
  public void setOffline(boolean value) {
    offline = value;
  }
  /**
   * Devuelve la cadena de la transaccion original
   */
  public String getOriginalTransaction() {
	return originalTransaction;
}
  
/**
 * Setea el valor de la transaccion original
 * 
 * @param originalTransaction Cadena de transaccion original 
 */
public void setOriginalTransaction(String originalTransaction) {
	// Accepts null, which replaces the empty-string default set by the constructor.
	this.originalTransaction = originalTransaction;
}

/* (sin Javadoc)
 * @see ar.com.quavivo.promo.client.IHeader#isEvaluateOptionGroup()
 */
public boolean isEvaluateOptionGroup() {
	// No constructor sets this, so it is false until setEvaluateOptionGroup is called.
	return evaluateOptionGroup;
}

/* (sin Javadoc)
 * @see ar.com.quavivo.promo.client.IHeader#setEvaluateOptionGroup(boolean)
 */
public void setEvaluateOptionGroup(boolean evaluateOptionGroup) {
	this.evaluateOptionGroup = evaluateOptionGroup;
}

}
