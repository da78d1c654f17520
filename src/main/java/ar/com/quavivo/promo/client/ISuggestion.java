package ar.com.quavivo.promo.client;

import java.io.Serializable;

/**
 * Extends Serializable, so an implementation's fields must also be serializable for it to
 * serialize.
 */
public interface ISuggestion extends Serializable {
  
  /**
   * Obtiene el identificador de la sugerencia
   *
   * @return El identificador de la sugerencia en string, ejemplo "Kit de cumpleaños"
   */
  String getId();

  /**
   * Devuelve la descripcion de la sugerencia
   * @return Una cadena con la descripcion de la sugerencia
   */
  String getDescriptor();

}
