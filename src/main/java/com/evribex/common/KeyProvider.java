/*
 * Anything that exposes a single string key through getKey.
 */
package com.evribex.common;

public interface KeyProvider {
    String getKey();
}
