/*
 * Base activity that measures the default display once in onCreate and derives padding and a set
 * of text sizes as fixed fractions of the screen width, so subclasses can scale their views with
 * the device. It also forwards resume, pause and destroy to an optional banner ad controller that
 * subclasses assign to bac. When bac stays null, those calls are skipped.
 */
package telvetro.toolbox.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

import telvetro.helper.adcontroller.BannerAdController;

public class BaseActivity extends AppCompatActivity {

    protected Resources r;
    protected BannerAdController bac;

    protected int pad; //padding
    protected int screenW, screenH;
    protected float textSize80, textSize70, textSize65, textSize60, textSize55, textSize50, textSize45, textSize42, textSize40,
            textSize38, textSize32;

    protected DisplayMetrics metrics;

    /**
     * Shared number formats with grouping separators and a fixed count of decimal places: 0, 1, 2
     * and 7.
     */
    protected DecimalFormat df0 = new DecimalFormat("#,##0");
    protected DecimalFormat df1 = new DecimalFormat("#,##0.0");
    protected DecimalFormat df2 = new DecimalFormat("#,##0.00");
    protected DecimalFormat df7 = new DecimalFormat("#,##0.0000000");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        r = getResources();

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenW = metrics.widthPixels;
        screenH = metrics.heightPixels;

        // With a 1080-pixel-wide screen this gives pad 10, and below it textSize50 is 54.0 and
        // textSize42 is about 45.4.
        pad = (int) (screenW * 0.01f);

        textSize80 = screenW * 0.08f;
        textSize70 = screenW * 0.07f;
        textSize65 = screenW * 0.065f;
        textSize60 = screenW * 0.06f;
        textSize55 = screenW * 0.055f;
        textSize50 = screenW * 0.05f;
        textSize45 = screenW * 0.045f;
        textSize42 = screenW * 0.042f;
        textSize40 = screenW * 0.04f;
        textSize38 = screenW * 0.038f;
        textSize32 = screenW * 0.032f;
    }

    @Override
    protected void onResume() {
        if (bac != null)
            bac.resumeAd();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (bac != null)
            bac.pauseAd();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (bac != null)
            bac.destroyAd();
        super.onDestroy();
    }
}
