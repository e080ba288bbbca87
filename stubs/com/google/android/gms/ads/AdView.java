// Stand-in for the Google Mobile Ads SDK, which is not served here: ads are not rebuilt. It shows a
// plain gray "Ad" bar where the banner would be. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Extends TextView here, whereas the SDK's AdView is a ViewGroup that hosts the ad.
 */
public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.GRAY);
        setTextColor(Color.WHITE);
    }

    /**
     * Ignores the size, which the SDK stores and requires before loading.
     */
    public void setAdSize(AdSize adSize) {
    }

    /**
     * Only sets text; the SDK fetches and shows an ad over the network.
     */
    public void loadAd(AdRequest adRequest) {
        setText("Ad");
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        setText(null);
    }
}
