package telvetro.toolbox.unitconverter.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.unitconverter.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import telvetro.wheel.widget.WheelView;

/** Runs the screens' loads in the caller's thread and lets the main looper's time pass. */
@RunWith(RobolectricTestRunner.class)
public abstract class ConverterTestBase {

    @Before
    public void runLoadsInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static <T extends Activity> ActivityController<T> start(Class<T> activity) {
        ActivityController<T> controller = Robolectric.buildActivity(activity).setup();
        settle();
        return controller;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int... ids) {
        for (int id : ids)
            activity.findViewById(id).performClick();
        settle();
    }

    static WheelView wheel(Activity activity, int index) {
        return (WheelView) ((LinearLayout) activity.findViewById(R.id.converter_act_wheel_mode_ll_wheel)).getChildAt(index);
    }
}
