/*
 * Response carrying a file's name and URL and slot availability, on top of the inherited message
 * and status.
 */
package com.evribex.e.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.model.checkout.order.SlotDay;

import java.util.List;

public class FileSlotResponse extends BaseResponse {

    @SerializedName("fileName")
    @Expose
    private String fileName;
    @SerializedName("fileURL")
    @Expose
    private String fileUrl;
    /**
     * Separate from slotAvailable below: the key "slotsAvailable" is read as a plain string, while
     * "slotAvailable" is read as a list of slot days.
     */
    @SerializedName("slotsAvailable")
    @Expose
    private String slotsAvailable;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public List<SlotDay> getSlotAvailable() {
        return slotAvailable;
    }


    @SerializedName("slotAvailable")
    @Expose
    private List<SlotDay> slotAvailable;

    public String getSlotsAvailable() {
        return slotsAvailable;
    }
}
