package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.PromoClientException;

import java.io.Serializable;
import java.util.List;

/**
 * Representa un beneficio aplicado o sugerido dentro del la lista de promociones
 * que se aplican a una o más promociones del resultado del request!
 */
public interface IBenefit extends Serializable {
  
  /**
   * Obtiene el tipo de beneficio
   *
   * @return el tipo de beneficio
   */
  String getBenefitType();

  /**
   * Obtiene el orden de aplicación del beneficio
   *
   * @return Un entero con el orden de aplicación de éste beneficio
   */
  Integer getOrder();

  /**
   * Obtiene una lista de líneas beneficiadas por el beneficio
   *
   * @return Una lista de ILine
   */
  List getAppliedLines();

  /**
   * Obtiene el tamaño de la lista que contiene las líneas beneficiadas por el beneficio
   *
   * @return Entero que contiene el tamaño de la lista
   */
  int getAppliedLinesSize();

  /**
   * Obtiene una línea beneficiada por el beneficio acorde a su posicion en la lista de líneas beneficiadas por el mismo
   *
   * @param iPosition Posición donde está la línea participante por el beneficio
   * @return Una instancia de una clase que implementa la interfaz IResponseLine
   * @throws PromoClientException En caso de que el beneficio no tenga la línea beneficiada solicitada
   */
  IResponseLine getAppliedLineByPosition(int iPosition) throws PromoClientException;

  /**
   * Obtiene una línea beneficiada por el beneficio acorde a su secuencia
   *
   * @param secuenciaLinea
   * @return Una instancia de una clase que implementa la interfaz IResponseLine
   * @throws PromoClientException En caso de que el beneficio no tenga la línea beneficiada solicitada
   */  
  IResponseLine getAppliedLine(Integer secuenciaLinea) throws PromoClientException;
  
  /**
   * Obtiene una línea participante de la promoción.
   *
   * @param iPosition Posición donde está la línea participante de la promoción
   * @return Una instancia de una clase que implementa la interfaz IResponseLine
   * @throws PromoClientException En caso de que la promoción no tenga la línea participante solicitada
   */
  IResponseLine getLineParticipant(int iPosition) throws PromoClientException;

  /**
   * Obtiene el número de atributos del beneficio
   *
   * @return Un entero con el número de atributos que tiene el beneficio
   */
  int getAttributesSize();
  
  /**
   * Obtiene una lista de líneas participantes del combo
   *
   * @return Una lista de líneas participantes del combo
   */
  List getComboParticipantLines();

  /**
   * Obtiene el tamaño de la lista que contiene las líneas participantes de un combo
   *
   * @return Entero que contiene el tamaño de la lista
   */
  int getComboParticipantLinesSize();

  /**
   *  Obtiene una línea participante del combo acorde a su posicion en
   *  la lista de líneas participantes del combo
   *
   * @param iPosition posición de la linea participante del combo en la lista
   * @return Una instancia de una clase que implementa la interfaz IResponseLine
   * @throws PromoClientException En caso de que el combo no tenga la línea participante solicitada
   */
  IResponseLine getComboParticipantLineByPosition(int iPosition) throws PromoClientException;

  /**
   *  Obtiene una línea participante del combo acorde a su secuencia, a
   *  diferencia, del método anterior este obtiene las líneas en base al sequence name en lugar de la posición
   *
   * @param sequence sequence de la linea participante del combo en la lista
   * @return Una instancia de una clase que implementa la interfaz IResponseLine
   * @throws PromoClientException En caso de que el combo no tenga la línea participante solicitada
   */
  IResponseLine getComboParticipantLine(Integer sequence) throws PromoClientException;

  
  /**
   * Obtiene un atributo del beneficio acorde a su posicion
   *
   * @param iPosition Posición del atributo del beneficio
   * @return El atributo como una instancia de IAttribute
   * @throws PromoClientException En caso de que el beneficio no tenga el atributo
   */
  IAttribute getAttributeValueByPosition(int iPosition) throws PromoClientException;

  /**
   * Obtiene el atributo del beneficio acorde a su nombre
   *
   * @param sName Nombre del atributo
   * @return El atributo como una instancia de IAttribute
   * @throws PromoClientException En caso de que el beneficio no tenga el atributo
   */
  IAttribute getAttributeValueByName(String sName) throws PromoClientException;

  /**
   * Obtiene el atributo del beneficio acorde a su posicion
   *
   * @param iPosition Posición del atributo del beneficio
   * @return El nombre del atributo
   * @throws PromoClientException En caso de que el beneficio no tenga el atributo
   */
  String getAttributeName(int iPosition) throws PromoClientException;
}
