package ar.com.quavivo.promo.client;

import java.io.Serializable;
import java.util.Date;

/**
 * This interface defines the header of the request and response of the Interceptor Promo to UY-A
 */
public interface IHeader extends Serializable {

  /** Obtiene el número de secuencia del mensaje
   *
   * @return Un número secuencial que identifica el mensaje
   */
  long getMessageId();

  /** Obtiene la fecha/hora del mensaje
   *
   * @return Fecha/hora del mensaje
   */
  Date getDateTime();

  /** Obtiene el identificador de tienda donde se origina la transacción
   *
   * @return String con el identificador de tienda
   */
  String getStore();

  /** Obtiene el identificador de caja donde se origina la transacción
   *
   * @return String con el identificador de caja
   */
  String getTerminal();

  /** Verifica si se inicia transacción desde el POS
   *
   * @return Verdadero si la transacción se inicia desde el POS Falso caso contrario
   */
  boolean getInitTrk();

  /** Verifica si se anula la transacción
   *
   * @return Verdadero si la transacción es anulación Falso caso contrario
   */
  boolean getVoidTrk();

  /** Verifica si se activan las sugerencias operativas
   *
   * @return Verdadero si activa sugerencias operativas Falso caso contrario
   */
  boolean getSuggest();

  /** Obtiene el path del ticket
   *
   * @return Path el path del ticket.
   */
  String getTckpath();

  /**
   * Obtiene el valor de la persistencia de la transaccion
   *
   * @return el valor de la persistencia de la transaccion
   */
  boolean getOffline();

  /**
   * Obtiene el valor de la transaccion original
   *
   * @return la cadena de la transaccion original
   */
  String getOriginalTransaction();

  /**
   * Seta el valor true or false - Si o No - evalua grupo de promociones !
   *
   * @param evaluateOptionGroup
   */
  void setEvaluateOptionGroup(boolean evaluateOptionGroup);

  /**
   * Consultar el valor para evaluar la promociones
   */
  boolean isEvaluateOptionGroup();

}
