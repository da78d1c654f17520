package ar.com.quavivo.promo.client;

import java.io.Serializable;

/**
 * The Request es una entidad que contiene el contexto y la
 * información de la versión del mensaje.
 */
public interface IRequest extends Serializable {

  /** Obtiene el identificador de la versión de mensaje que este proceso maneja
   *
   * @return Un identificador, como una cadena, de la versión del mensaje
   */
  String getMessageVersion();

  /**
   * Obtiene el estatus de la respuesta
   *
   * @return Un identificador, como una cadena, del estatus de la respuesta
   */
  String getStatus();

  /**
   * Obtiene el indicativo de evaluado
   *
   * @return Verdadero si la solicitud fue evaluada Falso caso contrario
   */
  boolean isEvaluated();

    
  /** Obtiene la versión del mapaggio
   *
   * @return un identificador, como una cadena, de la versión del mapaggio
   */
  String getMapVersion();

  /**
   * Obtiene el contenido de la solicitud
   *
   * @return El contexto del mensaje
   */
  IContext getContext();

  /**
   * Realizar evaluacion de promociones - SUGERIR AL CLIENTE
   * @return TRUE si se sugieren promociones, FALSE caso contrario
   */
  boolean isSuggest();

  /**
   * Indica el valor del atributo True o False, para evaluacion y generacion de voucher
   */
  boolean isOffline();
  
}
