/*
 * Exception type that forwards a message, and optionally a cause, to the PromoClientException
 * constructors.
 */
package ar.com.quavivo.promo.client.util;

public class PromoNullException extends PromoClientException {

    private static final long serialVersionUID = 1L;

    public PromoNullException(final String msg) {
        super(msg);
    }

    /**
     * Keeps the underlying throwable as the cause.
     */
    public PromoNullException(final String msg, final Throwable cause) {
        super(msg, cause);
    }
}
