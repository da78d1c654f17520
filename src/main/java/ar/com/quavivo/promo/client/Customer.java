/*
 * Adds coupon and loyalty-card lists to a line; each getter replaces a null list with an empty
 * one, so it never returns null.
 */
package ar.com.quavivo.promo.client;

import java.util.ArrayList;
import java.util.List;

public class Customer extends ElementLine {

	private List coupons = new ArrayList();
	private List loyaltyCards = new ArrayList();
	
	private static final long serialVersionUID = 1;

	public List getCoupons() {
		// Covers a null passed to setCoupons, so callers can add to the returned list without
		// checking.
		if(coupons == null)
			coupons = new ArrayList();
		return coupons;
	}

	
	public void setCoupons(List coupons) {
		this.coupons = coupons;
	}

	
	public List getLoyaltyCards() {
		
		if(loyaltyCards == null)
			loyaltyCards = new ArrayList();
		
		return loyaltyCards;
	}

	
	public void setLoyaltyCards(List loyaltyCards) {
		this.loyaltyCards = loyaltyCards;
	}
	
	
}
