package ar.com.quavivo.promo.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Title: UYA<br>
 * Description: Representa la entiyad Loyalty con
 * una lista de cupones y un lista de tarjetas de
 * fidelidad. Puede existir más de un loyalty por
 * respuesta !
 *
 */
public class Loyalty implements Serializable {

  /**
   * Id Serial
   */
  private static final long serialVersionUID = 1L;

  /**
   * Lista de cupones
   */
  private List coupons = new ArrayList();

  /**
   * Lista de tarjeta de Fidelidad
   */
  private List loyaltyCards;

  /**
   * Lista de errores
   */
  private List errors = new ArrayList();
  
  /**
   * Lista de customer datos cliente !
   */
  private List customers;

  /**
   * Default Constructor
   */
  public Loyalty() {
	// loyaltyCards and customers start empty here; coupons and errors start empty from their field
	// initializers.
	loyaltyCards = new ArrayList();
	customers = new ArrayList();
  }

  /**
   * @return Lista de cupones
   */
  public List getCoupons() {
    // setCoupons(null) is allowed; an empty list is created lazily so callers never get null here.
    if (coupons == null) {
      coupons = new ArrayList();
    }
    return coupons;
  }

  /**
   * @param coupons Lista de cupones
   */
  public void setCoupons(List coupons) {
    // Keeps the caller's list reference, so later changes to that list show through getCoupons.
    this.coupons = coupons;
  }

  /**
   * @return Lista de Tarjetas de Fidelidad
   */
  public List getLoyaltyCards() {
    if (loyaltyCards == null) {
      loyaltyCards = new ArrayList();
    }
    return loyaltyCards;
  }

  /**
   * @param loyaltyCards Lista de Tarjetas de Fidelidad
   */
  public void setLoyaltyCards(List loyaltyCards) {
    this.loyaltyCards = loyaltyCards;
  }

  /**
   * @return Lista de Errores
   */
  public List getErrors() {
    // Unlike the other getters, this does not replace null, so it returns null after
    // setErrors(null).
    return errors;
  }

  /**
   * @param errors Lista de Errores
   */
  public void setErrors(List errors) {
    this.errors = errors;
  }

  /**
   * @return Lista de Customer
   */
  public List getCustomers() {
	if (customers == null) {
      customers = new ArrayList();
	}
    return customers;
  }

  /**
   * @param customers Lista de Customers
   */
  public void setCustomers(List customers) {
    this.customers = customers;
  }

}
