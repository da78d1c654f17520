package ar.com.quavivo.promo.client;

import java.io.Serializable;
import java.util.List;

/**
 * La respuesta que da el engine, implemetada por la clase Response
 */
public interface IResponse extends Serializable {

  /**
   * Obtiene la versión del mapaggio de la respuesta
   *
   * @return La versión del mapaggio
   */
  String getMapVersion();

  /**
   * Obtiene la versión del engine que respondió
   *
   * @return La versión del engine
   */
  String getEngine();

  /**
   * Obtiene una lista de oportunidades (options) respondidas por el engine
   *
   * @return Una lista de options
   */
  List getOptions();

  /**
   * Obtiene el identificador de tienda donde se origina la transacción
   *
   * @return String con el identificador de tienda
   */
  String getStore();

  /**
   * Obtiene el identificador de caja donde se origina la transacción
   *
   * @return String con el identificador de caja
   */
  String getTerminal();

  /**
   * Obtiene la lista de sugerencias recibidas en la respuesta
   *
   * @return List de sugerencias recibidas en la respuesta
   */
  List getSuggestions();

  /**
   * Obtiene el path del ticket
   *
   * @return La cadena de path del ticket
   */
  String getTckpath();

  /**
   * Transacción ID devuelta por la respuesta
   *
   * @return Un String con el ID de transaccion
   */
  String getTransactionID();

  /**
   * Obtiene la lista de loyallty recibida en la respuesta
   *
   * @return La lista de Loyalty
   */
  List getLoyalty();

  /**
   * Obtiene el ack de la response
   * @return ack como long
   */
  long getAck();

  /**
   * Obtiene una lista de grupos de opciones.
   *
   * @return list de grupo de opciones
   */
  List getOptionsGroups();

}
