package ar.com.quavivo.promo.client;

/**
 * Factory of the service to be used by the client of the Promo Engine<br/>
 * The methods of the class are static in order to be used directly<br/>
 * The name of the methods follow the structure descripted below: <br/><br/>
 * <code>get[IPromoClientService]Service</code><br/><br/>
 *
 */
public class PromoClientServiceFactory {
    /**
     * 
     * @return Gets an instance of the IPromoClientService interface class
     */
    public static IPromoClientService getPromoClientService(){
        // Each call returns a new, uninitialized service. It must be initialized exactly once
        // before use.
        return new PromoClientService();
    }
}
