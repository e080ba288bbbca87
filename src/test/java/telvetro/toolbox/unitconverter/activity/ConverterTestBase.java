/*
 * Shared Robolectric helpers for the converter screen tests. Before each test, AsyncTask work is
 * set to run inline on the calling thread. Every helper that changes the UI ends with settle, so
 * work posted to the paused main looper has run before assertions read the screen. The helpers
 * seed int preferences, start activities, read text, click views, drag a wheel, and drive the
 * favourites and category dialogs, whose views are found by searching the dialog's view tree.
 */
package telvetro.toolbox.unitconverter.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.unitconverter.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;

import telvetro.toolbox.unitconverter.dialog.ConverterMultiChoiceListDialog;

import telvetro.wheel.widget.WheelView;

/** Runs the screens' loads in the caller's thread and lets the main looper's time pass. */
@RunWith(RobolectricTestRunner.class)
public abstract class ConverterTestBase {

    @Before
    public void runLoadsInline() {
        // With the executor replaced by Runnable::run, a load's background step finishes inside
        // the call that started it, so there is no second thread to wait for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void settle() {
        // Advancing the main looper's clock by two seconds also runs messages posted with delays
        // up to that point, such as a wheel's movement after a drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Stores int preferences given as key, value pairs. */
    static void prefs(Object... pairs) {
        // Arguments are read two at a time as a String key and an Integer value. For example,
        // prefs("a", 1, "b", 2) commits a=1 and then b=2. An odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2)
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putInt((String) pairs[i], (Integer) pairs[i + 1]).commit();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> activity) {
        // setup() takes the activity through create, start, resume and visible, and settle then
        // lets the loads it posted finish.
        ActivityController<T> controller = Robolectric.buildActivity(activity).setup();
        settle();
        return controller;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int... ids) {
        // All ids are clicked in order, and settle runs once after the last click.
        for (int id : ids)
            activity.findViewById(id).performClick();
        settle();
    }

    static WheelView wheel(Activity activity, int index) {
        // The wheels are children of one row layout. The tests use index 0 for the input wheel and
        // index 1 for the output wheel.
        return (WheelView) ((LinearLayout) activity.findViewById(R.id.converter_act_wheel_mode_ll_wheel)).getChildAt(index);
    }

    /** Drags the wheel up by rows (down when negative), holds still, and lets it come to rest. */
    public static void drag(View wheel, float rows) {
        // The row height comes from the wheel's first child, so the wheel must be laid out and
        // showing at least one row.
        float rowHeight = ((ViewGroup) wheel).getChildAt(0).getHeight();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Each pair is {ms after the down event, rows moved}. For example, with rows 2 and a 50 px
        // row, the pointer sits 50 px above centre at 100 ms and 100 px above from 200 ms until
        // 1000 ms. The lift therefore follows a long still stretch.
        float[][] moves = {{0, 0}, {100, rows / 2}, {200, rows}, {1000, rows}};
        for (int i = 0; i < moves.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // y shrinks as the row count grows, so a positive count moves the finger up. All
            // events share the down time t.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) moves[i][0], action, x, y - moves[i][1] * rowHeight, 0));
        }
        // The release comes 10 ms after the last hold, at the final position.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, x, y - rows * rowHeight, 0));
        settle();
    }

    /** Checks only the given rows in the favorites dialog and presses OK. */
    static void chooseFavorites(UnitConverterActWheelMode a, int... rows) {
        tap(a, R.id.converter_act_wheel_mode_iv_favorite);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        boolean[] checked = ((ConverterMultiChoiceListDialog) dialog).getSelectedRowPosition();
        // Every flag is cleared first and then only the listed rows are set. Each row must lie
        // inside the array.
        Arrays.fill(checked, false);
        for (int row : rows)
            checked[row] = true;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks a unit in the category dialog: its tab by name, then its row. */
    static void pickCategory(Activity activity, String tab, int row) {
        tap(activity, R.id.converter_act_wheel_mode_ll_category);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tab is clicked by exact text, and settle runs before the search for the list so that
        // list belongs to the chosen tab.
        find(dialog.getWindow().getDecorView(), tab).performClick();
        settle();
        ListView list = (ListView) find(dialog.getWindow().getDecorView(), null);
        // The row index is turned into a child index by subtracting the first visible position, so
        // the row must be on screen. Otherwise getChildAt gives null and the click throws.
        list.getChildAt(row - list.getFirstVisiblePosition()).performClick();
        settle();
    }

    /** The view showing text, or the first ListView when text is null. */
    static View find(View view, String text) {
        // A depth-first search that checks the view itself before its children, so the first match
        // in tree order wins. A null text matches only a ListView; any other text matches a
        // TextView, including subclasses, with exactly equal text.
        if (text == null ? view instanceof ListView : view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        // Callers click the result directly, so a missing view surfaces as a NullPointerException.
        return null;
    }
}
