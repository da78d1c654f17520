package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.PromoClientException;

import java.io.Serializable;
import java.util.List;

/**
 * La clase Option implementa esta interfaz , la cual representa una opción
 * que se crea con un grupo de promociones. Una Opción da un catálogo
 * promocional completo.
 */
public interface IOption extends Serializable {

  /**
   * Obtiene la promoción, definida por su identificador, de la opción
   *
   * @param sPromotionId El identificador de la promoción a obtener
   * @return Una clase que implementa la interfaz IPromotion
   * @throws PromoClientException En caso de que la Opción no tenga la promoción solicitada
   */
  IPromotion getAPromotion(String sPromotionId) throws PromoClientException;
  
  /**
   * Obtiene la lista de promociones
   *
   * @return null en el caso que no traiga promociones, en caso contrario devolverá una lista de promociones.
   */
  List getPromotions();

  /**
   * Obtiene el identificador de la Opción
   *
   * @return String con el identificador de la Opción
   */
  String getId();

  /**
   * Obtiene la lista de grupos de opciones para este option.
   * 
   * @return lista de opciones de este grupo
   */
  List getOptionsGroups();

}
