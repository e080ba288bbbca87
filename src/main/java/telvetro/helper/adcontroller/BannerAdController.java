/*
 * Wraps one AdView for an activity: bannerAdInLinearLayout creates and loads the banner, and the
 * activity then forwards its own resume, pause and destroy through the matching methods.
 */
package telvetro.helper.adcontroller;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts one banner ad into a LinearLayout of the activity and passes the activity's resume, pause
 * and destroy on to it.
 */
public class BannerAdController {

    private Activity mActivity;
    private AdView mAdView;

    public BannerAdController(Activity activity) {
        mActivity = activity;
    }

    /**
     * layoutId must name a LinearLayout in the activity's content; each call makes a new AdView
     * and keeps only the latest, so only that one gets the lifecycle calls.
     */
    public void bannerAdInLinearLayout(int layoutId, AdSize adSize) {
        LinearLayout ll = (LinearLayout) mActivity.findViewById(layoutId);
        mAdView = new AdView(mActivity);
        mAdView.setAdSize(adSize);
        ll.addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The null checks let lifecycle calls arrive before any banner is placed.
     */
    public void resumeAd() {
        if (mAdView != null)
            mAdView.resume();
    }

    public void pauseAd() {
        if (mAdView != null)
            mAdView.pause();
    }

    public void destroyAd() {
        if (mAdView != null)
            mAdView.destroy();
    }
}
