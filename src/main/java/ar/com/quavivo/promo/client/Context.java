package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.LineException;
import ar.com.quavivo.promo.client.util.PromoClientException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * [Context]<br>
 * Es una clase que permite crear, configurar y utilizar un contexto de datos para
 * la invocacion a COSMOS
 */
public class Context implements IContext {

	private static final long serialVersionUID = 1;

	protected IHeader header; // header
	private List requestLines;
	/**
	 * This is the next candidate sequence for lines added without one. It starts at 1 and is only
	 * ever incremented, even across resetLineStates, so the automatic numbering never goes back to
	 * a removed line's value.
	 */
	private int nextSeq;
	private String mapVersion;

	public Context() {
		// Starts with an empty ArrayList, and setRequestLines also requires an ArrayList.
		this.requestLines = new ArrayList();
		this.nextSeq = 1;
	}

	// Methods of Interface
	/**
	 * [getLinesSize]<br>
	 * Obtiene la cantidad de lineas efectivas en el contexto. Es decir sin contar las lineas en estado Delete.<br>
	 * @return		int
	 */
	public int getLinesSize() {

		ElementLine el;
		int iResult = 0;

		if (this.requestLines != null) {

			for (int i = 0; i < this.requestLines.size(); i++) {

				el = (ElementLine) this.requestLines.get(i);

				// Lines marked Delete stay in the list until updateLinesState or resetLineStates
				// drops them, so this count can be smaller than getRequestLines().size().
				if (!ElementLine.STATE_DELETE.equals(el.getLineState())) {

					iResult++;
				}
			}
		}
		return iResult;
	}

	/**
	 * [getNewLine]<br>
	 * Permite obtener una nueva linea en estado {@link ElementLine#STATE_NEWLINE}
	 * para ser cargada por application.<br>
	 * @param		String 	sLnType : es el tipo de linea que puede ser de eco o validation
	 * @return		IRequestLine 	iLn : La linea de tipo y estado deseada pero vaca para ser rellena por la aplicacion
	 * @exception	PromoClientException
	 */
	public IRequestLine getNewLine(String sLnType) throws PromoClientException {

		return getNewLine(sLnType, null);
	}

	/**
	 * [getNewLine]<br>
	 * Permite obtener una nueva linea en el estado indicado, o en estado {@link ElementLine#STATE_NEWLINE}
	 * si no se indica, para ser cargada por application.<br>
	 * @param		String 	sLnType : es el tipo de linea que puede ser de eco o validation
	 * @param       String  sLnState : el estado de la linea del contexto.
	 * @return		IRequestLine 	iLn : La linea de tipo y estado deseada pero vaca para ser rellena por la aplicacion
	 * @exception	PromoClientException
	 */
	public IRequestLine getNewLine(String sLnType, String sLnState) throws PromoClientException {

		IRequestLine ireturn;
		ElementLine el;
		PromoClientException pce;

		try {

			// The line is bound to this context but not added to it. It only joins the request
			// through addLine, which rejects lines bound to any other context.
			el = new ElementLine();
			el.setLineType(sLnType);

			// A null state defaults to NewLine. Any other string is stored as given, without
			// checking it against the known states.
			if (sLnState == null ) {

				sLnState = ElementLine.STATE_NEWLINE;
			}

			el.setLineState(sLnState);
			el.setContext(this);
			ireturn = el;
		} catch (Exception ex) {

			pce = new PromoClientException("[Context ] - An unknown error has occurred",
					ex);
			pce.setErrorCode(-1);
			throw pce;
		}

		return ireturn;
	}

	/**
	 *	[removeLine]<br>
	 * Permite eliminar una linea del contexto por su secuencia, quitando la linea del conjunto<br>
	 * y dejandola en estado STATE_DELETE si es una linea solicitada o eliminando por completo<br>
	 * si es una linea nueva generada por la aplicacion.<br>
	 * @param		int 		iSeq : la secuencia de la linea
	 * @exception	PromoClientException
	 * @see			#addLine
	 */
	public void removeLine(int iSeq) throws PromoClientException {

		int iIndex = 0;
		PromoClientException pce;
		LineException le;

		try {
			// The argument is a sequence, not a list index; it is translated to the index here.
			iIndex = evaluateExistingLine(iSeq);

			if (iIndex < 0) {
				// la linea no existe
				le = new LineException("[Context ] - The line doesn't exist");
				le.setErrorCode(-13);
				throw le;
			}
			removeLinePos(iIndex);

		} catch (PromoClientException e1) {
			throw e1;
		} catch (Exception e) {
			pce = new PromoClientException("[Context ] - An unknown error has occurred",
					e);
			pce.setErrorCode(-1);
			throw pce;
		}

	}

	/*
	 *	[removeLinePos]<br>
	 * Permite eliminar una linea del contexto por su posicion, poniendola en estado<br>
	 * STATE_DELETE si es una linea solicitada<br>
	 * @param		int 	iPos : la posicion donde se encuentra la linea
	 * @exception	PromoClientException
	 * @see			#addLine
	 */
	private void removeLinePos(int iPos) throws PromoClientException {

		ElementLine el;
		PromoClientException pce;
		int iIndex = iPos;

		try {
			el = (ElementLine) requestLines.get(iIndex);

			// Sent and Modified lines are kept in the list and only marked Delete. They leave the
			// list on the next updateLinesState or resetLineStates.
			if (ElementLine.STATE_SENT.equals(el.getLineState())) {
				// Se cambia su estado de STATE_SENT a STATE_DELETE
				el.setLineState(ElementLine.STATE_DELETE);

			} else if (ElementLine.STATE_MODIFIED.equals(el.getLineState())) {
				// Se cambia su estado de STATE_MODIFIED a STATE_DELETE
				el.setLineState(ElementLine.STATE_DELETE);

			} else if (ElementLine.STATE_DELETE.equals(el.getLineState())) {
				// genera LineException
				LineException e = new LineException(
						"[Context ] - The line has already been deleted");
				e.setErrorCode(-12);
				throw e;

			} else {

				// Any other state, including NewLine, Change or null, removes the line from the
				// list at once.
				requestLines.remove(iIndex);
			}

		} catch (PromoClientException e1) {
			throw e1;
		} catch (Exception e) {
			pce = new PromoClientException("[Context ] - An unknown error has occurred",
					e);
			pce.setErrorCode(-1);
			throw pce;
		}
	}

	/**
	 *	[addLine]<br>
	 * Permite agregar una linea de tipo IRequestLine al contexto, a partir de un ElementLine de estado
	 * Por otra parte una linea de tipo STATE_MODIFIED es una linea solicitada del contexto que ha sido modificada.<br>
	 * @param		ElementLine 	ln : la linea
	 * @exception	PromoClientException
	 * @return      Integer : La secuencia con que se adiciona la linea
	 * @see			#addLine
	 */
	public int addLine(IRequestLine ln, Integer seq) throws PromoClientException, LineException {

		Context lineContext;
		int iIndex;
		int iReturn;
		PromoClientException pce;
		LineException le;

		try {

			// A line not created by a Context fails here. Another IRequestLine type raises
			// ClassCastException (code -1), and a line with no context is unequal to this and gets
			// code -2.
			lineContext = (Context) ((ElementLine) ln).getContext();

			if (lineContext != this) {
				// genera la excepcion por ser una linea de otro contexto
				le = new LineException(
						"[Context ] - the line belongs to another context, not the current one");
				le.setErrorCode(-2);
				throw le;

			} else if (seq != null && seq.intValue() >= 0) { // Con secuencia

					// A non-negative seq that matches an existing line replaces that line in
					// place, and the replacement takes over the old sequence.
					iIndex = lineContext.evaluateExistingLine(seq);

					if (iIndex >= 0) { // modificando, la secuencia ya exite en otra linea

						// Replacing with an object already in the list is refused, including
						// replacing a line with itself.
						lineContext.checkLineNotAssociated(ln);
						iReturn = lineContext.replaceLine(ln, iIndex);
					} else { // agregando en secuencia

						// A positive seq that matches no line is accepted only for a line with no
						// sequence yet. A line that is already numbered cannot move to a new
						// number this way.
						if ( ln.getSequence() > 0 && seq.intValue() > 0) {
							le = new LineException(
									"[Context ] - The line with Seq = '" + seq
											+ "' doesn't exist");
							le.setErrorCode(-2);
							throw le;
						} else {
							lineContext.checkLineNotAssociated(ln);
							// Here seq is either 0, which lets addNewLine pick the first free
							// sequence, or a positive value for an unnumbered line.
							iReturn = lineContext.addNewLine(ln, seq.intValue());
						}
					}
			} else { // sin secuencia
				lineContext.checkLineNotAssociated(ln);
				// A null or negative seq passes 0, so addNewLine takes the first free sequence
				// from nextSeq on.
				iReturn = lineContext.addNewLine(ln, 0);
			}
		} catch (PromoClientException e1) {
			throw e1;
		} catch (Exception e) {
			pce = new PromoClientException("[Context ] - An unknown error has occurred",
					e);
			pce.setErrorCode(-1);
			throw pce;

		}

		return iReturn;
	}

	/**
	 *	[addNewLine]<br>
	 * Permite agregar una linea de tipo IRequestLine al contexto, a partir de un ElementLine de estado
	 * STATE_MODIFIED es una linea solicitada del contexto que ha sido modificada.<br>
	 * Procedimiento similar a addLine
	 * @param		ElementLine 	ln : linea a agregar
	 * @return      int			secuencia asignada
	 * @exception	PromoClientException
	 * @see			#addLine
	 */
	public int addNewLine(IRequestLine ln, int iSeq) throws PromoClientException {

		int iReturn;
		boolean bFound = false;
		PromoClientException pce;

		try {

			// Only 0 triggers the search. Example: with nextSeq 4 and lines 4 and 5 present, the
			// loop stops at 6, the line gets 6, and nextSeq ends at 7.
			if (iSeq == 0) {

				while (!bFound) {

					if (this.evaluateExistingLine(this.nextSeq) < 0) {

						bFound = true;
					} else {

						this.nextSeq++;
					}
				}

				ln.setSequence(this.nextSeq);
				iReturn = this.nextSeq;
			} else {

				ln.setSequence(iSeq);
				iReturn = iSeq;
			}

			// The counter advances after every add, explicit sequences included. With nextSeq 3
			// and an explicit 10, the line gets 10 and nextSeq becomes 4.
			this.nextSeq++;
			requestLines.add(ln);

		} catch (Exception e) {
			pce = new PromoClientException("[Context ] - An unknown error has occurred",
					e);
			pce.setErrorCode(-1);
			throw pce;

		}
		return iReturn;
	}

	/**
	 * [checkLineNotAssociated]<br>
	 * Genera una LineException con codigo -2 si el objeto IRequestLine ya esta en el contexto<br>
	 * @param		IRequestLine 	ln : linea a localizar en el contexto
	 * @exception	PromoClientException
	 */
	private void checkLineNotAssociated(IRequestLine ln) throws PromoClientException {

		LineException le;

		if (evaluateExistingObjectLine(ln)) {
			// genera la excepcion por ser una linea ya asociada al contexto
			le = new LineException(
					"[Context ] - The line has already been associated to the context");
			le.setErrorCode(-2);
			throw le;
		}
	}

	/**
	 * [evaluateExistingObjectLine]<br>
	 * determina la existencia de un objeto IRequestLine dentro del contexto<br>
	 * @param		IRequestLine 	ln : linea a localizar en el contexto
	 * @return		boolean
	 * @exception	PromoClientException
	 */
	private boolean evaluateExistingObjectLine(IRequestLine ln)
			throws PromoClientException {

		boolean bFound = false;
		int i = 0;
		PromoClientException pce;

		try {

			for (int iLenght = requestLines.size(); i < iLenght && !bFound; i++) {

				// ElementLine does not override equals, so this is an identity check. A different
				// object with equal content is not found.
				if (((ElementLine)requestLines.get(i)).equals(ln)) {

					bFound = true;
				}
			}
		} catch (Exception e) {
			pce = new PromoClientException("[Context ] - An unknown error has occurred",
					e);
			pce.setErrorCode(-1);
			throw pce;

		}

		return bFound;
	}

	/**
	 * [evaluateExistingLine]<br>
	 * determina la existencia de una linea dentro del contexto y devuelve la posicin de esta.<br>
	 * @param		int 	seq : secuencia de la linea a localizar en el contexto
	 * @return		int    determina la posicin, caso contrario devuelve -1
	 * @exception	PromoClientException
	 */
	private int evaluateExistingLine(int seq) throws PromoClientException {

		boolean band = false;
		int iReturn = -1;
		int i = 0;
		PromoClientException pce;

		try {

			for (int iLenght = requestLines.size(); i < iLenght && !band; i++) {

				// Returns the first index with this sequence. Deleted lines still count, so
				// addLine with a deleted line's sequence replaces that line.
				if (((ElementLine)requestLines.get(i)).getSequence() == seq) {

					iReturn = i;
					band = true;
				}
			}
		} catch (Exception e) {
			pce = new PromoClientException("[Context ] - An unknown error has occurred",
					e);
			pce.setErrorCode(-1);
			throw pce;

		}

		return iReturn;
	}

	/**
	 * [replaceLine]<br>
	 * Reemplaza en la posicion la linea IRequestLine actual por la nueva IRequestLine, normalmente una linea modify
	 * conservando la secuencia original<br>
	 * @param		IRequestLine 	ln : El elemento a insertar
	 * @param		int 	iPos : La posicion de la linea a sustituir
	 * @exception	PromoClientException
	 * @return		Integer     La secuencia de la linea sustituta o Sustituida
	 */
	public int replaceLine(IRequestLine ln, int iPos)
			throws PromoClientException {

		int iLnSeq = 0;
		PromoClientException pce;

		try {
			// iPos is a list index. The new line inherits the old line's sequence, the old object
			// is dropped from the list, and the new line's state is left as it was.
			iLnSeq = ((ElementLine) requestLines.get(iPos))
					.getSequence();
			ln.setSequence(iLnSeq);
			requestLines.set(iPos, ln);
			iLnSeq = ln.getSequence();
		} catch (Exception e) {
			pce = new PromoClientException("[Context ] - An unknown error has occurred",
					e);
			pce.setErrorCode(-1);
			throw pce;

		}

		return iLnSeq;
	}

	/**
	 * [getHeader]<br>
	 * Devuelve el objeto header del contexto<br>
	 * @return IHeader
	 */
	public IHeader getHeader() {

		return this.header;
	}

	/**
	 * [getRequestLines]<br>
	 * Devuelve el List de las lineas de solicitud del contexto<br>
	 * @return List
	 */
	public List getRequestLines() {

		return this.requestLines;
	}

	/**
	 * [setHeader]<br>
	 * Fija el objeto de asociacion de la cabecera al contexto, estableciendo su valor dateTime.<br>
	 * @param		String 	sStore  : Identificacion del sitio del request
	 * @param		String 	sTerm   : Identificacion del dispositivo de venta.
	 * @param		Date 	dDateTime : La fecha horario en formato timestamp.
	 * @see			#setHeader
	 */
	public void setHeader(String sStore, String sTerm, Date dDateTime) {

		this.header = new Header(sStore, sTerm, dDateTime);
	}

	/**
	 * [setHeader]<br>
	 * Fija el objeto de asociacion de la cabecera al contexto, estableciendo su valor dateTime.<br>
	 * @param		String 	sStore  : Identificacion del sitio del request
	 * @param       String  sTerm   : Identificacion del dispositivo de venta.
	 * @param		Date 	dDateTime : La fecha horario en formato timestamp.
	 * @param		boolean	bSug : indica el tipo de evaluacion a realizar.
	 * @see			#setHeader
	 */
	public void setHeader(String sStore, String sTerm, Date dDateTime,
			boolean bSug) {

		this.header = new Header(sStore, sTerm, dDateTime, bSug);
	}

	/**
	 * [setHeader]<br>
	 * Fija el objeto de asociacion de la cabecera al contexto, estableciendo su valor dateTime.<br>
	 * @param		String 	sStore  : Identificacion del sitio del request
	 * @param       String  sTerm   : Identificacion del dispositivo de venta.
	 * @param		Date 	dDateTime : La fecha horario en formato timestamp.
	 * @param		String 	sTicketPath : indicador del path, determinara el tipo simulacion.
	 * @see			#setHeader
	 */
	public void setHeader(String sStore, String sTerm, Date dDateTime,
			String sTicketPath) {

		this.header = new Header(sStore, sTerm, dDateTime,
				sTicketPath);
	}

	/**
	 * [setHeader]<br>
	 * Fija el objeto de asociacion de la cabecera al contexto, estableciendo su valor dateTime.<br>
	 * @param		String 	sStore  : Identificacion del sitio del request
	 * @param       String  sTerm   : Identificacion del dispositivo de venta.
	 * @param		Date 	dDateTime : La fecha horario en formato timestamp.
	 * @param		boolean	bSugg : boolean para identificar una simulacion tipo sugerencia.
	 * @param		String 	sTicketPath : indicador del path, determinara el tipo simulacion.
	 * @see			#setHeader
	 */
	public void setHeader(String sStore, String sTerm, Date dDateTime,
			boolean bSugg, String sTicketPath) {

		this.header = new Header(sStore, sTerm, dDateTime,
				bSugg, sTicketPath);
	}

	/**
	 * [setRequestLines]<br>
	 * Establece las lineas de peticion del contexto<br>
	 * @param		List 	requestLines
	 */
	public void setRequestLines(List requestLines) {

		// The cast requires an ArrayList, so any other List type raises ClassCastException. The
		// given list is kept, and nextSeq is not adjusted to the sequences it holds.
		this.requestLines = (ArrayList) requestLines;
	}

	/**
	 * [resetLineStates]<br>
	 * Permite resetear todas las lineas del contexto poniendo su estado en STATE_NEWLINE<br>
	 * quitando la cancelacion, la cual se hace fisicamente del contexto.<br>
	 */
	public void resetLineStates() {

		ArrayList newRequestLines = new ArrayList();
		ElementLine el;

		if (requestLines != null) {

			for (int i = 0; i < requestLines.size(); i++) {

				el = (ElementLine) requestLines.get(i);

				// Deleted lines are dropped for good and all others return to NewLine. A new list
				// replaces the old one, so a list obtained earlier from getRequestLines no longer
				// reflects the context.
				if (!ElementLine.STATE_DELETE.equals(el.getLineState())) {

					el.setLineState(ElementLine.STATE_NEWLINE);
					newRequestLines.add(el);
				}
			}
		}
		requestLines = newRequestLines;
	}

	/**
	 * [updateLinesState]<br>
	 * Permite actualizar el estado de todas las lineas del contexto<br>
	 * poniendo su estado en STATE_SENT quitando cancelacion, la cual<br>
	 * se hace fisicamente del contexto.<br>
	 */
	public void updateLinesState() {

		ArrayList newRequestLines = new ArrayList();
		ElementLine el;

		if (requestLines != null) {

			for (int i = 0; i < requestLines.size(); i++) {

				el = (ElementLine) requestLines.get(i);

				if (!ElementLine.STATE_DELETE.equals(el.getLineState())) {

					// Same pass as resetLineStates, but surviving lines become Sent. A later
					// attribute change then marks them Modified, and a later removal keeps them as
					// Delete.
					el.setLineState(ElementLine.STATE_SENT);
					newRequestLines.add(el);
				}
			}
		}

		requestLines = newRequestLines;
	}

	/**
	 * @return la proxima secuencia a asignar
	 */
	public int getNextSeq() {
		// This is only the next candidate; addNewLine skips past it when that number is taken.
		return nextSeq;
	}

	/**
	 * @return the mapVersion
	 */
	public String getMapVersion() {
		return mapVersion;
	}

	/**
	 * @param mapVersion the mapVersion to set
	 */
	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}
}
