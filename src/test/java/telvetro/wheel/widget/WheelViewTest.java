/*
 * Builds a WheelView with a five-item adapter in a Robolectric activity, moves it by dragging or
 * by setCurrentItem, and checks the old>new pairs its changing listener records. Robolectric's
 * main looper runs posted work only when its clock is advanced, so idle() drives layout and
 * scrolling animations forward. Every wheel must come from wheel(), which adds it to the
 * activity's layout and idles before returning it.
 */
package telvetro.wheel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import telvetro.toolbox.unitconverter.activity.ConverterTestBase;
import telvetro.wheel.widget.adapters.AbstractWheelTextAdapter;

/** The wheel's rules: its ends, its wrap, and what its listeners hear. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Shared by every wheel a test builds, so a test building a second wheel clears it first.
     */
    private final List<String> mChanges = new ArrayList<>();

    private WheelView wheel(boolean cyclic) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setViewAdapter(new AbstractWheelTextAdapter(activity) {
            @Override
            public int getItemsCount() {
                return 5;
            }

            @Override
            protected CharSequence getItemText(int index) {
                return "item " + index;
            }
        });
        wheel.setCyclic(cyclic);
        wheel.setVisibleItems(3);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                mChanges.add(oldValue + ">" + newValue);
            }
        });
        LinearLayout root = new LinearLayout(activity);
        root.addView(wheel);
        activity.setContentView(root);
        // Gives the posted layout work time to run before the test touches the wheel.
        idle(100);
        return wheel;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void wheelStopsAtItsEndsUnlessCyclic() {
        WheelView stops = wheel(false);
        // A drag past the first item leaves it at 0 and records nothing; a 7-item drag stops at
        // the last index, 4.
        ConverterTestBase.drag(stops, -2);
        ConverterTestBase.drag(stops, 7);
        assertEquals("[0>4]", mChanges.toString());

        mChanges.clear();
        WheelView wraps = wheel(true);
        ConverterTestBase.drag(wraps, -2);
        ConverterTestBase.drag(wraps, 3);
        // With five items, dragging -2 from 0 wraps to 3, then +3 from 3 reaches 6, which wraps to
        // 1.
        assertEquals("[0>3, 3>1]", mChanges.toString());
    }

    @Test
    public void animatedChangeIsHeardWhenTheWheelComesToRest() {
        WheelView wheel = wheel(true);
        wheel.setCurrentItem(3, true);
        // A second animated request before the first settles still yields one recorded change.
        wheel.setCurrentItem(9, true);
        idle(10);
        // After 10 ms the scroll is still moving, so the listener has heard nothing.
        assertEquals("[]", mChanges.toString());
        idle(1000);
        assertEquals("[0>3]", mChanges.toString());
        // A non-animated change is heard at once without idling, and repeating the item already
        // shown records nothing more.
        wheel.setCurrentItem(1, false);
        wheel.setCurrentItem(1, false);
        assertEquals("[0>3, 3>1]", mChanges.toString());
    }
}
