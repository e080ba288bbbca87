/*
 * Keeps the last toast in a static field so that the next call can cancel it before showing its
 * own.
 */
package telvetro.helper.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new toast cancels the one still showing.
 */
public class ToastManager {

    private static Toast mToast;

    public static void makeToast(Context ctx, int resId, int duration) {
        if (mToast != null)
            mToast.cancel();
        // The application context stops the static toast from holding on to a screen.
        mToast = Toast.makeText(ctx.getApplicationContext(), resId, duration);
        mToast.show();
    }
}
