package com.evribex.common;

/**
 * Two-outcome callback: onSuccess2 carries a string, onCancel carries nothing.
 */
public interface ResultCallback {
    void onSuccess2(String val);
    void onCancel();
}
