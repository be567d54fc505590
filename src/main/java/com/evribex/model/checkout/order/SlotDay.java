/*
 * Groups the time slots of one date: a date string and the list of SlotTime entries for it, as
 * read from JSON.
 */
package com.evribex.model.checkout.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SlotDay implements Serializable {
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("slots")
    private ArrayList<SlotTime> slots;

    public String getDate() {
        return date;
    }

    public ArrayList<SlotTime> getSlots() {
        return slots;
    }
}
