/*
 * Holds the Store objects read from the stores key; getKey returns null, so this list gives no
 * KeyProvider key.
 */
package com.evribex.model.checkout.store;

import com.google.gson.annotations.SerializedName;
import com.evribex.common.KeyProvider;
import com.evribex.model.Store;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreList implements Serializable, KeyProvider {
    @SerializedName("stores")
    private ArrayList<Store> stores;

    public ArrayList<Store> getStores() {
        return stores;
    }

    @Override
    public String getKey() {
        return null;
    }
}
