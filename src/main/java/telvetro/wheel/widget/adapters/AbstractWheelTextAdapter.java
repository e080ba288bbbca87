/*
 * Supplies wheel rows as centred TextViews, reusing a TextView passed back as convertView and
 * filling it from the subclass's getItemText. Empty slots reuse whatever view is passed in, or
 * else a blank TextView. Observers that the wheel registers are kept in a list and called when a
 * subclass runs notifyDataChangedEvent after its items change.
 */
package telvetro.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Base wheel adapter whose default item view is a centred TextView showing getItemText(index).
 * Subclasses may build their own rows by overriding getItem.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    private List<DataSetObserver> datasetObservers = new LinkedList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the text of the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A recycled view of any other type is dropped and a new TextView is built, so only
        // TextViews are ever reused here.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // A recycled view is returned as it is, of any type and with its old content, because
        // nothing is set on it.
        return convertView != null ? convertView : new TextView(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservers.remove(observer);
    }

    /**
     * Tells the registered observers (the wheel) that the items changed.
     */
    protected void notifyDataChangedEvent() {
        // Observers run in the order they registered. One registered twice is called twice, and
        // unregister removes only its first entry.
        for (DataSetObserver observer : datasetObservers)
            observer.onChanged();
    }
}
