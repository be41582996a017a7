package com.philips.translator.view.timerpicker;

/**
 * Named only as a parameter type by listener/OnDateSetListener; nothing in the app opens a picker.
 */
public class TimePickerDialog {
}
