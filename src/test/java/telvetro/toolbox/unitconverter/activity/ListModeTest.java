/*
 * Tests the list-mode screen. The number typed into the input is converted from the tapped row's
 * unit into every row's value. The options menu's mode dialog switches between list and wheel
 * screens, and the stored mode then decides which screen the launcher activity opens.
 */
package telvetro.toolbox.unitconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.unitconverter.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** List mode and its mode dialog. */
public class ListModeTest extends ConverterTestBase {

    private static String value(ListView list, int row) {
        // The row index is turned into a child index by subtracting the first visible position, so
        // the row must be on screen.
        return ((TextView) list.getChildAt(row - list.getFirstVisiblePosition())
                .findViewById(R.id.converter_list_mode_item_tv_value)).getText().toString();
    }

    private static void tapRow(ListView list, int row) {
        // The row is passed as both position and id.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        settle();
    }

    @Test
    public void inputIsShownInEveryUnitFromTheTappedOne() {
        UnitConverterActListMode a = start(UnitConverterActListMode.class).get();
        assertEquals("Length", text(a, R.id.converter_act_list_mode_tv_category));
        ((EditText) a.findViewById(R.id.converter_act_list_mode_et_input)).setText("2");
        ListView list = (ListView) a.findViewById(R.id.converter_act_list_mode_lv_units);
        tapRow(list, 2);
        // Row 2 (Metre) becomes the source: 2 m is 0.002 in row 3 (Kilometre) and 200 in row 1.
        assertEquals("0.002", value(list, 3));
        assertEquals("200", value(list, 1));
        tapRow(list, 3);
        // Tapping row 3 makes Kilometre the source, so 2 km shows as 2,000 in the Metre row,
        // grouped with a comma.
        assertEquals("2,000", value(list, 2));
    }

    @Test
    public void modeDialogSwitchesModesAndTheStartFollowsTheStoredMode() {
        UnitConverterActListMode a = start(UnitConverterActListMode.class).get();
        chooseMode(a, 0);
        assertEquals(UnitConverterActWheelMode.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The same choice is stored, so a fresh launcher start also opens wheel mode.
        assertEquals(UnitConverterActWheelMode.class.getName(), launched());

        chooseMode(start(UnitConverterActListMode.class).get(), 1);
        assertEquals(UnitConverterActListMode.class.getName(), launched());
    }

    private static void chooseMode(Activity a, int which) {
        // The menu is built on a RoboMenu and its first item opens the mode dialog. The item
        // clicked there is 0 for wheel mode or 1 for list mode.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.getItem(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /** The screen the launcher activity opens. */
    private static String launched() {
        // A fresh launcher activity is built each time, so it reads whatever mode was last stored.
        Activity start = Robolectric.buildActivity(UnitConverterStartAct.class).setup().get();
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }
}
