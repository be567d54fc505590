package com.evribex.common;

/**
 * Two-outcome callback: onSuccess carries a string, onCancel carries nothing.
 */
public interface ResultCallback {
    void onSuccess(String val);
    void onCancel();
}
