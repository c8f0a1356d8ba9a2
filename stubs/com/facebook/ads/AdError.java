/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: a
 * network with no ad to give. Ad views are plain empty Views and every load reports "no fill".
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Posts the no-fill answer of a load on the main thread.
     */
    static void postNoFill(final Ad ad, final AdListener listener) {
        if (listener == null)
            return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, NO_FILL);
            }
        });
    }
}
