/*
 * Fieldless serializable type, the return type of the config holder's payload accessor.
 */
package com.evribex.e.response;

import java.io.Serializable;

public class EmptyPayload implements Serializable {
    /** Empty Payload */
}
