package ar.com.quavivo.promo.client.util;

/**
 * Base of every error the library raises. The error code tells the caller what failed; each
 * class sets it before throwing.
 */
public class PromoClientException extends Exception {

    /**
     * Fixed so serialized instances stay readable after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    private int errorCode;

    public PromoClientException(final String msg) {
        super(msg);
    }

    public PromoClientException(final String msg, final Throwable cause) {
        super(msg, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
