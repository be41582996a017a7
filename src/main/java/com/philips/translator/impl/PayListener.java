/*
 * Listener reporting either a successful order or an error string.
 */
package com.philips.translator.impl;

public interface PayListener {

    void onOrderSuccess();

    void onError(String ret);

}
