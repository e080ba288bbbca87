package telvetro.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a view item by index
     *
     * @param index        the item index
     * @param convertView  the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the view item
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets a empty item view
     *
     * @param convertView  the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register a DataSetObserver to be notified when the data set changes
     *
     * @param observer the object that gets notified when the data set changes
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer from the adapter that is notified when the data
     * set changes.
     *
     * @param observer the object to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
