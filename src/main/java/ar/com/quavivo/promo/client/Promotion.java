/*
 * Holds one promotion as the engine reports it: its identifiers, its benefits and its condition
 * participants, all set through plain setters. getABenefit is the one method with logic: it
 * searches the benefits list for the entry with a given order.
 */
package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.LineException;
import ar.com.quavivo.promo.client.util.PromoClientException;

import java.util.List;

public class Promotion implements IPromotion {

    private static final long serialVersionUID = 1L;	
    private List benefits;
    private List conditionParticipants;
    private String id;
    private String nro;
    private String code;
    private String itemSeq;
    	
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Scans the benefits in list order and stops at the first one whose order equals the argument.
     * For example, with orders 1, 2, 2 and an argument of 2, the second element is returned. A
     * null list, an empty list or no match throws LineException with code -2.
     */
    public IBenefit getABenefit(Integer order) throws PromoClientException{
        IBenefit benefit = null;
        // Needed because benefit still holds the last element examined when nothing matched, so it
        // can't signal a miss by itself.
        boolean found = false;
        try {                                   
            if (this.benefits != null){
                for (int i = 0; i < this.benefits.size() && !found; i++) {
                    benefit = (IBenefit) this.benefits.get(i);
                    // A benefit whose order is null throws NullPointerException here, and the
                    // catch below turns it into code -1; a null argument only fails the
                    // comparison.
                    if (benefit.getOrder().equals(order)){
                        found = true;
                    }
                }
            }
            if (!found){
                LineException e = new LineException("[Promotion ] - There is no benefit with order = ".concat(String.valueOf(order)));
                e.setErrorCode(-2);
                throw e;            
            }
            
            return benefit;
        } catch (PromoClientException e) {
            throw e;
        } catch (Exception e) {
            PromoClientException promoClientException = new PromoClientException(
                    "[Promotion ] - An unknown error has ocurred", e);
            promoClientException.setErrorCode(-1);
            throw promoClientException;            
        }
    }
    
    public List getBenefits() {
        return benefits;
    }

    public void setBenefits(List benefits) {
        this.benefits = benefits;
    }

    public List getConditionParticipants() {
        return conditionParticipants;
    }

    /* (non-Javadoc)
     * @see ar.com.quavivo.promo.client.IPromotion#setConditionParticipants(java.util.List)
     */
    public void setConditionParticipants(List conditions) {
        this.conditionParticipants = conditions;
    }

    public String getNro() {
        return nro;
    }

    public void setNro(String nro) {
        this.nro = nro;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

	/**
	 * @return the itemSeq
	 */
	public String getItemSeq() {
		return itemSeq;
	}

	/**
	 * @param itemSeq the itemSeq to set
	 */
	public void setItemSeq(String itemSeq) {
		this.itemSeq = itemSeq;
	}


}
