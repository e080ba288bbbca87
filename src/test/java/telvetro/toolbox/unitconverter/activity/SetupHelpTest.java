/*
 * Tests the settings screen and the help screen. The settings screen has two checkbox preferences
 * stored under the converter's keys, and the wheels follow the cyclic one. The help screen has
 * sections that open and close from their titles, texts that each carry one link, and up
 * navigation that closes the screen.
 */
package telvetro.toolbox.unitconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.unitconverter.R;

import org.junit.Test;

/** The settings and help screens. */
public class SetupHelpTest extends ConverterTestBase {

    @Test
    public void checkingBothSettingsStoresThemUnderTheConvertersKeys() {
        UnitConverterSetupAct a = start(UnitConverterSetupAct.class).get();
        // The settings fragment sits in the activity's content view.
        PreferenceFragment fragment = (PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        // One click on each of the two rows must leave both stored as true, which the test expects
        // as a change from their unchecked default.
        for (int i = 0; i < 2; i++)
            list.performItemClick(list.getChildAt(i), i, i);
        settle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean(UnitConverterSetupAct.PREF_CONVERTER_KEEP_SCREEN_ON, false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean(UnitConverterSetupAct.PREF_CONVERTER_WHEEL_CYCLIC, false));

        // the wheels read the cyclic setting: one row back from the first unit is the last
        UnitConverterActWheelMode wheels = start(UnitConverterActWheelMode.class).get();
        // With cycling on, dragging the input wheel one row down from its first unit wraps it to
        // the last, Nautical mile.
        drag(wheel(wheels, 0), -1);
        assertEquals("Nautical mile", text(wheels, R.id.converter_act_wheel_mode_tv_input_main_unit));
    }

    @Test
    public void helpSectionsOpenAndCloseAndUpLeaves() {
        UnitConverterHelpAct a = start(UnitConverterHelpAct.class).get();
        int[][] sections = {
                {R.id.converter_help_tv_title_point, R.id.converter_help_tv_cont_point},
                {R.id.converter_help_tv_title_instruction, R.id.converter_help_tv_cont_instruction},
                {R.id.converter_help_tv_title_reference, R.id.converter_help_tv_cont_reference},
                {R.id.converter_help_tv_title_ver, R.id.converter_help_tv_cont_ver}};
        for (int[] section : sections) {
            View content = a.findViewById(section[1]);
            assertEquals(View.GONE, content.getVisibility());
            tap(a, section[0]);
            assertEquals(View.VISIBLE, content.getVisibility());
            // An open section's title ends with an up-pointing triangle character.
            assertTrue(text(a, section[0]).endsWith("\u25B2"));
            tap(a, section[0]);
            assertEquals(View.GONE, content.getVisibility());
        }
        for (int id : new int[]{R.id.converter_help_tv_cont_reference, R.id.help_act_tv_cont_link, R.id.help_act_tv_cont_private}) {
            Spanned shown = (Spanned) ((TextView) a.findViewById(id)).getText();
            // Each of these texts must carry exactly one URLSpan.
            assertEquals(1, shown.getSpans(0, shown.length(), URLSpan.class).length);
        }
        a.onSupportNavigateUp();
        // Up navigation must finish the help activity.
        assertTrue(a.isFinishing());
    }
}
