/*
 * Callback that receives a KeyProvider, from which a string key is read.
 */
package com.evribex.common;

public interface ItemConsumer {
    void onResult(KeyProvider keyProvider);
}
