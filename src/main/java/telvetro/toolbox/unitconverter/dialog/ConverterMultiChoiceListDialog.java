/*
 * Shows a dialog with a scrolling list of units, each row with an optional flag image, a main and
 * a sub label, and a checkbox, and records which rows are ticked. The constructor copies the
 * starting selection into mCheck and then builds the list. The inner adapter draws each row from
 * the parallel unit arrays and mCheck. Checkbox clicks write back into mCheck, and
 * getSelectedRowPosition hands that array to the caller once the user is done.
 */
package telvetro.toolbox.unitconverter.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.unitconverter.R;

public class ConverterMultiChoiceListDialog extends AlertDialog {
    private final String TAG = getClass().getSimpleName();

    private Context mCtx;

    private ListView mListView;



    private String mTitle;
    private int mCategory;
    private String[] mMainUnit;
    private String[] mSubUnit;

    /**
     * Flag drawable ids indexed like mMainUnit; read only when mCategory is 301.
     */
    private int mFlagId[];

    /**
     * Pixels in one density-independent pixel, multiplied for every padding and size below: at
     * density 2.0, 5 * dp gives 10 px.
     */
    private float dp;

    private ListAdapter listAdapter;

    /**
     * One entry per row, read when a row is drawn and written when its checkbox is clicked; it
     * must be at least as long as mMainUnit or getView will index past its end.
     */
    private boolean mCheck[];

    public ConverterMultiChoiceListDialog(Context context, String title, int category, String unit[], String subUnit[], int flagId[], boolean selectedRows[]) {
        super(context);
        mCtx = context;
        mTitle = title;
        mCategory = category;
        mMainUnit = unit;
        mSubUnit = subUnit;
        mFlagId = flagId;
        // Copying element by element means ticking boxes changes only this dialog's array, never
        // the caller's selectedRows.
        mCheck = new boolean[selectedRows.length];
        for(int i = 0; i < selectedRows.length; i++) mCheck[i] = selectedRows[i];
        init();
    }

    private void init() {
        dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mCtx.getResources().getDisplayMetrics());
        // The window format is set before setUp builds and attaches the list view.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setUp();
    }

    private void setUp() {
        mListView = new ListView(mCtx);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT));
        listAdapter = new ListAdapter();
        mListView.setAdapter(listAdapter);
        setView(mListView);
        setTitle(mTitle);
    }

    class ListAdapter extends BaseAdapter {

        /**
         * Shared by all getView calls; each call reassigns it before use, so it only carries the
         * row currently being bound.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            return mMainUnit.length;
        }

        @Override
        public Object getItem(int pos) {
            // Returns the position itself rather than unit data; rows are looked up by index in
            // the parallel arrays.
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        public class ViewHolder{
            ImageView img;
            TextView title;
            TextView subTitle;
            LinearLayout ll;
            LinearLayout llSub;
            CheckBox checker;
        }
        @Override
        public View getView(final int index, View v, ViewGroup parent) {
            // A new row is built only when the list has no recycled view; the holder is stored as
            // the row's tag so a recycled row can find its child views again.
            if(v == null) {
                holder = new ViewHolder();
                holder.ll = new LinearLayout(mCtx);
                holder.ll.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.ll.setPadding((int) (5 * dp), (int) (5 * dp), (int) (5 * dp), (int) (5 * dp));

                holder.img = new ImageView(mCtx);
                holder.img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                            (int) (30 * dp)));

                holder.img.setAdjustViewBounds(true);
                holder.img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.img.setPadding(0, 0, (int) (5 * dp), 0);

                holder.title = new TextView(mCtx);
                holder.title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.title.setTextSize(20);

                holder.subTitle = new TextView(mCtx);
                holder.subTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.subTitle.setTextColor(mCtx.getResources().getColor(R.color.red_500));
                holder.checker = new CheckBox(mCtx);

                // category 301 shows a flag image before the titles
                if(mCategory == 301) {
                    holder.title.setPadding((int) (15 * dp), 0, 0 , 0);
                    holder.subTitle.setPadding((int) (15 * dp), 0, 0 , 0);
                } else {
                    holder.title.setPadding((int) (5 * dp), 0, 0 , 0);
                    holder.subTitle.setPadding((int) (5 * dp), 0, 0 , 0);
                }

                holder.llSub = new LinearLayout(mCtx);
                // Zero width with weight 1 lets the text column take whatever space the image and
                // checkbox leave.
                holder.llSub.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                holder.llSub.setOrientation(LinearLayout.VERTICAL);
                holder.llSub.addView(holder.title);
                holder.llSub.addView(holder.subTitle);

                holder.ll.setOrientation(LinearLayout.HORIZONTAL);
                holder.ll.setGravity(Gravity.CENTER);

                holder.ll.addView(holder.img);
                holder.ll.addView(holder.llSub);
                holder.ll.addView(holder.checker);

                holder.ll.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // Only category 301 loads an image; in other categories the image view stays empty.
            if(mCategory == 301) holder.img.setImageResource(mFlagId[index]);

            holder.title.setText(mMainUnit[index]);
            holder.subTitle.setText(mSubUnit[index]);
            // The checked state is set on every bind because recycled rows keep the previous row's
            // checkbox state.
            holder.checker.setChecked(mCheck[index]);

            // The listener is replaced on each bind so a recycled checkbox records into the
            // current row's index, not the one it was first built for.
            holder.checker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCheck[index] = ((CheckBox) view).isChecked();
                }
            });

            return holder.ll;
        }
    }

    /**
     * Returns the dialog's own array, so it reflects every click made so far.
     */
    public boolean[] getSelectedRowPosition() {
        return mCheck;
    }
}
