/*
 * Serializable type that the store list response fills from its "ver" key; it declares no fields.
 */
package com.evribex.e.response;

import java.io.Serializable;

public class ConfigHolder implements Serializable {

    public EmptyPayload getPayload() {
        throw null;
    }
}
