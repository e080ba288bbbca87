/*
 * Keeps one integer position, in thousandths of an item, and derives everything else from it:
 * drags and animation steps move it through setPosition, onLayout builds rows around its
 * whole-item part, and dispatchDraw shifts those rows by its fractional part. Animation runs as a
 * Runnable posted to a Handler every frame. A fling ends in a snap, and a snap ends in
 * finishScrolling, which wraps the position into range and tells the listeners. The adapter
 * supplies the row views and may reuse the ones kept in mRows.
 */
package telvetro.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import telvetro.wheel.widget.adapters.WheelViewAdapter;

/**
 * Vertical wheel showing rows of a WheelViewAdapter as its children. The current item sits in the
 * centre row, which is marked. A drag turns the wheel, a fling keeps it turning, and it always
 * comes to rest on one item. The current item changes, and the changing listeners hear of it, once
 * the wheel is at rest.
 */
public class WheelView extends ViewGroup {

    /** Scroll units per item. The position is kept in these units, so it needs no item height. */
    private static final int ITEM_UNITS = 1000;
    /**
     * Length in milliseconds of a snap or of an animated setCurrentItem.
     */
    private static final int SCROLL_DURATION = 400;
    private static final int FRAME_DELAY = 16;
    /** Centre row marks: a light band and two lines. */
    private static final int CENTER_BAND_COLOR = 0x223F51B5;
    private static final int CENTER_LINE_COLOR = 0xAA3F51B5;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = 5;
    private boolean mCyclic = false;
    /** Item i is in the centre row when mPosition is i * ITEM_UNITS. */
    private int mPosition = 0;
    private int mItemHeight = 0;
    /** Row views by screen slot, handed back to the adapter for reuse. */
    private View[] mRows = new View[0];
    /** The position's item, not wrapped, in the centre slot when the rows were last built. */
    private int mCenterRow;

    private Scroller mScroller;
    private GestureDetector mGestureDetector;
    /**
     * True while the scroller runs a fling, in pixels so that it slows down as on other views; a
     * snap to the nearest item follows.
     */
    private boolean mFlinging = false;
    private Handler mHandler = new Handler();
    private Paint mBandPaint = new Paint();
    private Paint mLinePaint = new Paint();

    private List<OnWheelChangedListener> mChangingListeners = new LinkedList<>();

    /**
     * A change in the adapter's data rebuilds the rows and measures the item height again.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        // With long press off, a finger held still before dragging still gets onScroll and turns
        // the wheel.
        mGestureDetector.setIsLongpressEnabled(false);
        mBandPaint.setColor(CENTER_BAND_COLOR);
        mLinePaint.setColor(CENTER_LINE_COLOR);
        // A line width of 2 dp, turned into pixels by the screen density.
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mViewAdapter != null)
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null)
            mViewAdapter.registerDataSetObserver(mDataObserver);
        // Row views of the old adapter are not handed to the new one for reuse.
        mRows = new View[0];
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    /**
     * A cyclic wheel turns from the last item to the first and back; otherwise it stops at the
     * ends.
     */
    public void setCyclic(boolean isCyclic) {
        mCyclic = isCyclic;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /**
     * Animated, the wheel turns to index (the shorter way round when cyclic) and the item changes
     * when it comes to rest; otherwise it changes at once. An index out of range is ignored.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (index < 0 || index >= count)
            return;
        if (animated) {
            // Example, cyclic with 10 items: going from position 1000 to index 9 gives a distance
            // of 8000, which is more than half a round (5000) and becomes −2000, so the wheel
            // turns back past item 0; finishScrolling then wraps −1000 to 9000.
            int distance = index * ITEM_UNITS - mPosition;
            if (mCyclic) {
                int round = count * ITEM_UNITS;
                distance = Math.floorMod(distance, round);
                if (distance > round / 2)
                    distance -= round;
            }
            // Clears any fling so that the step runnable reads the scroller in position units, not
            // pixels.
            mFlinging = false;
            startScrolling(distance);
        } else {
            // Stops a running animation so it cannot move the wheel away afterwards.
            stopScrolling();
            setPosition(index * ITEM_UNITS);
            changeCurrentItem(index);
        }
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        // Listeners hear only of real changes, with the old index given first.
        if (index == mCurrentItem)
            return;
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener listener : mChangingListeners)
            listener.onChanged(this, old, index);
    }

    /** Moves the wheel; a wheel that does not cycle stops at its first and last item. */
    private void setPosition(int position) {
        if (!mCyclic)
            position = Math.max(0, Math.min(position, (getItemsCount() - 1) * ITEM_UNITS));
        mPosition = position;
        // Other items come into view: the rows are built again.
        if (Math.floorDiv(mPosition, ITEM_UNITS) != mCenterRow)
            requestLayout();
        // A move within the same item only redraws, and dispatchDraw applies the new fraction.
        invalidate();
    }

    private void startScrolling(int distance) {
        stopScrolling();
        // Here the scroller works in position units, from mPosition to mPosition + distance.
        mScroller.startScroll(0, mPosition, 0, distance, SCROLL_DURATION);
        mHandler.post(mScrollStep);
    }

    private void stopScrolling() {
        mScroller.forceFinished(true);
        mHandler.removeCallbacks(mScrollStep);
    }

    /** Turns to the nearest item, or settles at once when already there. */
    private void snap() {
        // Rounds to the nearest item, halves going up: 2500 turns 500 forward to 3000, 2499 turns
        // 499 back to 2000, and −300 turns 300 forward to 0.
        int distance = Math.floorDiv(mPosition + ITEM_UNITS / 2, ITEM_UNITS) * ITEM_UNITS - mPosition;
        if (distance != 0)
            startScrolling(distance);
        else
            finishScrolling();
    }

    private void finishScrolling() {
        int count = getItemsCount();
        if (count == 0)
            return;
        // Wraps a cyclic position back into range: with 5 items, −1000 becomes index 4 and
        // position 4000.
        int index = Math.floorMod(Math.floorDiv(mPosition + ITEM_UNITS / 2, ITEM_UNITS), count);
        setPosition(index * ITEM_UNITS);
        changeCurrentItem(index);
    }

    private Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            // A fling runs in pixels and is converted to position units; the long product keeps y
            // × ITEM_UNITS from overflowing.
            setPosition(mFlinging ? (int) ((long) y * ITEM_UNITS / mItemHeight) : y);
            if (!mScroller.isFinished()) {
                mHandler.postDelayed(this, FRAME_DELAY);
            } else if (mFlinging) {
                mFlinging = false;
                // The fling stopped between items; the snap starts a second scroll that works in
                // position units.
                snap();
            } else {
                finishScrolling();
            }
        }
    };

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops any turn in progress, and consuming the down lets the moves that
            // follow arrive.
            mFlinging = false;
            stopScrolling();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is positive when the finger moves up, which moves toward later items: with
            // 100 px rows, a 50 px drag up adds 500, half an item.
            setPosition(mPosition + (int) (distanceY * ITEM_UNITS / mItemHeight));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A non-cyclic fling stops at the last item's pixel offset; the cyclic bound
            // Integer.MAX_VALUE / ITEM_UNITS keeps y × ITEM_UNITS / mItemHeight within int on the
            // way back.
            int max = mCyclic ? Integer.MAX_VALUE / ITEM_UNITS : (getItemsCount() - 1) * mItemHeight;
            mFlinging = true;
            // velocityY is negated because the position grows as the finger moves up.
            mScroller.fling(0, mPosition * mItemHeight / ITEM_UNITS, 0, (int) -velocityY, 0, 0, mCyclic ? -max : 0, max);
            mHandler.post(mScrollStep);
            return true;
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The rows only show items; every touch turns the wheel.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until there are items and a measured row height, touches are swallowed, so nothing
        // divides by an mItemHeight of 0.
        if (getItemsCount() == 0 || mItemHeight == 0)
            return true;
        // A drag that ends without a fling snaps to the nearest item.
        if (!mGestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP && !mFlinging)
            snap();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending step so that it never runs on a detached view.
        stopScrolling();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Every row is taken to be as tall as item 0 measured at this width; the height is 0 when
        // the adapter is empty.
        mItemHeight = 0;
        if (getItemsCount() > 0) {
            View row = mViewAdapter.getItem(0, null, this);
            measureRow(row, width);
            mItemHeight = row.getMeasuredHeight();
        }
        // Example: 48 px rows with 5 visible items ask for 240 px, and resolveSize limits that to
        // what the parent allows.
        setMeasuredDimension(width, resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
    }

    private void measureRow(View row, int width) {
        // The width is fixed when it is known, so rows measure as they will be laid out.
        row.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.UNSPECIFIED,
                MeasureSpec.UNSPECIFIED);
    }

    /**
     * Builds the rows around the position, one slot more than the visible rows on each side, and
     * lays them out one item height apart; dispatchDraw moves them by the part of an item turned.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        removeAllViewsInLayout();
        int count = getItemsCount();
        if (count == 0 || mItemHeight == 0)
            return;
        int width = r - l;
        int centerTop = (b - t - mItemHeight) / 2;
        int half = mVisibleItems / 2 + 1;
        // Example: 5 visible items give half = 3 and 8 slots, holding items centre − 3 to centre +
        // 4; the extra slot below fills the gap left when dispatchDraw shifts rows up by as much
        // as one item.
        if (mRows.length != 2 * half + 2)
            mRows = new View[2 * half + 2];
        // dispatchDraw measures its offset from this item, so the rows must be built again
        // whenever the position's whole part changes.
        mCenterRow = Math.floorDiv(mPosition, ITEM_UNITS);
        for (int slot = 0; slot < mRows.length; slot++) {
            int index = mCenterRow - half + slot;
            if (mCyclic)
                index = Math.floorMod(index, count);
            else if (index < 0 || index >= count)
                continue;
            View row = mViewAdapter.getItem(index, mRows[slot], this);
            mRows[slot] = row;
            addViewInLayout(row, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
            measureRow(row, width);
            // A row shorter or taller than mItemHeight is centred in its slot.
            int top = centerTop + (slot - half) * mItemHeight + (mItemHeight - row.getMeasuredHeight()) / 2;
            row.layout(0, top, width, top + row.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The fraction turned past mCenterRow, in pixels between 0 and one item: position 2250
        // with 100 px rows draws the rows 25 px higher.
        int offset = (mPosition - mCenterRow * ITEM_UNITS) * mItemHeight / ITEM_UNITS;
        canvas.save();
        canvas.translate(0, -offset);
        super.dispatchDraw(canvas);
        canvas.restore();

        // The band and lines are drawn after restore, so they stay put while the rows move beneath
        // them.
        int centerTop = (getHeight() - mItemHeight) / 2;
        canvas.drawRect(0, centerTop, getWidth(), centerTop + mItemHeight, mBandPaint);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mLinePaint);
    }
}
