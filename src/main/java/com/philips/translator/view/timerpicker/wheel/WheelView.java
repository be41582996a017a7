package com.philips.translator.view.timerpicker.wheel;

/**
 * Named only as a parameter type by the wheel listeners; nothing in the app opens a picker.
 */
public class WheelView {
}
