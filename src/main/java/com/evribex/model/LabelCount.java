/*
 * An immutable label paired with a count, both fixed at construction.
 */
package com.evribex.model;

public class LabelCount {
    private String label;
    private int count;

    /**
     * The name argument is not kept; only label and count are stored.
     */
    public LabelCount(String name,String label,int count){
        this.count = count;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }
}
