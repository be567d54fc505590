/*
 * Serves as the error type of ResultPayload and declares no fields.
 */
package com.evribex.model.checkout.result;

import java.io.Serializable;

public class ErrorInfo implements Serializable {
}
