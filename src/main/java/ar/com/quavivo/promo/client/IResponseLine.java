package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.PromoClientException;

import java.io.Serializable;

/**
 * Esta interfaz representa una línea de la extracción de promociones,
 * dentro de las líneas participantes en un beneficio de una promoción !
 */
public interface IResponseLine extends Serializable {

  /**
   * Obtiene el tipo de línea acorde al mapaggio
   *
   * @return Un String con el tipo de línea
   */
  String getLineType();

  /**
   * Obtiene el sequence de la linea de acuerdo al
   * ITEMSEQ
   *
   * @return Un entero, sequence de la línea
   */
  int getSequence();

  /**
   * Obtiene el número de atributos que tiene la línea
   *
   * @return Un entero con el número de atributos que tiene la línea
   */
  int getAttributesSize();

  /**
   * Obtiene el atributo de la línea acorde a su posicion
   *
   * @param iPosition Posición del atributo dentro de la línea
   * @return El atributo como una instancia de IAttribute
   * @throws PromoClientException En caso de que la línea no tenga el atributo solicitado
   */
  IAttribute getAttributeAtPosition(int iPosition) throws PromoClientException;

  /**
   * Obtiene el nombre del atributo acorde a su posicion
   *
   * @param iPosition Posición del atributo dentro de la línea
   * @return El nombre del atributo, como un string
   * @throws PromoClientException En caso de que la línea no tenga el atributo solicitado
   */
  String getAttributeName(int iPosition) throws PromoClientException;

  /**
   * Obtiene el valor del atributo acorde a su nombre
   *
   * @param sAttributeName Nombre del atributo
   * @return El valor del atributo
   * @throws PromoClientException En caso de que la línea no tenga el atributo correspondiente al nombre solicitado
   */
  Object getAttributeValueByName(String sAttributeName) throws PromoClientException;

  /**
   * Obtiene el valor del atributo de la línea acorde a su posicion
   *
   * @param iPosition Posición del atributo dentro de la línea
   * @return El valor del atributo como Object
   * @throws PromoClientException En caso de que la línea no tenga el atributo solicitado
   */
  Object getAttributeValueByPosition(int iPosition) throws PromoClientException;
}
