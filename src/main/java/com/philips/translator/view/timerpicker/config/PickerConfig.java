package com.philips.translator.view.timerpicker.config;

/**
 * Named only as a type by adapters/WheelViewAdapter; nothing in the app opens a picker.
 */
public class PickerConfig {
}
