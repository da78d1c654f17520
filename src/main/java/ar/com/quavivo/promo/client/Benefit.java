package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.AttributeException;
import ar.com.quavivo.promo.client.util.LineException;
import ar.com.quavivo.promo.client.util.PromoClientException;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * [Benefit]<br>
 * Permite manejar el beneficio que genero el COSMOS Server y el cual es retornado<br>
 * como salida de los datos del evaluador y al resolver.In-Line<br>
 * Permite obtener los atributos de su configuracion y las lineas generadas en su proceso<br>
 * con o sin combo.<br>
 */
class Benefit
		implements IBenefit {

	/**
	 * Attribute errors here use code -10, line errors use -2, and anything unexpected is wrapped
	 * with code -1. Exceptions thrown inside a method pass through its first catch unchanged, so
	 * their codes reach the caller.
	 */
	private static final long serialVersionUID = 1;
	private String benefitType; // benefitType
	private Integer order;
	/**
	 * These lists stay null until a setter or an add method fills them. Setters keep the caller's
	 * list itself, so later changes made through either reference show in both.
	 */
	private List appliedLines; // appliedLines
	private List comboParticipantLines; // comboParticipantLines
	private List attributes; // attributes

	// Methods of IBenefit

	/**
	 * [getBenefitType]<br>
	 * Obtiene el tipo de beneficio que es el beneficio.<br>
	 * @return		String un string que se puede ver desde IBenefitdef
	 */
	public String getBenefitType() {

		return this.benefitType;
	}
	
	public Integer getOrder() {
		return this.order;
	}

	/**
	 * [getAttributes]<br>
	 * Obtiene el conjunto de atributos que forma parte del beneficio.<br>
	 * @return		List un List de IAttribute
	 */
	public List getAttributes() {

		return this.attributes;
	}

	/**
	 * [getAppliedLines]<br>
	 * Obtiene el conjunto de lineas de respuesta generadas por las<br>
	 * aplicaciones del beneficio independientemente de la participacion en combo.<br>
	 * @return		List un List de IResponseLines
	 */
	public List getAppliedLines() {

		return this.appliedLines;
	}

	/**
	 * [getAppliedLinesSize]<br>
	 * Obtiene la cantidad de lineas aplicadas por el benficio.<br>
	 * @return		int retorna el tamao de appliedLines
	 */
	public int getAppliedLinesSize() {

		// A null list counts as zero lines, the same as an empty one.
		int iResult = 0;

		if (this.appliedLines != null) {

			iResult = this.appliedLines.size();
		}

		return iResult;
	}

	/**
	 * [getAppliedLineByPosition]<br>
	 * Permite obtener una linea aplicada por el beneficio por su posicion en la lensta de appliedLines.<br>
	 * @param		int		int entero con valor >= 0
	 * @return		IResponseLine retorna la linea detallada
	 * @exception	PromoClientException
	 */
	public IResponseLine getAppliedLineByPosition(int iPos)
			throws PromoClientException {

		IResponseLine iResult = null;
		PromoClientException pce;

		try {

			// With no applied lines at all this returns null instead of raising code -2, so
			// callers must check for null.
			if (this.appliedLines != null) {

				// Only the upper bound is checked. A negative position reaches List.get, fails
				// there, and comes back as the generic code -1 rather than -2.
				if (iPos >= this.appliedLines.size()) {

					LineException le = new LineException(
							"[Benefit ] - There is no line at position "
									+ String.valueOf(iPos));
					le.setErrorCode(-2);
					throw le;
				}

				iResult = (IResponseLine) this.appliedLines.get(iPos);
			}
		} catch (PromoClientException ae) {
			// sera lanzado desde e interior del metodo
			throw ae;
		} catch (Exception e) {

			// Any other failure, such as an IndexOutOfBoundsException or ClassCastException from
			// the list, is wrapped here with code -1.
			pce = new PromoClientException("[Benefit ] - An unknown error has ocurred", e);
			pce.setErrorCode(-1);
			throw pce;
		}

		return iResult;
	}

	/**
	 * [getAppliedLine]<br>
	 * Permite obtener una linea aplicada por el beneficio por su sequence<br>
	 * en la lista de appliedLines.<br>
	 * @param		Integer 	seq : secuencia de la linea
	 * @return		IResponseLine retorna la linea detallada
	 * @exception	PromoClientException
	 * @see			#getSequence()
	 */
	public IResponseLine getAppliedLine(Integer seq)
			throws PromoClientException {

		IResponseLine iResult = null;
		PromoClientException pce;
		boolean bFound = false;

		try {

			if (this.appliedLines != null) {

				// The search stops at the first line whose sequence matches, so if two lines share
				// a sequence the earlier one wins.
				for (int i = 0; i < appliedLines.size() && !bFound; i++) {

					iResult = (IResponseLine) this.appliedLines.get(i);

					// A null seq fails here with code -1 when the list has lines. It gets code -2
					// when the list is null or empty, because the loop never runs.
					if (seq.intValue() == iResult.getSequence()) {

						bFound = true;
					}
				}
			}

			// Unlike the position lookup, a null list is not treated as an empty result: it raises
			// code -2.
			if (!bFound) {

				LineException le = new LineException(
						"[Benefit ] - There is no line with seq = "
								+ String.valueOf(seq));
				le.setErrorCode(-2);
				throw le;
			}

		} catch (PromoClientException ae) {
			// sera lanzado desde e interior del metodo
			throw ae;
		} catch (Exception e) {

			pce = new PromoClientException("[Benefit ] - An unknown error has ocurred",
					e);
			pce.setErrorCode(-1);
			throw pce;
		}

		return iResult;
	}

	/**
	 * [getLineParticipant]<br>
	 * Permite obtener una linea participante de combo por su posicion en la lista de comboParticipantLines.<br>
	 * @param		int    		int entero con valor >= 0
	 * @return		IResponseLine retorna la linea detallada como un IResponseLine
	 * @exception	PromoClientException
	 * @see			#getLineParticipant
	 */
	public IResponseLine getLineParticipant(int iLine)
			throws PromoClientException {

		IResponseLine iResult = null;
		PromoClientException pce;

		try {

			// Behaves exactly like getComboParticipantLineByPosition. A null list gives null, an
			// out-of-range position gives -2, and a negative one gives -1.
			if (this.comboParticipantLines != null) {

				if (iLine >= this.comboParticipantLines.size()) {

					LineException le = new LineException(
							"[Benefit ] - There is no line at position "
									+ String.valueOf(iLine));
					le.setErrorCode(-2);
					throw le;
				}
				iResult = (IResponseLine) this.comboParticipantLines
						.get(iLine);
			}
		} catch (PromoClientException ae) {
			// sera lanzado desde e interior del metodo
			throw ae;
		} catch (Exception e) {

			pce = new PromoClientException("[Benefit ] - An unknown error has ocurred",
					e);
			pce.setErrorCode(-1);
			throw pce;
		}

		return iResult;
	}

	/**
	 * [getAttributesSize]<br>
	 * Permite obtener la cantidad de atributos del beneficio.<br>
	 * @return		int retorna el tamao de attributes
	 */
	public int getAttributesSize() {

		int iResult = 0;

		if (this.attributes != null) {

			iResult = this.attributes.size();
		}
		return iResult;
	}

	/**
	 * [getComboParticipantLines]<br>
	 * Obtiene el conjunto de lineas de respuesta que aplicacion porque participaron del combo.<br>
	 * @return		List un List de IResponseLines
	 */
	public List getComboParticipantLines() {

		return this.comboParticipantLines;
	}

	/**
	 * [getComboParticipantLinesSize]<br>
	 * Obtiene la cantidad de lineas que participaron del combo.<br>
	 * @return		int retorna el tamao de comboParticipantLines
	 */
	public int getComboParticipantLinesSize() {

		int iResult = 0;

		if (this.comboParticipantLines != null) {

			iResult = this.comboParticipantLines.size();
		}

		return iResult;
	}

	/**
	 * [getComboParticipantLineByPosition]<br>
	 * Permite obtener una linea aplicada por el beneficio por su posicion en la lista de comboParticipantLines.<br>
	 * @param		int		iLine : int entero con valor >= 0
	 * @return		IResponseLine	retorna la linea detallada como un IResponseLine
	 * @exception	PromoClientException
	 */
	public IResponseLine getComboParticipantLineByPosition(int iLine)
			throws PromoClientException {

		IResponseLine iResult = null;
		PromoClientException pce;

		try {

			if (this.comboParticipantLines != null) {

				if (iLine >= this.comboParticipantLines.size()) {

					LineException le = new LineException(
							"[Benefit ] - There is no line at position "
									+ String.valueOf(iLine));
					le.setErrorCode(-2);
					throw le;
				}
				iResult = (IResponseLine) this.comboParticipantLines
						.get(iLine);
			}
		} catch (PromoClientException ae) {
			// sera lanzado desde e interior del metodo
			throw ae;
		} catch (Exception e) {

			pce = new PromoClientException("[Benefit ] - An unknown error has ocurred",
					e);
			pce.setErrorCode(-1);
			throw pce;
		}

		return iResult;
	}

	/**
	 * [getComboParticipantLine]<br>
	 * Permite obtener una linea participante de combo por su sequence.<br>
	 * @param		Integer    		seq : secuencia de la linea
	 * @return		IResponseLine	retorna la linea detallada
	 * @exception	PromoClientException
	 * @see			#getSequence()
	 * @see			#getLineParticipant
	 */
	public IResponseLine getComboParticipantLine(Integer seq)
			throws PromoClientException {

		IResponseLine iResult = null;
		PromoClientException pce;
		boolean bFound = false;

		try {

			if (this.comboParticipantLines != null) {

				// Same search rules as getAppliedLine: the first match wins, and a missing line
				// raises -2 even when the list is null.
				for (int i = 0; i < this.comboParticipantLines
						.size()
						&& !bFound; i++) {

					iResult = (IResponseLine) this.comboParticipantLines
							.get(i);

					if (seq.intValue() == iResult.getSequence()) {

						bFound = true;
					}
				}
			}

			if (!bFound) {

				LineException le = new LineException(
						"[Benefit ] - There is no line with seq = "
								+ String.valueOf(seq));
				le.setErrorCode(-2);
				throw le;
			}

		} catch (PromoClientException ae) {
			// sera lanzado desde e interior del metodo
			throw ae;
		} catch (Exception e) {

			pce = new PromoClientException("[Benefit ] - An unknown error has ocurred",
					e);
			pce.setErrorCode(-1);
			throw pce;
		}

		return iResult;
	}

	/**
	 * [getAttributeValueByPosition]<br>
	 * Permite obtener un atributo de la lista de atributos por su posicion, retornando el IAttribute.<br>
	 * @param		int		iProp : int entero con valor >= 0
	 * @return		IAttribute	retorna el elemento detallado como un IAttribute
	 * @exception	PromoClientException
	 * @see			#getAttributes
	 */
	public IAttribute getAttributeValueByPosition(int iProp)
			throws PromoClientException {

		IAttribute iResult = null;
		PromoClientException pce;

		try {

			if (this.attributes != null) {

				// A null attribute list returns null without error. Only positions at or past the
				// end raise -10.
				if (iProp >= attributes.size()) {
					
					AttributeException ae = new AttributeException(
							"[Benefit ] - There is no attribute at position "
									+ String.valueOf(iProp));
					ae.setErrorCode(-10);
					throw ae;
				}
				iResult = (IAttribute) this.attributes.get(iProp);
			}
		} catch (PromoClientException e) {
			// sera lanzado desde e interior del metodo
			throw e;
		} catch (Exception e) {

			pce = new PromoClientException("[Benefit ] - An unknown error has ocurred",
					e);
			pce.setErrorCode(-1);
			throw pce;
		}

		return iResult;
	}

	/**
	 * [getAttributeValueByName]<br>
	 * Permite obtener un atributo de la lista de atributos por su nombre, retornando el IAttribute.<br>
	 * @param		String	el nombre de la propiedad requerida
	 * @return		Object	retorna el IAttribute del atributo requerido.
	 * @exception	PromoClientException
	 */
	public IAttribute getAttributeValueByName(String sProp)
			throws PromoClientException {

		IAttribute iResult = null;
		IAttribute iAux = null;
		PromoClientException pce;
		boolean bFound = false;

		try {

			if (this.attributes != null) {

				for (int i = 0; i < this.attributes.size()
						&& !bFound; i++) {

					iAux = (IAttribute) this.attributes.get(i);

					// Every stored attribute must have a non-null name, otherwise this throws and
					// the call ends with code -1.
					if (iAux.getName().equals(sProp)) {

						bFound = true;
						iResult = iAux;
					}
				}
			}

			if (!bFound) {

				// If sProp is null no attribute matches and concat itself throws, so the caller
				// receives code -1 instead of -10.
				AttributeException ae = new AttributeException(
						"[Benefit ] - There is no attribute with name = ".concat(sProp));
				ae.setErrorCode(-10);
				throw ae;
			}
		} catch (PromoClientException ae) {
			// sera lanzado desde e interior del metodo
			throw ae;
		} catch (Exception e) {

			pce = new PromoClientException("[Benefit ] - An unknown error has ocurred",
					e);
			pce.setErrorCode(-1);
			throw pce;
		}

		return iResult;
	}

	/**
	 * [getAttributeName]<br>
	 * Permite conocer el nombre de la propiedad solicitada por su posicion.<br>
	 * @param		int		iProp int entero con valor >= 0 que representa el lugar<br>
	 * 						donde se encuentra la propiedad en el conjunto de properties
	 * @return		String	retorna el nombre de la propiedad requerida
	 * @exception	PromoClientException
	 */
	public String getAttributeName(int iProp) throws PromoClientException {

		String sResult = null;
		PromoClientException pce;

		try {

			// There is no null check here. With no attributes set this throws
			// NullPointerException, reported as code -1, while getAttributeValueByPosition returns
			// null in the same case.
			if (iProp >= this.attributes.size()) {

				AttributeException ae = new AttributeException(
						"[Benefit ] - There is no attribute at position "
								+ String.valueOf(iProp));
				ae.setErrorCode(-10);
				throw ae;
			}

			sResult = ((IAttribute) this.attributes.get(iProp)).getName();
		} catch (PromoClientException e) {
			// sera lanzado desde e interior del metodo
			throw e;
		} catch (Exception e) {

			pce = new PromoClientException("[Benefit ] - An unknown error has ocurred",
					e);
			pce.setErrorCode(-1);
			throw pce;
		}
		return sResult;
	}

	/**
	 * [setAppliedLines]<br>
	 * Fija el conjunto de lineas de respuesta generadas por las aplicaciones<br>
	 * del beneficio tuvieran o no participacion en combo.<br>
	 * @param		List 	lines : un List de IResponseLine
	 */
	public void setAppliedLines(List lines) {

		this.appliedLines = lines;
	}

	/**
	 * [setAttributes]<br>
	 * Fija el conjunto de atributos que forma parte del beneficio.<br>
	 */
	public void setAttributes(List attributes) {

		this.attributes = attributes;
	}

	/**
	 * [setBenefitType]<br>
	 * Fija el tipo de beneficio.<br>
	 * Puede ser uno de la lista:<br>
	 * <ul>
	 *   <li>{@link ar.com.quavivo.promo.client.util.Constants.BEN_PER_ITEM}
	 *   <li>{@link ar.com.quavivo.promo.client.util.Constants.BEN_PER_BILL}
	 *   <li>{@link ar.com.quavivo.promo.client.util.Constants.BEN_PER_COMBO}
	 *   <li>{@link ar.com.quavivo.promo.client.util.Constants.BEN_PER_PACK}
	 *   <li>{@link ar.com.quavivo.promo.client.util.Constants.BEN_PER_VOLUME}
	 *   <li>{@link ar.com.quavivo.promo.client.util.Constants.BEN_PER_GROUP_LINE}
	 *   <li>{@link ar.com.quavivo.promo.client.util.Constants.BEN_PER_GROUP_PACK}
	 *   <li>{@link ar.com.quavivo.promo.client.util.Constants.BEN_PER_GROUP_VOLUME}
	 *   <li>{@link ar.com.quavivo.promo.client.util.Constants.BEN_CHOICE}
	 * </ul>
	 * @param		String type : tipo de beneficio
	 * @see			ar.com.quavivo.promo.client.util.Constants
	 */
	public void setBenefitType(String type) {

		this.benefitType = type;
	}

	/**
	 * [setComboParticipantLines]<br>
	 * Fija el conjunto de lineas de entrada que participaron del combo.<br>
	 * @param		List 	participantLines : un List de IResponseLine
	 */
	public void setComboParticipantLines(List participantLines) {

		this.comboParticipantLines = participantLines;
	}
	
	public void setOrder(Integer order) {
		this.order = order;

	}

	/**
	 * [addAppliedLine]<br>
	 * Permite agregar una linea de respuesta a la coleccion de lineas aplicadas.<br>
	 * @param		ElementLine el elemento a agregar.
	 */
	public void addAppliedLine(ElementLine element) {

		// The list is created on the first add and stays present unless a setter later replaces it
		// with null.
		if (this.appliedLines == null) {

			this.appliedLines = new ArrayList();
		}
		this.appliedLines.add(element);
	}

	/**
	 * [addComboParticipantLine]<br>
	 * Permite agregar una linea de respuesta a la coleccion de lineas participantes del combo.<br>
	 * @param		ElementLine el elemento a agregar.
	 */
	public void addComboParticipantLine(ElementLine element) {

		if (this.comboParticipantLines == null) {

			this.comboParticipantLines = new ArrayList();
		}
		this.comboParticipantLines.add(element);
	}
}
// Final of Class Benefit
