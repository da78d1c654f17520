/*
 * Message-only checked PromoClientException subtype with no cause constructor; error code defaults
 * to 0.
 */
package ar.com.quavivo.promo.client.util;

public class LineException extends PromoClientException {

    private static final long serialVersionUID = 1L;

    public LineException(final String msg) {
        super(msg);
    }
}
