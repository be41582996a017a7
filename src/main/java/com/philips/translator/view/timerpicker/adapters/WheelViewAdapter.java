package com.philips.translator.view.timerpicker.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.philips.translator.view.timerpicker.config.PickerConfig;

/**
 * Adapter interface for wheels. These methods are invoked by a wheel view to
 * obtain a view to represent the data at the specified hint within the wheel.
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * 
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * 
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Get a View that displays the data at the specified position in the data
     * set.
     * 
     * @param index the hint index of the item view whose view we wish to
     *            return.
     * @param convertView if it is convertible
     * @param parent the parent view group
     * @return view of the item
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that fill the empty space of wheel tab.
     * 
     * @param convertView if it is convertible
     * @param parent the parent view group
     * @return view of the item
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Get the count of the wheel tab.
     * 
     * @return item count
     */
    int getItemsCount();
    /***
     * get the PickerConfig of the wheel
     */
	PickerConfig getConfig();
	/***
	 * config the pickerConfig of wheel
	 * @param config
	 */
	void setConfig(PickerConfig config);
}
