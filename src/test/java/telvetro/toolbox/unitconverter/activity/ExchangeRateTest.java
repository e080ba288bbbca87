/*
 * Tests the exchange-rate category (code 301) against a local HttpServer bound to the host, port
 * and path of the app's converter_rates_url string, which counts every request it answers. Each
 * test decides whether a server runs and what it returns, and whether storage permissions are
 * granted. It then opens the category from the "Living" tab and checks the toast, the shown
 * category, the request count and, on success, the conversion and flag. The server is stopped
 * after each test.
 */
package telvetro.toolbox.unitconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.telvetro.unitconverter.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Exchange rates (301) from a rates server on this machine, at the app's rates URL. */
public class ExchangeRateTest extends ConverterTestBase {

    /**
     * The successful tests add an HKD line to these lines. The test that serves them alone expects
     * the load to fail.
     */
    private static final String RATES = "USD=1\nEUR=0.5\nJPY=150\nGBP=0.8\nCNY=7\nKRW=1300\nCAD=1.3\nAUD=1.5\nCHF=0.9\n";

    private HttpServer mServer;
    private final AtomicInteger mRequests = new AtomicInteger();

    private void serve(String rates) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.converter_rates_url));
        // A backlog of 0 uses the system default. Binding to the URL's own host and port requires
        // that the rates URL name a local address.
        mServer = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        mServer.createContext(url.getPath(), exchange -> {
            mRequests.incrementAndGet();
            byte[] body = rates.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, which is the number sent on the wire.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        // mServer is still null in tests that never call serve.
        if (mServer != null)
            mServer.stop(0);
    }

    private static UnitConverterActWheelMode startGranted() {
        // Both storage permissions are granted before start, so picking the category goes straight
        // to the download without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return start(UnitConverterActWheelMode.class).get();
    }

    @Test
    public void ratesAreDownloadedOnceADayShownWithFlagsAndConverted() throws Exception {
        serve(RATES + "HKD=7.8\n");
        // The stored output index for category 301 puts the output wheel on the unit the EUR
        // assertions expect.
        prefs("pref_converter_category_wheelout_301", 1);
        UnitConverterActWheelMode a = startGranted();
        pickCategory(a, "Living", 0);
        assertEquals("Exchange rate", text(a, R.id.converter_act_wheel_mode_tv_unit_category));
        assertEquals("EUR", text(a, R.id.converter_act_wheel_mode_tv_output_sub_unit));
        ImageView flag = (ImageView) a.findViewById(R.id.converter_act_wheel_mode_iv_out_flag);
        assertEquals(View.VISIBLE, flag.getVisibility());
        assertEquals(R.drawable.flag_eur, shadowOf(flag.getDrawable()).getCreatedFromResId());
        tap(a, R.id.converter_act_wheel_mode_tv_3);
        // Worked case: 3 at the rate 1 line against EUR=0.5 gives 3 × 0.5 = 1.5.
        assertEquals("1.5", text(a, R.id.converter_act_wheel_mode_tv_output_text));

        pickCategory(a, "Living", 0);
        // The second pick must use the stored rates, so the server has answered only one request.
        assertEquals(1, mRequests.get());
    }

    @Test
    public void failedDownloadKeepsTheCategory() {
        // No server is started, so the download cannot connect and the toast reports the failure.
        UnitConverterActWheelMode a = startGranted();
        pickCategory(a, "Living", 0);
        assertEquals(a.getString(R.string.converter_toast_download_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("Length", text(a, R.id.converter_act_wheel_mode_tv_unit_category));
        // The screen stays on Length, code 101.
        assertEquals(101, a.mCategory);
        // favorites chosen afterwards apply to the shown category
        chooseFavorites(a, 2, 3);
        // Rows 2 and 3 of Length are Metre and Kilometre, which shows the failed switch left the
        // favourites tied to Length.
        assertEquals(Arrays.asList("Metre", "Kilometre"), a.aMainUnit);
    }

    @Test
    public void fileLackingACurrencyFailsToLoad() throws Exception {
        serve(RATES);
        UnitConverterActWheelMode a = startGranted();
        pickCategory(a, "Living", 0);
        assertEquals(a.getString(R.string.converter_toast_fileload_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("Length", text(a, R.id.converter_act_wheel_mode_tv_unit_category));
    }

    @Test
    public void deniedPermissionIsToasted() throws Exception {
        serve(RATES + "HKD=7.8\n");
        UnitConverterActWheelMode a = start(UnitConverterActWheelMode.class).get();
        pickCategory(a, "Living", 0);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // Both requested permissions are answered as denied, using the request array the activity
        // itself passed.
        a.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(a.getString(R.string.converter_act_toast_need_write_permission), ShadowToast.getTextOfLatestToast());
        assertEquals("Length", text(a, R.id.converter_act_wheel_mode_tv_unit_category));
        // Zero requests shows that nothing is fetched while permission is refused.
        assertEquals(0, mRequests.get());
    }
}
