/*
 * Reads the app's own version name through the package manager; the helper keeps no state, and a
 * failed lookup is logged under TAG instead of being thrown.
 */
package telvetro.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Small static helpers shared by the app's screens.
 */
public class Static {

    private static final String TAG = "Static";

    /**
     * Returns the manifest's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context ctx) {
        try {
            // Flags 0 asks only for the basic package info, which already carries versionName.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package not found", e);
            return "";
        }
    }
}
