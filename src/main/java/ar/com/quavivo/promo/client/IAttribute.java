package ar.com.quavivo.promo.client;

import java.io.Serializable;

/**
 * Esta interfaz representa un atributo de una línea (ILine).
 * Un atributo tiene como identificador su nombre.
 */
public interface IAttribute extends Serializable {

  /**
   * Obtiene el nombre del atributo
   *
   * @return String que contiene el nombre del atributo
   */
  String getName();

  /**
   * Obtiene el valor del atributo
   *
   * @return El valor del atributo
   */
  String getValue();

  /**
   * Asigna el valor del atributo
   *
   * @param sValue El valor del atributo
   */
  void setValue(String sValue);

}
