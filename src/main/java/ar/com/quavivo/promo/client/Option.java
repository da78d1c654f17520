package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.PromoClientException;
import ar.com.quavivo.promo.client.util.PromotionException;

import java.util.List;

/**
 * Title: Promo Client<br>
 * Description: Esta clase representa una opción
 * que se crea con un grupo de promociones. Una Opción da
 * un catálogo promocional completo.
 */
class Option implements IOption {

      /**
        * Default serial ID
        */
      private static final long serialVersionUID = 1L;

      /**
        * Promociones de la opción
        */
      private List promotions;

      /**
        * Identificador de la opción
        */
      private String id;

      /**
        * Grupos de opciones de la opción
        */
      private List optionsGroups;

      /**
       * Linear search by id. Throws code -2 when promotions is null, empty or has no match; any
       * other failure becomes PromoClientException with code -1.
       */
      public IPromotion getAPromotion(String sPromotionId) throws PromoClientException {

            PromotionException promotionException = null;
            Promotion p = null;
            boolean found = false;

            try {

            	if(promotions != null) {
		            // The !found check stops at the first match so p keeps it; without it p would
		            // end as the last element.
		            for (int i = 0; i < promotions.size() && !found; i++) {
		                  // Each element must be a Promotion, and a promotion with a null id
		                  // throws NullPointerException; both surface as code -1.
		                  p = (Promotion) promotions.get(i);
		                  if (p.getId().equals(sPromotionId)) {
		                        found = true;
		                  }
		            }
            	}
                // en caso contrario no se encontro la promocion buscada !
                if (!found) {
                    // With a null sPromotionId, concat throws NullPointerException here, so the
                    // caller sees -1 instead of -2.
                    promotionException = new PromotionException("[Option ] - There is no promotion with Id = ".concat(sPromotionId));
                    promotionException.setErrorCode(-2);
                    throw promotionException;
                }

                return p;
            } catch (PromoClientException pce) {
                // Caught before Exception so PromoClientException subtypes pass through with their
                // own code instead of being rewrapped as -1.
                throw pce;
            } catch (Exception e) {
                PromoClientException promoClientException = new PromoClientException("[Option ] - An unknown error has occurred", e);
                promoClientException.setErrorCode(-1);
                throw promoClientException;
            }
      }


      /**
       * @return promotions
       */
      public List getPromotions() {
          // May be null; IOption documents null when no promotions came back.
          return this.promotions;
      }

      public void setPromotions(List promotions) {
          this.promotions = promotions;
      }

      /**
       * @return id
       */
      public String getId() {
          return this.id;
      }

      /**
       * @param id El identificador de la opción
       */
      public void setId(String id) {
          this.id = id;
      }


      public List getOptionsGroups() {
          return optionsGroups;
      }

      /**
       * @param optionsGroups Los grupos de opciones
       */
      public void setOptionsGroups(List optionsGroups) {
          this.optionsGroups = optionsGroups;
      }
}
