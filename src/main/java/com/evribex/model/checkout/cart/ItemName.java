/*
 * Gives a cart item's label as its KeyProvider key through getKey.
 */
package com.evribex.model.checkout.cart;

import com.evribex.common.KeyProvider;

import java.io.Serializable;

public class ItemName implements Serializable, KeyProvider {
    private String label;

    @Override
    public String getKey() {
        return label;
    }
}
