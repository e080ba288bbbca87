/*
 * Opens the converter screen for the stored mode and finishes at once, so it does not stay in the
 * back stack; any stored value other than 1, or none at all, opens wheel mode.
 */
package telvetro.toolbox.unitconverter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Launcher: opens the converter in the stored mode (pref_converter_mode: 0 wheel, 1 list).
 */
public class UnitConverterStartAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = PreferenceManager.getDefaultSharedPreferences(this).getInt(UnitConverterSetupAct.PREF_CONVERTER_MODE, 0);
        startActivity(new Intent(this, mode == 1 ? UnitConverterActListMode.class : UnitConverterActWheelMode.class));
        finish();
    }
}
