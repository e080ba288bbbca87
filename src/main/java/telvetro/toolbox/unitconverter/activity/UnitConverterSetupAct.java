/*
 * Settings screen that replaces the activity content with a PreferenceFragment inflated from the
 * converter_setup XML. It also publishes the SharedPreferences key strings that other converter
 * code uses to read and write these settings. The class only defines these key strings and stores
 * no values itself.
 */
package telvetro.toolbox.unitconverter.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.telvetro.unitconverter.R;

import telvetro.toolbox.activity.BaseUpActivity;

public class UnitConverterSetupAct extends BaseUpActivity {

    // Setup Preference
    public static final String PREF_CONVERTER_CATEGORY = "pref_converter_category";

    /**
     * Entries are looked up by the exact key text, so changing any string in this block leaves
     * values already saved on a device unreachable.
     */
    public static final String PREF_CONVERTER_CATEGORY_WHEELIN = "pref_converter_category_wheelin_";
    public static final String PREF_CONVERTER_CATEGORY_WHEELOUT = "pref_converter_category_wheelout_";

    /**
     * One favorite key per converter category, each a distinct string, so every category's
     * favorites are saved separately.
     */
    public static final String PREF_CONVERTER_FAVORITE_LENGTH = "pref_converter_favorite_length";
    public static final String PREF_CONVERTER_FAVORITE_MASS = "pref_converter_favorite_mass";
    public static final String PREF_CONVERTER_FAVORITE_FORCE = "pref_converter_favorite_force";
    public static final String PREF_CONVERTER_FAVORITE_ENERGY = "pref_converter_favorite_energy";
    public static final String PREF_CONVERTER_FAVORITE_E_CURRENT = "pref_converter_favorite_e_current";
    public static final String PREF_CONVERTER_FAVORITE_FUEL = "pref_converter_favorite_fuel";
    public static final String PREF_CONVERTER_FAVORITE_DATA = "pref_converter_favorite_data";
    public static final String PREF_CONVERTER_FAVORITE_SPEED = "pref_converter_favorite_speed";
    public static final String PREF_CONVERTER_FAVORITE_PRESSURE = "pref_converter_favorite_pressure";
    public static final String PREF_CONVERTER_FAVORITE_VOLUME = "pref_converter_favorite_volume";

    public static final String PREF_CONVERTER_FAVORITE_FRACTION = "pref_converter_favorite_fraction";
    public static final String PREF_CONVERTER_FAVORITE_ANGLE = "pref_converter_favorite_angle";
    public static final String PREF_CONVERTER_FAVORITE_TEMPERATURE = "pref_converter_favorite_temperature";

    public static final String PREF_CONVERTER_FAVORITE_NUMBER = "pref_converter_favorite_number";

    public static final String PREF_CONVERTER_FAVORITE_AREA = "pref_converter_favorite_area";

    public static final String PREF_CONVERTER_FAVORITE_EX_RATE = "pref_converter_favorite_ex_rate";

    /**
     * The remaining keys cover converter-wide settings rather than one category.
     */
    public static final String PREF_CONVERTER_LAST_LANGUAGE = "pref_converter_last_language";
    public static final String PREF_CONVERTER_MODE = "pref_converter_mode";
    public static final String PREF_CONVERTER_WHEEL_CYCLIC = "pref_converter_wheel_cyclic";
    public static final String PREF_CONVERTER_LAST_DOWNLOAD_DATE = "pref_converter_last_download_date";

    public static final String PREF_CONVERTER_KEEP_SCREEN_ON = "pref_converter_keep_screen_on";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content places the fragment in the activity's root content view,
        // so no layout file is needed. The platform FragmentManager is used because
        // PreferenceFragment is a platform fragment, not an AndroidX one.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();

    }

    public static class MyPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Inflates the preference screen from R.xml.converter_setup and adds it to this
            // fragment.
            addPreferencesFromResource(R.xml.converter_setup);
        }
    }


}
