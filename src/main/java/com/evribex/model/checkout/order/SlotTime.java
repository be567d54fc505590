/*
 * Holds one time slot inside a SlotDay: an id, a slot name, and start and end display texts, all
 * strings read from JSON or assigned through setters. Each getter returns exactly the text last
 * stored in its field.
 */
package com.evribex.model.checkout.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SlotTime implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("endDisplayName")
    private String endDisplayName;
    @Expose
    @SerializedName("slotName")
    private String slotName;
    /**
     * Kept as ready-made text, as is endDisplayName, so ordering slots by time would need parsing
     * these values.
     */
    @Expose
    @SerializedName("startDisplayName")
    private String startDisplayName;

    public String getEndDisplayName() {
        return endDisplayName;
    }

    public String getId() {
        return id;
    }

    /**
     * Overwrites the id read from JSON; nothing here checks it against other slots for duplicates.
     */
    public void setId(String id) {
        this.id = id;
    }

    // The value is ignored
    public void setReserved(String reserved) {
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    // The value is ignored
    public void setSpare(String spare) {
    }

    public void setStartDisplayName(String startDisplayName) {
        this.startDisplayName = startDisplayName;
    }

    public void setEndDisplayName(String endDisplayName) {
        this.endDisplayName = endDisplayName;
    }

    public String getSlotName() {
        return slotName;
    }

    public String getStartDisplayName() {
        return startDisplayName;
    }
}
