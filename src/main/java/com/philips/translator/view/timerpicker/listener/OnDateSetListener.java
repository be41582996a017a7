/*
 * Callback receiving the dialog and the chosen time in milliseconds.
 */
package com.philips.translator.view.timerpicker.listener;

import com.philips.translator.view.timerpicker.TimePickerDialog;

public interface OnDateSetListener {
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds);
}
