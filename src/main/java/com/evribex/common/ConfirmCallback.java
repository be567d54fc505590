/*
 * Two-outcome callback; CartPresenter's quantity setters call onConfirm after each write.
 */
package com.evribex.common;

public interface ConfirmCallback {

    void onConfirm();
    void onDismiss();
}
