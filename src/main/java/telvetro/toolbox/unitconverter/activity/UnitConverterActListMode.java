/*
 * Loads the stored category's units in a background task, then lists every unit with the input
 * converted into it. The text watcher stores the input in mInputText and a row click stores the
 * source unit in mSelected; both only refresh the adapter, whose getView works out each row's
 * value through convertedValue. The adapter exists only after a successful load, so edits made
 * earlier just store the text. The base class's options menu opens dialog 0, which is built here
 * and can switch to wheel mode.
 */
package telvetro.toolbox.unitconverter.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvetro.unitconverter.R;

import telvetro.helper.toast.ToastManager;

/**
 * List-mode converter screen: the input converted from the selected unit into every unit of the
 * stored category. A tap on a row selects its unit. Categories are changed in wheel mode.
 */
public class UnitConverterActListMode extends UnitConverterBaseAct {

    private final String TAG = this.getClass().getSimpleName();

    private TextView tCategory;
    private EditText eInput;
    private ListView lvUnits;
    private UnitListAdapter mAdapter;
    /** Position of the selected unit in mainUnit (all units, not only favorites). */
    private int mSelected = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unit_converter_act_list_mode);
        tCategory = (TextView) findViewById(R.id.converter_act_list_mode_tv_category);
        eInput = (EditText) findViewById(R.id.converter_act_list_mode_et_input);
        lvUnits = (ListView) findViewById(R.id.converter_act_list_mode_lv_units);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // This is only the category to load; it becomes mCategory after resetUnit succeeds.
        tempCategory = sp.getInt(UnitConverterSetupAct.PREF_CONVERTER_CATEGORY, 101);

        eInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is no number yet, such as "" or "-", converts as 0.
                mInputText = s.toString();
                try {
                    // The parse only checks the text and the value is parsed again at conversion;
                    // "1e3" passes and converts as 1000.
                    Double.parseDouble(mInputText);
                } catch (NumberFormatException e) {
                    mInputText = "0";
                }
                // mAdapter is null until the first successful load.
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        });

        lvUnits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is a row of the full unit list, so it indexes mainUnit and the rate
                // arrays directly.
                mSelected = position;
                mAdapter.notifyDataSetChanged();
            }
        });

        // Loading reads resources and may download rates, so it runs off the UI thread and reports
        // back in onPostExecute.
        new DataLoadAsyncTask().execute();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != 0)
            return null;
        return new AlertDialog.Builder(UnitConverterActListMode.this)
                .setTitle(R.string.converter_dlg_list_mode_title)
                .setItems(r.getStringArray(R.array.converter_mode_list), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UnitConverterActListMode.this);
                        // commit writes synchronously, so the stored mode is in place before the
                        // next screen reads it; item 0 is wheel and item 1 is list, as in the
                        // launcher.
                        sp.edit().putInt(UnitConverterSetupAct.PREF_CONVERTER_MODE, which).commit();
                        // Choice 0 (wheel) leaves this screen; choice 1 only stores the mode.
                        if (which == 0) {
                            startActivity(new Intent(UnitConverterActListMode.this, UnitConverterActWheelMode.class));
                            // finish takes this screen off the back stack, so back does not return
                            // to list mode.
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
    }

    /**
     * The input converted from the selected unit into the unit at position.
     */
    private String convertedValue(int position) {
        double result;
        // Temperature (105) and fuel (302) have no rates, because resetUnit leaves convertingRate
        // null for them, so they convert by unit position.
        if (mCategory == 105) {
            result = mUCP.calTemperatureResult(mInputText, mSelected, position);
        } else if (mCategory == 302) {
            result = mUCP.calFuelResult(mInputText, mSelected, position);
        } else {
            // Example: with rate 1 for the selected unit and 1000 for the row's unit, input "2"
            // gives 2 / 1 * 1000 = 2000.
            result = mUCP.calResult(mInputText, convertingRate[mSelected], convertingRate[position]);
        }
        // String.valueOf may give exponent forms such as "1.0E-5", which the formatter still
        // parses.
        return mUCP.formatChangeToDecimal(String.valueOf(result), mCategory);
    }

    private class DataLoadAsyncTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            return resetUnit(tempCategory);
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.i(TAG, "result = " + result);
            // On 1 or 2 only a toast shows; mCategory and the adapter stay as they were, so after
            // a failed first load the list stays empty.
            switch (result) {
                case 2:
                    ToastManager.makeToast(UnitConverterActListMode.this, R.string.converter_toast_fileload_fail, Toast.LENGTH_SHORT);
                    break;
                case 1:
                    ToastManager.makeToast(UnitConverterActListMode.this, R.string.converter_toast_download_fail, Toast.LENGTH_SHORT);
                    break;
                case 0:
                    mCategory = tempCategory;
                    int[] groups = {R.array.unit_category_general, R.array.unit_category_engineering, R.array.unit_category_living};
                    // A category code holds the group in its hundreds and the 1-based entry in the
                    // rest: 203 picks unit_category_engineering, entry 2.
                    tCategory.setText(r.getStringArray(groups[mCategory / 100 - 1])[mCategory % 100 - 1]);
                    // The old selection could lie beyond the new category's units, so it goes back
                    // to the first one.
                    mSelected = 0;
                    // A new adapter makes the list take the new row count.
                    mAdapter = new UnitListAdapter();
                    lvUnits.setAdapter(mAdapter);
                    break;
            }
        }
    }

    private class UnitListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mainUnit.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null)
                view = getLayoutInflater().inflate(R.layout.unit_converter_list_mode_item, parent, false);
            ImageView ivFlag = (ImageView) view.findViewById(R.id.converter_list_mode_item_iv_flag);
            // flagId is filled only for exchange rates (301) and is null otherwise, so other
            // categories hide the flag.
            if (mCategory == 301) {
                ivFlag.setVisibility(View.VISIBLE);
                ivFlag.setImageResource(flagId[position]);
            } else {
                ivFlag.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.converter_list_mode_item_tv_main_unit)).setText(mainUnit[position]);
            ((TextView) view.findViewById(R.id.converter_list_mode_item_tv_sub_unit)).setText(subUnit[position]);
            ((TextView) view.findViewById(R.id.converter_list_mode_item_tv_value)).setText(convertedValue(position));
            // The selected unit is the source of every row's value.
            view.setBackgroundColor(position == mSelected ? r.getColor(R.color.light_blue_400) : 0);
            return view;
        }
    }
}
