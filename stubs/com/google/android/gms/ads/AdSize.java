// Stand-in for the Google Mobile Ads SDK, which is not served here: ads are not rebuilt. Only the
// members the app calls.
package com.google.android.gms.ads;

public final class AdSize {

    /** A banner as wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    /**
     * Carries no width or height, unlike the SDK's AdSize.
     */
    private AdSize() {
    }
}
