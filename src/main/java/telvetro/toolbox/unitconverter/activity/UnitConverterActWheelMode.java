/*
 * Shows a unit converter screen where two scrolling wheels pick the source and target unit and an
 * on-screen keypad edits the input number. The raw input lives in mInputText; each key handler
 * rewrites it and then sets a formatted copy into tInText, whose text watcher recomputes the
 * converted value into tOutText. Picking a category or editing favorites sets tempCategory and
 * starts DataLoadAsyncTask, which loads the unit data off the main thread and, on success,
 * rebuilds both wheels from the favorite units through resetViews. The category, wheel positions
 * and favorites are saved to shared preferences per category in onStop and before every category
 * switch.
 */
package telvetro.toolbox.unitconverter.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdSize;
import com.telvetro.unitconverter.R;

import telvetro.helper.Static;
import telvetro.helper.adcontroller.BannerAdController;
import telvetro.helper.drawable.BGDrawable;
import telvetro.helper.graphic.ColorControl;
import telvetro.helper.toast.ToastManager;
import telvetro.helper.view.setting.ViewSetting;
import telvetro.toolbox.unitconverter.dialog.ConverterCategorySelectDialog;
import telvetro.toolbox.unitconverter.dialog.ConverterMultiChoiceListDialog;
import telvetro.toolbox.unitconverter.helper.UnitConverterPublic;
import telvetro.wheel.widget.OnWheelChangedListener;
import telvetro.wheel.widget.WheelView;
import telvetro.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Works on inherited state: the unit arrays mainUnit, subUnit, flagId and convertRate, the
 * filtered lists aMainUnit, aSubUnit, aRate and aFlagId, the raw input mInputText, the helper mUCP
 * that formats and computes results, and the sizes screenW and pad.
 */
public class UnitConverterActWheelMode extends UnitConverterBaseAct {

    private final String TAG = this.getClass().getSimpleName();

    //text sizes scaled from the screen width
    private float valueTextSize, titleTextSize, categoryTextSize, btnTextSize;

    private LinearLayout lCategoryLayout, llWheel;
    private TextView tUnitCategory;
    private ImageView tUnitCategoryIcon;
    /**
     * Keypad keys: digits, dot, delete, clear (tvAc), sign toggle and swap; tv1 to tv9 share
     * mNumClickListener while tv0 has its own handler.
     */
    private TextView tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tvDot, tvDel, tvAc, tvSign, tvSwap;
    /**
     * Replaced by new instances on every resetViews, so any reference to an earlier wheel no
     * longer points at what is on screen.
     */
    private WheelView mWheelIn, mWheelOut;
    private boolean mKeepScreenOn = false;
    /**
     * Starts as true, but resetPreference(int) overwrites it with the stored value, defaulting to
     * false, before any wheel is built.
     */
    private boolean mWheelCyclic = true;
    private ImageView ivFavorite;
    private ImageView tInFlag;
    private TextView tInText;
    private TextView tInMainUnitText;
    private TextView tInSubUnitText;
    private ImageView tOutFlag;
    private TextView tOutText;
    private TextView tOutMainUnitText;
    private TextView tOutSubUnitText;

    /**
     * Positions within the favorite-filtered lists such as aMainUnit, not within the full unit
     * arrays; updated by the wheel change listeners and stored per category.
     */
    private int mWheelInIndex;
    private int mWheelOutIndex;

    /**
     * Runs 100 ms after a successful load (see onPostExecute) and moves both newly built wheels to
     * the stored positions again with animation; returning false also lets the Handler's own empty
     * handleMessage run.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mWheelIn.setCurrentItem(mWheelInIndex, true);
            mWheelOut.setCurrentItem(mWheelOutIndex, true);
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Text sizes and pad depend only on screenW, so they are computed before the layout is
        // inflated and applied later in onResume.
        setSizeMembers();
        setContentView(R.layout.unit_converter_act_wheel_mode);
        // The banner is added only when the version name contains "F"; every name containing "AF",
        // which initWheel checks, also matches here.
        if (Static.getVersionName(this).contains("F")) {
            bac = new BannerAdController(this);
            bac.bannerAdInLinearLayout(R.id.unit_converter_act_wheel_mode_lower_layout, AdSize.SMART_BANNER);
        }
        // Loads mCategory and tempCategory first because the load task started at the end of
        // onCreate reads tempCategory.
        resetPreference();
        checkPermissions();

        lCategoryLayout = (LinearLayout) findViewById(R.id.converter_act_wheel_mode_ll_category);
        llWheel = (LinearLayout) findViewById(R.id.converter_act_wheel_mode_ll_wheel);
        tUnitCategory = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_unit_category);
        tUnitCategoryIcon = (ImageView) findViewById(R.id.converter_act_wheel_mode_iv_unit_category);
        tInFlag = (ImageView) findViewById(R.id.converter_act_wheel_mode_iv_input_flag);
        tInText = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_input_text);
        tInMainUnitText = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_input_main_unit);
        tInSubUnitText = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_input_sub_unit);
        tOutFlag = (ImageView) findViewById(R.id.converter_act_wheel_mode_iv_out_flag);
        tOutText = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_output_text);
        tOutMainUnitText = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_output_main_unit);
        tOutSubUnitText = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_output_sub_unit);
        ivFavorite = (ImageView) findViewById(R.id.converter_act_wheel_mode_iv_favorite);
        tv0 = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_0);
        tv1 = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_1);
        tv2 = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_2);
        tv3 = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_3);
        tv4 = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_4);
        tv5 = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_5);
        tv6 = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_6);
        tv7 = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_7);
        tv8 = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_8);
        tv9 = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_9);
        tvDot = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_dot);
        tvDel = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_del);
        tvAc = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_ac);
        tvSign = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_sign);
        tvSwap = (TextView) findViewById(R.id.converter_act_wheel_mode_tv_swap);

        // tv0 is left out here: its own listener below keeps the fractional part when formatting.
        tv1.setOnClickListener(mNumClickListener);
        tv2.setOnClickListener(mNumClickListener);
        tv3.setOnClickListener(mNumClickListener);
        tv4.setOnClickListener(mNumClickListener);
        tv5.setOnClickListener(mNumClickListener);
        tv6.setOnClickListener(mNumClickListener);
        tv7.setOnClickListener(mNumClickListener);
        tv8.setOnClickListener(mNumClickListener);
        tv9.setOnClickListener(mNumClickListener);
        // Opens dialog 1, which onCreateDialog builds anew on each call with the current category.
        lCategoryLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialog(1);
                    }
                }
        );

        ivFavorite.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Categories 105 and 302, whose formulas take full-list positions, show
                        // dialog 5 instead of the favorites list.
                        if (mCategory == 105 || mCategory == 302) {
                            showDialog(5);
                        } else {
                            showDialog(2);
                        }
                    }
                }
        );

        // Zero needs its own path so trailing zeros after a dot survive: the integer part is
        // formatted alone and the fraction appended raw. Example: "12.3" plus "0" gives "12.30",
        // split into "12" and "30", shown as the formatted "12" followed by ".30". Input without a
        // dot, or of 12 or more characters, is formatted whole.
        tv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputText = mUCP.addText(mInputText, "0");

                if (mInputText.contains(".") && mInputText.length() < 12) {
                    String[] tempStr = mInputText.split("\\.");
                    if (tempStr[0].equals("-0"))
                        tInText.setText("-" + mUCP.formatChangeToDecimal(tempStr[0], mCategory) + "." + tempStr[1]);
                    else
                        tInText.setText(mUCP.formatChangeToDecimal(tempStr[0], mCategory) + "." + tempStr[1]);
                } else {
                    tInText.setText(mUCP.formatChangeToDecimal(mInputText, mCategory));
                }
            }
        });

        // Adds a dot at most once; input that already has one is left unchanged. "-0" becomes
        // "-0." shown as is, a whole number such as "25" becomes "25." shown as the formatted text
        // plus a dot, and a plain "0" goes through addText with "0." and is shown raw.
        tvDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mInputText.equals("0") && !mInputText.contains(".")) {
                    if (mInputText.equals("-0")) {
                        mInputText = mUCP.addText(mInputText, ".");
                        tInText.setText(mInputText);
                    } else {
                        mInputText = mUCP.addText(mInputText, ".");
                        tInText.setText(mUCP.formatChangeToDecimal(mInputText, mCategory) + ".");
                    }
                } else {
                    if (mInputText.equals("0")) {
                        mInputText = mUCP.addText(mInputText, "0.");
                        tInText.setText(mInputText);
                    }
                }
            }
        });

        // Removes the last character and redraws with the same integer and fraction split used by
        // tv0. A lone "-" left over (for example from "-5") falls back to "0", a single non-zero
        // character such as "7" becomes "0", and "0" itself is left alone.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInputText.length() > 1) {
                    mInputText = mInputText.substring(0, mInputText.length() - 1);
                    if (mInputText.equals("-")) {
                        mInputText = "0";
                        tInText.setText(mUCP.formatChangeToDecimal(mInputText, mCategory));
                    } else if (!mInputText.contains(".") || mInputText.length() >= 12) {
                        if (mInputText.equals("-0")) {
                            tInText.setText("-0");
                        } else {
                            tInText.setText(mUCP.formatChangeToDecimal(mInputText, mCategory));
                        }

                    } else {
                        // Input ending in a dot, e.g. "12." after deleting "5" from "12.5", shows
                        // the formatted text plus a dot, with a leading minus added when it
                        // contains "-0".
                        if (mInputText.substring(mInputText.length() - 1).equals(".")) {
                            if (mInputText.contains("-0")) {
                                tInText.setText("-" + mUCP.formatChangeToDecimal(mInputText, mCategory) + ".");
                            } else {
                                tInText.setText(mUCP.formatChangeToDecimal(mInputText, mCategory) + ".");
                            }
                        } else {
                            // Otherwise the string is split on the dot, e.g. "-0.25" into "-0" and
                            // "25", and only the integer part is formatted.
                            String[] tempStr = mInputText.split("\\.");
                            if (tempStr[0].equals("-0")) {
                                tInText.setText("-" + mUCP.formatChangeToDecimal(tempStr[0], mCategory) + "." + tempStr[1]);
                            } else {
                                tInText.setText(mUCP.formatChangeToDecimal(tempStr[0], mCategory) + "." + tempStr[1]);
                            }
                        }
                    }
                } else if (mInputText.length() == 1 && !mInputText.equals("0")) {
                    mInputText = "0";
                    tInText.setText(mUCP.formatChangeToDecimal(mInputText, mCategory));
                }
                Log.i(TAG, "inputText = " + mInputText);
            }
        });

        // Clearing only needs to set the text: the text watcher on tInText then recomputes the
        // output for "0".
        tvAc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputText = "0";
                tInText.setText(mUCP.formatChangeToDecimal(mInputText, mCategory));
                Log.i(TAG, "inputText = " + mInputText);
            }
        });

        // Toggles a leading minus: input containing "-" loses its first character (e.g. "-3.5"
        // becomes "3.5"), other input gets "-" in front ("3.5" becomes "-3.5", "0" becomes "-0").
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInputText.contains("-")) {
                    mInputText = mInputText.substring(1, mInputText.length());
                } else {
                    if (mInputText.equals("0"))
                        mInputText = "-0";
                    else
                        mInputText = "-" + mInputText;
                }

                // The display follows the same rules as the delete key, with "-0" shown literally.
                if (!mInputText.contains(".") || mInputText.length() >= 12) {
                    if (mInputText.equals("-0")) {
                        tInText.setText("-0");
                    } else {
                        tInText.setText(mUCP.formatChangeToDecimal(mInputText, mCategory));
                    }

                } else {
                    if (mInputText.substring(mInputText.length() - 1).equals(".")) {
                        if (mInputText.contains("-0")) {
                            tInText.setText("-" + mUCP.formatChangeToDecimal(mInputText, mCategory) + ".");
                        } else {
                            tInText.setText(mUCP.formatChangeToDecimal(mInputText, mCategory) + ".");
                        }
                    } else {
                        String[] tempStr = mInputText.split("\\.");
                        if (tempStr[0].equals("-0")) {
                            tInText.setText("-" + mUCP.formatChangeToDecimal(tempStr[0], mCategory) + "." + tempStr[1]);
                        } else {
                            tInText.setText(mUCP.formatChangeToDecimal(tempStr[0], mCategory) + "." + tempStr[1]);
                        }
                    }
                }
                Log.i(TAG, "inputText = " + mInputText);
            }
        });

        // Moves each wheel to the other's stored position and relies on the wheel change listeners
        // to store the new positions and refresh the result.
        tvSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWheelIn.setCurrentItem(mWheelOutIndex, true);
                mWheelOut.setCurrentItem(mWheelInIndex, true);
            }
        });

        // Every setText on tInText lands here, so key handlers must update mInputText before the
        // display; the result is computed from mInputText, not from the formatted text shown.
        tInText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double result;
                // Categories 105 and 302 use their own formulas, given the wheel positions; all
                // others pass the rates of the two selected units from aRate, which resetViews
                // leaves empty for 105 and 302.
                if (mCategory == 105) {
                    result = mUCP.calTemperatureResult(mInputText, mWheelInIndex, mWheelOutIndex);
                } else if (mCategory == 302) {
                    result = mUCP.calFuelResult(mInputText, mWheelInIndex, mWheelOutIndex);
                } else {
                    result = mUCP.calResult(mInputText,
                            aRate.get(mWheelInIndex),
                            aRate.get(mWheelOutIndex));
                }

                // The double goes through String.valueOf, so values of ten million or more, or
                // below 0.001, reach formatChangeToDecimal in exponent form such as "1.0E7".
                tOutText.setText(mUCP.formatChangeToDecimal(String.valueOf(result), mCategory));
            }
        });

        // Started last so that every view and listener exists by the time onPostExecute calls
        // resetViews.
        new DataLoadAsyncTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sizes, backgrounds, margins and paddings are applied again each time the screen returns,
        // with new drawable instances from setBGDrawable.
        setTextSize();
        setBGDrawable();
        setMargins();
        setPaddings();
        Log.i(TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persists the current category, its wheel positions and its favorites whenever the screen
        // stops.
        savePreference();
        Log.i(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On API 23 and later both NEED_PERMISSIONS entries must be granted; then the load for
        // tempCategory, set by the category dialog before it asked, starts, otherwise a toast asks
        // for the permission; below API 23 nothing happens here.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean b1rst = checkSelfPermission(NEED_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
            boolean b2nd = checkSelfPermission(NEED_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED;
            if (b1rst && b2nd) {
                Log.i(TAG, "All permissions are granted");
                new DataLoadAsyncTask().execute();
            } else {
                Toast.makeText(
                        UnitConverterActWheelMode.this,
                        R.string.converter_act_toast_need_write_permission,
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Dialog ids for the framework's showDialog: 0 mode list, 1 category picker, 2 favorites
     * picker, 4 favorites warning, 5 notice for categories 105 and 302. Cases 0, 4 and 5 return
     * dialogs the Activity caches and reuses; cases 1 and 2 show their own dialog and return null,
     * so nothing is cached and each call builds a new one with the current category and favorites.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                String[] modeList = r.getStringArray(R.array.converter_mode_list);

                return new AlertDialog.Builder(UnitConverterActWheelMode.this)
                        .setTitle(R.string.converter_dlg_list_mode_title)
                        .setItems(modeList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the chosen mode index; only index 1 leaves this screen,
                                // starting UnitConverterActListMode and finishing this one.
                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UnitConverterActWheelMode.this);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt(UnitConverterSetupAct.PREF_CONVERTER_MODE, which);
                                editor.commit();
                                if (which == 1) {
                                    Intent intent = new Intent(UnitConverterActWheelMode.this, UnitConverterActListMode.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
            case 1:
                final ConverterCategorySelectDialog categorySelectDialog = new ConverterCategorySelectDialog(
                        UnitConverterActWheelMode.this,
                        r.getString(R.string.converter_dlg_list_categoty_title),
                        mCategory);
                categorySelectDialog.setOnListSelectListener(new ConverterCategorySelectDialog.OnListSelectListener() {
                    @Override
                    public void onListSelected(int tempCategory) {
                        // Saves the outgoing category's positions and favorites under its own keys
                        // before tempCategory changes; mCategory itself changes only when the load
                        // succeeds.
                        savePreference();
                        UnitConverterActWheelMode.this.tempCategory = tempCategory;
                        // Category 301 needs both NEED_PERMISSIONS entries on API 23 and later; if
                        // either is missing, the request is made with code 1 and the load waits
                        // for onRequestPermissionsResult.
                        if (UnitConverterActWheelMode.this.tempCategory == 301) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                boolean b1rst = checkSelfPermission(NEED_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
                                boolean b2nd = checkSelfPermission(NEED_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED;
                                if (b1rst && b2nd) {
                                    Log.i(TAG, "All permissions are granted");
                                    new DataLoadAsyncTask().execute();
                                } else {
                                    Log.i(TAG, "Some permissions are revoked");
                                    ActivityCompat.requestPermissions(
                                            UnitConverterActWheelMode.this,
                                            NEED_PERMISSIONS,
                                            1);
                                }
                            } else {
                                new DataLoadAsyncTask().execute();
                            }
                        } else {
                            new DataLoadAsyncTask().execute();
                        }
                    }
                });
                categorySelectDialog.setButton(DialogInterface.BUTTON_NEGATIVE, r.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                categorySelectDialog.show();
                return null;
            case 2:
                // Receives the full unit arrays and the current favorite flags, so every unit of
                // the category can be ticked or unticked.
                final ConverterMultiChoiceListDialog MCLDlg = new ConverterMultiChoiceListDialog(
                        UnitConverterActWheelMode.this, r.getString(R.string.converter_dlg_list_favorite_title),
                        mCategory, mainUnit, subUnit, flagId, favorite);
                MCLDlg.setButton(DialogInterface.BUTTON_POSITIVE, r.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // At least two ticks are required; with, say, 1 of 8 ticked, dialog 4
                        // opens and favorite keeps its old values.
                        boolean[] selectedPosition = MCLDlg.getSelectedRowPosition();
                        int checkedCount = 0;
                        for (int i = 0; i < selectedPosition.length; i++) {
                            if (selectedPosition[i])
                                checkedCount++;
                        }
                        if (checkedCount > 1) {
                            // The accepted selection replaces favorite, is saved, and the same
                            // category is reloaded so the wheels list only the ticked units.
                            favorite = selectedPosition;
                            savePreference();
                            tempCategory = mCategory;
                            new DataLoadAsyncTask().execute();
                            MCLDlg.cancel();
                        } else {
                            showDialog(4);
                        }

                    }
                });
                MCLDlg.setButton(DialogInterface.BUTTON_NEGATIVE, r.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MCLDlg.cancel();
                    }
                });
                MCLDlg.show();
                return null;
            case 4:
                // Its retry button reopens dialog 2, which is rebuilt from the current favorites.
                return new AlertDialog.Builder(UnitConverterActWheelMode.this)
                        .setTitle(R.string.converter_dlg_alart_favorite_title)
                        .setMessage(R.string.converter_dlg_alart_favorite_massage)
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setNeutralButton(R.string.btn_retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDialog(2);
                            }
                        })
                        .create();
            case 5:
                return new AlertDialog.Builder(UnitConverterActWheelMode.this)
                        .setTitle(R.string.converter_dlg_alart_temperature_title)
                        .setMessage(R.string.converter_dlg_alart_temperature_massage)
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
            default:
                return null;
        }
    }

    /**
     * Rebuilds the screen for a loaded category: reads its saved state, sets the category label
     * and icon, filters the units by favorites, recreates both wheels and refreshes the focused
     * values. It is called from DataLoadAsyncTask after a result of 0, once mainUnit, subUnit,
     * convertRate and flagId hold that category's data.
     */
    public void resetViews(int category) {
        resetPreference(category);

        String[] category1rst, category2nd, category3rd;
        Drawable[] image1rst, image2nd, image3rd;

        category1rst = r.getStringArray(R.array.unit_category_general);
        category2nd = r.getStringArray(R.array.unit_category_engineering);
        category3rd = r.getStringArray(R.array.unit_category_living);

        image1rst = new Drawable[category1rst.length];
        image2nd = new Drawable[category2nd.length];
        image3rd = new Drawable[category3rd.length];

        // The i-th icon's id is the group's first id plus i, so each group's drawables need
        // consecutive resource ids in the same order as its string array.
        for (int i = 0; i < image1rst.length; i++) {
            image1rst[i] = AppCompatResources.getDrawable(this, R.drawable.ic_length + i);
        }

        for (int i = 0; i < image2nd.length; i++) {
            image2nd[i] = AppCompatResources.getDrawable(this, R.drawable.ic_science + i);
        }

        for (int i = 0; i < image3rd.length; i++) {
            image3rd[i] = AppCompatResources.getDrawable(this, R.drawable.ic_auction + i);
        }

        // Example: category 203 gives categoryLarge 2 and categorySmall 2, the third entry of
        // unit_category_engineering; a large part outside 1 to 3 leaves the label and icon
        // unchanged.
        int categoryLarge, categorySmall;
        categoryLarge = category / 100;     //1 = general(일반), 2 = engineering(공학), 3 = living(생활)
        categorySmall = category % 100 - 1;   //select index
        switch (categoryLarge) {
            case 1:
                tUnitCategory.setText(category1rst[categorySmall]);
                tUnitCategoryIcon.setImageDrawable(image1rst[categorySmall]);
                ColorControl.drawableTint(image1rst[categorySmall], r.getColor(R.color.gray_50));
                break;
            case 2:
                tUnitCategory.setText(category2nd[categorySmall]);
                tUnitCategoryIcon.setImageDrawable(image2nd[categorySmall]);
                ColorControl.drawableTint(image2nd[categorySmall], r.getColor(R.color.gray_50));
                break;
            case 3:
                tUnitCategory.setText(category3rd[categorySmall]);
                tUnitCategoryIcon.setImageDrawable(image3rd[categorySmall]);
                ColorControl.drawableTint(image3rd[categorySmall], r.getColor(R.color.gray_50));
                break;
        }

        Log.d(TAG, "image[category] = " + category);

        // 카테고리 선택된 것에 따라 convertRate를 설정함
        if (category != 105 && category != 301 && category != 302) {
            // Rates are stored as strings and parsed once per rebuild with Double.parseDouble,
            // which throws NumberFormatException on a non-numeric entry.
            convertingRate = new double[convertRate.length];
            for (int i = 0; i < convertRate.length; i++) {
                convertingRate[i] = Double.parseDouble(convertRate[i]);
            }
        }

        // 배열 초기화
        aMainUnit.clear();
        aSubUnit.clear();
        aRate.clear();
        aFlagId.clear();

        // Example: stored flags "false:false:true" give one tick, so every flag turns true here,
        // and the next savePreference writes that back.
        int checkedCount = 0;
        for (boolean b : favorite) {
            if (b)
                checkedCount++;
        }
        if (checkedCount < 2) {     //즐겨찾기 2개 이상 되도록 필터 걸어놓음
            for (int i = 0; i < favorite.length; i++)
                favorite[i] = true;
        }

        // 즐겨찾기 된 것만 수집
        for (int i = 0; i < favorite.length; i++) {
            if (favorite[i]) {
                aMainUnit.add(mainUnit[i]);
                aSubUnit.add(subUnit[i]);
                // aRate is skipped for 105 and 302 and aFlagId is filled only for 301, so those
                // lists can be empty while aMainUnit is not; every reader checks the category
                // first.
                if (!(category == 105 || category == 302))
                    aRate.add(convertingRate[i]);
                if (category == 301)
                    aFlagId.add(flagId[i]);
            }
        }

        // Saved positions refer to the list as it was saved; if either no longer fits, both reset.
        // Example: 5 favorites with a stored in-position 6 sends both wheels to 0.
        if (aMainUnit.size() <= mWheelInIndex || aMainUnit.size() <= mWheelOutIndex) {
            mWheelInIndex = mWheelOutIndex = 0;
        }

        // Wheel 생성.
        llWheel.removeAllViews();
        // Both wheels get their change listeners before initWheel sets their starting item.
        mWheelIn = new WheelView(this);
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        mWheelIn.setLayoutParams(lParam);
        mWheelIn.addChangingListener(wheelInChangeListener);
        mWheelOut = new WheelView(this);
        lParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        mWheelOut.setLayoutParams(lParam);
        mWheelOut.addChangingListener(wheelOutChangeListener);

        initWheel(mWheelIn, mWheelInIndex);
        initWheel(mWheelOut, mWheelOutIndex);

        llWheel.addView(mWheelIn);
        llWheel.addView(mWheelOut);

        resetFocusedValue();
    }

    /**
     * Shows the units under both wheel positions and recomputes the output from mInputText; it
     * runs after every wheel move and at the end of resetViews, so both indexes must already be
     * within aMainUnit.
     */
    public void resetFocusedValue() {
        // 포커스된 변환단위 텍스트 표시
        tInMainUnitText.setText(aMainUnit.get(mWheelInIndex));
        tInSubUnitText.setText(aSubUnit.get(mWheelInIndex));
        tOutMainUnitText.setText(aMainUnit.get(mWheelOutIndex));
        tOutSubUnitText.setText(aSubUnit.get(mWheelOutIndex));

        // 국가별 환율일 경우 국기 표시
        if (mCategory == 301) {
            tInFlag.setVisibility(View.VISIBLE);
            tOutFlag.setVisibility(View.VISIBLE);
            tInFlag.setImageResource(aFlagId.get(mWheelInIndex));
            tOutFlag.setImageResource(aFlagId.get(mWheelOutIndex));
        } else {
            tInFlag.setVisibility(View.GONE);
            tOutFlag.setVisibility(View.GONE);
            tInFlag.setImageResource(R.drawable.img_nothing);
            tOutFlag.setImageResource(R.drawable.img_nothing);
        }

        // calculate result and show on output textView
        double result;
        if (mCategory == 105) {
            result = mUCP.calTemperatureResult(mInputText, mWheelInIndex, mWheelOutIndex);
        } else if (mCategory == 302) {
            result = mUCP.calFuelResult(mInputText, mWheelInIndex, mWheelOutIndex);
        } else {
            result = mUCP.calResult(mInputText,
                    aRate.get(mWheelInIndex),
                    aRate.get(mWheelOutIndex));
        }
        tOutText.setText(mUCP.formatChangeToDecimal(String.valueOf(result), mCategory));
    }

    /**
     * Startup read of the last category (101 when none is stored), its wheel positions and the
     * keep-screen-on flag, which is applied to the window at once; favorites and the cyclic
     * setting come later from resetPreference(int), once unit data exists.
     */
    private void resetPreference() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UnitConverterActWheelMode.this);
        mCategory = sp.getInt(UnitConverterSetupAct.PREF_CONVERTER_CATEGORY, 101); // 시작할때 카테고리 지정
        // Per-category keys are the base key with the category number appended, e.g. the wheel-in
        // key followed by "101".
        mWheelInIndex = sp.getInt(UnitConverterSetupAct.PREF_CONVERTER_CATEGORY_WHEELIN + mCategory, 0);
        mWheelOutIndex = sp.getInt(UnitConverterSetupAct.PREF_CONVERTER_CATEGORY_WHEELOUT + mCategory, 0);
        mKeepScreenOn = sp.getBoolean(UnitConverterSetupAct.PREF_CONVERTER_KEEP_SCREEN_ON, false);

        tempCategory = mCategory; // 처음 화면 표시때문에 임시 카테고리에 넣음
        if (mKeepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Per-category read used by resetViews; favorite is sized by mainUnit.length, so this must run
     * after the unit data for the category has loaded.
     */
    private void resetPreference(int category) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UnitConverterActWheelMode.this);
        mCategory = category;
        tempCategory = mCategory;
        mWheelInIndex = sp.getInt(UnitConverterSetupAct.PREF_CONVERTER_CATEGORY_WHEELIN + mCategory, 0);
        mWheelOutIndex = sp.getInt(UnitConverterSetupAct.PREF_CONVERTER_CATEGORY_WHEELOUT + mCategory, 0);
        mWheelCyclic = sp.getBoolean(UnitConverterSetupAct.PREF_CONVERTER_WHEEL_CYCLIC, false);

        int size = mainUnit.length;
        // Favorites are stored as booleans joined by ":", e.g. "true:false:true" for three units;
        // Boolean.parseBoolean turns anything but "true" into false, and a count mismatch such as
        // 4 stored flags for 5 units makes every flag true.
        String savedFavorites = sp.getString(UnitConverterPublic.getPrefKeyOfCategory(mCategory), null);
        favorite = new boolean[size];
        if (savedFavorites != null) {       //값이 저장되어 있을경우
            String[] tempStr = savedFavorites.split(":");
            if (tempStr.length == size) {   //단위 추가, 삭제시 필터 걸어놓음
                for (int i = 0; i < favorite.length; i++) {
                    if (i < tempStr.length)
                        favorite[i] = Boolean.parseBoolean(tempStr[i]);
                    else {
                        favorite[i] = true;   //저장 된거 보다 단위 수가 더 많을 경우
                    }

                }
            } else {        //단위가 업데이트 되어서 배열 사이즈가 변경된 경우(단위 추가 and 삭제)
                for (int i = 0; i < favorite.length; i++)
                    favorite[i] = true;
            }
        } else {      //한번도 체크 하지 않았을 경우 true로 초기화
            for (int i = 0; i < favorite.length; i++)
                favorite[i] = true;
        }
    }

    /**
     * Writes the category, its two wheel positions and its favorite flags; flags are joined by ":"
     * with no trailing separator, e.g. [true, false, true] becomes "true:false:true", and an empty
     * array stores "". commit() writes synchronously on the calling thread.
     */
    private void savePreference() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UnitConverterActWheelMode.this);
        SharedPreferences.Editor editor = sp.edit();

        String saveString = "";
        for (int i = 0; i < favorite.length; i++) {
            if (i == favorite.length - 1)
                saveString += favorite[i];
            else
                saveString = saveString + favorite[i] + ":";
        }

        editor.putInt(UnitConverterSetupAct.PREF_CONVERTER_CATEGORY, mCategory);
        editor.putInt(UnitConverterSetupAct.PREF_CONVERTER_CATEGORY_WHEELIN + mCategory, mWheelInIndex);
        editor.putInt(UnitConverterSetupAct.PREF_CONVERTER_CATEGORY_WHEELOUT + mCategory, mWheelOutIndex);
        editor.putString(UnitConverterPublic.getPrefKeyOfCategory(mCategory), saveString);
        editor.commit();
    }

    /**
     * 단위 데이터(환율 포함) 불러오기 테스크
     */
    private class DataLoadAsyncTask extends AsyncTask<String, Integer, Integer> {

        public DataLoadAsyncTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // resetUnit runs off the main thread with tempCategory and returns a status code; only
            // 0 lets onPostExecute switch the category.
            return resetUnit(tempCategory);
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.i(TAG, "result = " + result);
            // Codes 2 and 1 show the file-load and download failure toasts and keep the previous
            // screen; 0 adopts tempCategory and rebuilds; any other value does nothing.
            switch (result) {
                case 2:
                    ToastManager.makeToast(
                            UnitConverterActWheelMode.this,
                            R.string.converter_toast_fileload_fail,
                            Toast.LENGTH_SHORT);
                    break;
                case 1:
                    ToastManager.makeToast(
                            UnitConverterActWheelMode.this,
                            R.string.converter_toast_download_fail,
                            Toast.LENGTH_SHORT);
                    break;
                case 0:
                    mCategory = tempCategory;
                    resetViews(mCategory);
                    // The delayed message makes mHandler apply the wheel positions again 100 ms
                    // after the new wheels were added.
                    Message msg = mHandler.obtainMessage();
                    mHandler.sendMessageDelayed(msg, 100);
                    break;
            }
        }
    }


    ////////////////////////////////////////////////
    //
    //  Wheel Views
    //
    ////////////////////////////////////////////////
    private void initWheel(WheelView mWheel, int currentItem) {
        // The number of visible rows depends on the screen height in dp and the height-to-width
        // ratio. Example: 1080 by 1920 px at density 3 gives dpHeight 640 and a ratio of about
        // 1.78, so 4 rows when the version name contains "AF" and 5 otherwise.
        DisplayMetrics dm = r.getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        int visibleItems = 3;

        float density = r.getDisplayMetrics().density;
        float dpHeight = screenHeight / density;
        float ratio = screenHeight / (float) screenWidth;

        Log.d(TAG, "density = " + density + "   dpHeight = " + dpHeight);

        if (Static.getVersionName(this).contains("AF")) {
            if (dpHeight <= 480) {
                visibleItems = 3;
            } else if (dpHeight <= 640) {
                if (ratio >= 1.5)
                    visibleItems = 4;
                else
                    visibleItems = 3;
            } else {
                if (ratio >= 1.5)
                    visibleItems = 5;
                else
                    visibleItems = 4;
            }
        } else {
            if (dpHeight <= 480) {
                visibleItems = 4;
            } else if (dpHeight <= 640) {
                if (ratio >= 1.5)
                    visibleItems = 5;
                else
                    visibleItems = 4;
            } else {
                if (ratio >= 1.5)
                    visibleItems = 5;
                else
                    visibleItems = 4;
            }
        }

        // Each wheel gets its own adapter reading the shared filtered lists; cyclic scrolling
        // follows the stored preference.
        mWheel.setViewAdapter(new WheelUnitAdapter(this));
        mWheel.setCyclic(mWheelCyclic);
        mWheel.setVisibleItems(visibleItems);
        mWheel.setCurrentItem(currentItem, true);
    }

    /**
     * Builds each wheel row in code: the main unit text on top, and below it a flag image
     * (category 301 only) beside the sub unit text in red. Its item count is aMainUnit.size(), so
     * it always matches the favorite-filtered lists.
     */
    private class WheelUnitAdapter extends AbstractWheelTextAdapter {

        private Context ctx;
        private ViewHolder holder;

        protected WheelUnitAdapter(Context context) {
            super(context);
            ctx = context;
        }

        @Override
        public int getItemsCount() {
            return aMainUnit.size();
        }

        @Override
        public View getItem(int index, View view, ViewGroup parent) {
            // Row views are created once and reused through the ViewHolder kept as the outer
            // layout's tag. Sizes scale with screenW: at 1080 px the title is 48.6 px, the
            // subtitle about 41 px and the flag 64 by 43 px.
            if (view == null) {
                holder = new ViewHolder();

                holder.img = new ImageView(ctx);
                holder.img.setLayoutParams(new ViewGroup.LayoutParams(
                        (int) (screenW * 0.06f), (int) (screenW * 0.04f)));
                holder.img.setAdjustViewBounds(true);
                holder.img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                holder.title = new TextView(ctx);
                holder.title.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.title.setTextColor(r.getColor(R.color.gray_800));
                holder.title.setGravity(Gravity.RIGHT);
                holder.title.setLines(1);

                holder.subTitle = new TextView(ctx);
                holder.subTitle.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.subTitle.setTextColor(r.getColor(R.color.red_500));
                holder.subTitle.setGravity(Gravity.RIGHT);

                holder.llSub = new LinearLayout(ctx);
                holder.llSub.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                holder.llSub.setOrientation(LinearLayout.HORIZONTAL);
                holder.llSub.addView(holder.img);
                holder.llSub.addView(holder.subTitle);


                holder.ll = new LinearLayout(ctx);
                holder.ll.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.ll.setOrientation(LinearLayout.VERTICAL);
                holder.ll.setGravity(Gravity.CENTER);
                holder.ll.addView(holder.title);
                holder.ll.addView(holder.llSub);
                holder.ll.setPadding(pad, pad, pad, pad);

                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 0.045f);
                holder.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 0.038f);


                holder.ll.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Flag visibility and image are set on every bind, whether the row is new or reused.
            if (mCategory == 301) {
                holder.img.setVisibility(View.VISIBLE);
            } else {
                holder.img.setVisibility(View.GONE);
            }


            holder.title.setText(aMainUnit.get(index));
            holder.subTitle.setText(aSubUnit.get(index));
            if (mCategory == 301)
                holder.img.setImageResource(aFlagId.get(index));
            else
                holder.img.setImageResource(R.drawable.img_nothing);

            return holder.ll;
        }

        /**
         * Rows are built entirely in getItem, so no text is supplied here.
         */
        @Override
        protected CharSequence getItemText(int i) {
            return null;
        }

        public class ViewHolder {
            LinearLayout ll, llSub;
            ImageView img;
            TextView title, subTitle;
        }
    }

    /**
     * Each wheel's listener stores the new position, then refreshes the unit labels and the
     * result.
     */
    OnWheelChangedListener wheelInChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            Log.d(TAG, "old = " + oldValue + "  new = " + newValue);
            mWheelInIndex = newValue;
            resetFocusedValue();
        }
    };

    OnWheelChangedListener wheelOutChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            Log.d(TAG, "old = " + oldValue + "  new = " + newValue);
            mWheelOutIndex = newValue;
            resetFocusedValue();
        }
    };

    /**
     * Digit keys 1 to 9 append their digit and format the whole string at once, e.g. "12" plus "3"
     * gives "123"; tv0 uses its own split formatting instead.
     */
    View.OnClickListener mNumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.converter_act_wheel_mode_tv_1:
                    mInputText = mUCP.addText(mInputText, "1");
                    break;
                case R.id.converter_act_wheel_mode_tv_2:
                    mInputText = mUCP.addText(mInputText, "2");
                    break;
                case R.id.converter_act_wheel_mode_tv_3:
                    mInputText = mUCP.addText(mInputText, "3");
                    break;
                case R.id.converter_act_wheel_mode_tv_4:
                    mInputText = mUCP.addText(mInputText, "4");
                    break;
                case R.id.converter_act_wheel_mode_tv_5:
                    mInputText = mUCP.addText(mInputText, "5");
                    break;
                case R.id.converter_act_wheel_mode_tv_6:
                    mInputText = mUCP.addText(mInputText, "6");
                    break;
                case R.id.converter_act_wheel_mode_tv_7:
                    mInputText = mUCP.addText(mInputText, "7");
                    break;
                case R.id.converter_act_wheel_mode_tv_8:
                    mInputText = mUCP.addText(mInputText, "8");
                    break;
                case R.id.converter_act_wheel_mode_tv_9:
                    mInputText = mUCP.addText(mInputText, "9");
                    break;
            }
            tInText.setText(mUCP.formatChangeToDecimal(mInputText, mCategory));
        }
    };


    ////////////////////////////////////////////////
    //
    //  set view method
    //
    ////////////////////////////////////////////////
    private void setSizeMembers() {
        // Every size is a fraction of screenW: at 1080 px pad is 10 and the value, title, category
        // and key texts are about 60.5, 43.2, 75.6 and 70.2 px.
        pad = (int) (screenW / 100f);

        valueTextSize = screenW * 0.056f;
        titleTextSize = screenW * 0.04f;
        categoryTextSize = screenW * 0.07f;
        btnTextSize = screenW * 0.065f;
    }

    private void setTextSize() {
        // Sizes are given in raw pixels (COMPLEX_UNIT_PX), so the system font scale does not
        // change them.
        tInText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        tOutText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        tInMainUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tInSubUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tOutMainUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tOutSubUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tUnitCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, categoryTextSize);
        tv0.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tv6.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tv7.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tv8.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tv9.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tvDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tvDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tvAc.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tvSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        tvSwap.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
    }

    private void setBGDrawable() {
        // Each background is a state list of three BGDrawables that take pad as their second
        // argument. The local named favorite names only a drawable; the favorite flags are
        // untouched.
        BGDrawable blue4 = new BGDrawable(r.getColor(R.color.indigo_400), pad);
        BGDrawable blue3 = new BGDrawable(r.getColor(R.color.indigo_400), pad);
        BGDrawable gray4_single = new BGDrawable(r.getColor(R.color.gray_400), pad);
        BGDrawable gray4_multi = new BGDrawable(r.getColor(R.color.gray_400), pad);
        BGDrawable orange4_single = new BGDrawable(r.getColor(R.color.orange_400), pad);
        BGDrawable orange4_multi = new BGDrawable(r.getColor(R.color.orange_400), pad);
        BGDrawable gray8_single = new BGDrawable(r.getColor(R.color.gray_600), pad);
        BGDrawable gray8_multi = new BGDrawable(r.getColor(R.color.gray_600), pad);
        BGDrawable gray4 = new BGDrawable(r.getColor(R.color.gray_400), pad);
        BGDrawable gray4ss = new BGDrawable(r.getColor(R.color.gray_400), pad);
        BGDrawable orange4ss = new BGDrawable(r.getColor(R.color.orange_400), pad);
        BGDrawable orange4sm = new BGDrawable(r.getColor(R.color.orange_400), pad);
        BGDrawable red4 = new BGDrawable(r.getColor(R.color.red_400), pad);
        BGDrawable green4 = new BGDrawable(r.getColor(R.color.green_400), pad);
        BGDrawable lightgreen4 = new BGDrawable(r.getColor(R.color.light_green_400), pad);
        BGDrawable lightblue4 = new BGDrawable(r.getColor(R.color.light_blue_400), pad);

        StateListDrawable category = ViewSetting.makeStateListDrawable(gray4_single, orange4_single, blue4);
        StateListDrawable favorite = ViewSetting.makeStateListDrawable(gray4_multi, orange4_multi, blue3);
        StateListDrawable del = ViewSetting.makeStateListDrawable(gray4, orange4ss, red4);
        StateListDrawable ac = ViewSetting.makeStateListDrawable(gray4, orange4ss, orange4ss);
        StateListDrawable sign = ViewSetting.makeStateListDrawable(gray4, orange4ss, lightgreen4);
        StateListDrawable swap = ViewSetting.makeStateListDrawable(gray4, orange4ss, green4);
        StateListDrawable dot = ViewSetting.makeStateListDrawable(gray4, orange4ss, lightblue4);
        StateListDrawable num = ViewSetting.makeStateListDrawable(gray4ss, orange4sm, gray8_multi);
        StateListDrawable num0 = ViewSetting.makeStateListDrawable(gray4, orange4ss, gray8_single);
        StateListDrawable num1 = ViewSetting.makeStateListDrawable(gray4, orange4ss, gray8_single);
        StateListDrawable num2 = ViewSetting.makeStateListDrawable(gray4, orange4ss, gray8_single);
        StateListDrawable num3 = ViewSetting.makeStateListDrawable(gray4, orange4ss, gray8_single);
        StateListDrawable num4 = ViewSetting.makeStateListDrawable(gray4, orange4ss, gray8_single);
        StateListDrawable num5 = ViewSetting.makeStateListDrawable(gray4, orange4ss, gray8_single);
        StateListDrawable num6 = ViewSetting.makeStateListDrawable(gray4, orange4ss, gray8_single);
        StateListDrawable num7 = ViewSetting.makeStateListDrawable(gray4, orange4ss, gray8_single);
        StateListDrawable num8 = ViewSetting.makeStateListDrawable(gray4, orange4ss, gray8_single);

        lCategoryLayout.setBackgroundDrawable(category);
        ivFavorite.setBackgroundDrawable(favorite);
        // Names and targets are offset by one: tv0 gets num, whose third drawable is gray8_multi,
        // while num0 to num8 go to tv1 to tv9.
        tv0.setBackgroundDrawable(num);
        tv1.setBackgroundDrawable(num0);
        tv2.setBackgroundDrawable(num1);
        tv3.setBackgroundDrawable(num2);
        tv4.setBackgroundDrawable(num3);
        tv5.setBackgroundDrawable(num4);
        tv6.setBackgroundDrawable(num5);
        tv7.setBackgroundDrawable(num6);
        tv8.setBackgroundDrawable(num7);
        tv9.setBackgroundDrawable(num8);
        tvDel.setBackgroundDrawable(del);
        tvAc.setBackgroundDrawable(ac);
        tvSign.setBackgroundDrawable(sign);
        tvSwap.setBackgroundDrawable(swap);
        tvDot.setBackgroundDrawable(dot);
    }

    private void setMargins() {
        // After the two header views, the calls go in groups of four (tv7 to tv9 with tvDel, then
        // tv4 to tv6 with tvAc, tv1 to tv3 with tvSign, tv0 and tvDot with tvSwap); the last view
        // of each group gets pad as its third argument and the final group gets pad as its fourth.
        ViewSetting.setViewInLinearLayoutMargin(lCategoryLayout, pad, pad * 2, 0, pad);
        ViewSetting.setViewInLinearLayoutMargin(ivFavorite, pad, pad * 2, pad, pad);
        ViewSetting.setViewInLinearLayoutMargin(tv7, pad, pad, 0, 0);
        ViewSetting.setViewInLinearLayoutMargin(tv8, pad, pad, 0, 0);
        ViewSetting.setViewInLinearLayoutMargin(tv9, pad, pad, 0, 0);
        ViewSetting.setViewInLinearLayoutMargin(tvDel, pad, pad, pad, 0);
        ViewSetting.setViewInLinearLayoutMargin(tv4, pad, pad, 0, 0);
        ViewSetting.setViewInLinearLayoutMargin(tv5, pad, pad, 0, 0);
        ViewSetting.setViewInLinearLayoutMargin(tv6, pad, pad, 0, 0);
        ViewSetting.setViewInLinearLayoutMargin(tvAc, pad, pad, pad, 0);
        ViewSetting.setViewInLinearLayoutMargin(tv1, pad, pad, 0, 0);
        ViewSetting.setViewInLinearLayoutMargin(tv2, pad, pad, 0, 0);
        ViewSetting.setViewInLinearLayoutMargin(tv3, pad, pad, 0, 0);
        ViewSetting.setViewInLinearLayoutMargin(tvSign, pad, pad, pad, 0);
        ViewSetting.setViewInLinearLayoutMargin(tv0, pad, pad, 0, pad);
        ViewSetting.setViewInLinearLayoutMargin(tvDot, pad, pad, 0, pad);
        ViewSetting.setViewInLinearLayoutMargin(tvSwap, pad, pad, pad, pad);
    }

    private void setPaddings() {
        // Paddings are multiples of pad, e.g. 30 px on the left of the category bar when pad is
        // 10.
        lCategoryLayout.setPadding(pad * 3, pad, pad, pad);
        ivFavorite.setPadding(pad * 3, pad * 3, pad * 3, pad * 3);
        tUnitCategory.setPadding(pad * 3, 0, 0, 0);
    }
}
