/*
 * Serves as the type that CartData reads from the rows key and returns through getRows.
 */
package com.evribex.model.checkout.cart;

import java.io.Serializable;
import java.util.List;

public class CartItemList implements Serializable {
    // Always throws a NullPointerException
    public List<ItemName> getItems() {
        throw null;
    }
}
