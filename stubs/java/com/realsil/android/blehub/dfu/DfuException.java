/*
 * Stand-in for Realtek's com.realsil.android.blehub.dfu.DfuException (part of Realtek's DFU library,
 * not served by any registry): an OTA failure with its error number; bit 0x800 marks an error
 * worth a retry.
 */
package com.realsil.android.blehub.dfu;

public class DfuException extends Exception {
    private final int errorNumber;

    public DfuException(String message, int errorNumber) {
        super(message + " (" + errorNumber + ")");
        this.errorNumber = errorNumber;
    }

    public int getErrorNumber() {
        return errorNumber;
    }
}
