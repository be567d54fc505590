package com.evribex.model;

import java.io.Serializable;

/**
 * An entry of the checkout's "suggestions" list; no member of it is read yet.
 */
public class SuggestionItem implements Serializable {
}
