/*
 * Dialog for choosing a converter unit, built entirely in code. Three buttons switch among the
 * general, engineering and living categories, and a list below shows that category's units, each
 * with an icon and a radio mark. Units are encoded as a category base plus a one-based index: 100,
 * 200 and 300 are the bases, and 205 is the fifth engineering unit. setUp decodes the current
 * unit, buttonClick swaps the string array and the button colors, and ListAdapter renders rows
 * from the shared mUnits and mCategory fields. Tapping a row reports the encoded unit to the
 * listener and closes the dialog.
 */
package telvetro.toolbox.unitconverter.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.telvetro.unitconverter.R;

import telvetro.helper.graphic.ColorControl;

public class ConverterCategorySelectDialog extends AlertDialog {

    private final String TAG = this.getClass().getSimpleName();

    private Context ctx;
    private String mTitle;
    /**
     * Encoded unit that was current when the dialog opened. It never changes, so the radio mark
     * stays on that unit even after switching categories.
     */
    private int mCurrentUnit;
    /**
     * Category base shown in the list (100, 200 or 300). The buttons overwrite it, and row clicks
     * and the icon choice read it.
     */
    private int mCategory;
    private String[] mUnits;
    private ListView mListView;
    private Button btnG, btnE, btnL;
    private ListAdapter la;
    /**
     * Optional; when it is null, a row tap just closes the dialog without reporting a unit.
     */
    private OnListSelectListener mOnListSelectListener;
    private float dp;

    public interface OnListSelectListener {
        void onListSelected(int unit);
    }

    public void setOnListSelectListener(OnListSelectListener onListSelectListener) {
        mOnListSelectListener = onListSelectListener;
    }

    public ConverterCategorySelectDialog(Context context, String title, int currentUnit) {
        super(context);

        ctx = context;
        mTitle = title;
        mCurrentUnit = currentUnit;

        init();
    }

    private void init() {
        // Pixels per density-independent pixel, multiplied into every padding and height below; on
        // a screen with density 3.0, 10 * dp is 30 pixels.
        dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, ctx.getResources().getDisplayMetrics());
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setUp();
    }

    private void setUp() {
        // Integer division drops the index, e.g. 205 / 100 * 100 = 200, so the list opens on the
        // current unit's category.
        mCategory = (mCurrentUnit / 100) * 100;

        LinearLayout llR = new LinearLayout(ctx);
        LinearLayout.LayoutParams llrlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llR.setLayoutParams(llrlp);
        llR.setOrientation(LinearLayout.VERTICAL);

        LinearLayout ll = new LinearLayout(ctx);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(llp);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        btnG = new Button(ctx);
        // Each button has width 0 and weight 1, so the three share the row's width equally.
        LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        btnG.setLayoutParams(btnlp);
        btnG.setText(R.string.converter_category_general);

        btnE = new Button(ctx);
        LinearLayout.LayoutParams btnlpE = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        btnE.setLayoutParams(btnlpE);
        btnE.setText(R.string.converter_category_engineering);

        btnL = new Button(ctx);
        LinearLayout.LayoutParams btnlpL = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        btnL.setLayoutParams(btnlpL);
        btnL.setText(R.string.converter_category_living);

        // Each button stores its category base before calling buttonClick, because getView and the
        // row clicks read mCategory rather than the argument.
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCategory = 100;
                buttonClick(mCategory);
            }
        });
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCategory = 200;
                buttonClick(mCategory);
            }
        });
        btnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCategory = 300;
                buttonClick(mCategory);
            }
        });

        ll.addView(btnG);
        ll.addView(btnE);
        ll.addView(btnL);

        mListView = new ListView(ctx);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(lp);
        // At this point la is still null, so this call only loads mUnits and colors the buttons.
        // The adapter created next needs mUnits already set, because getCount reads its length.
        buttonClick(mCategory);

        la = new ListAdapter();
        mListView.setAdapter(la);
        // Scroll to the current unit's row, e.g. 205 % 100 - 1 = 4, the fifth row.
        mListView.setSelection((mCurrentUnit % 100) - 1);

        llR.addView(ll);
        llR.addView(mListView);
        setView(llR);
        setTitle(mTitle);
    }

    private void buttonClick(int req) {
        // A value other than 100, 200 or 300 matches no case and leaves mUnits and the button
        // colors as they were.
        switch (req) {
            case 100:
                mUnits = ctx.getResources().getStringArray(R.array.unit_category_general);
                btnG.setTextColor(ctx.getResources().getColor(R.color.red_500));
                btnE.setTextColor(ctx.getResources().getColor(R.color.gray_600));
                btnL.setTextColor(ctx.getResources().getColor(R.color.gray_600));
                break;
            case 200:
                mUnits = ctx.getResources().getStringArray(R.array.unit_category_engineering);
                btnG.setTextColor(ctx.getResources().getColor(R.color.gray_600));
                btnE.setTextColor(ctx.getResources().getColor(R.color.red_500));
                btnL.setTextColor(ctx.getResources().getColor(R.color.gray_600));
                break;
            case 300:
                mUnits = ctx.getResources().getStringArray(R.array.unit_category_living);
                btnG.setTextColor(ctx.getResources().getColor(R.color.gray_600));
                btnE.setTextColor(ctx.getResources().getColor(R.color.gray_600));
                btnL.setTextColor(ctx.getResources().getColor(R.color.red_500));
                break;
        }
        // Skipped during setUp. On later clicks it refreshes the rows for the new array and
        // scrolls to the same row index, whichever category is shown.
        if (la != null) {
            la.notifyDataSetChanged();
            mListView.setSelection((mCurrentUnit % 100) - 1);
        }
    }

    class ListAdapter extends BaseAdapter {
        public class ViewHolder {
            LinearLayout ll;
            TextView title;
            ImageView img;
            RadioButton radio;
        }

        /**
         * Reassigned on every getView call as a scratch reference; the holder for a recycled row
         * comes from that row's tag.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            return mUnits.length;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is built only when there is no view to recycle. The holder is stored as
            // the row's tag so later calls can reuse its child views.
            if (convertView == null) {
                holder = new ViewHolder();
                holder.ll = new LinearLayout(ctx);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.ll.setLayoutParams(lp);
                holder.ll.setPadding(
                        (int) (10 * dp),
                        (int) (8 * dp),
                        (int) (5 * dp),
                        (int) (8 * dp));

                holder.img = new ImageView(ctx);
                ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (35 * dp));
                holder.img.setLayoutParams(lp1);
                holder.img.setAdjustViewBounds(true);
                holder.img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.img.setPadding(0, 0, (int) (5 * dp), 0);

                holder.title = new TextView(ctx);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                holder.title.setLayoutParams(lp2);
                holder.title.setTextSize(20);
                holder.title.setPadding((int) (15 * dp), 0, 0, 0);

                holder.radio = new RadioButton(ctx);
                // Not clickable, so taps reach the row layout's listener and the radio only shows
                // state.
                holder.radio.setClickable(false);

                holder.ll.setOrientation(LinearLayout.HORIZONTAL);
                holder.ll.setGravity(Gravity.CENTER);

                holder.ll.addView(holder.img);
                holder.ll.addView(holder.title);
                holder.ll.addView(holder.radio);
                holder.ll.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Default drawable, kept when mCategory is none of the three bases; in that case it is
            // still tinted below but never set on the image.
            Drawable d = AppCompatResources.getDrawable(ctx, R.drawable.unit_icon_101);

            // icon resource ids of each category are consecutive
            switch (mCategory) {
                case 100:
                    // The row position is an offset from the category's first icon id, e.g.
                    // position 2 uses R.drawable.ic_length + 2.
                    d = AppCompatResources.getDrawable(ctx, R.drawable.ic_length + position);
                    holder.img.setImageDrawable(d);
                    break;
                case 200:
                    d = AppCompatResources.getDrawable(ctx, R.drawable.ic_science + position);
                    holder.img.setImageDrawable(d);
                    break;
                case 300:
                    d = AppCompatResources.getDrawable(ctx, R.drawable.ic_auction + position);
                    holder.img.setImageDrawable(d);
                    break;
            }
            ColorControl.drawableTint(d, ctx.getResources().getColor(R.color.gray_700));
            holder.title.setText(mUnits[position]);

            // The radio is checked only when the shown category is the current unit's category and
            // the row matches its index. For example, with current unit 205, only row 4 of
            // category 200 is checked.
            if ((mCurrentUnit / 100) * 100 == mCategory) {
                if ((mCurrentUnit % 100) - 1 == position) {
                    holder.radio.setChecked(true);
                } else
                    holder.radio.setChecked(false);
            } else
                holder.radio.setChecked(false);

            // A new listener is set on each bind so the captured position matches the row now
            // shown. The reported unit is mCategory + position + 1, e.g. row 4 under 200 gives
            // 205, the inverse of the decoding in setUp.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnListSelectListener != null)
                        mOnListSelectListener.onListSelected(mCategory + position + 1);
                    // cancel closes the dialog after any row tap, whether or not a listener was
                    // set.
                    cancel();
                }
            });

            return holder.ll;
        }
    }
}
