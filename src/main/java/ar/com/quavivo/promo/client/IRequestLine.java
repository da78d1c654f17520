package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.PromoClientException;

import java.io.Serializable;

/**
 * RequestLine representa una línea del contexto de la petición.
 * Una línea cuenta con un identificador, un tipo de línea
 * y una lista de atributos
 */
public interface IRequestLine extends Serializable {

  /**
   * Obtiene la secuencia de la linea en el contexto
   *
   * @return un entero con la secuencia
   */
  int getSequence();

  /**
   * Asigna la secuencia de la línea en el contexto
   *
   * @param sequence secuencia de la línea en el contexto
   */
  void setSequence(int sequence);

  /**
   * Agrega un nuevo atributo la lista de atributos del objeto Línea (ILine)
   *
   * @param attribName Nombre del atributo
   * @param value Valor del atributo
   * @return El objeto que fue agregado
   * @throws PromoClientException En caso de que exista algún error al incluir el atributo, como parámetro vacio
   */
  IAttribute addAttribute(String attribName, Object value) throws PromoClientException;

  /**
   * Obtiene el atributo acorde a su posicion
   *
   * @param iPosition posición del atributo dentro del objeto línea
   * @return El valor del atributo como Object
   * @throws PromoClientException En caso de que la línea no tenga el atributo solicitado
   */
  Object getAttributeValueByPosition(int iPosition) throws PromoClientException;

  /**
   * Obtiene el valor de un atributo acorde a su nombre
   *
   * @param sAttribName nombre del atributo
   * @return El valor del atributo
   * @throws PromoClientException En caso de que la línea no tenga el atributo solicitado
   */
  Object getAttributeValueByName(String sAttribName) throws PromoClientException;

}
