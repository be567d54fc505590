package com.evribex.cart;

/**
 * Told when a row has changed the cart, so the list holding the row can refresh.
 */
public interface AdapterNotifier {
    void onNotifyAdapter();
}
