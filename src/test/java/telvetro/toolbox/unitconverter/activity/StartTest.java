/*
 * Follows the launcher's path: it resolves the package's launch intent, starts the activity it
 * names, and then starts whatever that activity starts in turn. It checks that the wheel screen
 * opens on Length with both wheels filled. Native graphics and a fixed 360×640dp xhdpi
 * configuration let the drawn screenshot have real pixels at a fixed density. The visible texts
 * are printed and the picture is saved as a PNG.
 */
package telvetro.toolbox.unitconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telvetro.unitconverter.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start as a launcher runs it (README's start command): the launcher intent, the first
 * load, what the screen shows, and a screenshot in target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends ConverterTestBase {

    @Test
    public void launcherOpensWheelModeOnLength() throws Exception {
        Activity screen = launch();
        // The texts are printed before any assertion, so they appear even when a check fails.
        printScreen(screen.getWindow().getDecorView());
        assertTrue(screen instanceof UnitConverterActWheelMode);
        assertEquals("Length", text(screen, R.id.converter_act_wheel_mode_tv_unit_category));
        assertTrue(wheel(screen, 0).getChildCount() > 0 && wheel(screen, 1).getChildCount() > 0);
        assertEquals("Millimetre", text(screen, R.id.converter_act_wheel_mode_tv_input_main_unit));

        View decor = screen.getWindow().getDecorView();
        // The bitmap matches the laid-out decor view. At xhdpi's density of 2, the 360dp width
        // gives 720 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and its target folder must
        // already exist or the stream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Starts what the launcher intent names, then the screen it opens. */
    private static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telvetro.unitconverter");
        // The launcher activity must start another activity during setup. Otherwise
        // getNextStartedActivity gives null and startNamed throws.
        Intent next = shadowOf(startNamed(launcher)).getNextStartedActivity();
        Activity screen = startNamed(next);
        settle();
        return screen;
    }

    private static Activity startNamed(Intent intent) throws Exception {
        // The class comes from the intent's component and must extend Activity. The intent is
        // passed on so the started screen receives it.
        Class<? extends Activity> named = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(named, intent).setup().get();
    }

    private static void printScreen(View view) {
        // A hidden view's whole subtree is skipped, whether it is INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printScreen(((ViewGroup) view).getChildAt(i));
    }
}
