/*
 * A label and value pair. The label is fixed at construction, while the value can be replaced
 * later through setValue.
 */
package com.evribex.model;

import java.io.Serializable;

public class Option implements Serializable {
    private String label, value;

    public Option(String str, String str2) {
        this.label = str;
        this.value = str2;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String str) {
        this.value = str;
    }
}
