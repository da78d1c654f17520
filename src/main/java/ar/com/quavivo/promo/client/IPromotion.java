package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.PromoClientException;

import java.io.Serializable;
import java.util.List;

/**
 * La clase Promotion implementa esta interfaz,
 * la cual representa una promoción definida en
 * el Engine
 */
public interface IPromotion extends Serializable {

  /**
   * Obtiene el identificador de la promopcion.
   *
   * @return String con el identificador de una promoción
   */
  String getId();

  /**
   * Obtiene el número de la promocion
   *
   * @return String con el identificador de una promoción
   */
  String getNro();

  /**
   * Obtiene el beneficio de la promocion acorde a su orden
   *
   * @param order orden del beneficio
   * @return Una clase que implementa la interfaz IBenefit
   * @throws PromoClientException En caso de que la promoción no tenga el beneficio solicitado
   */
  IBenefit getABenefit(Integer order) throws PromoClientException;


  /**
   * Obtiene una lista de IBenefit, beneficios, aplicados o
   * sugeridos por la promocioon!<br>
   *
   * @return Una lista tipo List
   */
  List getBenefits();

  /**
   * Obtiene la lista de participantes de las condiciones de la promoción
   *
   * @return Lista de participantes
   */
  List getConditionParticipants();

  /**
   * Identificador de la promocion. Es el promoName
   *
   * @return Identificador de la promocion
   */
  public String getCode();

  /**
   * Numero de secuencia de la promocion, este
   * viene como ITEMSEQ
   *
   * @return Numero de secuencia de la promocion
   */
  public String getItemSeq();

}
