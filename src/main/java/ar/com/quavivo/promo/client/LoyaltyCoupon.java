package ar.com.quavivo.promo.client;

/**
 * Title: UYA
 * Description: Datos de un cupón
 */
public class LoyaltyCoupon extends ElementLine {
  /**
   * Id Serial
   */
  private static final long serialVersionUID = 1L;

  /**
   * Las categorias estan formateadas en JSON
   */
  private String detail;
  
  public LoyaltyCoupon() {
      super();
  }

  /**
   * detail holds category data as JSON text, stored as given and not parsed here.
   */
  public void setDetail(String detail) {
	this.detail = detail;
  }

  public String getDetail() {
	return detail;
  }  
}
