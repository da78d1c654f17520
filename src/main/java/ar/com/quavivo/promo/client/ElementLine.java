package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.AttributeException;
import ar.com.quavivo.promo.client.util.LineException;
import ar.com.quavivo.promo.client.util.PromoClientException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * [ElementLine]<br>
 * Es una clase que permite manejar y configurar una linea de elementos de COSMOS
 * para ser agregado a un contexto de datos para ser enviado futuramente a evaluar.
 */
class ElementLine
	implements IResponseLine, IRequestLine {

	private static final long serialVersionUID = 1;

	/**
	 * On removal, Sent and Modified lines are kept and marked Delete while all other lines leave
	 * the list. An attribute change turns Sent into Modified.
	 */
	public static final String STATE_NEWLINE = "NewLine"; // constant
	public static final String STATE_MODIFIED = "Modified"; // constant
	public static final String STATE_DELETE = "Delete"; // constant
	public static final String STATE_SENT = "Sent"; // constant

	/**
	 * No state rule checks Change, so a line in this state is removed outright like a new line.
	 */
	public static final String STATE_CHANGE = "Change";

	private String state; // state
	private String lineType; // lineType
	/**
	 * 0 means no sequence assigned yet. Context treats a line whose sequence is above 0 as already
	 * numbered.
	 */
	private int sequence; // sequence
	private List attributes;
	private IContext context;

	/**
	 * [getLineType]<br>
	 * Obtiene el tipo de linea que corresponde, las cuales pueden ser./br>
	 * {@link ar.com.quavivo.promo.client.util.Constants.PRD_LINE}<br>
	 * {@link ar.com.quavivo.promo.client.util.Constants.TND_LINE}<br>
	 * {@link ar.com.quavivo.promo.client.util.Constants.CPN_LINE}<br>
	 * {@link ar.com.quavivo.promo.client.util.Constants.LTY_LINE}<br>
	 * @return String el tipo de linea
	 */
	public String getLineType() {

		return this.lineType;
	}

	/**
	 * [setLineType]<br>
	 * Fija el tipo de linea a crear<br>
	 *  Puede ser uno de:<br>
	 * 	{@link ar.com.quavivo.promo.client.util.Constants.PRD_LINE}<br>
	 * 	{@link ar.com.quavivo.promo.client.util.Constants.TND_LINE}<br>
	 * 	{@link ar.com.quavivo.promo.client.util.Constants.CPN_LINE}<br>
	 * 	{@link ar.com.quavivo.promo.client.util.Constants.LTY_LINE}<br>
	 * @param		String 	lineType String con valor{Product,Coupon,Tender,Loyalty}
	 */
	public void setLineType(String lineType) {

		this.lineType = lineType;
	}

	public int getSequence() {
		return sequence;
	}

	/**
	 * A null argument fails on unboxing with NullPointerException.
	 */
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	/**
	 * [getAttributeName]<br>
	 * Permite conocer el nombre del atributo solicitado por su posicion.<br>
	 * @param		int		iAttr : int entero con valor >= 0 que representa el lugar
	 *                          donde se encuentra la propiedad en el conjuto de atributes
	 * @return		String	retorna el nombre de la propiedad requerida
	 * @exception	PromoClientException
	 */
	public String getAttributeName(int iAttr) throws PromoClientException {

		String sResult = null;
		PromoClientException pce;

		try {

			// Throws NullPointerException, reported as code -1, when no attribute was ever added.
			// Negative positions also end as -1.
			if (iAttr >= this.attributes.size()) {

				AttributeException ae = new AttributeException(
						"[ElementLine ] - There is no attribute at position "
								+ String.valueOf(iAttr));
				ae.setErrorCode(-10);
				throw ae;
			}

			sResult = ((IAttribute) this.attributes.get(iAttr)).getName();
		} catch (PromoClientException e) {
			// sera lanzado desde e interior del metodo
			throw e;
		} catch (Exception e) {

			pce = new PromoClientException(
					"[ElementLine ] - An unknown error has ocurred", e);
			pce.setErrorCode(-1);
			throw pce;
		}
		return sResult;
	}

	/**
	 * [getLineState]<br>
	 * Obtiene el estado de la linea que corresponde, las cuales pueden ser./br>
	 * {@link #STATE_NEWLINE}<br>
	 * {@link #STATE_MODIFIED}<br>
	 * {@link #STATE_DELETE}<br>
	 * {@link #STATE_SENT}<br>
	 * @return String retorna el estado de la linea
	 */
	public String getLineState() {

		return this.state;
	}

	/**
	 * [setLineState]<br>
	 * Fija el estado de linea en uno de los valores permitidos, los cuales pueden ser.<br>
	 * {@link #STATE_NEWLINE}<br>
	 * {@link #STATE_MODIFIED}<br>
	 * {@link #STATE_DELETE}<br>
	 * {@link #STATE_SENT}<br>
	 * @param		String 	lineState String con valor{NewLine,Modified,Delete,Sent}
	 */
	public void setLineState(String lineState) {

		this.state = lineState;
	}

	/**
	 * [addAttribute]<br>
	 * Permite adicionar una propiedad a las existentes del componente o si ya existe<br>
	 * efectuar una modificacion de la misma.<br>
	 * @param		String 	sName          : la property name
	 * @param		Object 	oValue String  : el valor de la property
	 * @return		IAttribute retorna el objeto agregado/modificado
	 * @exception	PromoClientException
	 * @see			#getAttributeByName
	 * @see			#getAttributeValueByPosition
	 * @see			#getAttributeAtPosition
	 * @see			#getAttributesIt
	 */
	public IAttribute addAttribute(String sName, Object oValue)
			throws PromoClientException {

		IAttribute iResult = null;
		PromoClientException pce;

		try {

			// A deleted line cannot be changed. Code -12 is the same one Context uses when a
			// deleted line is removed twice.
			if (STATE_DELETE.equals(this.state)) {

				LineException le = new LineException(
						"[ElementLine] - The line has already been deleted");
				le.setErrorCode(-12);
				throw le;
			}

			if (sName == null || "".equals(sName)) {

				LineException le = new LineException(
						"[ElementLine] - Invalid parameter");
				le.setErrorCode(-2);
				throw le;
			}

			if (this.attributes == null) {

				this.attributes = new ArrayList();
			}

			// Values must be Strings or null. Any other type fails the cast with code -1 before
			// any attribute is created or changed.
			try {

				// Not-found is recognised only through code -10 from getAttributeByName. With any
				// other code every add of a new name would fail instead of creating the attribute.
				iResult = getAttributeByName(sName);

				// Si no da exception, el atributo ya existe
				// y solo se modifica el valor
				((Attribute) iResult).setValue((String) oValue);
			} catch (PromoClientException ae) {

				if (ae instanceof AttributeException
						&& ae.getErrorCode() == -10) {
					// se crea una nueva propiedad
					iResult = new Attribute(sName, (String) oValue);
					this.attributes.add(iResult);
				} else {

					throw ae;
				}
			}

			// This runs after every successful add or update, even one that sets the same value.
			// NewLine and Modified lines keep their state.
			if (STATE_SENT.equals(this.state)) {

				this.state = STATE_MODIFIED;
			}
		} catch (PromoClientException ae) {
			// sera lanzado desde e interior del metodo
			throw ae;
		} catch (Exception e) {

			pce = new PromoClientException(
					"[ElementLine ] - An unknown error has ocurred", e);
			pce.setErrorCode(-1);
			throw pce;
		}

		return iResult;
	}

	/**
	 * [getAttributeValueByPosition]<br>
	 * Permite obtener el valor de un atributo de la lista de atributos por su posicion.<br>
	 * @param		int		iAttr int entero con valor >= 0
	 * @return		Object	retorna el valor del atributo
	 * @exception	PromoClientException
	 * @see			#getAttributeAtPosition
	 * @see			#getAttributeByName
	 * @see			#getAttributeValueByName
	 */
	public Object getAttributeValueByPosition(int iAttr)
			throws PromoClientException {

		Object oResult = null;
		PromoClientException pce;

		try {

			// With no attributes this returns null rather than throwing, unlike getAttributeName.
			if (this.attributes != null) {

				if (iAttr >= this.attributes.size()) {

					AttributeException ae = new AttributeException(
							"[ElementLine ] - There is no attribute at position "
									+ String.valueOf(iAttr));
					ae.setErrorCode(-10);
					throw ae;
				}
				oResult = ((IAttribute) this.attributes.get(iAttr))
						.getValue();
			}
		} catch (PromoClientException ae) {
			// sera lanzado desde e interior del metodo
			throw ae;
		} catch (Exception e) {

			pce = new PromoClientException(
					"[ElementLine ] - An unknown error has ocurred", e);
			pce.setErrorCode(-1);
			throw pce;
		}

		return oResult;
	}

	/**
	 * [getAttributesSize]<br>
	 * Permite obtener la cantidad de atributes, propiedades que tien la linea.<br>
	 * @return		int
	 * @see			#getAttributeValueByPosition
	 * @see			#getAttributeAtPosition
	 */
	public int getAttributesSize() {

		int iResult = 0;

		if (this.attributes != null) {

			iResult = this.attributes.size();
		}

		return iResult;
	}

	/**
	 * [getAttributeValueByName]<br>
	 * Permite obtener un atributo de la lista de atributos por su nombre,<br>
	 * retornando el Object que contiene su valor.<br>
	 * @param		String	el nombre de la propiedad requerida
	 * @return		Object	retorna el objeto que corresponde al valor de la propiedad 
	 * @exception	PromoClientException
	 * @see			#getAttributeByName
	 */
	public Object getAttributeValueByName(String sAttr)
			throws PromoClientException {

		Object oResult = null;
		IAttribute iAux = null;
		PromoClientException pce;
		boolean bFound = false;

		try {

			if (this.attributes != null) {

				for (int i = 0; i < this.attributes.size()
						&& !bFound; i++) {

					iAux = (IAttribute) this.attributes.get(i);

					// A stored attribute with a null name makes this throw, ending with code -1.
					if (iAux.getName().equals(sAttr)) {

						bFound = true;
						oResult = iAux.getValue();
					}
				}
			}

			if (!bFound) {

				// A null sAttr never matches, and concat(null) then throws, so the result is code
				// -1, not -10.
				AttributeException ae = new AttributeException(
						"[ElementLine ] - There is no attribute with name = "
								.concat(sAttr));
				ae.setErrorCode(-10);
				throw ae;
			}
		} catch (PromoClientException ae) {
			// sera lanzado desde e interior del metodo
			throw ae;
		} catch (Exception e) {

			pce = new PromoClientException(
					"[ElementLine ] - An unknown error has ocurred", e);
			pce.setErrorCode(-1);
			throw pce;
		}

		return oResult;
	}

	/**
	 * [getAttributeAtPosition]<br>
	 * Permite obtener un atributo de la lista de propiedades por posicion.<br>
	 * retornando el IAttribute.<br>
	 * @param		int		iAttr int entero con valor >= 0
	 * @return		IAttribute	retorna el elemento detallado como un IAttribute
	 * @exception	PromoClientException
	 */
	public IAttribute getAttributeAtPosition(int iAttr)
			throws PromoClientException {

		IAttribute iResult = null;
		PromoClientException pce;

		try {

			// No attributes yields null, an out-of-range position yields -10, and a negative one
			// yields -1.
			if (this.attributes == null) {

				return null;
			}

			if (iAttr >= this.attributes.size()) {

				AttributeException ae = new AttributeException(
						"[ElementLine ] - There is no attribute at position "
								+ String.valueOf(iAttr));
				ae.setErrorCode(-10);
				throw ae;
			}

			iResult = (IAttribute) this.attributes.get(iAttr);
		} catch (PromoClientException cfe) {
			// sera lanzado desde e interior del metodo
			throw cfe;
		} catch (Exception e) {

			pce = new PromoClientException(
					"[ElementLine ] - An unknown error has ocurred", e);
			pce.setErrorCode(-1);
			throw pce;
		}

		return iResult;
	}

	/**
	 * [getAttributeByName]<br>
	 * Permite obtener un atributo de la lista de atributos por su nombre<br>
	 * retornando el IAttribute.<br>
	 * @param		String	el nombre de la propiedad requerida
	 * @return		IAttribute retorna el objeto detallado del atributo<br>
	 * que se obtiene o que se quiere obtener un valor, lo cual es lo mismo.
	 * @exception	PromoClientException
	 * @see			#getAttributeValueByName
	 */
	public IAttribute getAttributeByName(String attrName)
			throws PromoClientException {

		IAttribute iResult = null;
		IAttribute iAtr = null;
		PromoClientException pce;
		boolean bFound = false;

		try {

			if (this.attributes != null) {

				for (int i = 0; i < this.attributes.size() && !bFound; i++) {

					iAtr = (IAttribute) this.attributes.get(i);

					if (iAtr.getName().equals(attrName)) {

						bFound = true;
						iResult = iAtr;
					}
				}
			}

			if (!bFound) {

				// addAttribute relies on this exception type and code -10 to decide that a new
				// attribute must be created.
				AttributeException ae = new AttributeException(
						"[ElementLine ] - There is no attribute with name = "
								.concat(attrName));
				ae.setErrorCode(-10);
				throw ae;
			}
		} catch (PromoClientException cfe) {
			// sera lanzado desde e interior del metodo
			throw cfe;
		} catch (Exception e) {

			pce = new PromoClientException(
					"[ElementLine ] - An unknown error has ocurred", e);
			pce.setErrorCode(-1);
			throw pce;
		}

		return iResult;
	}

	/**
	 * [getAttributesIt]<br>
	 * Obtiene Iterator de los atributos de la linea.<br>
	 * @return		Iterator
	 * @see			#getAttributeValueByPosition
	 * @see			#getAttributeAtPosition
	 * @see			#getAttributeByName
	 * @see			#getAttributeValueByName
	 * @see			#getAttributesSize
	 */
	public Iterator getAttributesIt() {

		if (this.attributes != null) {
			// The iterator runs over the line's own list, so removing through it changes the
			// attributes without changing the line state.
			return this.attributes.iterator();
		} else {
			// Returns an empty iterator when no attribute was ever added; nothing is created on
			// the line.
			return (new ArrayList()).iterator();
		}
	}

	public IContext getContext() {
		// Context.addLine accepts the line only if this is the same Context object it is called
		// on.
		return context;
	}

	public void setContext(IContext context) {
		this.context = context;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
// Final of Class ElementLine
