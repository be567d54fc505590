/*
 * A KeyProvider whose key is always null and that holds no data.
 */
package com.evribex.model;

import com.evribex.common.KeyProvider;

public class EmptyModel implements KeyProvider {
    @Override
    public String getKey() {
        return null;
    }
}
