/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.evribex.common;

public interface SelectionListener {
}
