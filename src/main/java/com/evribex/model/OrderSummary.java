/*
 * A plain holder for an order summary's title, subtitle, total, note and MenuItem2 lines, each set
 * and read through its own accessor. The total is stored as given and is never computed from the
 * lines.
 */
package com.evribex.model;

import java.io.Serializable;
import java.util.List;

public class OrderSummary implements Serializable {
    private String title, subtitle, total, note;
    private List<MenuItem2> lines;


    public String getNote() {
        return note;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<MenuItem2> getLines() {
        return lines;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setTotal(String str) {
        this.total = str;
    }


    public void setNote(String str) {
        this.note = str;
    }

    public void setLines(List<MenuItem2> list) {
        this.lines = list;
    }

    /**
     * Takes a string and discards it; no field changes.
     */
    public void ignoreValue(String str) {
    }
}
