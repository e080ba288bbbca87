/*
 * Holds the unit arrays, the input text and the conversion helper that both converter screens use.
 * A screen sets tempCategory, runs resetUnit off the UI thread, and copies tempCategory into
 * mCategory when it gets 0 back. resetUnit finds the unit names in resources named after the
 * category code and, for exchange rates, refreshes a downloaded file and reads the rates from it.
 * The options menu leads to the mode dialog, to setup and to help.
 */
package telvetro.toolbox.unitconverter.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telvetro.unitconverter.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import telvetro.toolbox.activity.BaseActivity;
import telvetro.toolbox.unitconverter.helper.UnitConverterPublic;

/**
 * Unit data and options menu shared by the wheel and list converter screens. resetUnit loads a
 * category's units; the arrays it fills belong to the category of the last successful load.
 */
public class UnitConverterBaseAct extends BaseActivity {

    private final String TAG = this.getClass().getSimpleName();

    /** The exchange-rate file lies in external storage. */
    protected static final String[] NEED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final String RATES_FILE_NAME = "exchange_rates.properties";
    private static final int MENU_MODE = 1, MENU_SETUP = 2, MENU_HELP = 3;

    protected UnitConverterPublic mUCP = new UnitConverterPublic();
    /**
     * Starts as "0" so that conversions made before any input still parse.
     */
    protected String mInputText = "0";
    protected int mCategory;
    /** The category being loaded; mCategory follows it once the load succeeds. */
    protected int tempCategory;

    /** All units of the category: names, symbols, rates as text and as numbers, flags (301). */
    protected String[] mainUnit, subUnit, convertRate;
    protected double[] convertingRate;
    protected int[] flagId;
    protected boolean[] favorite = new boolean[0];

    /** The favorite units only, in the order of the arrays above. */
    protected ArrayList<String> aMainUnit = new ArrayList<>();
    protected ArrayList<String> aSubUnit = new ArrayList<>();
    protected ArrayList<Double> aRate = new ArrayList<>();
    protected ArrayList<Integer> aFlagId = new ArrayList<>();

    /**
     * Asks for the storage permissions that are not granted yet.
     */
    protected void checkPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : NEED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        // Nothing is requested when all permissions are granted; only the missing ones go out,
        // with request code 0.
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 0);
    }

    /**
     * Loads the units of a category; runs off the UI thread. Exchange rates (301) are downloaded
     * at most once a day into a file and read back from it. Returns 0 on success, 1 when the
     * download failed and 2 when the file is missing, unreadable or lacks a currency. On failure
     * the arrays keep the previous category.
     */
    protected int resetUnit(int category) {
        String pkg = getPackageName();
        // Resource arrays are looked up by name: category 104 reads unit_main_104 and
        // unit_sub_104.
        String[] main = r.getStringArray(r.getIdentifier("unit_main_" + category, "array", pkg));
        String[] sub = r.getStringArray(r.getIdentifier("unit_sub_" + category, "array", pkg));
        // Results go into locals and reach the fields only at the end, so an early return leaves
        // the fields as they were.
        String[] rate = null;
        double[] rates = null;
        int[] flags = null;

        if (category == 301) {
            File file = new File(getExternalFilesDir(null), RATES_FILE_NAME);
            // Locale.US keeps the date in ASCII digits whatever the device locale, so the stored
            // string and today's compare reliably.
            String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // A stored date of null, as on the first run, differs from today and forces a
            // download.
            if (!today.equals(sp.getString(UnitConverterSetupAct.PREF_CONVERTER_LAST_DOWNLOAD_DATE, null))) {
                if (!downloadRates(file))
                    return 1;
                // The date is saved only after a successful download, so a failed download is
                // tried again on the next load.
                sp.edit().putString(UnitConverterSetupAct.PREF_CONVERTER_LAST_DOWNLOAD_DATE, today).commit();
            }
            // The unit symbols serve as the property keys, so rates[i] belongs to unit i.
            rates = readRates(file, sub);
            if (rates == null)
                return 2;
            TypedArray ta = r.obtainTypedArray(R.array.unit_flag_301);
            flags = new int[ta.length()];
            for (int i = 0; i < flags.length; i++)
                flags[i] = ta.getResourceId(i, R.drawable.img_nothing);
            // recycle hands the TypedArray back; it must not be read after this.
            ta.recycle();
        } else if (category != 105 && category != 302) {
            // Example: category 101 reads unit_rate_101, and each entry must parse as a double.
            rate = r.getStringArray(r.getIdentifier("unit_rate_" + category, "array", pkg));
            rates = new double[rate.length];
            for (int i = 0; i < rate.length; i++)
                rates[i] = Double.parseDouble(rate[i]);
        }

        mainUnit = main;
        subUnit = sub;
        convertRate = rate;
        convertingRate = rates;
        flagId = flags;
        return 0;
    }

    private boolean downloadRates(File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(getString(R.string.converter_rates_url)).openConnection();
            // Connecting and reading each give up after 5 seconds with an IOException, which
            // counts as a failed download.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Any answer other than 200 returns before the file is opened, so an older file stays
            // as it was.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            // FileOutputStream replaces the file's content, and both streams close when the block
            // ends.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end of the stream, which ends the copy.
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "rates download failed", e);
            return false;
        } finally {
            // disconnect runs on every path, the early return included.
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Reads "CODE=amount per one US dollar" lines; returns the rate of each code, or null.
     */
    private double[] readRates(File file, String[] codes) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            // Properties reads "key=value" lines, so a line "XYZ=2.5" gives code XYZ the rate 2.5.
            properties.load(in);
            double[] rates = new double[codes.length];
            for (int i = 0; i < codes.length; i++) {
                String value = properties.getProperty(codes[i]);
                // One missing code fails the whole table, and resetUnit then returns 2.
                if (value == null)
                    return null;
                rates[i] = Double.parseDouble(value.trim());
            }
            return rates;
        } catch (IOException | NumberFormatException e) {
            Log.e(TAG, "rates file failed", e);
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_MODE, Menu.NONE, R.string.converter_menu_mode);
        menu.add(Menu.NONE, MENU_SETUP, Menu.NONE, R.string.converter_menu_setup);
        menu.add(Menu.NONE, MENU_HELP, Menu.NONE, R.string.converter_menu_help);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_MODE:
                // The mode dialog is built by each screen's onCreateDialog.
                showDialog(0);
                return true;
            case MENU_SETUP:
                startActivity(new Intent(this, UnitConverterSetupAct.class));
                return true;
            case MENU_HELP:
                startActivity(new Intent(this, UnitConverterHelpAct.class));
                return true;
        }
        // Any other id goes to the base activity.
        return super.onOptionsItemSelected(item);
    }
}
