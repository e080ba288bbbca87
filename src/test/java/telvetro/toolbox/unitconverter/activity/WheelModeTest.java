/*
 * Drives the wheel screen through its keypad, wheels, dialogs, menu and startup settings. Most
 * tests first store a category code and that category's two wheel indices, start the activity, and
 * then check the shown texts along with the aMainUnit and mCategory fields. The codes used are 101
 * Length, 104 mass, 105 temperature, 202 Force and 302 fuel. Other tests check that choices
 * survive a restart, how malformed saved favourites fall back, the banner shown for certain
 * version names, and the keep-screen-on setting.
 */
package telvetro.toolbox.unitconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.telvetro.unitconverter.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The wheel screen, run through its keys, wheels, dialogs and menu. */
public class WheelModeTest extends ConverterTestBase {

    /**
     * A category code completes each prefix, so IN + 101 gives the key holding Length's input
     * wheel index.
     */
    private static final String IN = "pref_converter_category_wheelin_", OUT = "pref_converter_category_wheelout_";
    private static final int IN_TEXT = R.id.converter_act_wheel_mode_tv_input_text,
            OUT_TEXT = R.id.converter_act_wheel_mode_tv_output_text,
            IN_UNIT = R.id.converter_act_wheel_mode_tv_input_main_unit,
            OUT_UNIT = R.id.converter_act_wheel_mode_tv_output_main_unit;

    private UnitConverterActWheelMode startOn(int category, int in, int out) {
        // Three keys are stored: the shown category, its input wheel index and its output wheel
        // index.
        prefs("pref_converter_category", category, IN + category, in, OUT + category, out);
        return start(UnitConverterActWheelMode.class).get();
    }

    @Test
    public void keypadEditsTheInputAndRecomputesKilometresToMetres() {
        // Length, with the input on index 3 (Kilometre) and the output on index 2 (Metre).
        UnitConverterActWheelMode a = startOn(101, 3, 2);
        assertEquals("Kilometre", text(a, IN_UNIT));
        assertEquals("Metre", text(a, OUT_UNIT));
        tap(a, R.id.converter_act_wheel_mode_tv_1, R.id.converter_act_wheel_mode_tv_2, R.id.converter_act_wheel_mode_tv_3,
                R.id.converter_act_wheel_mode_tv_4, R.id.converter_act_wheel_mode_tv_dot, R.id.converter_act_wheel_mode_tv_5);
        assertEquals("1,234.5", text(a, IN_TEXT));
        // 1,234.5 km × 1000 = 1,234,500 m, with both numbers grouped by commas.
        assertEquals("1,234,500", text(a, OUT_TEXT));
        tap(a, R.id.converter_act_wheel_mode_tv_sign);
        assertEquals("-1,234.5", text(a, IN_TEXT));
        assertEquals("-1,234,500", text(a, OUT_TEXT));
        tap(a, R.id.converter_act_wheel_mode_tv_del);
        // Delete removes the last digit but keeps the trailing dot, and 1,234 km gives 1,234,000
        // m.
        assertEquals("-1,234.", text(a, IN_TEXT));
        assertEquals("-1,234,000", text(a, OUT_TEXT));
        tap(a, R.id.converter_act_wheel_mode_tv_ac);
        assertEquals("0", text(a, IN_TEXT));
        assertEquals("0", text(a, OUT_TEXT));
        tap(a, R.id.converter_act_wheel_mode_tv_0, R.id.converter_act_wheel_mode_tv_dot, R.id.converter_act_wheel_mode_tv_0,
                R.id.converter_act_wheel_mode_tv_5);
        assertEquals("0.05", text(a, IN_TEXT));
        // After AC has reset both values to 0, typing 0.05 km gives 50 m.
        assertEquals("50", text(a, OUT_TEXT));
    }

    @Test
    public void linearCategoryConvertsKilogramsToPounds() {
        UnitConverterActWheelMode a = startOn(104, 2, 7);
        tap(a, R.id.converter_act_wheel_mode_tv_1);
        // 1 kg is 2.2046226 lb, shown to seven decimals.
        assertEquals("2.2046226", text(a, OUT_TEXT));
    }

    @Test
    public void temperatureByFormulaAndItsFavoritesAlert() {
        UnitConverterActWheelMode a = startOn(105, 0, 1);
        tap(a, R.id.converter_act_wheel_mode_tv_1, R.id.converter_act_wheel_mode_tv_0, R.id.converter_act_wheel_mode_tv_0);
        // 100 °C gives 212 °F, which needs an offset and not only a ratio.
        assertEquals("212", text(a, OUT_TEXT));
        tap(a, R.id.converter_act_wheel_mode_iv_favorite);
        // Favourites are not offered for temperature, so the button shows an alert in place of the
        // list.
        assertEquals(a.getString(R.string.converter_dlg_alart_temperature_massage),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void fuelLitresPer100KmToKmPerLitreAndFullListOnly() {
        UnitConverterActWheelMode a = startOn(302, 1, 0);
        tap(a, R.id.converter_act_wheel_mode_tv_5);
        // 5 L/100 km gives 100 / 5 = 20 km/L.
        assertEquals("20", text(a, OUT_TEXT));
        // fuel formulas take positions in the full list, so its favorites stay all units
        tap(a, R.id.converter_act_wheel_mode_iv_favorite);
        assertEquals(a.getString(R.string.converter_dlg_alart_temperature_massage),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void dragTurnsTheInputWheelTwoUnitsOn() {
        UnitConverterActWheelMode a = startOn(101, 0, 0);
        tap(a, R.id.converter_act_wheel_mode_tv_1);
        // A drag of two rows moves the input from index 0 (Millimetre) to index 2 (Metre). 1 m
        // against the Millimetre output shows 1,000.
        drag(wheel(a, 0), 2);
        assertEquals("Metre", text(a, IN_UNIT));
        assertEquals("m", text(a, R.id.converter_act_wheel_mode_tv_input_sub_unit));
        assertEquals("1,000", text(a, OUT_TEXT));
    }

    @Test
    public void swapExchangesTheUnitsOfBothWheels() {
        UnitConverterActWheelMode a = startOn(101, 2, 3);
        tap(a, R.id.converter_act_wheel_mode_tv_1);
        // 1 m is 0.001 km. After the swap the input of 1 is kept, so 1 km shows as 1,000 m.
        assertEquals("0.001", text(a, OUT_TEXT));
        tap(a, R.id.converter_act_wheel_mode_tv_swap);
        assertEquals("Kilometre", text(a, IN_UNIT));
        assertEquals("Metre", text(a, OUT_UNIT));
        assertEquals("1,000", text(a, OUT_TEXT));
    }

    @Test
    public void categoryDialogLoadsAnEngineeringUnitWithItsNameAndIcon() {
        UnitConverterActWheelMode a = startOn(101, 0, 0);
        // Row 1 of the Engineering tab is Force, code 202, which opens with Newton on the input.
        pickCategory(a, "Engineering", 1);
        assertEquals(202, a.mCategory);
        assertEquals("Force", text(a, R.id.converter_act_wheel_mode_tv_unit_category));
        assertEquals("Newton", text(a, IN_UNIT));
        ImageView icon = (ImageView) a.findViewById(R.id.converter_act_wheel_mode_iv_unit_category);
        assertEquals(R.drawable.ic_force, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void favoritesKeepTwoOrMoreUnits() {
        UnitConverterActWheelMode a = startOn(101, 0, 0);
        // Rows 2 and 3 leave only Metre and Kilometre, and the input wheel moves to the first
        // favourite.
        chooseFavorites(a, 2, 3);
        assertEquals(Arrays.asList("Metre", "Kilometre"), a.aMainUnit);
        assertEquals("Metre", text(a, IN_UNIT));

        // A single row is refused with an alert, and the earlier two favourites are kept.
        chooseFavorites(a, 3);
        assertEquals(a.getString(R.string.converter_dlg_alart_favorite_massage),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, a.aMainUnit.size());
    }

    @Test
    public void categoryWheelsAndFavoritesSurviveARestart() {
        // Nothing is seeded here, so the first run starts on the stored defaults.
        ActivityController<UnitConverterActWheelMode> first = start(UnitConverterActWheelMode.class);
        pickCategory(first.get(), "Engineering", 1);
        // Rows 0, 2 and 3 of Force are Newton, Dyne and Kilogram-force.
        chooseFavorites(first.get(), 0, 2, 3);
        // Dragging the output wheel two rows reaches index 2 of the three favourites, which is
        // Kilogram-force.
        drag(wheel(first.get(), 1), 2);
        // The first activity is fully destroyed, so the second one can only learn these choices
        // from stored preferences.
        first.pause().stop().destroy();

        UnitConverterActWheelMode a = start(UnitConverterActWheelMode.class).get();
        assertEquals("Force", text(a, R.id.converter_act_wheel_mode_tv_unit_category));
        assertEquals(Arrays.asList("Newton", "Dyne", "Kilogram-force"), a.aMainUnit);
        assertEquals("Newton", text(a, IN_UNIT));
        assertEquals("Kilogram-force", text(a, OUT_UNIT));
    }

    @Test
    public void savedFavoritesAndIndicesAreReadBackWithTheirFallbacks() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Favourites are stored as colon-separated booleans, one per unit. Length's nine entries
        // have true at 0, 2 and 8, which gives Millimetre, Metre and Nautical mile. Mass gets only
        // two entries.
        sp.edit().putString("pref_converter_favorite_length", "true:false:true:false:false:false:false:false:true")
                .putString("pref_converter_favorite_mass", "true:true").commit();
        // index 7 lies past the three favorites: both wheels go back to the first
        UnitConverterActWheelMode a = startOn(101, 7, 1);
        assertEquals(Arrays.asList("Millimetre", "Metre", "Nautical mile"), a.aMainUnit);
        assertEquals("Millimetre", text(a, OUT_UNIT));
        // a stored list of another length than the units gives all units
        pickCategory(a, "General", 3);
        // Nine is the full unit count for the category picked from the General tab.
        assertEquals(9, a.aMainUnit.size());
    }

    @Test
    public void menuOpensSettingsHelpAndTheModeDialogWhoseListChoiceOpensListMode() {
        UnitConverterActWheelMode a = startOn(101, 0, 0);
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        // Menu items 1 and 2 each start a screen that the shadow records, settings first and then
        // help. Item 0 opens the mode dialog.
        a.onOptionsItemSelected(menu.getItem(1));
        assertEquals(UnitConverterSetupAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onOptionsItemSelected(menu.getItem(2));
        assertEquals(UnitConverterHelpAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onOptionsItemSelected(menu.getItem(0));
        // Choosing list mode starts the list screen, finishes this one, and stores mode 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(UnitConverterActListMode.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(a).getInt("pref_converter_mode", 0));
    }

    @Test
    public void bannerOnlyWithAnFVersionName() throws Exception {
        LinearLayout lower = (LinearLayout) start(UnitConverterActWheelMode.class).get()
                .findViewById(R.id.unit_converter_act_wheel_mode_lower_layout);
        // With the default version name the lower layout stays empty, so no banner is added.
        assertEquals(0, lower.getChildCount());

        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.telvetro.unitconverter");
        // Editing the stored package info changes only the version name that activities started
        // afterwards will read.
        info.versionName = "1.0F";
        lower = (LinearLayout) start(UnitConverterActWheelMode.class).get()
                .findViewById(R.id.unit_converter_act_wheel_mode_lower_layout);
        assertTrue(lower.getChildAt(0) instanceof AdView);
    }

    @Test
    public void keepScreenOnSettingIsReadAtStart() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_converter_keep_screen_on", true).commit();
        UnitConverterActWheelMode a = startOn(101, 0, 0);
        // The window flag is checked by masking its bit, since other flags may also be set.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
